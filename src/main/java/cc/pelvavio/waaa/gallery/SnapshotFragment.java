/*
 * Captures a snapshot through SnapShotView when a ShotClickEvent arrives and hands the result to
 * the host activity. The event handler builds a Picto holding a random UUID and starts
 * captureAndRun on a matching temp .sjpg path. SnapShotView later calls onRecorded, which either
 * reports failure or passes that Picto to selectDone. isFront records which camera is wanted: the
 * reverse button flips it, onPause stops the camera and onResume reopens the one it names.
 */
package cc.pelvavio.waaa.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.event.ShotClickEvent;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.utils.SystemInfoUtil;
import cc.pelvavio.waaa.widget.snapshot.SnapShotView;

import de.greenrobot.event.EventBus;

import java.util.UUID;

public class SnapshotFragment extends BaseFragment implements View.OnClickListener, SnapShotView.OnRecordedListener {

    private SnapShotView snapShotView;
    private Picto picto;
    /**
     * Starts false, so the back camera opens on the first resume.
     */
    private boolean isFront = false;
    private ImageView btnCameraReverse;
    private LinearLayout layoutHide;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_snapshot, container, false);
        snapShotView = (SnapShotView) view.findViewById(R.id.snapshot);
        layoutHide = (LinearLayout) view.findViewById(R.id.layout_hide);
        btnCameraReverse = (ImageView) view.findViewById(R.id.btn_camera_reverse);
        return view;
    }

    @Override
    protected void initData() {
        btnCameraReverse.setOnClickListener(this);
        if(SystemInfoUtil.checkFrontCamera()){ // 如果有前置摄像头
            btnCameraReverse.setVisibility(View.VISIBLE);
        }else{
            btnCameraReverse.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera_reverse:
                // Any tap on the reverse button hides layoutHide, even one that finds snapShotView
                // null and switches no camera.
                layoutHide.setVisibility(View.GONE);
                if(isFront){
                    if (snapShotView != null) {
                        snapShotView.useBackCamera();
                        isFront = false;
                    }
                }else{
                    if (snapShotView != null) {
                        snapShotView.useFrontCamera();
                        isFront = true;
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        snapShotView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens whichever camera was chosen before onPause stopped it, so a front-camera choice
        // survives leaving and returning.
        if(isFront){
            snapShotView.useFrontCamera();
        }else{
            snapShotView.useBackCamera();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ShotClickEvent event) {
        StorageUtil.checkTempPath();
        String sjpgUUID = UUID.randomUUID().toString();
        String filePath = StorageUtil.TEMPDIR + sjpgUUID + ".sjpg";
        // Kept in a field because onRecorded, called later by SnapShotView with this fragment as
        // listener, is what delivers it.
        picto = new Picto();
        picto.date = 0L;
        picto.sjpgUUID = sjpgUUID;
        // The sjpgUUID stored above is the same one inside filePath, so the host can find the file
        // from the Picto alone.
        snapShotView.captureAndRun(filePath, this);
    }

    @Override
    public void onRecorded(Bitmap[] frames) {
        // No frames: the capture could not be saved.
        if (frames == null) {
            showToast("拍摄失败");
            return;
        }
        ((ElementChooserSingleActivity)getActivity()).selectDone(picto);
    }
}
