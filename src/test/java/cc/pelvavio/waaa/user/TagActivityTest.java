/*
 * Checks the tag list screen. 22 tags load as a first page of 20 and the rest after a scroll, and
 * the last row's button deletes the tag and then adds it back. The server count goes 22, 21, 22.
 * Tapping that row starts a screen with the tag as extra, and the search menu item opens
 * SearchTagActivity.
 */
package cc.pelvavio.waaa.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;

import static cc.pelvavio.waaa.common.DetailActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My tags, paged by the last tag's name, with delete and add on each row. */
public class TagActivityTest extends AppTestBase {

    @Test
    public void pagesMyTagsDeletesAndAddsOneAndOpensTheTagSearch() throws Exception {
        User me = login("13900000002", "小红");
        for (int i = 1; i <= 22; i++) {
            call(Waaa.addUserTag(me.u_uuid, "标签" + i));
        }
        Intent intent = new Intent(app, TagActivity.class).putExtra("hostUuid", me.u_uuid);
        TagActivity screen = Robolectric.buildActivity(TagActivity.class, intent).setup().get();
        RecyclerView list = screen.recyclerView;
        waitForRows(list, 20);
        list.scrollBy(0, 100000);
        waitForRows(list, 22);
        // Tags are listed in creation order, so the last one created is at row 21.
        assertEquals("标签22", text(row(list, 21), R.id.tag));
        settle(); // the empty page the list asks for at its end comes in before a tap
        row(list, 21).findViewById(R.id.add).performClick();
        waitForToast("已删除");
        // A deleted tag stays in the list, with its button now offering to add it back.
        assertEquals("添加", text(row(list, 21), R.id.add));
        // A limit of 30 is above 22, so a single call sees every tag.
        assertEquals(21, ((Tag[]) call(Waaa.getUserTag(me.u_uuid, me.u_uuid, null, 30))).length);
        row(list, 21).findViewById(R.id.add).performClick();
        waitForToast("已添加");
        assertEquals("删除", text(row(list, 21), R.id.add));
        assertEquals(22, ((Tag[]) call(Waaa.getUserTag(me.u_uuid, me.u_uuid, null, 30))).length);

        row(list, 21).performClick();
        assertEquals("标签22", nextStarted().getStringExtra("tag"));
        shadowOf(screen).clickMenuItem(R.id.action_search_tag);
        assertEquals(SearchTagActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
