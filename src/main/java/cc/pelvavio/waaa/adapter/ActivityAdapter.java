/*
 * Feeds a RecyclerView with one header row for an Activity followed by one row per Video. Position
 * 0 is always the header, and each later position p shows videoList entry p - 1, so getItemCount
 * adds one to the list size and both the binder and the row click handler subtract one. update
 * swaps in a new list and rebinds everything. Tapping a video row opens either a detail screen or
 * an element chooser keyed by the video's uuid, while the header's detail link opens a web screen
 * for the activity's URL, all launched through the shared BaseActivity context.
 */
package cc.pelvavio.waaa.adapter;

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
import cc.pelvavio.waaa.common.WebActivity;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.utils.NumberUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Kept so a clicked row view can be mapped back to its adapter position at click time.
     */
    RecyclerView recyclerView;
    BaseActivity context;

    /**
     * Starts empty, so before update is called the list shows only the header.
     */
    ArrayList<Video> videoList = new ArrayList<Video>();

    Activity activity;

    public ActivityAdapter(BaseActivity context, RecyclerView recyclerView, Activity activity) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    /**
     * Stores the caller's list reference itself, not a copy; notifyDataSetChanged then rebinds
     * every row, the header included.
     */
    public void update(ArrayList<Video> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three videos the positions are 0 header, then 1 to 3 normal, mapping
        // to list indexes 0 to 2.
        return (position == 0) ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Inflating against the parent with attach set to false lets the item take the
        // RecyclerView's layout params while leaving attachment to the RecyclerView.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_video_header, parent, false);
            holder = new HeaderHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activity_video, parent, false);
            holder = new Holder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            context.loadImage(headerHolder.header, activity.ac_rectangle_cover);

            // The detail link is hidden when the activity has no web URL, so the header's click
            // handler is only reachable when there is a URL to open.
            if (TextUtils.isEmpty(activity.ac_web_url)) {
                headerHolder.detail.setVisibility(View.GONE);
            } else {
                headerHolder.detail.setVisibility(View.VISIBLE);
            }
        } else {
            // Shifted by one for the header: position 1 reads index 0.
            Video video = videoList.get(position - 1);
            Holder viewHolder = (Holder) holder;
            viewHolder.des.setText(video.v_description);

            // Falls back to the theme when the title is null or empty.
            viewHolder.title.setText(TextUtils.isEmpty(video.v_title) ? video.v_theme : video.v_title);

            // v_play_count must hold a decimal integer string, otherwise parseInt throws and the
            // bind fails; the formatted count is followed by a fixed "views" suffix.
            viewHolder.viewCount.setText(NumberUtil.getShowCount(Integer.parseInt(video.v_play_count)) + "次浏览");
            context.loadImage(viewHolder.cover, video.v_cover);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size() + 1;
    }

    /**
     * Video row holder; one listener serves both the join button and the whole row, and the
     * clicked view's id picks the action.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView title;
        TextView viewCount;
        TextView des;
        View view;
        LinearLayout join;

        public Holder(View itemView) {
            super(itemView);
            view = itemView;
            cover = (ImageView) view.findViewById(R.id.cover);
            title = (TextView) view.findViewById(R.id.tv_title);
            des = (TextView) view.findViewById(R.id.tv_des);
            viewCount = (TextView) view.findViewById(R.id.tv_view_count);
            join = (LinearLayout) view.findViewById(R.id.layout_join);

            join.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is looked up when clicked rather than saved at bind time, so it stays
            // right after rows move; minus one again for the header.
            int position = recyclerView.getChildAdapterPosition(view);
            final Video video = videoList.get(position - 1);

            switch (v.getId()) {
                // The join button opens the element chooser in link mode for this video's uuid,
                // with the same extras the avatar strip's trailing cell sends.
                case R.id.layout_join:
                    Bundle joinBundle = new Bundle();
                    joinBundle.putBoolean("isFromLink", false);
                    joinBundle.putBoolean("isLink", true);
                    joinBundle.putString("vuuid", video.v_uuid);
                    context.startActivity(joinBundle, ElementChooserSingleActivity.class);
                    break;
                // Any other tap on the row passes the whole Video to the detail screen;
                // putSerializable only accepts it because Video is Serializable.
                default:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("video", video);
                    context.startActivity(bundle, DetailActivity.class);
                    break;
            }
        }
    }

    /**
     * Only the detail text gets a listener, so tapping the header cover does nothing.
     */
    class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView header;
        TextView detail;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (ImageView) itemView.findViewById(R.id.cover);
            detail = (TextView) itemView.findViewById(R.id.activity_detail);

            detail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("url", activity.ac_web_url);
            context.startActivity(bundle, WebActivity.class);
        }
    }

    private String[] getContent(String des) {
        if (!TextUtils.isEmpty(des)) {
            Pattern pattern = Pattern.compile("^#(.*?)#(.*)$", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(des);
            if (matcher.find()) {
                return new String[]{matcher.group(1), matcher.group(2)};
            }
        }
        return new String[]{"", des == null ? "" : des};
    }
}
