/*
 * Shows the discover videos as a vertical list that loads one page at a time, with
 * pull-to-refresh, and keeps the list in step with events from the bus. initData asks for the
 * first page, scrolling to the last row asks for the next page from startId, and onRefresh starts
 * again from a null startId. Every reply goes through onGetDiscoverVideoList, which clears the
 * list for a first page, appends the videos and then runs any refresh held back while a page
 * loaded. Because of this, only one request is out at a time.
 */
package cc.pelvavio.waaa.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.FindRecyclerAdapter;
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

public class FindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                          Waaa.OnGetDiscoverVideoListHandler{
	/**
	 * Page size for every request. It is also the least adapter item count before scrolling may
	 * ask for more, so paging waits until the adapter holds at least 20 items.
	 */
	public static final int COUNTPERPAGE = 20;

	private SwipeRefreshLayout swipeLayout;
	public RecyclerView recyclerView;
	private FindRecyclerAdapter adapter;

    /**
     * Cursor for paging: the v_uuid of the last video received. While it is null, the next reply
     * counts as a first page and replaces videoList.
     */
    private String startId = null;                //The id of next startVideo

    /**
     * True while a page request is on its way. Starts true so scrolling cannot request a second
     * page before the first response arrives. Every response sets it false.
     */
    private boolean loadingMore = true;           //Is loading more data
    /**
     * Set when a refresh arrives during a page load. The reply handler clears it and then calls
     * onRefresh, so startId is never reset under a request already sent.
     */
    private boolean refreshAfterPage;
    /**
     * Set when a successful reply is empty; only onRefresh clears it again.
     */
    private boolean stopLoadingData = false;      //Flag of loading more data
    public ArrayList<Video> videoList = new ArrayList<>();  //Store all the dataList

    /**
     * Last state given to the action button, so MainActivity is called once per change of
     * direction, not on every scroll step.
     */
    private boolean isScrollUp = true;

    int firstVisibleItem, visibleItemCount, totalItemCount;

    //Layout
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_find,container,false);
		recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler);
		swipeLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_layout);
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
				// Equals the item count when the last row is on screen. With 20 items, first
				// visible 15 and 5 children, last is 20, so with nothing loading and paging not
				// stopped the next page is requested.
				int last = firstVisibleItem + visibleItemCount;
				if (!loadingMore && last == totalItemCount
						&& totalItemCount != 0 && totalItemCount >= COUNTPERPAGE
						&& !stopLoadingData) {
					//Load more data
					loadingMore = true;
					Waaa.getDiscoverVideoList(Preference.pref.getUuid(), Preference.pref.getUuid(),
                            startId, COUNTPERPAGE).onResult(FindFragment.this);
				}

                // A single step must move more than 20dp, converted to pixels, to toggle the
                // button. The host activity must be MainActivity for these casts.
                if (dy < 0){//向上滚动
                    if (isScrollUp == false
                            && Math.abs(dy) > DensityUtil.dip2px(getActivity(),20)) {
                        ((MainActivity)getActivity()).showActionButton();
                        isScrollUp = true;
                    }
                } else {
                    if (isScrollUp == true
                            && Math.abs(dy) > DensityUtil.dip2px(getActivity(),20)) {
                        ((MainActivity)getActivity()).hideActionButton();
                        isScrollUp = false;
                    }
                }
			}
		});
		adapter = new FindRecyclerAdapter((BaseActivity) getActivity(), recyclerView);
		recyclerView.setAdapter(adapter);

		swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark, R.color.holo_yellow_dark, R.color.holo_purple_dark);
		swipeLayout.setOnRefreshListener(this);
		//Refresh the page when open
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(true);
			}
		}, 10);

        //Load data
		Waaa.getDiscoverVideoList(Preference.pref.getUuid(), Preference.pref.getUuid(),
                startId, COUNTPERPAGE).onResult(FindFragment.this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Paired with unregister in onDetach. The onEventMainThread handlers below are then
		// delivered on the main thread.
		EventBus.getDefault().register(this);
	}

	public FindFragment() {
	}

    //Refresh data
	public void onRefresh() {
		// A refresh asked for while a page is on its way waits for that page's reply.
		if (loadingMore) {
			refreshAfterPage = true;
			return;
		}
		// A null startId makes the reply handler replace the list rather than append to it.
		startId = null;
		stopLoadingData = false;
		loadingMore = true;

		Waaa.getDiscoverVideoList(Preference.pref.getUuid(), Preference.pref.getUuid(),
                startId, COUNTPERPAGE).onResult(FindFragment.this);
	}

    //Load video list
	@Override
	public void onGetDiscoverVideoList(int error_code, String error_msg, Video[] videos) {
		// Runs on success and failure alike, so an error still lets scrolling request a page
		// again.
		swipeLayout.setRefreshing(false);
		loadingMore = false;
		if (error_code == 0) {
            //Clear list when refresh
			if (startId == null) {
				videoList.clear();
			}
			if (videos.length != 0) {
				startId = videos[videos.length - 1].v_uuid;//Update startId
			} else {//If the data array is empty

				stopLoadingData = true;
			}
            //Store video obj to list
            ArrayList<Video> tempList = new ArrayList<>();
            Collections.addAll(tempList, videos);
            videoList.addAll(tempList);
			adapter.update(videoList);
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
    //Subscriber: delete video
	public void onEventMainThread(DeleteEvent event) {
		String vuuid = event.getVuuid();
		// Only the first match is removed. The break right after remove is needed, since going on
		// with the for-each loop after changing the list throws ConcurrentModificationException.
		for(Video video : videoList) {
			if(vuuid.equals(video.v_uuid)) {
				videoList.remove(video);
				adapter.update(videoList);
				break;
			}
		}
	}

    //Subscriber: update one video
	public void onEventMainThread(UpdateEvent event) {
		Video invideo = event.getVideo();
		for(int i = 0; i < videoList.size(); i++) {
			Video video = videoList.get(i);
			if(video.v_uuid.equals(invideo.v_uuid)) {
				videoList.set(i, invideo);
			}
		}
		adapter.update(videoList);
	}

    //Subscriber: update fllow state of user
	public void onEventMainThread(UpdateFollowEvent event) {
		String inuuid = event.getUuid();
		int inisFollowed = event.getFollowState();
		// Every video by that user is changed in place, since one user can have several videos
		// listed.
		for(Video video : videoList) {
			if(video.u_uuid.equals(inuuid)) {
				video.isfollowed = inisFollowed;
			}
		}
		adapter.update(videoList);
	}

    //Subscriber: scroll to top
    public void onEventMainThread(ScrollEvent event) {
        recyclerView.scrollToPosition(0);
    }
}
