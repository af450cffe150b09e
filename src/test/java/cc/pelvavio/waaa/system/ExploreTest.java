package cc.pelvavio.waaa.system;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import static org.robolectric.Shadows.shadowOf;

public class ExploreTest extends AppTestBase {

    @Test
    public void notifications() throws Exception {
        User me = login("13800000001", "小明");
        User b = register("13800000002", "海豚");
        Video v = createVideo(me, "海边日落", "旅行日记");
        call(Waaa.followUser(b.u_uuid, me.u_uuid));
        call(Waaa.likeVideo(v.v_uuid, b.u_uuid));
        call(Waaa.addComment(v.v_uuid, b.u_uuid, null, "好看"));
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        settle();
        System.out.println("main ok");
        shadowOf(main).clickMenuItem(R.id.action_notification);
        settle();
        Intent next = nextStarted();
        System.out.println("next " + next);
        NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        settle();
        RecyclerView rv = (RecyclerView) n.findViewById(R.id.recycler);
        System.out.println("count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        System.out.println("unread " + call(Waaa.getNotificationCount(me.u_uuid)));
    }

    @Test
    public void settings() throws Exception {
        User me = login("13800000001", "小明");
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity s = c.get();
        settle();
        System.out.println("phone " + ((TextView) s.findViewById(R.id.tv_bind_phone)).getText());
        s.findViewById(R.id.layout_sex).performClick();
        settle();
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        s.findViewById(R.id.tv_logout).performClick();
        settle();
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
