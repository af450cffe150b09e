/*
 * Walks through recommended users one at a time, fetched once from genRecommendUsers for the
 * stored uuid. currentPosition is the index of the next user to show, so the user on screen is
 * currentPosition - 1 and 0 means none is shown yet. Next advances to that user, and Follow sends
 * followUser for the user on screen, advancing only on success. Play inflates a fresh player for
 * the on-screen user's latest video, and stopPlay removes it whenever the card changes.
 */
package cc.pelvavio.waaa.common;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.widget.SquareLayout;

import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;
import com.malmstein.fenster.view.FensterVideoView;

import java.util.ArrayList;
import java.util.Collections;

public class UserRecommendActivity extends BaseActivity implements View.OnClickListener, Waaa.OnGenRecommendUsersHandler {
    /**
     * Index of the next user to show. It is 0 before the first card and equals userList.size()
     * once the last card is on screen.
     */
    private int currentPosition = 0;
    private Toolbar toolbar;
    private ImageView avatar;
    private ImageView cover;
    private ImageView themeCover;
    private TextView nickname;
    private ImageView btnPlay;
    private TextView videoCount;
    private TextView btnFollow;
    private TextView btnNext;

    /**
     * Created by playVideo on each press; null until the first play.
     */
    private SimpleMediaFensterPlayerController controller;
    private FensterVideoView videoView;

    private SquareLayout layoutVideo;
    private View playerView;

    private ArrayList<User> userList = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_recommend_user);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        avatar = (ImageView) findViewById(R.id.avatar);
        cover = (ImageView) findViewById(R.id.cover);
        themeCover = (ImageView) findViewById(R.id.theme_cover);
        nickname = (TextView) findViewById(R.id.nickname);
        layoutVideo = (SquareLayout) findViewById(R.id.sl_player);
        btnPlay = (ImageView) findViewById(R.id.btn_play);
        videoCount = (TextView) findViewById(R.id.video_count);
        btnFollow = (TextView) findViewById(R.id.btn_follow);
        btnNext = (TextView) findViewById(R.id.btn_next);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.video_recommend_title);

        btnFollow.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPlay.setOnClickListener(this);

        // The reply fills userList and shows the first card.
        Waaa.genRecommendUsers(Preference.pref.getUuid()).onResult(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The video view only gets this listener inside playVideo, after the controller has
            // been assigned.
            case R.id.video_view:
                try {
                    controller.show();
                } catch (Exception e) {

                }
                break;
            case R.id.btn_play:
                playVideo();
                break;
            case R.id.btn_follow:
                // the user currently on screen sits one before currentPosition
                if (currentPosition <= 0 || currentPosition > userList.size()) {
                    break;
                }
                final User user = userList.get(currentPosition - 1);
                // The dialog is dismissed in the callback whether or not following succeeded.
                showProgressDialog("请稍后...");
                Waaa.followUser(Preference.pref.getUuid(), user.u_uuid).onResult(new Waaa.OnFollowUserHandler() {
                    @Override
                    public void onFollowUser(int errorCode, String errorMsg, Integer result) {
                        dismissProgressDialog();
                        if (errorCode == 0) {
                            showToast("关注成功");
                            // After a successful follow the next user is shown, just as Next
                            // would.
                            showRecommendUser();
                        } else {
                            showToast(errorMsg);
                        }
                    }
                }).holdListener();
                break;
            case R.id.btn_next:
                showRecommendUser();
                break;
        }
    }

    private void showRecommendUser() {
        // Past the last user, a toast is shown and the current card stays. Example: with 3 users,
        // currentPosition is 3 after the third card, so Next only toasts.
        if (currentPosition >= userList.size()) {
            showToast("没有更多啦");
        } else {
            // Any playing video is torn down before the card changes, so it never plays under
            // another user.
            stopPlay();
            User user = userList.get(currentPosition);
            loadAvatar(avatar, user.u_icon);
            nickname.setText(user.u_nickname);
            videoCount.setText(user.u_video_count + "");
            loadImage(cover, user.ru_lastest_video_cover);
            loadImage(themeCover, user.v_th_sticker);
            // The increment comes last, which keeps the on-screen user at currentPosition - 1.
            currentPosition++;
        }
    }

    private void playVideo() {
        // This uses the same range as the follow guard, so nothing plays before the first card is
        // shown.
        if (currentPosition > 0 && currentPosition <= userList.size()) {
            User user = userList.get(currentPosition - 1);
            // Clears any earlier player and hides the play button while the video is up; stopPlay
            // shows it again.
            layoutVideo.removeAllViews();
            btnPlay.setVisibility(View.GONE);
            // A new player view is inflated for each press and then attached to the square layout.
            playerView = LayoutInflater.from(this).inflate(R.layout.item_video, null);
            videoView = (FensterVideoView) playerView.findViewById(R.id.video_view);
            controller = (SimpleMediaFensterPlayerController) playerView.findViewById(R.id.controller);

            videoView.setOnClickListener(this);
            videoView.setMediaController(controller);
            videoView.setOnPlayStateListener(controller);
            layoutVideo.addView(playerView);
            videoView.setVideo(user.ru_lastest_video_url, 0);
            videoView.start();
        }
    }

    @Override
    public void onGenRecommendUsers(int errorCode, String errorMsg, User[] result) {
        // A successful reply replaces the list and shows the first card. An empty result goes
        // straight to the "no more" toast.
        if (errorCode == 0) {
            userList.clear();
            Collections.addAll(userList, result);
            showRecommendUser();
        } else {
            showToast(errorMsg);
        }
    }

    public void stopPlay() {
        // videoView is null until the first play, so this does nothing before any video was
        // started.
        if (videoView != null && layoutVideo != null && btnPlay != null) {
            btnPlay.setVisibility(View.VISIBLE);
            videoView.stopPlayback();
            videoView.suspend();
            layoutVideo.removeAllViews();
        }
    }
}
