package com.telrania.mothersday.photoframes.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An image view whose picture is dragged with one finger and pinch-zoomed with two, through the
 * image matrix. The first touch takes over whatever the scale type shows at that moment.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Told when the view is touched.
     */
    public interface Listener {
        void onTouched();
    }

    /**
     * Optional. While it is null, touches get no callback.
     */
    public Listener listener;

    /**
     * Owned by the view. After the first touch it is the only source of the image's position and
     * zoom.
     */
    public Matrix matrix = new Matrix();

    /**
     * Focus and span of the previous event; each move is measured against them.
     */
    public float lastFocusX;
    public float lastFocusY;
    public float lastSpan;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The matrix that maps image pixels to the view as it is drawn now, in any scale type.
     */
    public Matrix getDisplayMatrix() {
        Drawable drawable = getDrawable();
        // FIT_XY stretching does not live in the image matrix, so it is rebuilt with FILL over the
        // area inside the padding.
        if (getScaleType() == ScaleType.FIT_XY && drawable != null) {
            Matrix fill = new Matrix();
            fill.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                            getHeight() - getPaddingTop() - getPaddingBottom()), Matrix.ScaleToFit.FILL);
            return fill;
        }
        // A copy, so callers can change it without moving the image.
        return new Matrix(getImageMatrix());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first touch copies what is on screen. After that the view stays in MATRIX, and
        // a scale type set later is taken over again on the next touch.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getDisplayMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }

        int action = event.getActionMasked();
        // the finger being lifted no longer counts
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // count is never 0: POINTER_UP always leaves one other finger, and a single-finger event
        // has no index skipped.
        int count = 0;
        float focusX = 0, focusY = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                focusX += event.getX(i);
                focusY += event.getY(i);
                count++;
            }
        }
        focusX /= count;
        focusY /= count;
        float span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                // The span is the mean distance of the fingers from their centre. Two fingers 200
                // px apart give a span of 100.
                span += Math.hypot(event.getX(i) - focusX, event.getY(i) - focusY);
            }
        }
        // One finger gives a span of 0, which keeps scaling off below.
        span = count > 1 ? span / count : 0;

        if (action == MotionEvent.ACTION_MOVE) {
            // Moving the focus pans, so a pinch that drifts also moves the image.
            matrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            if (span > 0 && lastSpan > 0) {
                // A span going from 100 to 150 gives a scale of 1.5 about the focus, so the point
                // under the fingers stays in place.
                float scale = span / lastSpan;
                matrix.postScale(scale, scale, focusX, focusY);
            }
            setImageMatrix(matrix);
        } else if (action == MotionEvent.ACTION_DOWN && listener != null) {
            // Told only on the first finger down, not on moves or later fingers.
            listener.onTouched();
        }
        // down, a finger added or lifted: start measuring again from here
        lastFocusX = focusX;
        // Also set after a move, so each move adds only its own step.
        lastFocusY = focusY;
        lastSpan = span;
        // Always true, so the view receives the rest of the gesture.
        return true;
    }
}
