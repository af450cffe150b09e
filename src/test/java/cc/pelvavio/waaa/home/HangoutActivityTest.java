/*
 * Covers the browsing screen reached from the guide without an account. One test loads recommended
 * videos 20 at a time, pages and refreshes so that a new video heads the list, then plays the
 * first row until the server counts one play. The other test checks that each row action raises a
 * login dialog that does nothing when cancelled. It also checks that the register link goes
 * through the guide to registration and that confirming the dialog closes the screen. The helpers
 * share the hangout field, so row works only after openFromTheGuide has run.
 */
package cc.pelvavio.waaa.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.GuideActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.register.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HangoutActivityTest extends AppTestBase {

    /**
     * Set by openFromTheGuide and read by row, it stays null until the guide flow has run.
     */
    private HangoutActivity hangout;

    /** Opens the hangout screen the way the guide's "look around" button leads to it. */
    private HangoutActivity openFromTheGuide() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.hangout).performClick();
        // The guide starts the tour screen, tagged with the screen that should follow it.
        Intent toTour = nextStarted();
        assertEquals("hangout", toTour.getStringExtra("whichActivity"));
        UserGuideActivity tour = Robolectric.buildActivity(UserGuideActivity.class, toTour).setup().get();
        tour.findViewById(R.id.tv_finish).performClick();
        // Finishing the tour starts the hangout screen, and building it from that intent keeps
        // whatever extras the tour passes on.
        hangout = Robolectric.buildActivity(HangoutActivity.class, nextStarted()).setup().get();
        return hangout;
    }

    private View row(int position, int id) {
        RecyclerView list = (RecyclerView) hangout.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers scroll and settle first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Looks for the video in the server's first 30 recommendations and returns null when it is not
     * among them.
     */
    private static String playCount(String vuuid) throws Exception {
        for (Video v : (Video[]) call(Waaa.getRecommendVideoOnHome(null, null, 30))) {
            if (v.v_uuid.equals(vuuid)) {
                return v.v_play_count;
            }
        }
        return null;
    }

    /**
     * Clicks v and expects the login-required dialog, then presses OK when ok is true and cancel
     * otherwise; either way the dialog must close.
     */
    private static void assertAsksToLogIn(View v, boolean ok) {
        v.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("需要登录", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(ok ? R.id.btn_ok : R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsRecommendedVideosPagesRefreshesAndPlaysOneWithoutAnAccount() throws Exception {
        User owner = register("13800000021", "阿明");
        Video last = null;
        for (int i = 0; i < 22; i++) {
            last = createVideo(owner, "视频" + i, "旅行日记");
        }
        rendered(last.v_uuid, null);
        // Clearing the stored preferences drops the session of the user just registered, so the
        // screen is browsed with no account.
        Preference.pref.clear();
        openFromTheGuide();
        waitFor(() -> hangout.videoList.size() == 20);
        RecyclerView list = (RecyclerView) hangout.findViewById(R.id.recycler);
        // Scrolling to row 19, the last of the first page, makes the screen request the next page,
        // which adds the other two rows.
        list.scrollToPosition(19);
        waitFor(() -> hangout.videoList.size() == 22);

        Video newest = createVideo(owner, "新视频", "旅行日记");
        rendered(newest.v_uuid, null);
        hangout.onRefresh();
        // Refresh replaces the list with the first page again: 23 videos exist, but only 20 are
        // held, with the new one first.
        waitFor(() -> hangout.videoList.size() == 20);
        assertEquals(newest.v_uuid, hangout.videoList.get(0).v_uuid);

        // The list must be back at the top for row 0 to have a view holder.
        list.scrollToPosition(0);
        settle();
        row(0, R.id.btn_play).performClick();
        VideoView player = (VideoView) row(0, R.id.sl_player).findViewById(R.id.video_view);
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        assertEquals(hangout.videoList.get(0).v_url, shadowOf(player).getVideoURIString());
        // The play is reported to the server asynchronously, so the count is polled until it reads
        // 1.
        waitFor(() -> "1".equals(playCount(newest.v_uuid)));
    }

    @Test
    public void everyOtherActionAsksToLogInAndRegisterGoesThroughTheGuide() throws Exception {
        rendered(createVideo(register("13800000022", "阿亮"), "海边", "旅行日记").v_uuid, null);
        Preference.pref.clear();
        openFromTheGuide();
        waitFor(() -> hangout.videoList.size() == 1);
        settle();
        // Every one of these row actions needs an account, and the dialog is cancelled each time.
        int[] actions = {R.id.avatar, R.id.cover, R.id.btn_favorite, R.id.btn_comment, R.id.btn_share, R.id.btn_link};
        for (int id : actions) {
            assertAsksToLogIn(row(0, id), false);
        }
        RecyclerView avatars = (RecyclerView) row(0, R.id.recycler_avatar);
        assertAsksToLogIn(avatars.getChildAt(0), false);
        // Cancelling must leave the screen open and start nothing.
        assertFalse(hangout.isFinishing());
        assertNull(nextStarted());

        hangout.findViewById(R.id.tv_register).performClick();
        Intent toGuide = nextStarted();
        assertEquals("gotoRegister", toGuide.getStringExtra("action"));
        // A guide that is already running receives the intent through newIntent, and its
        // gotoRegister action starts registration.
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        guide.newIntent(toGuide);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Confirming the dialog, instead of cancelling it, finishes the hangout screen.
        assertAsksToLogIn(row(0, R.id.btn_favorite), true);
        assertTrue(hangout.isFinishing());
    }
}
