/*
 * Shows a paged, pull-to-refresh list of the tags belonging to the hostUuid user, loaded through
 * Waaa.getUserTag with this activity as the reply handler. initData sets the title, builds the
 * list and sends the first request. Each reply reaches onGetUserTag, which replaces or extends
 * tagList and hands it to the adapter. Scrolling to the end and pulling to refresh send further
 * requests, and the loadingMore, refreshAfterPage and stopLoadingData flags keep these from
 * overlapping. Unlike the follow lists, this screen registers no EventBus handler and has no
 * empty-list placeholder.
 */
package cc.pelvavio.waaa.user;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.TagRecyclerAdapter;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import java.util.ArrayList;
import java.util.Collections;

public class TagActivity extends DrawerActivity
        implements SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetUserTagHandler {
    /**
     * Page size for every request. Scrolling pages only once the list holds at least this many
     * tags.
     */
    public static final int COUNTPERPAGE = 20;

    private String hostUuid;
    /**
     * Paging cursor as a String. A null value asks for the first page, and the reply then clears
     * tagList. After a page it holds the t_tag of that page's last tag, which is sent as the start
     * of the next request.
     */
    private String startId = null;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    private TagRecyclerAdapter adapter;

    /**
     * Starts true so the scroll listener waits for the first response. A refresh sets it too, and
     * each response clears it.
     */
    private boolean loadingMore = true;
    /**
     * Records a refresh asked for while a request was pending. onGetUserTag replays it after
     * handling that reply.
     */
    private boolean refreshAfterPage;
    /**
     * Set by an empty page to stop scrolling from requesting more. Only onRefresh clears it.
     */
    private boolean stopLoadingData = false;
    int visibleItemCount, totalItemCount, firstVisibleItem;

    /**
     * Every tag received so far, in reply order. The adapter is given it after each reply.
     */
    private ArrayList<Tag> tagList = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tag, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home (up) item finishes this screen. Every other item opens SearchTagActivity, and
        // all items are then passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        } else {
            startActivity(null, SearchTagActivity.class);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ActivityGroup getCurrentActivity() {
        // Returns TAGACTIVITY only when hostUuid equals the stored uuid. Otherwise, including
        // while hostUuid is still null, it returns HOLYSHIT.
        if(Preference.pref.getUuid().equals(hostUuid)){
            return ActivityGroup.TAGACTIVITY;
        }else{
            return ActivityGroup.HOLYSHIT;
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_tag);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        setSupportActionBar(toolbar);
        // Read before getCurrentActivity below, because the title and the up arrow depend on its
        // result.
        hostUuid = getIntent().getStringExtra("hostUuid");
        addToggle(toolbar);
        if (getCurrentActivity()== ActivityGroup.HOLYSHIT) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // For another user's tags the title is a literal string rather than the drawer_tag
            // resource.
            setTitle("TA的标签");
        }else{
            setTitle(R.string.drawer_tag);
        }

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
                    // Example: first visible position 10, with 10 rows attached and 20 tags, gives
                    // 10 + 10 == 20, so the page after startId is requested.
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount
                            && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE &&
                            !stopLoadingData) {
                        loadingMore = true;
                        Waaa.getUserTag(hostUuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(TagActivity.this);
                    }
                }
            }
        });


        recyclerView.setAdapter(adapter = new TagRecyclerAdapter(this, hostUuid));

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark,
                R.color.holo_green_dark,
                R.color.holo_yellow_dark,
                R.color.holo_purple_dark);

        swipeLayout.setOnRefreshListener(this);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);
        // First page request with startId still null, so the reply replaces tagList.
        Waaa.getUserTag(hostUuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(TagActivity.this);
    }

    @Override
    public void onRefresh() {
        // A refresh asked for while a page is on its way waits for that page's reply.
        if (loadingMore) {
            refreshAfterPage = true;
            return;
        }
        loadingMore = true;
        // A null cursor makes the reply clear tagList instead of appending to it.
        startId = null;
        stopLoadingData = false;
        Waaa.getUserTag(hostUuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(TagActivity.this);
    }

    @Override
    public void onGetUserTag(int errorCode, String errorMsg, Tag[] result) {
        // loadingMore is cleared first so that the replayed onRefresh at the end can send its
        // request instead of deferring again. On an error, only errorMsg is shown.
        swipeLayout.setRefreshing(false);
        loadingMore = false;
        if (errorCode == 0) {

            if (startId == null) {
                tagList.clear();
            }

            if( result.length != 0 ){
                // The last tag's t_tag becomes the next cursor. An empty page keeps the cursor and
                // stops paging.
                startId = result[result.length-1].t_tag;
            }else{
                stopLoadingData = true;
            }

            ArrayList<Tag> list = new ArrayList<>();
            Collections.addAll(list, result);

            tagList.addAll(list);
            adapter.update(tagList);

        } else {
            showToast(errorMsg);
        }
        if (refreshAfterPage) {
            refreshAfterPage = false;
            onRefresh();
        }
    }
}
