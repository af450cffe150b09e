package cc.pelvavio.waaa.register;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import cc.pelvavio.waaa.utils.SystemInfoUtil;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Phone number and password login. On success the user is stored, bound to push, and the guide
 * underneath is sent "gotoMain"; "register" sends it "gotoRegister" instead.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Waaa.OnPhoneNumLoginHandler {

    TextView title;
    SmoothProgressBar progressBar;
    EditText phone;
    EditText password;
    LinearLayout login;
    TextView register;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        progressBar = (SmoothProgressBar) findViewById(R.id.progress);
        phone = (EditText) findViewById(R.id.edittext_phone);
        password = (EditText) findViewById(R.id.edittext_password);
        login = (LinearLayout) findViewById(R.id.login);
        register = (TextView) findViewById(R.id.tv_register);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        login.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                String phoneNumber = phone.getText().toString().trim();
                String pass = password.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("手机号不能为空");
                } else if (TextUtils.isEmpty(pass)) {
                    showToast("密码不能为空");
                } else if (progressBar.getVisibility() == View.VISIBLE) {
                    showToast("正在登录中,请勿重复操作");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    title.setText(R.string.wait);
                    Waaa.phoneNumLogin(phoneNumber, pass).onResult(this);
                }
                break;
            case R.id.tv_register:
                Bundle bundle = new Bundle();
                bundle.putString("action", "gotoRegister");
                startActivityClearAndSingleTop(bundle, GuideActivity.class);
                break;
        }
    }

    @Override
    public void onPhoneNumLogin(int errorCode, String errorMsg, User user) {
        progressBar.setVisibility(View.INVISIBLE);
        title.setText(R.string.login_title);
        if (errorCode == 0) {
            Preference.pref.setUser(user);
            //将用户uuid用于信鸽推送的绑定
            XGPushManager.registerPush(getApplicationContext(), Preference.pref.getUuid(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Waaa.updatePhoneInfo(Preference.pref.getUuid(), Build.MODEL, Build.VERSION.RELEASE, SystemInfoUtil.getVersion(LoginActivity.this), data.toString());
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {

                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("action", "gotoMain");
            startActivityClearAndSingleTop(bundle, GuideActivity.class);
        } else {
            showToast(errorMsg);
        }
    }
}
