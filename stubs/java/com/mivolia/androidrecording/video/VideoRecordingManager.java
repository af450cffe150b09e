// Stand-in for android-recording's VideoRecordingManager: shows the back camera's preview in an
// AdaptiveSurfaceView and records it with the microphone into an MPEG-4 file (MediaRecorder).
package com.mivolia.androidrecording.video;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

/**
 * Follows the surface: created opens the camera; each change asks the handler, which either resizes
 * the view (true) or lets the preview start with its size and rotation (false); destroyed stops any
 * recording and releases the camera. After dispose() the surface callbacks do nothing.
 */
public class VideoRecordingManager implements SurfaceHolder.Callback {
    private final AdaptiveSurfaceView videoView;
    private final VideoRecordingHandler handler;
    private final CameraManager cameraManager = new CameraManager();
    private MediaRecorder recorder;
    private int orientation;
    private boolean disposed;

    public VideoRecordingManager(AdaptiveSurfaceView videoView, VideoRecordingHandler handler) {
        this.videoView = videoView;
        this.handler = handler;
        videoView.getHolder().addCallback(this);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!disposed) {
            cameraManager.openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Camera camera = cameraManager.getCamera();
        if (disposed || camera == null || handler.onPrepareRecording()) {
            return;
        }
        try {
            camera.stopPreview();
            Camera.Size size = handler.getVideoSize();
            if (size != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(size.width, size.height);
                try {
                    camera.setParameters(parameters);
                } catch (RuntimeException e) {
                    // the video size is not a preview size on this camera: keep its default preview
                }
            }
            orientation = cameraManager.getOrientation(handler.getDisplayRotation());
            camera.setDisplayOrientation(orientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopRecording();
        cameraManager.releaseCamera();
    }

    /**
     * Starts recording to fileName at size (the camera's default video size when null). Returns true
     * once recording runs.
     */
    public boolean startRecording(String fileName, Camera.Size size) {
        Camera camera = cameraManager.getCamera();
        if (disposed || camera == null || recorder != null) {
            return false;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (size != null) {
                recorder.setVideoSize(size.width, size.height);
            }
            recorder.setVideoEncodingBitRate(2000000);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(fileName);
            recorder.setOrientationHint(orientation);
            recorder.setPreviewDisplay(videoView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            return false;
        }
    }

    /**
     * Stops the recording, if one runs. Returns true when the file was finished.
     */
    public boolean stopRecording() {
        if (recorder == null) {
            return false;
        }
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after starting: no data was recorded
            stopped = false;
        }
        releaseRecorder();
        return stopped;
    }

    /**
     * Releases the camera and the recorder; later surface callbacks are ignored.
     */
    public void dispose() {
        disposed = true;
        stopRecording();
        cameraManager.releaseCamera();
        videoView.getHolder().removeCallback(this);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        Camera camera = cameraManager.getCamera();
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                // the camera was not unlocked
            }
        }
    }
}
