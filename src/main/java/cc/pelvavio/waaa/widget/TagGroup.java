/*
 * setTags rebuilds one outlined TextView child per tag and stores the tag string on the view, so
 * the shared onClick can pass it to the listener. onMeasure and onLayout walk the children with
 * the same wrapping rule: place left to right, and start a new line when the next label would pass
 * the right padding edge. Each line is as tall as its tallest label, and lines and labels are
 * separated by the same spacing.
 */
package cc.pelvavio.waaa.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.pelvavio.waaa.R;

/**
 * Shows a video's tags as small framed labels that wrap onto as many lines as needed. Tapping a
 * label hands its tag to the OnTagItemClickListener.
 */
public class TagGroup extends ViewGroup implements View.OnClickListener {

    public interface OnTagItemClickListener {
        void onItemClick(String tag);
    }

    private OnTagItemClickListener onTagItemClickListener;
    private int spacing;
    private int tagColor;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is 6 dp, used both between labels on a line and between lines.
        spacing = dp(6);
        TypedValue typedValue = new TypedValue();
        // Text and frame use the theme's colorPrimary when it resolves, and gray otherwise.
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
            tagColor = typedValue.data;
        } else {
            tagColor = Color.GRAY;
        }
    }

    private int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 6 dp at density
        // 1.5 gives 9 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnTagItemClickListener(OnTagItemClickListener onTagItemClickListener) {
        this.onTagItemClickListener = onTagItemClickListener;
    }

    /**
     * Replaces the shown tags; null shows none.
     */
    public void setTags(String[] tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            // The view's tag carries the string that onClick casts back and hands to the listener.
            textView.setTag(tag);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(tagColor);
            textView.setPadding(dp(8), dp(2), dp(8), dp(2));
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(dp(12));
            frame.setStroke(dp(1), tagColor);
            textView.setBackgroundDrawable(frame);
            textView.setOnClickListener(this);
            addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        if (onTagItemClickListener != null) {
            // Every child is a label built in setTags, so the view's tag is always a String here.
            onTagItemClickListener.onItemClick((String) v.getTag());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, maxRight is effectively infinite and every label stays on one line.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Labels are measured at their natural size, unconstrained, so a single long label can
            // be wider than the group.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > paddingLeft test keeps a label wider than the line on a line of its own
            // instead of opening an empty line. For example, with maxRight 300, spacing 12 and
            // three 100 px labels, x reaches 112 and 224, then 324 exceeds 300, so the third label
            // wraps.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w;
            // The width is recorded before adding the spacing, so the gap after the last label on
            // a line is not counted.
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // EXACTLY uses the given width. Otherwise the width is the widest line plus right padding,
        // capped by an AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = y + lineHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same maxRight and wrap rule as onMeasure, with the children's measured sizes,
        // so labels land on the lines that were measured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
