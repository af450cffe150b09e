/*
 * Binds a list of Video beans to recommendation rows and routes taps on them. update swaps in a
 * new list, and onBindViewHolder fills in the cover, title, description and formatted play count
 * from it. changeTheme stores a tint that each bind then applies to the count text, the camera
 * icon and the join label. Each ViewHolder finds its row's position at click time through the
 * RecyclerView given to the constructor. It then starts ElementChooserSingleActivity for the join
 * area or DetailActivity for the rest of the row.
 */
package cc.pelvavio.waaa.adapter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.utils.NumberUtil;

import java.util.ArrayList;

public class RecommendVideoAdapter extends RecyclerView.Adapter<RecommendVideoAdapter.ViewHolder> {
    private BaseActivity context;
    private RecyclerView recyclerView;
    /**
     * Holds the list handed to update by reference, not a copy; it starts empty, so getItemCount
     * is 0 before the first update.
     */
    private ArrayList<Video> videoList = new ArrayList<>();

    /**
     * -1 marks that no theme has been chosen, so an int color of -1 (opaque white, 0xFFFFFFFF) can
     * never be applied as a tint.
     */
    private int colorTheme = -1;

    public RecommendVideoAdapter(BaseActivity context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void update(ArrayList<Video> videoList) {
        this.videoList = videoList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecommendVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recommend_video, parent, false);
        return new RecommendVideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecommendVideoAdapter.ViewHolder holder, int position) {
        Video video = videoList.get(position);
        context.loadImage(holder.cover, video.v_cover);
        holder.title.setText(video.v_title);

        // The recommend reason wins when present; an empty or null reason falls back to the video
        // description.
        holder.des.setText(TextUtils.isEmpty(video.v_recommend_reason) ? video.v_description : video.v_recommend_reason);

        // v_play_count is a string that must parse as an int; NumberUtil.getShowCount formats that
        // number before the suffix is appended.
        holder.viewCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_play_count)) + "次浏览");

        // Tinting only happens once changeTheme has set a color; SRC_IN keeps the camera icon's
        // shape and replaces its pixels with that color.
        if (colorTheme != -1) {
            holder.viewCount.setTextColor(colorTheme);
            holder.camera.setColorFilter(colorTheme, PorterDuff.Mode.SRC_IN);
            holder.textJoin.setTextColor(colorTheme);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView cover;
        ImageView camera;
        TextView title;
        TextView des;
        TextView viewCount;
        TextView textJoin;
        LinearLayout join;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            cover = (ImageView) view.findViewById(R.id.cover);
            camera = (ImageView) view.findViewById(R.id.camera);
            title = (TextView) view.findViewById(R.id.tv_title);
            des = (TextView) view.findViewById(R.id.tv_des);
            viewCount = (TextView) view.findViewById(R.id.tv_view_count);
            textJoin = (TextView) view.findViewById(R.id.tv_join);
            join = (LinearLayout) view.findViewById(R.id.layout_join);

            join.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is looked up at click time rather than captured at bind, so it follows
            // the row after the list changes.
            int position = recyclerView.getChildAdapterPosition(view);
            Video video = videoList.get(position);
            // The join layout and the whole row share this listener; the id of the tapped view
            // decides which screen opens.
            switch (v.getId()) {
                case R.id.layout_join:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromLink", false);
                    bundle.putBoolean("isLink", true);
                    bundle.putString("vuuid", video.v_uuid);
                    context.startActivity(bundle, ElementChooserSingleActivity.class);
                    break;
                default:
                    Bundle comment = new Bundle();
                    comment.putSerializable("video", video);
                    context.startActivity(comment, DetailActivity.class);
                    break;
            }
        }
    }

    /**
     * Stores the tint and rebinds every row so that visible items pick it up.
     */
    public void changeTheme(int color) {
        this.colorTheme = color;
        notifyDataSetChanged();
    }
}
