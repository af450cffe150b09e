/*
 * Binds a list of channels, stored as Activity beans, into tiles showing cover and title. A tap
 * opens the channel screen with two string extras. The list starts empty, and update replaces it
 * and redraws everything. The inflated layout is a field, so a subclass can swap the tile design
 * while reusing binding and clicks.
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.activity.ChannelActivity;
import cc.pelvavio.waaa.net.bean.Activity;

import java.util.ArrayList;

/**
 * Channel tiles on the home page (3-column grid) and, through RecommendChannelMoreAdapter and
 * ChannelAdapter, on the other channel lists. A tile opens the channel's video list, passing the
 * channel's ac_uuid as "channelId" and its ac_title as "channelTitle".
 */
public class RecommendChannelAdapter extends RecyclerView.Adapter<RecommendChannelAdapter.ViewHolder> {
    private BaseActivity context;
    /**
     * Package-private rather than private, so other code in this package can reach the recycler.
     */
    RecyclerView recyclerView;
    private ArrayList<Activity> channelList = new ArrayList<>();
    /**
     * The tile layout; ChannelAdapter's strip uses its own.
     */
    int layout = R.layout.item_recommend_channel;

    public RecommendChannelAdapter(BaseActivity context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void update(ArrayList<Activity> channelList) {
        // Stored by reference, not copied. Null must not be passed, because getItemCount calls
        // size on it.
        this.channelList = channelList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is read when each view is created. A subclass that reassigns it in its
        // constructor, before any view exists, therefore gets its own design.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Activity channel = channelList.get(position);
        // Tiles use ac_cover, while activity cards use ac_rectangle_cover.
        context.loadImage(holder.cover, channel.ac_cover);
        holder.title.setText(channel.ac_title);
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView cover;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            cover = (ImageView) view.findViewById(R.id.cover);
            title = (TextView) view.findViewById(R.id.tv_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is taken at tap time, so it matches the list that is current after any
            // update.
            int position = recyclerView.getChildAdapterPosition(view);
            Activity channel = channelList.get(position);
            Bundle bundle = new Bundle();
            // Only the id and title travel to ChannelActivity, not the whole bean.
            bundle.putString("channelId", channel.ac_uuid);
            bundle.putString("channelTitle", channel.ac_title);
            context.startActivity(bundle, ChannelActivity.class);
        }
    }
}
