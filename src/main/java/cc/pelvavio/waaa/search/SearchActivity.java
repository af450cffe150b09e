/*
 * Hosts the drawer's search screen. initData sets up the toolbar, connects the search box through
 * searchOnKey, and builds the tabbed pages through setPages with a SearchFragmentAdapter. Both
 * helpers are static and take their views as arguments, so other activities can reuse them with
 * their own adapters. The box never calls the pages directly; it only posts a SearchEvent on the
 * default EventBus. initView must run before initData, because initData uses the views it finds.
 */
package cc.pelvavio.waaa.search;

import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.SearchFragmentAdapter;
import cc.pelvavio.waaa.event.SearchEvent;
import cc.pelvavio.waaa.widget.SlidingTabLayout;

import de.greenrobot.event.EventBus;

/**
 * Video and user search from the drawer. The text in the toolbar goes out as a SearchEvent, which
 * both pages of SearchFragmentAdapter run against the server.
 */
public class SearchActivity extends DrawerActivity {

    private Toolbar toolbar;
    private EditText searchText;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;

    /**
     * Reports SEARCHACTIVITY as this screen's ActivityGroup to DrawerActivity.
     */
    @Override
    protected ActivityGroup getCurrentActivity() {
        return ActivityGroup.SEARCHACTIVITY;
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchText = (EditText) findViewById(R.id.edittext_search);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void initData() {
        // The toolbar has to become the action bar first, because getSupportActionBar on the next
        // line depends on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        addToggle(toolbar);

        searchOnKey(searchText);
        setPages(this, slidingTabLayout, viewPager, new SearchFragmentAdapter(getFragmentManager()));
    }

    /** Sends the box's text as a SearchEvent when the keyboard's search key is pressed. */
    public static void searchOnKey(final EditText searchText) {
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled: it hides the keyboard, posts the trimmed text
                // and returns true to consume the action. Any other action returns false and keeps
                // its default handling. A box holding only spaces still posts an event with an
                // empty string.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    EventBus.getDefault().post(new SearchEvent(v.getText().toString().trim()));
                    return true;
                }
                return false;
            }
        });
    }

    /** Shows the search pages under tabs in the theme's colours. */
    public static void setPages(BaseActivity host, SlidingTabLayout slidingTabLayout, ViewPager viewPager, PagerAdapter adapter) {
        // The accent colour is read from the host's theme, with 0 if the attribute is missing. The
        // TypedArray is recycled as soon as the value has been copied out.
        TypedArray a = host.obtainStyledAttributes(new int[]{R.attr.colorAccent});
        final int accent = a.getColor(0, 0);
        a.recycle();
        slidingTabLayout.setCustomTabView(R.layout.tab_custome, R.id.text);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return accent;
            }

            @Override
            public int getDividerColor(int position) {
                // Alpha is 0, so no divider is drawn between tabs.
                return 0x00FFFFFF;
            }
        });
        slidingTabLayout.setBackgroundColor(host.getColorPrimary());

        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager);
    }
}
