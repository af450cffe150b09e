package cc.pelvavio.waaa.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static org.junit.Assert.*;

/**
 * Base of the tests of the main screen's area (not a test itself): screens opened here are closed
 * after each test, so none stays registered on the EventBus for the next one.
 */
public abstract class ScreenTest extends AppTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    protected ActivityController<MainActivity> mainScreen;
    protected User me;
    protected User a;

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        settle();
        return controller;
    }

    /** Logs me in; a, whom me follows, makes videos of these titles (the last is the newest, returned). */
    protected Video following(String... titles) throws Exception {
        me = login("13800000001", "我");
        a = register("13800000002", "甲");
        Video newest = null;
        for (String title : titles) {
            newest = createVideo(a, title, "");
        }
        call(Waaa.followUser(me.u_uuid, a.u_uuid));
        return newest;
    }

    protected MainActivity openMain() throws Exception {
        MainActivity.vuuidSet.clear();
        return (mainScreen = open(MainActivity.class, null)).get();
    }

    /** The followed feed of a main screen, once it holds rows videos. */
    protected static FollowedFragment feed(MainActivity main, int rows) throws Exception {
        FollowedFragment feed = (FollowedFragment) main.getFragmentManager().findFragmentByTag("FOLLOWED");
        waitFor(() -> feed.videoList.size() == rows);
        settle();
        return feed;
    }

    /** The last screen started since the previous call. */
    protected Intent lastStarted() {
        Intent last = null;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            last = i;
        }
        return last;
    }

    protected Intent clicked(View view) {
        view.performClick();
        return lastStarted();
    }

    /** Asserts that intent starts screen; returns it. */
    protected static Intent opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The server replacement's seed (the data the app cannot create), to change it for a test. */
    protected Object seed() throws Exception {
        Object store = field(server, "store").get(server);
        return field(store, "seed").get(store);
    }

    protected static Field field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
