package cc.pelvavio.waaa.common;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static org.junit.Assert.assertEquals;

public class DetailActivityTest extends AppTestBase {

    /** The view at an adapter position of a laid-out list. */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private DetailActivity open(Video video, boolean fromComment) {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("video", video)
                .putExtra("isFromComment", fromComment);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheVideoAndPagesItsCommentsFromTheCommentButton() throws Exception {
        User owner = register("13900000001", "阿明");
        User me = login("13900000002", "小红");
        Video video = createVideo(owner, "海边", "夏天");
        for (int i = 1; i <= 25; i++) {
            call(Waaa.addComment(video.v_uuid, i % 2 == 0 ? owner.u_uuid : me.u_uuid, null, "评论" + i));
        }
        video = call(Waaa.getVideoWithSegments(video.v_uuid, me.u_uuid));
        DetailActivity detail = open(video, true);
        RecyclerView list = detail.recyclerView;
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        settle();
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("评论25", text(row(list, 1), R.id.content));
        assertEquals("海边", text(row(list, 0), R.id.videoname));
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("评论1", text(row(list, 25), R.id.content));
    }
}
