/*
 * Shows the comment list for the video named by the intent's videoUuid and lets the user post a
 * comment or a reply. Pages of COUNTPERPAGE comments are requested through Waaa.getCommentList,
 * and every reply lands in onGetCommentList. There, startId acts as the cursor: it is set to the
 * last comment's c_id, and 0 means start over and clear the list. The first load, pull-to-refresh,
 * scroll-to-end and the reload after a send all share loadingMore so that one list request runs at
 * a time, and refreshAfterPage holds back a refresh asked for during one. commentUuid is the reply
 * target that a send passes to Waaa.addComment, and touching the list with blank input clears it.
 */
package cc.pelvavio.waaa.common;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.CommentRecyclerAdapter;
import cc.pelvavio.waaa.net.bean.Comment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;

public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        Waaa.OnGetCommentListHandler {


    private Toolbar toolbar;
    public RecyclerView recyclerView;
    private EditText editText;
    private ImageView btnSend;
    private SwipeRefreshLayout swipeLayout;

    private String videoUuid;
    /**
     * Reply target handed to Waaa.addComment; set through setCommentUuid, and set to null after a
     * successful send or a touch on the list while the input is blank.
     */
    private String commentUuid;
    /**
     * Read from the intent and only handed on to the adapter.
     */
    private String hostUuid;
    private CommentRecyclerAdapter adapter;
    /**
     * Cursor for the next page: the c_id of the last comment received, or 0 to load from the top,
     * which also makes the next reply replace commentList instead of extending it.
     */
    private int startId = 0;
    public static final int COUNTPERPAGE = 20;

    /**
     * Rewritten on every scroll event and used only to work out whether the last row is on screen.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Starts true so scrolling cannot request another page before the first response arrives. A
     * refresh or a reload after sending sets it too, and each response clears it.
     */
    private boolean loadingMore = true;
    /**
     * Set when a refresh or a post-send reload is asked for while loadingMore is true;
     * onGetCommentList clears it and calls onRefresh.
     */
    private boolean refreshAfterPage;
    /**
     * Set when a page comes back empty so scrolling stops asking for more; onRefresh clears it.
     */
    private boolean stopLoadingData = false;

    /**
     * Every comment shown, in the order received; after each successful reply the whole list is
     * passed to the adapter.
     */
    private ArrayList<Comment> commentList = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nothing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_comment);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        editText = (EditText) findViewById(R.id.edittext);
        btnSend = (ImageView) findViewById(R.id.btn_send);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        setTitle(R.string.comment_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        videoUuid = getIntent().getStringExtra("videoUuid");
        hostUuid = getIntent().getStringExtra("hostUuid");

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        btnSend.setOnClickListener(onSendClickListener);
        recyclerView.setOnTouchListener(recyclerOnTouchListener);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                // Position one past the last visible row, so it equals totalItemCount when the
                // bottom row is on screen: first visible 12 plus 8 children gives 20 of 20.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // More is loaded only when the list holds at least a full page, so a first page of
                // fewer than 20 comments never triggers a scroll load.
                if (!loadingMore && lastInScreen == totalItemCount
                        && totalItemCount != 0 && totalItemCount >= COUNTPERPAGE
                        && !stopLoadingData) {
                    loadingMore = true;
                    Waaa.getCommentList(videoUuid, startId, COUNTPERPAGE).onResult(CommentActivity.this);
                }
            }
        });
        recyclerView.setAdapter(adapter = new CommentRecyclerAdapter(this, editText, hostUuid));
        swipeLayout.setColorSchemeResources(R.color.holo_red_dark, R.color.holo_green_dark,
                R.color.holo_yellow_dark, R.color.holo_purple_dark);
        swipeLayout.setOnRefreshListener(this);
        Handler handler = new Handler();
        // The spinner is switched on by a runnable posted 10 ms later, while the first request
        // below goes out at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 10);
        // First page from startId 0; its reply clears loadingMore, which starts true.
        Waaa.getCommentList(videoUuid, startId, COUNTPERPAGE).onResult(this);
    }

    public void setCommentUuid(String commentUuid) {
        this.commentUuid = commentUuid;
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
        Waaa.getCommentList(videoUuid, startId, COUNTPERPAGE).onResult(this);
    }

    @Override
    public void onGetCommentList(int errorCode, String errorMsg, Comment[] result) {
        // Every response stops the spinner and clears loadingMore, including errors and load-more
        // pages.
        swipeLayout.setRefreshing(false);
        loadingMore = false;
        if (errorCode == 0) {
            // A reply for startId 0 replaces the list; later pages are appended.
            if (startId == 0) commentList.clear();
            // The last comment's c_id becomes the next cursor; an empty page sets stopLoadingData
            // so scrolling asks for nothing more.
            if (result.length != 0) startId = result[result.length - 1].c_id;
            else stopLoadingData = true;
            ArrayList<Comment> list = new ArrayList<>();
            Collections.addAll(list, result);
            commentList.addAll(list);
            adapter.update(commentList);
        } else showToast(errorMsg);
        // The held-back refresh runs here, after loadingMore has been cleared, so onRefresh goes
        // on to send its request.
        if (refreshAfterPage) {
            refreshAfterPage = false;
            onRefresh();
        }
    }

    /**
     * Touching the list while the input is blank drops any reply target and its hint; returning
     * false leaves the touch to the list's own scrolling.
     */
    private View.OnTouchListener recyclerOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                setCommentUuid(null);
                editText.setHint("");
            }
            return false;
        }
    };

    private View.OnClickListener onSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String comment = editText.getText().toString().trim();
            // Blank text, or text whose StringUtil.getFullLength exceeds 140, only shows a toast
            // and sends nothing.
            if (TextUtils.isEmpty(comment)) showToast("评论不能为空哦");
            else if (StringUtil.getFullLength(comment) > 140) showToast("不能超过140个字符哦");
            else {
                showProgressDialog("发送中...");
                // Sends with the user's uuid from Preference and the current reply target, which
                // may be null.
                Waaa.addComment(videoUuid, Preference.pref.getUuid(), commentUuid, comment)
                        .onResult(new Waaa.OnAddCommentHandler() {
                            @Override
                            public void onAddComment(int errorCode, String errorMsg, Integer result) {
                                // The dialog is dismissed on every reply, success or error.
                                dismissProgressDialog();
                                if (errorCode == 0) {
                                    editText.setHint("");
                                    commentUuid = null;
                                    editText.setText("");
                                    showToast("评论成功");
                                    // Reload from the start with one page big enough for the new
                                    // comment plus everything already shown. With 35 loaded it
                                    // requests 36; with 5 loaded it requests 20. A page on its
                                    // way is waited for, and a refresh follows it instead.
                                    if (loadingMore) {
                                        refreshAfterPage = true;
                                        return;
                                    }
                                    loadingMore = true;
                                    startId = 0;
                                    Waaa.getCommentList(videoUuid, startId,
                                            Math.max(COUNTPERPAGE, commentList.size() + 1))
                                            .onResult(CommentActivity.this);
                                } else showToast(errorMsg);
                            }
                        }).holdListener();
            }
        }
    };


}
