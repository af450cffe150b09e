/*
 * Lists the videos for one tag, read from the "tag" intent extra, and pages through
 * Waaa.getVideoByTag with an id cursor. startId is 0 for the first page and afterwards the v_id of
 * the last video received. A reply that arrives while it is 0 replaces videoList; later replies
 * append to it. Scrolling to the last row requests the next page, and a swipe refresh resets the
 * cursor. The loadingMore, refreshAfterPage and stopLoadingData flags keep at most one of these
 * requests outstanding at a time. EventBus events edit the loaded videos in place, and the menu's
 * non-home item adds the tag to the user's tags.
 */
package cc.pelvavio.waaa.common;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.FindRecyclerAdapter;
import cc.pelvavio.waaa.adapter.TagVideoRecyclerAdapter;
import cc.pelvavio.waaa.event.DeleteEvent;
import cc.pelvavio.waaa.event.UpdateEvent;
import cc.pelvavio.waaa.event.UpdateFollowEvent;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class TagVideoActivity extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetVideoByTagHandler {
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    private FindRecyclerAdapter adapter;
    /**
     * This is also the threshold below which scrolling never asks for more, since a shorter list
     * means the first page was already short.
     */
    public static final int COUNTPERPAGE = 20;
    /**
     * Paging cursor: 0 means start from the top, otherwise the v_id of the last video loaded.
     */
    private int startId = 0;

    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Starts true so scrolling cannot request a page before the first response arrives. A refresh
     * sets it too, and each response, failed or not, clears it.
     */
    private boolean loadingMore = true;
    /**
     * Set when a refresh comes in during a page load; the reply handler then replays onRefresh.
     */
    private boolean refreshAfterPage;
    /**
     * Set by an empty page so scrolling stops asking; a refresh clears it.
     */
    private boolean stopLoadingData = false;

    private ArrayList<Video> videoList = new ArrayList<>();

    private String tag;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tag_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            // Any menu item other than home adds the current tag for the stored user uuid and
            // toasts the server's message on failure.
            Waaa.addUserTag(Preference.pref.getUuid(), tag).onResult(new Waaa.OnAddUserTagHandler() {
                @Override
                public void onAddUserTag(int errorCode, String errorMsg, Integer result) {
                    if (errorCode == 0) {
                        showToast("添加成功");
                    } else {
                        showToast(errorMsg);
                    }
                }
            }).holdListener();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ActivityGroup getCurrentActivity() {
        return ActivityGroup.HOLYSHIT;
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_video);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers only
        // fire while the activity exists.
        EventBus.getDefault().register(this);
        addToggle(toolbar);
        setSupportActionBar(toolbar);
        tag = getIntent().getStringExtra("tag");
        setTitle(tag);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(new TagVideoRecyclerAdapter(this));

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // Counts one past the last visible row. Example: first visible 15 with 5 children
                // and 20 items gives 20, which equals the total and reaches COUNTPERPAGE, so the
                // next page is requested.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (!loadingMore && (lastInScreen == totalItemCount && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE) && !stopLoadingData) {
                    // The flag is set before the request, so further scroll callbacks cannot send
                    // a duplicate.
                    loadingMore = true;
                    Waaa.getVideoByTag(tag, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(TagVideoActivity.this);
                }
            }
        });

        recyclerView.setAdapter(adapter = new FindRecyclerAdapter(this, recyclerView));

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark, R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);

        // The spinner for the initial load is shown after a 10 ms delay; the first reply turns it
        // off.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);

        // loadingMore is already true from its initializer, so scrolling waits for this first
        // reply.
        Waaa.getVideoByTag(tag, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onRefresh() {
        // A refresh asked for while a page is on its way waits for that page's reply.
        if (loadingMore) {
            refreshAfterPage = true;
            return;
        }
        // Resetting the cursor makes the reply replace the list. Clearing the end flag re-enables
        // paging.
        loadingMore = true;
        startId = 0;
        stopLoadingData = false;
        Waaa.getVideoByTag(tag, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onGetVideoByTag(int errorCode, String errorMsg, Video[] result) {
        // Every reply, failed or not, clears the spinner and loadingMore first, so an error never
        // blocks later paging or refreshes.
        swipeLayout.setRefreshing(false);
        loadingMore = false;

        if (errorCode == 0) {
            // A cursor of 0 means this reply answers the first page or a refresh, so the old rows
            // are dropped before appending.
            if (startId == 0) videoList.clear();
            // Example: if a page ends with v_id 812, the next request passes 812. An empty page
            // leaves the cursor as it was and stops scroll paging.
            if (result.length != 0) startId = result[result.length - 1].v_id;
            else stopLoadingData = true;
            ArrayList<Video> list = new ArrayList<>();
            Collections.addAll(list, result);
            videoList.addAll(list);
            adapter.update(videoList);
        } else {
            showToast(errorMsg);
        }
        // The deferred refresh runs only after this reply is applied; with loadingMore now false,
        // onRefresh sends it.
        if (refreshAfterPage) {
            refreshAfterPage = false;
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //接收的事件处理
    public void onEventMainThread(DeleteEvent event) {
        // Only the first video with this uuid is removed. The break also ends the loop right after
        // the list has been modified.
        String vuuid = event.getVuuid();
        for (Video video : videoList) {
            if (vuuid.equals(video.v_uuid)) {
                videoList.remove(video);
                adapter.update(videoList);
                break;
            }
        }
    }

    /**
     * Every entry with the event's v_uuid is replaced, and the adapter is refreshed once per
     * match.
     */
    public void onEventMainThread(UpdateEvent event) {
        Video video = event.getVideo();
        for (int index = 0; index < videoList.size(); index++) {
            Video v = videoList.get(index);
            if (v.v_uuid.equals(video.v_uuid)) {
                videoList.set(index, video);
                adapter.update(videoList);
            }
        }
    }

    /**
     * The new follow state is copied onto every listed video by that uploader. The adapter is
     * refreshed even when nothing matched.
     */
    public void onEventMainThread(UpdateFollowEvent event) {
        String uuid = event.getUuid();
        int followState = event.getFollowState();
        for (Video video : videoList) {
            if (video.u_uuid.equals(uuid)) {
                video.isfollowed = followState;
            }
        }
        adapter.update(videoList);
    }

}
