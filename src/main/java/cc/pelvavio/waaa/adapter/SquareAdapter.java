/*
 * Feeds a RecyclerView home screen with a fixed slideshow row at position 0, a horizontal channel
 * strip at position 1, and one row per activity from position 2 on. update copies the three arrays
 * of a HomeData into the adapter's own lists and redraws everything. getItemViewType maps each
 * position to one of the three row kinds, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Tapping a slide or an activity row opens ActivityDetailActivity,
 * passing the chosen Activity in a Bundle under "activity".
 */
package cc.pelvavio.waaa.adapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import cc.pelvavio.waaa.net.bean.HomeData;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder switches on them, so a new
     * type needs a case there or a null holder is returned.
     */
    public static final int TYPE_SLIDESHOW = 0;
    public static final int TYPE_CHANNEL = 1;
    public static final int TYPE_ACTIVITY = 2;

    private BaseActivity context;
    private ArrayList<Activity> slideShowList = new ArrayList<Activity>();
    private ArrayList<Activity> activityList = new ArrayList<Activity>();
    private ArrayList<Activity> channelList = new ArrayList<Activity>();
    /**
     * The list this adapter fills; activity rows use it to turn a clicked view back into an
     * adapter position.
     */
    private RecyclerView recyclerView;

    public SquareAdapter(BaseActivity context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Each list is cleared and refilled rather than replaced, so the fields keep the same list
     * objects. Collections.addAll iterates each HomeData array, so all three must be non-null. For
     * example, 3 activities make getItemCount return 5.
     */
    public void update(HomeData homeData) {
        slideShowList.clear();
        Collections.addAll(slideShowList, homeData.slidShow);
        activityList.clear();
        Collections.addAll(activityList, homeData.activity);
        channelList.clear();
        Collections.addAll(channelList, homeData.channel);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType is not one of the three constants.
        RecyclerView.ViewHolder holder = null;
        View v;

        switch (viewType) {
        case TYPE_SLIDESHOW:
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_activity_header, parent, false);
            holder = new HeaderViewHolder(v);
            break;

        case TYPE_CHANNEL:
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_channel, parent, false);
            holder = new ChannelViewHolder(v);
            break;

        case TYPE_ACTIVITY:
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_activity, parent, false);
            holder = new ActivityViewHolder(v);
            break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

            // Slides are added only while the slider is empty and there is data, so rebinding the
            // header does not stack duplicate slides; once it is filled, later update calls leave
            // the shown slides unchanged.
            if (viewHolder.sliderLayout.getSliderCount() == 0 && slideShowList.size() != 0) {
                // add slide
                for (final Activity activity : slideShowList) {
                    // The map has a single entry, so the image handed to the slider is always this
                    // activity's ac_rectangle_cover, keyed by its description.
                    HashMap<String, String> url_maps = new HashMap<String, String>();
                    url_maps.put(activity.ac_description, activity.ac_rectangle_cover);
                    DefaultSliderView textSliderView = new DefaultSliderView(context);
                    textSliderView.image(url_maps.get(activity.ac_description))
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    // The loop variable is final, so each slide's listener opens
                                    // the activity it was built from.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("activity", activity);
                                    context.startActivity(bundle, ActivityDetailActivity.class);
                                }
                            });
                    // Puts the activity title in the slide's own bundle under "extra".
                    textSliderView.getBundle().putString("extra", activity.ac_title);
                    viewHolder.sliderLayout.addSlider(textSliderView);
                }
                viewHolder.sliderLayout.setPresetTransformer(SliderLayout.Transformer.Stack);
                viewHolder.sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                viewHolder.sliderLayout.setDuration(4000);
            }

        } else if (holder instanceof ChannelViewHolder) {
            final ChannelViewHolder viewHolder = (ChannelViewHolder) holder;

            // Each bind of row 1 builds a new ChannelAdapter and a horizontal LinearLayoutManager
            // for the nested list, and fills it only when channels exist.
            final ChannelAdapter channelAdapter = new ChannelAdapter(context, viewHolder.recyclerView);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            channelAdapter.recyclerView.setLayoutManager(mLayoutManager);
            channelAdapter.recyclerView.setAdapter(channelAdapter);

            if (channelList.size() > 0) {
                channelAdapter.update(channelList);
            }

        } else if (holder instanceof ActivityViewHolder) {
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

            if (activityList.size() >= 1) {
                // For example, position 2 maps to index 0 and position 4 to index 2. Because
                // getItemCount adds 2, the last position maps to activityList.size() - 1.
                Activity activity = activityList.get(position - 2); // 抵消前两个 item 占据的空间

                context.loadImage(viewHolder.cover, activity.ac_cover);
                viewHolder.title.setText(activity.ac_title);
                viewHolder.description.setText(activity.ac_description);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions 0 and 1 are header rows; every later position is an activity row.
        if (position == 0) {
            return TYPE_SLIDESHOW;
        } else if (position == 1) {
            return TYPE_CHANNEL;
        } else {
            return TYPE_ACTIVITY;
        }
    }

    @Override
    public int getItemCount() {
        // With no activities this is 2, so the two header rows still show.
        return 2 + activityList.size(); // slide show header / channel header / activity list
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        SliderLayout sliderLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);
        }
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView title;
        TextView description;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            title = (TextView) itemView.findViewById(R.id.activity_title);
            description = (TextView) itemView.findViewById(R.id.activity_description);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Subtracting the two header rows from the adapter position gives the activityList
            // index, the same offset used in onBindViewHolder.
            int position = recyclerView.getChildAdapterPosition(v);
            Activity activity = activityList.get(position - 2);

            Bundle bundle = new Bundle();
            bundle.putSerializable("activity", activity);
            context.startActivity(bundle, ActivityDetailActivity.class);
        }
    }
}
