/*
 * Builds one tab view per adapter page inside a TabStrip and keeps the strip and the horizontal
 * scroll in step with the ViewPager. setViewPager installs InternalViewPagerListener, fills the
 * strip and marks the current page. From then on, pager callbacks pass the page and swipe fraction
 * to TabStrip.onViewPagerPageChanged, which stores them for its onDraw, and to scrollToTab, which
 * scrolls the row. TabClickListener sends taps back to the pager by child index, so tabs and pages
 * must stay in the same order. setCustomTabView has to be called before setViewPager to affect the
 * tabs it builds.
 */
package cc.pelvavio.waaa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs for a ViewPager: one tab per page titled with the adapter's page title,
 * a coloured indicator under the current tab that follows the swipe, and dividers between tabs.
 * Tapping a tab shows its page. Colours come from a TabColorizer (SoundActivity reads the
 * theme's colour for the indicator and uses transparent dividers).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies the indicator and divider colours per tab position.
     */
    public interface TabColorizer {
        /**
         * Called from TabStrip.onDraw for the current tab and, during a swipe, for the next one.
         */
        int getIndicatorColor(int position);

        /**
         * Called for every tab but the last, for the dividers, and for position 0, for the bottom
         * line.
         */
        int getDividerColor(int position);
    }

    /**
     * Converted to pixels once in the constructor, for example 24 dips at density 2 gives 48 px.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    private int titleOffset;
    /**
     * A layout id of 0, the default, makes populateTabStrip build a plain centred TextView instead
     * of inflating a layout.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;

    private ViewPager viewPager;
    private final TabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport lets the strip stretch to the full width when the tabs are narrower than
        // the view.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Each tab is inflated from layoutResId; the title goes into its TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so calling this again rebuilds the row instead of adding a
        // second set. Passing null leaves the row empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // setOnPageChangeListener holds a single listener, so this replaces one set earlier on
            // the pager in the same way.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
            tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
        }
    }

    private void populateTabStrip() {
        // The pager must already have its adapter. Titles are read once here, so changes to the
        // adapter show only after setViewPager runs again.
        final PagerAdapter adapter = viewPager.getAdapter();
        final View.OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // The inflated layout must contain a TextView with tabViewTextViewId, because the
                // title is set on it without a check.
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(android.view.Gravity.CENTER);
                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                tabTitleView.setPadding(padding, padding, padding, padding);
                tabView = tabTitleView;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Scrolls to the current tab once the view is attached, since the pager may already
            // sit on a later page.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indexes and an empty strip are ignored, because the pager can report
        // positions before the tabs exist.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // Only the first tab at rest scrolls to its exact left edge, which is 0. For example,
            // tab 2 with left 300, offset 0 and a 48 px titleOffset scrolls to 252.
            if (tabIndex > 0 || positionOffset > 0) {
                // Keeps part of the previous tab in sight.
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the last state from onPageScrollStateChanged, so onPageSelected can tell whether a
         * swipe is running.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The offset is the swipe fraction of the current tab's width, for example 0.4 of a
            // 200 px tab gives 80 px, so the row scrolls smoothly between tabs.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the indicator and the
            // scroll, so only the idle case is handled here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // A tap on a tab (or setCurrentItem) without a swipe.
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tapped view is found by identity among the strip's children, and its index is
            // the page shown. A view not in the strip changes nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * The row holding the tabs; it draws the bottom line, the indicator and the dividers.
     */
    private static class TabStrip extends LinearLayout {
        /**
         * Serves as the indicator colour whenever no custom colorizer is set.
         */
        private static final int DEFAULT_COLOR = 0xFF33B5E5;

        private final int bottomBorderThickness;
        private final int indicatorThickness;
        private final Paint paint = new Paint();
        private final Paint dividerPaint = new Paint();

        /**
         * selectedPosition and selectionOffset are written only by onViewPagerPageChanged and read
         * by onDraw. They describe the page on the left of a swipe and how far the swipe has gone,
         * from 0 to 1.
         */
        private int selectedPosition;
        private float selectionOffset;

        private TabColorizer customTabColorizer;
        private final TabColorizer defaultTabColorizer = new TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return DEFAULT_COLOR;
            }

            @Override
            public int getDividerColor(int position) {
                return 0x20000000;
            }
        };

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and without this call the indicator, bottom
            // line and dividers would never be painted.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            bottomBorderThickness = (int) (1 * density);
            indicatorThickness = (int) (3 * density);
            dividerPaint.setStrokeWidth((int) (1 * density));
        }

        void setCustomTabColorizer(TabColorizer customTabColorizer) {
            this.customTabColorizer = customTabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            // A custom colorizer, once set, is used for all colours. The default one applies until
            // then.
            final TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

            if (childCount > 0) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = tabColorizer.getIndicatorColor(selectedPosition);

                // Blending and sliding happen only while swiping toward an existing next tab. On
                // the last tab, or at rest, the indicator covers exactly the selected tab.
                if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                    int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                    if (color != nextColor) {
                        // For example, with ratio 0.25 between next 0xFFFF0000 and current
                        // 0xFF0000FF the result is 0xFF3F00BF.
                        color = blendColors(nextColor, color, selectionOffset);
                    }
                    // Slides the indicator toward the next tab while swiping.
                    View nextTitle = getChildAt(selectedPosition + 1);
                    // With selectionOffset 0.5, a current tab spanning 0 to 100 and the next
                    // spanning 100 to 250, the indicator spans 50 to 175.
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                }

                paint.setColor(color);
                canvas.drawRect(left, height - indicatorThickness, right, height, paint);
            }

            // The thin line along the bottom of the whole strip, in the first divider colour.
            paint.setColor(tabColorizer.getDividerColor(0));
            canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, paint);

            int dividerHeightPx = height / 2;
            // Dividers are half the strip height and centred, for example 12 to 36 px in a 48 px
            // strip. They are drawn at the right edge of each tab except the last.
            int top = (height - dividerHeightPx) / 2;
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(tabColorizer.getDividerColor(i));
                canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeightPx, dividerPaint);
            }
        }

        /**
         * Mixes color1 into color2 by ratio (1 gives color1, 0 gives color2).
         */
        private static int blendColors(int color1, int color2, float ratio) {
            final float inverseRation = 1f - ratio;
            // The alpha uses an unsigned shift so its top bit is not sign-extended. The other
            // channels are masked to 8 bits, and each channel is mixed on its own before being
            // packed back together.
            int a = (int) ((color1 >>> 24) * ratio + (color2 >>> 24) * inverseRation);
            int r = (int) (((color1 >> 16) & 0xFF) * ratio + ((color2 >> 16) & 0xFF) * inverseRation);
            int g = (int) (((color1 >> 8) & 0xFF) * ratio + ((color2 >> 8) & 0xFF) * inverseRation);
            int b = (int) ((color1 & 0xFF) * ratio + (color2 & 0xFF) * inverseRation);
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
