/*
 * Shows one video, passed in the intent as a serialized Video, together with its comments, and
 * offers download, delete for the owner and follow for others from the toolbar menu. Comments are
 * paged as in CommentActivity: startId is the c_id cursor, loadingMore lets one list request run
 * at a time, refreshAfterPage holds back a refresh asked for during one, and every reply lands in
 * onGetCommentList. The floating button opens CommentEditActivity for a result, and the success
 * code reloads the list with a page large enough to include the new comment. The activity
 * registers with EventBus in initData, unregisters in onDestroy, and passes UpdateEvents for the
 * same video to the adapter.
 */
package cc.pelvavio.waaa.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.DetailAdapter;
import cc.pelvavio.waaa.event.DeleteEvent;
import cc.pelvavio.waaa.event.UpdateEvent;
import cc.pelvavio.waaa.net.bean.Comment;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.DensityUtil;
import cc.pelvavio.waaa.utils.DownloadUtil;

import com.software.shell.fab.ActionButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

public class DetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        Waaa.OnGetCommentListHandler {

    private Toolbar toolbar;
    public RecyclerView recyclerView;
    private Video video;
    private DetailAdapter adapter;
    private String commentUuid;
    private boolean isFromComment;
    private SwipeRefreshLayout swipeLayout;
    private ActionButton btnComment;
    private int startId = 0;
    public static final int COUNTPERPAGE = 20;

    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Starts true so scrolling cannot ask for a page before the first reply arrives; each reply
     * clears it.
     */
    private boolean loadingMore = true;
    private boolean refreshAfterPage;
    private boolean stopLoadingData = false;

    private ArrayList<Comment> commentList = new ArrayList<>();

    /**
     * True while the floating button is shown; the button starts shown.
     */
    private boolean isScrollUp = true;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The owner of the video gets the delete menu; anyone else gets the follow menu when
        // isfollowed is 0 and the plain menu otherwise.
        if (video.u_uuid.equals(Preference.pref.getUuid()))
            getMenuInflater().inflate(R.menu.video_detail_with_delete, menu);
        else if (video.isfollowed.intValue() == 0)
            getMenuInflater().inflate(R.menu.video_detail_with_follow, menu);
        else getMenuInflater().inflate(R.menu.video_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_download) {
            // Hands the video URL to DownloadUtil.
            DownloadUtil.downloadVideo(this, video.v_url);
        } else if (id == R.id.action_delete) {
            Waaa.deleteVideo(video.v_uuid, Preference.pref.getUuid())
                    .onResult(new Waaa.OnDeleteVideoHandler() {
                        @Override
                        public void onDeleteVideo(int errorCode, String errorMsg, Integer result) {
                            if (errorCode == 0) {
                                showToast("删除成功");
                                // Posts a DeleteEvent with the video's uuid so EventBus
                                // subscribers can drop it, then closes this screen.
                                EventBus.getDefault().post(new DeleteEvent(video.v_uuid));
                                finish();
                            } else showToast(errorMsg);
                        }
                    }).holdListener();
        } else if (id == R.id.action_follow) {
            // Follows the video's author as the current user; the reply only shows a toast.
            Waaa.followUser(Preference.pref.getUuid(), video.u_uuid)
                    .onResult(new Waaa.OnFollowUserHandler() {
                        @Override
                        public void onFollowUser(int errorCode, String errorMsg, Integer result) {
                            if (errorCode == 0) showToast("关注成功");
                            else showToast(errorMsg);
                        }
                    }).holdListener();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_detail);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        btnComment = (ActionButton) findViewById(R.id.fab);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.detail_title);
        // Registered here and unregistered in onDestroy; onEventMainThread receives the events.
        EventBus.getDefault().register(this);
        video = (Video) getIntent().getSerializableExtra("video");
        isFromComment = getIntent().getBooleanExtra("isFromComment", false);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the list, the video and the isFromComment flag from the intent.
        recyclerView.setAdapter(adapter = new DetailAdapter(this, recyclerView, video, isFromComment));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // Same rule as in CommentActivity: load more only at the bottom of a list holding
                // at least a full page, with no request running and no empty page seen.
                if (!loadingMore && lastInScreen == totalItemCount
                        && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE
                        && !stopLoadingData) {
                    loadingMore = true;
                    Waaa.getCommentList(video.v_uuid, startId, COUNTPERPAGE)
                            .onResult(DetailActivity.this);
                }

                // A negative dy is taken as scrolling up. The button is shown on an upward move of
                // over 5 dp while hidden, and hidden on a downward move of over 5 dp while shown,
                // so small movements do not toggle it. isScrollUp keeps show or hide from being
                // called again.
                if (dy < 0) {
                    if (!isScrollUp && Math.abs(dy) > DensityUtil.dip2px(DetailActivity.this, 5)) {
                        btnComment.show();
                        isScrollUp = true;
                    }
                } else {
                    if (isScrollUp && Math.abs(dy) > DensityUtil.dip2px(DetailActivity.this, 5)) {
                        btnComment.hide();
                        isScrollUp = false;
                    }
                }
            }
        });

        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark,
                R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);
        Waaa.getCommentList(video.v_uuid, startId, COUNTPERPAGE).onResult(this);
    }

    /**
     * Opens the editor with only videoUuid, so it has no commentUuid and sends null as the reply
     * target, under request code 999.
     */
    public void onActionButtonClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUuid", video.v_uuid);
        startActivityForResult(bundle, CommentEditActivity.class, 999);
    }

    @Override
    public void onRefresh() {
        // A refresh asked for while a page is on its way waits for that page's reply.
        if (loadingMore) {
            refreshAfterPage = true;
            return;
        }
        loadingMore = true;
        startId = 0;
        stopLoadingData = false;
        // Restarts from the first page with scroll loading re-enabled.
        Waaa.getCommentList(video.v_uuid, startId, COUNTPERPAGE)
                .onResult(this);
    }

    @Override
    public void onGetCommentList(int errorCode, String errorMsg, Comment[] result) {
        swipeLayout.setRefreshing(false);
        loadingMore = false;
        if (errorCode == 0) {
            // A reply for startId 0 replaces the list; later pages are appended, and an empty page
            // stops scroll loading.
            if (startId == 0) commentList.clear();
            if (result.length != 0) startId = result[result.length - 1].c_id;
            else stopLoadingData = true;
            ArrayList<Comment> list = new ArrayList<>();
            Collections.addAll(list, result);
            commentList.addAll(list);
            adapter.update(commentList);
        } else showToast(errorMsg);
        // The held-back refresh runs after loadingMore is cleared, so onRefresh goes on to send.
        if (refreshAfterPage) {
            refreshAfterPage = false;
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code. The reload asks for max(20, size
        // + 1) comments, so with 20 loaded it requests 21 and with 5 loaded it requests 20.
        if (resultCode == CommentEditActivity.RESULT_OK) {
            // A page on its way is waited for, and a refresh follows it instead.
            if (loadingMore) {
                refreshAfterPage = true;
                return;
            }
            loadingMore = true;
            startId = 0;
            Waaa.getCommentList(video.v_uuid, startId,
                    Math.max(COUNTPERPAGE, commentList.size() + 1))
                    .onResult(this);
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name; only an event whose video
     * has the same v_uuid updates the adapter.
     */
    public void onEventMainThread(UpdateEvent event) {
        Video video = event.getVideo();
        if (video.v_uuid.equals(this.video.v_uuid)) {
            adapter.update(video);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }
}
