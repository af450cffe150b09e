/*
 * Shows a paged, pull-to-refresh list of the users who follow the account named by the hostUuid
 * intent extra, fetched through Waaa.getFansList with this activity as the reply handler. initData
 * builds the list, registers with EventBus and sends the first request. Every reply arrives in
 * onGetFansList, which either resets or extends userList and hands it to the adapter. Scrolling to
 * the end, pulling to refresh and an UpdateFollowEvent can each send a further request. The
 * loadingMore, refreshAfterPage and stopLoadingData flags keep scroll and refresh requests from
 * overlapping, and they stop paging once a page comes back empty.
 */
package cc.pelvavio.waaa.user;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.FansRecyclerAdapter;
import cc.pelvavio.waaa.event.UpdateFollowEvent;
import cc.pelvavio.waaa.net.bean.FollowUser;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class FansActivity extends DrawerActivity implements Waaa.OnGetFansListHandler, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page size sent with every request. The scroll listener also pages only once the list holds
     * at least this many rows, so a list of 12 fans never asks for a second page.
     */
    public static final int COUNTPERPAGE = 20;

    private String hostUuid;
    /**
     * Paging cursor. A value of 0 asks for the first page; otherwise it holds the u_id of the last
     * user received, for example 137 after a page that ends with that user. onGetFansList treats 0
     * as the first page and clears userList.
     */
    private int startId = 0;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    private LinearLayout layoutDefault;
    private FansRecyclerAdapter adapter;

    /**
     * Starts true so the scroll listener cannot ask for a second page while the first request is
     * still pending. A refresh sets it too, and each response sets it back to false.
     */
    private boolean loadingMore = true;
    /**
     * Set by onRefresh when a request is already pending, so that onGetFansList can run the
     * refresh after it has handled that reply.
     */
    private boolean refreshAfterPage;
    /**
     * Set when a page comes back empty, which stops scrolling from asking for more. Only onRefresh
     * clears it again.
     */
    private boolean stopLoadingData = false;
    int visibleItemCount, totalItemCount, firstVisibleItem;

    /**
     * Every user received so far, in reply order. The adapter is handed this list after each
     * change.
     */
    private ArrayList<FollowUser> userList = new ArrayList<>();
    @Override
    protected ActivityGroup getCurrentActivity() {
        if(Preference.pref.getUuid().equals(hostUuid)){
            return ActivityGroup.FANSACTIVITY;
        }else{
            return ActivityGroup.HOLYSHIT;
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_fans);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        layoutDefault = (LinearLayout) findViewById(R.id.default_layout);
    }

    @Override
    protected void initData() {
        setSupportActionBar(toolbar);
        setTitle(R.string.drawer_fans);
        // Must be read before getCurrentActivity is called below, because that method compares
        // against it.
        hostUuid = getIntent().getStringExtra("hostUuid");
        addToggle(toolbar);
        if (getCurrentActivity()== ActivityGroup.HOLYSHIT) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        EventBus.getDefault().register(this);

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

                // Load the next page once the last item becomes visible
                if (!loadingMore) {
                    // Example: first visible position 12, with 8 rows attached and 20 items in
                    // total, gives 12 + 8 == 20, so the next page is requested from the current
                    // startId.
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount
                            && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE &&
                            !stopLoadingData) {
                        loadingMore = true;
                        Waaa.getFansList(hostUuid,Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(FansActivity.this);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter = new FansRecyclerAdapter(this));

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark,
                R.color.holo_green_dark,
                R.color.holo_yellow_dark,
                R.color.holo_purple_dark);

        swipeLayout.setOnRefreshListener(this);
        // Posting the spinner start through a Handler runs it after initData returns instead of
        // inline.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);
        // First page request. startId is still 0 here, so the reply replaces userList.
        Waaa.getFansList(hostUuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onRefresh() {
        // A refresh asked for while a page is on its way waits for that page's reply.
        if (loadingMore) {
            refreshAfterPage = true;
            return;
        }
        // Resetting startId to 0 makes the reply clear userList instead of appending to it.
        // Clearing stopLoadingData lets scrolling page again.
        loadingMore = true;
        startId = 0;
        stopLoadingData = false;
        Waaa.getFansList(hostUuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }
    @Override
    public void onGetFansList(int errorCode, String errorMsg, FollowUser[] result) {
        // loadingMore is cleared before anything else so that the deferred onRefresh at the end
        // does not see a pending request and defer itself again. On an error, userList is kept as
        // it was and only errorMsg is shown.
        swipeLayout.setRefreshing(false);
        loadingMore = false;
        if (errorCode == 0) {

            if (startId == 0) {
                userList.clear();
            }

            if( result.length != 0 ){
                // The last user's u_id becomes the cursor for the next page. An empty page leaves
                // startId unchanged and stops paging.
                startId = result[result.length-1].u_id;
            }else{
                stopLoadingData = true;
            }

            ArrayList<FollowUser> list = new ArrayList<>();
            Collections.addAll(list, result);

            userList.addAll(list);
            adapter.update(userList);

            // The empty-list placeholder is toggled only for one's own fan list. For another host
            // it keeps the visibility the layout gave it.
            if(Preference.pref.getUuid().equals(hostUuid)){
                if(userList.size() == 0){
                    layoutDefault.setVisibility(View.VISIBLE);
                }else{
                    layoutDefault.setVisibility(View.GONE);
                }
            }
        } else {
            showToast(errorMsg);
        }
        if (refreshAfterPage) {
            refreshAfterPage = false;
            onRefresh();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdateFollowEvent event) {
        String uuid = event.getUuid();
        int followState = event.getFollowState();

        for (FollowUser user : userList) {
            if(user.u_uuid.equals(uuid)){
                if(followState != 0){
                    // A follow change for a listed user asks again from the current startId. The
                    // reply goes through onGetFansList, which appends to userList unless startId
                    // is still 0, and the loop carries on after this request.
                    Waaa.getFansList(hostUuid,Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
                }else{
                    // Removing inside the for-each works only because the loop is left right
                    // after, by break. A further iteration would throw
                    // ConcurrentModificationException.
                    userList.remove(user);
                    if(Preference.pref.getUuid().equals(hostUuid)){
                        if(userList.size() == 0){
                            layoutDefault.setVisibility(View.VISIBLE);
                        }else{
                            layoutDefault.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
            }
        }
        // Runs even when no listed user matched the event's uuid.
        adapter.update(userList);
    }
}
