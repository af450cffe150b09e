/*
 * Checks the tag search screen by reusing SearchActivityTest.search on its own edittext_search
 * field. It expects one result for the query and taps that row's add button. It then waits for the
 * button label to change, and confirms through the server that the query is now the first of the
 * logged-in user's tags.
 */
package cc.pelvavio.waaa.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.user.SearchTagActivity;

import static org.junit.Assert.assertEquals;

public class SearchTagActivityTest extends AppTestBase {

    @Test
    public void searchFindsTagsAndAddsOneToMine() throws Exception {
        User me = login("13800000001", "小明");
        SearchTagActivity activity = Robolectric.buildActivity(SearchTagActivity.class).setup().get();

        SearchActivityTest.search(activity, "美食");
        RecyclerView tags = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(1, tags.getAdapter().getItemCount());
        View row = tags.getChildAt(0);
        row.findViewById(R.id.add).performClick();
        // The add request completes asynchronously, so the test waits on the label of the row view
        // held from before the click.
        waitFor(() -> "删除".equals(SearchActivityTest.text(row, R.id.add)));
        Tag[] mine = call(Waaa.getUserTag(me.u_uuid, me.u_uuid, null, 20));
        assertEquals("美食", mine[0].t_tag);
    }
}
