package cc.pelvavio.waaa.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical GridLayoutManager for a wrap_content RecyclerView inside a ScrollView (HomeFragment's
 * channel grid): it measures every item in its column width, so the RecyclerView is as tall as
 * all its rows (each row as tall as its tallest item) and the ScrollView does the scrolling.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int spanWidth = (width - getPaddingLeft() - getPaddingRight()) / getSpanCount();
        int height = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(spanWidth, View.MeasureSpec.EXACTLY,
                    lp.leftMargin + lp.rightMargin, lp.width, false);
            int childHeightSpec = getChildMeasureSpec(View.MeasureSpec.getSize(heightSpec), View.MeasureSpec.getMode(heightSpec),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height, true);
            view.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            recycler.recycleView(view);
            if (i % getSpanCount() == getSpanCount() - 1 || i == state.getItemCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(WrapContentLinearLayoutManager.resolve(widthSpec, width),
                WrapContentLinearLayoutManager.resolve(heightSpec, height));
    }
}
