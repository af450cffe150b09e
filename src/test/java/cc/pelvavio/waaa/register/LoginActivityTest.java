/*
 * Tests phone login. logIn fills the form, taps login and waits for either an activity start or a
 * toast, returning the started intent or null. A good login stores the user in Preference and
 * returns to GuideActivity, which then opens MainActivity. A wrong password shows the server's
 * message and stores no uuid.
 */
package cc.pelvavio.waaa.register;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.GuideActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.preference.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LoginActivityTest extends AppTestBase {

    private Intent logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edittext_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent[] next = {null};
        // The intent is captured inside the condition. Waiting on either outcome lets a refused
        // login end on its toast instead of waiting for an intent that never comes.
        waitFor(() -> (next[0] = nextStarted()) != null || ShadowToast.shownToastCount() > 0);
        return next[0];
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensMainThroughTheGuide() throws Exception {
        User user = register("13800000011", "小红");
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        guide.get().findViewById(R.id.phone).performClick();
        // The guide's phone button opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        Intent back = logIn("13800000011", "secret1");
        assertEquals(GuideActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(user.u_uuid, Preference.pref.getUuid());
        assertEquals("小红", Preference.pref.getNickName());
        // Handing the returned intent to the guide that is already built acts as the login screen
        // coming back to it; the guide then opens MainActivity.
        guide.newIntent(back);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        register("13800000012", "小刚");
        assertNull(logIn("13800000012", "wrong12"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Preference.pref.getUuid());
    }
}
