/*
 * Full-screen crop editor for one picto. The image comes from the image loader's memory cache,
 * then its disk cache, then a synchronous load, and is shown in a square view as wide as the
 * screen, which the user pans and zooms through PhotoViewAttacher. The enter animation grows the
 * view from the thumbnail rectangle passed in the extras while fading in a black background and
 * colour; the exit animation reverses this and finishes. Every matrix change writes the visible
 * square, in source-image pixels, into picto.eLeft/eTop/eWidth/eHeight, and writes the matrix into
 * picto.values, which also seeds the display on the next opening. Back stores the picto into
 * LinkEditActivity.pictoList at the given position before the exit animation starts.
 */
package cc.pelvavio.waaa.link;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;
import cc.pelvavio.waaa.bean.Picto;
import cc.pelvavio.waaa.utils.DensityUtil;
import cc.pelvavio.waaa.utils.ImageUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LinkCropActivity extends BaseActivity implements PhotoViewAttacher.OnMatrixChangedListener {
    protected Picto picto;
    /**
     * Index of this picto in LinkEditActivity.pictoList, written back on back press.
     */
    protected int position;
    /**
     * DensityUtil.getScreenSize()[0] in px; both the side of the square view and the crop side
     * before scaling in onMatrixChanged.
     */
    private int width;

    /**
     * Offset and scale from the full view to the thumbnail, measured once in onPreDraw and reused
     * by both animations, so the exit lands where the enter began.
     */
    private int mLeftDelta;
    private int mTopDelta;
    private float mWidthScale;
    private float mHeightScale;

    private PhotoView photoView;
    private RelativeLayout mTopLayout;

    /**
     * One duration shared by the view, background and saturation animators so all three end
     * together.
     */
    private static final int ANIM_DURATION = 500;
    private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();
    private ColorDrawable mBackground;

    private PhotoViewAttacher mAttacher;

    @Override
    protected void setCurrentTheme() {
        // A transparent window lets the previous screen show through while the black background
        // fades in and out.
        super.setTheme(R.style.Transparent);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_crop);
    }

    @Override
    protected void initView() {
        photoView = (PhotoView) findViewById(R.id.cover);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
    }

    @Override
    protected void initData() {
        // 设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
            window.setNavigationBarColor(getResources().getColor(R.color.black));
        }

        // Its alpha is animated 0 to 255 on enter and back to 0 on exit.
        mBackground = new ColorDrawable(Color.BLACK);
        mTopLayout.setBackgroundDrawable(mBackground);

        Bundle bundle = this.getIntent().getExtras();
        picto = bundle.getParcelable("picto");
        position = bundle.getInt("position");

        final int thumbnailTop = bundle.getInt("top");
        final int thumbnailLeft = bundle.getInt("left");
        final int thumbnailWidth = bundle.getInt("width");
        final int thumbnailHeight = bundle.getInt("height");

        width = DensityUtil.getScreenSize(this)[0];
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoView.setLayoutParams(layoutParams);

        // The drawable is set before the first layout pass, so onPreDraw measures a view that
        // already holds the image.
        setImageFromCache();

        if (savedInstanceState == null) {
            ViewTreeObserver observer = photoView.getViewTreeObserver();
            // Screen position and size exist only after layout, so they are read on the first
            // pre-draw; the listener removes itself to run once. Example: thumbnail at left 40,
            // top 300, width 200; view at (0, 420), width 1080 gives mLeftDelta 40, mTopDelta
            // -120, mWidthScale about 0.185.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    photoView.getViewTreeObserver().removeOnPreDrawListener(this);

                    int[] screenLocation = new int[2];
                    photoView.getLocationOnScreen(screenLocation);

                    mLeftDelta = thumbnailLeft - screenLocation[0];
                    mTopDelta = thumbnailTop - screenLocation[1];

                    // 计算开始收缩动画的比率
                    mWidthScale = (float) thumbnailWidth / photoView.getWidth();
                    mHeightScale = (float) thumbnailHeight / photoView.getHeight();

                    runEnterAnimation();
                    return true;
                }
            });
        }
    }

    public void runEnterAnimation() {
        // Pivot at the top-left corner, because the deltas are measured between top-left corners;
        // with it the scaled view's corner sits exactly on the thumbnail's.
        photoView.setPivotX(0);
        photoView.setPivotY(0);
        photoView.setScaleX(mWidthScale);
        photoView.setScaleY(mHeightScale);
        photoView.setTranslationX(mLeftDelta);
        photoView.setTranslationY(mTopDelta);

        // ViewPropertyAnimator starts by itself, so no start call is needed here.
        photoView.animate().setDuration(ANIM_DURATION).scaleX(1).scaleY(1).translationX(0).translationY(0).setInterpolator(sDecelerator);

        // Fade in the black background
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        bgAnim.setDuration(ANIM_DURATION);
        bgAnim.start();

        // Animate the saturation from 0 to 1, in parallel with the image
        // scaling and moving into place.
        ObjectAnimator colorizer = ObjectAnimator.ofFloat(this, "saturation", 0, 1);
        colorizer.setDuration(ANIM_DURATION);
        colorizer.start();
    }

    /**
     * The "saturation" animators' setter: 0 shows the picture grey, 1 in full colour.
     */
    public void setSaturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        photoView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @SuppressLint("NewApi")
    public void runExitAnimation() {
        // finish runs only when the shrink ends, so the screen stays until the image is back over
        // its thumbnail.
        photoView.animate().setDuration(ANIM_DURATION).scaleX(mWidthScale).scaleY(mHeightScale)
                .translationX(mLeftDelta).translationY(mTopDelta)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }
                });

        // 淡化黑色背景
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0);
        bgAnim.setDuration(ANIM_DURATION);
        bgAnim.start();

        // Animate the saturation from 1 to 0, in parallel with the image
        // scaling and moving back.
        ObjectAnimator colorizer = ObjectAnimator.ofFloat(this, "saturation", 1, 0);
        colorizer.setDuration(ANIM_DURATION);
        colorizer.start();
    }

    @Override
    public void onBackPressed() {
        // picto was already updated in place by onMatrixChanged; it is stored and the list
        // refreshed before the exit animation, not after.
        LinkEditActivity.pictoList.set(position, picto);
        LinkEditActivity.updateList(LinkEditActivity.pictoList);

        runExitAnimation();
    }

    @Override
    public void finish() {
        // The custom exit animation has already played, so the window transition is switched off.
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void setImageFromCache() {
        String uri = "file://" + picto.path;

        Bitmap bitmap;
        // Takes the first cached bitmap for the URI; when the memory cache has none, the disk
        // cache is tried next.
        ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache());
        if (bitmaps.size() != 0) {
            bitmap = bitmaps.get(0);
        } else {
            File file = DiskCacheUtils.findInCache(uri, ImageLoader.getInstance().getDiskCache());
            if (file != null) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .considerExifParams(true)
                        .cacheOnDisk(true)
                        .build();
                bitmap = ImageLoader.getInstance().loadImageSync(uri, options);
            }
        }
        // A picture that can't be loaded can't be cropped: the screen closes and the picto stays.
        if (bitmap == null) {
            showToast("图片加载失败");
            finish();
            return;
        }
        Matrix matrix = new Matrix();
        bitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        photoView.setImageDrawable(drawable);
        // 实现缩放，和显示位置等
        mAttacher = new PhotoViewAttacher(photoView);
        mAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The saved matrix is applied only after the attacher has finished its own initial layout,
        // which would otherwise replace it; the change listener is attached afterwards, so
        // restoring does not write back into picto.
        mAttacher.setOnDrawableSetFinishListener(new PhotoViewAttacher.OnDrawableSetFinishListener() {
            @Override
            public void onDrawableSetfinish() {
                Matrix matrix = new Matrix();
                matrix.setValues(picto.values);
                mAttacher.setDisplayMatrix(matrix);

                mAttacher.setOnMatrixChangeListener(LinkCropActivity.this);
            }
        });
    }

    /**
     * rect is the displayed image in view coordinates, and scale converts view pixels to source
     * pixels. Example: source width 3000, rect left -500, top -300, right 2100, view width 1080
     * gives scale 3000/2600, about 1.154, so eLeft 577, eTop 346, and eWidth = eHeight, about
     * 1246. ImageUtil.getImageSize()[0] serves as the source width.
     */
    @Override
    public void onMatrixChanged(RectF rect) {
        // 获取缩放前图片的宽
        float picWidth = ImageUtil.getImageSize(picto.path)[0];

        float left = rect.left;
        float top = rect.top;
        float right = rect.right;

        // 计算缩放比率
        float scale = picWidth / (right - left);

        picto.eLeft = Math.abs(left * scale);
        picto.eTop = Math.abs(top * scale);
        picto.eWidth = width * scale;
        picto.eHeight = width * scale;

        // 再将动态的matrix通过状态返回
        Matrix matrix = mAttacher.getDisplayMatrix();
        matrix.getValues(picto.values);
    }
}
