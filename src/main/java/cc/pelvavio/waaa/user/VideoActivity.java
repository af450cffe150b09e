/*
 * Lists my own videos with pull-to-refresh and more pages loaded on scroll. initData, onRefresh
 * and the scroll listener all call Waaa.getVideosByUser with my uuid for both arguments.
 * onGetVideosByUser merges each page into videoList and passes the list to the adapter. The
 * activity also listens on the default EventBus, where DeleteEvent and UpdateEvent keep videoList
 * in step with changes made elsewhere. It registers in initData and unregisters in onDestroy.
 */
package cc.pelvavio.waaa.user;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.VideoRecyclerAdapter;
import cc.pelvavio.waaa.event.DeleteEvent;
import cc.pelvavio.waaa.event.UpdateEvent;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * My videos: paged list from Waaa.getVideosByUser for my own uuid. startId 0 means a first page,
 * otherwise it holds the v_id of the last video received.
 */
public class VideoActivity extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetVideosByUserHandler {
    public static final int COUNTPERPAGE = 20;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    private VideoRecyclerAdapter adapter;
    private int startId = 0;

    int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * True until the first response, so scrolling cannot request a page early. It is true again
     * while a scroll-triggered page is loading.
     */
    private boolean loadingMore = true;
    /**
     * Set by an empty page; only onRefresh clears it.
     */
    private boolean stopLoadingData = false;

    private ArrayList<Video> videoList = new ArrayList<>();

    @Override
    protected ActivityGroup getCurrentActivity() {
        return ActivityGroup.VIDEOACTIVITY;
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
        setSupportActionBar(toolbar);
        setTitle(R.string.my_video_title);
        addToggle(toolbar);

        EventBus.getDefault().register(this);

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
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // Example: first visible 18 with 2 children out of 20 items gives 20 == 20, so the
                // page after startId is requested. Lists under 20 items never page, because the
                // first page was already short.
                if (!loadingMore && (lastInScreen == totalItemCount && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE) && !stopLoadingData) {
                    loadingMore = true;
                    Waaa.getVideosByUser(Preference.pref.getUuid(), Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(VideoActivity.this);
                }
            }
        });

        // The adapter reads recyclerView in its constructor, so it is built after initView.
        recyclerView.setAdapter(adapter = new VideoRecyclerAdapter(this));

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark, R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);
        // The spinner starts from a runnable posted 10 ms later, not directly.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);

        Waaa.getVideosByUser(Preference.pref.getUuid(), Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onRefresh() {
        // startId 0 makes the reply replace videoList, and clearing stopLoadingData lets scroll
        // loading resume.
        startId = 0;
        stopLoadingData = false;
        Waaa.getVideosByUser(Preference.pref.getUuid(), Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onGetVideosByUser(int errorCode, String errorMsg, Video[] result) {
        swipeLayout.setRefreshing(false);
        // On error only the toast appears; the list and the paging fields are left as they were.
        if (errorCode == 0) {
            loadingMore = false;
            if (startId == 0) videoList.clear();
            // The cursor moves to the last v_id of this page. An empty page ends paging instead.
            if (result.length != 0) startId = result[result.length - 1].v_id;
            else stopLoadingData = true;
            ArrayList<Video> list = new ArrayList<>();
            Collections.addAll(list, result);
            videoList.addAll(list);
            adapter.update(videoList);
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //接收的事件处理
    public void onEventMainThread(DeleteEvent event) {
        // Only the first video with a matching v_uuid is removed. The loop breaks right after
        // remove, so the for-each iterator is never advanced over the changed list. With no match,
        // the list and adapter are left alone.
        String vuuid = event.getVuuid();
        for (Video video : videoList) {
            if (vuuid.equals(video.v_uuid)) {
                videoList.remove(video);
                adapter.update(videoList);
                break;
            }
        }
    }

    public void onEventMainThread(UpdateEvent event) {
        Video video = event.getVideo();
        // Every entry with the same v_uuid is replaced in place, and the adapter is updated even
        // when nothing matched.
        for (int index = 0; index < videoList.size(); index++) {
            if (videoList.get(index).v_uuid.equals(video.v_uuid)) {
                videoList.set(index, video);
            }
        }
        adapter.update(videoList);
    }
}
