// Stand-in for Mob ShareSDK's PlatformActionListener: the result of a platform action (user info,
// share), reported from a worker thread as in the real SDK.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
