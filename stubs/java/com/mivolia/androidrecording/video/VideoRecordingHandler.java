// Stand-in for android-recording's VideoRecordingHandler: what the VideoRecordingManager asks the
// screen each time the preview surface changes.
package com.mivolia.androidrecording.video;

import android.hardware.Camera;

public interface VideoRecordingHandler {
    /**
     * true: the screen is still resizing the preview (the manager waits for the next surface
     * change); false: the manager starts the preview with getVideoSize() and getDisplayRotation().
     */
    boolean onPrepareRecording();

    Camera.Size getVideoSize();

    /**
     * One of the Surface.ROTATION_* values of the display.
     */
    int getDisplayRotation();
}
