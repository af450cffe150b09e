package cc.pelvavio.waaa.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static org.junit.Assert.*;

public class MainActivityTest extends AppTestBase {

    @Test
    public void explore() throws Exception {
        User me = login("13800000001", "我");
        User a = register("13800000002", "甲");
        User b = register("13800000003", "乙");
        Video v1 = createVideo(a, "甲的视频", "旅行日记");
        Video v2 = createVideo(b, "乙的视频", "校园");
        Video v3 = createVideo(a, "甲的第二个", "");
        call(Waaa.followUser(me.u_uuid, a.u_uuid));
        call(Waaa.followUser(me.u_uuid, b.u_uuid));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        FollowedFragment f = (FollowedFragment) main.getFragmentManager().findFragmentByTag("FOLLOWED");
        waitFor(() -> f.videoList.size() == 3);
        settle();
        RecyclerView r = f.recyclerView;
        System.out.println("children " + r.getChildCount() + " h=" + r.getHeight());
        for (int i = 0; i < r.getChildCount(); i++) {
            System.out.println(((TextView) r.getChildAt(i).findViewById(R.id.videoname)).getText());
        }
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        Spinner s = (Spinner) main.findViewById(R.id.spinner);
        s.setSelection(1);
        settle();
        System.out.println("frag " + main.getFragmentManager().findFragmentById(R.id.container));
        long t0 = System.currentTimeMillis();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("time advanced " + (System.currentTimeMillis() - t0));
        c.pause().stop().destroy();
    }

    private static org.robolectric.shadows.ShadowLooper shadowOf(android.os.Looper l) {
        return org.robolectric.Shadows.shadowOf(l);
    }
}
