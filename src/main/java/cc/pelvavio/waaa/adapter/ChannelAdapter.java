package cc.pelvavio.waaa.adapter;

import android.support.v7.widget.RecyclerView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;

/**
 * The horizontal channel strip of the old square page (SquareAdapter sets up the recycler through
 * the recyclerView field): the home page's channel tiles, in fixed-width strip tiles.
 */
public class ChannelAdapter extends RecommendChannelAdapter {

    public ChannelAdapter(BaseActivity context, RecyclerView recyclerView) {
        super(context, recyclerView);
        layout = R.layout.item_channel;
    }
}
