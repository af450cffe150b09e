/*
 * Tests ActivityDetailActivity and ChannelActivity against the server replacement. Videos are
 * created with themes, and each page must list only the videos of its theme or channel, in the
 * order asserted. The activity page must also send taps on its header link, a row, the row's join
 * area and the floating button to their screens. It must stop its refresh spinner when a refresh
 * fails.
 */
package cc.pelvavio.waaa.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.common.WebActivity;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.home.ScreenTest;
import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The pages of an activity (ActivityDetailActivity) and of a channel (ChannelActivity). */
public class ActivityDetailActivityTest extends ScreenTest {

    @Test
    public void activityListsItsVideosAndStartsCreatingWithItsTheme() throws Exception {
        login("13800000001", "我");
        User a = register("13800000002", "甲");
        createVideo(a, "旅行一", "旅行日记");
        createVideo(a, "美食", "美食接龙");
        createVideo(a, "旅行二", "旅行日记");
        // The test relies on the first activity the server returns being the one whose theme
        // matches two of the three videos. The title assertion below confirms it.
        Activity travel = ((Activity[]) call(Waaa.getActivity(null, 20)))[0];
        ActivityDetailActivity page = open(ActivityDetailActivity.class, new Intent().putExtra("activity", travel)).get();
        assertEquals("旅行日记", page.getSupportActionBar().getTitle());
        RecyclerView list = page.recyclerView;
        // The 美食接龙 video is not counted, so the page lists only its own theme's videos.
        waitFor(() -> list.getAdapter().getItemCount() == 3); // the header and two videos
        View row = row(list, 1);
        // Row 1, the first video after the header, is the later-created 旅行二, so newer videos come
        // first.
        assertEquals("旅行二", text(row, R.id.tv_title));

        // The header's detail link opens a web page at the activity's ac_web_url.
        Intent intent = opens(WebActivity.class, clicked(row(list, 0).findViewById(R.id.activity_detail)));
        assertEquals(travel.ac_web_url, intent.getStringExtra("url"));
        opens(DetailActivity.class, clicked(row));
        // The row's join area and the floating button both open the element chooser. Only the
        // button's intent is checked for the theme.
        opens(ElementChooserSingleActivity.class, clicked(row.findViewById(R.id.layout_join)));
        intent = opens(ElementChooserSingleActivity.class, clicked(page.findViewById(R.id.fab)));
        assertEquals("旅行日记", intent.getStringExtra("theme"));

        // a pull to refresh that fails stops its spinner
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_layout);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // the first load's spinner is posted
        // With the server stopped, the next request fails. The spinner is switched on by hand, as
        // a pull would do, and onRefresh must show the failure toast and switch it off.
        server.stop();
        swipe.setRefreshing(true);
        page.onRefresh();
        toast("网络连接失败");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void channelListsTheVideosOfItsThemes() throws Exception {
        login("13800000001", "我");
        User a = register("13800000002", "甲");
        createVideo(a, "校园一", "校园");
        createVideo(a, "搞笑一", "搞笑");
        createVideo(a, "毕业", "毕业季");
        // The channel id and title arrive as extras, and the title becomes the action bar's.
        Intent intent = new Intent().putExtra("channelId", "ch-campus").putExtra("channelTitle", "校园");
        ChannelActivity channel = open(ChannelActivity.class, intent).get();
        assertEquals("校园", channel.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.recycler);
        // Only 毕业 and 校园一 are listed, so this channel takes in more than one theme and leaves 搞笑一
        // out. The later-created video comes first.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("毕业", text(row(list, 0), R.id.videoname));
        assertEquals("校园一", text(row(list, 1), R.id.videoname));
    }
}
