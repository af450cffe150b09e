/*
 * Tests the main screen: switching pages with the spinner, the create button, double back to quit,
 * the notification badge poll, the update check, the theme picker, polling of videos still
 * rendering, paging and refresh of the discover page, and the toolbar menu. Screens come from
 * ScreenTest.open, so each one is torn down after its test. menu fires a toolbar item as if
 * tapped, and badge reads the badge text by drawing its layer on a test canvas.
 */
package cc.pelvavio.waaa.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.software.shell.fab.ActionButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.net.bean.Version;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.system.NotificationActivity;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: page spinner, create button, back twice, the polls, and the menu. */
public class MainActivityTest extends ScreenTest {

    /**
     * Runs the menu item directly through the toolbar's menu, then settles so that whatever it
     * starts or shows has run.
     */
    private static void menu(MainActivity main, int id) throws Exception {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        settle();
    }

    @Test
    public void spinnerSwitchesPagesAndCreateButtonOpensChooser() throws Exception {
        following("甲一");
        MainActivity main = openMain();
        feed(main, 1);
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        spinner.setSelection(1);
        settle();
        // findFragmentById on the container gives whichever page the spinner last put there.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        spinner.setSelection(0);
        settle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof FollowedFragment);
        // The floating button opens the single-photo chooser.
        opens(ElementChooserSingleActivity.class, clicked(main.findViewById(R.id.fab)));
    }

    @Test
    public void backOnceWarnsAndBackTwiceQuits() throws Exception {
        me = login("13800000001", "我");
        MainActivity main = openMain();
        // The first back press only shows the warning toast and leaves the screen running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        try {
            // checkPermission is overridden to do nothing, so installing this manager blocks only
            // the exit and no other permission check in the test.
            System.setSecurityManager(new SecurityManager() { // System.exit throws instead
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second back press returns without calling System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            // Status 0 shows that the app exits normally rather than with an error code.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally so it does not outlive this test, even when the
            // assertion fails.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    /** The text the badge layer of the notification icon draws, "" when it draws none. */
    private static String badge(MainActivity main) {
        LayerDrawable icon = (LayerDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_notification).getIcon();
        // The badge is the layer with id ic_badge in the notification item's LayerDrawable, drawn
        // here at a fixed 48 by 48 size.
        Drawable badge = icon.findDrawableByLayerId(R.id.ic_badge);
        badge.setBounds(0, 0, 48, 48);
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        badge.draw(canvas);
        // The shadow canvas records drawn text, so the first recorded text is the badge number,
        // and no recorded text means no badge.
        return shadowOf(canvas).getTextHistoryCount() == 0 ? "" : shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    @Test
    public void notificationBadgePollsEvery30sAndIconClearsIt() throws Exception {
        me = login("13800000001", "我");
        a = register("13800000002", "甲");
        Video mine = createVideo(me, "我的", "");
        // One like and one comment from a give me two notifications, so the badge should read 2.
        call(Waaa.likeVideo(mine.v_uuid, a.u_uuid));
        call(Waaa.addComment(mine.v_uuid, a.u_uuid, null, "好看"));
        MainActivity main = openMain();
        waitFor(() -> badge(main).equals("2"));
        // A count of 150 posted on the EventBus shows as 99, so the badge caps larger counts.
        EventBus.getDefault().post(150); // what the poll posts for a count of 150
        settle();
        assertEquals("99", badge(main));

        menu(main, R.id.action_notification);
        // Opening notifications clears the server's count to 0 and empties the badge.
        opens(NotificationActivity.class, lastStarted());
        waitFor(() -> badge(main).isEmpty());
        assertEquals(Integer.valueOf(0), call(Waaa.getNotificationCount(me.u_uuid)));

        call(Waaa.addComment(mine.v_uuid, a.u_uuid, null, "再来"));
        // A new comment is waiting, but 25 seconds is short of the 30-second poll, so the badge
        // stays empty; 5 more seconds reach the next poll, and it shows 1.
        shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.SECONDS);
        settle();
        assertEquals("", badge(main));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        waitFor(() -> badge(main).equals("1"));
    }

    /**
     * Changes the seed's version bean and minVersion field so the next update check sees latest
     * and min.
     */
    private void serverVersion(int latest, int min) throws Exception {
        Object seed = seed();
        ((Version) field(seed, "version").get(seed)).latestVersion = latest;
        field(seed, "minVersion").set(seed, min);
    }

    @Test
    public void updateCheckIsSilentWhenCurrentAndAsksWhenNewer() throws Exception {
        me = login("13800000001", "我");
        // Opening checks for updates quietly, so with nothing newer there is no dialog and no
        // toast until the menu asks.
        MainActivity main = openMain(); // versionCode 1, the server's latest 1
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        menu(main, R.id.action_update);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Latest 2 and min 1 still support the installed version 1, so the dialog offers the
        // update but can be cancelled; OK opens the APK link in a browser.
        serverVersion(2, 1);
        menu(main, R.id.action_update);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("检测到新版本", text(dialog, R.id.title));
        assertEquals("取消", text(dialog, R.id.btn_cancel));
        Intent browser = clicked(dialog.findViewById(R.id.btn_ok));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getBaseUrl() + "/files/seed/waaa.apk", browser.getDataString());
        assertFalse(main.isFinishing());

        // With min 2 the installed version 1 is below the minimum, so the dialog cannot be
        // dismissed and its cancel button quits the app.
        serverVersion(2, 2);
        menu(main, R.id.action_update);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("当前版本已不提供支持", text(dialog, R.id.title));
        assertEquals("更新", text(dialog, R.id.btn_ok));
        assertEquals("退出", text(dialog, R.id.btn_cancel));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void themePickerRecoloursMainAndLaterScreens() throws Exception {
        me = login("13800000001", "我");
        MainActivity main = openMain();
        menu(main, R.id.action_theme);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((RecyclerView) picker.findViewById(R.id.recycler)).getChildAt(2).performClick();
        // Tapping the entry at index 2 picks that theme, and the picker must be closed after
        // settle.
        settle();
        assertFalse(picker.isShowing());

        int picked = R.style.AppTheme_Purple; // the third in R.array.app_themes
        // The two colours are read from the chosen style, so the checks compare against the
        // style's own values.
        TypedArray colors = main.obtainStyledAttributes(picked, new int[]{R.attr.colorPrimary, R.attr.colorPrimaryDark});
        int primary = colors.getColor(0, 0);
        int primaryDark = colors.getColor(1, 0);
        // A TypedArray from obtainStyledAttributes must be recycled once read.
        colors.recycle();
        assertEquals(picked, Preference.pref.getTheme());
        assertEquals(primary, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(primary, ((ActionButton) main.findViewById(R.id.fab)).getButtonColor());
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.act_content).getParent();
        assertEquals(primaryDark, ((ColorDrawable) drawer.getStatusBarBackgroundDrawable()).getColor());
        // A screen opened afterwards also takes the saved theme.
        assertEquals(primary, open(VideoMoreActivity.class, null).get().getColorPrimary());
    }

    @Test
    public void renderingVideoIsPolledUntilRenderedAndItsRowUpdated() throws Exception {
        following("甲一");
        FollowedFragment feed = feed(openMain(), 1);
        // This video is created without rendered, so the refreshed feed gets it with an empty URL.
        Video rendering = createVideo(a, "甲二", "");
        feed.onRefresh();
        waitFor(() -> feed.videoList.size() == 2);
        // the server replacement's render takes a few seconds: the feed gets the new video still rendering
        assertEquals("", feed.videoList.get(0).v_url);
        ImageView badge = (ImageView) row(feed.recyclerView, 0).findViewById(R.id.tag);
        assertEquals(R.drawable.ic_rendering, shadowOf(badge.getDrawable()).getCreatedFromResId());
        // vuuidSet holds the uuids of videos still rendering, which the main screen polls;
        // openMain cleared it first.
        assertTrue(MainActivity.vuuidSet.contains(rendering.v_uuid));

        // Once a poll returns a URL, the uuid leaves the set and the row's rendering badge is
        // hidden.
        waitFor(() -> !feed.videoList.get(0).v_url.isEmpty());
        assertFalse(MainActivity.vuuidSet.contains(rendering.v_uuid));
        assertEquals(View.GONE, row(feed.recyclerView, 0).findViewById(R.id.tag).getVisibility());
    }

    @Test
    public void discoverRefreshWaitsForThePageOnItsWayAndPagingGoesOnAfterAFailure() throws Exception {
        me = login("13800000001", "我");
        Video newest = null;
        for (int i = 0; i < 22; i++) {
            newest = createVideo(me, "视频" + i, "");
        }
        MainActivity main = openMain();
        // switchToFind shows the discover page, tagged FIND.
        main.switchToFind();
        settle();
        FindFragment find = (FindFragment) main.getFragmentManager().findFragmentByTag("FIND");
        RecyclerView list = find.recyclerView;
        waitFor(() -> find.videoList.size() == 20);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // lays the rows out
        list.scrollBy(0, 100000); // asks for the second page
        Thread.sleep(500); // its reply waits on the looper
        // The refresh comes while the second page's reply is queued; only the first page must
        // remain, headed by the newest video.
        find.onRefresh();
        settle();
        waitFor(() -> find.videoList.size() == 20);
        assertEquals(newest.v_uuid, find.videoList.get(0).v_uuid);

        server.stop();
        // Two failed passes show that one failed page request does not stop later ones.
        for (int i = 0; i < 2; i++) { // each scroll to the end asks again
            int toasts = ShadowToast.shownToastCount();
            list.scrollBy(0, -300);
            list.scrollBy(0, 100000);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
    }

    @Test
    public void menuScrollsFeedToTopAndQuits() throws Exception {
        following("一", "二", "三", "四");
        MainActivity main = openMain();
        FollowedFragment feed = feed(main, 4);
        LinearLayoutManager layout = (LinearLayoutManager) feed.recyclerView.getLayoutManager();
        // row scrolls position 3 into view, so the first visible position moves past 0.
        row(feed.recyclerView, 3);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        // The scroll item brings the feed back to its first row, and the abort item then finishes
        // the screen.
        menu(main, R.id.action_scroll);
        assertEquals(0, layout.findFirstVisibleItemPosition());
        menu(main, R.id.action_abort);
        assertTrue(main.isFinishing());
    }
}
