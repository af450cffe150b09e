/*
 * Shows the home page: a pull-to-refresh scroll view holding an image slider and three lists of
 * recommended videos, channels (a 3-column grid) and activities, each list with a "more" link.
 * initView binds the views, then initData attaches layout managers and adapters, requests home
 * data for the stored user uuid and starts the refresh indicator. The response arrives in
 * onGetHomeData2, which refills the four list fields, fills the slider once and hands the lists to
 * the adapters. Scroll direction shows or hides the host MainActivity's action button. While the
 * fragment is attached, theme-change events recolor the video list.
 */
package cc.pelvavio.waaa.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.activity.ActivityDetailActivity;
import cc.pelvavio.waaa.adapter.RecommendActivityAdapter;
import cc.pelvavio.waaa.adapter.RecommendChannelAdapter;
import cc.pelvavio.waaa.adapter.RecommendVideoAdapter;
import cc.pelvavio.waaa.event.ThemeChangeEvent;
import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.bean.HomeData;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.DensityUtil;
import cc.pelvavio.waaa.widget.ObservableScrollView;
import cc.pelvavio.waaa.widget.WrapContentGridLayoutManager;
import cc.pelvavio.waaa.widget.WrapContentLinearLayoutManager;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HomeFragment extends BaseFragment implements Waaa.OnGetHomeData2Handler, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private SwipeRefreshLayout swipeLayout;
    private ObservableScrollView scrollView;
    private SliderLayout sliderLayout;
    private LinearLayout videoMore, channelMore, activityMore;
    /**
     * Each list is cleared and refilled on every successful load, so the same list instances are
     * passed to the adapters.
     */
    private ArrayList<Activity> slideShowList = new ArrayList<>();
    private ArrayList<Video> videoList = new ArrayList<>();
    private ArrayList<Activity> activityList = new ArrayList<>();
    private ArrayList<Activity> channelList = new ArrayList<>();

    private RecyclerView recyclerVideo, recyclerChannel, recyclerActivity;
    private RecommendVideoAdapter videoAdapter;
    private RecommendActivityAdapter activityAdapter;
    private RecommendChannelAdapter channelAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        scrollView = (ObservableScrollView) v.findViewById(R.id.scrollview);
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        sliderLayout = (SliderLayout) v.findViewById(R.id.slider);
        recyclerVideo = (RecyclerView) v.findViewById(R.id.recycler_video);
        recyclerChannel = (RecyclerView) v.findViewById(R.id.recycler_channel);
        recyclerActivity = (RecyclerView) v.findViewById(R.id.recycler_activity);
        videoMore = (LinearLayout) v.findViewById(R.id.video_more);
        channelMore = (LinearLayout) v.findViewById(R.id.channel_more);
        activityMore = (LinearLayout) v.findViewById(R.id.activity_more);
        return v;
    }

    @Override
    protected void initData() {
        // Each RecyclerView gets its own layout manager, because one manager cannot be attached to
        // two RecyclerViews.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        WrapContentLinearLayoutManager activityLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(),3);

        recyclerVideo.setLayoutManager(linearLayoutManager);
        recyclerActivity.setLayoutManager(activityLinearLayoutManager);
        recyclerChannel.setLayoutManager(gridLayoutManager);

        // Adapters are kept in fields because onGetHomeData2 and the theme event handler use them
        // later.
        recyclerVideo.setAdapter(videoAdapter = new RecommendVideoAdapter(getBaseActivity(), recyclerVideo));
        recyclerChannel.setAdapter(channelAdapter = new RecommendChannelAdapter(getBaseActivity(), recyclerChannel));
        recyclerActivity.setAdapter(activityAdapter = new RecommendActivityAdapter(getBaseActivity(), recyclerActivity));

        // onResult(this) routes the response to onGetHomeData2 on this fragment.
        Waaa.getHomeData2(Preference.pref.getUuid()).onResult(this);

        // Posted rather than set directly, so the indicator is turned on after the current layout
        // pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark,
                R.color.holo_green_dark,
                R.color.holo_yellow_dark,
                R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);

        videoMore.setOnClickListener(this);
        channelMore.setOnClickListener(this);
        activityMore.setOnClickListener(this);

        // dy < 0 means the content moved toward its top. The button only toggles when a single
        // step exceeds 10dp. For example, at a density of 2 the threshold is 20px: a step of -25
        // shows the button, and a later step of +30 hides it. Smaller steps never toggle it, and
        // dy of 0 falls into the else branch but fails the threshold.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int X, int Y, int oldX, int oldY) {
                int dy = Y - oldY;
                if (dy < 0) {
                    if (!isScrollUp) {
                        if (Math.abs(dy) > DensityUtil.dip2px(getActivity(), 10.0F)) {
                            ((MainActivity) getActivity()).showActionButton();
                            isScrollUp = true;
                        }
                    }
                } else {
                    if (isScrollUp) {
                        if (Math.abs(dy) > DensityUtil.dip2px(getActivity(), 10.0F)) {
                            ((MainActivity) getActivity()).hideActionButton();
                            isScrollUp = false;
                        }
                    }
                }
            }
        });
    }


    /**
     * Starts as true, so the first toggle that can happen is a downward scroll hiding the button.
     */
    private boolean isScrollUp = true;


    /**
     * Static and shared by all instances. Here it only defers the refresh indicator.
     */
    private static Handler handler = new Handler();

    @Override
    public void onGetHomeData2(int errorCode, String errorMsg, HomeData homeData) {
        // The indicator stops on both success and failure.
        swipeLayout.setRefreshing(false);

        if (errorCode == 0) {

            slideShowList.clear();
            // Each array in homeData must be non-null, because Collections.addAll iterates it.
            Collections.addAll(slideShowList, homeData.slidShow);
            activityList.clear();
            Collections.addAll(activityList, homeData.activity);
            channelList.clear();
            Collections.addAll(channelList, homeData.channel);
            videoList.clear();
            Collections.addAll(videoList, homeData.recommendVideo);

            // After a successful load, pull-to-refresh is turned off, so onRefresh can only be
            // reached after a failed load.
            swipeLayout.setEnabled(false);

            fillSlider();

            videoAdapter.update(videoList);
            channelAdapter.update(channelList);
            activityAdapter.update(activityList);

        } else {
            // On failure the lists, adapters and slider keep whatever they showed before.
            showToast(errorMsg);
        }
    }

    private void fillSlider() {
        // Slides are built only when the slider is empty and there is data. Repeated successful
        // loads therefore never duplicate slides, and later changes to slideShowList are not
        // shown.
        if(sliderLayout.getSliderCount()==0&&slideShowList.size()!=0) {
            for (final Activity activity : slideShowList) {
                // The map is keyed by description and read back right away with the same key, so
                // image() always gets the activity's rectangle cover URL.
                HashMap<String, String> url_maps = new HashMap<String, String>();
                url_maps.put(activity.ac_description, activity.ac_rectangle_cover);

                DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
                textSliderView
                        .image(url_maps.get(activity.ac_description))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("activity", activity);
                                getBaseActivity().startActivity(bundle, ActivityDetailActivity.class);
                            }
                        });
                textSliderView.getBundle()
                        .putString("extra", activity.ac_title);
                sliderLayout.addSlider(textSliderView);
            }
            // Transformer, indicator and the 4000 ms slide duration are set once, after all slides
            // are added.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Stack);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setDuration(4000);
        }
    }

    @Override
    public void onRefresh() {
        // A manual refresh repeats the initial request, and the result goes to the same
        // onGetHomeData2.
        Waaa.getHomeData2(Preference.pref.getUuid()).onResult(this);
    }

    @Override
    public void onClick(View v) {
        // Each "more" link opens its own list screen with no extras.
        switch (v.getId()) {
            case R.id.video_more:
                getBaseActivity().startActivity(null, VideoMoreActivity.class);
                break;
            case R.id.channel_more:
                getBaseActivity().startActivity(null, ChannelMoreActivity.class);
                break;
            case R.id.activity_more:
                getBaseActivity().startActivity(null, ActivityMoreActivity.class);
                break;
        }
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        // Registration here and unregistration in onDetach are paired, so bus events reach this
        // fragment only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Only the video adapter is recolored, and
     * videoAdapter must already have been created by initData.
     */
    public void onEventMainThread(ThemeChangeEvent event) {
        int colorPrimary = event.getColorPrimary();
        videoAdapter.changeTheme(colorPrimary);
    }
}
