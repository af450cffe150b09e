/*
 * Robolectric tests of CommentActivity, opened on a video by its uuid and its owner's uuid,
 * sending comments through its edit text and send button. The last test also covers the length
 * limit of CommentEditActivity. Rows, text and waits come from the static helpers of
 * DetailActivityTest, and server state is checked through Waaa calls.
 */
package cc.pelvavio.waaa.common;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.Notification;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static cc.pelvavio.waaa.common.DetailActivityTest.*;
import static org.junit.Assert.assertEquals;

/** The comment screen of the older rows, and the length checks of both comment editors. */
public class CommentActivityTest extends AppTestBase {

    /**
     * setup runs the whole lifecycle up to resumed, so the first page of comments starts loading
     * before the test looks.
     */
    private CommentActivity open(Video video) {
        Intent intent = new Intent(app, CommentActivity.class).putExtra("videoUuid", video.v_uuid)
                .putExtra("hostUuid", video.u_uuid);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private void send(CommentActivity screen, String content) {
        ((EditText) screen.findViewById(R.id.edittext)).setText(content);
        screen.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void listsPagesSendsAndRepliesToComments() throws Exception {
        User owner = register("13900000001", "阿明");
        User friend = register("13900000003", "小刚");
        login("13900000002", "小红");
        Video video = createVideo(owner, "海边", "夏天");
        // 25 comments make two pages: 20 rows load first, and scrolling to the end fetches the
        // remaining 5.
        for (int i = 1; i <= 25; i++) {
            call(Waaa.addComment(video.v_uuid, friend.u_uuid, null, "评论" + i));
        }
        CommentActivity screen = open(video);
        RecyclerView list = screen.recyclerView;
        waitForRows(list, 20);
        list.scrollBy(0, 100000);
        waitForRows(list, 25);

        send(screen, "好看");
        waitForToast("评论成功");
        waitForRows(list, 26);
        // A sent comment is inserted at the top, at position 0.
        assertEquals("好看", text(row(list, 0), R.id.content));

        // Tapping a comment makes the next send a reply to its author, shown in the hint; the
        // reply then reaches that author as their newest notification.
        row(list, 1).performClick();
        EditText input = (EditText) screen.findViewById(R.id.edittext);
        assertEquals("回复 小刚:", input.getHint().toString());
        send(screen, "谢谢");
        waitForRows(list, 27);
        Notification[] notes = call(Waaa.getNotificationList(friend.u_uuid, null, 20));
        assertEquals("谢谢", notes[0].n_content);
    }

    @Test
    public void theVideoOwnerDeletesAGuestsComment() throws Exception {
        User friend = register("13900000003", "小刚");
        User me = login("13900000002", "小红");
        Video video = createVideo(me, "海边", "夏天");
        call(Waaa.addComment(video.v_uuid, friend.u_uuid, null, "不错"));
        CommentActivity screen = open(video);
        RecyclerView list = screen.recyclerView;
        waitForRows(list, 1);
        // As video owner, a long click on a guest's comment opens the delete dialog; deleting
        // empties both the list and the server's comment list.
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitForToast("删除成功");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, ((Object[]) call(Waaa.getCommentList(video.v_uuid, 0, 20))).length);
    }

    @Test
    public void bothEditorsHoldCommentsTo140() throws Exception {
        User me = login("13900000002", "小红");
        Video video = createVideo(me, "海边", "夏天");
        CommentEditActivity editor = Robolectric.buildActivity(CommentEditActivity.class,
                new Intent(app, CommentEditActivity.class).putExtra("videoUuid", video.v_uuid)).setup().get();
        EditText input = (EditText) editor.findViewById(R.id.edittext);
        // typed at the cursor: an ASCII character counts half
        input.getText().insert(input.getSelectionStart(), new String(new char[300]).replace('\0', 'a'));
        // 280 ASCII characters fill the 140 limit, so the rest of the 300 are dropped.
        assertEquals(280, input.length());
        assertEquals("140/140", ((TextView) editor.findViewById(R.id.character_limit)).getText().toString());

        CommentActivity screen = open(video);
        // 141 full-width characters and a lone space are each refused with a toast, so neither is
        // sent.
        send(screen, new String(new char[141]).replace('\0', '字'));
        assertEquals("不能超过140个字符哦", ShadowToast.getTextOfLatestToast());
        send(screen, " ");
        assertEquals("评论不能为空哦", ShadowToast.getTextOfLatestToast());
    }
}
