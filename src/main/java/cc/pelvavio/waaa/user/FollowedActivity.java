/*
 * Shows a paged, pull-to-refresh list of the accounts that the hostUuid user follows, loaded
 * through Waaa.getFollowList with this activity as the reply handler. initData wires up the list,
 * the refresh control and the placeholder, registers with EventBus and sends the first request.
 * Each reply lands in onGetFollowList, which replaces or extends userList and hands it to the
 * adapter. Further requests come from scrolling to the end, from pulling to refresh and from
 * UpdateFollowEvent. The loadingMore, refreshAfterPage and stopLoadingData flags keep scroll and
 * refresh requests from overlapping, and they end paging after an empty page. The action bar's add
 * item opens UserSearchActivity.
 */
package cc.pelvavio.waaa.user;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.FollowedActivityRecyclerAdapter;
import cc.pelvavio.waaa.common.UserRecommendActivity;
import cc.pelvavio.waaa.event.UpdateFollowEvent;
import cc.pelvavio.waaa.net.bean.FollowUser;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.system.UserSearchActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class FollowedActivity extends DrawerActivity
        implements SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetFollowListHandler {
    /**
     * Page size for every request. It is also the smallest list size at which scrolling pages, so
     * a list of 15 never requests more.
     */
    public static final int COUNTPERPAGE = 20;

    private String hostUuid;
    /**
     * Paging cursor. A value of 0 means the first page, and then the reply clears userList. After
     * a page it holds the u_id of that page's last user, so a page ending in u_id 88 makes the
     * next request start from 88.
     */
    private int startId = 0;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    private LinearLayout layoutDefault;
    private FollowedActivityRecyclerAdapter adapter;

    /**
     * Starts true so scrolling cannot start a second request before the first response arrives.
     * A refresh sets it too, and each response clears it.
     */
    private boolean loadingMore = true;
    /**
     * Records a refresh that arrived while a request was pending. onGetFollowList replays it once
     * that reply has been handled.
     */
    private boolean refreshAfterPage;
    /**
     * Set by an empty page, after which scrolling stops asking for more. onRefresh clears it.
     */
    private boolean stopLoadingData = false;
    int visibleItemCount, totalItemCount, firstVisibleItem;

    /**
     * Every followed user received so far, in reply order. The adapter gets it after each change.
     */
    private ArrayList<FollowUser> userList = new ArrayList<>();
    @Override
    protected ActivityGroup getCurrentActivity() {
        // hostUuid must already be set, and initData sets it before the call. FOLLOWEDACTIVITY is
        // returned for one's own list and HOLYSHIT for any other host.
        if(hostUuid.equals(Preference.pref.getUuid())){
            return ActivityGroup.FOLLOWEDACTIVITY;
        }else{
            return ActivityGroup.HOLYSHIT;
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_followed);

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
        setTitle(R.string.drawer_followed);
        // Read before getCurrentActivity below, which dereferences it.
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
                    // Example: first visible position 14, with 6 rows attached and 20 items, gives
                    // 14 + 6 == 20, so the page after startId is requested. With 19 items nothing
                    // is requested, whatever the scroll position.
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount
                            && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE &&
                            !stopLoadingData) {
                        loadingMore = true;
                        Waaa.getFollowList(hostUuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(FollowedActivity.this);
                    }
                }
            }
        });


        recyclerView.setAdapter(adapter = new FollowedActivityRecyclerAdapter(this));

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark,
                R.color.holo_green_dark,
                R.color.holo_yellow_dark,
                R.color.holo_purple_dark);

        swipeLayout.setOnRefreshListener(this);
        // The spinner start is posted to a Handler so that it runs after initData returns instead
        // of inline.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);
        // First page request. startId is 0, so the reply replaces userList.
        Waaa.getFollowList(hostUuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(FollowedActivity.this);

        // The placeholder is shown only when one's own follow list is empty, and tapping it opens
        // UserRecommendActivity.
        layoutDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(null, UserRecommendActivity.class);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh asked for while a page is on its way waits for that page's reply.
        if (loadingMore) {
            refreshAfterPage = true;
            return;
        }
        // Setting startId back to 0 makes the reply clear userList instead of appending to it.
        // Clearing stopLoadingData lets scrolling page again.
        loadingMore = true;
        startId = 0;
        stopLoadingData = false;
        Waaa.getFollowList(hostUuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(FollowedActivity.this);
    }

    @Override
    public void onGetFollowList(int errorCode, String errorMsg, FollowUser[] result) {
        // loadingMore is cleared before anything else so that the replayed onRefresh at the end
        // does not find a pending request and defer itself once more. On an error, userList stays
        // unchanged and only errorMsg is shown.
        swipeLayout.setRefreshing(false);
        loadingMore = false;
        if (errorCode == 0) {

            if (startId == 0) {
                userList.clear();
            }

            if( result.length != 0 ){
                // The last user's u_id becomes the next cursor. An empty page keeps startId and
                // stops paging.
                startId = result[result.length-1].u_id;
            }else{
                stopLoadingData = true;
            }

            ArrayList<FollowUser> list = new ArrayList<>();
            Collections.addAll(list, result);

            userList.addAll(list);
            adapter.update(userList);

            // The placeholder is toggled only for one's own list. For another host it keeps the
            // visibility the layout gave it.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.followed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_add opens UserSearchActivity. Every item, this one included, is still passed on
        // to the superclass.
        if (id == R.id.action_add) {
            startActivity(null, UserSearchActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdateFollowEvent event) {
        String uuid = event.getUuid();
        int followState = event.getFollowState();

        // Exiting right after remove, by break, is what keeps the for-each from throwing
        // ConcurrentModificationException.
        for (FollowUser user : userList) {
            if(user.u_uuid.equals(uuid)){
                if(followState != 0){
                    // A follow change for a listed user requests again from the current startId.
                    // onGetFollowList appends that reply unless startId is 0, and the loop goes on
                    // after this request.
                    Waaa.getFollowList(hostUuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
                }else{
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
        // Runs even when the event's uuid matched no listed user.
        adapter.update(userList);
    }
}
