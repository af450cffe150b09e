/*
 * Shows recommended videos in a vertical list that loads one page at a time, with pull-to-refresh,
 * and offers register and login buttons. initData asks for the first page, scrolling to the last
 * row asks for the next from startId, and onRefresh starts again from a null startId. Each reply
 * reaches onGetRecommendVideoOnHome, which replaces videoList for a first page or appends to it,
 * then passes the list to HangoutRecyclerAdapter.
 */
package cc.pelvavio.waaa.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.GuideActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.HangoutRecyclerAdapter;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Hangout Activity
 */
public class HangoutActivity extends BaseActivity implements View.OnClickListener,
                                                             SwipeRefreshLayout.OnRefreshListener,
                                                             Waaa.OnGetRecommendVideoOnHomeHandler {
    public static final int COUNTPERPAGE = 20;
    private static Handler handler = new Handler();

    private TextView register, login;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private HangoutRecyclerAdapter adapter;

    /**
     * Cursor for paging: the v_uuid of the last video received. A null value makes the next reply
     * replace videoList.
     */
    private String startId = null;                //The id of next startVideo

    /**
     * Starts true so scrolling cannot ask for a second page before the first reply arrives; only a
     * successful reply sets it false.
     */
    private boolean loadingMore = true;           //Is loading more data
    /**
     * Set by an empty successful reply; onRefresh clears it.
     */
    private boolean stopLoadingData = false;      //Flag of loading more data
    public ArrayList<Video> videoList = new ArrayList<>();  //Store all the dataList

    int firstVisibleItem, visibleItemCount, totalItemCount;


    //Layout
    @Override
    protected void setContent() {
        setContentView(R.layout.activity_hangout);
    }

    @Override
    protected void initView() {
        register = (TextView) findViewById(R.id.tv_register);
        login = (TextView) findViewById(R.id.tv_login);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        register.setOnClickListener(this);
        login.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // Equals the item count when the last row is visible, e.g. 20 items with first
                // visible 16 and 4 children. Lists under 20 items never page.
                int last = firstVisibleItem + visibleItemCount;
                if (!loadingMore && last == totalItemCount
                        && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE
                        && !stopLoadingData) {
                    //Load more data
                    loadingMore = true;
                    Waaa.getRecommendVideoOnHome(null, startId, COUNTPERPAGE).onResult(HangoutActivity.this);
                }
            }
        });
        adapter = new HangoutRecyclerAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark,
                R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);
        //Refresh the page when open
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The spinner is switched on through a 10 ms post rather than at once; the reply
                // handler switches it off.
                swipeLayout.setRefreshing(true);
            }
        }, 10);

        //Load data
        Waaa.getRecommendVideoOnHome(null, startId, COUNTPERPAGE).onResult(HangoutActivity.this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                Bundle bundle = new Bundle();
                bundle.putString("action", "gotoRegister");
                startActivityClearAndSingleTop(bundle, GuideActivity.class);
                break;
            case R.id.tv_login:
                // Login just finishes this activity, going back to the screen below it in the
                // task.
                finish();
                break;
        }
    }

    //Refresh data
    public void onRefresh() {
        // A null startId makes the reply handler clear videoList before appending. stopLoadingData
        // is reset so paging can resume.
        startId = null;
        stopLoadingData = false;
        Waaa.getRecommendVideoOnHome(null, startId, COUNTPERPAGE).onResult(HangoutActivity.this);
    }

    //Load video list
    @Override
    public void onGetRecommendVideoOnHome(int error_code, String error_msg, Video[] videos) {
        // The spinner stops on every reply, whatever its error code.
        swipeLayout.setRefreshing(false);
        if (error_code == 0) {
            loadingMore = false;
            //Clear list when refresh
            if (startId == null) {
                videoList.clear();
            }
            if (videos.length != 0) {
                // The last video's v_uuid becomes the cursor for the next page.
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
    }

}
