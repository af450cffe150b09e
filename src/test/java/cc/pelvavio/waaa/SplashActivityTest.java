/*
 * Tests SplashActivity. It shows a tip chosen by a counter in Preference and advances that
 * counter. After a delay it opens GuideActivity when no user is stored, or MainActivity when one
 * is. In the second case it also sends the phone info, so the server ends up holding a push token.
 * pushToken reads that token out of the server replacement by reflection.
 */
package cc.pelvavio.waaa;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import backend.WaaaServer;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.preference.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void showsTipThenOpensGuideWhenNobodyIsLoggedIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String tip = ((TextView) splash.findViewById(R.id.hint)).getText().toString();
        assertTrue(tip.length() > 1);
        // Starting from a fresh Preference, one splash leaves the counter at 1.
        assertEquals(1, Preference.pref.getHintCount());
        waitFor(() -> splash.isFinishing());
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tipIndexWrapsAfterTheLastTip() {
        // With the counter at 8 the index wraps: the tip asserted below is shown, and the stored
        // counter goes back to 0.
        Preference.pref.setHintCount(8);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String tip = ((TextView) splash.findViewById(R.id.hint)).getText().toString();
        assertEquals("　把你的所见所闻都记录下来,世界这么大,我们都想看看", tip);
        assertEquals(0, Preference.pref.getHintCount());
    }

    @Test
    public void opensMainWithAStoredUserAndSendsItsPhoneInfo() throws Exception {
        User user = login("13800000001", "小明");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.isFinishing());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The phone info reaches the server asynchronously, so the token is polled for, not read
        // once.
        waitFor(() -> pushToken(server, user.u_uuid) != null);
        assertTrue(pushToken(server, user.u_uuid).startsWith("standin-"));
    }

    /** The push token the server replacement holds for a user (sent by Waaa.updatePhoneInfo), or null. */
    public static String pushToken(WaaaServer server, String uuid) throws Exception {
        // Reflection reads the private store field, calls the store's private user(String) lookup
        // and reads pushToken from the record. Renaming any of these in the server replacement
        // makes this throw NoSuchFieldException or NoSuchMethodException.
        Field f = WaaaServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(server);
        Method user = store.getClass().getDeclaredMethod("user", String.class);
        user.setAccessible(true);
        Object rec = user.invoke(store, uuid);
        Field token = rec.getClass().getDeclaredField("pushToken");
        token.setAccessible(true);
        return (String) token.get(rec);
    }
}
