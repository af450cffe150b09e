package cc.pelvavio.waaa;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.preference.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void showsTipThenOpensGuideWhenNobodyIsLoggedIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String tip = ((TextView) splash.findViewById(R.id.hint)).getText().toString();
        assertTrue(tip.length() > 1);
        assertEquals(1, Preference.pref.getHintCount());
        waitFor(() -> splash.isFinishing());
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void opensMainWithAStoredUser() throws Exception {
        login("13800000001", "小明");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.isFinishing());
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
