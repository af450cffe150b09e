/*
 * Checks the notification screen against notifications that the server creates for a follow, a
 * like, a comment, a chain join and two direct posts. open builds the activity and waits for the
 * first page; tap clicks a row or one of its children and returns the intent started next. That
 * intent is null when the click started nothing. The first test checks the count, the order, and
 * where each row type leads. The second checks paging by 20 on scroll, and that refresh goes back
 * to a single page.
 */
package cc.pelvavio.waaa.system;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.common.WebActivity;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static cc.pelvavio.waaa.search.SearchActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NotificationActivityTest extends AppTestBase {

    private RecyclerView open() throws Exception {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        // The list loads over the network after setup, so this waits for at least one row. A user
        // with no notifications could therefore never be opened with this helper.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle();
        return list;
    }

    private Intent tap(RecyclerView list, int row, int id) throws Exception {
        // findViewByPosition returns null for a position that has no laid-out view, so the row is
        // scrolled into view and settled before the lookup.
        list.scrollToPosition(row);
        settle();
        View view = list.getLayoutManager().findViewByPosition(row);
        (id == 0 ? view : view.findViewById(id)).performClick();
        return nextStarted();
    }

    @Test
    public void listsMyNotificationsAndEachRowOpensWhatItsTypeNames() throws Exception {
        User me = login("13800000001", "小明");
        User fan = register("13800000002", "海豚");
        Video video = createVideo(me, "海边日落", "");
        // The list has no layout for this type. As the oldest notification it ends up in the last
        // row, index 5.
        call(Waaa.addNotifications(me.u_uuid, "system", "一种列表不认识的通知", null, null, null));
        call(Waaa.followUser(fan.u_uuid, me.u_uuid));
        call(Waaa.likeVideo(video.v_uuid, fan.u_uuid));
        call(Waaa.addComment(video.v_uuid, fan.u_uuid, null, "好看"));
        // The join notifies the video's owner, and its row shows the joining user's nickname,
        // which row 1 checks below.
        call(Waaa.joinSolitaire("seg-2", fan.u_uuid, video.v_uuid, "接一段", "/files/seg/2.jpg", "/files/seg/2.jpg",
                null, null, null, null));
        // The URL points at a page served by the test server; the web row must hand it unchanged
        // to WebActivity as "url".
        String page = server.getBaseUrl() + "/files/seed/ac-travel.html";
        call(Waaa.addNotifications(me.u_uuid, "web", "旅行日记开始了", null, null, page));

        RecyclerView list = open();
        // There is one row per call above, newest first: the web post, the chain join, the
        // comment, the like, the follow, then the first system post.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("旅行日记开始了", text(list.getChildAt(0), R.id.content));
        assertEquals("海豚", text(list.getChildAt(1), R.id.nickname));
        assertEquals("好看", text(list.getChildAt(2), R.id.content));

        Intent web = tap(list, 0, 0);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        Intent chain = tap(list, 1, 0);
        assertEquals(LinkActivity.class.getName(), chain.getComponent().getClassName());
        assertEquals(video.v_uuid, ((Video) chain.getSerializableExtra("video")).v_uuid);
        Intent detail = tap(list, 2, 0);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(video.v_uuid, ((Video) detail.getSerializableExtra("video")).v_uuid);
        // Only the comment row sets isFromComment. The false default here makes a missing extra
        // fail the check.
        assertTrue(detail.getBooleanExtra("isFromComment", false));
        // Clicking the avatar inside the comment row opens the commenter's profile instead of the
        // video.
        assertEquals(fan.u_uuid, tap(list, 2, R.id.avatar).getStringExtra("uuid"));
        assertNull(tap(list, 3, 0)); // a like's row opens nothing (its onClick stops after the lookup)
        Intent profile = tap(list, 4, 0);
        assertEquals(PersonDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan.u_uuid, profile.getStringExtra("uuid"));
        assertNull(tap(list, 5, 0)); // the unknown type's row is empty and opens nothing
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndRefreshStartsOver() throws Exception {
        User me = login("13800000001", "小明");
        User fan = register("13800000002", "海豚");
        Video video = createVideo(me, "海边日落", "");
        // Each comment notifies the video's owner, which gives 25 notifications against a first
        // page of 20.
        for (int i = 1; i <= 25; i++) {
            call(Waaa.addComment(video.v_uuid, fan.u_uuid, null, "评论" + i));
        }
        RecyclerView list = open();
        assertEquals(20, list.getAdapter().getItemCount());

        list.scrollToPosition(19);
        settle();
        // Scrolling past the last of the 20 rows triggers the next-page request, which brings the
        // other 5 rows for a total of 25.
        list.scrollBy(0, 1000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        settle();
        // Rows are newest first, so the first comment posted sits at the last position, 24.
        assertEquals("评论1", text(list.getLayoutManager().findViewByPosition(24), R.id.content));

        NotificationActivity activity = (NotificationActivity) list.getContext();
        // The list's context is the activity, and onRefresh is called directly instead of through
        // a swipe. The list must reload from the start and drop back to one page of 20.
        activity.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }
}
