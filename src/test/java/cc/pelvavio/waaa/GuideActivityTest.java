/*
 * Tests GuideActivity under Robolectric in three areas: swiping its picture through three pages,
 * actions sent to it in a new intent, and login through its weibo and qq buttons against the
 * server replacement. Pictures are identified by the resource id Robolectric records for each
 * drawable. After a page turn the image holds a TransitionDrawable, and the new picture is its
 * second layer. Each test reads Preference, the toast and the next started intent to see what the
 * guide decided.
 */
package cc.pelvavio.waaa;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.home.UserGuideActivity;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.register.LoginActivity;
import cc.pelvavio.waaa.register.RecommendTagActivity;
import cc.pelvavio.waaa.register.RegisterActivity;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends AppTestBase {

    /**
     * Robolectric's shadow remembers the resource a drawable was loaded from, which lets the test
     * compare pictures by id.
     */
    private static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static void swipe(View v, float from, float to) {
        // Only DOWN and UP are sent, 10 ms apart at y = 100, so the page turn depends on the x
        // distance. For example, 400 to 250 is a 150-pixel move to the left, which goes to the
        // next page.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void swipesThroughThreePagesWithTheIndicatorFollowing() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ImageView image = (ImageView) guide.findViewById(R.id.image);
        ImageView indicator = (ImageView) guide.findViewById(R.id.indicator);
        assertEquals(R.drawable.guide1, resId(image.getDrawable()));
        assertEquals(R.drawable.bg_indicator_1, resId(indicator.getDrawable()));
        // After this turn the picture cross-fades, so the new page's image is read as layer 1 of
        // the TransitionDrawable.
        swipe(image, 400, 250);
        assertEquals(R.drawable.guide2, resId(((TransitionDrawable) image.getDrawable()).getDrawable(1)));
        assertEquals(R.drawable.bg_indicator_2, resId(indicator.getDrawable()));
        swipe(image, 400, 250);
        swipe(image, 400, 250);  // already on the last page
        assertEquals(R.drawable.bg_indicator_3, resId(indicator.getDrawable()));
        // A rightward swipe of the same 150 pixels goes back from page 3 to page 2.
        swipe(image, 250, 400);
        assertEquals(R.drawable.guide2, resId(((TransitionDrawable) image.getDrawable()).getDrawable(1)));
        assertEquals(R.drawable.bg_indicator_2, resId(indicator.getDrawable()));
        swipe(image, 400, 350);  // too short to turn the page
        assertEquals(R.drawable.bg_indicator_2, resId(indicator.getDrawable()));
    }

    @Test
    public void actionsSentToTheGuideOpenTheirScreens() {
        // Each row gives the action name, the screen it must start, and whether the guide must
        // finish itself. Login and register leave the guide open beneath them.
        Object[][] cases = {
                {"gotoMain", MainActivity.class, true},
                {"gotoRecommend", RecommendTagActivity.class, true},
                {"gotoLogin", LoginActivity.class, false},
                {"gotoRegister", RegisterActivity.class, false},
                {"gotoUserGuide", UserGuideActivity.class, true},
        };
        for (Object[] c : cases) {
            ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
            // newIntent delivers the action to a guide that is already set up, as a running
            // activity receives it through onNewIntent.
            guide.newIntent(new Intent().putExtra("action", (String) c[0]));
            Intent next = nextStarted();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            // The action name is the assertion message, so a failure names its case.
            assertEquals((String) c[0], c[2], guide.get().isFinishing());
            // Only the tour's intent is checked for "whichActivity", which must be "main".
            if (c[1] == UserGuideActivity.class) {
                assertEquals("main", next.getStringExtra("whichActivity"));
            }
        }
    }

    /** Logs in through the guide's weibo or qq button; returns the screen the guide opened. */
    private Intent thirdPartLogin(int button) throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(button).performClick();
        // The login finishes asynchronously, so the test waits for the guide to finish before
        // reading the started screen.
        waitFor(() -> guide.isFinishing());
        return nextStarted();
    }

    @Test
    public void weiboAndQqLoginStoreTheUserAndShowTheTourOnlyTheFirstTime() throws Exception {
        // A first login with a platform account shows the tour with "whichActivity" set to "main",
        // and stores the account's uuid and nickname.
        Intent first = thirdPartLogin(R.id.weibo);
        assertEquals(UserGuideActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("main", first.getStringExtra("whichActivity"));
        String weiboUser = Preference.pref.getUuid();
        assertEquals("微博用户", Preference.pref.getNickName());

        // With the stored user cleared, the same weibo login gets the same uuid back and goes
        // straight to MainActivity. The tour appears only for a new account.
        Preference.pref.clear();
        Intent again = thirdPartLogin(R.id.weibo);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(weiboUser, Preference.pref.getUuid());

        // The qq button yields a different account, so it is new and the tour shows again.
        Intent qq = thirdPartLogin(R.id.qq);
        assertEquals(UserGuideActivity.class.getName(), qq.getComponent().getClassName());
        assertNotEquals(weiboUser, Preference.pref.getUuid());
    }

    @Test
    public void aPlatformUserWithoutNameIsRefused() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.plat = new QQ(guide);  // the platform reported no user name
        Message msg = new Message();
        msg.what = 2;  // MSG_LOGIN
        // handleMessage is called directly, with no real login, so only the refusal path runs.
        guide.handleMessage(msg);
        // On refusal the guide shows this toast, stores no uuid, stays open and starts nothing.
        assertEquals("未获取到用户信息,请重试", ShadowToast.getTextOfLatestToast());
        assertNull(Preference.pref.getUuid());
        assertFalse(guide.isFinishing());
        assertNull(nextStarted());
    }
}
