/*
 * Lists channels in a two-column grid, loaded page by page from Waaa.getChannel, which returns
 * items of the same Activity type. startId is the paging cursor: null for the first page,
 * otherwise the ac_uuid of the last item received. Scrolling to the end fetches the next page, and
 * pull-to-refresh restarts from null. onGetChannel handles every reply, while loadingMore,
 * refreshAfterPage and stopLoadingData allow only one request at a time.
 */
package cc.pelvavio.waaa.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.RecommendChannelMoreAdapter;
import cc.pelvavio.waaa.net.bean.Activity;
import cc.pelvavio.waaa.net.service.Waaa;

import java.util.ArrayList;
import java.util.Collections;

public class ChannelMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetChannelHandler {
    public static final int COUNTPERPAGE = 20;
    private static Handler handler = new Handler();

    private String startId = null;

    private Toolbar toolbar;
    public RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private RecommendChannelMoreAdapter adapter;

    /**
     * True while a page request is on its way, so it blocks load-more until the first page
     * arrives. Every onGetChannel sets it false.
     */
    private boolean loadingMore = true;
    /**
     * Marks a refresh that arrived during a page load, to be replayed by onGetChannel after that
     * reply.
     */
    private boolean refreshAfterPage;
    /**
     * True after an empty page; only onRefresh resets it, which re-enables scroll loading.
     */
    private boolean stopLoadingData = false;

    int firstVisibleItem, visibleItemCount, totalItemCount;

    private ArrayList<Activity> channelList = new ArrayList<>();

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
        getSupportActionBar().setTitle(R.string.channel_more_title);

        final GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new RecommendChannelMoreAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // In the grid getChildCount counts visible cells, so first position plus that
                // count reaches the total when the last cell shows: 20 channels with cells 12 to
                // 19 visible gives 12 + 8 = 20 and requests the next page. Fewer than COUNTPERPAGE
                // items never load more.
                if (!loadingMore && (lastInScreen == totalItemCount) && (totalItemCount != 0) && (totalItemCount >= COUNTPERPAGE) && !stopLoadingData) {
                    loadingMore = true;
                    Waaa.getChannel(startId, COUNTPERPAGE).onResult(ChannelMoreActivity.this);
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
        Waaa.getChannel(startId, COUNTPERPAGE).onResult(this);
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
        Waaa.getChannel(startId, COUNTPERPAGE).onResult(this);
    }
    @Override
    public void onGetChannel(int errorCode, String errorMsg, cc.pelvavio.waaa.net.bean.Activity[] result) {
        swipeLayout.setRefreshing(false);
        // Reset before the deferred refresh check, so that onRefresh, called below, goes ahead
        // instead of deferring itself again.
        loadingMore = false;
        if (errorCode == 0) {

            // Clearing only on a null startId means a first page or refresh replaces the list
            // while later pages append. On an error nothing is cleared and startId stays, so the
            // next scroll load asks for the same page again.
            if (startId == null) {
                channelList.clear();
            }
            if (result.length != 0) {
                // The cursor moves only on a non-empty page: a 7-item page makes the 7th item's
                // ac_uuid the next startId.
                startId = result[result.length - 1].ac_uuid;
            } else {
                stopLoadingData = true;
            }

            ArrayList<Activity> list = new ArrayList<>();
            Collections.addAll(list, result);
            channelList.addAll(list);
            adapter.update(channelList);
        } else {
            showToast(errorMsg);
        }
        if (refreshAfterPage) {
            refreshAfterPage = false;
            onRefresh();
        }
    }
}
