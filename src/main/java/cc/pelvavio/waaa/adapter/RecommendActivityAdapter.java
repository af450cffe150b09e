/*
 * Binds a list of Activity beans into cards and turns a tap on a card into a launch of the detail
 * screen. The list starts empty, so the adapter can be attached before any data arrives. update
 * swaps in a new list and redraws every card, and the click handler reads that same list by the
 * card's adapter position.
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
import cc.pelvavio.waaa.activity.ActivityDetailActivity;
import cc.pelvavio.waaa.net.bean.Activity;

import java.util.ArrayList;

/**
 * Activity cards on the home page (wide cover, title, description), also the cards of
 * RecommendActivityMoreAdapter. A card opens the activity's detail screen with the Activity under
 * "activity", as the slideshow does.
 */
public class RecommendActivityAdapter extends RecyclerView.Adapter<RecommendActivityAdapter.ViewHolder> {
    private BaseActivity context;
    private RecyclerView recyclerView;
    /**
     * Starting empty makes getItemCount return 0 until the first update.
     */
    private ArrayList<Activity> activityList = new ArrayList<>();

    public RecommendActivityAdapter(BaseActivity context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void update(ArrayList<Activity> activityList) {
        // The list is kept as given, not copied, so update must not receive null: getItemCount
        // calls size on it.
        this.activityList = activityList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Activity activity = activityList.get(position);
        // The card uses the wide rectangular cover, not ac_cover.
        context.loadImage(holder.cover, activity.ac_rectangle_cover);
        holder.title.setText(activity.ac_title);
        holder.des.setText(activity.ac_description);
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        ImageView cover;
        TextView title;
        TextView des;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            cover = (ImageView) view.findViewById(R.id.cover);
            title = (TextView) view.findViewById(R.id.tv_title);
            des = (TextView) view.findViewById(R.id.tv_des);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is taken at tap time, so it matches the list that is current after any
            // update.
            int position = recyclerView.getChildAdapterPosition(view);
            Activity activity = activityList.get(position);
            Bundle bundle = new Bundle();
            // The whole bean is passed as a Serializable extra, and the detail screen reads it
            // under the same key.
            bundle.putSerializable("activity", activity);
            context.startActivity(bundle, ActivityDetailActivity.class);
        }
    }
}
