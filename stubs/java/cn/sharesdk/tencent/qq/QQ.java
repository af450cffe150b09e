// Stand-in for Mob ShareSDK's QQ platform: a Platform named "QQ" whose stand-in user is "QQ用户".
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME, "QQ用户");
    }
}
