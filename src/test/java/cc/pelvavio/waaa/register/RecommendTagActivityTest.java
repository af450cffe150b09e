/*
 * Tests the tag recommendation step reached through GuideActivity's "gotoRecommend" action. It
 * waits for at least six listed tags, then checks that done is refused while the user has no tag.
 * Each row's label toggles between its add and delete texts as the tag is added on the server and
 * removed again. Done with one tag left opens MainActivity and finishes. tagsOf reads the user's
 * tag names back from the server to confirm each change.
 */
package cc.pelvavio.waaa.register;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.GuideActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendTagActivityTest extends AppTestBase {

    private static List<String> tagsOf(User user) throws Exception {
        List<String> tags = new ArrayList<>();
        for (Tag t : (Tag[]) call(Waaa.getUserTag(user.u_uuid, user.u_uuid, null, 50))) {
            tags.add(t.t_tag);
        }
        return tags;
    }

    @Test
    public void listsTheDefaultTagsAndAddsOrRemovesThemForTheUser() throws Exception {
        User me = login("13800000031", "小米");
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        guide.newIntent(new Intent().putExtra("action", "gotoRecommend"));
        RecommendTagActivity tags = Robolectric.buildActivity(RecommendTagActivity.class, nextStarted()).setup().get();
        RecyclerView list = (RecyclerView) tags.findViewById(R.id.recycler);
        // At least six default tags must load; settle() then lets the rows be read with
        // getChildAt.
        waitFor(() -> list.getAdapter().getItemCount() >= 6);
        settle();

        // Done with no tag shows the "add at least one tag" toast and starts nothing.
        shadowOf(tags).clickMenuItem(R.id.action_done);
        assertEquals("请至少添加一个标签", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        TextView[] add = new TextView[2];
        String[] name = new String[2];
        for (int i = 0; i < 2; i++) {
            add[i] = (TextView) list.getChildAt(i).findViewById(R.id.add);
            name[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tag)).getText().toString();
            assertEquals("添加", add[i].getText().toString());
            add[i].performClick();
            // The lambda needs an effectively final value, which add[i] with the loop index is
            // not.
            TextView label = add[i];
            waitFor(() -> label.getText().toString().equals("删除"));
        }
        // Both tapped tags are now stored for the user on the server.
        assertTrue(tagsOf(me).contains(name[0]) && tagsOf(me).contains(name[1]));
        // A second tap on the first row deletes its tag: the label turns back to add, a deleted
        // toast shows, and only the second tag remains.
        add[0].performClick();
        waitFor(() -> add[0].getText().toString().equals("添加"));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(!tagsOf(me).contains(name[0]) && tagsOf(me).contains(name[1]));

        // One remaining tag is enough for done to open MainActivity.
        shadowOf(tags).clickMenuItem(R.id.action_done);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(tags.isFinishing());
    }
}
