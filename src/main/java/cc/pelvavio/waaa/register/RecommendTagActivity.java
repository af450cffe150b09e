/*
 * Lets a newly registered user pick starting tags. initData sets up a vertical list with the
 * adapter, shows a progress dialog and asks Waaa for the default tags of the stored uuid. The
 * answer arrives in onGetDefaultTag, which fills the adapter. The Done menu item then asks the
 * adapter how many tags were added, so the server request and the user's choices meet only in the
 * adapter's state.
 */
package cc.pelvavio.waaa.register;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.RecommendTagRecyclerAdapter;
import cc.pelvavio.waaa.home.MainActivity;
import cc.pelvavio.waaa.net.bean.Tag;
import cc.pelvavio.waaa.net.service.Waaa;
import cc.pelvavio.waaa.preference.Preference;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Onboarding step reached through the guide's "gotoRecommend": the default tags from
 * Waaa.getDefaultTag, each added or removed by the adapter. "Done" needs at least one added tag and
 * then opens the main screen.
 */
public class RecommendTagActivity extends BaseActivity implements Waaa.OnGetDefaultTagHandler {

    private Toolbar toolbar;
    /**
     * Read by RecommendTagRecyclerAdapter's constructor, so it is set before the adapter is built.
     */
    public RecyclerView recyclerView;
    private RecommendTagRecyclerAdapter adapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recommend_tag, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // A count of zero keeps the user on this screen. Otherwise MainActivity opens and
            // finish removes this step from the back stack.
            if (adapter.getAddTagCount() > 0) {
                startActivity(null, MainActivity.class);
                finish();
            } else {
                showToast("请至少添加一个标签");
            }
        }
        // The super call runs for every item, including after Done has already started
        // MainActivity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_recommend_tag);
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
        setTitle(R.string.recommend_tag_title);

        // The layout manager is attached before the adapter, and the adapter is built after
        // recyclerView has been assigned in initView.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter = new RecommendTagRecyclerAdapter(this, Preference.pref.getUuid()));

        // The dialog stays up until onGetDefaultTag, which dismisses it on success and on error
        // alike.
        showProgressDialog("请稍后...");
        Waaa.getDefaultTag(Preference.pref.getUuid()).onResult(this);
    }

    @Override
    public void onGetDefaultTag(int errorCode, String errorMsg, Tag[] result) {
        dismissProgressDialog();
        if (errorCode == 0) {
            ArrayList<Tag> list = new ArrayList<>();
            // The array from the server is copied into an ArrayList because update takes a list.
            Collections.addAll(list, result);
            adapter.update(list);
        } else {
            showToast(errorMsg);
        }
    }
}
