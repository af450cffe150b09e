/*
 * Drives the navigation drawer of MainActivity and FansActivity under Robolectric. tap() opens the
 * drawer, clicks an entry, lets the drawer close and returns the next intent the app started. The
 * tests check which screen each entry starts and with which extras. The header test checks three
 * things: the stored nickname shows first, the server's values then replace it and stay in
 * Preference, and a server record without a nickname leaves the stored one in place.
 */
package cc.pelvavio.waaa;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.home.ScreenTest;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;
import cc.pelvavio.waaa.search.SearchActivity;
import cc.pelvavio.waaa.system.SettingsActivity;
import cc.pelvavio.waaa.user.FansActivity;
import cc.pelvavio.waaa.user.FollowedActivity;
import cc.pelvavio.waaa.user.TagActivity;
import cc.pelvavio.waaa.user.VideoActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer of MainActivity and the other drawer screens: its header and its entries. */
public class DrawerActivityTest extends ScreenTest {

    /** Lets the drawer's slide run its frames (nothing draws under Robolectric to move it on). */
    private static void slide(DrawerLayout drawer) {
        // 40 steps of 16 ms advance 640 ms of main-looper time. computeScroll runs after each step
        // so the drawer's scroller catches up with the clock.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** Opens the drawer, taps the entry, lets the drawer close and returns what that started. */
    private Intent tap(BaseActivity screen, int entry) throws Exception {
        // The drawer is taken as the parent of the R.id.act_content view. Any screen whose content
        // sits directly in a DrawerLayout works, and the cast fails on any other.
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.act_content).getParent();
        drawer.openDrawer(GravityCompat.START);
        slide(drawer);
        screen.findViewById(entry).performClick();
        // The second slide lets the drawer close after the click. waitFor then polls for a
        // recorded start; the lambda writes into next[0] because it may capture only effectively
        // final locals.
        slide(drawer);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void headerShowsTheStoredUserThenTheServersOne() throws Exception {
        User me = login("13800000001", "旧名");
        String icon = server.getBaseUrl() + "/files/seed/ac-pet.png";
        call(Waaa.editUser(me.u_uuid, "新名", null, null, icon));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        TextView name = (TextView) main.get().findViewById(R.id.username);
        // Right after create, before start, the header already shows the nickname saved by login,
        // with no server reply yet.
        assertEquals("旧名", name.getText().toString());
        main.start().resume().visible();
        // After resume the header changes to the name the server got from editUser, so the screen
        // asks the server for the user.
        waitFor(() -> name.getText().toString().equals("新名"));
        main.pause().stop().destroy();
        // Once the screen is destroyed, both the new nickname and the new avatar remain in
        // Preference.
        assertEquals("新名", Preference.pref.getNickName());
        assertEquals(icon, Preference.pref.getAvatar());

        // a user the server holds without a nickname: the stored one stays
        String icon2 = server.getBaseUrl() + "/files/seed/ac-food.png";
        call(Waaa.editUser(me.u_uuid, null, null, null, icon2));
        // Reflection reaches the usersByUuid map of the server's private store, and this user's
        // record then loses its nickname.
        Object store = field(server, "store").get(server);
        Object rec = ((Map<?, ?>) field(store, "usersByUuid").get(store)).get(me.u_uuid);
        field(rec, "nickname").set(rec, null);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The new avatar in Preference shows that the server reply was applied, while the nickname
        // asserted next is still the stored one.
        waitFor(() -> icon2.equals(Preference.pref.getAvatar()));
        assertEquals("新名", ((TextView) main.get().findViewById(R.id.username)).getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void entriesOpenTheirScreensAndInviteSharesTheNameCard() throws Exception {
        User me = login("13800000001", "我");
        MainActivity main = openMain();
        // The header avatar opens the logged-in user's profile, passed as the "uuid" extra.
        Intent intent = opens(PersonDetailActivity.class, tap(main, R.id.avatar));
        assertEquals(me.u_uuid, intent.getStringExtra("uuid"));
        opens(VideoActivity.class, tap(main, R.id.item_video));
        Class<?>[] mine = {FollowedActivity.class, FansActivity.class, TagActivity.class};
        int[] entries = {R.id.item_folowed, R.id.item_fans, R.id.item_tag};
        // mine and entries are parallel arrays. Each of the followed, fans and tag entries must
        // pass the logged-in uuid as "hostUuid".
        for (int i = 0; i < mine.length; i++) {
            intent = opens(mine[i], tap(main, entries[i]));
            assertEquals(me.u_uuid, intent.getStringExtra("hostUuid"));
        }
        opens(SearchActivity.class, tap(main, R.id.item_search));
        opens(SettingsActivity.class, tap(main, R.id.item_settings));
        // The invite entry starts an intent that wraps the share intent in EXTRA_INTENT. The
        // shared text must end with the server's /card/ address for this user.
        String text = ((Intent) tap(main, R.id.item_invite).getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(server.getBaseUrl() + "/card/" + me.u_uuid));

        FansActivity fans = open(FansActivity.class, new Intent().putExtra("hostUuid", me.u_uuid)).get();
        // From another drawer screen, the home entry returns to MainActivity with exactly
        // CLEAR_TOP and SINGLE_TOP. An existing MainActivity is therefore brought forward rather
        // than stacked again.
        intent = opens(MainActivity.class, tap(fans, R.id.item_home));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
    }
}
