/*
 * Checks the fans and followed lists, which load the host user's list from the server in pages of
 * 20. They use DetailActivityTest's row, text, waitForRows and waitForToast helpers. The first
 * test pages through 22 fans and follows one back. The second unfollows every followed user until
 * the empty view appears and leads to recommendations. The third shows that unfollowing in one's
 * own list also removes rows from another user's lists that are already open.
 */
package cc.pelvavio.waaa.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.UserRecommendActivity;
import cc.pelvavio.waaa.net.bean.FollowUser;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;

import static cc.pelvavio.waaa.common.DetailActivityTest.*;
import static org.junit.Assert.assertEquals;

/** My fans and the users I follow, paged by user id, with follow and unfollow on each row. */
public class FansAndFollowedActivityTest extends AppTestBase {

    @Test
    public void pagesMyFansAndFollowsOneBack() throws Exception {
        User me = login("13900000002", "小红");
        for (int i = 10; i < 32; i++) {
            // Values of i from 10 to 31 make 22 fans, and the two-digit suffix gives each a
            // distinct phone number.
            User fan = register("139000000" + i, "粉丝" + i);
            call(Waaa.followUser(fan.u_uuid, me.u_uuid));
        }
        Intent intent = new Intent(app, FansActivity.class).putExtra("hostUuid", me.u_uuid);
        FansActivity screen = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        RecyclerView list = screen.recyclerView;
        waitForRows(list, 20);
        list.scrollBy(0, 100000);
        // A long scroll reaches the end of the first 20 rows and loads the remaining 2.
        waitForRows(list, 22);
        settle(); // the empty page the list asks for at its end comes in before a tap

        // The newest fan is at row 0.
        assertEquals("粉丝31", text(row(list, 0), R.id.nickname));
        row(list, 0).findViewById(R.id.follow_state).performClick();
        waitForToast("关注成功");
        assertEquals("取消关注", text(row(list, 0), R.id.follow_state));
        FollowUser[] followed = call(Waaa.getFollowList(me.u_uuid, me.u_uuid, null, 20));
        // Following a fan back puts that user first in the logged-in user's follow list on the
        // server.
        assertEquals("粉丝31", followed[0].u_nickname);
    }

    @Test
    public void unfollowedUsersLeaveMyListUntilItShowsTheRecommendation() throws Exception {
        User me = login("13900000002", "小红");
        User owner = register("13900000001", "阿明");
        call(Waaa.followUser(me.u_uuid, owner.u_uuid));
        call(Waaa.followUser(me.u_uuid, register("13900000003", "小刚").u_uuid));
        Intent intent = new Intent(app, FollowedActivity.class).putExtra("hostUuid", me.u_uuid);
        FollowedActivity screen = Robolectric.buildActivity(FollowedActivity.class, intent).setup().get();
        RecyclerView list = screen.recyclerView;
        waitForRows(list, 2);
        // The owner was registered before the other followed user, so the owner sits in row 1. A
        // row tap opens that user's profile by uuid.
        row(list, 1).performClick();
        assertEquals(owner.u_uuid, nextStarted().getStringExtra("uuid"));

        for (int left = 1; left >= 0; left--) {
            row(list, 0).findViewById(R.id.follow_state).performClick();
            waitForToast("已取消关注");
            // An unfollowed row leaves the list instead of only changing its label, so the count
            // falls from 2 to 1 and then to 0.
            waitForRows(list, left);
        }
        View empty = screen.findViewById(R.id.default_layout);
        // With no rows left, the list shows default_layout, and tapping it opens the
        // recommendation screen.
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        assertEquals(UserRecommendActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, ((FollowUser[]) call(Waaa.getFollowList(me.u_uuid, me.u_uuid, null, 20))).length);
    }

    @Test
    public void aUserIUnfollowLeavesTheRowsOfAnotherUsersListsToo() throws Exception {
        User other = register("13900000001", "阿明");
        User me = login("13900000002", "小红");
        call(Waaa.followUser(register("13900000004", "小李").u_uuid, other.u_uuid));
        User friend = register("13900000003", "小刚"); // the newest user, so the first row of the lists
        call(Waaa.followUser(friend.u_uuid, other.u_uuid));
        // The other user's fans are now the first helper user and the friend, and the users it
        // follows are the logged-in user and the friend.
        call(Waaa.followUser(other.u_uuid, me.u_uuid));
        call(Waaa.followUser(other.u_uuid, friend.u_uuid));
        call(Waaa.followUser(me.u_uuid, friend.u_uuid));
        Intent intent = new Intent(app, FansActivity.class).putExtra("hostUuid", other.u_uuid);
        RecyclerView fans = Robolectric.buildActivity(FansActivity.class, intent).setup().get().recyclerView;
        intent = new Intent(app, FollowedActivity.class).putExtra("hostUuid", other.u_uuid);
        RecyclerView followed = Robolectric.buildActivity(FollowedActivity.class, intent).setup().get().recyclerView;
        waitForRows(fans, 2);
        waitForRows(followed, 2);
        // Both of the other user's lists are fully loaded and settled before the unfollow, so the
        // drop to one row below comes from the unfollow alone.
        settle();

        intent = new Intent(app, FollowedActivity.class).putExtra("hostUuid", me.u_uuid);
        RecyclerView mine = Robolectric.buildActivity(FollowedActivity.class, intent).setup().get().recyclerView;
        waitForRows(mine, 1);
        row(mine, 0).findViewById(R.id.follow_state).performClick();
        waitForToast("已取消关注");
        // The count is taken from laid-out child views. Each of the other user's lists must lose
        // the friend's row, and the fans list is left with the first helper user.
        waitFor(() -> fans.getChildCount() == 1 && followed.getChildCount() == 1);
        assertEquals("小李", text(fans.getChildAt(0), R.id.nickname));
    }
}
