/*
 * Shows one picture full screen, growing it out of a thumbnail's rectangle on the previous screen
 * and shrinking it back into that rectangle on close. initData loads the picture and, on the first
 * pre-draw, turns the gap between the thumbnail and the laid-out ImageView into two pixel offsets
 * and two scale factors. Both runEnterAnimation and runExitAnimation use those four fields,
 * together with a black background fade and a saturation sweep driven through setSaturation. When
 * the enter animation ends, the SnapShotView plays path with a progress bar over it. A tap or Back
 * hides both and runs the exit animation, which then finishes the activity.
 */
package cc.pelvavio.waaa.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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
import cc.pelvavio.waaa.widget.snapshot.SnapShotView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SuperJpgActivity extends BaseActivity {
    private RelativeLayout mTopLayout;
    private ImageView mImageView;

    private SnapShotView snapShotView;
    private CircularProgressBar progress;

    /**
     * Offsets and scales that map the full-size ImageView onto the thumbnail's rectangle. They are
     * set once in the pre-draw listener and read by both animations.
     */
    private int mLeftDelta;
    private int mTopDelta;
    private float mWidthScale;
    private float mHeightScale;

    /**
     * In milliseconds, shared by all six animators so the image, background and colour sweeps
     * start and end together.
     */
    private static final int ANIM_DURATION = 500;

    /**
     * Background of the top layout. Its alpha goes 0 to 255 on enter and back to 0 on exit, so the
     * previous screen shows through at both ends.
     */
    private ColorDrawable mBackground;
    private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();
    private String path;
    private String url;

    @Override
    protected void setCurrentTheme() {
        super.setTheme(R.style.Transparent);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_superjpg);
    }

    @Override
    protected void initView() {
        mImageView = (ImageView) findViewById(R.id.cover);
        snapShotView = (SnapShotView) findViewById(R.id.snapshot);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        progress = (CircularProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void initData() {

        // On API 21 and later, the status bar is painted black to match the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        mBackground = new ColorDrawable(Color.BLACK);
        mTopLayout.setBackgroundDrawable(mBackground);

        // The launcher must put these extras in the intent: top, left, width and height are the
        // thumbnail's screen position and size in pixels, and any missing int key reads as 0.
        Bundle bundle = getIntent().getExtras();
        path = bundle.getString("path");
        url = bundle.getString("url");
        final int thumbnailTop = bundle.getInt("top");
        final int thumbnailLeft = bundle.getInt("left");
        final int thumbnailWidth = bundle.getInt("width");
        final int thumbnailHeight = bundle.getInt("height");

        // A non-empty url takes precedence; a null or empty url falls back to path.
        if (url != null && url.length() > 0) {
            loadImage(mImageView, url);
        } else {
            loadSjpg(mImageView, path);
        }

        // The overlays are hidden before the exit animation so only the ImageView is seen
        // shrinking back.
        mTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setVisibility(View.GONE);
                snapShotView.setVisibility(View.GONE);
                runExitAnimation();
            }
        });

        // The enter animation is set up only when the activity is not being restored.
        if (savedInstanceState == null) {
            final ViewTreeObserver observer = mImageView.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so the measuring runs once, after layout has
                    // given the view its size and position. Example: a 200x150 thumbnail at (40,
                    // 300) and a 1080x1600 view at (0, 75) give deltas 40 and 225 and scales of
                    // about 0.185 and 0.094.
                    mImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int[] screenLocation = new int[2];
                    mImageView.getLocationOnScreen(screenLocation);
                    mLeftDelta = thumbnailLeft - screenLocation[0];
                    mTopDelta = thumbnailTop - screenLocation[1];
                    mWidthScale = (float) thumbnailWidth / mImageView.getWidth();
                    mHeightScale = (float) thumbnailHeight / mImageView.getHeight();
                    runEnterAnimation();
                    // Returning true lets this first frame draw; the view is already moved onto
                    // the thumbnail by then.
                    return true;
                }
            });
        }
    }


    /**
     * The view is placed exactly over the thumbnail and animated to its own layout. The pivot is
     * set to (0, 0) so scaling happens about the top-left corner, which is the corner the deltas
     * were measured from.
     */
    public void runEnterAnimation() {
        mImageView.setPivotX(0);
        mImageView.setPivotY(0);
        mImageView.setScaleX(mWidthScale);
        mImageView.setScaleY(mHeightScale);
        mImageView.setTranslationX(mLeftDelta);
        mImageView.setTranslationY(mTopDelta);
        mImageView.animate().setDuration(ANIM_DURATION)
                .scaleX(1).scaleY(1)
                .translationX(0).translationY(0)
                .setInterpolator(sDecelerator)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Playback of path starts only once the picture has reached full
                                // size. The progress bar stays up until play runs the given
                                // Runnable.
                                snapShotView.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.VISIBLE);
                                snapShotView.play(path, new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });

        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        bgAnim.setDuration(ANIM_DURATION);
        bgAnim.start();

        // ObjectAnimator resolves the "saturation" property to the public setSaturation, sweeping
        // from grey to full colour.
        ObjectAnimator colorizer = ObjectAnimator.ofFloat(SuperJpgActivity.this,
                "saturation", 0, 1);
        colorizer.setDuration(ANIM_DURATION);
        colorizer.start();
    }


    /**
     * The "saturation" animators' setter: 0 shows the picture grey, 1 in full colour.
     */
    public void setSaturation(float value) {
        // A new matrix and filter are built on every animation frame.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        mImageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Reverses the enter animation toward the saved scale and deltas; the pivot is still (0, 0)
     * from entering.
     */
    public void runExitAnimation() {

        mImageView.animate().setDuration(ANIM_DURATION)
                .scaleX(mWidthScale).scaleY(mHeightScale)
                .translationX(mLeftDelta).translationY(mTopDelta)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // finish is called only after the shrink ends, so the activity does not
                        // close mid-animation.
                        finish();
                    }

                });

        // With a single value, ofInt animates from the current alpha down to 0.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0);
        bgAnim.setDuration(ANIM_DURATION);
        bgAnim.start();

        ObjectAnimator colorizer = ObjectAnimator.ofFloat(SuperJpgActivity.this, "saturation", 1, 0);
        colorizer.setDuration(ANIM_DURATION);
        colorizer.start();
    }

    /**
     * super is not called, so Back closes the activity only through the exit animation's finish.
     */
    @Override
    public void onBackPressed() {
        progress.setVisibility(View.GONE);
        snapShotView.setVisibility(View.GONE);
        runExitAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the window exit transition, leaving the shrink as the only
        // visible close effect.
        overridePendingTransition(0, 0);
    }

}
