/*
 * Shows the videos of one channel in a paged list with pull-to-refresh. The channel id and title
 * come from the "channelId" and "channelTitle" string extras. startId is the cursor: null requests
 * the first page and makes the reply replace the list, while later replies are appended.
 * loadingMore keeps at most one request in flight: scrolling to the end only asks for more when it
 * is clear, and a refresh made during a request runs after that reply. The action button opens the
 * chooser with the channel title as the theme.
 */
package cc.pelvavio.waaa.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.FindRecyclerAdapter;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import com.software.shell.fab.ActionButton;

import java.util.ArrayList;
import java.util.Collections;

public class ChannelActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetVideoInChannelHandler {

	private SwipeRefreshLayout swipeRefreshLayout;
	private FindRecyclerAdapter adapter;
	private RecyclerView recyclerView;
	private ActionButton actionButton;
	Toolbar toolbar;
	/**
	 * Page size, and also the smallest list for which scrolling to the end asks for another page.
	 */
	public static final int COUNTPERPAGE = 20;
	private String channelTitle;
	private String channelId;
	/**
	 * The v_uuid of the last video received; null marks the next reply as a first page.
	 */
	private String startId = null;
	/**
	 * True while a page request is on its way. Starts true so scrolling cannot request more before
	 * the first page arrives.
	 */
	private boolean loadingMore = true;
	/**
	 * Records a refresh that arrived mid-request; the reply handler clears it and runs the
	 * refresh.
	 */
	private boolean refreshAfterPage;
	/**
	 * Turned on by an empty page, and off again only by a refresh.
	 */
	private boolean stopLoadingData = false;

	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;
	/**
	 * All pages loaded so far, handed to the adapter whole after each reply.
	 */
	private ArrayList<Video> videoList = new ArrayList<>();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_activity);
	}

	@Override
	protected void initView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		actionButton = (ActionButton) findViewById(R.id.fab);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
	}

	@Override
	protected void initData() {
		colorStatusBar();
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		channelTitle = getIntent().getStringExtra("channelTitle");
		channelId = getIntent().getStringExtra("channelId");

		getSupportActionBar().setTitle(channelTitle);

		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				visibleItemCount = recyclerView.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				firstVisibleItem = mLayoutManager
						.findFirstVisibleItemPosition();
				// At the end of the list this equals the item count, e.g. 14 plus 6 on-screen
				// children with 20 items.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// Requires no pending request, a list of at least one full page, and no earlier
				// empty page.
				if (!loadingMore && lastInScreen == totalItemCount
						&& totalItemCount != 0
						&& totalItemCount >= COUNTPERPAGE && !stopLoadingData) {
					loadingMore = true;
					Waaa.getVideoInChannel(channelId, startId, COUNTPERPAGE,
							Preference.pref.getUuid()).onResult(
							ChannelActivity.this);
				}

			}

		});
		recyclerView
				.setAdapter(adapter = new FindRecyclerAdapter(this, recyclerView));
		swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_dark,
				R.color.holo_green_dark, R.color.holo_yellow_dark,
				R.color.holo_purple_dark);
		swipeRefreshLayout.setOnRefreshListener(this);

		// First page; loadingMore starts true, so scrolling waits for this reply. No spinner is
		// shown for it.
		Waaa.getVideoInChannel(channelId, startId, COUNTPERPAGE,
				Preference.pref.getUuid()).onResult(this);
	}

	@Override
	public void onRefresh() {
		// A refresh asked for while a page is on its way waits for that page's reply.
		if (loadingMore) {
			refreshAfterPage = true;
			return;
		}
		// With a null cursor the reply replaces videoList instead of appending to it.
		startId = null;
		stopLoadingData = false;
		loadingMore = true;
		Waaa.getVideoInChannel(channelId, startId, COUNTPERPAGE,
				Preference.pref.getUuid()).onResult(this);
	}

	public void onActionButtonClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("theme", channelTitle);
		startActivity(bundle, ElementChooserSingleActivity.class);
	}

	@Override
	public void onGetVideoInChannel(int errorCode, String errorMsg,
			Video[] result) {
		// The spinner and the guard are cleared for both success and error, so later loads are not
		// blocked.
		swipeRefreshLayout.setRefreshing(false);
		loadingMore = false;
		if (errorCode == 0) {
			// A null cursor means this reply starts the list afresh.
			if (startId == null)
				videoList.clear();
			if (result.length != 0) {
				// The cursor moves to the last video of this page.
				startId = result[result.length - 1].v_uuid;
			} else {
				// An empty page stops further scroll loading.
				stopLoadingData = true;
			}
			ArrayList<Video> list = new ArrayList<>();
			Collections.addAll(list, result);
			videoList.addAll(list);
			adapter.update(videoList);
		} else {
			showToast(errorMsg);
		}
		// loadingMore is already false here, so the deferred onRefresh sends its request at once.
		if (refreshAfterPage) {
			refreshAfterPage = false;
			onRefresh();
		}
	}
}
