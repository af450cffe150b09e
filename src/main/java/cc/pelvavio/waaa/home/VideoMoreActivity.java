/*
 * Lists recommended videos COUNTPERPAGE at a time, with pull-to-refresh and loading of the next
 * page on reaching the bottom. Every request goes to Waaa.getRecommendVideoOnHome2 with startId as
 * the cursor. The reply comes back in onGetRecommendVideoOnHome2, which adds to videoList and
 * hands it to the adapter. loadingMore allows one request at a time; a refresh asked for in the
 * meantime is kept in refreshAfterPage and run when the reply arrives.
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
import cc.pelvavio.waaa.adapter.FindRecyclerAdapter;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import java.util.ArrayList;
import java.util.Collections;

public class VideoMoreActivity extends BaseActivity implements Waaa.OnGetRecommendVideoOnHome2Handler, SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar;
    public static final int COUNTPERPAGE = 20;
    public RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private FindRecyclerAdapter adapter;

    /**
     * Static, so all instances post through the same Handler. It only delays switching the spinner
     * on by 10 ms.
     */
    private static Handler handler = new Handler();

    // 刷新逻辑
    private String startId = null;
    /**
     * True while a page request is on its way. Starts true so that scrolling cannot request a
     * second page before the first response arrives.
     */
    private boolean loadingMore = true;
    /**
     * Set when onRefresh runs during a page request. The reply handler clears it and calls
     * onRefresh again.
     */
    private boolean refreshAfterPage;
    /**
     * Set once an empty page comes back. It stops loading at the bottom of the list until the next
     * refresh resets it.
     */
    private boolean stopLoadingData = false;
    int visibleItemCount, totalItemCount, firstVisibleItem;
    private ArrayList<Video> videoList = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        // For the home item, super is still called after finish(), and its result is returned for
        // every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_video_more);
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
        getSupportActionBar().setTitle(R.string.video_more_title);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new FindRecyclerAdapter(this, recyclerView);

        // 到底部刷新
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // lastInScreen equals the item count when the last item is on screen. Example:
                // first visible 15, 5 children and 20 items gives 20 == 20, so the next page is
                // requested. The COUNTPERPAGE check means a list shorter than 20 items never asks
                // for more.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                if (!loadingMore && lastInScreen == totalItemCount && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE && !stopLoadingData) {
                    loadingMore = true;
                    Waaa.getRecommendVideoOnHome2(Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(VideoMoreActivity.this);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // 设置下拉刷新
        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark, R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);

        Waaa.getRecommendVideoOnHome2(Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onRefresh() {
        // A refresh asked for while a page is on its way waits for that page's reply.
        if (loadingMore) {
            refreshAfterPage = true;
            return;
        }
        // Clearing startId makes the next reply replace videoList instead of adding to it.
        startId = null;
        stopLoadingData = false;
        loadingMore = true;
        Waaa.getRecommendVideoOnHome2(Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onGetRecommendVideoOnHome2(int errorCode, String errorMsg, Video[] result) {
        swipeLayout.setRefreshing(false);
        // Every response, error included, re-enables paging.
        loadingMore = false;
        if (errorCode == 0) {
            // A null startId marks a first-page reply, so the old list is dropped. The last
            // video's v_uuid becomes the cursor: with 20 results, startId becomes
            // result[19].v_uuid for the next request.
            if (startId == null) videoList.clear();
            if (result.length != 0) startId = result[result.length - 1].v_uuid;
            else stopLoadingData = true;
            ArrayList<Video> list = new ArrayList<>();
            Collections.addAll(list, result);
            videoList.addAll(list);
            // The adapter always gets the same videoList instance, which holds every page loaded
            // since the last refresh.
            adapter.update(videoList);
        } else showToast(errorMsg);
        if (refreshAfterPage) {
            refreshAfterPage = false;
            onRefresh();
        }
    }
}
