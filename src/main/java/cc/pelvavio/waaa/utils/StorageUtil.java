package cc.pelvavio.waaa.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Files of the app on external storage: the temp directory for media being made, the crop output,
 * downloaded videos and the stored render times of watched videos.
 */
public class StorageUtil {

    static final String ROOTDIR = Environment.getExternalStorageDirectory().getPath() + "/waaa/";

    /**
     * Ends with a separator: files are TEMPDIR + uuid + ".sjpg" / ".mp4" / ".mp3".
     */
    public static final String TEMPDIR = ROOTDIR + "temp/";

    /**
     * Output of the background image crop.
     */
    public static final String AVATARPATH = TEMPDIR + "avatar.jpg";

    static final String VIDEODIR = ROOTDIR + "video/";

    private static final String TIMEMAPPATH = ROOTDIR + "timemap";

    public static void checkTempPath() {
        new File(TEMPDIR).mkdirs();
    }

    /**
     * Deletes the files left in the temp directory.
     */
    public static void clearTempPath() {
        File[] files = new File(TEMPDIR).listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * vuuid -> v_last_render_time seen at the end of the last play; null when nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Integer> readTimeMap() {
        File file = new File(TIMEMAPPATH);
        if (!file.exists()) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (HashMap<String, Integer>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeTimeMap(HashMap<String, Integer> timeMap) {
        new File(ROOTDIR).mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(TIMEMAPPATH));
            try {
                out.writeObject(timeMap);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
