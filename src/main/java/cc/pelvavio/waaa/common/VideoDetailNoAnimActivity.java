/*
 * Plays one video in a full-screen detail view that opens and closes with no transition. The cover
 * and a progress wheel show until the player is prepared, then the video starts. initData reads
 * the ids and cover URL from the intent extras, fetches the video record from the Waaa service and
 * sets its URL on the VideoView. The player listeners seek to the first segment rendered after the
 * stored time for this video, and save the latest render time when playback completes. Closing
 * stops playback and finishes at once.
 */
package cc.pelvavio.waaa.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class VideoDetailNoAnimActivity extends BaseActivity {

    private static final int DURATION_PER_SCENE = 4000;

    private Toolbar toolbar;
    private ProgressWheel progressWheel;

    /**
     * Screen-on lock, acquired in onResume and released in onPause.
     */
    private PowerManager.WakeLock mWakeLock;
    private Video video;
    private String videoUrl;
    private VideoView videoView;
    private ImageView mImageView;
    private ImageView btnClose;
    private View toolbarLayout;

    /**
     * Video id; it keys the render-time map and is sent to the fetch and delete calls.
     */
    private String vuuid;
    /**
     * Owner id; the delete action is offered only when it matches the current user.
     */
    private String uuid;
    /**
     * Last render time per video id from storage. It may be null, and both player listeners check
     * for that.
     */
    private HashMap<String, Integer> timeMap;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_video_detail_no_anim);
    }

    @Override
    protected void initView() {
        mImageView = (ImageView) findViewById(R.id.cover);
        progressWheel = (ProgressWheel) findViewById(R.id.progress);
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
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        timeMap = StorageUtil.readTimeMap();

        // The launching intent must carry uuid, vuuid and url extras.
        final Bundle bundle = getIntent().getExtras();
        uuid = bundle.getString("uuid");
        vuuid = bundle.getString("vuuid");
        String url = bundle.getString("url");

        MainActivity.vuuidSet.add(vuuid);

        loadImage(mImageView, url);

        // Listeners are attached before the fetch sets the URI, so onPrepared finds them in place.
        setupVideoView();

        // The wheel shows right away, since there is no enter animation to wait for; onPrepared
        // hides it.
        progressWheel.setVisibility(View.VISIBLE);

        // Asynchronous fetch. On success it keeps the record for the listeners, which read its
        // segments and last render time, and starts loading through setVideoURI. On error only a
        // toast appears, and the cover and wheel remain.
        Waaa.getVideoWithSegments(vuuid, Preference.pref.getUuid())
                .onResult(new Waaa.OnGetVideoWithSegmentsHandler() {
                    @Override
                    public void onGetVideoWithSegments(int errorCode, String errorMsg, Video result) {
                        if (errorCode == 0) {
                            videoUrl = result.v_url;
                            video = result;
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
                        // videoUrl is null until the fetch has succeeded.
                        DownloadUtil.downloadVideo(VideoDetailNoAnimActivity.this, videoUrl);
                        return true;
                    case R.id.action_delete:
                        showProgressDialog("正在执行...");
                        // A successful delete posts a DeleteEvent for this id to EventBus
                        // subscribers, then closes the screen.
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

    }

    /**
     * Sets up media controls, surface ordering and the prepare and completion listeners; an
     * exception here closes the screen.
     */
    private void setupVideoView() {
        try {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            MediaController mc = new MediaController(this);
            mc.setAnchorView(videoView);
            videoView.setMediaController(mc);
            videoView.requestFocus();
            videoView.setZOrderOnTop(true);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    mImageView.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.GONE);
                    videoView.start();

                    // Example: with stored time 100 and segment render times "90", "120", with
                    // play times 0 and 8, the second segment is the first newer one, so playback
                    // seeks to 8000 ms. With no newer segment, playback stays at the start.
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
                    // Saves this video's last render time and writes the whole map to storage, so
                    // the next visit seeks past only later segments.
                    timeMap.put(vuuid, Integer.parseInt(video.v_last_render_time));
                    StorageUtil.writeTimeMap(timeMap);
                }
            });

        } catch (Exception e) {
            onFinish();
        }
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the window transition, so the screen closes with no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Shared close path for the close button, back, delete and setup failure: it stops playback
     * and finishes immediately.
     */
    private void onFinish() {
        progressWheel.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        videoView.stopPlayback();
        finish();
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
