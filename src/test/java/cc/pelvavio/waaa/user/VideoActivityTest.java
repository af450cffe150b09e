/*
 * Checks the logged-in user's video list. 22 videos load as 20 plus 2, and each button on the
 * newest row is tapped in turn: like, comment, link, avatar, first tag and share. Each tap checks
 * the count or the intent it produces. The video uuid that the link button hands on is then used
 * to confirm the like on the server.
 */
package cc.pelvavio.waaa.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.CommentActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static cc.pelvavio.waaa.common.DetailActivityTest.*;
import static org.junit.Assert.assertEquals;

/** My videos, paged by v_id, with the actions of each row. */
public class VideoActivityTest extends AppTestBase {

    @Test
    public void pagesMyVideosAndOffersTheRowActions() throws Exception {
        User me = login("13900000002", "小红");
        for (int i = 1; i <= 22; i++) {
            createVideo(me, "视频" + i, "夏天");
        }
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class).setup().get();
        RecyclerView list = screen.recyclerView;
        waitForRows(list, 20);
        list.scrollBy(0, 1000000);
        waitForRows(list, 22);
        settle(); // the empty page the list asks for at its end comes in before a tap

        View first = row(list, 0);
        // Videos are newest first, so the last one created is at row 0.
        assertEquals("视频22", text(first, R.id.description));
        first.findViewById(R.id.btn_favorite).performClick();
        // The like completes asynchronously, so the test waits for the row's count label to read
        // 1.
        waitFor(() -> text(first, R.id.favorite_count).equals("1"));
        first.findViewById(R.id.btn_comment).performClick();
        Intent comment = nextStarted();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(me.u_uuid, comment.getStringExtra("hostUuid"));
        first.findViewById(R.id.btn_link).performClick();
        // The link screen's "vuuid" extra is kept for the server check at the end.
        String vuuid = nextStarted().getStringExtra("vuuid");
        first.findViewById(R.id.avatar).performClick();
        assertEquals(me.u_uuid, nextStarted().getStringExtra("uuid"));
        ((ViewGroup) first.findViewById(R.id.tag_group)).getChildAt(0).performClick();
        assertEquals("test", nextStarted().getStringExtra("tag"));
        first.findViewById(R.id.btn_share).performClick();
        // Share wraps its intent in a system chooser, so only the chooser action is checked.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // The server returns the like count as a string.
        assertEquals("1", ((Video) call(Waaa.getVideoWithSegments(vuuid, me.u_uuid))).v_like_count);
    }
}
