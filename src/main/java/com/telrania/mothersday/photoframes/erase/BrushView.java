/*
 * Draws a brush indicator on top of its image, chosen by mode: nothing in blur mode, a filled
 * translucent red circle in the default mode, and an outlined circle with a crosshair in region
 * and ori modes. Region mode also draws the traced stroke path. The circle is drawn above the
 * touch point by yOffset, or by yOffsetAlt in ori mode, with a small red dot marking the real
 * point. moveTo and lineTo build the region path with the same upward shift. The position and size
 * fields are public and are read on every draw.
 */
package com.telrania.mothersday.photoframes.erase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.telrania.mothersday.photoframes.R;

public class BrushView extends AppCompatImageView {

    public static final int MODE_BLUR    = 0;

    public static final int MODE_ERASE  = 1;

    public static final int MODE_ORI     = 2;

    public static final int MODE_REGION     = 3;

    /**
     * The filled circle is drawn whenever mode equals defaultMode; both start as MODE_ERASE.
     */
    public int mode = MODE_ERASE;
    public float centerX;
    public float centerY;
    public float radius;
    public int defaultMode = MODE_ERASE;
    /**
     * Alpha from 0 to 255 applied to the red of every indicator circle and outline.
     */
    public int alpha = 200;
    /**
     * path traced in region mode
     */
    public Path strokePath = new Path();

    /**
     * Sizes are dp values scaled by density. For example, at density 2 the center is (332, 400),
     * radius 66, yOffset 200 and the dot radius 6.
     */
    public BrushView(Context context) {
        super(context);
        centerX = density * 166;
        centerY = density * 200;
        radius = density * 33;
        yOffset = density * 100;
        dotRadius = density * 3;
        yOffsetAlt = density * 66;
        ringRadius = density * 33;
    }


    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerX = density * 166;
        centerY = density * 200;
        radius = density * 33;
        yOffset = density * 100;
        dotRadius = density * 3;
        yOffsetAlt = density * 66;
        ringRadius = density * 33;
    }


    public float yOffset;
    public float dotRadius;
    /**
     * Final, so both constructors must assign it; it is read only in ori mode.
     */
    public final float yOffsetAlt;
    public float ringRadius;
    /**
     * Field initializers run after super() and before the constructor body, so density is already
     * set when the constructors scale by it.
     */
    public DisplayMetrics metrics = getResources().getDisplayMetrics();
    public float density = metrics.density;

    /**
     * Starts a new stroke path at the given point, shifted up by the offset.
     */
    public void moveTo(float x , float y){
        // reset discards the previous stroke, so only one path is kept at a time.
        strokePath.reset();
        // The same yOffset shift as the region circle, so the path lines up with the drawn
        // indicator rather than the finger.
        strokePath.moveTo(x, y - yOffset);
    }

    /**
     * Extends the stroke path to the given point, shifted up by the offset.
     */
    public void lineTo(float x , float y){
        strokePath.lineTo(x, y - yOffset);
    }


    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.save();
        canvas.restore();

        // Blur mode returns early, so no path, dot or circle is drawn.
        if (mode != MODE_BLUR) {
            // The path is drawn before the circles, so the indicator paints on top of it.
            if (mode == MODE_REGION) {
            	Paint paint = new Paint();
            	paint.setColor(getResources().getColor(R.color.colorPrimary));
            	paint.setStrokeWidth(3 * density);
            	paint.setStyle(Style.STROKE);
            	canvas.drawPath(strokePath, paint);
            }
        } else {
        	canvas.drawColor(Color.TRANSPARENT);
        	return;
        }

        // The dot marks the unshifted touch point whenever the circle is lifted; ori mode always
        // lifts it by yOffsetAlt, so it always gets the dot.
        if(yOffset>0 || mode ==MODE_ORI) {
        	Paint paint = new Paint();
            paint.setColor(Color.argb(255, 255, 0, 0));
        	paint.setAntiAlias(true);
        	canvas.drawCircle(centerX, centerY, dotRadius, paint);
        }

        //draw Erase circle
        if (mode == defaultMode) {
            Paint paint = new Paint();

            paint.setColor(Color.argb(alpha, 255, 0, 0));
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY - yOffset, ringRadius, paint);
        } else if (mode == MODE_REGION) {
        	Paint paint = new Paint();
            paint.setColor(Color.argb(alpha, 255, 0, 0));
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(4 * density);
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY - yOffset, radius, paint);
            paint.setStrokeWidth(1 * density);
            canvas.drawLine(centerX - radius, centerY - yOffset, centerX + radius, centerY - yOffset, paint);
            canvas.drawLine(centerX, centerY - radius - yOffset, centerX, centerY + radius - yOffset, paint);
        } else if (mode == MODE_ORI) {
        	Paint paint = new Paint();
            paint.setColor(Color.argb(alpha, 255, 0, 0));
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(4 * density);
            paint.setAntiAlias(true);
            // Ori uses yOffsetAlt (66 dp) instead of yOffset, and radius rather than ringRadius.
            canvas.drawCircle(centerX, centerY - yOffsetAlt, radius, paint);
            paint.setStrokeWidth(1 * density);
            float x =centerX;
            float y =centerY;
            float size = radius;
            canvas.drawLine(x - size, y-yOffsetAlt, x + size, y-yOffsetAlt, paint);
            canvas.drawLine(x, y - size - yOffsetAlt, x, y + size - yOffsetAlt, paint);
        }
    }


    /**
     * This only stores the mode; the new indicator appears on the next draw.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
