// Stand-in for Mob SMSSDK (cn.smssdk): no SMS is sent. The verification code "sent" to a phone
// number, and the only code submitVerificationCode accepts for it, is the LAST FOUR DIGITS of the
// phone number (all its digits if it has fewer than four), e.g. 13812345678 -> 5678.
// Results reach the registered EventHandlers from a worker thread, as in the real SDK: RESULT_COMPLETE
// for a matching code, otherwise RESULT_ERROR with a Throwable as data.
package cn.smssdk;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();

    public interface VerifyCodeReadListener {
        void onReadVerifyCode(String verifyCode);
    }

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * "Sends" the code for phone: nothing is sent, the code is the last four digits of phone.
     */
    public static void getVerificationCode(String country, String phone) {
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(codeFor(phone))) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("验证码错误"));
        }
    }

    static String codeFor(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return digits.length() > 4 ? digits.substring(digits.length() - 4) : digits;
    }

    private static void report(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }).start();
    }
}
