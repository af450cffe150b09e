// Stand-in for Mob ShareSDK's Platform (cn.sharesdk.framework). No Weibo/QQ service is contacted:
// showUser reports, from a worker thread, a fixed stand-in user of the platform (user id
// "<platform name>-standin-user", e.g. "SinaWeibo-standin-user", user name from the subclass, no
// icon), which stays in getDb() until removeAccount().
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String standInUserName;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context, String name, String standInUserName) {
        this.name = name;
        this.standInUserName = standInUserName;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.userId != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.userId = name + "-standin-user";
                db.userName = standInUserName;
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", db.userId);
                res.put("name", db.userName);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        }).start();
    }

    public void removeAccount() {
        db.userId = null;
        db.userName = null;
        db.userIcon = null;
    }
}
