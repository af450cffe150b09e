/*
 * Slides a header view off the top of the screen when registered scrollable content scrolls down,
 * and slides it back when it scrolls up. Subclasses supply the header through getHideableView,
 * which is read right after setContentView inflates the layout. observeScrollable measures that
 * header once, tells the scrollable to keep that much space clear at its top, and installs
 * callbacks that feed showOrHideActionBar. That method drops repeated requests, then
 * onActionBarShowOrHide notifies the subclass through onHideOrShow and animates the header.
 * Opening the navigation drawer forces the header back into view.
 */
package cc.pelvavio.waaa.widget.hideabletoolbar;

import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cc.pelvavio.waaa.DrawerActivity;
import cc.pelvavio.waaa.widget.hideabletoolbar.scrollobserver.IScrollObserver;
import cc.pelvavio.waaa.widget.hideabletoolbar.scrollobserver.IScrollable;
import cc.pelvavio.waaa.widget.hideabletoolbar.scrollobserver.IScrollableCallbacks;

/**
 * @Transient hideableView是滑动时伴随显示隐藏的View
 * @Transient isShow 表示hideable View 是否已经显示出来
 */
public abstract class HideableToolbarActivity extends DrawerActivity implements IScrollObserver {

    protected abstract void onHideOrShow(boolean isShow);

    private static final int HEADER_HIDE_ANIM_DURATION = 300;
    private View mHideableView;
    /**
     * -1 means not measured yet; after the first measurement the height is cached here and reused.
     */
    private int mHideableViewHeight = -1;
    /**
     * Gates showOrHideActionBar, so a run of scroll events in one direction triggers only one show
     * or hide; it starts true because the header is visible at first.
     */
    private boolean mActionBarShown = true;
    /**
     * Kept apart from mActionBarShown so that onHideOrShow fires only on a real change, even when
     * onActionBarShowOrHide is called directly.
     */
    private boolean isShow = true;  //表示toolbar现在是显示还是隐藏着


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Read only after the layout is inflated, so an override can look the view up; if it
        // returns null, nothing animates and the clearance is 0.
        mHideableView = getHideableView();
    }

    protected int getToolbarResId() {
        return -1;
    }

    protected View getHideableView() {
        return null;
    }


    @Override
    public void observeScrollable(IScrollable scrollable) {
        // For example, a header that measures 168 px makes the scrollable keep its top 168 px
        // clear, so content starts below the header.
        int height = getHideableToolbarHeight();
        scrollable.setTopClearance(height);
        scrollable.setScrollableCallbacks(new IScrollableCallbacks() {
            @Override
            public void onScrollUp() {
                HideableToolbarActivity.this.showOrHideActionBar(true);
            }

            @Override
            public void onScrollDown() {
                HideableToolbarActivity.this.showOrHideActionBar(false);
            }
        });
    }

    protected int getHideableToolbarHeight() {
        // Measures with the screen width as an exact width and no height limit, so the height is
        // known before any layout pass; because the result is cached, later size changes are not
        // picked up.
        if (mHideableViewHeight == -1 && mHideableView != null) {
            // As wide as the window (match parent) and as high as its content (wrap content).
            mHideableView.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mHideableViewHeight = mHideableView.getMeasuredHeight();
        }
        // With no header the clearance is 0 instead of -1.
        return mHideableViewHeight != -1 ? mHideableViewHeight : 0;
    }

    protected void showOrHideActionBar(boolean show) {
        if (show != mActionBarShown) {
            mActionBarShown = show;
            onActionBarShowOrHide(show);
        }
    }

    /**
     * Header animations are started through animate(); a later call retargets the running
     * animation, so rapid direction changes do not queue up.
     */
    protected void onActionBarShowOrHide(boolean show) {
        if (isShow != show) {
            onHideOrShow(show);
            isShow = show;
        }
        if (mHideableView != null) {
            if (show) {
                mHideableView.animate()
                        .translationY(0)
                        .setDuration(HEADER_HIDE_ANIM_DURATION)
                        .setInterpolator(new DecelerateInterpolator());
            } else {
                mHideableView.animate()
                        .translationY(-mHideableView.getBottom())
                        .setDuration(HEADER_HIDE_ANIM_DURATION)
                        .setInterpolator(new DecelerateInterpolator());
            }
        }
    }

    protected void onNavDrawerStateChanged(boolean isOpen, boolean isAnimating) {
        // Only opening forces the header visible; closing the drawer leaves it as it was.
        if (isOpen) {
            showOrHideActionBar(true);
        }
    }

}
