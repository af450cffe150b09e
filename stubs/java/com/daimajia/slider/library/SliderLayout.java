// Stand-in for daimajia AndroidImageSlider's SliderLayout (com.daimajia.slider.library): a slideshow
// view (inflated from layouts) that pages through its slides, advances by itself every
// setDuration(ms), cycling, and shows page dots.
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends RelativeLayout {
    private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler();
    private long mDuration;

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mSliders.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mSliders.size(), true);
            }
            mHandler.postDelayed(this, mDuration);
        }
    };

    public enum Transformer {
        Stack
    }

    public enum PresetIndicators {
        Center_Bottom
    }

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mSliders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mSliders.get(position).getView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(mIndicator, params);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mSliders.add(slider);
        mPager.getAdapter().notifyDataSetChanged();
        View dot = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
        params.leftMargin = dp(3);
        params.rightMargin = dp(3);
        mIndicator.addView(dot, params);
        updateIndicator();
    }

    public int getSliderCount() {
        return mSliders.size();
    }

    /**
     * Stack: the next slide stays in place while the current one slides off above it.
     */
    public void setPresetTransformer(Transformer transformer) {
        // The argument is ignored, so every call installs the Stack effect; the library has many
        // more Transformer values and installs the one that is named.
        mPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
            }
        });
    }

    /**
     * Center_Bottom: the page dots sit at the bottom centre.
     */
    public void setPresetIndicator(PresetIndicators presetIndicator) {
        // The argument is ignored and the dots always stay at the bottom centre; the library has
        // further presets, such as the bottom corners and the top, that place them elsewhere.
        mIndicator.setVisibility(VISIBLE);
    }

    /**
     * Shows each slide for duration ms, then moves to the next one (after the last comes the first).
     */
    public void setDuration(long duration) {
        mDuration = duration;
        mHandler.removeCallbacks(mCycle);
        mHandler.postDelayed(mCycle, mDuration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDuration > 0) {
            mHandler.removeCallbacks(mCycle);
            mHandler.postDelayed(mCycle, mDuration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        int current = mPager.getCurrentItem();
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
