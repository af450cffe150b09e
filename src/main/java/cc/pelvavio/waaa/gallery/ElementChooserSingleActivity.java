/*
 * Single-pick chooser with three tabs (snapshot, gallery and video), each a fresh fragment swapped
 * into one container, plus a shot button and a close button. onClick slides the tab labels to an
 * offset of 0, -55dp or -95dp depending on the old and new tab. It restyles the labels after 300
 * ms, enables or disables the shot button, and calls the matching switch method, which records the
 * new tag. The shot button only posts a ShotClickEvent on the default EventBus. selectDone bundles
 * a picto with the mode values read from the intent and opens a preview, local video player or
 * crop screen, depending on which id the picto carries.
 */
package cc.pelvavio.waaa.gallery;

import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.create.CropImageActivity;
import cc.pelvavio.waaa.create.PlayLocalVideoActivity;
import cc.pelvavio.waaa.create.PreviewActivity;
import cc.pelvavio.waaa.event.ReleaseCameraEvent;
import cc.pelvavio.waaa.event.ShotClickEvent;
import cc.pelvavio.waaa.utils.DensityUtil;

import de.greenrobot.event.EventBus;

public class ElementChooserSingleActivity extends BaseActivity implements View.OnClickListener {
    private static final String GALLERYFRAGMENT = "GALLERYFRAGMENT";
    private static final String SNAPSHOTFRAGMENT = "SNAPSHOTFRAGMENT";
    private static final String SHOTVIDEOFRAGMENT = "SHOTVIDEOFRAGMENT";
    private TextView textLibrary;
    private TextView textShot;
    private ImageView btnClose;
    private CircleButton btnShot;
    private TextView textVideo;
    /**
     * Tag of the visible tab. onClick reads it to choose the start offset and to ignore taps on
     * the current tab. switchToGallery reads it to choose the animation direction before
     * overwriting it.
     */
    private String currentDisplayedFragment = SNAPSHOTFRAGMENT;
    private boolean isLink = false;
    private String theme;
    private String vuuid;
    /**
     * Starts false, but initData overwrites it with the extra, which defaults to true when absent.
     */
    private boolean isFromLink = false;
    /**
     * Shared static Handler that schedules the delayed label restyling in onClick.
     */
    private static Handler handler = new Handler();


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_element_chooser_single);
    }

    @Override
    protected void initView() {
        textShot = (TextView) findViewById(R.id.tv_shot);
        textLibrary = (TextView) findViewById(R.id.tv_library);
        btnClose = (ImageView) findViewById(R.id.btn_close);
        btnShot = (CircleButton) findViewById(R.id.btn_shot);
        textVideo = (TextView) findViewById(R.id.tv_video);
    }

    @Override
    protected void initData() {
        blackStatusBar();

        isLink = getIntent().getBooleanExtra("isLink", false);
        isFromLink = getIntent().getBooleanExtra("isFromLink", true);
        vuuid = getIntent().getStringExtra("vuuid");
        theme = getIntent().getStringExtra("theme");


        textShot.setOnClickListener(this);
        textLibrary.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnShot.setOnClickListener(this);
        textVideo.setOnClickListener(this);

        // Sets the window to a translucent pixel format just before the initial SnapshotFragment
        // is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        SnapshotFragment snapshotFragment = new SnapshotFragment();
        getFragmentManager().beginTransaction()
                .add(R.id.container, snapshotFragment, SNAPSHOTFRAGMENT)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.tv_shot:
                if (!currentDisplayedFragment.equals(SNAPSHOTFRAGMENT)) {
                    // A ReleaseCameraEvent goes out before leaving gallery or video. The labels
                    // then slide back to 0, starting from -55dp when leaving gallery or -95dp when
                    // leaving video.
                    EventBus.getDefault().post(new ReleaseCameraEvent());
                    if (currentDisplayedFragment.equals(GALLERYFRAGMENT)) {
                        transX(-DensityUtil.dip2px(this, 55), 0);
                    } else {
                        transX(-DensityUtil.dip2px(this, 95), 0);
                    }
                    // The restyle waits 300 ms, the same length as the slide, so the highlight
                    // changes as the labels settle.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textLibrary.setTextColor(getResources().getColor(R.color.white));
                            textLibrary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            textVideo.setTextColor(getResources().getColor(R.color.white));
                            textVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            textShot.setTextColor(getResources().getColor(R.color.colorPrimary));
                            textShot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                    }, 300);
                    // The shot button is enabled on the snapshot and video tabs and disabled on
                    // the gallery tab.
                    btnShot.setEnabled(true);
                    switchToSnap();
                }
                break;
            case R.id.tv_library:
                if (!currentDisplayedFragment.equals(GALLERYFRAGMENT)) {
                    // Posts the same release event, then slides the labels to -55dp, from 0 when
                    // leaving snapshot or from -95dp when leaving video.
                    EventBus.getDefault().post(new ReleaseCameraEvent());
                    if (currentDisplayedFragment.equals(SNAPSHOTFRAGMENT)) {
                        transX(0, -DensityUtil.dip2px(this, 55));
                    } else {
                        transX(-DensityUtil.dip2px(this, 95), -DensityUtil.dip2px(this, 55));
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textShot.setTextColor(getResources().getColor(R.color.white));
                            textShot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            textVideo.setTextColor(getResources().getColor(R.color.white));
                            textVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            textLibrary.setTextColor(getResources().getColor(R.color.colorPrimary));
                            textLibrary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                        }
                    }, 300);
                    btnShot.setEnabled(false);
                    switchToGallery();
                }
                break;
            case R.id.tv_video:
                // Unlike the other two tab switches, this one posts no ReleaseCameraEvent. The
                // labels go to -95dp, from -55dp when leaving gallery or from 0 when leaving
                // snapshot.
                if (!currentDisplayedFragment.equals(SHOTVIDEOFRAGMENT)) {
                    if (currentDisplayedFragment.equals(GALLERYFRAGMENT)) {
                        transX(-DensityUtil.dip2px(this, 55), -DensityUtil.dip2px(this, 95));
                    } else {
                        transX(0, -DensityUtil.dip2px(this, 95));
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textShot.setTextColor(getResources().getColor(R.color.white));
                            textShot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            textVideo.setTextColor(getResources().getColor(R.color.colorPrimary));
                            textVideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            textLibrary.setTextColor(getResources().getColor(R.color.white));
                            textLibrary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        }
                    }, 300);
                    btnShot.setEnabled(true);
                    switchToVideo();
                }
                break;
            case R.id.btn_shot:
                // The click is only forwarded as a ShotClickEvent on the default bus; nothing else
                // happens here.
                EventBus.getDefault().post(new ShotClickEvent());
                break;
        }
    }

    /**
     * Uses the forward animations when coming from snapshot and the pop animations when coming
     * from video. This makes the slide follow the tab order snapshot, gallery, video that the
     * label offsets reflect.
     */
    public void switchToGallery() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (currentDisplayedFragment.equals(SNAPSHOTFRAGMENT)) {
            ft.setCustomAnimations(R.anim.enter, R.anim.exit);
        } else {
            ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit);
        }
        GalleryFragment galleryFragment = new GalleryFragment();
        ft.replace(R.id.container, galleryFragment, GALLERYFRAGMENT);
        ft.commit();

        currentDisplayedFragment = GALLERYFRAGMENT;
    }

    /**
     * Always uses the pop animations, because snapshot sits at offset 0, the leftmost tab, and is
     * only reached by moving back.
     */
    public void switchToSnap() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit);
        SnapshotFragment snapshotFragment = new SnapshotFragment();
        ft.replace(R.id.container, snapshotFragment, SNAPSHOTFRAGMENT);
        ft.commit();

        currentDisplayedFragment = SNAPSHOTFRAGMENT;
    }

    /**
     * Always uses the forward animations, because video sits at -95dp, the last tab in the row.
     */
    public void switchToVideo() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit);
        ShotVideoFragment shotVideoFragment = new ShotVideoFragment();
        ft.replace(R.id.container, shotVideoFragment, SHOTVIDEOFRAGMENT);
        ft.commit();

        currentDisplayedFragment = SHOTVIDEOFRAGMENT;
    }


    /**
     * When relaunched with an "action" extra equal to "finish", this chooser closes; other values
     * keep it open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.getString("action").equals("finish")) {
                finish();
            }
        }
    }

    /**
     * Passes -1 as the marker for "no scale" to the two-argument overload.
     */
    public void selectDone(Picto picto) {
        selectDone(picto, -1);
    }

    /**
     * Routes by which id is filled. A non-empty sjpgUUID opens PreviewActivity; otherwise a
     * non-empty videoUUID opens PlayLocalVideoActivity; if neither is set, CropImageActivity
     * opens. Theme, isLink, vuuid and isFromLink travel along in every case.
     */
    public void selectDone(Picto picto, float scale) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("picto", picto);
        bundle.putString("theme", theme);
        //是否从link来
        bundle.putBoolean("isLink", isLink);
        //接着传
        bundle.putString("vuuid", vuuid);
        bundle.putBoolean("isFromLink", isFromLink);

        if (!TextUtils.isEmpty(picto.sjpgUUID)) {
            startActivity(bundle, PreviewActivity.class);
        } else if (!TextUtils.isEmpty(picto.videoUUID)){
            // Scale is added only for a real value. A call such as selectDone(p) passes -1, so the
            // player receives no scale extra.
            if (-1 != scale){
                bundle.putFloat("scale", scale);
            }
            startActivity(bundle, PlayLocalVideoActivity.class);
        } else {
            startActivity(bundle, CropImageActivity.class);
        }
    }

    /**
     * Moves all three labels by the same offsets over 300 ms, so their spacing never changes. The
     * resting offsets are 0 for snapshot, -55dp for gallery and -95dp for video.
     */
    private void transX(float start, float end) {
        ObjectAnimator.ofFloat(textVideo, "translationX", start, end).setDuration(300).start();
        ObjectAnimator.ofFloat(textLibrary, "translationX", start, end).setDuration(300).start();
        ObjectAnimator.ofFloat(textShot, "translationX", start, end).setDuration(300).start();
    }
}
