package cc.pelvavio.waaa;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.WaaaServer;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.bean.VideoSegment;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cn.niven.web4app.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server replacement on a free loopback port, with the app's
 * Request pointed at it and the app's Preference ready (SplashActivity does that in the app).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WaaaServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = WaaaServer.start(0);
        System.setProperty("waaa.server", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        Preference.pref.init(app);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("waaa.server");
    }

    /** Runs the main looper (and its timers, by steps of 50 ms) until cond holds, 10 s at most. */
    protected static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Lets requests in flight answer and the main looper run what they post. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(15);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a net/service call through the app's Request and returns its data; the code must be 0. */
    @SuppressWarnings("unchecked")
    protected static <T> T call(Request<?> request) throws Exception {
        final Object[] reply = new Object[3];
        Object handler = Proxy.newProxyInstance(request.resultInterfaceType.getClassLoader(),
                new Class<?>[]{request.resultInterfaceType}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : 0;
                    }
                    reply[0] = args[0];
                    reply[1] = args[1];
                    reply[2] = args[2] == null ? "" : args[2];
                    return null;
                });
        ((Request<Object>) request).onResult(handler).holdListener();
        waitFor(() -> reply[0] != null);
        assertEquals(String.valueOf(reply[1]), 0, reply[0]);
        return reply[2] == "" ? null : (T) reply[2];
    }

    /** A new account registered through the server replacement. */
    protected static User register(String phone, String nickname) throws Exception {
        return call(Waaa.phoneNumRegist(phone, "secret1", nickname, "test"));
    }

    /** Registers an account and stores it as the logged-in user, as login does. */
    protected static User login(String phone, String nickname) throws Exception {
        User user = register(phone, nickname);
        Preference.pref.setUser(user);
        return user;
    }

    /** A video of one picture segment, created by owner and open for others to join. */
    protected static Video createVideo(User owner, String title, String theme) throws Exception {
        VideoSegment segment = new VideoSegment();
        segment.vs_uuid = java.util.UUID.randomUUID().toString();
        segment.vs_url = "/files/seg/" + segment.vs_uuid + ".jpg";
        segment.vs_cover = segment.vs_url;
        segment.vs_description = title;
        return call(Waaa.uploadVideoSegmentsCreateNewVideo(owner.u_uuid, title, title, segment.vs_url,
                null, new String[]{"test"}, new VideoSegment[]{segment}, 1, theme));
    }

    /** The video as myUuid sees it, once the server replacement has rendered it (a few seconds after its change). */
    protected static Video rendered(String vuuid, String myUuid) throws Exception {
        for (int i = 0; ; i++) {
            Video video = call(Waaa.getVideoWithSegments(vuuid, myUuid));
            if (Integer.parseInt(video.v_last_render_time) > Integer.parseInt(video.v_update_time)) {
                return video;
            }
            assertTrue("not rendered", i < 100);
            Thread.sleep(100);
        }
    }

    /** The next screen the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
