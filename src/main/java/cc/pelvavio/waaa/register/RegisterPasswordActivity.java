/*
 * Collects a password, and a nickname when registering, after phone verification, then either
 * registers a new phone account or binds the phone number to a third-party login. initData reads
 * the intent extras and picks the mode: a non-empty "info" extra means bind, which hides the
 * nickname field and relabels the title and button. checkPassword validates the input and starts
 * the matching network call. Bind replies are handled inline, while register replies arrive at
 * onPhoneNumRegist. On success the activity opens the settings screen with a refreshBind action or
 * the guide screen with a gotoUserGuide action, through startActivityClearAndSingleTop.
 */
package cc.pelvavio.waaa.register;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.GuideActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.system.SettingsActivity;
import cc.pelvavio.waaa.utils.StringUtil;
import cc.pelvavio.waaa.utils.SystemInfoUtil;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class RegisterPasswordActivity extends BaseActivity implements Waaa.OnPhoneNumRegistHandler {

    String phoneNumber;
    String thirdPartLoginInfo;
    /**
     * Trimmed password from the latest checkPassword call, sent with whichever request follows.
     */
    String pass;
    /**
     * Set once in initData. It decides between bind and register for the life of the screen, so a
     * null or empty "info" extra always means register.
     */
    boolean isBind;

    TextView title;
    SmoothProgressBar progressBar;
    EditText nickname;
    EditText password;
    EditText passwordAgain;
    LinearLayout register;
    TextView btnRegister;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_register_password);
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        progressBar = (SmoothProgressBar) findViewById(R.id.progress);
        nickname = (EditText) findViewById(R.id.edittext_nickname);
        password = (EditText) findViewById(R.id.edittext_password);
        passwordAgain = (EditText) findViewById(R.id.edittext_password_again);
        register = (LinearLayout) findViewById(R.id.register);
        btnRegister = (TextView) findViewById(R.id.btn_register);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        thirdPartLoginInfo = getIntent().getStringExtra("info");
        isBind = thirdPartLoginInfo != null && thirdPartLoginInfo.length() != 0;
        if (isBind) {
            title.setText("绑定");
            btnRegister.setText("绑定");
            nickname.setVisibility(View.GONE);
        }
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });
    }

    /**
     * Checks run in order: nickname length first, then a password length of 6 to 12 by
     * StringUtil.getFullLength, then equality of the two password fields. The nickname is read and
     * checked even in bind mode, where its field is hidden. Example: a 5-length password fails the
     * length check even when both entries match, and a nickname of length 20 passes because only
     * values above 20 are rejected.
     */
    private void checkPassword() {
        // Trimming comes before both the length and equality checks, so " abc123 " is measured and
        // compared as "abc123".
        String name = nickname.getText().toString().trim();
        pass = password.getText().toString().trim();
        String passAgain = passwordAgain.getText().toString().trim();

        if (StringUtil.getFullLength(name) > 20) {
            showToast("昵称最多可以输入20个字符");
        } else if (StringUtil.getFullLength(pass) >= 6 && StringUtil.getFullLength(pass) <= 12) {
            if (!passAgain.equals(pass)) {
                showToast("两次输入密码不同,请重新输入");
            } else {
                // Shows the busy state while the request runs. onPhoneNumRegist clears it on the
                // register path, and a failed bind on the bind path.
                progressBar.setVisibility(View.VISIBLE);
                title.setText(R.string.wait);
                if (isBind) {
                    // On a successful bind the busy state is not reset, because the screen is left
                    // for settings. Only the failure branch restores the bar and title.
                    Waaa.bindPhoneNum(thirdPartLoginInfo, phoneNumber, pass).onResult(new Waaa.OnBindPhoneNumHandler() {
                        @Override
                        public void onBindPhoneNum(int errorCode, String errorMsg, Integer number) {
                            if (errorCode == 0) {
                                showToast("绑定成功");
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "refreshBind");
                                startActivityClearAndSingleTop(bundle, SettingsActivity.class);
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                title.setText("绑定");
                                showToast(errorMsg);
                            }
                        }
                    }).holdListener();
                } else {
                    // The activity itself is the result handler, so the reply lands in
                    // onPhoneNumRegist. An empty string is passed as the last argument.
                    Waaa.phoneNumRegist(phoneNumber, pass, name, "").onResult(this);
                }
            }
        } else {
            showToast("密码长度需在6到12位之间");
        }
    }

    /**
     * Reached only from the register path. The busy state is cleared before errorCode is checked,
     * so both outcomes restore the title.
     */
    @Override
    public void onPhoneNumRegist(int errorCode, String errorMsg, User user) {
        progressBar.setVisibility(View.INVISIBLE);
        title.setText(R.string.register_password_title);
        if (errorCode == 0) {
            // The user must be stored first, because the uuid handed to registerPush and
            // updatePhoneInfo is read back from Preference.pref.
            Preference.pref.setUser(user);
            //将用户uuid用于信鸽推送的绑定
            XGPushManager.registerPush(getApplicationContext(), Preference.pref.getUuid(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    // The push callback's data is sent as its string form, together with the
                    // device model, the OS release and the app version.
                    Waaa.updatePhoneInfo(Preference.pref.getUuid(), Build.MODEL, Build.VERSION.RELEASE, SystemInfoUtil.getVersion(RegisterPasswordActivity.this), data.toString());
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {

                }
            });
            // Navigation starts right away without waiting for the push registration callback, so
            // updatePhoneInfo may run after this screen is gone.
            Bundle bundle = new Bundle();
            bundle.putString("action", "gotoUserGuide");
            startActivityClearAndSingleTop(bundle, GuideActivity.class);
        } else {
            showToast(errorMsg);
        }
    }
}
