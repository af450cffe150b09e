/*
 * Camera screen that captures frames with SnapShotView, plays them back, and then lets the user
 * keep or discard them. Pressing shot starts a capture into a temp file and swaps the shot button
 * for the ok/cancel row. The view hands the frames to onRecorded, which stores and plays them. Ok
 * writes the frames to a new uuid-named file in the temp directory and returns that uuid as a
 * result extra; cancel drops the frames and restarts the chosen camera. isFront keeps the camera
 * choice across the menu toggle, cancel and resume, and the camera is stopped on pause.
 */
package cc.pelvavio.waaa.widget.snapshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import at.markushi.ui.CircleButton;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.utils.SystemInfoUtil;

import java.io.IOException;
import java.util.UUID;

public class SnapShotActivity extends BaseActivity
        implements View.OnClickListener, SnapShotView.OnRecordedListener {
    private SnapShotView snapShotView;
    private Toolbar toolbar;
    private CircleButton btnShot;
    private CircleButton btnOk;
    private CircleButton btnCancel;
    private LinearLayout layoutHide;
    private Bitmap[] frames;
    private boolean isFront = false;
    private Menu menu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shot menu is inflated only when a front camera is reported. The menu is kept in a
        // field so the switch item's icon can be changed later.
        if (SystemInfoUtil.checkFrontCamera()) {
            getMenuInflater().inflate(R.menu.shot, menu);
        } else {
            getMenuInflater().inflate(R.menu.nothing, menu);
        }
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_switch:
                // The icon shows the camera you can switch to. While the front camera is on, it
                // turns to the front icon as the back camera starts, and the other way round.
                if (isFront) {
                    Drawable frontDrawable = getResources().getDrawable(R.drawable.ic_camera_front_light);
                    MenuItem menuItem = menu.findItem(R.id.action_switch);
                    menuItem.setIcon(frontDrawable);
                    isFront = false;
                    if (snapShotView != null) {
                        snapShotView.useBackCamera();
                    }
                } else {
                    Drawable backDrawable = getResources().getDrawable(R.drawable.ic_camera_back_light);
                    MenuItem menuItem = menu.findItem(R.id.action_switch);
                    menuItem.setIcon(backDrawable);
                    isFront = true;
                    if (snapShotView != null) {
                        snapShotView.useFrontCamera();
                    }
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_snapshot);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        snapShotView = (SnapShotView) findViewById(R.id.snapshot);
        layoutHide = (LinearLayout) findViewById(R.id.layout_hide);
        btnOk = (CircleButton) findViewById(R.id.btn_ok);
        btnCancel = (CircleButton) findViewById(R.id.btn_cancel);
        btnShot = (CircleButton) findViewById(R.id.btn_shot);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.shot);
        btnShot.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shot:
                // The temp directory is checked before both writes, at capture and at save.
                StorageUtil.checkTempPath();
                // The activity is passed as the listener, so onRecorded receives the captured
                // frames.
                snapShotView.captureAndRun(StorageUtil.TEMPDIR + "snapshot.sjpg", this);
                btnShot.setVisibility(View.GONE);
                layoutHide.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ok:
                // Ok does nothing until onRecorded has stored non-null frames.
                if (frames != null) {
                    StorageUtil.checkTempPath();
                    try {
                        // A random uuid names each saved file, so saves don't overwrite one
                        // another. The caller gets only the uuid, not the path.
                        String sjpgUUID = UUID.randomUUID().toString();
                        SnapShotView.saveFrames(frames, StorageUtil.TEMPDIR + sjpgUUID + ".sjpg");
                        Intent intent = new Intent();
                        intent.putExtra("sjpgUUID", sjpgUUID);
                        // 200 is the result code the caller receives along with the uuid extra.
                        setResult(200, intent);
                    } catch (IOException e) {
                        System.out.println("exception:" + e);
                        showToast("很不幸,保存失败啦");
                        e.printStackTrace();
                    }
                    // finish runs whether or not the save worked. On an IOException, setResult is
                    // skipped, so the caller gets the default result code.
                    finish();
                }
                break;
            case R.id.btn_cancel:
                // Clearing frames makes ok do nothing again until a new capture arrives, and the
                // camera that isFront selects is started again.
                frames = null;
                btnShot.setVisibility(View.VISIBLE);
                layoutHide.setVisibility(View.GONE);
                if (isFront) {
                    snapShotView.useFrontCamera();
                } else {
                    snapShotView.useBackCamera();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRecorded(Bitmap[] frames) {
        // The view hands the frames as it saved them to the file, or null when that failed.
        this.frames = frames;
        // Plays back the same frames that ok will save.
        snapShotView.play(frames);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stopped here, and onResume starts it again on whichever side isFront
        // selects.
        snapShotView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFront) {
            snapShotView.useFrontCamera();
        } else {
            snapShotView.useBackCamera();
        }
    }
}
