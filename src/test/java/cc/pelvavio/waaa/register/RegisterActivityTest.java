/*
 * Walks phone registration and phone binding through the phone, code and password screens, and
 * checks each step's refusals. show() pauses the current front screen before opening the next, so
 * only one holds SMS event handlers at a time; the @After pauses whatever is left. verifyPhone
 * chains the first two steps, typing the number's last four digits as the code. setPassword fills
 * the last form and submits it. Outcomes are read from started intents, toasts and Preference, and
 * by logging in through Waaa.
 */
package cc.pelvavio.waaa.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.GuideActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.home.UserGuideActivity;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.system.SettingsActivity;

import static cc.pelvavio.waaa.SplashActivityTest.pushToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RegisterActivityTest extends AppTestBase {

    /** The screen in front; the one below is paused when another opens, as on a device. */
    private ActivityController<?> front;

    @After
    public void leaveTheFrontScreen() {
        if (front != null) {
            front.pause();  // unregisters the SMS event handlers it holds
        }
    }

    private <T extends Activity> T show(Class<T> cls, Intent intent) {
        if (front != null) {
            front.pause();
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        front = c;
        return c.get();
    }

    /**
     * Fails if the first screen started is not cls, so a wrong step cannot pass silently.
     */
    private Intent awaitStarted(Class<?> cls) throws Exception {
        Intent[] next = {null};
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** RegisterActivity → SMS code (the stand-in's code is the number's last four digits). */
    private RegisterPasswordActivity verifyPhone(Intent toRegister, String phone) throws Exception {
        RegisterActivity register = show(RegisterActivity.class, toRegister);
        type(register, R.id.edittext_phone, phone);
        register.findViewById(R.id.next).performClick();
        RegisterVarifyActivity varify = show(RegisterVarifyActivity.class, awaitStarted(RegisterVarifyActivity.class));
        // For 13912345678 this types 5678.
        type(varify, R.id.edittext_varify, phone.substring(phone.length() - 4));
        varify.findViewById(R.id.next).performClick();
        return show(RegisterPasswordActivity.class, awaitStarted(RegisterPasswordActivity.class));
    }

    private static void setPassword(Activity a, String nickname, String password, String again) {
        type(a, R.id.edittext_nickname, nickname);
        type(a, R.id.edittext_password, password);
        type(a, R.id.edittext_password_again, again);
        a.findViewById(R.id.register).performClick();
    }

    @Test
    public void registersAPhoneAccountAndOpensTheTourThroughTheGuide() throws Exception {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // The gotoRegister action makes the guide start RegisterActivity.
        guide.newIntent(new Intent().putExtra("action", "gotoRegister"));
        RegisterPasswordActivity password = verifyPhone(awaitStarted(RegisterActivity.class), "13912345678");
        setPassword(password, "小林", "abc123", "abc123");
        // Registration returns to the guide with gotoUserGuide and stores the new user's uuid and
        // nickname. The server gets a push token for that uuid, and the chosen password logs in.
        Intent back = awaitStarted(GuideActivity.class);
        assertEquals("gotoUserGuide", back.getStringExtra("action"));
        String uuid = Preference.pref.getUuid();
        assertEquals("小林", Preference.pref.getNickName());
        waitFor(() -> pushToken(server, uuid) != null);
        assertEquals(uuid, ((User) call(Waaa.phoneNumLogin("13912345678", "abc123"))).u_uuid);

        // Given that intent, the guide opens the tour with whichActivity "main".
        guide.newIntent(back);
        Intent tour = awaitStarted(UserGuideActivity.class);
        assertEquals("main", tour.getStringExtra("whichActivity"));
    }

    @Test
    public void bindsAPhoneToTheLoggedInAccountAndSettingsShowsIt() throws Exception {
        // The account comes from a QQ login, so settings shows QQ bound and phone unbound.
        User me = call(Waaa.thirdPartLogin("qq-42", "QQ", "QQ用户", ""));
        Preference.pref.setUser(me);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Settings is built directly rather than through show(), so front is set by hand.
        front = settings;
        waitFor(() -> text(settings.get(), R.id.tv_bind_qq).equals("已绑定"));
        assertEquals("未绑定", text(settings.get(), R.id.tv_bind_phone));
        settings.get().findViewById(R.id.layout_bind_phone).performClick();
        Intent toRegister = awaitStarted(RegisterActivity.class);
        // The info extra carries the uuid of the logged-in account, which puts the steps into
        // binding mode.
        assertEquals(me.u_uuid, toRegister.getStringExtra("info"));

        RegisterPasswordActivity password = verifyPhone(toRegister, "13700001111");
        // In binding mode the nickname field is hidden, and an empty nickname is accepted below.
        assertEquals(View.GONE, password.findViewById(R.id.edittext_nickname).getVisibility());
        setPassword(password, "", "pass1234", "pass1234");
        Intent back = awaitStarted(SettingsActivity.class);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The phone login returns the existing account's uuid, so the number was bound to it
        // rather than making a new account.
        assertEquals(me.u_uuid, ((User) call(Waaa.phoneNumLogin("13700001111", "pass1234"))).u_uuid);

        // verifyPhone moved front to the password screen; pointing it back at settings makes the
        // @After pause the screen now being shown.
        front = settings;
        settings.newIntent(back);
        waitFor(() -> text(settings.get(), R.id.tv_bind_phone).equals("已绑定"));
    }

    @Test
    public void phoneStepRefusesAnEmptyOrTakenNumber() throws Exception {
        register("13600000001", "老王");
        RegisterActivity register = show(RegisterActivity.class, new Intent());
        // An empty number is refused at once, without the server. A taken number needs the server,
        // hence waitFor; the progress spinner must then be hidden again and no screen started.
        register.findViewById(R.id.next).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edittext_phone, "13600000001");
        register.findViewById(R.id.next).performClick();
        waitFor(() -> "该手机号已注册,请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, register.findViewById(R.id.progress).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void codeStepRefusesAnEmptyOrWrongCode() throws Exception {
        // The extras are the ones the phone step hands on. 1234 is not the number's last four
        // digits, so the code is refused with an error toast.
        Intent intent = new Intent().putExtra("phoneNumber", "13912345678").putExtra("countryCode", "86");
        RegisterVarifyActivity varify = show(RegisterVarifyActivity.class, intent);
        varify.findViewById(R.id.next).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(varify, R.id.edittext_varify, "1234");
        varify.findViewById(R.id.next).performClick();
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, varify.findViewById(R.id.progress).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void passwordStepChecksNicknameLengthPasswordLengthAndRepeat() throws Exception {
        RegisterPasswordActivity password = show(RegisterPasswordActivity.class,
                new Intent().putExtra("phoneNumber", "13912345678"));
        // Each row is nickname, password, repeat and expected toast. Eleven of these characters
        // break the 20-character limit while ten pass, consistent with each counting as two.
        String[][] refused = {
                {"十一个中文字的昵称太长", "abc123", "abc123", "昵称最多可以输入20个字符"},
                {"小林", "abc12", "abc12", "密码长度需在6到12位之间"},
                {"小林", "abcdefghijk13", "abcdefghijk13", "密码长度需在6到12位之间"},
                {"小林", "abc123", "abc124", "两次输入密码不同,请重新输入"},
        };
        // Passwords of 5 and 13 characters fall outside 6 to 12, and a mismatched repeat is
        // refused. Every refusal leaves the spinner hidden.
        for (String[] c : refused) {
            setPassword(password, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals(View.INVISIBLE, password.findViewById(R.id.progress).getVisibility());
        }
        // The boundary values, ten such characters and a 12-character password, are accepted and
        // lead back to the guide.
        setPassword(password, "十个中文字的昵称正好", "abcdefghij12", "abcdefghij12");
        awaitStarted(GuideActivity.class);
        assertEquals("十个中文字的昵称正好", Preference.pref.getNickName());
    }
}
