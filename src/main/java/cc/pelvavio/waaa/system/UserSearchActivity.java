/*
 * Sets up the same search layout as SearchActivity, but as a plain BaseActivity with an up arrow
 * instead of the drawer. initData reuses SearchActivity.searchOnKey and SearchActivity.setPages
 * with a UserSearchFragmentAdapter. The box and tabs therefore behave the same and only the pages
 * differ. The up arrow finishes the activity.
 */
package cc.pelvavio.waaa.system;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.UserSearchFragmentAdapter;
import cc.pelvavio.waaa.search.SearchActivity;
import cc.pelvavio.waaa.widget.SlidingTabLayout;

/**
 * Tag and user search, opened from the followed list's "add". The text in the toolbar goes out as a
 * SearchEvent, which both pages of UserSearchFragmentAdapter run against the server.
 */
public class UserSearchActivity extends BaseActivity {

    private Toolbar toolbar;
    private EditText searchText;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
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
        // Unlike SearchActivity, this calls colorStatusBar. It turns off the title and turns on
        // the home-as-up arrow, whose press onOptionsItemSelected handles.
        colorStatusBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SearchActivity.searchOnKey(searchText);
        SearchActivity.setPages(this, slidingTabLayout, viewPager, new UserSearchFragmentAdapter(getFragmentManager()));
    }
}
