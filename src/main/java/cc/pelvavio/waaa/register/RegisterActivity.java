/*
 * Handles the phone-number step of registering or binding. A tap on next marks the screen busy,
 * then asks Waaa whether the number is taken. A free number goes to SMSSDK for a code, and
 * SMSSDK's afterEvent hands the next step to mHandler. The busy mark is the visible progress bar
 * plus the "wait" title; resetTitle clears both on every ending. The SMS handler is registered
 * only between onResume and onPause, so SMSSDK results that arrive while paused reach no handler
 * here.
 */
package cc.pelvavio.waaa.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.GuideActivity;
import cc.pelvavio.waaa.MyHandler;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.service.Waaa;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * First registration step: checks that the phone number is free, has SMSSDK send the code and
 * opens RegisterVarifyActivity with phoneNumber, countryCode and "info". "info" is empty for a new
 * account; SettingsActivity passes the user's uuid there to bind a phone number instead.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, Waaa.OnCheckPhoneIsBindedHandler {

    String phoneNumber;
    /**
     * Holds the "info" extra unchanged, and it is forwarded as-is to RegisterVarifyActivity.
     */
    String thirdPartLoginInfo;
    String countryCode = "86";
    boolean isBind;
    MyHandler mHandler;
    EventHandler handler;

    TextView title;
    SmoothProgressBar progressBar;
    EditText phone;
    LinearLayout next;
    TextView login;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        progressBar = (SmoothProgressBar) findViewById(R.id.progress);
        phone = (EditText) findViewById(R.id.edittext_phone);
        next = (LinearLayout) findViewById(R.id.next);
        login = (TextView) findViewById(R.id.tv_login);
    }

    @Override
    protected void initData() {
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        colorStatusBar();
        mHandler = new MyHandler();
        thirdPartLoginInfo = getIntent().getStringExtra("info");
        // A null extra and an empty extra both mean a new account. Any other text switches the
        // screen to binding and hides the login link.
        isBind = thirdPartLoginInfo != null && thirdPartLoginInfo.length() != 0;
        if (isBind) {
            title.setText(R.string.register_bind_title);
            login.setVisibility(View.GONE);
        }
        next.setOnClickListener(this);
        login.setOnClickListener(this);

        // SMSSDK calls afterEvent, and all screen work is passed to mHandler.submitTask instead of
        // being done in the callback.
        handler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // Completed events other than sending the code are ignored, so the busy mark
                    // stays set for them.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        mHandler.submitTask(new Runnable() {
                            @Override
                            public void run() {
                                // The busy mark is cleared before leaving, so the screen is usable
                                // again when the user comes back.
                                resetTitle();
                                Bundle bundle = new Bundle();
                                bundle.putString("phoneNumber", phoneNumber);
                                bundle.putString("countryCode", countryCode);
                                bundle.putString("info", thirdPartLoginInfo);
                                startActivity(bundle, RegisterVarifyActivity.class);
                            }
                        });
                    }
                } else {
                    mHandler.submitTask(new Runnable() {
                        @Override
                        public void run() {
                            showToast("验证码发送失败,请重试");
                            resetTitle();
                        }
                    });
                    ((Throwable) data).printStackTrace();
                }
            }
        };
    }

    private void resetTitle() {
        progressBar.setVisibility(View.INVISIBLE);
        title.setText(isBind ? R.string.register_bind_title : R.string.register_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if (!TextUtils.isEmpty(phone.getText().toString().trim())) {
                    // A visible progress bar means a check or SMS request is in flight. This
                    // blocks a second tap from sending another code.
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        showToast("正在获取验证码,请勿重复操作");
                    } else {
                        phoneNumber = phone.getText().toString().trim();
                        progressBar.setVisibility(View.VISIBLE);
                        title.setText(R.string.wait);
                        // The answer comes back in onCheckPhoneIsBinded, and the bar stays visible
                        // until then.
                        Waaa.checkPhoneIsBinded(phoneNumber).onResult(this);
                    }
                } else {
                    showToast("手机号不能为空");
                }
                break;
            case R.id.tv_login:
                Bundle bundle = new Bundle();
                bundle.putString("action", "gotoLogin");
                // Goes back to GuideActivity with action "gotoLogin" through
                // startActivityClearAndSingleTop.
                startActivityClearAndSingleTop(bundle, GuideActivity.class);
                break;
        }
    }

    @Override
    public void onCheckPhoneIsBinded(int errorCode, String errorMsg, Integer result) {
        if (errorCode == 0) {
            // A result of 1 means the number is already in use. The message differs between
            // binding and registering, and the number gets no SMS.
            if (result == 1) {
                resetTitle();
                showToast(isBind ? "该手机号已绑定其他账号" : "该手机号已注册,请直接登录");
            } else {
                // The code arrives by SMS; afterEvent moves on to RegisterVarifyActivity.
                SMSSDK.getVerificationCode(countryCode, phoneNumber);
            }
        } else {
            // A failed check also clears the busy mark, so the user can tap next again.
            resetTitle();
            showToast(errorMsg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with the unregister in onPause, so the handler is registered once for each
        // resume.
        SMSSDK.registerEventHandler(handler);
    }

    @Override
    public void onPause() {
        super.onPause();
        SMSSDK.unregisterEventHandler(handler);
    }
}
