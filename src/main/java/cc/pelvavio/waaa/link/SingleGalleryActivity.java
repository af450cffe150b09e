package cc.pelvavio.waaa.link;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.adapter.SingleGalleryRecyclerAdapter;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the device's photos (as GalleryFragment lists them); the tapped one goes to
 * LinkEditActivity to join the chain of "vuuid".
 */
public class SingleGalleryActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;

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
        setTitle(R.string.create_single_gallery_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new SingleGalleryRecyclerAdapter(this, getImageList(), recyclerView, getIntent().getStringExtra("vuuid")));
    }

    /**
     * Media store photos that exist and are larger than 10 KB, newest first.
     */
    private ArrayList<Picto> getImageList() {
        ArrayList<Picto> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                    MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.ORIENTATION}, null, null, null);
        } catch (Exception e) {
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Picto picto = new Picto();
                picto.id = cursor.getLong(0);
                picto.date = cursor.getLong(1);
                picto.path = cursor.getString(2);
                picto.height = cursor.getInt(3);
                picto.width = cursor.getInt(4);
                picto.orientation = cursor.getInt(5);
                File file = new File(picto.path);
                if (file.exists() && file.length() > 10 * 1024) {
                    // The crop needs the size, which older media stores leave at 0.
                    if (picto.width == 0) {
                        float[] size = ImageUtil.getImageSize(picto.path);
                        picto.width = (int) size[0];
                        picto.height = (int) size[1];
                    }
                    list.add(picto);
                }
            }
            cursor.close();
        }
        Collections.sort(list);
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
