/*
 * Robolectric tests drive the video card rows of the followed feed, a tag list and a profile
 * through real clicks. They check each result both on screen and on the server, through Waaa calls
 * wrapped in call. Each test first builds its data with the ScreenTest helpers, then opens a
 * screen and takes a laid-out row with row. It then clicks the row's buttons, its toolbar menu or
 * its avatar strip. Effects that arrive asynchronously are awaited with waitFor polling a
 * condition rather than asserted at once.
 */
package cc.pelvavio.waaa.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.malmstein.fenster.view.FensterVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.common.TagVideoActivity;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.home.FollowedFragment;
import cc.pelvavio.waaa.home.ScreenTest;
import cc.pelvavio.waaa.link.LinkActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The video card of every FindRecyclerAdapter list, shown here in the followed feed and a tag's list. */
public class FindRecyclerAdapterTest extends ScreenTest {

    /**
     * Inline play: a click on play starts the FensterVideoView inside the row's player container,
     * hides the button and makes the server's play count reach 1. Pausing and stopping the main
     * screen must bring the button back and empty the container.
     */
    @Test
    public void playsInlineCountingThePlayAndStopsWhenLeft() throws Exception {
        rendered(following("甲1").v_uuid, null);
        FollowedFragment feed = feed(openMain(), 1);
        Video video = feed.videoList.get(0);
        // ShadowMediaPlayer only plays a data source it has media info for, so the video's exact
        // URL is registered as a 3000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.v_url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View row = row(feed.recyclerView, 0);
        row.findViewById(R.id.btn_play).performClick();
        settle();
        ViewGroup player = (ViewGroup) row.findViewById(R.id.sl_player);
        assertTrue(((FensterVideoView) player.findViewById(R.id.video_view)).isPlaying());
        assertEquals(View.GONE, row.findViewById(R.id.btn_play).getVisibility());
        // The play count is a string, so it is compared with "1", and it is polled because the
        // count is reported after playback starts.
        waitFor(() -> "1".equals(((Video) call(Waaa.getVideoWithSegments(video.v_uuid, me.u_uuid))).v_play_count));

        mainScreen.pause().stop(); // leaving the screen
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_play).getVisibility());
        // No children in the container shows the video view was taken out, not merely paused.
        assertEquals(0, player.getChildCount());
        mainScreen.destroy();
    }

    /**
     * Liking fills the count and turns the heart red, and unliking empties it and turns it dark. A
     * like made on the server behind the row's back makes the next click answer with a toast and
     * leaves the count empty.
     */
    @Test
    public void likeAndUnlikeMoveTheCount() throws Exception {
        following("甲1");
        FollowedFragment feed = feed(openMain(), 1);
        View row = row(feed.recyclerView, 0);
        ImageView heart = (ImageView) row.findViewById(R.id.btn_favorite);
        TextView count = (TextView) row.findViewById(R.id.favorite_count);
        String vuuid = feed.videoList.get(0).v_uuid;
        // A zero count is shown as empty text rather than "0", so every zero check here compares
        // with "".
        assertEquals("", count.getText().toString());
        heart.performClick();
        waitFor(() -> count.getText().toString().equals("1"));
        // getCreatedFromResId names the drawable resource the heart now shows, which is how the
        // liked state is read off the ImageView.
        assertEquals(R.drawable.ic_favorite_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals("1", ((Video) call(Waaa.getVideoWithSegments(vuuid, me.u_uuid))).v_like_count);
        heart.performClick();
        waitFor(() -> count.getText().toString().isEmpty());
        assertEquals(R.drawable.ic_favorite_dark, shadowOf(heart.getDrawable()).getCreatedFromResId());

        call(Waaa.likeVideo(vuuid, me.u_uuid)); // liked meanwhile from another device
        heart.performClick();
        toast("已经赞过了");
        assertEquals("", count.getText().toString());
    }

    @Test
    public void commentShareJoinAndAvatarsOpenTheirScreens() throws Exception {
        following("甲1");
        FollowedFragment feed = feed(openMain(), 1);
        User b = register("13800000003", "乙");
        Video video = feed.videoList.get(0);
        call(Waaa.joinSolitaire(null, b.u_uuid, video.v_uuid, "乙来了", "/files/seg/b.jpg", "/files/seg/b.jpg", "", "", "", ""));
        // onRefresh is called directly so the feed reloads the video with its new segment; the
        // wait then sees segments.length go from 1 to 2.
        feed.onRefresh();
        waitFor(() -> feed.videoList.get(0).segments.length == 2);
        View row = row(feed.recyclerView, 0);
        assertEquals("共2人参与", text(row, R.id.btn_link));

        Intent intent = opens(DetailActivity.class, clicked(row.findViewById(R.id.btn_comment)));
        assertTrue(intent.getBooleanExtra("isFromComment", false));
        // Share starts a chooser, so the text sits in the inner intent under EXTRA_INTENT; the
        // text is also the assert's message, so a failure prints it.
        intent = clicked(row.findViewById(R.id.btn_share));
        String text = ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(video.v_share_url));
        intent = opens(LinkActivity.class, clicked(row.findViewById(R.id.btn_link)));
        assertEquals(video.v_uuid, ((Video) intent.getSerializableExtra("video")).v_uuid);
        intent = opens(PersonDetailActivity.class, clicked(row.findViewById(R.id.avatar)));
        assertEquals(a.u_uuid, intent.getStringExtra("uuid"));

        RecyclerView strip = (RecyclerView) row.findViewById(R.id.recycler_avatar);
        assertEquals(3, strip.getAdapter().getItemCount()); // two people and the join cell
        // Position 1 of the strip holds the person who joined, so its click carries that user's
        // uuid.
        assertEquals(b.u_uuid, clicked(strip.getChildAt(1)).getStringExtra("uuid"));
        // The last cell, after the two people, opens the element chooser to join this video by its
        // uuid.
        intent = opens(ElementChooserSingleActivity.class, clicked(strip.getChildAt(2)));
        assertEquals(video.v_uuid, intent.getStringExtra("vuuid"));
    }

    /**
     * row scrolls to position and waits for layout first, so the toolbar and its menu exist when
     * read.
     */
    private static android.view.Menu rowMenu(RecyclerView list, int position) throws Exception {
        return ((Toolbar) row(list, position).findViewById(R.id.toolbar)).getMenu();
    }

    private static String follow(RecyclerView list, int position) throws Exception {
        return rowMenu(list, position).findItem(R.id.action_follow).getTitle().toString();
    }

    private int follows() throws Exception {
        Object[] list = call(Waaa.getFollowList(me.u_uuid, me.u_uuid, 0, 20));
        return list.length;
    }

    /**
     * Two videos of one author start followed; unfollowing from row 1's menu must flip the title
     * on both rows, and following from row 0 flips row 1 back. The server's follow count confirms
     * each step, going 0 then 1.
     */
    @Test
    public void followMenuFollowsEveryRowOfTheAuthor() throws Exception {
        following("甲1", "甲2");
        RecyclerView list = feed(openMain(), 2).recyclerView;
        assertEquals("取消关注", follow(list, 1));
        rowMenu(list, 1).performIdentifierAction(R.id.action_follow, 0);
        toast("已取消关注");
        assertEquals(0, follows());
        assertEquals("关注", follow(list, 0));
        assertEquals("关注", follow(list, 1));

        rowMenu(list, 0).performIdentifierAction(R.id.action_follow, 0);
        toast("关注成功");
        assertEquals(1, follows());
        assertEquals("取消关注", follow(list, 1));
    }

    @Test
    public void rowMenuDeletesMyVideoFromEveryListAndDownloads() throws Exception {
        me = login("13800000001", "我");
        VideoSegment hosted = new VideoSegment(); // a file the server really serves, to download
        hosted.vs_url = server.getBaseUrl() + "/files/seed/ac-pet.png";
        // The other author's video uses the hosted picture as its segment and the tag "test", so
        // the tag list reaches three rows together with my two videos.
        Video other = call(Waaa.uploadVideoSegmentsCreateNewVideo(register("13800000002", "甲").u_uuid, "甲的", "",
                hosted.vs_url, null, new String[]{"test"}, new VideoSegment[]{hosted}, 1, ""));
        createVideo(me, "我的一", "");
        Video mine = createVideo(me, "我的二", "");
        rendered(other.v_uuid, null);
        RecyclerView tagList = (RecyclerView) open(TagVideoActivity.class, new Intent().putExtra("tag", "test"))
                .get().findViewById(R.id.recycler);
        RecyclerView profile = (RecyclerView) open(PersonDetailActivity.class, new Intent().putExtra("uuid", me.u_uuid))
                .get().findViewById(R.id.recycler);
        // The profile's row count is read only once the tag list has loaded, and only its drop by
        // one is checked afterwards.
        waitFor(() -> tagList.getAdapter().getItemCount() == 3);
        int profileRows = profile.getAdapter().getItemCount();

        // Row 0 is the newest video, my second one, which the server query below confirms is gone
        // after the confirm dialog's OK.
        rowMenu(tagList, 0).performIdentifierAction(R.id.action_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        toast("已删除");
        assertEquals(2, tagList.getAdapter().getItemCount());
        assertEquals(profileRows - 1, profile.getAdapter().getItemCount());
        assertEquals(0, ((Video[]) call(Waaa.getVideosByUuids(new String[]{mine.v_uuid}, me.u_uuid))).length);

        // After the delete, row 1 holds the other author's video, the one whose file the server
        // really serves.
        assertEquals("甲的", text(row(tagList, 1), R.id.videoname));
        rowMenu(tagList, 1).performIdentifierAction(R.id.action_download, 0);
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("已保存到"));
        // The toast is a four-character prefix followed by the path, so substring(4) leaves the
        // saved file's path.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(4)).length() > 0);
    }
}
