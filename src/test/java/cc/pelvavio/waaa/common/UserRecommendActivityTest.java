/*
 * Drives the recommend screen against the test server. Two users each publish a video, then a
 * third logs in. The screen is checked as it shows 小刚 first, plays his video, follows him and
 * moves on to 阿明. The follow is finally confirmed through the server's follow list rather than on
 * screen.
 */
package cc.pelvavio.waaa.common;

import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.FollowUser;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static cc.pelvavio.waaa.common.DetailActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Recommended users one at a time, with their latest video, follow and next. */
public class UserRecommendActivityTest extends AppTestBase {

    @Test
    public void playsFollowsAndGoesOnToTheNextUser() throws Exception {
        createVideo(register("13900000001", "阿明"), "海边", "夏天");
        User friend = register("13900000003", "小刚");
        Video video = createVideo(friend, "山顶", "夏天");
        User me = login("13900000002", "小红");
        // video is replaced by the copy rendered returns for the viewer, and its v_url is what the
        // play button must hand to the VideoView.
        video = rendered(video.v_uuid, me.u_uuid);
        UserRecommendActivity screen = Robolectric.buildActivity(UserRecommendActivity.class).setup().get();
        View page = screen.findViewById(android.R.id.content);
        // The screen loads asynchronously, so the test waits until the first recommended user, 小刚,
        // is on show.
        waitFor(() -> "小刚".equals(text(page, R.id.nickname)));

        screen.findViewById(R.id.btn_play).performClick();
        ShadowVideoView device = shadowOf((VideoView) screen.findViewById(R.id.video_view));
        assertEquals(video.v_url, device.getVideoURIString());
        assertEquals(ShadowVideoView.START, device.getCurrentVideoState());

        screen.findViewById(R.id.btn_follow).performClick();
        waitForToast("关注成功");
        // Following moves on by itself: once the success toast appears, the next user 阿明 is shown
        // with the play button still visible.
        assertEquals("阿明", text(page, R.id.nickname));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_play).getVisibility());
        screen.findViewById(R.id.btn_next).performClick();
        // 阿明 is the last user, so next only toasts and the page stays on him.
        waitForToast("没有更多啦");
        assertEquals("阿明", text(page, R.id.nickname));
        FollowUser[] followed = call(Waaa.getFollowList(me.u_uuid, me.u_uuid, null, 20));
        // The first entry of the follow list is 小刚, the user followed through the button.
        assertEquals(friend.u_uuid, followed[0].u_uuid);
    }
}
