/*
 * Robolectric tests of PersonDetailActivity, whose list has the profile header at position 0 and
 * the user's videos after it, with header tabs switching between made and joined videos. The
 * second test walks through changing the background. The header's cover opens a dialog whose
 * change button starts a pick with crop extras. The test writes a JPEG where the crop would put it
 * and feeds RESULT_OK back, after which the screen is expected to upload the picture and save it.
 */
package cc.pelvavio.waaa.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.utils.StorageUtil;

import static cc.pelvavio.waaa.common.DetailActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile, their videos and the videos they joined, follow, and my background. */
public class PersonDetailActivityTest extends AppTestBase {

    private PersonDetailActivity open(String uuid) {
        Intent intent = new Intent(app, PersonDetailActivity.class).putExtra("uuid", uuid);
        return Robolectric.buildActivity(PersonDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pagesTheUsersVideosShowsTheJoinedOnesAndFollowsAndUnfollows() throws Exception {
        User owner = register("13900000001", "阿明");
        User friend = register("13900000003", "小刚");
        // 21 videos exceed one page: the header plus 20 rows load first, and scrolling fetches the
        // last video as row 22.
        for (int i = 1; i <= 21; i++) {
            createVideo(owner, "视频" + i, "夏天");
        }
        Video joined = createVideo(friend, "小刚的", "夏天");
        call(Waaa.joinSolitaire(null, owner.u_uuid, joined.v_uuid, "接龙", "/files/seg/2.jpg",
                null, null, null, null, null));
        login("13900000002", "小红");
        RecyclerView list = open(owner.u_uuid).recyclerView;
        waitForRows(list, 21);
        View header = row(list, 0);
        waitFor(() -> "阿明".equals(text(header, R.id.nickname)));
        // The header counts all 21 videos, not only the 20 loaded.
        assertEquals("21", text(header, R.id.video_count));
        assertEquals("视频21", text(row(list, 1), R.id.videoname));

        header.findViewById(R.id.follow).performClick();
        waitForToast("关注成功");
        assertEquals("取消关注", text(header, R.id.follow));
        header.findViewById(R.id.follow).performClick();
        waitForToast("已取消关注");
        assertEquals("+ 关注", text(header, R.id.follow));

        // The joined tab lists only the video the owner joined, so the list shrinks to the header
        // and one row.
        header.findViewById(R.id.type_link).performClick();
        waitForRows(list, 2);
        assertEquals("小刚的", text(row(list, 1), R.id.videoname));
        row(list, 0).findViewById(R.id.type_orignal).performClick();
        waitForRows(list, 21);
        list.scrollBy(0, 1000000);
        waitForRows(list, 22);
        // The oldest video is last, at position 21, after the header and 20 newer ones.
        assertEquals("视频1", text(row(list, 21), R.id.videoname));
    }

    @Test
    public void myNewBackgroundIsCroppedUploadedAndSaved() throws Exception {
        User me = login("13900000002", "小红");
        PersonDetailActivity profile = open(me.u_uuid);
        View header = row(profile.recyclerView, 0);
        waitFor(() -> "小红".equals(text(header, R.id.nickname)));
        // On my own profile the follow button is hidden.
        assertEquals(View.GONE, header.findViewById(R.id.follow).getVisibility());

        header.findViewById(R.id.cover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_change).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(16, pick.intent.getIntExtra("aspectX", 0));
        // the gallery's crop writes the picture where the intent asked
        FileOutputStream out = new FileOutputStream(new File(StorageUtil.AVATARPATH));
        Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The same pick intent comes back with RESULT_OK, as the gallery would return it after
        // writing the file.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, null);

        waitForToast("修改成功");
        User saved = call(Waaa.getUser(me.u_uuid, me.u_uuid));
        assertEquals(saved.u_background_url, Preference.pref.getBackground());
        // The file's length must match the Content-Length the server reports for the saved URL, so
        // the uploaded bytes are the cropped picture.
        assertEquals(new File(StorageUtil.AVATARPATH).length(),
                new java.net.URL(saved.u_background_url).openConnection().getContentLengthLong());
    }
}
