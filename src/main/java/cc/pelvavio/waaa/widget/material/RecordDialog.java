/*
 * Records one short voice clip from the microphone into the temp directory, then lets the user
 * play, delete or keep it. voiceUUID ties it together: null means there is no clip, and otherwise
 * it names the clip's file as TEMPDIR + uuid + ".mp3". The record button either starts a
 * recording, stopped after 3.5 seconds by a delayed handler message, or, once a clip exists, plays
 * it back. The handler message releases the recorder and switches the views to the finished state,
 * and delete removes the file and restores the empty state. Callers read getVoiceUUID after
 * dismissal.
 */
package cc.pelvavio.waaa.widget.material;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class RecordDialog extends Dialog implements View.OnClickListener {

    private TextView hint;

    private RelativeLayout layoutHide;

    private CircleButton btnRecord;
    private CircleButton btnDelete;
    private CircleButton btnDone;

    private String voiceUUID = null;

    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;

    /**
     * In milliseconds: every recording is cut off after 3.5 seconds.
     */
    private static final int MAXRECORDTIME = 3500;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is sent only when a recording starts; it ends the recording and lets the
            // back key close the dialog again.
            if (msg.what == 0) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                setCancelable(true);

                btnRecord.setImageResource(R.drawable.ic_play_voice_light);
                hint.setText(R.string.record_hint_finish);
                layoutHide.setVisibility(View.VISIBLE);
            }
        }
    };

    private Context context;

    public RecordDialog(Context context, String _uuid) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.voiceUUID = _uuid;
        // Outside touches never close the dialog, and the back key is also blocked while
        // recording.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record);

        hint = (TextView) findViewById(R.id.hint);
        layoutHide = (RelativeLayout) findViewById(R.id.layout_hind);

        btnRecord = (CircleButton) findViewById(R.id.btn_record);
        btnDelete = (CircleButton) findViewById(R.id.btn_delete);
        btnDone = (CircleButton) findViewById(R.id.btn_done);

        btnRecord.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // A uuid passed in means a clip already exists, so the dialog opens in the finished state
        // and the record button plays it.
        if (voiceUUID != null) {
            btnRecord.setImageResource(R.drawable.ic_play_voice_light);
            hint.setText(R.string.record_hint_finish);
            layoutHide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record:
                if (voiceUUID != null) {
                    hint.setText(R.string.record_hint_playing);

                    // Releases the previous player first, so repeated taps keep at most one
                    // player.
                    if (mPlayer != null) {
                        mPlayer.release();
                    }
                    mPlayer = new MediaPlayer();
                    try {
                        mPlayer.setDataSource(StorageUtil.TEMPDIR + voiceUUID + ".mp3");
                        mPlayer.prepare();
                        mPlayer.start();
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                hint.setText(R.string.record_hint_finish);
                            }
                        });
                    } catch (IOException e) {
                        Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    StorageUtil.checkTempPath();
                    // A fresh random UUID for each recording keeps its file name from clashing
                    // with earlier clips.
                    voiceUUID = UUID.randomUUID().toString();

                    mRecorder = new MediaRecorder();
                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    // The recorder writes 3GPP with AMR narrowband audio; the ".mp3" suffix only
                    // names the file, and playback opens the same path.
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setOutputFile(StorageUtil.TEMPDIR + voiceUUID + ".mp3");
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                    try {
                        mRecorder.prepare();
                        mRecorder.start();
                    } catch (IOException | RuntimeException e) {
                        System.out.println(e);
                        // Nothing is recorded: the dialog stays empty, ready to try again.
                        mRecorder.release();
                        mRecorder = null;
                        // Clearing the uuid keeps the record button in recording mode for a retry.
                        voiceUUID = null;
                        Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
                        // Leaves the switch before the timer is started, since no recorder is
                        // running.
                        break;
                    }

                    hint.setText(R.string.record_hint_recording);
                    handler.sendEmptyMessageDelayed(0, MAXRECORDTIME);
                    // Blocks the back key while the recorder runs; the handler lifts this when the
                    // timer fires.
                    this.setCancelable(false);
                }
                break;
            case R.id.btn_delete:
                // Removes the clip file and puts the views and voiceUUID back to their initial
                // empty state.
                File file = new File(StorageUtil.TEMPDIR + voiceUUID + ".mp3");
                if (file.exists()) {
                    file.delete();
                }

                btnRecord.setImageResource(R.drawable.ic_voice_light);
                // INVISIBLE keeps the hidden buttons' space, so the layout does not shift.
                layoutHide.setVisibility(View.INVISIBLE);
                voiceUUID = null;
                hint.setText(R.string.record_hint);
                break;
            case R.id.btn_done:
                dismiss();
                break;
        }
    }

    public String getVoiceUUID() {
        return voiceUUID;
    }
}
