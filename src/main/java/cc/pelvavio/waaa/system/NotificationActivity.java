/*
 * Shows my notifications in a RecyclerView, with pull-to-refresh and more pages loaded on scroll.
 * initData sends the first request, onRefresh starts over, and the scroll listener asks for the
 * next page. Every response arrives in onGetNotificationList, which grows notificationList and
 * passes the whole list to the adapter. startId, loadingMore and stopLoadingData are the state
 * these paths share. The up arrow finishes the activity.
 */
package cc.pelvavio.waaa.system;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.NotificationRecyclerAdapter;
import cc.pelvavio.waaa.net.bean.Notification;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import java.util.ArrayList;
import java.util.Collections;

/**
 * My notifications, paged from Waaa.getNotificationList by the n_id of the last one received. A
 * startId of 0 asks for the first page, whose response replaces the list.
 */
public class NotificationActivity extends BaseActivity implements Waaa.OnGetNotificationListHandler, SwipeRefreshLayout.OnRefreshListener {
    public static final int COUNTPERPAGE = 20;

    /**
     * Cursor for the next request: 0 before any data, then the n_id of the last notification
     * received.
     */
    private int startId = 0;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private NotificationRecyclerAdapter adapter;

    /**
     * Starts true, so scrolling requests nothing until the first response arrives. It is set again
     * while a scroll-triggered page is in flight and cleared by each successful response.
     */
    private boolean loadingMore = true;
    /**
     * Set when a page comes back empty, which ends scroll loading until onRefresh resets it.
     */
    private boolean stopLoadingData = false;
    int visibleItemCount, totalItemCount, firstVisibleItem;

    private ArrayList<Notification> notificationList = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_notification);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        setTitle(R.string.notification_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // Load the next page once the last item becomes visible
                if (!loadingMore) {
                    // Loads when the last item is on screen and the list holds at least one full
                    // page. Example: first visible 15 with 5 children out of 20 items gives 15 + 5
                    // = 20, so the next page is requested. With 12 items in total nothing loads,
                    // because the first page was already short.
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount
                            && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE &&
                            !stopLoadingData) {
                        loadingMore = true;
                        Waaa.getNotificationList(Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(NotificationActivity.this);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter = new NotificationRecyclerAdapter(this, recyclerView, notificationList));

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark,
                R.color.holo_green_dark,
                R.color.holo_yellow_dark,
                R.color.holo_purple_dark);

        swipeLayout.setOnRefreshListener(this);
        // The spinner is switched on by a runnable posted 10 ms later instead of directly, while
        // the first request goes out at once.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);
        Waaa.getNotificationList(Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onRefresh() {
        // Resetting startId makes the response replace the list. Clearing stopLoadingData lets
        // scrolling load again after the end had been reached.
        startId = 0;
        stopLoadingData = false;
        Waaa.getNotificationList(Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onGetNotificationList(int errorCode, String errorMsg, Notification[] result) {
        swipeLayout.setRefreshing(false);
        // On error only the message is shown; the list and the paging fields keep their values.
        if (errorCode == 0) {
            loadingMore = false;

            if (startId == 0) {
                notificationList.clear();
            }

            if (result.length != 0) {
                // The next page starts after the last item received: if that item has n_id 57, the
                // next request passes 57.
                startId = result[result.length - 1].n_id;
            } else {
                stopLoadingData = true;
            }

            // New items are appended after the existing ones, and the adapter receives the whole
            // list each time.
            Collections.addAll(notificationList, result);
            adapter.update(notificationList);
        } else {
            showToast(errorMsg);
        }
    }
}
