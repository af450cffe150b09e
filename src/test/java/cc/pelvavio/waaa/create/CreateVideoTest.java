/*
 * Publishes a new video three ways, driving the app's own screens in Robolectric up to the server
 * and then reading the stored video back. The static helpers here are shared with other tests. The
 * JPEG shadow lets camera frames be encoded without a device. Each test ends in published, which
 * follows the app's jump to MainActivity and fetches the single vuuid that MainActivity.vuuidSet
 * holds.
 */
package cc.pelvavio.waaa.create;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.user.VideoActivity;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.widget.snapshot.SnapShotView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new video from a gallery photo, a snapshot burst or a clip, up to the server. */
@Config(shadows = CreateVideoTest.ShadowJpegYuvImage.class)
public class CreateVideoTest extends AppTestBase {

    /**
     * MainActivity.vuuidSet is static and outlives each test; clearing it before and after every
     * test leaves published only the vuuid of the video this test made.
     */
    @Before
    @After
    public void forget() {
        MainActivity.vuuidSet.clear();
    }

    /**
     * visible() attaches the window, so views are laid out and RecyclerView rows exist for
     * getChildAt; settle() then runs before the screen is handed back.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** The next screen started, once the app has started one. */
    public static Intent started() throws Exception {
        // peek leaves the intent queued and only checks that it exists; the get below removes it,
        // so the next call waits for a later screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void assertScreen(Class<?> screen, Intent intent) {
        // Compares class names only; the intent's extras are not checked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** In the chooser: the gallery tab, a tap on photo i of those inserted, the crop screen's "next". */
    public static Intent pickPhoto(Intent chooserIntent, int photos, int i) throws Exception {
        // The photos go into the media store before the chooser opens.
        insertPhotos(photos);
        ElementChooserSingleActivity chooser = open(ElementChooserSingleActivity.class, chooserIntent);
        chooser.findViewById(R.id.tv_library).performClick();
        settle();
        RecyclerView grid = (RecyclerView) chooser.findViewById(R.id.recycler);
        // The gallery grid must show exactly the photos inserted, which also requires the media
        // store to have held none before.
        assertEquals(photos, grid.getAdapter().getItemCount());
        // i is a laid-out child index, so it must be among the rows on screen.
        grid.getChildAt(i).performClick();
        // The chooser starts the crop screen, and its next item starts the screen whose intent is
        // returned.
        shadowOf(open(CropImageActivity.class, started())).clickMenuItem(R.id.action_next);
        return started();
    }

    public static View row(Activity activity, int i, int id) {
        // Index i counts laid-out children of the recycler, not adapter positions.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(i).findViewById(id);
    }

    /** Photos (400x300 JPEG) inserted into the media store, at the paths it gives them. */
    public static void insertPhotos(int n) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Seeded with n, so the same count gives the same pixels on every run.
        Random random = new Random(n);
        for (int i = 0; i < n; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The insert gives a content URI; querying its DATA column yields the file path the
            // media store assigned, which is where the JPEG is then written.
            Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            c.moveToFirst();
            File file = new File(c.getString(0));
            c.close();
            BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            // Random noise in every pixel.
            for (int x = 0; x < 400; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, random.nextInt());
            // The folders of the assigned path need not exist yet.
            file.getParentFile().mkdirs();
            ImageIO.write(image, "jpg", file);
        }
    }

    public static String photoFile(int w, int h) throws Exception {
        // The name depends on the width only: a 400x300 and a 400x200 call both write
        // photo400.jpg, the second overwriting the first. The image is all black.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + w + ".jpg");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    public static ArrayList<Picto> pictos(int n) {
        ArrayList<Picto> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Picto picto = new Picto();
            // date is 0 and the paths point under /sdcard where nothing is written, so the
            // pictures exist only as list entries until a test sets path to a real file.
            picto.date = 0L;
            picto.path = "/sdcard/none" + i + ".jpg";
            list.add(picto);
        }
        return list;
    }

    public static void addCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera at id 0 is registered with the shadow, so the app finds a camera
        // to open.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The device's JPEG encoder: the Y plane of the NV21 frame inside rect, as a grey JPEG. */
    @Implements(YuvImage.class)
    public static class ShadowJpegYuvImage {
        /**
         * Robolectric injects the YuvImage being compressed, giving access to its data and width.
         */
        @RealObject
        YuvImage yuv;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream out) throws Exception {
            BufferedImage image = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < rect.height(); y++)
                for (int x = 0; x < rect.width(); x++)
                    image.getRaster().setSample(x, y, 0, yuv.getYuvData()[(rect.top + y) * yuv.getWidth() + rect.left + x] & 0xff);
            return ImageIO.write(image, "jpg", out);
        }
    }

    /** The camera at work: the preview surface comes up, frames arrive and the shutter is pressed after 0.5 s. */
    public static void shoot(SnapShotView view, View shutter, Callable<Boolean> done) throws Exception {
        ((TextureView) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 480);
        // camera is read by reflection, so renaming that field in SnapShotView breaks this helper
        // only at run time.
        Field field = SnapShotView.class.getDeclaredField("camera");
        field.setAccessible(true);
        // The camera is opened asynchronously once the surface comes up, and frames can only be
        // fed once it is previewing.
        waitFor(() -> field.get(view) != null && shadowOf((Camera) field.get(view)).isPreviewing());
        Camera camera = (Camera) field.get(view);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame holds a full Y plane plus a half-size chroma plane: a 480x480 preview
        // gives 345600 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; !done.call(); i++) {
            // Caps the loop at 50 frames, about 3 s at 60 ms each, failing if done never becomes
            // true.
            assertTrue("burst not recorded", i < 50);
            // Each frame holds one flat value, i*10 as a byte, so successive frames differ; the
            // value wraps past 255, so frame 26 gives 4.
            Arrays.fill(frame, (byte) (i * 10));
            shadowOf(camera).invokePreviewCallback(frame);
            // Frame 8 comes after eight 60 ms pauses, 480 ms in all.
            if (i == 8) shutter.performClick();
            Thread.sleep(60);
            // Idling the main looper runs whatever the preview callback posted there before done
            // is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static String download(String url) throws Exception {
        // \A matches only at the start of input, so the single token is the whole body; an empty
        // body makes next() throw.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Set by published and read by the gallery test, which delivers it to MainActivity.
     */
    private Intent gotoVideo;

    /** The video the screen published, once it has sent the user on to "my videos". */
    private Video published(User me) throws Exception {
        // Publishing ends with MainActivity started with the action gotoVideo.
        gotoVideo = started();
        assertScreen(MainActivity.class, gotoVideo);
        assertEquals("gotoVideo", gotoVideo.getStringExtra("action"));
        // The set was cleared before the test, so its one entry is the video just published.
        return call(Waaa.getVideoWithSegments(MainActivity.vuuidSet.iterator().next(), me.u_uuid));
    }

    @Test
    public void createsAVideoFromAGalleryPhoto() throws Exception {
        User me = login("13800000011", "小红");
        // The controller is kept so the gotoVideo intent can later be delivered to this same
        // MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.fab).performClick();
        // Three photos are inserted and the second is picked and cropped; the crop screen's next
        // leads to the editor.
        EditActivity edit = open(EditActivity.class, pickPhoto(nextStarted(), 3, 1));
        EditText segmentTitle = (EditText) row(edit, 0, R.id.edittext);
        segmentTitle.requestFocus();
        segmentTitle.setText("第一段");
        ((EditText) edit.findViewById(R.id.edit_title)).setText("我的视频");
        ((EditText) edit.findViewById(R.id.edit_tags)).setText("海边 日落");

        shadowOf(edit).clickMenuItem(R.id.action_theme);
        Intent themeIntent = nextStarted();
        SelectThemeActivity themes = open(SelectThemeActivity.class, themeIntent);
        // Row 1 is clicked below, so at least two theme rows must be laid out.
        waitFor(() -> ((RecyclerView) themes.findViewById(R.id.recycler)).getChildCount() > 1);
        row(themes, 1, R.id.cover).performClick();
        // Robolectric does not deliver activity results by itself, so the theme screen's result is
        // handed to the editor here.
        shadowOf(edit).receiveResult(themeIntent, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());

        shadowOf(edit).clickMenuItem(R.id.action_publish);
        Video video = published(me);
        main.newIntent(gotoVideo);
        // Handling gotoVideo, MainActivity starts the "my videos" list.
        Intent mine = nextStarted();
        assertScreen(VideoActivity.class, mine);
        VideoActivity videos = open(VideoActivity.class, mine);
        // Until the server finishes rendering, the row's tag shows the rendering icon.
        assertEquals(R.drawable.ic_rendering, shadowOf(((ImageView) row(videos, 0, R.id.tag)).getDrawable()).getCreatedFromResId());
        assertEquals("我的视频", video.v_title);
        // 美食接龙 is the theme of the second row picked above.
        assertEquals("美食接龙", video.v_theme);
        // The tag text is split at the space into two tags.
        assertEquals(Arrays.asList("海边", "日落"), Arrays.asList(video.v_tags));
        VideoSegment segment = video.segments[0];
        assertEquals("第一段", segment.vs_description);
        // The segment image was uploaded to the test server's segments folder.
        assertTrue(segment.vs_url.startsWith(server.getBaseUrl() + "/files/segments/"));
        BufferedImage uploaded = ImageIO.read(new URL(segment.vs_url));
        assertEquals(uploaded.getHeight(), uploaded.getWidth()); // cropped square

        // MainActivity polls the new video until the server reports it rendered; the row follows.
        waitFor(() -> !MainActivity.vuuidSet.contains(video.v_uuid));
        settle();
        // Once the video is rendered, the tag is hidden.
        assertEquals(View.GONE, row(videos, 0, R.id.tag).getVisibility());
    }

    @Test
    public void createsAVideoFromASnapshot() throws Exception {
        User me = login("13800000012", "小刚");
        addCamera();
        // The chooser is opened with no intent, and its snapshot view is used straight away.
        ElementChooserSingleActivity chooser = open(ElementChooserSingleActivity.class, null);
        shoot((SnapShotView) chooser.findViewById(R.id.snapshot), chooser.findViewById(R.id.btn_shot),
                () -> shadowOf(app).peekNextStartedActivity() != null);
        PreviewActivity preview = open(PreviewActivity.class, started());
        SnapShotView player = (SnapShotView) preview.findViewById(R.id.snapshot);
        // The preview replays the burst as an AnimationDrawable in the view's second child, set
        // asynchronously.
        waitFor(() -> ((ImageView) player.getChildAt(1)).getDrawable() instanceof AnimationDrawable);
        int frames = ((AnimationDrawable) ((ImageView) player.getChildAt(1)).getDrawable()).getNumberOfFrames();
        // More than one frame must have been captured from the burst.
        assertTrue(frames > 1);

        shadowOf(preview).clickMenuItem(R.id.action_next);
        // The editor is published without any edits.
        shadowOf(open(EditActivity.class, nextStarted())).clickMenuItem(R.id.action_publish);
        VideoSegment segment = published(me).segments[0];
        assertTrue(segment.vs_url.endsWith(".sjpg"));
        // The uploaded .sjpg holds as many frames as the preview played.
        assertEquals(frames, SnapShotView.readFrames(segment.vs_url).length);
        // A cover image was made and uploaded along with the segment.
        assertTrue(ImageIO.read(new URL(segment.vs_cover)).getWidth() > 0);
    }

    @Test
    public void createsAVideoFromAClip() throws Exception {
        User me = login("13800000013", "小军");
        addCamera();
        ElementChooserSingleActivity chooser = open(ElementChooserSingleActivity.class, null);
        // The video tab shows the recorder's SurfaceView.
        chooser.findViewById(R.id.tv_video).performClick();
        settle();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) chooser.findViewById(R.id.videoView)).getFakeSurfaceHolder();
        // The shadow surface is not brought up by itself, so each registered callback is told it
        // was created; iterating over a copy keeps a callback that changes the holder's list from
        // breaking the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, 480, 640);
        holder.emitSurfaceChanged(0, 480, 640);
        chooser.findViewById(R.id.btn_shot).performClick();
        // Advances the main looper clock by 4.2 s; after that the recording has ended and the
        // local player screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(4200, TimeUnit.MILLISECONDS);
        Intent next = nextStarted();
        assertScreen(PlayLocalVideoActivity.class, next);
        // what the recorder wrote
        Files.write(new File(StorageUtil.TEMPDIR + ((Picto) next.getParcelableExtra("picto")).videoUUID + ".mp4").toPath(), "ftyp clip".getBytes());
        PlayLocalVideoActivity play = open(PlayLocalVideoActivity.class, next);
        ((EditText) play.findViewById(R.id.edittext)).setText("跑步");
        shadowOf(play).clickMenuItem(R.id.action_publish);
        Video video = published(me);
        assertEquals("跑步", video.v_title);
        // A clip keeps its own background sound, stored as "1".
        assertEquals("1", video.segments[0].vs_keep_bg_sound);
        // The uploaded file holds exactly the bytes written above.
        assertEquals("ftyp clip", download(video.segments[0].vs_url));
    }
}
