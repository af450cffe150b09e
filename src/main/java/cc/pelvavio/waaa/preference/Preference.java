package cc.pelvavio.waaa.preference;

import android.content.Context;
import android.content.SharedPreferences;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.User;

/**
 * Stored settings of the app: the logged-in user (uuid, nickname, avatar, background), the index of
 * the next splash tip and the chosen theme. Backed by SharedPreferences; init must run first
 * (SplashActivity does it).
 */
public class Preference {

    public static final Preference pref = new Preference();

    private static final String NAME = "waaa";

    private static final String KEY_UUID = "uuid";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_BACKGROUND = "background";
    private static final String KEY_HINT_COUNT = "hintCount";
    private static final String KEY_THEME = "theme";

    private SharedPreferences sp;

    private Preference() {
    }

    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the user returned by login or register.
     */
    public void setUser(User user) {
        sp.edit().putString(KEY_UUID, user.u_uuid)
                .putString(KEY_NICKNAME, user.u_nickname)
                .putString(KEY_AVATAR, user.u_icon)
                .putString(KEY_BACKGROUND, user.u_background_url)
                .apply();
    }

    /**
     * Logout: forgets the stored user. The theme and the tip index stay.
     */
    public void clear() {
        sp.edit().remove(KEY_UUID)
                .remove(KEY_NICKNAME)
                .remove(KEY_AVATAR)
                .remove(KEY_BACKGROUND)
                .apply();
    }

    /**
     * null when nobody is logged in.
     */
    public String getUuid() {
        return sp.getString(KEY_UUID, null);
    }

    public String getNickName() {
        return sp.getString(KEY_NICKNAME, null);
    }

    public void setNickName(String nickName) {
        sp.edit().putString(KEY_NICKNAME, nickName).apply();
    }

    public String getAvatar() {
        return sp.getString(KEY_AVATAR, null);
    }

    public void setAvatar(String avatar) {
        sp.edit().putString(KEY_AVATAR, avatar).apply();
    }

    public String getBackground() {
        return sp.getString(KEY_BACKGROUND, null);
    }

    public void setBackground(String background) {
        sp.edit().putString(KEY_BACKGROUND, background).apply();
    }

    public int getHintCount() {
        return sp.getInt(KEY_HINT_COUNT, 0);
    }

    public void setHintCount(int hintCount) {
        sp.edit().putInt(KEY_HINT_COUNT, hintCount).apply();
    }

    /**
     * A style resource id, R.style.AppTheme until the user picks another one.
     */
    public int getTheme() {
        return sp.getInt(KEY_THEME, R.style.AppTheme);
    }

    public void setTheme(int theme) {
        sp.edit().putInt(KEY_THEME, theme).apply();
    }
}
