// Stand-in for Mob ShareSDK's PlatformDb: the signed-in account of a platform (empty until
// Platform.showUser has reported a user, emptied again by Platform.removeAccount).
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;
    String userId;
    String userName;
    String userIcon;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    // (sic) the real SDK's spelling
    public String getPlatformNname() {
        return platformName;
    }
}
