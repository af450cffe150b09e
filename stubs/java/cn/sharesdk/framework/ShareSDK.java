// Stand-in for Mob ShareSDK's ShareSDK entry class (cn.sharesdk.framework): the SDK is not rebuilt,
// so initialisation and the cache/cookie calls do nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static void deleteCache() {
    }
}
