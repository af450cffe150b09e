/*
 * Records a clip of RECORDDURATION milliseconds whenever a ShotClickEvent arrives, previewing in
 * an AdaptiveSurfaceView driven by VideoRecordingManager. The handler's first prepare call runs
 * initSize, which picks the video size and resizes the preview. Each clip is written to a
 * UUID-named temp file while a progress bar animates. A delayed task then stops recording and
 * hands a Picto with that UUID and the aspect scale to the host. The shared shouldGo flag decides
 * whether that task still finishes.
 */
package cc.pelvavio.waaa.gallery;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cc.pelvavio.waaa.BaseFragment;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.event.ReleaseCameraEvent;
import cc.pelvavio.waaa.event.ShotClickEvent;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.widget.ResizeAnimation;

import com.mivolia.androidrecording.video.AdaptiveSurfaceView;
import com.mivolia.androidrecording.video.CameraHelper;
import com.mivolia.androidrecording.video.VideoRecordingHandler;
import com.mivolia.androidrecording.video.VideoRecordingManager;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

public class ShotVideoFragment extends BaseFragment {
    private final static int RECORDDURATION = 4200;

	private Camera.Size videoSize = null;
	private float screenWidth;
	private float scale;
    private static Handler handler = new Handler();
	private AdaptiveSurfaceView videoView;
	private VideoRecordingManager recordingManager;
	private View progress;
	/**
	 * Cleared by onStop and release, set again by onResume; false makes the pending delayed task
	 * skip stopping the clip and calling selectDone.
	 */
	private boolean shouldGo = true;
	private VideoRecordingHandler recordingHandler = new VideoRecordingHandler() {
		// Returns true only on the first call, while videoSize is still null and initSize fills
		// it; every later call returns false.
		public boolean onPrepareRecording() {
			if (videoSize == null) {
				initSize();
				return true;
			}
			return false;
		}
		public Camera.Size getVideoSize() {
			return videoSize;
		}
		public int getDisplayRotation() {
			return getActivity().getWindowManager().getDefaultDisplay().getRotation();
		}
	};
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shot_video, container, false);

		videoView = (AdaptiveSurfaceView)view.findViewById(R.id.videoView);
		progress = view.findViewById(R.id.progress);

		return view;
	}

	@Override
	protected void initData() {
		recordingManager = new VideoRecordingManager(videoView, recordingHandler);
	}
	private void initSize() {
		List<Camera.Size> sizes = CameraHelper.getCameraSupportedVideoSizes(recordingManager.getCameraManager().getCamera());
		Camera.Size camSize = null;
		int limit = 479;
		// pick the smallest size whose sides both exceed the limit
		for (Camera.Size s : sizes) {
			// The first size is always taken. A later size replaces it only if both sides exceed
			// 479 and the kept size has a side of 479 or less or a larger excess area. For example,
			// 640x480 scores 161*1=161 and beats 720x480 at 241*1=241.
			if((camSize == null) || ((((s.width - limit) > 0) && ((s.height - limit) > 0)) && ((camSize.width <= limit) || (camSize.height <= limit) || (((s.width-limit) * (s.height-limit)) < ((camSize.width - limit) * (camSize.height - limit))) ))) {
				camSize = s;
			}
		}
		this.videoSize = camSize;

		screenWidth = getResources().getDimension(R.dimen.screen_width);
		// Width over height: 640x480 gives 1.333, and with a screen_width of 360 the preview
		// becomes 360 wide by 480 high; the same scale goes to selectDone.
		scale = (float)videoSize.width / videoSize.height;
		int height = (int)(screenWidth * scale);

		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)screenWidth, height);
		videoView.setLayoutParams(params);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		// Recording is stopped and released before the base detach; the bus is unregistered last.
		release();
		super.onDetach();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Together with shouldGo, this leaves a clip that is still running undelivered once the
		// fragment stops.
		progress.setBackgroundColor(Color.TRANSPARENT);
		shouldGo = false;
	}

	private void release() {
		shouldGo = false;
		try {
		// If any of these calls throws, the rest of the block is skipped and the exception is
		// ignored.
		recordingManager.stopRecording();
		recordingManager.dispose();
		recordingHandler = null;
		} catch (Exception e) {}
	}
	public void onEventMainThread(ReleaseCameraEvent event) {
		release();
	}
	public void onEventMainThread(ShotClickEvent event) {

		final String videoUUID = UUID.randomUUID().toString();
		StorageUtil.checkTempPath();
		String videoPath = StorageUtil.TEMPDIR + videoUUID + ".mp4";
		// On success the bar is colored and given a ResizeAnimation to 0 over the same
		// RECORDDURATION that the delayed stop waits.
		if(recordingManager.startRecording(videoPath, videoSize)) {
			int colorPrimary = getBaseActivity().getColorPrimary();
			progress.setBackgroundColor(colorPrimary);
			ResizeAnimation resizeAnimation = new ResizeAnimation(progress, 0);
			resizeAnimation.setDuration(RECORDDURATION);
			progress.startAnimation(resizeAnimation);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (shouldGo) {
						progress.setBackgroundColor(Color.TRANSPARENT);
						recordingManager.stopRecording();
						Picto picto = new Picto();
						picto.date = 0L;
						// Only the UUID is passed on, not videoPath; the file is TEMPDIR plus the
						// UUID plus ".mp4".
						picto.videoUUID = videoUUID;
						((ElementChooserSingleActivity)getActivity()).selectDone(picto, scale);
					}
				}
			}, RECORDDURATION);
		} else {
			showToast("录制失败");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		shouldGo = true;
		// screenWidth stays 0 until initSize runs, so the width reset, which undoes the
		// animation's resize, is skipped before the first recording is prepared.
		if(screenWidth != 0){
		progress.getLayoutParams().width = (int)screenWidth;
		progress.requestLayout();
		System.out.println("width:"+progress.getLayoutParams().width);
		}

	}
}
