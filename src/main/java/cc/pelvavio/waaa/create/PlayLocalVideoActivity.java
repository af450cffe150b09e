package cc.pelvavio.waaa.create;

import android.media.MediaPlayer;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.VideoView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.utils.DensityUtil;
import cc.pelvavio.waaa.utils.StorageUtil;

import java.util.ArrayList;

/**
 * Loops the clip just recorded and publishes it with a caption: as a new video, or joined to the
 * chain of "vuuid" when "isLink".
 */
public class PlayLocalVideoActivity extends BaseActivity {
    private Toolbar toolbar;
    private VideoView videoView;
    private EditText editText;
    private Picto picto;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_play_local_video);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        videoView = (VideoView) findViewById(R.id.video);
        editText = (EditText) findViewById(R.id.edittext);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        setTitle(R.string.create_play_video_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        picto = getIntent().getParcelableExtra("picto");

        // Sized as the camera preview was: screen width by width * scale.
        int width = DensityUtil.getScreenSize(this)[0];
        float scale = getIntent().getFloatExtra("scale", 1);
        videoView.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width * scale)));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        videoView.setVideoPath(StorageUtil.TEMPDIR + picto.videoUUID + ".mp4");
        videoView.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_publish:
                picto.title = editText.getText().toString();
                ArrayList<Picto> list = new ArrayList<>();
                list.add(picto);
                if (getIntent().getBooleanExtra("isLink", false)) {
                    Publisher.joinVideo(this, list, getIntent().getStringExtra("vuuid"), getIntent().getBooleanExtra("isFromLink", false));
                } else {
                    Publisher.createVideo(this, list, picto.title, null, new String[0], 1, getIntent().getStringExtra("theme"));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
