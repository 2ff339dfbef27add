package com.telrania.mothersday.photoframes.erase;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.telrania.mothersday.photoframes.edit.TouchImageView;

/**
 * The picture being erased. It pans and zooms like TouchImageView, and tells the erase maths how
 * image pixels sit on the view: view point = pixel * zoom + translation.
 */
public class EraseImageView extends TouchImageView {

    public EraseImageView(Context context) {
        super(context);
    }

    public EraseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EraseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        getDisplayMatrix().getValues(values);
        // Only the x scale is read. Drag and pinch scale x and y alike, but FIT_XY can stretch
        // them differently.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Where the image's top-left corner lies in the view, padding included.
     */
    public PointF getTransForm() {
        float[] values = new float[9];
        getDisplayMatrix().getValues(values);
        // Translation plus padding. A translation of 40 with left padding 8 puts pixel 0 at view x
        // 48, and at zoom 2 puts pixel 10 at 68.
        return new PointF(values[Matrix.MTRANS_X] + getPaddingLeft(), values[Matrix.MTRANS_Y] + getPaddingTop());
    }

    /**
     * Redraws after the shown bitmap was changed in place.
     */
    public void refresh() {
        // Needed because the bitmap is changed in place and the view cannot know it.
        invalidate();
    }
}
