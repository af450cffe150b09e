/*
 * Edits my profile and shows which account kinds are bound. initData first shows the avatar and
 * nickname cached in Preference, then getUser fetches my full profile. onGetUser fills every
 * field, including the local sex value. The save menu item sends nickname, sex and signature
 * together, and onEditUser writes only the returned nickname back to Preference. A sex picked in
 * the dialog stays in the sex field until a save; binding a phone and logging out leave for other
 * activities.
 */
package cc.pelvavio.waaa.system;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.register.RegisterActivity;
import cc.pelvavio.waaa.utils.StringUtil;
import cc.pelvavio.waaa.widget.material.SexDialog;

/**
 * My account: nickname, sex and signature (saved together through Waaa.editUser), the bound
 * account kinds from User.is_binded, binding a phone number (RegisterActivity with "info" = my
 * uuid; RegisterPasswordActivity comes back with action "refreshBind") and logging out.
 */
public class SettingsActivity extends DrawerActivity implements View.OnClickListener, Waaa.OnGetUserHandler, Waaa.OnEditUserHandler {

    private Toolbar toolbar;
    private ImageView avatar;
    private EditText nickname;
    private LinearLayout layoutSex;
    private TextView tvSex;
    private EditText signature;
    private LinearLayout layoutBindPhone;
    private TextView tvBindPhone;
    private TextView tvBindWeibo;
    private TextView tvBindQQ;
    private TextView logout;

    /**
     * Sex code from the server or the dialog: "male", "female", or anything else (null included),
     * which is shown as not set.
     */
    private String sex;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The nickname is trimmed and measured with StringUtil.getFullLength. Over 20 shows a
        // toast and nothing is sent. The progress dialog opened here is closed in onEditUser.
        if (item.getItemId() == R.id.action_save) {
            String name = nickname.getText().toString().trim();
            if (StringUtil.getFullLength(name) > 20) {
                showToast("昵称最多可以输入20个字符");
            } else {
                showProgressDialog("请稍后...");
                // A sex never chosen is sent as null, which leaves it unchanged.
                Waaa.editUser(Preference.pref.getUuid(), name, TextUtils.isEmpty(sex) ? null : sex,
                        signature.getText().toString().trim(), null).onResult(this);
            }
        }
        // super is called for every item, including after a save.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ActivityGroup getCurrentActivity() {
        return ActivityGroup.SETTINGSACTIVITY;
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        nickname = (EditText) findViewById(R.id.edittext_nickname);
        layoutSex = (LinearLayout) findViewById(R.id.layout_sex);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        signature = (EditText) findViewById(R.id.edittext_signature);
        layoutBindPhone = (LinearLayout) findViewById(R.id.layout_bind_phone);
        tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        tvBindWeibo = (TextView) findViewById(R.id.tv_bind_weibo);
        tvBindQQ = (TextView) findViewById(R.id.tv_bind_qq);
        logout = (TextView) findViewById(R.id.tv_logout);
    }

    @Override
    protected void initData() {
        setSupportActionBar(toolbar);
        setTitle(R.string.settings_title);
        addToggle(toolbar);

        layoutSex.setOnClickListener(this);
        layoutBindPhone.setOnClickListener(this);
        logout.setOnClickListener(this);

        // The cached values appear before the network reply. Both uuid arguments are mine, so the
        // profile fetched is my own.
        loadAvatar(avatar, Preference.pref.getAvatar());
        nickname.setText(Preference.pref.getNickName());
        Waaa.getUser(Preference.pref.getUuid(), Preference.pref.getUuid()).onResult(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // RegisterPasswordActivity returns here after binding a phone number.
        if ("refreshBind".equals(intent.getStringExtra("action"))) {
            Waaa.getUser(Preference.pref.getUuid(), Preference.pref.getUuid()).onResult(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_sex:
                // The dialog is given "" in place of null. Whatever its sex field holds when it
                // closes, however it closes, replaces ours and is shown. The server gets it only
                // on save.
                final SexDialog sexDialog = new SexDialog(this, sex == null ? "" : sex);
                sexDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sex = sexDialog.sex;
                        showSex();
                    }
                });
                sexDialog.show();
                break;
            case R.id.layout_bind_phone:
                Bundle bundle = new Bundle();
                bundle.putString("info", Preference.pref.getUuid());
                startActivity(bundle, RegisterActivity.class);
                break;
            case R.id.tv_logout:
                // Logout sends nothing to the server here; it clears Preference and moves to
                // MainActivity with action "gotoGuide".
                Preference.pref.clear();
                Bundle logoutBundle = new Bundle();
                logoutBundle.putString("action", "gotoGuide");
                startActivityClearAndSingleTop(logoutBundle, MainActivity.class);
                break;
        }
    }

    private void showSex() {
        if ("male".equals(sex)) tvSex.setText("男");
        else if ("female".equals(sex)) tvSex.setText("女");
        else tvSex.setText("未设置");
    }

    /**
     * Linear scan; a null array means nothing is bound. type is on the left of equals, so null
     * entries in the array simply don't match.
     */
    private boolean isBinded(String[] binded, String type) {
        if (binded != null) {
            for (String b : binded) {
                if (type.equals(b)) return true;
            }
        }
        return false;
    }

    @Override
    public void onGetUser(int errorCode, String errorMsg, User result) {
        if (errorCode == 0) {
            loadAvatar(avatar, result.u_icon);
            nickname.setText(result.u_nickname);
            signature.setText(result.u_signature);
            sex = result.u_sex;
            showSex();
            // The kind names compared are "phone", "SinaWeibo" and "QQ", each checked on its own.
            tvBindPhone.setText(isBinded(result.is_binded, "phone") ? "已绑定" : "未绑定");
            tvBindWeibo.setText(isBinded(result.is_binded, "SinaWeibo") ? "已绑定" : "未绑定");
            tvBindQQ.setText(isBinded(result.is_binded, "QQ") ? "已绑定" : "未绑定");
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public void onEditUser(int errorCode, String errorMsg, User result) {
        dismissProgressDialog();
        if (errorCode == 0) {
            // Only the nickname is written to Preference before updateDrawer is called; sex and
            // signature are not cached locally.
            Preference.pref.setNickName(result.u_nickname);
            updateDrawer();
            showToast("保存成功");
        } else {
            showToast(errorMsg);
        }
    }
}
