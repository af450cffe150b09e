/*
 * One Robolectric test of ImageActivity, opened with a picture URL and the rectangle it opens
 * from. The cover must load the server's picture instead of the gray default, and a tap on the top
 * layout finishes the activity.
 */
package cc.pelvavio.waaa.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ImageActivityTest extends AppTestBase {

    @Test
    public void showsThePictureItIsGivenAndATapCloses() throws Exception {
        login("13800000001", "小明");
        String path = "/files/seed/ac-travel-wide.png";
        Intent intent = new Intent(app, ImageActivity.class).putExtra("url", server.getBaseUrl() + path)
                .putExtra("left", 10).putExtra("top", 100).putExtra("width", 80).putExtra("height", 45);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        ImageView cover = (ImageView) activity.findViewById(R.id.cover);
        // The source check rules out the gray placeholder resource, so only the loaded picture
        // ends the wait.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.bg_default_gray);
        Bitmap shown = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        // the server replacement draws each placeholder picture in a colour taken from its path
        assertEquals(0xff000000 | (path.hashCode() & 0xffffff), shown.getPixel(10, 10));

        activity.findViewById(R.id.top_layout).performClick();
        // Finishing may happen after an animation, so it is polled rather than asserted at once.
        waitFor(() -> activity.isFinishing());
    }
}
