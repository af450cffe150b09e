/*
 * Checks the settings screen. open builds it and waits until the account data is shown, and save
 * types a nickname and presses the toolbar save item. The tests cover the loaded account fields
 * and both nickname checks. They also cover a save of nickname, sex and signature, verified on the
 * server and in Preference, binding a phone for an account signed in through a third party, and
 * logout returning through MainActivity to the guide.
 */
package cc.pelvavio.waaa.system;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.GuideActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.register.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTestBase {

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ActivityController<SettingsActivity> open() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // A non-empty QQ binding label is used as the sign that the account data has been filled
        // in. Its actual text is not checked.
        waitFor(() -> text(controller.get(), R.id.tv_bind_qq).length() > 0);
        return controller;
    }

    private void save(SettingsActivity activity, String nickname) throws Exception {
        ((EditText) activity.findViewById(R.id.edittext_nickname)).setText(nickname);
        // The Robolectric shadow fires the options menu item as if the user had pressed it in the
        // toolbar.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        settle();
    }

    @Test
    public void showsMyAccountAndSavesNicknameSexAndSignature() throws Exception {
        User me = login("13800000001", "小明");
        SettingsActivity activity = open().get();
        assertEquals("小明", text(activity, R.id.edittext_nickname));
        assertEquals("未设置", text(activity, R.id.tv_sex));
        assertEquals("已绑定", text(activity, R.id.tv_bind_phone));
        assertEquals("未绑定", text(activity, R.id.tv_bind_weibo));

        // The nickname has 21 characters, one over the limit of 20. The toast is read at once, so
        // this check runs before any request is made.
        save(activity, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("昵称最多可以输入20个字符", ShadowToast.getTextOfLatestToast());
        save(activity, " ");
        // Unlike the length check, this message is waited for instead of read right away.
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.layout_sex).performClick();
        // The sex row opens a dialog. The latest dialog's female option sets the label on the
        // settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_female).performClick();
        settle();
        assertEquals("女", text(activity, R.id.tv_sex));
        ((EditText) activity.findViewById(R.id.edittext_signature)).setText("爱旅行");
        // One save sends nickname, sex and signature together. The server stores sex as "female"
        // while the screen shows the localized label, and the nickname is also written to
        // Preference.
        save(activity, "小明明");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        User saved = call(Waaa.getUser(me.u_uuid, me.u_uuid));
        assertEquals("小明明", saved.u_nickname);
        assertEquals("female", saved.u_sex);
        assertEquals("爱旅行", saved.u_signature);
        assertEquals("小明明", Preference.pref.getNickName());
    }

    @Test
    public void bindPhoneStartsTheRegisterChainAndRefreshBindShowsTheBinding() throws Exception {
        // A third-party login yields an account bound to Weibo with no phone. setUser stores it as
        // the current user in place of login().
        User me = call(Waaa.thirdPartLogin("weibo-1", "SinaWeibo", "微博用户", ""));
        Preference.pref.setUser(me);
        ActivityController<SettingsActivity> controller = open();
        SettingsActivity activity = controller.get();
        assertEquals("已绑定", text(activity, R.id.tv_bind_weibo));
        assertEquals("未绑定", text(activity, R.id.tv_bind_phone));

        activity.findViewById(R.id.layout_bind_phone).performClick();
        Intent bind = nextStarted();
        assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
        // The register screen gets the current user's uuid in its "info" extra.
        assertEquals(me.u_uuid, bind.getStringExtra("info"));

        // the chain (tested with the register screens) ends in bindPhoneNum and comes back with refreshBind
        call(Waaa.bindPhoneNum(me.u_uuid, "13900000009", "secret1"));
        // newIntent hands the intent to the running settings activity, as the end of the register
        // chain would. Its "refreshBind" action makes the phone label update once the bindings are
        // fetched again.
        controller.newIntent(new Intent(app, SettingsActivity.class).putExtra("action", "refreshBind"));
        waitFor(() -> "已绑定".equals(text(activity, R.id.tv_bind_phone)));
    }

    @Test
    public void logoutClearsTheStoredUserAndMainReturnsToTheGuide() throws Exception {
        login("13800000001", "小明");
        // MainActivity is created first, so it is already running when logout sends it an intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity activity = open().get();

        activity.findViewById(R.id.tv_logout).performClick();
        // The stored uuid is cleared synchronously within the click, before any screen change.
        assertNull(Preference.pref.getUuid());
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("gotoGuide", back.getStringExtra("action"));
        // FLAG_ACTIVITY_CLEAR_TOP brings the existing MainActivity forward and removes the screens
        // above it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Given the "gotoGuide" action, main starts the guide and finishes itself.
        main.newIntent(back);
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }
}
