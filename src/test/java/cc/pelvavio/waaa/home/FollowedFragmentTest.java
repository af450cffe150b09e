/*
 * Runs the followed feed on the main screen against the test server. Only videos of users that me
 * follows appear, newest first. The list pages on scroll, and a refresh reloads it from the first
 * page. With no follows, the empty layout shows; it and the banner both open the recommended-users
 * screen, and the banner hides after a few seconds.
 */
package cc.pelvavio.waaa.home;

import android.os.Looper;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.UserRecommendActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The followed feed: whose videos and in what order, paging, refresh, the empty state and banner. */
public class FollowedFragmentTest extends ScreenTest {

    @Test
    public void listsVideosOfFollowedUsersNewestFirst() throws Exception {
        me = login("13800000001", "我");
        a = register("13800000002", "甲");
        User b = register("13800000003", "乙");
        User c = register("13800000004", "丙");
        createVideo(a, "甲一", "");
        createVideo(c, "丙一", "");
        createVideo(b, "乙一", "");
        createVideo(a, "甲二", "");
        call(Waaa.followUser(me.u_uuid, a.u_uuid));
        call(Waaa.followUser(me.u_uuid, b.u_uuid));
        // c is never followed, so three of the four videos should show: the creation order 甲一, 丙一,
        // 乙一, 甲二, without 丙一 and reversed, gives [甲二, 乙一, 甲一].
        FollowedFragment feed = feed(openMain(), 3);
        List<String> titles = new ArrayList<>();
        for (Video video : feed.videoList) {
            titles.add(video.v_title);
        }
        assertEquals("[甲二, 乙一, 甲一]", titles.toString());
        assertEquals(View.GONE, feed.getView().findViewById(R.id.default_layout).getVisibility());
    }

    @Test
    public void pagesOnScrollAndRefreshStartsOver() throws Exception {
        String[] titles = new String[22];
        for (int i = 0; i < 22; i++) {
            titles[i] = "视频" + (i + 1);
        }
        following(titles);
        // With 22 videos the first load holds 20, so a page is 20 rows and the newest, 视频22, comes
        // first.
        FollowedFragment feed = feed(openMain(), 20);
        assertEquals("视频22", feed.videoList.get(0).v_title);
        // Each pass scrolls far past the end, repeating until the second page adds the last 2 rows
        // and the count reaches 22.
        waitFor(() -> {
            feed.recyclerView.scrollBy(0, 100000);
            return feed.videoList.size() == 22;
        });
        assertEquals("视频1", feed.videoList.get(21).v_title);

        createVideo(a, "新视频", "");
        feed.onRefresh(); // what a pull on its SwipeRefreshLayout calls
        waitFor(() -> "新视频".equals(feed.videoList.get(0).v_title));
        // 23 videos now exist, but after the refresh only one page of 20 is held: the earlier
        // second page is dropped, not kept.
        assertEquals(20, feed.videoList.size());
    }

    @Test
    public void emptyFeedAndBannerOpenRecommendedUsers() throws Exception {
        login("13800000001", "我");
        FollowedFragment feed = feed(openMain(), 0);
        View empty = feed.getView().findViewById(R.id.default_layout);
        View banner = feed.getView().findViewById(R.id.layout_recommend);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        opens(UserRecommendActivity.class, clicked(empty));
        opens(UserRecommendActivity.class, clicked(banner));
        // Moves the main looper's clock on by five seconds so the banner's delayed hide runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
