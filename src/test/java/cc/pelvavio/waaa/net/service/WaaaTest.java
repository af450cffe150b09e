/*
 * Calls Waaa service methods against the test server and checks how results and failures come
 * back. The handler copies the code, message, user and the current thread's looper into reply, and
 * tests poll with waitFor until reply[0] is set. Other results are fetched through the base
 * class's call().
 */
package cc.pelvavio.waaa.net.service;

import android.os.Looper;

import org.junit.Test;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.net.bean.Comment;
import cc.pelvavio.waaa.net.bean.FollowUser;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's net/service calls, sent through the Request replacement, answered by the server
 * replacement.
 */
public class WaaaTest extends AppTestBase {

    /**
     * Slots: 0 code, 1 message, 2 user, 3 looper. A null slot 0 means no reply has arrived yet.
     */
    private final Object[] reply = new Object[4];

    private final Waaa.OnGetUserHandler handler = new Waaa.OnGetUserHandler() {
        @Override
        public void onGetUser(int reqcode, String reqmsg, User result) {
            reply[0] = reqcode;
            reply[1] = reqmsg;
            reply[2] = result;
            // Recording the looper lets the test prove the callback ran on the main thread.
            reply[3] = Looper.myLooper();
        }
    };

    @Test
    public void replyReachesTheHandlerOnTheMainThreadWithItsData() throws Exception {
        User me = register("13800000001", "小明");
        Waaa.getUser(me.u_uuid, me.u_uuid).onResult(handler);
        waitFor(() -> reply[0] != null);
        assertEquals(0, reply[0]);
        assertEquals("小明", ((User) reply[2]).u_nickname);
        assertSame(Looper.getMainLooper(), reply[3]);
    }

    @Test
    public void failureReachesTheHandlerWithANonZeroCode() throws Exception {
        // An unknown uuid gets a server refusal: a non-zero code and no user.
        Waaa.getUser("nobody", null).onResult(handler);
        waitFor(() -> reply[0] != null);
        assertNotEquals(0, reply[0]);
        assertNull(reply[2]);

        server.stop();
        // Slot 0 is cleared so waitFor waits for the second reply rather than seeing the first.
        reply[0] = null;
        Waaa.getUser("nobody", null).onResult(handler);
        waitFor(() -> reply[0] != null);
        // With the server stopped, the code is -1 with the network failure message, which tells a
        // transport failure apart from a server refusal.
        assertEquals(-1, reply[0]);
        assertEquals("网络连接失败", reply[1]);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        User registered = register("13800000002", "小红");
        // Logging in with secret1 returns the registered uuid, so register() sets that password.
        User logged = call(Waaa.phoneNumLogin("13800000002", "secret1"));
        assertEquals(registered.u_uuid, logged.u_uuid);

        Waaa.phoneNumLogin("13800000002", "wrong1").onResult((code, msg, user) -> {
            reply[0] = code;
            reply[1] = msg;
        }).holdListener();
        waitFor(() -> reply[0] != null);
        // A wrong password gets a non-zero code and a non-empty message.
        assertNotEquals(0, reply[0]);
        assertTrue(((String) reply[1]).length() > 0);
    }

    @Test
    public void followThenListFollowsAndCommentThenListComments() throws Exception {
        User me = register("13800000003", "甲");
        User other = register("13800000004", "乙");
        call(Waaa.followUser(me.u_uuid, other.u_uuid));
        FollowUser[] follows = call(Waaa.getFollowList(me.u_uuid, me.u_uuid, 0, 20));
        assertEquals(1, follows.length);
        assertEquals(other.u_uuid, follows[0].u_uuid);

        Video video = createVideo(other, "海边", null);
        call(Waaa.addComment(video.v_uuid, me.u_uuid, null, "第一条"));
        call(Waaa.addComment(video.v_uuid, me.u_uuid, null, "第二条"));
        Comment[] comments = call(Waaa.getCommentList(video.v_uuid, 0, 20));
        assertEquals(2, comments.length);
        // The list holds both comments, newest first.
        assertEquals("第二条", comments[0].c_content);
    }
}
