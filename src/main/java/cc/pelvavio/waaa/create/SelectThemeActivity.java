package cc.pelvavio.waaa.create;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.ThemeAdapter;
import cc.pelvavio.waaa.net.bean.Theme;
import cc.pelvavio.waaa.net.service.Waaa;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the recommended video themes; the tapped theme's th_theme is returned as "theme".
 */
public class SelectThemeActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ThemeAdapter adapter;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_create_list);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        setTitle(R.string.create_select_theme_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThemeAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        showProgressDialog(null);
        Waaa.getRecommendTheme().onResult(new Waaa.OnGetRecommendThemeHandler() {
            @Override
            public void onGetRecommendTheme(int reqcode, String reqmsg, Theme[] result) {
                dismissProgressDialog();
                if (reqcode == 0) {
                    ArrayList<Theme> list = new ArrayList<>();
                    Collections.addAll(list, result);
                    adapter.update(list);
                } else {
                    showToast(reqmsg);
                }
            }
        }).holdListener();
    }

    /**
     * Called by ThemeAdapter when a theme is tapped.
     */
    public void setTheme(String theme) {
        setResult(RESULT_OK, new Intent().putExtra("theme", theme));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
