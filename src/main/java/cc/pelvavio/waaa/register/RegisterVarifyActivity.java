/*
 * Takes the SMS verification code for a phone number and, once SMSSDK confirms it, opens
 * RegisterPasswordActivity with the same phone number and third-party info. initData initialises
 * the SDK and builds a receiver that fills the code field from an incoming SMS. It also builds an
 * EventHandler for verification results. onResume registers the receiver and handler, and onPause
 * unregisters them, so results are only taken while the screen is in front. View changes from
 * these callbacks are posted through MyHandler.submitTask. The progress bar's visibility doubles
 * as the pending-request flag.
 */
package cc.pelvavio.waaa.register;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.MyHandler;
import cc.pelvavio.waaa.R;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.SMSReceiver;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class RegisterVarifyActivity extends BaseActivity implements View.OnClickListener {

    String phoneNumber;
    String thirdPartLoginInfo;
    MyHandler mHandler;
    EventHandler handler;
    private BroadcastReceiver smsReceiver;
    String countryCode;

    TextView title;
    EditText varifyCode;
    SmoothProgressBar progressBar;
    LinearLayout next;


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_register_varify);
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        varifyCode = (EditText) findViewById(R.id.edittext_varify);
        progressBar = (SmoothProgressBar) findViewById(R.id.progress);
        next = (LinearLayout) findViewById(R.id.next);
    }

    @Override
    protected void initData() {
        // The SDK is initialised here, before onResume registers the event handler and before
        // onClick can submit a code.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        colorStatusBar();
        next.setOnClickListener(this);
        mHandler = new MyHandler();
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        countryCode = getIntent().getStringExtra("countryCode");
        thirdPartLoginInfo = getIntent().getStringExtra("info");

        // When SMSReceiver passes on a code it has read from an SMS, the code is written into the
        // input field through mHandler. It is not submitted automatically.
        smsReceiver = new SMSReceiver(new SMSSDK.VerifyCodeReadListener() {
            @Override
            public void onReadVerifyCode(final String verifyCode) {
                mHandler.submitTask(new Runnable() {
                    @Override
                    public void run() {
                        varifyCode.setText(verifyCode);
                    }
                });
            }
        });

        // Only a completed EVENT_SUBMIT_VERIFICATION_CODE leads forward, and other completed
        // events do nothing. Any result that is not RESULT_COMPLETE hides the bar, restores the
        // title and shows a toast.
        handler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        mHandler.submitTask(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                title.setText(R.string.register_varify_title);
                            }
                        });
                        // The next screen is started straight from the callback, not through
                        // mHandler. thirdPartLoginInfo is forwarded unchanged, so a missing "info"
                        // extra stays null and RegisterPasswordActivity falls back to register
                        // mode.
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putString("info", thirdPartLoginInfo);
                        startActivity(bundle, RegisterPasswordActivity.class);
                    }
                } else {
                    mHandler.submitTask(new Runnable() {
                        @Override
                        public void run() {
                            showToast("error");
                            progressBar.setVisibility(View.INVISIBLE);
                            title.setText(R.string.register_varify_title);
                        }
                    });
                    ((Throwable) data).printStackTrace();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Empty or whitespace-only input is rejected before the SDK is contacted, and the
                // same trimmed text is what gets submitted.
                if (!TextUtils.isEmpty(varifyCode.getText().toString().trim())) {
                    // A visible bar means a submission is pending. Either branch of the event
                    // handler hides it again, which re-enables the button.
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        showToast("正在验证中,请勿重复操作");
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        title.setText(R.string.wait);
                        SMSSDK.submitVerificationCode(countryCode, phoneNumber, varifyCode.getText().toString().trim());
                    }
                } else {
                    showToast("验证码不能为空");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the SMS receiver and SDK handler are never registered twice
        // across pause and resume cycles.
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        SMSSDK.registerEventHandler(handler);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(smsReceiver);
        SMSSDK.unregisterEventHandler(handler);
    }
}
