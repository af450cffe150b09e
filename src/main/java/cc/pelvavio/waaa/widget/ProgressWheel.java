/*
 * Draws a fixed 270-degree arc and keeps rotating it by scheduling a new frame from each onDraw.
 * onSizeChanged fits a centred square inside the padding, and onDraw uses it as the arc's bounds,
 * so the arc needs a size change before it has any area. The start angle is the only moving state.
 */
package cc.pelvavio.waaa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cc.pelvavio.waaa.R;

/**
 * An endless spinning arc in the theme's accent colour, shown while a video loads. It turns only
 * while visible; callers just switch its visibility.
 */
public class ProgressWheel extends View {
    /**
     * Degrees the arc moves per drawn frame.
     */
    private static final int SPEED = 8;
    private static final int ARC_LENGTH = 270;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();
    private int startAngle = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour comes from the theme's colorAccent, with white when the theme has none. The
        // TypedArray is recycled once the value is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorAccent});
        paint.setColor(a.getColor(0, Color.WHITE));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, for example 6 px at density 2.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = paint.getStrokeWidth() / 2;
        // The side is the smaller padded dimension, so the arc stays a circle in a non-square
        // view.
        int size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // Insetting by half the stroke keeps the stroke inside the square. For 100 by 60 with no
        // padding and a 6 px stroke: size 60, left 20, top 0, bounds 23, 3, 77, 57.
        bounds.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, startAngle, ARC_LENGTH, false, paint);
        if (getVisibility() == VISIBLE) {
            // The angle moves 8 degrees per frame, wrapping within 0 to 359, so one full turn
            // takes 45 frames.
            startAngle = (startAngle + SPEED) % 360;
            // A redraw about 16 ms later keeps the loop going. No frame is scheduled while the
            // view is not VISIBLE.
            postInvalidateDelayed(16);
        }
    }
}
