/*
 * Puts a count badge into one layer of a LayerDrawable icon. setBadgeCount reuses the
 * BadgeDrawable already in the R.id.ic_badge layer, or creates one, then sets its count and puts
 * it back into that layer. BadgeDrawable keeps the text to show and whether to draw at all, and
 * its draw paints a filled circle with the text centred on it.
 */
package cc.pelvavio.waaa.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import cc.pelvavio.waaa.R;

public class Utils {

    /**
     * Draws count as a red badge into the layer R.id.ic_badge of the icon; 0 shows no badge.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        BadgeDrawable badge;
        // Reuse only works when the layer already holds a BadgeDrawable, which is the case after a
        // first call has replaced whatever the resource put there.
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate gives this icon its own drawable state, so replacing a layer does not change
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    private static class BadgeDrawable extends Drawable {

        private Paint badgePaint;
        private Paint textPaint;
        private Rect txtRect = new Rect();
        private String count = "";
        private boolean willDraw = false;

        BadgeDrawable(Context context) {
            float textSize = DensityUtil.dip2px(context, 9);

            badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setAntiAlias(true);
            badgePaint.setStyle(Paint.Style.FILL);

            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            if (!willDraw) {
                return;
            }
            Rect bounds = getBounds();
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;

            // A circle in the top right corner of the icon.
            float radius = ((Math.max(width, height) / 2)) / 2;
            float centerX = (width - radius - 1) + 5;
            float centerY = radius - 5;
            canvas.drawCircle(centerX, centerY, radius + 5.5f, badgePaint);

            textPaint.getTextBounds(count, 0, count.length(), txtRect);
            float textHeight = txtRect.bottom - txtRect.top;
            // The text bounds give the glyph height, and adding half of it to centerY puts the
            // baseline so the digits sit roughly centred in the circle.
            float textY = centerY + (textHeight / 2f);
            canvas.drawText(count, centerX, textY, textPaint);
        }

        void setCount(int count) {
            // The count is capped to "99+" above 99, for example 150 shows "99+". A count of zero
            // or below keeps its text but sets willDraw false, so nothing is painted.
            this.count = count > 99 ? "99+" : Integer.toString(count);
            willDraw = count > 0;
            invalidateSelf();
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }
}
