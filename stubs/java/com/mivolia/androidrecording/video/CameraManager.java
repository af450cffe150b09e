// Stand-in for android-recording's CameraManager: holds the opened back camera and its orientation.
package com.mivolia.androidrecording.video;

import android.hardware.Camera;

public class CameraManager {
    private Camera camera;
    private int cameraOrientation;

    public Camera getCamera() {
        return camera;
    }

    void openCamera() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraOrientation = info.orientation;
                break;
            }
        }
        camera = Camera.open();
    }

    /**
     * The clockwise angle the preview (and the recording) is turned by for the given display
     * rotation (Surface.ROTATION_*).
     */
    int getOrientation(int displayRotation) {
        return (cameraOrientation - displayRotation * 90 + 360) % 360;
    }

    void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
