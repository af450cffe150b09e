/*
 * Drives the search screen in Robolectric against the `server` inherited from AppTestBase, and
 * exposes three static helpers that other screen tests reuse: search types a query and fires the
 * keyboard search action, page finds the list inside one pager fragment, and text reads a label
 * from a row. The first test seeds three users and three videos, searches, and then checks both
 * result tabs, tab switching, and the screens that row clicks start. It also does a follow and
 * unfollow round trip, confirmed against the server, and runs a blank query. The second test stops
 * the server mid-session and checks that the earlier results stay while a toast reports the
 * failure.
 */
package cc.pelvavio.waaa.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.common.DetailActivity;
import cc.pelvavio.waaa.common.PersonDetailActivity;
import cc.pelvavio.waaa.net.bean.FollowUser;
import cc.pelvavio.waaa.net.bean.User;
import cc.pelvavio.waaa.net.bean.Video;
import cc.pelvavio.waaa.net.service.Waaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SearchActivityTest extends AppTestBase {

    /** Types text into the toolbar field and presses the keyboard's search key. */
    public static void search(Activity activity, String text) throws Exception {
        EditText field = (EditText) activity.findViewById(R.id.edittext_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Callers read the adapters straight after this returns, with no waitFor, so this settle()
        // is what lets the query's results land in the lists first.
        settle();
    }

    /** The list of the pager's page at position. */
    public static RecyclerView page(Activity activity, int position) {
        // The tag is the one FragmentPagerAdapter gives the fragments it adds, for example
        // position 1 of a pager with id P gives "android:switcher:P:1". The lookup uses the
        // activity's platform fragment manager. If the fragment has not been added yet,
        // findFragmentByTag returns null and getView() throws.
        return (RecyclerView) activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView().findViewById(R.id.recycler);
    }

    public static String text(View row, int id) {
        // If the row has no view with this id, findViewById returns null and the cast-and-read
        // throws, which fails the calling test.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsVideosAndUsersWhoseRowsOpenAndFollow() throws Exception {
        User me = login("13800000001", "小明");
        User dolphin = register("13800000002", "海豚");
        User star = register("13800000003", "海星");
        Video sunset = createVideo(dolphin, "海边日落", "旅行日记");
        createVideo(star, "山顶", "旅行日记");
        createVideo(me, "公园", "");
        // setup() takes the activity through create, start and resume, so the toolbar field and
        // the pager with both pages exist before the first search.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        search(activity, "海");
        RecyclerView videos = page(activity, 0), users = page(activity, 1);
        // title matches first, then a video whose owner's name matches
        assertEquals(2, videos.getAdapter().getItemCount());
        // Of the three videos, the sunset video matches by its title and the second user's video
        // matches through its owner's nickname. The logged-in user's video matches neither way,
        // which gives the count of 2.
        assertEquals("海边日落", text(videos.getChildAt(0), R.id.videoname));
        // Both registered users' nicknames contain the query and the logged-in user's does not.
        // The user registered later is listed first.
        assertEquals(2, users.getAdapter().getItemCount());
        assertEquals("海星", text(users.getChildAt(0), R.id.nickname));
        // The row view is held and reused after later clicks and network updates, so the
        // assertions below rely on the adapter updating this same view in place.
        View dolphinRow = users.getChildAt(1);
        assertEquals("海豚", text(dolphinRow, R.id.nickname));

        // The tabs view's first child is the strip that holds one view per tab, so child 1 is the
        // second tab, and clicking it must move the pager to item 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("视频搜索", ((TextView) tabs.getChildAt(0)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        // A video row's comment button opens the detail screen and carries the whole Video as a
        // serializable "video" extra, which is matched by v_uuid.
        videos.getChildAt(0).findViewById(R.id.btn_comment).performClick();
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sunset.v_uuid, ((Video) detail.getSerializableExtra("video")).v_uuid);

        dolphinRow.performClick();
        Intent profile = nextStarted();
        assertEquals(PersonDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(dolphin.u_uuid, profile.getStringExtra("uuid"));

        // The follow button toggles. The first click follows, shown by the new label and by a
        // follow list of length 1 from the server. The second click unfollows, and the list goes
        // back to 0. waitFor is needed because each click finishes asynchronously.
        dolphinRow.findViewById(R.id.follow_state).performClick();
        waitFor(() -> "取消关注".equals(text(dolphinRow, R.id.follow_state)));
        assertEquals(1, ((FollowUser[]) call(Waaa.getFollowList(me.u_uuid, me.u_uuid, null, 20))).length);
        dolphinRow.findViewById(R.id.follow_state).performClick();
        waitFor(() -> "+ 关注".equals(text(dolphinRow, R.id.follow_state)));
        assertEquals(0, ((FollowUser[]) call(Waaa.getFollowList(me.u_uuid, me.u_uuid, null, 20))).length);

        // a blank query goes out as it is and finds nothing
        search(activity, "  ");
        // These are the same RecyclerViews filled by the first search, so a count of 0 shows that
        // the earlier rows were replaced by the empty result.
        assertEquals(0, videos.getAdapter().getItemCount());
        assertEquals(0, users.getAdapter().getItemCount());
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorAndKeepsTheLists() throws Exception {
        login("13800000001", "小明");
        createVideo(register("13800000002", "海豚"), "海边日落", "");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "海");
        // A successful search shows no toast. This baseline is what makes the later non-null check
        // mean that the failure produced the toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        server.stop();
        search(activity, "海豚");
        // The first toast to appear may not be the last one posted, so settle() runs before the
        // text is read.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        settle();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // Each list keeps the single result of the first query: one video, and the one user whose
        // nickname contains it.
        assertEquals(1, page(activity, 0).getAdapter().getItemCount());
        assertEquals(1, page(activity, 1).getAdapter().getItemCount());
    }
}
