/*
 * Tests the home page chosen from the main screen's spinner, a page with a single activity list
 * and the three "more" screens. Data comes from the test server. Where a test needs other counts,
 * it changes the server's seed of activities and channels by reflection. Lists fill
 * asynchronously, so each check waits for an adapter count before tapping rows, and each tap is
 * judged by the intent it starts. The failure cases stop the server and wait for the network-error
 * toast.
 */
package cc.pelvavio.waaa.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.activity.ActivityDetailActivity;
import cc.pelvavio.waaa.activity.ChannelActivity;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home page (spinner position 1) and its three "more" lists, each paged 20 at a time on scroll. */
public class HomeFragmentTest extends ScreenTest {

    /**
     * Casts the extra to the Activity bean, so a missing extra ends in a NullPointerException
     * rather than a null title.
     */
    private static String title(Intent intent) {
        return ((Activity) intent.getSerializableExtra("activity")).ac_title;
    }

    @Test
    public void homePageFillsItsListsAndOpensWhatIsTapped() throws Exception {
        login("13800000001", "我");
        User a = register("13800000002", "甲");
        createVideo(a, "甲一", "");
        Video second = createVideo(a, "甲二", "");
        rendered(second.v_uuid, null);
        MainActivity main = openMain();
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        // Spinner position 1 puts the fragment tagged SQUARE into the container, and settle lets
        // that transaction run.
        settle();
        View home = main.getFragmentManager().findFragmentByTag("SQUARE").getView();
        RecyclerView videos = (RecyclerView) home.findViewById(R.id.recycler_video);
        RecyclerView channels = (RecyclerView) home.findViewById(R.id.recycler_channel);
        RecyclerView activities = (RecyclerView) home.findViewById(R.id.recycler_activity);
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.slider);
        // Both of a's videos must arrive first; the channel, activity and slide counts are checked
        // only after a further settle has let those adapters fill.
        waitFor(() -> videos.getAdapter().getItemCount() == 2);
        settle();
        assertEquals(3, channels.getAdapter().getItemCount());
        assertEquals(3, activities.getAdapter().getItemCount());
        assertEquals(2, slider.getSliderCount());

        // The slider's first child is its ViewPager, and the pager's first child is the first
        // slide.
        View slide = ((ViewPager) slider.getChildAt(0)).getChildAt(0);
        assertEquals("旅行日记", title(opens(ActivityDetailActivity.class, clicked(slide))));
        // The newest video, 甲二, comes first in the video row.
        Intent intent = opens(DetailActivity.class, clicked(videos.getChildAt(0)));
        assertEquals("甲二", ((Video) intent.getSerializableExtra("video")).v_title);
        // The join button of a video row opens the single-photo chooser with that video's uuid and
        // isLink set to true.
        intent = opens(ElementChooserSingleActivity.class, clicked(videos.getChildAt(0).findViewById(R.id.layout_join)));
        assertEquals(second.v_uuid, intent.getStringExtra("vuuid"));
        assertTrue(intent.getBooleanExtra("isLink", false));
        intent = opens(ChannelActivity.class, clicked(channels.getChildAt(1)));
        assertEquals("ch-fun", intent.getStringExtra("channelId"));
        assertEquals("搞笑", intent.getStringExtra("channelTitle"));
        assertEquals("我的宠物", title(opens(ActivityDetailActivity.class, clicked(activities.getChildAt(2)))));

        opens(VideoMoreActivity.class, clicked(home.findViewById(R.id.video_more)));
        opens(ChannelMoreActivity.class, clicked(home.findViewById(R.id.channel_more)));
        opens(ActivityMoreActivity.class, clicked(home.findViewById(R.id.activity_more)));
    }

    /** Puts the square page of the other version (SquareFragment) on the main screen. */
    private static SquareFragment square(MainActivity main) throws Exception {
        // Each call swaps a new SquareFragment into the container, so each one makes its own first
        // load.
        SquareFragment square = new SquareFragment();
        main.getFragmentManager().beginTransaction().replace(R.id.container, square).commit();
        settle();
        return square;
    }

    @Test
    public void squarePageShowsItsOnlyActivityAndStopsItsSpinnerWhenARefreshFails() throws Exception {
        login("13800000001", "我");
        Object seed = seed();
        // The seed keeps every entry whose flag is not "0" and only ac-travel among the "0"
        // entries, so this page has exactly one activity to show.
        Field field = field(seed, "activities");
        List<Activity> kept = new ArrayList<>();
        for (Activity activity : (Activity[]) field.get(seed)) {
            if (!"0".equals(activity.ac_is_channel) || "ac-travel".equals(activity.ac_uuid)) {
                kept.add(activity);
            }
        }
        field.set(seed, kept.toArray(new Activity[0]));
        MainActivity main = openMain();
        RecyclerView list = square(main).recyclerView;
        // The list reaches three rows, with the only activity last, at position 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("旅行日记", text(row(list, 2), R.id.activity_title));

        // With the server stopped, the next fragment's first load fails and shows the
        // network-error toast.
        server.stop();
        SquareFragment failing = square(main);
        toast("网络连接失败");
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // the first load's spinner is posted
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) failing.getView().findViewById(R.id.swipe_layout);
        // The count is taken before the refresh so that the wait below sees only the refresh's own
        // failure toast.
        int toasts = ShadowToast.shownToastCount();
        // The spinner is set by hand, as a pull would set it, to check that a failed refresh turns
        // it off.
        swipe.setRefreshing(true);
        failing.onRefresh();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(swipe.isRefreshing());
    }

    /** Scrolls the list of the screen to its end until it holds count rows. */
    private RecyclerView pageTo(Class<? extends BaseActivity> screen, int count) throws Exception {
        // Starts the screen with no intent, then waits for the first page of 20.
        RecyclerView list = (RecyclerView) open(screen, null).get().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        waitFor(() -> {
            // Each pass scrolls far past the end to request another page, until the adapter holds
            // count rows.
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == count;
        });
        return list;
    }

    /** Adds 20 activities (channel "0") or channels ("1") to the server's seed, after the seeded ones. */
    private void seedMore(String channel) throws Exception {
        Object seed = seed();
        Field field = field(seed, "activities");
        Activity[] old = (Activity[]) field.get(seed);
        // Grows the array by 20 entries whose id and order id are 100 plus the index: with 6
        // entries already seeded, the new ones would get 106 to 125, and uuid and title would both
        // be like "1-6".
        Activity[] all = Arrays.copyOf(old, old.length + 20);
        for (int i = old.length; i < all.length; i++) {
            all[i] = new Activity();
            all[i].ac_id = 100 + i;
            all[i].ac_uuid = all[i].ac_title = channel + "-" + i;
            all[i].ac_is_channel = channel;
            all[i].ac_order_id = 100 + i;
        }
        field.set(seed, all);
    }

    @Test
    public void moreListsPageAndOpenTheirItems() throws Exception {
        login("13800000001", "我");
        User a = register("13800000002", "甲");
        Video last = null;
        for (int i = 0; i < 22; i++) {
            last = createVideo(a, "视频" + i, "");
        }
        rendered(last.v_uuid, null);
        // With 20 added channels and 20 added activities, both more screens page to 23, so the
        // seed held three of each already.
        seedMore("1");
        seedMore("0");
        // The 22 videos page to 22 rows: 20, then 2.
        pageTo(VideoMoreActivity.class, 22);
        opens(ChannelActivity.class, clicked(pageTo(ChannelMoreActivity.class, 23).getChildAt(0)));
        opens(ActivityDetailActivity.class, clicked(pageTo(ActivityMoreActivity.class, 23).getChildAt(0)));
    }

    @Test
    public void channelMoreRefreshWaitsForThePageOnItsWayAndPagingGoesOnAfterAFailure() throws Exception {
        login("13800000001", "我");
        seedMore("1");
        ChannelMoreActivity more = open(ChannelMoreActivity.class, null).get();
        RecyclerView list = more.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // lays the rows out
        list.scrollBy(0, 100000); // asks for the second page
        Thread.sleep(500); // its reply waits on the looper
        // The refresh is issued while the second page's reply is still queued; the list must end
        // at 20 rows, so that stale page is not appended.
        more.onRefresh();
        settle();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // After the refresh the first row is a seeded channel, not one of the added "1-" entries.
        assertEquals("校园", text(row(list, 0), R.id.tv_title));

        server.stop();
        for (int i = 1; i <= 2; i++) { // each scroll to the end asks again
            int toasts = ShadowToast.shownToastCount();
            // Scrolling up first makes each pass a fresh scroll to the end; two failed passes show
            // that paging keeps asking after a failure.
            list.scrollBy(0, -300);
            list.scrollBy(0, 100000);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
    }
}
