/*
 * Lists the videos of one activity, passed as the serializable "activity" extra, in a paged list
 * with pull-to-refresh. Pages of COUNTPERPAGE are fetched with startId as a cursor. A null startId
 * asks for the first page and makes the reply replace the list; otherwise the reply is appended.
 * loadingMore allows only one request at a time: scrolling to the end asks for the next page only
 * when it is clear, and a refresh that arrives mid-request is deferred until the reply comes. The
 * floating button hides on downward scrolls and shows on upward ones; clicking it opens the
 * chooser with the activity title as the theme.
 */
package cc.pelvavio.waaa.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.ActivityAdapter;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.DensityUtil;

import com.software.shell.fab.ActionButton;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityDetailActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetVideoInActivityHandler {

	private SwipeRefreshLayout swipeLayout;
	public RecyclerView recyclerView;
	private ActionButton actionButton;
	private Toolbar toolbar;
	/**
	 * Also a threshold: a list holding fewer than 20 items never asks for another page by
	 * scrolling.
	 */
	public static final int COUNTPERPAGE = 20;

	private Activity activity;
	private ActivityAdapter adapter;
	/**
	 * The v_uuid of the last video received; null means the next reply is a first page.
	 */
	private String startId = null;
	/**
	 * True while a page request is on its way. Starts true so scrolling cannot request a second
	 * page before the first response arrives.
	 */
	private boolean loadingMore = true;
	/**
	 * Set by onRefresh while a request is pending; onGetVideoInActivity clears it and runs the
	 * refresh after the reply.
	 */
	private boolean refreshAfterPage;
	/**
	 * Set when a page comes back empty; scroll loading stays off until a refresh resets it.
	 */
	private boolean stopLoadingData = false;
	/**
	 * Tracks whether the button is shown, so show and hide are only called when the scroll
	 * direction flips.
	 */
	private boolean isScrollUp = true;
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;
	/**
	 * Holds every page loaded so far; the whole list is handed to the adapter after each reply.
	 */
	private ArrayList<Video> videoList = new ArrayList<>();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_activity_detail);
	}

	@Override
	protected void initView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		actionButton = (ActionButton) findViewById(R.id.fab);
	}

	@Override
	protected void initData() {

		colorStatusBar();
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		// Requires the "activity" extra; its title and ac_uuid are read right away.
		activity = (Activity) getIntent().getSerializableExtra("activity");
		getSupportActionBar().setTitle(activity.ac_title);
		adapter = new ActivityAdapter(this, recyclerView, activity);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				visibleItemCount = recyclerView.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				firstVisibleItem = mLayoutManager
						.findFirstVisibleItemPosition();
				// Equals the item count when the last item's view is on screen, e.g. first visible
				// 15 plus 5 children equals 20 items.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// Loads more only when idle, at the end of a list of at least one full page, and
				// not after an empty page.
				if (!loadingMore && lastInScreen == totalItemCount
						&& totalItemCount != 0
						&& totalItemCount >= COUNTPERPAGE && !stopLoadingData) {
					loadingMore = true;
					Waaa.getVideoInActivity(activity.ac_uuid, startId,
							COUNTPERPAGE, Preference.pref.getUuid())
							.onResult(ActivityDetailActivity.this);
				}
				// show the action button when scrolling up, hide it when scrolling down
				if (dy < 0) {
					// The 5 dp threshold, converted to pixels, keeps small scroll steps from
					// toggling the button.
					if (!isScrollUp
							&& Math.abs(dy) > DensityUtil.dip2px(
									ActivityDetailActivity.this, 5)) {
						actionButton.show();
						isScrollUp = true;
					}
				} else {
					if (isScrollUp
							&& Math.abs(dy) > DensityUtil.dip2px(
									ActivityDetailActivity.this, 5)) {
						actionButton.hide();
						isScrollUp = false;
					}

				}
			}

		});
		swipeLayout.setColorSchemeResources(R.color.holo_red_dark,
				R.color.holo_green_dark, R.color.holo_yellow_dark,
				R.color.holo_purple_dark);
		swipeLayout.setOnRefreshListener(this);
		Handler handler = new Handler();
		// The spinner is turned on from a runnable posted 10 ms later rather than during initData.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(true);
			}
		}, 10);

		// First page request; loadingMore is already true from its initial value, so scrolling
		// cannot add a second request.
		Waaa.getVideoInActivity(activity.ac_uuid, startId, COUNTPERPAGE,
				Preference.pref.getUuid()).onResult(this);
	}

	public void onActionButtonClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("theme", activity.ac_title);
		startActivity(bundle, ElementChooserSingleActivity.class);
	}

	@Override
	public void onRefresh() {
		// A refresh asked for while a page is on its way waits for that page's reply.
		if (loadingMore) {
			refreshAfterPage = true;
			return;
		}
		// A null cursor makes the reply clear videoList before adding to it.
		startId = null;
		stopLoadingData = false;
		loadingMore = true;
		Waaa.getVideoInActivity(activity.ac_uuid, startId, COUNTPERPAGE,
				Preference.pref.getUuid()).onResult(this);
	}

	@Override
	public void onGetVideoInActivity(int errorCode, String errorMsg,
			Video[] result) {

		// The spinner and the request guard are released whatever the outcome, so a failed page
		// does not block later loads.
		swipeLayout.setRefreshing(false);
		loadingMore = false;
		if (errorCode == 0) {
			if (errorCode == 0) {
				// A null startId marks this reply as a first page or refresh, so old items are
				// dropped.
				if (startId == null)
					videoList.clear();
				if (result.length != 0) {
					// The next page starts after the last video received.
					startId = result[result.length - 1].v_uuid;
				} else {
					// An empty page means no more videos, so scroll loading stops.
					stopLoadingData = true;
				}
				ArrayList<Video> list = new ArrayList<>();
				Collections.addAll(list, result);
				videoList.addAll(list);
				adapter.update(videoList);
			} else {
				showToast(errorMsg);
			}
		} else {
			showToast(errorMsg);
		}
		// Runs after loadingMore was cleared, so this onRefresh call goes through instead of
		// deferring again.
		if (refreshAfterPage) {
			refreshAfterPage = false;
			onRefresh();
		}
	}
}
