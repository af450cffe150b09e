package cc.pelvavio.waaa.adapter;

import android.support.v7.widget.RecyclerView;

import cc.pelvavio.waaa.BaseActivity;

/**
 * All activities, page by page (ActivityMoreActivity): the same cards as on the home page.
 */
public class RecommendActivityMoreAdapter extends RecommendActivityAdapter {

    public RecommendActivityMoreAdapter(BaseActivity context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }
}
