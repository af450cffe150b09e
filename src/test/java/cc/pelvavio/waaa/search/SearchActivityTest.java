package cc.pelvavio.waaa.search;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends AppTestBase {

    @Test
    public void explore() throws Exception {
        User me = login("13800000001", "小明");
        User a = register("13800000002", "海豚");
        User b = register("13800000003", "海星");
        createVideo(a, "海边日落", "旅行日记");
        createVideo(b, "山顶", "旅行日记");
        SearchActivity act = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = (EditText) act.findViewById(R.id.edittext_search);
        text.setText("海");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        ViewPager pager = (ViewPager) act.findViewById(R.id.pager);
        System.out.println("pager children " + pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = (RecyclerView) pager.getChildAt(i).findViewById(R.id.recycler);
            System.out.println("rv " + i + " count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        }
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
