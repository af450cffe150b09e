/*
 * Shows a video's segments in a two-column grid with pull-to-refresh. initData takes the Video
 * from the "video" extra or, when it is absent, looks it up by the "vuuid" extra; only then does
 * init build the adapter and send the first segment request. That request, pull-to-refresh and an
 * incoming "refresh" intent all answer through onGetVideoWithSegments, which refills one shared
 * list. An EventBus UpdateEvent for the same video refills that list too. The floating button
 * hides when scrolling down and reappears when scrolling up, and after each successful load it
 * stays visible only if the video is a topic.
 */
package cc.pelvavio.waaa.link;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.LinkRecyclerAdapter;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.event.UpdateEvent;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.DensityUtil;

import com.software.shell.fab.ActionButton;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class LinkActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, Waaa.OnGetVideoWithSegmentsHandler{
    public RecyclerView recyclerView;
    private LinkRecyclerAdapter adapter;
    private Toolbar mToolbar;
    private ActionButton actionButton;
    private Video video;
    private String vuuid;

    /**
     * Backing list handed to adapter.update; it is cleared and refilled in place on every load or
     * matching update, and never reassigned, so the adapter always receives the same instance.
     */
    private ArrayList<VideoSegment> videoSegmentList = new ArrayList<>();

    /**
     * Only the onNewIntent refresh sets this, and the first answer after it clears it, so later
     * pull-to-refresh loads keep the scroll position.
     */
    private boolean scrollToBottom = false;// 用于刷新完毕后自动滑至底部
    /**
     * Mirrors whether the button is shown (true at start), so show and hide are called once per
     * change of direction, not on every scroll event.
     */
    private boolean isScrollUp = true;

    private SwipeRefreshLayout swipeLayout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.link, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen; any other item opens DetailActivity with the Serializable video,
        // which stays null until the uuid lookup has succeeded.
        if(id == android.R.id.home){
            finish();
        }else {
            if(video == null){
                showToast("未获取到视频信息,请重试");
                return super.onOptionsItemSelected(item);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("video", video);
            startActivity(bundle, DetailActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_link);
    }

    @Override
    protected void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        actionButton = (ActionButton) findViewById(R.id.fab);
    }

    @Override
    protected void initData() {
        // 着色状态栏
        colorStatusBar();
        setSupportActionBar(mToolbar);
        setTitle(R.string.link_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EventBus.getDefault().register(this);

        MobclickAgent.onEvent(LinkActivity.this, "Link");

        // A caller may pass the whole Video or just its uuid; the uuid path costs one extra
        // request before init can run.
        video = (Video)getIntent().getSerializableExtra("video");
        vuuid = getIntent().getStringExtra("vuuid");
        if(video == null){
            // init runs only after a successful, non-empty lookup; an empty result returns without
            // building the adapter, and an error just shows its message.
            Waaa.getVideosByUuids(new String[]{vuuid}, Preference.pref.getUuid()).onResult(new Waaa.OnGetVideosByUuidsHandler() {
                @Override
                public void onGetVideosByUuids(int errorCode, String errorMsg, Video[] result) {
                    if (errorCode == 0) {
                        if (result.length == 0) {
                            return;
                        } else {
                            video = result[0];
                            init();
                        }
                    } else {
                        showToast(errorMsg);
                    }
                }
            }).holdListener();
        }else{
            init();
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Negative dy means the list moved toward its top. A dy of 0 falls to the else
                // branch but never passes the 10dp threshold, so it changes nothing; small
                // movements under that threshold are ignored in both directions.
                if (dy < 0) {
                    //向上滑动
                    if (!isScrollUp && Math.abs(dy) > DensityUtil.dip2px(LinkActivity.this, 10)) {
                        //显示actionButton
                        actionButton.show();
                        isScrollUp = true;
                    }
                } else {
                    //向下滑动
                    if (isScrollUp && Math.abs(dy) > DensityUtil.dip2px(LinkActivity.this, 10)) {
                        //隐藏actionButton
                        actionButton.hide();
                        isScrollUp = false;
                    }
                }
            }
        });
    }

    /**
     * Needs video to be set. Builds the adapter from the video's u_uuid and v_uuid, then starts
     * the first segment load.
     */
    private void init(){
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new LinkRecyclerAdapter(this, video.u_uuid, video.v_uuid);
        recyclerView.setAdapter(adapter);

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark, R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);
        // The spinner stays on until onGetVideoWithSegments answers.
        swipeLayout.setRefreshing(true);
        Waaa.getVideoWithSegments(video.v_uuid, Preference.pref.getUuid()).onResult(this);
    }

    public void onActionButtonClick(View view) {
        MobclickAgent.onEvent(LinkActivity.this, "LinkClick");

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLink", true);
        bundle.putBoolean("isLink", true);
        bundle.putString("vuuid", video.v_uuid);
        startActivity(bundle, ElementChooserSingleActivity.class);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Same request as init but without setRefreshing(true), because SwipeRefreshLayout shows its
     * own spinner when the user pulls.
     */
    public void refresh(){
        Waaa.getVideoWithSegments(video.v_uuid, Preference.pref.getUuid()).onResult(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Any other extras or action are ignored; "refresh" reloads, shows the spinner, and asks
        // for a jump to the last segment once the answer arrives. Uses video.v_uuid, so video must
        // already be resolved.
        Bundle mBundle = intent.getExtras();
        if(mBundle != null){
            String mAction = mBundle.getString("action");
            if("refresh".equals(mAction)){
                Waaa.getVideoWithSegments(video.v_uuid, Preference.pref.getUuid()).onResult(this);

                swipeLayout.setRefreshing(true);
                scrollToBottom = true;
            }
        }
    }

    @Override
    public void onGetVideoWithSegments(int errorCode, String errorMsg, Video result) {
        // Cleared before checking errorCode so the spinner also stops on failure.
        swipeLayout.setRefreshing(false);

        if(errorCode == 0){
            if(errorCode == 0){
                // Cleared before refilling so repeated loads never duplicate segments.
                videoSegmentList.clear();
                ArrayList<VideoSegment> list = new ArrayList<>();
                Collections.addAll(list,result.segments);

                videoSegmentList.addAll(list);
                adapter.update(videoSegmentList);

                if(result.v_is_topic == 1){
                    actionButton.setVisibility(View.VISIBLE);
                }else{
                    actionButton.setVisibility(View.GONE);
                }

                if (scrollToBottom) {
                    // Last index of the refreshed list, i.e. the newest end.
                    recyclerView.scrollToPosition(videoSegmentList.size() - 1);
                    scrollToBottom = false;
                }
            }else{
                showToast(errorMsg);
            }
        }else{
            showToast(errorMsg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the UI thread because of the method name. Updates for other
     * videos, or arriving before video is known, are dropped; unlike a load, this leaves the
     * button and scroll position untouched.
     */
    public void onEventMainThread(UpdateEvent update) {
        Video v = update.getVideo();
        if(video != null && video.v_uuid.equals(v.v_uuid)){
            videoSegmentList.clear();
            ArrayList<VideoSegment> list = new ArrayList<>();
            Collections.addAll(list,v.segments);

            videoSegmentList.addAll(list);
            adapter.update(videoSegmentList);
        }
    }
}
