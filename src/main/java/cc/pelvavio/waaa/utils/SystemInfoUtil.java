/*
 * Reads this app's own package entry from the package manager to give its version name or version
 * code, falling back to an empty string or 0 when the lookup throws NameNotFoundException. It also
 * checks for a front camera by walking every camera the legacy Camera API reports.
 */
package cc.pelvavio.waaa.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class SystemInfoUtil {

    /**
     * versionName of the app.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * versionCode of the app.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Whether the device has a front camera.
     */
    public static boolean checkFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One CameraInfo is refilled for each index, and the loop returns as soon as one camera
        // faces front, so false means no index matched, including when the device reports zero
        // cameras.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
