package cc.pelvavio.waaa.system;

import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.UserSearchFragmentAdapter;
import cc.pelvavio.waaa.event.SearchEvent;
import cc.pelvavio.waaa.widget.SlidingTabLayout;

import de.greenrobot.event.EventBus;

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
        colorStatusBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        TypedArray a = obtainStyledAttributes(new int[]{R.attr.colorAccent});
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
                return 0x00FFFFFF;
            }
        });
        slidingTabLayout.setBackgroundColor(getColorPrimary());

        viewPager.setAdapter(new UserSearchFragmentAdapter(getFragmentManager()));
        slidingTabLayout.setViewPager(viewPager);
    }

    private void search() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        EventBus.getDefault().post(new SearchEvent(searchText.getText().toString().trim()));
    }
}
