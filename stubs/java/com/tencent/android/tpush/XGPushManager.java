// Stand-in for Tencent XG push's XGPushManager: no push service is contacted and no push ever
// arrives. Registering for an account answers onSuccess at once, on the caller's thread, with a
// device token "standin-" + ANDROID_ID.
package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;

public class XGPushManager {

    public static void registerPush(Context context) {
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        callback.onSuccess("standin-" + androidId, 0);
    }
}
