/*
 * Checks the user search screen, whose pager holds tags on page 0 and users on page 1, using the
 * helpers from SearchActivityTest. Another user holds two tags that contain the query. The search
 * then lists three tag rows, and the first row's add button adds and then removes that tag, each
 * step confirmed through the server.
 */
package cc.pelvavio.waaa.system;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.TagVideoActivity;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;

import static cc.pelvavio.waaa.search.SearchActivityTest.page;
import static cc.pelvavio.waaa.search.SearchActivityTest.search;
import static cc.pelvavio.waaa.search.SearchActivityTest.text;
import static org.junit.Assert.assertEquals;

public class UserSearchActivityTest extends AppTestBase {

    @Test
    public void searchListsTagsToAddAndRemoveAndUsers() throws Exception {
        User me = login("13800000001", "小明");
        User other = register("13800000002", "旅行家");
        call(Waaa.addUserTag(other.u_uuid, "旅行摄影"));
        call(Waaa.addUserTag(other.u_uuid, "旅行日志"));
        UserSearchActivity activity = Robolectric.buildActivity(UserSearchActivity.class).setup().get();

        search(activity, "旅行");
        RecyclerView tags = page(activity, 0);
        // There are three rows: the query itself as row 0, plus the other user's two tags.
        assertEquals(3, tags.getAdapter().getItemCount());
        View travel = tags.getChildAt(0);
        // The test never added this tag, so its button starts in the add state.
        assertEquals("旅行", text(travel, R.id.tag));
        assertEquals("旅行家", text(page(activity, 1).getChildAt(0), R.id.nickname));

        travel.findViewById(R.id.add).performClick();
        waitFor(() -> "删除".equals(text(travel, R.id.add)));
        Tag[] mine = call(Waaa.getUserTag(me.u_uuid, me.u_uuid, null, 20));
        assertEquals("旅行", mine[0].t_tag);
        travel.findViewById(R.id.add).performClick();
        waitFor(() -> "添加".equals(text(travel, R.id.add)));
        assertEquals(0, ((Tag[]) call(Waaa.getUserTag(me.u_uuid, me.u_uuid, null, 20))).length);

        tags.getChildAt(2).performClick();
        Intent next = nextStarted();
        assertEquals(TagVideoActivity.class.getName(), next.getComponent().getClassName());
        // The started intent's "tag" extra must match the row's label exactly.
        assertEquals(text(tags.getChildAt(2), R.id.tag), next.getStringExtra("tag"));
    }
}
