// Stand-in for android-recording's CameraHelper: camera size queries.
package com.mivolia.androidrecording.video;

import android.hardware.Camera;

import java.util.List;

public class CameraHelper {

    /**
     * The camera's video sizes, or its preview sizes on devices that list no separate video sizes.
     */
    public static List<Camera.Size> getCameraSupportedVideoSizes(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        return sizes != null ? sizes : parameters.getSupportedPreviewSizes();
    }
}
