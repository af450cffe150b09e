/*
 * Plays videos in the two detail players against the test server, driving Robolectric's VideoView
 * shadow by hand. The play helper opens a player, waits for the expected URL and fires the
 * prepared callback. The first test opens the player twice with the one intent taken from "my
 * videos", so the second opening can see a segment joined in between. The second test builds the
 * intent itself and drives the toolbar menu to download and then delete.
 */
package cc.pelvavio.waaa.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.user.VideoActivity;

import static cc.pelvavio.waaa.common.DetailActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chain players, and the download and delete in their menu. The device is Robolectric's VideoView shadow:
 * the test tells it when the media is prepared and when it has played to the end.
 */
public class VideoDetailActivityTest extends AppTestBase {

    /**
     * Looked up afresh on each call, so it reads whichever VideoView the given player holds.
     */
    private static ShadowVideoView device(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.video_view));
    }

    /** Opens the player and lets its video reach the device, prepared. */
    private Activity play(Class<? extends Activity> screen, Intent intent, Video video) throws Exception {
        // setClass changes the passed intent itself, so a caller that reuses it gets the same
        // component again.
        Activity player = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        // The URL reaches the device asynchronously; waiting on it also checks that the player
        // loaded the expected video.
        waitFor(() -> video.v_url.equals(device(player).getVideoURIString()));
        // The shadow does not prepare on its own here, so the prepared callback is fired with a
        // null player.
        device(player).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, device(player).getCurrentVideoState());
        // After prepare, playback has started and the cover image has been hidden.
        assertEquals(View.GONE, player.findViewById(R.id.cover).getVisibility());
        return player;
    }

    @Test
    public void playsFromMyVideosAndJumpsToANewlyJoinedSegment() throws Exception {
        User friend = register("13900000003", "小刚");
        User me = login("13900000002", "小红");
        Video video = createVideo(me, "海边", "夏天");
        RecyclerView mine = Robolectric.buildActivity(VideoActivity.class).setup().get().recyclerView;
        waitForRows(mine, 1);
        row(mine, 0).findViewById(R.id.cover).performClick();
        // The tap on the row's cover starts the player; its intent is kept for both openings
        // below.
        Intent intent = nextStarted();

        video = rendered(video.v_uuid, me.u_uuid);
        Activity player = play(VideoDetailActivity.class, intent, video);
        // A first viewing of an unchanged video shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Playing to the end and closing finishes the player before the same video is opened
        // again.
        device(player).getOnCompletionListener().onCompletion(null);
        player.findViewById(R.id.btn_close).performClick();
        waitFor(player::isFinishing);

        // 小刚 joins the chain, giving the video a second segment.
        call(Waaa.joinSolitaire(null, friend.u_uuid, video.v_uuid, "接龙", "/files/seg/2.jpg",
                null, null, null, null, null));
        video = rendered(video.v_uuid, me.u_uuid);
        player = play(VideoDetailActivity.class, intent, video);
        assertEquals("发现新接龙的视频,已跳转到新接龙位置", ShadowToast.getTextOfLatestToast());
        // The player seeks to the new segment: vs_play_time is in seconds, so a play time of 3
        // would put the position at 3000 ms.
        assertEquals(video.segments[1].vs_play_time * 1000, ((VideoView) player.findViewById(R.id.video_view)).getCurrentPosition());
    }

    @Test
    public void thePlayerWithoutAnimationDownloadsAndDeletesMyVideo() throws Exception {
        User me = login("13900000002", "小红");
        Video video = hostedVideo(me);
        // The list screen stays open so the effect of deleting can be seen in its adapter.
        RecyclerView list = Robolectric.buildActivity(VideoActivity.class).setup().get().recyclerView;
        waitForRows(list, 1);
        // The player is given the uuid, vuuid and url extras directly rather than through a tap on
        // the list.
        Intent intent = new Intent().putExtra("uuid", me.u_uuid).putExtra("vuuid", video.v_uuid)
                .putExtra("url", video.v_cover);
        Activity player = play(VideoDetailNoAnimActivity.class, intent, video);
        Toolbar toolbar = (Toolbar) player.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_download, 0);
        // Once the download is saved, the toast text begins with 已保存到.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("已保存到"));
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        waitForToast("已删除");
        assertEquals(true, player.isFinishing());
        // Deleting closes the player and empties the list opened earlier.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
