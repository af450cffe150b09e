/*
 * Tests LinkActivity and its join editor, crop screen and single-photo gallery against the test
 * server. Each test creates users and videos through the service, then opens a screen, usually
 * through chain(), which waits until the grid holds the expected number of segments. It then taps
 * views and checks the intents started, the toasts shown and what the server now stores. The
 * static MainActivity.vuuidSet is emptied around every test. pinch() builds a two-finger gesture
 * for the zoom test.
 */
package cc.pelvavio.waaa.link;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.common.ImageActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.common.SuperJpgActivity;
import cc.pelvavio.waaa.event.UpdateEvent;
import cc.pelvavio.waaa.gallery.ElementChooserSingleActivity;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static cc.pelvavio.waaa.create.CreateVideoTest.assertScreen;
import static cc.pelvavio.waaa.create.CreateVideoTest.insertPhotos;
import static cc.pelvavio.waaa.create.CreateVideoTest.open;
import static cc.pelvavio.waaa.create.CreateVideoTest.photoFile;
import static cc.pelvavio.waaa.create.CreateVideoTest.pickPhoto;
import static cc.pelvavio.waaa.create.CreateVideoTest.pictos;
import static cc.pelvavio.waaa.create.CreateVideoTest.row;
import static cc.pelvavio.waaa.create.CreateVideoTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join a chain, browse it, delete a segment of one's own, zoom a crop. */
public class LinkActivityTest extends AppTestBase {

    /**
     * Clearing both before and after means a set left filled by a failing test, or by another test
     * class, never reaches the next test.
     */
    @Before
    @After
    public void forget() {
        MainActivity.vuuidSet.clear();
    }

    private ActivityController<LinkActivity> chain(Intent intent, int segments) throws Exception {
        // visible() attaches the window, so the grid lays out real rows that the tests later read
        // with getChildAt.
        ActivityController<LinkActivity> controller = Robolectric.buildActivity(LinkActivity.class, intent).setup().visible();
        RecyclerView grid = controller.get().recyclerView;
        // The adapter arrives only once the load completes, so this polls for both the adapter and
        // the exact segment count; settle() follows before the controller is handed back.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == segments);
        settle();
        return controller;
    }

    @Test
    public void joinsAVideoFromItsChain() throws Exception {
        Video video = createVideo(register("13800000021", "阿美"), "海边", "旅行日记");
        User me = login("13800000022", "阿强");
        ActivityController<LinkActivity> link = chain(new Intent(app, LinkActivity.class).putExtra("vuuid", video.v_uuid), 1);
        // The intent the floating button started is passed to pickPhoto, and the join editor is
        // opened with what it returns.
        link.get().findViewById(R.id.fab).performClick();
        LinkEditActivity edit = open(LinkEditActivity.class, pickPhoto(nextStarted(), 2, 0));
        EditText title = (EditText) row(edit, 0, R.id.edittext);
        title.requestFocus();
        title.setText("我也来");
        // Publishing sends the user back to LinkActivity; the started intent is checked to target
        // it.
        shadowOf(edit).clickMenuItem(R.id.action_publish);
        Intent refresh = started();
        assertScreen(LinkActivity.class, refresh);

        // Delivering that intent to the same controller makes the open screen reload rather than a
        // new one start. It grows from one segment to two, with position 1, the new segment, the
        // last visible cell.
        link.newIntent(refresh);
        RecyclerView grid = link.get().recyclerView;
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        settle();
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).findLastVisibleItemPosition());
        // The server confirms the second segment holds the typed description and belongs to the
        // joining user.
        Video joined = call(Waaa.getVideoWithSegments(video.v_uuid, me.u_uuid));
        assertEquals("我也来", joined.segments[1].vs_description);
        assertEquals(me.u_uuid, joined.segments[1].u_uuid);
    }

    @Test
    public void aJoinCellEndsOnTheJoinedChain() throws Exception {
        Video video = createVideo(register("13800000026", "阿美"), "海边", "旅行日记");
        login("13800000027", "阿强");
        ArrayList<Picto> list = pictos(1);
        // Giving the picto a real 300x300 file and width lets the editor publish it without the
        // crop screen.
        list.get(0).path = photoFile(300, 300);
        list.get(0).width = 300;
        // as the chooser and the crop screen hand it on when a join cell opened them
        shadowOf(open(LinkEditActivity.class, new Intent(app, LinkEditActivity.class).putExtra("isFromLink", false)
                .putExtra("vuuid", video.v_uuid).putParcelableArrayListExtra("pictoList", list))).clickMenuItem(R.id.action_publish);
        // Publishing from a join cell starts two screens in order. The first is the chain of the
        // joined video; the second is addressed to the element chooser, which finishes itself when
        // it receives it.
        Intent next = started();
        assertEquals(video.v_uuid, next.getStringExtra("vuuid"));
        Intent finish = nextStarted();
        assertScreen(ElementChooserSingleActivity.class, finish);
        assertTrue(Robolectric.buildActivity(ElementChooserSingleActivity.class).setup().newIntent(finish).get().isFinishing());
        // Opening the first intent must show the original segment plus the joined one.
        chain(next, 2);
    }

    @Test
    public void showsTheChainAndOpensItsViewers() throws Exception {
        Video video = createVideo(register("13800000023", "阿美"), "海边", "旅行日记");
        User me = login("13800000024", "阿强");
        // The joined segment gets a .sjpg path as its first file, while the original segment has
        // an ordinary cover.
        call(Waaa.joinSolitaire("s2", me.u_uuid, video.v_uuid, "抓拍", server.getBaseUrl() + "/files/seg/s2.sjpg",
                server.getBaseUrl() + "/files/seg/s2.jpg", null, null, null, "0"));
        video = call(Waaa.getVideoWithSegments(video.v_uuid, me.u_uuid));
        // The chain is opened from a Video object fetched with its segments, not from a vuuid.
        LinkActivity link = chain(new Intent(app, LinkActivity.class).putExtra("video", video), 2).get();
        RecyclerView grid = link.recyclerView;
        // The avatar on the first cell opens the owner's profile, identified by the video's
        // u_uuid.
        grid.getChildAt(0).findViewById(R.id.avatar).performClick();
        Intent next = nextStarted();
        assertScreen(PersonDetailActivity.class, next);
        assertEquals(video.u_uuid, next.getStringExtra("uuid"));
        grid.getChildAt(0).findViewById(R.id.cover).performClick();
        next = nextStarted();
        assertScreen(ImageActivity.class, next);
        assertEquals(video.segments[0].vs_cover, next.getStringExtra("url"));
        // Which viewer opens depends on the segment: the plain cover of cell 0 opens ImageActivity
        // with its URL, while the .sjpg segment in cell 1 opens SuperJpgActivity with its path.
        grid.getChildAt(1).findViewById(R.id.cover).performClick();
        next = nextStarted();
        assertScreen(SuperJpgActivity.class, next);
        assertEquals(server.getBaseUrl() + "/files/seg/s2.sjpg", next.getStringExtra("path"));
        shadowOf(link).clickMenuItem(R.id.action_detail);
        assertScreen(DetailActivity.class, nextStarted());
    }

    @Test
    public void deletesASegmentOfMyVideoButNotTheLast() throws Exception {
        User me = login("13800000025", "阿美");
        Video video = createVideo(me, "海边", "旅行日记");
        call(Waaa.joinSolitaire("s2", me.u_uuid, video.v_uuid, "第二段", server.getBaseUrl() + "/files/seg/s2.jpg",
                server.getBaseUrl() + "/files/seg/s2.jpg", null, null, null, "0"));
        RecyclerView grid = chain(new Intent(app, LinkActivity.class).putExtra("vuuid", video.v_uuid), 2).get().recyclerView;
        ((Toolbar) grid.getChildAt(1).findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Delete asks for confirmation in a dialog; only its OK button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // The grid drops to one cell, a success toast shows, and the server keeps exactly one
        // segment.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Video left = call(Waaa.getVideoWithSegments(video.v_uuid, me.u_uuid));
        assertEquals(1, left.segments.length);

        // With a single segment left, the delete action is refused with the toast checked below
        // instead of removing the chain's last segment.
        settle();
        ((Toolbar) grid.getChildAt(0).findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals("不能再删除啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndAnUpdateBeforeTheVideoIsKnownIsIgnored() throws Exception {
        Video video = createVideo(register("13800000028", "阿美"), "海边", "旅行日记");
        // The server stops after the video exists, so both screens' loads fail: one screen was
        // given the video, the other only its vuuid.
        server.stop();
        LinkActivity byVideo = Robolectric.buildActivity(LinkActivity.class, new Intent(app, LinkActivity.class).putExtra("video", video)).setup().get();
        LinkActivity byId = Robolectric.buildActivity(LinkActivity.class, new Intent(app, LinkActivity.class).putExtra("vuuid", video.v_uuid)).setup().get();
        settle();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // The screen given the video must stop its refresh spinner after the failed load.
        assertFalse(((SwipeRefreshLayout) byVideo.findViewById(R.id.swipe_layout)).isRefreshing());
        // The screen opened by vuuid never learned its video; this test passes only if delivering
        // an update to it does not throw.
        byId.onEventMainThread(new UpdateEvent(video));
    }

    @Test
    public void aPictureThatCannotBeLoadedClosesTheCropScreen() throws Exception {
        // Unlike the join-cell test, no photoFile path is set on the picto, so the crop screen has
        // no picture it can load.
        row(open(LinkEditActivity.class, new Intent(app, LinkEditActivity.class).putExtra("vuuid", "v1")
                .putParcelableArrayListExtra("pictoList", pictos(1))), 0, R.id.btn_crop).performClick();
        LinkCropActivity crop = open(LinkCropActivity.class, nextStarted());
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        // A failed load shows the failure toast and finishes the crop screen.
        assertTrue(crop.isFinishing());
    }

    /** Two fingers spread apart over the middle of view. */
    static void pinch(View view, float from, float to) {
        // t is the shared down time; each event below is stamped 20 ms after the previous one.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The second finger needs its own pointer id, 1; the first keeps the default id 0.
        props[1].id = 1;
        // POINTER_DOWN and POINTER_UP carry the index of the finger that changes in the bits from
        // ACTION_POINTER_INDEX_SHIFT up, so this marks pointer index 1.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The gap steps from `from` toward `to` in quarters and half of it sits on each side
            // of centre. For 200 to 310 the gaps over the seven events are 200, 200, 227.5, 255,
            // 282.5, 310, 310.
            float half = (from + (to - from) * Math.min(Math.max(0, i - 1), 4) / 4) / 2;
            coords[0].x = view.getWidth() / 2f - half;
            coords[1].x = view.getWidth() / 2f + half;
            coords[0].y = coords[1].y = view.getHeight() / 2f;
            // The first DOWN and final UP involve one finger only; every event between carries
            // both.
            int pointers = i == 0 || i == actions.length - 1 ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void aPickedPhotoIsZoomedAndWrittenBackInTheChainEditor() throws Exception {
        // The gallery is expected to list exactly the two inserted photos.
        insertPhotos(2);
        RecyclerView grid = (RecyclerView) open(SingleGalleryActivity.class,
                new Intent(app, SingleGalleryActivity.class).putExtra("vuuid", "v1")).findViewById(R.id.recycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping the second photo opens the join editor, and the vuuid is handed on unchanged.
        grid.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals("v1", next.getStringExtra("vuuid"));
        row(open(LinkEditActivity.class, next), 0, R.id.btn_crop).performClick();
        LinkCropActivity crop = open(LinkCropActivity.class, nextStarted());
        // Spreading the fingers from 200 to 310 pixels apart over the cover zooms in.
        pinch(crop.findViewById(R.id.cover), 200, 310);
        // Leaving the crop screen writes the crop back into the static LinkEditActivity.pictoList,
        // which the assertions read.
        crop.onBackPressed();
        // the 400x300 photo's square was 300 wide; zoomed in, it covers less of it
        Picto picto = LinkEditActivity.pictoList.get(0);
        // A centred 300-wide square in a 400-wide photo starts at left 50. Zooming in about the
        // middle narrows the width and pushes the left edge past 50.
        assertTrue(picto.eWidth < 290);
        assertTrue(picto.eLeft > 50);
    }
}
