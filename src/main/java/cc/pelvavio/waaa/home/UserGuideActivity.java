/*
 * Steps through four guide images. Tapping the image moves forward, the back button moves back,
 * and pages cross-fade in 300 ms. On reaching the last page, and on returning to the first, a play
 * button shows; pressing it inflates a video player into layoutPlayer and plays one of two raw
 * videos. hide() is the shared reset run before every page change or exit. The skip/finish text
 * closes the guide and opens HangoutActivity or MainActivity, depending on the whichActivity
 * extra.
 */
package cc.pelvavio.waaa.home;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;

import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;
import com.malmstein.fenster.view.FensterVideoView;

public class UserGuideActivity extends BaseActivity implements View.OnClickListener {
    private ImageView image, btnPlay, btnBack;
    private TextView textSkip;
    private Drawable[] layers;

    FensterVideoView videoView;
    SimpleMediaFensterPlayerController controller;
    private RelativeLayout layoutVideoParent, layoutPlayer;

    /**
     * Read from the launching intent's "whichActivity" extra. Only the exact value "hangout" leads
     * to HangoutActivity; a missing or other value leads to MainActivity.
     */
    private String whichActivity;

    private int[] drawables = new int[]{
            R.drawable.bg_user_guide1,
            R.drawable.bg_user_guide2,
            R.drawable.bg_user_guide3,
            R.drawable.bg_user_guide4,
    };
    /**
     * Index of the page shown. The image and back handlers keep it within 0 to 3, so it always
     * indexes drawables.
     */
    private int current = 0;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_user_guide);
    }

    @Override
    protected void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        image = (ImageView) findViewById(R.id.image);
        textSkip = (TextView) findViewById(R.id.tv_finish);
        btnPlay = (ImageView) findViewById(R.id.btn_play);
        layoutVideoParent = (RelativeLayout) findViewById(R.id.video_parent);
        layoutPlayer = (RelativeLayout) findViewById(R.id.layout_player);
    }

    @Override
    protected void initData() {
        blackStatusBar();

        whichActivity = getIntent().getStringExtra("whichActivity");

        image.setImageResource(drawables[current]);
        image.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        textSkip.setOnClickListener(this);
        btnPlay.setOnClickListener(this);

        layers = new Drawable[2];
    }

    /**
     * Builds a two-layer TransitionDrawable from what the ImageView shows now and the image for
     * current, so callers must change current first. The old picture fades into the new one over
     * 300 ms.
     */
    private void setImage() {
        layers[0] = image.getDrawable();
        layers[1] = getResources().getDrawable(drawables[current]);
        TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
        image.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // Page 3 is the last, so taps there do nothing. hide() runs before the page 2
                // branch sets the finish text, because hide() resets the text to skip and would
                // otherwise overwrite it. Example: tapping on page 2 shows the play button and
                // video area, then moves current to 3.
                if (current != 3) {
                    hide();
                    if (current == 2) {
                        btnPlay.setVisibility(View.VISIBLE);
                        layoutVideoParent.setVisibility(View.VISIBLE);
                        textSkip.setText(R.string.user_guide_finish);
                    }
                    if (current <= 2) {
                        current++;
                        setImage();
                    }
                }
                break;
            case R.id.btn_play:
                // A replay on the same page restarts the player already there.
                if (videoView != null) {
                    videoView.seekTo(0);
                    videoView.start();
                    btnPlay.setVisibility(View.GONE);
                    break;
                }
                // The first play on a page adds a new player view to layoutPlayer. hide() removes
                // it and drops videoView when the page changes.
                View view = LayoutInflater.from(this).inflate(R.layout.item_video, null, false);
                videoView = (FensterVideoView) view.findViewById(R.id.video_view);
                SimpleMediaFensterPlayerController controller = (SimpleMediaFensterPlayerController) view.findViewById(R.id.controller);
                videoView.setMediaController(controller);
                videoView.setOnPlayStateListener(controller);

                btnPlay.setVisibility(View.GONE);
                layoutPlayer.addView(view);

                // Page 0 plays v1, and every other page plays v2.
                if (current == 0)
                    videoView.setVideo(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.v1), 0);
                else
                    videoView.setVideo(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.v2), 0);
                videoView.start();
                // When the video ends only the play button comes back. The player view stays in
                // layoutPlayer, so the next press takes the replay branch above.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        btnPlay.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.btn_back:
                hide();
                // On page 0, back leaves the guide. Stepping from page 1 to page 0 brings back the
                // play button and video area that hide() just removed.
                if (current > 0) {
                    if (current == 1) {
                        btnPlay.setVisibility(View.VISIBLE);
                        layoutVideoParent.setVisibility(View.VISIBLE);
                    }
                    current--;
                    setImage();
                } else {
                    finish();
                }
                break;
            case R.id.tv_finish:
                // hide() runs first, so any playing video is stopped before the guide closes and
                // the next activity starts.
                hide();
                finish();

                if ("hangout".equals(whichActivity)) {
                    startActivity(null, HangoutActivity.class);
                } else {
                    startActivity(null, MainActivity.class);
                }
                break;
        }
    }

    /**
     * Stops the player only if it is playing, but always drops the videoView reference and empties
     * layoutPlayer, so the next play press builds a fresh player.
     */
    private void hide() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
                videoView.suspend();
            }
            videoView = null;
        }
        layoutPlayer.removeAllViews();
        btnPlay.setVisibility(View.GONE);
        layoutVideoParent.setVisibility(View.GONE);
        textSkip.setText(R.string.user_guide_skip);
    }
}
