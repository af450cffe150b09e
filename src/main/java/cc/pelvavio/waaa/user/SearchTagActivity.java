package cc.pelvavio.waaa.user;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.search.SearchActivity;
import cc.pelvavio.waaa.search.SearchTagFragment;

/**
 * Finds tags to add to my tags, opened from TagActivity's menu. The toolbar text goes out as a
 * SearchEvent to the hosted SearchTagFragment, whose rows add or remove the tag.
 */
public class SearchTagActivity extends BaseActivity {

    private Toolbar toolbar;
    private EditText searchText;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_search_tag);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchText = (EditText) findViewById(R.id.edittext_search);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SearchActivity.searchOnKey(searchText);

        // A recreated activity gets the fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new SearchTagFragment()).commit();
        }
    }
}
