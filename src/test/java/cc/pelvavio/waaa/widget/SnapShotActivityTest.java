/*
 * Exercises the burst snapshot screen, and the .sjpg burst file through SnapShotView's static save
 * and read methods. A camera is added with CreateVideoTest's helpers, and JPEG decoding goes
 * through its ShadowJpegYuvImage. The first test shoots, cancels and shoots again. It checks that
 * confirming before the new burst is ready does not finish the screen, and that the result names a
 * file with as many frames as the player showed. The second test drives captureAndRun directly
 * with a listener. The third writes sensor-oriented frames with ImageIO and checks that reading
 * and resaving keep them upright.
 */
package cc.pelvavio.waaa.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.create.CreateVideoTest;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.widget.snapshot.SnapShotActivity;
import cc.pelvavio.waaa.widget.snapshot.SnapShotView;

import static cc.pelvavio.waaa.create.CreateVideoTest.addCamera;
import static cc.pelvavio.waaa.create.CreateVideoTest.open;
import static cc.pelvavio.waaa.create.CreateVideoTest.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other version's snapshot screen shoots, replays and saves a burst; the .sjpg file it rests on. */
@Config(shadows = CreateVideoTest.ShadowJpegYuvImage.class)
public class SnapShotActivityTest extends AppTestBase {

    @Test
    public void shootsReplaysAndSavesABurst() throws Exception {
        addCamera();
        SnapShotActivity shot = open(SnapShotActivity.class, null);
        SnapShotView view = (SnapShotView) shot.findViewById(R.id.snapshot);
        // Child 1 of the snapshot view is the image view that replays the burst, and a finished
        // shot shows as an AnimationDrawable there.
        ImageView player = (ImageView) view.getChildAt(1);
        shoot(view, shot.findViewById(R.id.btn_shot), () -> player.getDrawable() instanceof AnimationDrawable);
        // cancelled and shot again: confirm waits for the new burst
        shot.findViewById(R.id.btn_cancel).performClick();
        shot.findViewById(R.id.btn_shot).performClick();
        shot.findViewById(R.id.btn_ok).performClick();
        assertFalse(shot.isFinishing());
        // The old drawable is kept so the next shoot can wait until a new burst replaces it.
        Drawable cancelled = player.getDrawable();
        shoot(view, shot.findViewById(R.id.btn_shot), () -> player.getDrawable() != cancelled);
        int frames = ((AnimationDrawable) player.getDrawable()).getNumberOfFrames();
        assertTrue(frames > 1);

        shot.findViewById(R.id.btn_ok).performClick();
        assertTrue(shot.isFinishing());
        assertEquals(200, shadowOf(shot).getResultCode());
        // The result intent names the saved burst by uuid, and the file lives under
        // StorageUtil.TEMPDIR with the .sjpg extension.
        String sjpgUUID = shadowOf(shot).getResultIntent().getStringExtra("sjpgUUID");
        assertEquals(frames, SnapShotView.readFrames(StorageUtil.TEMPDIR + sjpgUUID + ".sjpg").length);
    }

    @Test
    public void aCaptureHandsItsFramesToTheListener() throws Exception {
        addCamera();
        SnapShotView view = (SnapShotView) open(SnapShotActivity.class, null).findViewById(R.id.snapshot);
        // This is a one-element array because the lambda can only capture effectively final locals
        // but still needs to store the frames.
        Bitmap[][] recorded = new Bitmap[1][];
        // A bare view stands in for the shutter, so shoot can click it and start captureAndRun
        // with its own listener.
        View shutter = new View(app);
        shutter.setOnClickListener(v -> view.captureAndRun(new File(app.getFilesDir(), "burst.sjpg").getPath(), frames -> recorded[0] = frames));
        shoot(view, shutter, () -> recorded[0] != null);
        assertTrue(recorded[0].length > 1);
    }

    private static boolean brightTop(Bitmap b) {
        // An upright frame has its bright band along the top. So pixel (20,2), near the top
        // middle, must be bright, and pixel (2,20), near the left middle, must be dark. In a grey
        // image the red channel equals the grey value.
        return Color.red(b.getPixel(20, 2)) > 200 && Color.red(b.getPixel(2, 20)) < 50;
    }

    /**
     * NATIVE graphics mode makes Bitmap decoding produce real pixels, so getPixel reads actual
     * values.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backCameraFramesComeBackUprightAndSurviveResaving() throws Exception {
        File dir = app.getFilesDir();
        // a back camera frame as the sensor gives it: the scene's top lies along the left edge
        BufferedImage sensor = new BufferedImage(40, 40, BufferedImage.TYPE_BYTE_GRAY);
        // The 10-pixel strip at x 0 to 9 is set to 255 across every row of the 40×40 grey image.
        // After the upright rotation it must lie along the top.
        for (int y = 0; y < 40; y++) for (int x = 0; x < 10; x++) sensor.getRaster().setSample(x, y, 0, 255);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(sensor, "jpg", jpg);
        String path = new File(dir, "burst.sjpg").getPath();
        // Three identical 40×40 JPEG frames are saved as one burst.
        SnapShotView.saveFrames(40, 40, true, true, false, Arrays.asList(jpg.toByteArray(), jpg.toByteArray(), jpg.toByteArray()), path);

        Bitmap[] frames = SnapShotView.readFrames(path);
        assertEquals(3, frames.length);
        assertTrue(brightTop(frames[0]));
        // The cover image is read through its own method and must come back upright as well.
        assertTrue(brightTop(SnapShotView.readCoverImage(path)));

        String again = new File(dir, "again.sjpg").getPath();
        // This overload saves frames that are already decoded. Frame 2 keeping a width of 40 and a
        // bright top shows that resaving does not rotate it a second time.
        SnapShotView.saveFrames(frames, again);
        Bitmap[] resaved = SnapShotView.readFrames(again);
        assertEquals(3, resaved.length);
        assertEquals(40, resaved[2].getWidth());
        assertTrue(brightTop(resaved[2]));
    }
}
