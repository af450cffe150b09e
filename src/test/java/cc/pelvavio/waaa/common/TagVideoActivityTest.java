/*
 * Tests TagVideoActivity for the tag "test": 22 videos page as 20 rows, then 22 after scrolling. A
 * follow from the first row's menu must reach the last row by the same author. The add-tag menu
 * adds the tag once and refuses it the second time, and the server's list of my tags confirms it.
 */
package cc.pelvavio.waaa.common;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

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

/** The videos of a tag, paged, and the menu that adds the tag to mine. */
public class TagVideoActivityTest extends AppTestBase {

    /**
     * Takes the toolbar of the laid-out row, whose menu holds the follow action.
     */
    private static Toolbar menu(RecyclerView list, int position) throws Exception {
        return (Toolbar) row(list, position).findViewById(R.id.toolbar);
    }

    @Test
    public void pagesTheVideosOfATagAndAddsTheTagToMine() throws Exception {
        User owner = register("13900000001", "阿明");
        User me = login("13900000002", "小红");
        for (int i = 1; i <= 22; i++) {
            createVideo(owner, "视频" + i, "夏天");
        }
        Intent intent = new Intent(app, TagVideoActivity.class).putExtra("tag", "test");
        TagVideoActivity screen = Robolectric.buildActivity(TagVideoActivity.class, intent).setup().get();
        RecyclerView list = screen.recyclerView;
        waitForRows(list, 20);
        list.scrollBy(0, 1000000);
        waitForRows(list, 22);

        // a row's follow reaches the other rows of the same author through the screen's events
        menu(list, 0).getMenu().performIdentifierAction(R.id.action_follow, 0);
        waitForToast("关注成功");
        // Position 21 is the last row, from the second page; the wait gives the follow time to
        // reach it.
        waitFor(() -> "取消关注".equals(menu(list, 21).getMenu().findItem(R.id.action_follow).getTitle()));

        shadowOf(screen).clickMenuItem(R.id.action_add_tag);
        waitForToast("添加成功");
        shadowOf(screen).clickMenuItem(R.id.action_add_tag);
        waitForToast("已经添加过了");
        Tag[] mine = call(Waaa.getUserTag(me.u_uuid, me.u_uuid, null, 20));
        assertEquals("test", mine[0].t_tag);
    }
}
