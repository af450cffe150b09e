/*
 * Lets the user collect pictos into a horizontal strip while switching between a snapshot fragment
 * and a gallery fragment that share one container. The public addSelected and updateSelected
 * methods feed selectedPictoList, which the strip adapter displays, and each call refreshes the
 * hint text. The cap comes from the intent: in link mode it is MAXLINKSELECTABLENUM minus
 * countSelected, otherwise MAXSELECTABLENUM minus countSelected. The finish button sends the list
 * to LinkEditActivity in link mode, or to EditActivity when nothing was preselected. In every
 * other case it returns the list to the caller with result code 200.
 */
package cc.pelvavio.waaa.gallery;

import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.GalleryHorizontalRecyclerAdapter;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.create.EditActivity;
import cc.pelvavio.waaa.link.LinkEditActivity;
import cc.pelvavio.waaa.utils.DensityUtil;

import com.cengalabs.flatui.views.FlatButton;

import java.util.ArrayList;

public class ElementChooserActivity extends BaseActivity implements View.OnClickListener {
    private static final String GALLERYFRAGMENT = "GALLERYFRAGMENT";
    private static final String SNAPSHOTFRAGMENT = "SNAPSHOTFRAGMENT";
    /**
     * Overall cap in normal mode. The room left is this minus countSelected, so with 3 already
     * chosen only 6 more fit.
     */
    public static final int MAXSELECTABLENUM = 9;
    /**
     * Cap in link mode. With countSelected 0 one picto fits; with 1 or more, every add is
     * rejected.
     */
    public static final int MAXLINKSELECTABLENUM = 1;

    private RecyclerView recyclerViewHorizontal;
    private GalleryHorizontalRecyclerAdapter adapterHorizontal;
    private TextView leftHint;
    private FlatButton finish;
    private TextView textLibrary;
    private TextView textShot;


    /**
     * Backing list shown by the horizontal adapter. updateSelected replaces this reference with
     * the list it is given.
     */
    private ArrayList<Picto> selectedPictoList = new ArrayList<Picto>();

    /**
     * Tag of the fragment now in the container. onClick compares against it so that tapping the
     * active tab does nothing.
     */
    private String currentDisplayedFragment = SNAPSHOTFRAGMENT;
    /**
     * Number of pictos the caller already holds, read from the intent. It lowers the cap, and a
     * nonzero value makes finish return a result instead of opening an editor.
     */
    private int countSelected = 0;
    private boolean isLink = false;
    private String theme;
    private String vuuid;
    /**
     * Passed on to LinkEditActivity in link mode. When the extra is missing, initData also falls
     * back to true.
     */
    private boolean isFromLink = true;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_element_chooser);
    }

    @Override
    protected void initView() {
        recyclerViewHorizontal = (RecyclerView) findViewById(R.id.recycler_horizontal);
        leftHint = (TextView) findViewById(R.id.left_hint);
        finish = (FlatButton) findViewById(R.id.finish);
        textShot = (TextView) findViewById(R.id.tv_shot);
        textLibrary = (TextView) findViewById(R.id.tv_library);
    }

    @Override
    protected void initData() {
        colorStatusBar();

        Toolbar topToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(topToolbar);
        setTitle(R.string.shot);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Extras must be read before setHint, which uses isLink and countSelected to show the
        // remaining cap.
        countSelected = getIntent().getIntExtra("countSelected", 0);
        isLink = getIntent().getBooleanExtra("isLink", false);
        isFromLink = getIntent().getBooleanExtra("isFromLink", true);
        vuuid = getIntent().getStringExtra("vuuid");
        theme = getIntent().getStringExtra("theme");
        setHint();
        LinearLayoutManager layoutManagerTemplate = new LinearLayoutManager(this);
        layoutManagerTemplate.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewHorizontal.setLayoutManager(layoutManagerTemplate);
        adapterHorizontal = new GalleryHorizontalRecyclerAdapter(this, selectedPictoList, recyclerViewHorizontal);
        recyclerViewHorizontal.setAdapter(adapterHorizontal);
        textShot.setOnClickListener(this);
        textLibrary.setOnClickListener(this);
        finish.setOnClickListener(this);

        // The snapshot fragment is attached first, which matches the initial value of
        // currentDisplayedFragment.
        SnapshotFragment snapshotFragment = new SnapshotFragment();
        getFragmentManager().beginTransaction()
                .add(R.id.container, snapshotFragment, SNAPSHOTFRAGMENT)
                .commit();
    }

    /**
     * Adds a picto to the horizontal selection list, as long as the selectable limit is not reached.
     *
     * @param picto
     */
    public void addSelected(Picto picto) {
        // Rejects the add once the list fills the remaining room. For example, normal mode with
        // countSelected 2 and 7 items listed is rejected because 7 >= 9 - 2.
        if (!isLink){
            if (selectedPictoList.size() >= MAXSELECTABLENUM - countSelected) {
                showToast("不能再添加啦");
                return;
            }
        }else {
            if (selectedPictoList.size() >= MAXLINKSELECTABLENUM - countSelected) {
                showToast("不能再添加啦");
                return;
            }
        }

        selectedPictoList.add(picto);
        adapterHorizontal.update(selectedPictoList);

        // Scrolls the strip to the newly added last item so it stays in view.
        recyclerViewHorizontal.scrollToPosition(selectedPictoList.size() - 1);
        setHint();
    }

    /**
     * Adopts the given list instance without a limit check, so later addSelected calls append to
     * that same list.
     */
    public void updateSelected(ArrayList<Picto> selectedPictoList) {
        this.selectedPictoList = selectedPictoList;
        adapterHorizontal.update(this.selectedPictoList);
        setHint();
    }

    /**
     * Swaps in a fresh GalleryFragment with the forward animations and retitles the toolbar.
     * Recording the tag stops onClick from repeating the switch.
     */
    public void switchToGallery() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit);
        GalleryFragment galleryFragment = new GalleryFragment();
        ft.replace(R.id.container, galleryFragment, GALLERYFRAGMENT);
        ft.commit();

        getSupportActionBar().setTitle("图库");
        currentDisplayedFragment = GALLERYFRAGMENT;
    }

    /**
     * Counterpart of switchToGallery: it uses the pop animations to slide back to a new
     * SnapshotFragment and restores the shot title.
     */
    public void switchToSnap() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit);
        SnapshotFragment snapshotFragment = new SnapshotFragment();
        ft.replace(R.id.container, snapshotFragment, SNAPSHOTFRAGMENT);
        ft.commit();

        getSupportActionBar().setTitle(R.string.shot);
        currentDisplayedFragment = SNAPSHOTFRAGMENT;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shot:
                if (!currentDisplayedFragment.equals(SNAPSHOTFRAGMENT)) {
                    // Both labels slide from -50dp back to 0, undoing the library-tab shift, and
                    // shot takes the primary color.
                    ObjectAnimator.ofFloat(textShot, "translationX", -DensityUtil.dip2px(this, 50), 0).setDuration(300).start();
                    ObjectAnimator.ofFloat(textLibrary, "translationX", -DensityUtil.dip2px(this, 50), 0).setDuration(300).start();
                    textLibrary.setTextColor(getResources().getColor(R.color.textColorBlack));
                    textShot.setTextColor(getResources().getColor(R.color.colorPrimary));
                    switchToSnap();
                }
                break;
            case R.id.tv_library:
                if (!currentDisplayedFragment.equals(GALLERYFRAGMENT)) {
                    // The reverse of the shot case: both labels slide from 0 to -50dp, and library
                    // takes the primary color.
                    ObjectAnimator.ofFloat(textShot, "translationX", 0, -DensityUtil.dip2px(this, 50)).setDuration(300).start();
                    ObjectAnimator.ofFloat(textLibrary, "translationX", 0, -DensityUtil.dip2px(this, 50)).setDuration(300).start();
                    textShot.setTextColor(getResources().getColor(R.color.textColorBlack));
                    textLibrary.setTextColor(getResources().getColor(R.color.colorPrimary));
                    switchToGallery();
                }
                break;
            case R.id.finish:
                // With an empty selection nothing is launched and only a toast appears.
                if (selectedPictoList.size() == 0) {
                    showToast("请至少选择一张图片");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("pictoList", selectedPictoList);

                    // Link mode forwards vuuid and isFromLink to LinkEditActivity. A fresh pick
                    // (countSelected 0) opens EditActivity with the theme. Otherwise the list goes
                    // back to the caller with result code 200 and this screen closes.
                    if (isLink){
                        bundle.putBoolean("isFromLink", isFromLink);
                        bundle.putString("vuuid", vuuid);
                        startActivity(bundle, LinkEditActivity.class);
                    } else if (countSelected == 0) {
                        bundle.putString("theme", theme);
                        startActivity(bundle, EditActivity.class);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(200, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Hint text holds the selected count and the cap. For example, normal mode with 2 chosen and
     * countSelected 3 shows 2 and a maximum of 6.
     */
    private void setHint() {
        if (!isLink){
            leftHint.setText("当前选中" + selectedPictoList.size() + "张 (最多" + (MAXSELECTABLENUM - countSelected) + "张)");
        }else {
            leftHint.setText("当前选中" + selectedPictoList.size() + "张 (最多" + (MAXLINKSELECTABLENUM - countSelected) + "张)");
        }
    }

    /**
     * When relaunched with an "action" extra equal to "finish", this activity closes itself; other
     * values leave it open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.getString("action").equals("finish")) {
                finish();
            }
        }
    }

    /**
     * The toolbar home arrow closes the activity, and every item still reaches the superclass
     * handler afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
