// Stand-in for Mob SMSSDK's SMSReceiver (cn.smssdk.gui): the stand-in SMSSDK sends no SMS, so there is
// never a verification SMS to read and onReceive does nothing; the user types the code.
package cn.smssdk.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.smssdk.SMSSDK;

public class SMSReceiver extends BroadcastReceiver {
    private final SMSSDK.VerifyCodeReadListener listener;

    public SMSReceiver(SMSSDK.VerifyCodeReadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
