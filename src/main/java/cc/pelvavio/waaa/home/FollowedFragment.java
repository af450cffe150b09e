/*
 * Shows videos from followed users as a vertical list that loads one page at a time, with
 * pull-to-refresh. It also has a fading recommend banner and an empty-state view, and both open
 * UserRecommendActivity. initData asks for the first page, scrolling to the last row asks for the
 * next one from startId, and onRefresh starts over from a null startId. Replies go through
 * onGetFollowsVideoList, which replaces or extends videoList, shows layoutDefault when the list is
 * empty and then runs any refresh held back during a page load. Bus events patch videoList in
 * place and refresh the adapter.
 */
package cc.pelvavio.waaa.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.FindRecyclerAdapter;
import cc.pelvavio.waaa.common.UserRecommendActivity;
import cc.pelvavio.waaa.event.DeleteEvent;
import cc.pelvavio.waaa.event.ScrollEvent;
import cc.pelvavio.waaa.event.UpdateEvent;
import cc.pelvavio.waaa.event.UpdateFollowEvent;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class FollowedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                              Waaa.OnGetFollowsVideoListHandler {
	/**
	 * Page size for every request, and the least adapter item count before scrolling may ask for
	 * more.
	 */
	public static final int COUNTPERPAGE = 20;
	/**
	 * Static, so one Handler is shared by every instance of this fragment; it posts both the
	 * spinner start and the banner fade.
	 */
	private static Handler handler = new Handler();

	private SwipeRefreshLayout swipeLayout;
	public RecyclerView recyclerView;
	private FindRecyclerAdapter adapter;
    /**
     * Empty-state view: shown after a successful reply or a delete leaves videoList empty, hidden
     * otherwise.
     */
    private LinearLayout layoutDefault;
    /**
     * Banner that fades out three seconds after initData and is then taken out of layout.
     */
    private RelativeLayout layoutRecommend;

    /**
     * Cursor for paging: the v_uuid of the last video received. A null value makes the next reply
     * replace videoList instead of extending it.
     */
    private String startId = null;                //The id of next startVideo

    /**
     * True while a page request is on its way. It starts true, so no second page can be requested
     * early. Every response, failed or not, sets it false.
     */
    private boolean loadingMore = true;           //Is loading more data
    /**
     * Set when a refresh arrives during a page load. The reply handler clears it and calls
     * onRefresh once that page is applied, so startId is never reset under a request already sent.
     */
    private boolean refreshAfterPage;
    /**
     * Set by an empty successful reply; only onRefresh clears it.
     */
    private boolean stopLoadingData = false;      //Flag of loading more data
    public ArrayList<Video> videoList = new ArrayList<>();  //Store all the dataList

    /**
     * Last state given to the action button, so MainActivity is called once per change of
     * direction.
     */
    private boolean isScrollUp = true;

    int firstVisibleItem, visibleItemCount, totalItemCount;

    //Layout
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_followed,container,false);
		recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler);
		swipeLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_layout);
        layoutRecommend = (RelativeLayout) rootView.findViewById(R.id.layout_recommend);
        layoutDefault = (LinearLayout) rootView.findViewById(R.id.default_layout);
		return rootView;
	}

    //Initialize
	@Override
	protected void initData() {
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // Equals the item count when the last row is visible. With 40 items, first visible
                // 36 and 4 children, last is 40, so with nothing loading and paging not stopped
                // the next page is requested.
                int last = firstVisibleItem + visibleItemCount;
                //Load more
                if (!loadingMore && last == totalItemCount
                        && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE
                        && !stopLoadingData) {
                    //Load more data
                    loadingMore = true;
                    Waaa.getFollowsVideoList(Preference.pref.getUuid(), Preference.pref.getUuid(),
                            startId, COUNTPERPAGE).onResult(FollowedFragment.this);
                }
                // A single step must move more than 10dp, converted to pixels, to toggle the
                // button. The host activity must be MainActivity.
                if (dy < 0){//向上滚动
                    if (isScrollUp == false
                            && Math.abs(dy) > DensityUtil.dip2px(getActivity(),10)) {
                        ((MainActivity)getActivity()).showActionButton();
                        isScrollUp = true;
                    }
                } else {
                    if (isScrollUp == true
                            && Math.abs(dy) > DensityUtil.dip2px(getActivity(),10)) {
                        ((MainActivity)getActivity()).hideActionButton();
                        isScrollUp = false;
                    }
                }
            }
        });
		adapter = new FindRecyclerAdapter((BaseActivity)getActivity(),recyclerView);
		recyclerView.setAdapter(adapter);

		swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark, R.color.holo_yellow_dark, R.color.holo_purple_dark);
		swipeLayout.setOnRefreshListener(this);
		//Refresh the page when open
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);

        //Load data
		Waaa.getFollowsVideoList(Preference.pref.getUuid(), Preference.pref.getUuid(),
                startId, COUNTPERPAGE).onResult(FollowedFragment.this);

        //Recommend
        layoutRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(null, UserRecommendActivity.class);
            }
        });
        layoutDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(null, UserRecommendActivity.class);
            }
        });
        // After 3000 ms the banner fades to transparent over 1000 ms. Setting it GONE at the end
        // frees its space and stops it from taking clicks, which alpha 0 alone would not do.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutRecommend.animate().setDuration(1000).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layoutRecommend.setVisibility(View.GONE);
                    }
                });
            }
        },3000);
	}

	public FollowedFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Paired with unregister in onDetach, so a detached fragment gets no more events.
		EventBus.getDefault().register(this);
	}

	public void onRefresh() {
		// A refresh asked for while a page is on its way waits for that page's reply.
		if (loadingMore) {
			refreshAfterPage = true;
			return;
		}
        //Clear data
        startId = null;
        // Clearing stopLoadingData lets paging resume after an empty page. Setting loadingMore
        // keeps scrolling from sending a page request while this one runs.
        stopLoadingData = false;
        loadingMore = true;
        //Request data
		Waaa.getFollowsVideoList(Preference.pref.getUuid(),Preference.pref.getUuid(),
                startId, COUNTPERPAGE).onResult(FollowedFragment.this);
	}

	//Callback for get video list
	@Override
	public void onGetFollowsVideoList(int error_code, String error_msg, Video[] videos) {
		swipeLayout.setRefreshing(false);
		// Cleared on success and failure alike, so scrolling can request a page again even after
		// an error.
		loadingMore = false;
		if (error_code == 0) {
            //Clear list when refresh
			if(startId==null){

                videoList.clear();
			}
			if(videos.length != 0) {
				// The last video's v_uuid becomes the cursor the next page request starts from.
				startId = videos[videos.length-1].v_uuid;//Update startId
			}else {//If the list is empty

				stopLoadingData = true;
			}
            //Store video obj to list
            ArrayList<Video> tempList = new ArrayList<>();
            Collections.addAll(tempList, videos);
            videoList.addAll(tempList);
            //Refresh recycler view
			adapter.update(videoList);
			// Checked after appending. An empty reply to a refresh shows the empty-state view,
			// while an empty later page keeps the list shown.
			if(videoList.size() == 0) {
				layoutDefault.setVisibility(View.VISIBLE);
			} else {
                layoutDefault.setVisibility(View.GONE);
            }
		} else {
			showToast(error_msg);
		}
		// The held-back refresh starts only after this reply has been applied with the startId it
		// was sent with.
		if (refreshAfterPage) {
			refreshAfterPage = false;
			onRefresh();
		}
	}

    //Stop all the video when back
    @Override
    public void onStop() {
        super.onStop();
        adapter.stopPlay();
    }

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

    //////////////////////////////////////////////////subscriber/////////////////////////////////////////////////
    //Delete video
	public void onEventMainThread(DeleteEvent event) {
		String vuuid = event.getVuuid();
		// Only the first match is removed. Breaking right after remove keeps the for-each loop
		// from going on over a changed list, which would throw ConcurrentModificationException.
		for(Video video : videoList) {
			if(vuuid.equals(video.v_uuid)) {
				videoList.remove(video);
				adapter.update(videoList);
				if(videoList.size() == 0) {
					layoutDefault.setVisibility(View.VISIBLE);
				} else {
                    layoutDefault.setVisibility(View.GONE);
                }
				break;
			}
		}
	}

    //Update one video
	public void onEventMainThread(UpdateEvent event) {
		Video invideo = event.getVideo();
		// Every entry with the same v_uuid is replaced, and the adapter is updated once per match.
		for(int i = 0; i < videoList.size(); i++) {
			Video video = videoList.get(i);
			if(video.v_uuid.equals(invideo.v_uuid)) {
				videoList.set(i, invideo);
				adapter.update(videoList);
			}
		}
	}

    //Update follow state
	public void onEventMainThread(UpdateFollowEvent event) {
		String inuuid = event.getUuid();
		int inisFollowed = event.getFollowState();
		// Changes isfollowed in place on every video whose u_uuid matches the event's user.
		for(Video video : videoList) {
			if(video.u_uuid.equals(inuuid)) {
				video.isfollowed = inisFollowed;
			}
		}
		adapter.update(videoList);
	}

    //Scroll to top
    public void onEventMainThread(ScrollEvent event) {
        recyclerView.scrollToPosition(0);
    }
}
