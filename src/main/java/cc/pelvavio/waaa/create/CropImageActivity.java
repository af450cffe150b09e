package cc.pelvavio.waaa.create;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.link.LinkEditActivity;
import cc.pelvavio.waaa.utils.DensityUtil;
import cc.pelvavio.waaa.utils.ImageUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Square crop of the photo picked in the chooser's gallery (as in LinkCropActivity), then on to
 * EditActivity, or LinkEditActivity when "isLink".
 */
public class CropImageActivity extends BaseActivity implements PhotoViewAttacher.OnMatrixChangedListener {
    private Toolbar toolbar;
    private PhotoView photoView;
    private PhotoViewAttacher mAttacher;
    private Picto picto;
    private int width;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_crop_image);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        photoView = (PhotoView) findViewById(R.id.cover);
    }

    @Override
    protected void initData() {
        colorStatusBar();
        setSupportActionBar(toolbar);
        setTitle(R.string.create_crop_image_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        picto = getIntent().getParcelableExtra("picto");

        width = DensityUtil.getScreenSize(this)[0];
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoView.setLayoutParams(layoutParams);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .build();
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + picto.path, options);
        photoView.setImageBitmap(bitmap);
        mAttacher = new PhotoViewAttacher(photoView);
        mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAttacher.setOnMatrixChangeListener(this);
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        // Same conversion as LinkCropActivity: the square on screen in original pixels.
        float scale = ImageUtil.getImageSize(picto.path)[0] / (rect.right - rect.left);
        picto.eLeft = Math.abs(rect.left * scale);
        picto.eTop = Math.abs(rect.top * scale);
        picto.eWidth = width * scale;
        picto.eHeight = width * scale;

        Matrix matrix = mAttacher.getDisplayMatrix();
        matrix.getValues(picto.values);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_next:
                // theme, vuuid and isFromLink are passed on as they came.
                Bundle bundle = getIntent().getExtras();
                ArrayList<Picto> list = new ArrayList<>();
                list.add(picto);
                bundle.putParcelableArrayList("pictoList", list);
                startActivity(bundle, bundle.getBoolean("isLink") ? LinkEditActivity.class : EditActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
