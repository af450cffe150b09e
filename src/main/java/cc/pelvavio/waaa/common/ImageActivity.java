/*
 * Shows one picture over a black background, animating between the thumbnail's on-screen rectangle
 * and the image view's final place. initData reads the rectangle and loads the picture. On a fresh
 * start it waits for the first layout pass to compute the offsets and scale factors that both
 * animations share. A tap on the background, or Back, runs the reverse animation, which finishes
 * the activity when done.
 */
package cc.pelvavio.waaa.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.pelvavio.waaa.BaseActivity;
import cc.pelvavio.waaa.R;

/**
 * Full-screen view of the picture at extra "url", grown out of the thumbnail rectangle given as
 * "left", "top", "width" and "height" and shrunk back into it on exit (as SuperJpgActivity does).
 */
public class ImageActivity extends BaseActivity {
    private RelativeLayout mTopLayout;
    private ImageView mImageView;

    /**
     * Offsets in pixels from the view's laid-out screen position to the thumbnail. With a
     * thumbnail at (40, 300) and the view at (0, 500), they are 40 and -200.
     */
    private int mLeftDelta;
    private int mTopDelta;
    /**
     * Thumbnail size divided by view size. A 200-pixel-wide thumbnail and a 1080-pixel-wide view
     * give about 0.185.
     */
    private float mWidthScale;
    private float mHeightScale;

    private static final int ANIM_DURATION = 500;

    private ColorDrawable mBackground;
    private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();

    @Override
    protected void setCurrentTheme() {
        // A transparent style lets the previous screen show while the black background fades in.
        super.setTheme(R.style.Transparent);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_image);
    }

    @Override
    protected void initView() {
        mImageView = (ImageView) findViewById(R.id.cover);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
    }

    @Override
    protected void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        // The drawable is kept in a field so both animations change the alpha of the same
        // background.
        mBackground = new ColorDrawable(Color.BLACK);
        mTopLayout.setBackgroundDrawable(mBackground);

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so a missing rectangle behaves like one at
        // the screen's corner.
        final int thumbnailTop = bundle.getInt("top");
        final int thumbnailLeft = bundle.getInt("left");
        final int thumbnailWidth = bundle.getInt("width");
        final int thumbnailHeight = bundle.getInt("height");

        loadImage(mImageView, bundle.getString("url"));

        mTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runExitAnimation();
            }
        });

        // The setup runs only on first creation, so the enter animation is not replayed when the
        // activity is recreated.
        if (savedInstanceState == null) {
            mImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so the measurement runs once. It waits for
                    // pre-draw because the view's size and screen location are only known after
                    // layout.
                    mImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int[] screenLocation = new int[2];
                    mImageView.getLocationOnScreen(screenLocation);
                    mLeftDelta = thumbnailLeft - screenLocation[0];
                    mTopDelta = thumbnailTop - screenLocation[1];
                    mWidthScale = (float) thumbnailWidth / mImageView.getWidth();
                    mHeightScale = (float) thumbnailHeight / mImageView.getHeight();
                    runEnterAnimation();
                    // The starting transform is already set by the time this frame draws, so the
                    // first visible frame shows the image at the thumbnail's position.
                    return true;
                }
            });
        }
    }

    public void runEnterAnimation() {
        // A top-left pivot keeps the scaled image's corner at the translated point, which lines it
        // up with the thumbnail's left and top.
        mImageView.setPivotX(0);
        mImageView.setPivotY(0);
        mImageView.setScaleX(mWidthScale);
        mImageView.setScaleY(mHeightScale);
        mImageView.setTranslationX(mLeftDelta);
        mImageView.setTranslationY(mTopDelta);
        mImageView.animate().setDuration(ANIM_DURATION)
                .scaleX(1).scaleY(1)
                .translationX(0).translationY(0)
                .setInterpolator(sDecelerator);

        // The background fades from fully transparent to opaque over the same 500 ms as the image.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        bgAnim.setDuration(ANIM_DURATION);
        bgAnim.start();
    }

    public void runExitAnimation() {
        // The image is moved and scaled back onto the thumbnail rectangle, and the activity
        // finishes only when that animation ends.
        mImageView.animate().setDuration(ANIM_DURATION)
                .scaleX(mWidthScale).scaleY(mHeightScale)
                .translationX(mLeftDelta).translationY(mTopDelta)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }
                });

        // With a single value, the alpha animates from its current value down to 0.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0);
        bgAnim.setDuration(ANIM_DURATION);
        bgAnim.start();
    }

    @Override
    public void onBackPressed() {
        // Back runs the exit animation instead of finishing at once; finish is called when the
        // animation ends.
        runExitAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the window transition, so only the custom shrink is seen.
        overridePendingTransition(0, 0);
    }
}
