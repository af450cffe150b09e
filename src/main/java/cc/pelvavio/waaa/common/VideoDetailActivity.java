/*
 * Plays one video in a full-screen detail view that grows out of a thumbnail the launching screen
 * placed on screen, and shrinks back into it on exit. initData reads the video id and the
 * thumbnail's screen rectangle from the intent extras, shows a cover image, fetches the video
 * record from the Waaa service and hands its URL to the VideoView. The player listeners from
 * setupVideoView then hide the cover once playback is ready and use a stored map of per-video
 * render times to jump to the first newer segment, writing the latest render time back when
 * playback completes. Every close path goes through onFinish, which stops playback and runs the
 * exit animation, whose end calls finish.
 */
package cc.pelvavio.waaa.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.event.DeleteEvent;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.DownloadUtil;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.widget.ProgressWheel;
import cc.pelvavio.waaa.widget.SquareLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class VideoDetailActivity extends BaseActivity {

    /**
     * Length in milliseconds of the enter and exit transitions and of the backdrop fade that runs
     * with them.
     */
    private static final int ANIM_DURATION = 500;
    private static final int DURATION_PER_SCENE = 4000;

    private Toolbar toolbar;
    private ProgressWheel progressWheel;
    /**
     * Offset from the cover's laid-out screen position to the thumbnail's, set in onPreDraw; it is
     * the starting translation on enter and the ending translation on exit.
     */
    private int mLeftDelta;
    private int mTopDelta;
    /**
     * Thumbnail size divided by the cover's laid-out size, used the same way as the deltas but for
     * scale.
     */
    private float mWidthScale;
    private float mHeightScale;
    /**
     * Set once the player is prepared, so the enter animation's end shows the progress wheel only
     * while the video is still loading.
     */
    private boolean hasStart = false;

    private PowerManager.WakeLock mWakeLock;
    private Video video;
    private String videoUrl;
    private VideoView videoView;
    private SquareLayout videoLayout;
    private ImageView mImageView;
    private ImageView btnClose;
    private View toolbarLayout;

    private RelativeLayout mTopLayout;

    private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();

    /**
     * Black backdrop whose alpha the transitions animate, from 0 to 255 on enter and back to 0 on
     * exit.
     */
    private ColorDrawable mBackground;
    private String vuuid;
    /**
     * Id of the video's owner; when it equals the current user's id, the menu gains a delete
     * action.
     */
    private String uuid;
    /**
     * Last render time per video id, loaded from storage. It may be null, which both player
     * listeners check before use.
     */
    private HashMap<String, Integer> timeMap;

    @Override
    protected void setCurrentTheme() {
        // Transparent theme, so the previous screen stays visible behind the backdrop while it
        // fades in.
        super.setTheme(R.style.Transparent);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_video_detail);
    }

    @Override
    protected void initView() {
        mImageView = (ImageView) findViewById(R.id.cover);
        progressWheel = (ProgressWheel) findViewById(R.id.progress);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        videoLayout = (SquareLayout) findViewById(R.id.video_layout);
        videoView = (VideoView) findViewById(R.id.video_view);
        toolbarLayout = findViewById(R.id.fake_toolbar);
        btnClose = (ImageView) findViewById(R.id.btn_close);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void initData() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
            window.setNavigationBarColor(getResources().getColor(R.color.black));
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on while this view is in front; it is acquired in onResume and released
        // in onPause.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        mBackground = new ColorDrawable(Color.BLACK);

        // The backdrop is kept in a field so the animators can reach its alpha.
        mTopLayout.setBackgroundDrawable(mBackground);

        timeMap = StorageUtil.readTimeMap();

        // The launching intent must carry these extras; top, left, width and height are the
        // thumbnail's on-screen rectangle in pixels.
        final Bundle bundle = getIntent().getExtras();
        uuid = bundle.getString("uuid");
        vuuid = bundle.getString("vuuid");
        String url = bundle.getString("url");
        final int thumbnailTop = bundle.getInt("top");
        final int thumbnailLeft = bundle.getInt("left");
        final int thumbnailWidth = bundle.getInt("width");
        final int thumbnailHeight = bundle.getInt("height");

        LogMe(vuuid);

        MainActivity.vuuidSet.add(vuuid);

        loadImage(mImageView, url);

        // Listeners are attached before the fetch below sets the URI, so they are in place when
        // the player prepares.
        setupVideoView();


        // Asynchronous fetch. On success it stores the record that onPrepared and onCompletion
        // read, and starts loading by setting the URI. On error only a toast is shown, and the
        // cover stays in place.
        Waaa.getVideoWithSegments(vuuid, Preference.pref.getUuid())
                .onResult(new Waaa.OnGetVideoWithSegmentsHandler() {
                    @Override
                    public void onGetVideoWithSegments(int errorCode, String errorMsg, Video result) {
                        if (errorCode == 0) {
                            video = result;
                            videoUrl = result.v_url;
                            videoView.setVideoURI(Uri.parse(videoUrl));
                        } else {
                            showToast(errorMsg);
                        }
                    }
                })
                .holdListener();

        if (Preference.pref.getUuid().equals(uuid)) {
            toolbar.inflateMenu(R.menu.video_detail_with_delete);
        } else {
            toolbar.inflateMenu(R.menu.video_detail);
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_download:
                        // videoUrl stays null until the fetch above succeeds.
                        DownloadUtil.downloadVideo(VideoDetailActivity.this, videoUrl);
                        return true;
                    case R.id.action_delete:
                        showProgressDialog("正在执行...");
                        // After a successful delete, a DeleteEvent for this id is posted to
                        // EventBus subscribers, and the screen closes through the exit animation.
                        Waaa.deleteVideo(vuuid, Preference.pref.getUuid())
                                .onResult(new Waaa.OnDeleteVideoHandler() {
                                    @Override
                                    public void onDeleteVideo(int errorCode, String errorMsg, Integer result) {
                                        dismissProgressDialog();
                                        if (errorCode == 0) {
                                            EventBus.getDefault().post(new DeleteEvent(vuuid));
                                            showToast("已删除");
                                            onFinish();
                                        } else {
                                            showToast(errorMsg);
                                        }
                                    }
                                })
                                .holdListener();
                        return true;
                }
                return true;
            }
        });

        // Runs only on a fresh launch. Positions are unknown until layout, so the deltas are
        // measured in the first pre-draw pass, and the listener removes itself so this happens
        // once.
        if (savedInstanceState == null) {
            ViewTreeObserver observer = mImageView.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    mImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int[] screenLocation = new int[2];
                    mImageView.getLocationOnScreen(screenLocation);
                    // Example: a thumbnail at left 40 and width 360, over a cover laid out at x 0
                    // and 1080 wide, gives mLeftDelta 40 and mWidthScale 0.333. The cover is then
                    // first drawn exactly over the thumbnail.
                    mLeftDelta = thumbnailLeft - screenLocation[0];
                    mTopDelta = thumbnailTop - screenLocation[1];

                    mWidthScale = (float) thumbnailWidth / mImageView.getWidth();
                    mHeightScale = (float) thumbnailHeight / mImageView.getHeight();

                    runEnterAnimation();

                    // Returning true lets this first frame draw, already carrying the starting
                    // transform.
                    return true;
                }

            });
        }

    }

    /**
     * Configures the player with media controls and listeners; any exception during setup closes
     * the screen through onFinish.
     */
    private void setupVideoView() {
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mc = new MediaController(this);
            mc.setAnchorView(videoView);
            videoView.setMediaController(mc);
            videoView.requestFocus();
            // Puts the video surface above the window, over the cover and backdrop.
            videoView.setZOrderOnTop(true);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    mImageView.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.GONE);
                    hasStart = true;
                    videoView.start();

                    // Example: stored time 100, segment render times "90", "120" and "150", with
                    // play times 0, 8 and 15. The first segment with 100 < render time is the
                    // second one, so playback seeks to 8 × 1000 = 8000 ms. Segments are checked in
                    // array order and the first match wins; with no newer segment, no seek
                    // happens.
                    if (timeMap != null && timeMap.containsKey(vuuid)) {

                        ArrayList<VideoSegment> videoSegmentList = new ArrayList<>();
                        Collections.addAll(videoSegmentList, video.segments);
                        int lastTime = timeMap.get(vuuid);

                        // Seek to the first segment rendered after the stored render time
                        for (VideoSegment videoSegment : videoSegmentList) {
                            if (lastTime < Integer.parseInt(videoSegment.vs_rendered_time)) {
                                LogMe("" + videoSegment.vs_play_time);
                                showToast("发现新接龙的视频,已跳转到新接龙位置");
                                videoView.seekTo(videoSegment.vs_play_time * 1000);
                                break;
                            }
                        }
                    }

                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(timeMap == null) {
                        timeMap = new HashMap<>();
                    }
                    // Saves and persists this video's last render time, so the next visit seeks
                    // only past segments rendered later; the string must parse as an int.
                    timeMap.put(vuuid, Integer.parseInt(video.v_last_render_time));
                    StorageUtil.writeTimeMap(timeMap);
                }
            });

        } catch (Exception e) {
            onFinish();
        }
    }

    /**
     * Puts the cover and the video at the thumbnail's place and size, then animates both to their
     * natural layout with deceleration. At the same time the backdrop fades in and the cover goes
     * from grey to full colour. A top-left pivot keeps scaling anchored at the same corner that
     * the translation moves.
     */
    public void runEnterAnimation() {
        mImageView.setPivotX(0);
        mImageView.setPivotY(0);
        mImageView.setScaleX(mWidthScale);
        mImageView.setScaleY(mHeightScale);
        mImageView.setTranslationX(mLeftDelta);
        mImageView.setTranslationY(mTopDelta);

        mImageView.animate().setDuration(ANIM_DURATION).
                scaleX(1).scaleY(1).
                translationX(0).translationY(0).
                setInterpolator(sDecelerator).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The toolbar appears only once the cover has settled.
                        toolbarLayout.setVisibility(View.VISIBLE);
                        if (!hasStart) {
                            progressWheel.setVisibility(View.VISIBLE);
                        }
                    }
                });

        videoView.setPivotX(0);
        videoView.setPivotY(0);
        videoView.setScaleX(mWidthScale);
        videoView.setScaleY(mHeightScale);
        videoView.setTranslationX(mLeftDelta);
        videoView.setTranslationY(mTopDelta);

        videoView.animate().setDuration(ANIM_DURATION).
                scaleX(1).scaleY(1).
                translationX(0).translationY(0).
                setInterpolator(sDecelerator);

        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        bgAnim.setDuration(ANIM_DURATION);
        bgAnim.start();

        // ObjectAnimator finds setSaturation by reflection from the property name "saturation", so
        // that method must stay public under that name.
        ObjectAnimator colorizer = ObjectAnimator.ofFloat(VideoDetailActivity.this,
                "saturation", 0, 1);
        colorizer.setDuration(ANIM_DURATION);
        colorizer.start();
    }

    /**
     * The "saturation" animators' setter: 0 shows the picture grey, 1 in full colour.
     */
    public void setSaturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        mImageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Reverses the enter transition on the cover only; onFinish has already removed the video
     * view. The activity finishes when the cover's animation ends.
     */
    @SuppressLint("NewApi")
    public void runExitAnimation() {
        mImageView.animate().setDuration(ANIM_DURATION).
                scaleX(mWidthScale).scaleY(mHeightScale).
                translationX(mLeftDelta).translationY(mTopDelta)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }
                });


        // Given a single value, the animator starts from the backdrop's current alpha and ends at
        // 0.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0);
        bgAnim.setDuration(ANIM_DURATION);
        bgAnim.start();
        ObjectAnimator colorizer = ObjectAnimator.ofFloat(VideoDetailActivity.this,
                "saturation", 1, 0);
        colorizer.setDuration(ANIM_DURATION);
        colorizer.start();
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    /**
     * Turns off the window transition, so the custom exit animation is the only one seen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shared close path for the close button, back, delete and setup failure. It stops playback
     * and empties the video layout, so only the cover shrinks back. finish runs later, at the end
     * of the exit animation.
     */
    private void onFinish() {
        progressWheel.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        videoView.stopPlayback();
        videoLayout.removeAllViews();
        runExitAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

}
