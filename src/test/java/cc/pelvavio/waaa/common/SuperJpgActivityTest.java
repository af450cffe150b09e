/*
 * Tests SuperJpgActivity on a local .sjpg of three frames written by SnapShotView.saveFrames, then
 * on the same file uploaded to the server. play opens the viewer on a path and waits until the
 * snapshot view's second child has a drawable. It then checks that the progress bar is gone,
 * closes the viewer and returns the frames.
 */
package cc.pelvavio.waaa.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.utils.UploadUtil;
import cc.pelvavio.waaa.widget.snapshot.SnapShotView;

import static org.junit.Assert.assertEquals;

/** The snapshot viewer plays the frames of a .sjpg file, local or on the server. */
public class SuperJpgActivityTest extends AppTestBase {

    /** Opens the viewer on path and returns the frames its snapshot view ends up playing. */
    private AnimationDrawable play(String path) throws Exception {
        Intent intent = new Intent(app, SuperJpgActivity.class).putExtra("path", path)
                .putExtra("left", 10).putExtra("top", 20).putExtra("width", 90).putExtra("height", 90);
        SuperJpgActivity viewer = Robolectric.buildActivity(SuperJpgActivity.class, intent).setup().get();
        SnapShotView snapshot = (SnapShotView) viewer.findViewById(R.id.snapshot);
        // Child 1 of the snapshot view is taken as the ImageView that plays the frames, as the
        // cast relies on.
        ImageView player = (ImageView) snapshot.getChildAt(1);
        waitFor(() -> player.getDrawable() != null);
        assertEquals(View.VISIBLE, snapshot.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());
        AnimationDrawable frames = (AnimationDrawable) player.getDrawable();
        viewer.findViewById(R.id.top_layout).performClick();
        // Each viewer is closed and finished before returning, so the second play opens a fresh
        // one.
        waitFor(viewer::isFinishing);
        return frames;
    }

    @Test
    public void playsTheFramesOfALocalOrAnUploadedFile() throws Exception {
        login("13900000002", "小红");
        File file = File.createTempFile("shot", ".sjpg");
        Bitmap frame = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        SnapShotView.saveFrames(new Bitmap[]{frame, frame, frame}, file.getPath());
        assertEquals(3, play(file.getPath()).getNumberOfFrames());

        // The policy asks to upload under the file's name into "seg", and upload returns the URL
        // the viewer then loads.
        String url = UploadUtil.upload(call(Waaa.getUploadPolicy(file.getName(), "seg")), file);
        assertEquals(3, play(url).getNumberOfFrames());
    }
}
