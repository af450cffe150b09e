/*
 * Robolectric tests of DetailActivity, whose list has the video header at position 0 and comments
 * after it, plus public static helpers the other screen tests import. Comments are written in a
 * CommentEditActivity started for result. editor builds that activity from the last started
 * intent, and send completes it and hands its result back, so editor must come between the click
 * and send. Server effects are read back through Waaa calls, and every asynchronous step is
 * awaited with waitFor.
 */
package cc.pelvavio.waaa.common;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.Notification;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video's detail page, its comments and the video's actions.
 */
public class DetailActivityTest extends AppTestBase {

    /** The row at position once laid out there, as a user sees it before tapping it. */
    public static View row(final RecyclerView list, final int position) throws Exception {
        // Passes once a holder exists for position, is laid out there and no layout is pending;
        // otherwise it asks the list to scroll there and polls again, so an off-screen row is
        // brought in first.
        waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && holder.getLayoutPosition() == position && !list.isLayoutRequested()) {
                return true;
            }
            list.scrollToPosition(position);
            return false;
        });
        // The wait has returned only with a holder present, so itemView is taken directly.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Passes only on an exact count, so a list that overshoots keeps waiting until waitFor gives
     * up.
     */
    public static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Compares only with the latest toast, so a toast shown afterwards hides the one expected.
     */
    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** My rendered video of a file the server really serves, so that it downloads. */
    public static Video hostedVideo(User me) throws Exception {
        VideoSegment segment = new VideoSegment();
        // The base URL comes from the waaa.server system property; the seed picture stands in as
        // the segment file so a download gets real bytes.
        segment.vs_url = System.getProperty("waaa.server") + "/files/seed/ac-pet.png";
        Video video = call(Waaa.uploadVideoSegmentsCreateNewVideo(me.u_uuid, "海边", "", null, null,
                new String[]{"test"}, new VideoSegment[]{segment}, 1, "夏天"));
        return rendered(video.v_uuid, me.u_uuid);
    }

    private DetailActivity open(Video video) {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("video", video);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Uses the intent the detail screen last started for result, so it must follow the click that
     * opened the editor.
     */
    private CommentEditActivity editor(DetailActivity detail) {
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
    }

    /**
     * After the editor finishes with the success toast, receiveResult delivers its result code to
     * the detail screen the way a return from the editor would.
     */
    private void send(DetailActivity detail, CommentEditActivity editor, String content) throws Exception {
        ((TextView) editor.findViewById(R.id.edittext)).setText(content);
        shadowOf(editor).clickMenuItem(R.id.action_send);
        waitFor(editor::isFinishing);
        assertEquals("回复成功!", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
    }

    /**
     * The comment button on a profile row opens the detail screen, which lists the header and the
     * first 20 comments, opens scrolled to the first comment and loads the other 5 on scrolling.
     * The header's play button starts the VideoView on the video's URL and raises the play count
     * to 1.
     */
    @Test
    public void showsAndPlaysTheVideoAndPagesItsCommentsFromACommentButton() throws Exception {
        User owner = register("13900000001", "阿明");
        User me = login("13900000002", "小红");
        Video video = createVideo(owner, "海边", "夏天");
        rendered(video.v_uuid, null);
        for (int i = 1; i <= 25; i++) {
            // Comments alternate between authors, the owner for even i and me for odd i.
            call(Waaa.addComment(video.v_uuid, i % 2 == 0 ? owner.u_uuid : me.u_uuid, null, "评论" + i));
        }
        Intent profile = new Intent(app, PersonDetailActivity.class).putExtra("uuid", owner.u_uuid);
        RecyclerView videos = Robolectric.buildActivity(PersonDetailActivity.class, profile).setup().get().recyclerView;
        // Two rows: the profile header and the owner's one video.
        waitForRows(videos, 2);
        row(videos, 1).findViewById(R.id.btn_comment).performClick();
        // a fixed order: the first page is in before the page is shown and laid out
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, nextStarted());
        // Only create runs here, so the first page is awaited before start and resume lay the list
        // out.
        RecyclerView list = detail.create().get().recyclerView;
        waitForRows(list, 21);
        detail.start().postCreate(null).resume().postResume().visible();
        settle();
        // Position 1, the newest comment, is the first visible item, so the list opened past the
        // header.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("评论25", text(row(list, 1), R.id.content));
        list.scrollBy(0, 100000);
        waitForRows(list, 26);
        // With 25 comments after the header, the oldest sits last at position 25.
        assertEquals("评论1", text(row(list, 25), R.id.content));

        View header = row(list, 0);
        assertEquals("海边", text(header, R.id.videoname));
        header.findViewById(R.id.btn_play).performClick();
        ShadowVideoView device = shadowOf((VideoView) header.findViewById(R.id.video_view));
        assertEquals(ShadowVideoView.START, device.getCurrentVideoState());
        Video[] seen = new Video[1];
        // The array carries the last fetched video out of the lambda, so its v_url can be compared
        // with the URI the VideoView got.
        waitFor(() -> "1".equals((seen[0] = call(Waaa.getVideoWithSegments(video.v_uuid, null))).v_play_count));
        assertEquals(seen[0].v_url, device.getVideoURIString());
    }

    /**
     * The fab opens the editor for a new comment, which lands under the header. Tapping the
     * friend's comment opens a reply editor, which refuses an empty send, and the reply reaches
     * the friend's notifications.
     */
    @Test
    public void aCommentAndAReplyComeBackIntoTheList() throws Exception {
        User owner = register("13900000001", "阿明");
        User friend = register("13900000003", "小刚");
        login("13900000002", "小红");
        Video video = createVideo(owner, "海边", "夏天");
        call(Waaa.addComment(video.v_uuid, friend.u_uuid, null, "不错"));
        DetailActivity detail = open(video);
        RecyclerView list = detail.recyclerView;
        waitForRows(list, 2);

        detail.findViewById(R.id.fab).performClick();
        send(detail, editor(detail), "好看");
        waitForRows(list, 3);
        // A new comment goes right under the header, pushing the friend's comment to position 2.
        assertEquals("好看", text(row(list, 1), R.id.content));

        row(list, 2).performClick();
        CommentEditActivity reply = editor(detail);
        assertEquals("回复小刚:", ((TextView) reply.findViewById(R.id.edittext)).getHint().toString());
        shadowOf(reply).clickMenuItem(R.id.action_send);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        send(detail, reply, "谢谢");
        waitForRows(list, 4);
        Notification[] notes = call(Waaa.getNotificationList(friend.u_uuid, null, 20));
        assertEquals("谢谢", notes[0].n_content);
    }

    /**
     * Newest first puts my comment at position 1 and the friend's at position 2. As neither author
     * nor owner, a long press on the friend's comment opens no dialog, while mine opens the delete
     * dialog.
     */
    @Test
    public void onlyItsAuthorOrTheVideoOwnerDeletesAComment() throws Exception {
        User owner = register("13900000001", "阿明");
        User friend = register("13900000003", "小刚");
        User me = login("13900000002", "小红");
        Video video = createVideo(owner, "海边", "夏天");
        call(Waaa.addComment(video.v_uuid, friend.u_uuid, null, "不错"));
        call(Waaa.addComment(video.v_uuid, me.u_uuid, null, "我的"));
        RecyclerView list = open(video).recyclerView;
        waitForRows(list, 3);

        row(list, 2).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(row(list, 1).performLongClick()); // consumed, so no reply editor opens on release
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitForToast("删除成功");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("不错", text(row(list, 1), R.id.content));
        assertEquals(1, ((Object[]) call(Waaa.getCommentList(video.v_uuid, 0, 20))).length);
    }

    @Test
    public void aViewerLikesSharesAndFollowsTheAuthor() throws Exception {
        User owner = register("13900000001", "阿明");
        User me = login("13900000002", "小红");
        Video video = call(Waaa.getVideoWithSegments(createVideo(owner, "海边", "夏天").v_uuid, me.u_uuid));
        DetailActivity detail = open(video);
        View header = row(detail.recyclerView, 0);

        header.findViewById(R.id.btn_favorite).performClick();
        waitFor(() -> text(header, R.id.favorite_count).equals("1"));
        header.findViewById(R.id.btn_favorite).performClick();
        waitFor(() -> text(header, R.id.favorite_count).isEmpty());
        header.findViewById(R.id.btn_share).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(video.v_share_url));
        shadowOf(detail).clickMenuItem(R.id.action_follow);
        waitForToast("关注成功");
        Video seen = call(Waaa.getVideoWithSegments(video.v_uuid, me.u_uuid));
        // A like followed by an unlike leaves the like count at 0, while share and follow each
        // leave a mark on the server.
        assertEquals("0", seen.v_like_count);
        assertEquals("1", seen.v_share_count);
        assertEquals(1, (int) seen.isfollowed);
    }

    /**
     * As owner, download saves a non-empty file, and delete finishes the screen and leaves me with
     * no videos on the server.
     */
    @Test
    public void theOwnerDownloadsAndDeletesTheVideo() throws Exception {
        User me = login("13900000002", "小红");
        Video video = hostedVideo(me);
        DetailActivity detail = open(video);
        shadowOf(detail).clickMenuItem(R.id.action_download);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("已保存到"));
        // The toast has a four-character prefix before the path, which substring(4) removes.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(4)).length() > 0);

        shadowOf(detail).clickMenuItem(R.id.action_delete);
        waitForToast("删除成功");
        assertTrue(detail.isFinishing());
        assertEquals(0, ((Object[]) call(Waaa.getUserVideos(me.u_uuid, me.u_uuid, null, 20))).length);
    }
}
