/*
 * Shows a vertical list of Activity items fetched from Waaa.getActivity, COUNTPERPAGE at a time.
 * startId is the paging cursor: null asks for the first page, otherwise it holds the ac_uuid of
 * the last item received. initData sends the first request, scrolling to the end asks for the next
 * page, and pull-to-refresh starts over from null. Every reply lands in onGetActivity, and the
 * flags loadingMore, refreshAfterPage and stopLoadingData keep requests to one at a time.
 */
package cc.pelvavio.waaa.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.RecommendActivityMoreAdapter;
import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.service.Waaa;

import java.util.ArrayList;
import java.util.Collections;

public class ActivityMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetActivityHandler {
    public static final int COUNTPERPAGE = 20;
    private static Handler handler = new Handler();

    private String startId = null;

    private Toolbar toolbar;
    public RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private RecommendActivityMoreAdapter adapter;

    /**
     * True while a page request is on its way. Starts true so scrolling before the first page
     * arrives cannot start another request. Every response sets it false.
     */
    private boolean loadingMore = true;
    /**
     * Set when a refresh is asked for during a page load; onGetActivity runs onRefresh once that
     * reply has been handled.
     */
    private boolean refreshAfterPage;
    /**
     * Set by an empty page, which stops scroll loading until the next refresh clears it.
     */
    private boolean stopLoadingData = false;

    int firstVisibleItem, visibleItemCount, totalItemCount;

    private ArrayList<Activity> activityList = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_channel_more);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
    }

    @Override
    protected void initData() {
        colorStatusBar();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.activity_more_title);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new RecommendActivityMoreAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // lastInScreen is one past the last visible position, so it equals the total only
                // when the final item is on screen. With 20 items, first visible 14 and 6 child
                // views, 14 + 6 = 20 and the next page is requested. A list shorter than
                // COUNTPERPAGE never triggers this.
                if (!loadingMore && (lastInScreen == totalItemCount) && (totalItemCount != 0) && (totalItemCount >= COUNTPERPAGE) && !stopLoadingData) {
                    loadingMore = true;
                    Waaa.getActivity(startId, COUNTPERPAGE).onResult(ActivityMoreActivity.this);
                }
            }
        });

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark, R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);
        // Sent while loadingMore still holds its initial true, so neither a scroll load nor a
        // refresh can start a second request before this reply.
        Waaa.getActivity(startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onRefresh() {
        // A refresh asked for while a page is on its way waits for that page's reply.
        if (loadingMore) {
            refreshAfterPage = true;
            return;
        }
        startId = null;
        stopLoadingData = false;
        loadingMore = true;
        Waaa.getActivity(startId, COUNTPERPAGE).onResult(this);
    }
    @Override
    public void onGetActivity(int errorCode, String errorMsg, Activity[] result) {
        swipeLayout.setRefreshing(false);
        // Cleared before the refreshAfterPage check below, so the deferred onRefresh call passes
        // its own loadingMore test instead of deferring again.
        loadingMore = false;
        if (errorCode == 0) {

            // A null startId means this reply answers the first page or a refresh, so the old list
            // is dropped; an error reply leaves both list and startId unchanged.
            if (startId == null) {
                activityList.clear();
            }
            if (result.length != 0) {
                // A 20-item page moves the cursor to the 20th item's ac_uuid, which the next
                // scroll request sends.
                startId = result[result.length - 1].ac_uuid;
            } else {
                stopLoadingData = true;
            }

            ArrayList<Activity> list = new ArrayList<>();
            Collections.addAll(list, result);
            activityList.addAll(list);
            // The adapter receives the same activityList object on every reply.
            adapter.update(activityList);
        } else {
            showToast(errorMsg);
        }
        if (refreshAfterPage) {
            refreshAfterPage = false;
            onRefresh();
        }
    }
}
