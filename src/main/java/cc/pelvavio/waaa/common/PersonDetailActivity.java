package cc.pelvavio.waaa.common;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.PersonDetailRecyclerAdapter;
import cc.pelvavio.waaa.event.DeleteEvent;
import cc.pelvavio.waaa.event.RefreshLinkedVideoEvent;
import cc.pelvavio.waaa.event.RefreshMyVideoEvent;
import cc.pelvavio.waaa.event.UpdateEvent;
import cc.pelvavio.waaa.event.UpdateFollowEvent;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.utils.UploadUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/**
 * Profile of the user "uuid": the header (Waaa.getUser) and, under its two tabs, that user's own
 * videos (Waaa.getUserVideos) or the videos they joined (Waaa.getUserJoinedVideos). Both are paged
 * by the v_uuid of the last video received; a null startId means a first page. On my own profile
 * the header cover changes the background picture (request code 119).
 */
public class PersonDetailActivity extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener,
        Waaa.OnGetUserHandler, Waaa.OnGetUserVideosHandler, Waaa.OnGetUserJoinedVideosHandler {
    public static final int COUNTPERPAGE = 20;
    public static final int REQUEST_BACKGROUND = 119;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    private PersonDetailRecyclerAdapter adapter;

    private String uuid;
    private User user;
    private String startId = null;
    /**
     * The header tab shown: false for the user's own videos, true for the videos they joined.
     */
    private boolean linked = false;

    int visibleItemCount, totalItemCount, firstVisibleItem;
    private boolean loadingMore = true;
    private boolean stopLoadingData = false;

    private ArrayList<Video> videoList = new ArrayList<>();

    @Override
    protected ActivityGroup getCurrentActivity() {
        if (Preference.pref.getUuid().equals(uuid)) {
            return ActivityGroup.BINDACTIVITY;
        } else {
            return ActivityGroup.HOLYSHIT;
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_person_detail);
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
        setTitle(R.string.person_detail_title);
        uuid = getIntent().getStringExtra("uuid");
        addToggle(toolbar);
        if (getCurrentActivity() == ActivityGroup.HOLYSHIT) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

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
                if (!loadingMore && (lastInScreen == totalItemCount && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE) && !stopLoadingData) {
                    loadingMore = true;
                    loadVideos();
                }
            }
        });

        // The adapter reads recyclerView in its constructor, so it is built after initView.
        recyclerView.setAdapter(adapter = new PersonDetailRecyclerAdapter(this, uuid));

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark, R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);

        Waaa.getUser(uuid, Preference.pref.getUuid()).onResult(this);
        loadVideos();
    }

    private void loadVideos() {
        if (linked) {
            Waaa.getUserJoinedVideos(uuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
        } else {
            Waaa.getUserVideos(uuid, Preference.pref.getUuid(), startId, COUNTPERPAGE).onResult(this);
        }
    }

    @Override
    public void onRefresh() {
        startId = null;
        stopLoadingData = false;
        Waaa.getUser(uuid, Preference.pref.getUuid()).onResult(this);
        loadVideos();
    }

    @Override
    public void onGetUser(int errorCode, String errorMsg, User result) {
        if (errorCode == 0) {
            user = result;
            adapter.updateHeader(user);
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public void onGetUserVideos(int errorCode, String errorMsg, Video[] result) {
        onGetVideos(errorCode, errorMsg, result);
    }

    @Override
    public void onGetUserJoinedVideos(int errorCode, String errorMsg, Video[] result) {
        onGetVideos(errorCode, errorMsg, result);
    }

    private void onGetVideos(int errorCode, String errorMsg, Video[] result) {
        swipeLayout.setRefreshing(false);
        if (errorCode == 0) {
            loadingMore = false;
            if (startId == null) videoList.clear();
            if (result.length != 0) startId = result[result.length - 1].v_uuid;
            else stopLoadingData = true;
            ArrayList<Video> list = new ArrayList<>();
            Collections.addAll(list, result);
            videoList.addAll(list);
            adapter.update(videoList);
        } else {
            showToast(errorMsg);
        }
    }

    /**
     * The cropped picture at StorageUtil.AVATARPATH is uploaded and made the new background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_BACKGROUND || resultCode != RESULT_OK) return;

        showProgressDialog("正在上传...");
        final File file = new File(StorageUtil.AVATARPATH);
        // A new name each time, so the image cache never serves the old picture for the new url.
        Waaa.getUploadPolicy(UUID.randomUUID().toString() + ".jpg", "background").onResult(new Waaa.OnGetUploadPolicyHandler() {
            @Override
            public void onGetUploadPolicy(int errorCode, String errorMsg, final String result) {
                if (errorCode != 0) {
                    dismissProgressDialog();
                    showToast(errorMsg);
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String url = UploadUtil.upload(result, file);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (url == null) {
                                    dismissProgressDialog();
                                    showToast("上传失败");
                                } else {
                                    saveBackground(url);
                                }
                            }
                        });
                    }
                }).start();
            }
        }).holdListener();
    }

    private void saveBackground(String url) {
        Waaa.editUserBackgroundImage(Preference.pref.getUuid(), url).onResult(new Waaa.OnEditUserBackgroundImageHandler() {
            @Override
            public void onEditUserBackgroundImage(int errorCode, String errorMsg, User result) {
                dismissProgressDialog();
                if (errorCode == 0) {
                    showToast("修改成功");
                    Preference.pref.setBackground(result.u_background_url);
                    updateDrawer();
                    user = result;
                    adapter.updateHeader(user);
                } else {
                    showToast(errorMsg);
                }
            }
        }).holdListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //接收的事件处理
    public void onEventMainThread(RefreshMyVideoEvent event) {
        switchTab(false);
    }

    public void onEventMainThread(RefreshLinkedVideoEvent event) {
        switchTab(true);
    }

    private void switchTab(boolean linked) {
        this.linked = linked;
        adapter.stopPlay();
        swipeLayout.setRefreshing(true);
        startId = null;
        stopLoadingData = false;
        loadingMore = true;
        loadVideos();
    }

    public void onEventMainThread(DeleteEvent event) {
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
        for (int index = 0; index < videoList.size(); index++) {
            if (videoList.get(index).v_uuid.equals(video.v_uuid)) {
                videoList.set(index, video);
            }
        }
        adapter.update(videoList);
    }

    public void onEventMainThread(UpdateFollowEvent event) {
        String inuuid = event.getUuid();
        int followState = event.getFollowState();
        for (Video video : videoList) {
            if (video.u_uuid.equals(inuuid)) {
                video.isfollowed = followState;
            }
        }
        adapter.update(videoList);
    }
}
