/*
 * Exercises the editor's segment rows. Each test opens EditActivity on a list of Picto entries
 * built with CreateVideoTest's helpers, then checks the static EditActivity.pictoList. Dialogs,
 * the crop and sound screens, the media player and the recorder are driven through Robolectric
 * shadows, and steps that take time advance the main looper clock. Two tests publish to the test
 * server.
 */
package cc.pelvavio.waaa.create;

import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.sound.SoundActivity;
import cc.pelvavio.waaa.utils.StorageUtil;
import cc.pelvavio.waaa.widget.material.RecordDialog;

import static cc.pelvavio.waaa.create.CreateVideoTest.download;
import static cc.pelvavio.waaa.create.CreateVideoTest.open;
import static cc.pelvavio.waaa.create.CreateVideoTest.photoFile;
import static cc.pelvavio.waaa.create.CreateVideoTest.pictos;
import static cc.pelvavio.waaa.create.CreateVideoTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The segment rows of the editor: delete (never the last), crop write-back, sound effect,
 * voice-over, and publishing that stops when a file is gone.
 */
public class EditActivityTest extends AppTestBase {

    /**
     * Clearing before and after each test keeps a vuuid published by one test out of the next.
     */
    @Before
    @After
    public void forget() {
        MainActivity.vuuidSet.clear();
    }

    private EditActivity edit(ArrayList<Picto> list) throws Exception {
        // The editor reads its segments from the pictoList extra.
        return open(EditActivity.class, new Intent(app, EditActivity.class).putParcelableArrayListExtra("pictoList", list));
    }

    @Test
    public void deletesSegmentsAfterConfirmingButKeepsTheLast() throws Exception {
        ArrayList<Picto> list = pictos(2);
        // The second entry gets a title so it can be recognised after the first row is deleted.
        list.get(1).title = "第二段";
        EditActivity edit = edit(list);
        row(edit, 0, R.id.btn_delete).performClick();
        // Delete asks first, in a dialog titled 删除图片.
        assertEquals("删除图片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.recycler)).getChildCount());
        // The remaining row is the former second segment.
        assertEquals("第二段", ((TextView) row(edit, 0, R.id.edittext)).getText().toString());

        row(edit, 0, R.id.btn_delete).performClick();
        // With one segment left, delete only shows a toast.
        assertEquals("请至少保留一张图片", ShadowToast.getTextOfLatestToast());
        // pictoList is static, so its size shows that the editor kept the last entry.
        assertEquals(1, EditActivity.pictoList.size());
    }

    @Test
    public void publishingStopsWhenAPictureIsGone() throws Exception {
        login("13800000014", "小北");
        // The pictos paths name files that do not exist, so the upload cannot read them.
        shadowOf(edit(pictos(1))).clickMenuItem(R.id.action_publish);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        // The failure stops publishing before any screen starts or any vuuid is recorded.
        assertEquals(0, MainActivity.vuuidSet.size());
    }

    private CropActivity openCrop(EditActivity edit) throws Exception {
        // Rows must be laid out before row 1's crop button can be clicked.
        settle();
        row(edit, 1, R.id.btn_crop).performClick();
        return open(CropActivity.class, nextStarted());
    }

    private static float left(CropActivity crop) {
        float[] values = new float[9];
        ((ImageView) crop.findViewById(R.id.cover)).getImageMatrix().getValues(values);
        // MTRANS_X is the matrix's x translation, the photo's left edge on screen in px.
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void movedCropIsWrittenBackAndRestored() throws Exception {
        ArrayList<Picto> list = pictos(2);
        for (Picto picto : list) {
            // photoFile names files by width, so both entries share the one 400x300 file.
            picto.path = photoFile(400, 300);
            picto.width = 400;
        }
        EditActivity edit = edit(list);
        // the 320 px square shows the middle of the photo; the user drags it 30 px to the left
        CropActivity crop = openCrop(edit);
        float centred = left(crop);
        ImageView photo = (ImageView) crop.findViewById(R.id.cover);
        long t = SystemClock.uptimeMillis();
        // One finger goes down at (160, 160), makes three moves of 10 px left to x = 130 and lifts
        // there: a 30 px drag.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 160, 0));
        for (int i = 1; i <= 3; i++)
            photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 160 - 10 * i, 160, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 130, 160, 0));
        // Leaving the crop screen writes the crop back to the picto.
        crop.onBackPressed();

        Picto cropped = EditActivity.pictoList.get(1);
        // The 300 px tall photo fills the 320 px square, so one screen px is 300/320 photo px.
        // Centred, the square starts at (400 - 300) / 2 = 50, and the 30 px drag adds 30 * 300 /
        // 320 = 28.125, giving eLeft 78.125.
        assertEquals(50 + 30 * 300 / 320f, cropped.eLeft, 0.5);
        assertEquals(0, cropped.eTop, 0.5);
        // The crop square spans the full height of 300 photo px.
        assertEquals(300, cropped.eWidth, 0.5);
        // Only the cropped segment changes; the first keeps eWidth 0.
        assertEquals(0, EditActivity.pictoList.get(0).eWidth, 0);
        // Reopening the crop restores the photo 30 px left of where it was centred.
        assertEquals(centred - 30, left(openCrop(edit)), 0.5);
    }

    @Test
    public void picksASoundForTheSegment() throws Exception {
        EditActivity edit = edit(pictos(2));
        row(edit, 1, R.id.btn_emoji).performClick();
        Intent soundIntent = nextStarted();
        SoundActivity sound = open(SoundActivity.class, soundIntent);
        ViewPager pager = (ViewPager) sound.findViewById(R.id.pager);
        // Sound categories load asynchronously, and the pager gets its adapter only then.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("日常", pager.getAdapter().getPageTitle(0));

        String bell = server.getBaseUrl() + "/files/seed/sound-bell.wav";
        // Registers the bell with the media player shadow as 1000 ms long with no preparation
        // delay, so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bell), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final ArrayList<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is recorded, so the one playing the preview can be
        // inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ((RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler)).getChildAt(1).performClick();
        settle();
        assertEquals(DataSource.toDataSource(bell), shadowOf(players.get(0)).getDataSource());
        // The first player created got the bell as its source and is playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        shadowOf(sound).clickMenuItem(R.id.action_ok);
        assertEquals(SoundActivity.RESULT_OK, shadowOf(sound).getResultCode());
        assertEquals("门铃", shadowOf(sound).getResultIntent().getStringExtra("name"));
        // The sound screen's result is handed to the editor by hand, since Robolectric does not
        // deliver it.
        shadowOf(edit).receiveResult(soundIntent, shadowOf(sound).getResultCode(), shadowOf(sound).getResultIntent());
        // The sound url is stored on segment 1 alone.
        assertEquals(bell, EditActivity.pictoList.get(1).url);
        assertNull(EditActivity.pictoList.get(0).url);
    }

    private String hint(RecordDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.hint)).getText().toString();
    }

    @Test
    public void recordsPlaysAndKeepsAVoiceOverUpToThePublishedVideo() throws Exception {
        User me = login("13800000041", "小丽");
        ArrayList<Picto> list = pictos(2);
        for (Picto picto : list) {
            // Both entries share the one 300x300 photo300.jpg.
            picto.path = photoFile(300, 300);
            picto.width = 300;
        }
        EditActivity edit = edit(list);
        row(edit, 0, R.id.btn_record).performClick();
        RecordDialog dialog = (RecordDialog) ShadowDialog.getLatestDialog();
        // The first tap on the record button starts recording.
        dialog.findViewById(R.id.btn_record).performClick();
        assertEquals(app.getString(R.string.record_hint_recording), hint(dialog));
        // what the microphone recorded
        File voice = new File(StorageUtil.TEMPDIR + dialog.getVoiceUUID() + ".mp3");
        // The file is named by the dialog's voice UUID under TEMPDIR.
        Files.write(voice.toPath(), "#!AMR voice".getBytes());
        // Advancing 3.5 s lets the recording end without further taps, and the hint then shows
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(3500, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.record_hint_finish), hint(dialog));

        // The voice file is registered as 3500 ms long so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3500, 0));
        // With a recording kept, the same button now plays it.
        dialog.findViewById(R.id.btn_record).performClick();
        assertEquals(app.getString(R.string.record_hint_playing), hint(dialog));
        // 3.6 s runs past the 3500 ms length, so playback completes and the hint returns to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(3600, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.record_hint_finish), hint(dialog));
        dialog.findViewById(R.id.btn_done).performClick();
        settle();
        // Done stores the voice UUID on segment 0 only.
        assertEquals(voice.getName(), EditActivity.pictoList.get(0).voiceUUID + ".mp3");
        assertNull(EditActivity.pictoList.get(1).voiceUUID);

        shadowOf(edit).clickMenuItem(R.id.action_publish);
        // Publishing records the new vuuid in MainActivity.vuuidSet once it has run.
        waitFor(() -> MainActivity.vuuidSet.size() == 1);
        Video video = call(Waaa.getVideoWithSegments(MainActivity.vuuidSet.iterator().next(), me.u_uuid));
        // The uploaded audio holds the bytes written above.
        assertEquals("#!AMR voice", download(video.segments[0].vs_audio_url));
        // A segment without a voice-over is stored with an empty audio url.
        assertEquals("", video.segments[1].vs_audio_url);

        // reopened, the kept voice-over can be deleted
        row(edit, 0, R.id.btn_record).performClick();
        dialog = (RecordDialog) ShadowDialog.getLatestDialog();
        // Reopened, the dialog starts in the finished state for the kept recording.
        assertEquals(app.getString(R.string.record_hint_finish), hint(dialog));
        dialog.findViewById(R.id.btn_delete).performClick();
        // Delete removes the recorded file from disk.
        assertFalse(voice.exists());
        dialog.findViewById(R.id.btn_done).performClick();
        settle();
        // Done then clears voiceUUID on the segment.
        assertNull(EditActivity.pictoList.get(0).voiceUUID);
    }

    /** A microphone another app holds: the recorder refuses to start. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        /**
         * start throws IllegalStateException, as MediaRecorder.start does when the recorder cannot
         * start.
         */
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("start failed.");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aRecordingThatCannotStartLeavesNoVoiceOver() throws Exception {
        EditActivity edit = edit(pictos(1));
        row(edit, 0, R.id.btn_record).performClick();
        RecordDialog dialog = (RecordDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_record).performClick();
        assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
        // The hint goes back to its first text.
        assertEquals(app.getString(R.string.record_hint), hint(dialog));
        dialog.findViewById(R.id.btn_done).performClick();
        // Done after a failed recording leaves voiceUUID unset.
        assertNull(EditActivity.pictoList.get(0).voiceUUID);
    }
}
