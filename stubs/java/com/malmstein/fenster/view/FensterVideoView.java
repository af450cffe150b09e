// Stand-in for Fenster's FensterVideoView (com.malmstein.fenster): a VideoView that plays a url or an
// android.resource:// Uri through MediaPlayer and keeps its SimpleMediaFensterPlayerController
// overlay up to date.
package com.malmstein.fenster.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;

/**
 * setVideo followed by start() plays as soon as the surface exists and the player is prepared (the
 * target state is remembered, as in VideoView). stopPlayback() and suspend() release the player.
 */
public class FensterVideoView extends VideoView {
    private SimpleMediaFensterPlayerController mPlayStateListener;

    public FensterVideoView(Context context) {
        super(context);
        init();
    }

    public FensterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FensterVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mPlayStateListener != null) {
                    mPlayStateListener.onPlayStateChanged();
                }
            }
        });
    }

    /**
     * The controller that show() displays over this view; it drives this view's playback.
     */
    public void setMediaController(SimpleMediaFensterPlayerController controller) {
        controller.setMediaPlayer(this);
    }

    /**
     * The controller told when playback becomes ready, starts or pauses.
     */
    public void setOnPlayStateListener(SimpleMediaFensterPlayerController listener) {
        mPlayStateListener = listener;
    }

    public void setVideo(String url, int seekInSeconds) {
        setVideo(Uri.parse(url), seekInSeconds);
    }

    public void setVideo(Uri uri, int seekInSeconds) {
        setVideoURI(uri);
        if (seekInSeconds > 0) {
            seekTo(seekInSeconds * 1000);
        }
    }

    @Override
    public void start() {
        super.start();
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlayStateChanged();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlayStateChanged();
        }
    }
}
