// Stand-in for Chris Banes' PhotoViewAttacher (uk.co.senab.photoview): pinch-zoom and drag on an
// ImageView. The image is drawn with a base matrix (the scale type's placement for the view's size)
// followed by the user's matrix; get/setDisplayMatrix read and write the user's matrix, so the
// identity means the plain scale-type placement and a saved matrix restores the same view.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private OnMatrixChangedListener mMatrixChangeListener;
    private OnDrawableSetFinishListener mDrawableSetFinishListener;
    private int mLaidOutWidth, mLaidOutHeight;
    private boolean mFinishReported;

    /**
     * Called with the drawable's bounds as drawn, in view coordinates, whenever the user's matrix
     * changes.
     */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    /**
     * Called once, when the drawable has first been placed for the view's laid-out size.
     */
    public interface OnDrawableSetFinishListener {
        void onDrawableSetfinish();
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setOnTouchListener(this);
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        if (scale * factor > MAX_SCALE) {
                            factor = MAX_SCALE / scale;
                        } else if (scale * factor < 1f) {
                            factor = 1f / scale;
                        }
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        checkBoundsAndApply();
                        return true;
                    }
                });
        // Only drags are handled here. The library's attacher also zooms on a double-tap and keeps
        // the image moving after a fling; this stub does neither.
        mGestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        if (mScaleDetector.isInProgress()) {
                            return false;
                        }
                        mSuppMatrix.postTranslate(-distanceX, -distanceY);
                        checkBoundsAndApply();
                        return true;
                    }
                });
        onGlobalLayout();
    }

    /**
     * The library's setScaleType throws IllegalArgumentException for MATRIX. This stub accepts
     * every scale type, MATRIX included. It rebuilds the base matrix only once a layout has been
     * recorded.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        if (mLaidOutWidth > 0) {
            updateBaseMatrix();
        }
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public void setOnDrawableSetFinishListener(OnDrawableSetFinishListener listener) {
        mDrawableSetFinishListener = listener;
        reportDrawableSetFinish();
    }

    /**
     * A copy of the user's matrix (the zoom and pan on top of the scale type's placement).
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(mSuppMatrix);
    }

    /**
     * Replaces the user's matrix, as returned by getDisplayMatrix.
     */
    public boolean setDisplayMatrix(Matrix finalMatrix) {
        mSuppMatrix.set(finalMatrix);
        apply();
        return true;
    }

    @Override
    public void onGlobalLayout() {
        int width = mImageView.getWidth();
        int height = mImageView.getHeight();
        if (width > 0 && height > 0 && mImageView.getDrawable() != null
                && (width != mLaidOutWidth || height != mLaidOutHeight)) {
            mLaidOutWidth = width;
            mLaidOutHeight = height;
            updateBaseMatrix();
            reportDrawableSetFinish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        v.getParent().requestDisallowInterceptTouchEvent(true);
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void reportDrawableSetFinish() {
        if (!mFinishReported && mLaidOutWidth > 0 && mDrawableSetFinishListener != null) {
            mFinishReported = true;
            mDrawableSetFinishListener.onDrawableSetfinish();
        }
    }

    private void updateBaseMatrix() {
        Drawable drawable = mImageView.getDrawable();
        float viewWidth = mLaidOutWidth;
        float viewHeight = mLaidOutHeight;
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        // Only CENTER_CROP is placed differently here. Every other scale type, FIT_START, FIT_END,
        // FIT_XY and CENTER among them, gets the uniform fit, centred. The library places each of
        // those types its own way.
        float scale = mScaleType == ImageView.ScaleType.CENTER_CROP
                ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
        mBaseMatrix.reset();
        mBaseMatrix.postScale(scale, scale);
        mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F,
                (viewHeight - drawableHeight * scale) / 2F);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * Keeps the image covering the view where it is larger than the view, and centred where it is
     * smaller.
     */
    private void checkBoundsAndApply() {
        RectF rect = getDisplayRect();
        float deltaX = 0, deltaY = 0;
        if (rect.width() <= mLaidOutWidth) {
            deltaX = (mLaidOutWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < mLaidOutWidth) {
            deltaX = mLaidOutWidth - rect.right;
        }
        if (rect.height() <= mLaidOutHeight) {
            deltaY = (mLaidOutHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < mLaidOutHeight) {
            deltaY = mLaidOutHeight - rect.bottom;
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
        apply();
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private void apply() {
        mImageView.setImageMatrix(getDrawMatrix());
        if (mMatrixChangeListener != null && mImageView.getDrawable() != null) {
            mMatrixChangeListener.onMatrixChanged(getDisplayRect());
        }
    }
}
