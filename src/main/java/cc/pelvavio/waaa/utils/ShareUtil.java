package cc.pelvavio.waaa.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

/**
 * Sharing through the system share sheet (ACTION_SEND with text).
 */
public class ShareUtil {

    /**
     * Invite: shares the user's name-card page.
     */
    public static void shareApp(String url, Activity activity) {
        share(activity, activity.getString(R.string.app_name) + " " + url, "邀请好友");
    }

    /**
     * Shares the video's page with its description, and counts the share on the server. isHost
     * (the viewer made the video) is not used by the system share sheet.
     */
    public static void shareVideo(Video video, Activity activity, String description, boolean isHost) {
        String text = TextUtils.isEmpty(description) ? video.v_share_url : description + " " + video.v_share_url;
        share(activity, text, "分享视频");
        Waaa.countVideoSharedTimes(video.v_uuid);
    }

    private static void share(Activity activity, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
