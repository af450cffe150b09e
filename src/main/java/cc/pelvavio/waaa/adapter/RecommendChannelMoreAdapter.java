package cc.pelvavio.waaa.adapter;

import android.support.v7.widget.RecyclerView;

import cc.pelvavio.waaa.BaseActivity;

/**
 * All channels, page by page (ChannelMoreActivity, 2-column grid): the same tiles as on the home
 * page.
 */
public class RecommendChannelMoreAdapter extends RecommendChannelAdapter {

    public RecommendChannelMoreAdapter(BaseActivity context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }
}
