package app.lib.core.base.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.telrania.mothersday.photoframes.baseutils.Vector2D;

/**
 * Two-finger pinch and rotate detector. The gesture begins when a second pointer goes down and
 * ends when either of the two lifts. The previous span, against which the scale factor is taken,
 * is only moved on when onScale returns true; listeners that return false keep measuring against
 * the state at the start of the gesture.
 */
public class MultiTouchDetector {

    public abstract static class Listener {
        public abstract boolean onScaleBegin(View view, MultiTouchDetector detector);

        public abstract boolean onScale(View view, MultiTouchDetector detector);

        /**
         * Called once when a begun gesture ends; nothing to do by default.
         */
        public void onScaleEnd(View view, MultiTouchDetector detector) {
        }
    }

    private final Listener listener;
    private boolean inProgress;
    /**
     * -1 means no pointer is tracked; no real pointer has that id, so readPointers fails outside a
     * gesture.
     */
    private int firstId = -1, secondId = -1;
    private float focusX, focusY;
    private float currSpanX, currSpanY, prevSpanX, prevSpanY;

    public MultiTouchDetector(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a pointer down while no gesture runs can start one; a third finger during a
                // gesture changes nothing. If onScaleBegin returned false, the next pointer down
                // tries again.
                if (!inProgress && event.getPointerCount() >= 2) {
                    firstId = event.getPointerId(0);
                    // The second tracked pointer is the one that just went down; when that is
                    // index 0, index 1 is taken instead, so the two ids always differ.
                    secondId = event.getPointerId(event.getActionIndex() == 0 ? 1 : event.getActionIndex());
                    if (readPointers(event)) {
                        // Previous equals current at the start, so getScaleFactor is 1 inside
                        // onScaleBegin.
                        prevSpanX = currSpanX;
                        prevSpanY = currSpanY;
                        inProgress = listener.onScaleBegin(view, this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move missing either tracked pointer is ignored and leaves all state as it was.
                if (inProgress && readPointers(event) && listener.onScale(view, this)) {
                    prevSpanX = currSpanX;
                    prevSpanY = currSpanY;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int liftedId = event.getPointerId(event.getActionIndex());
                // Lifting a third, untracked finger keeps the gesture going.
                if (inProgress && (liftedId == firstId || liftedId == secondId)) {
                    end(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    end(view);
                }
                break;
            default:
                break;
        }
        // True while a gesture runs, so the caller can treat the event as consumed.
        return inProgress;
    }

    private void end(View view) {
        listener.onScaleEnd(view, this);
        inProgress = false;
        firstId = -1;
        secondId = -1;
    }

    // Reads focus and span of the two tracked pointers; false when one of them is missing.
    private boolean readPointers(MotionEvent event) {
        int first = event.findPointerIndex(firstId);
        int second = event.findPointerIndex(secondId);
        if (first < 0 || second < 0) {
            return false;
        }
        float x0 = event.getX(first), y0 = event.getY(first);
        float x1 = event.getX(second), y1 = event.getY(second);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        // Signed, from the first pointer to the second; the span getters take absolute values,
        // while getCurrentSpanVector keeps the direction.
        currSpanX = x1 - x0;
        currSpanY = y1 - y0;
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getCurrentSpan() {
        return (float) Math.hypot(currSpanX, currSpanY);
    }

    public float getCurrentSpanX() {
        return Math.abs(currSpanX);
    }

    public float getCurrentSpanY() {
        return Math.abs(currSpanY);
    }

    private float getPreviousSpan() {
        return (float) Math.hypot(prevSpanX, prevSpanY);
    }

    /**
     * Current span over previous span; 1 when the previous span is zero.
     */
    public float getScaleFactor() {
        float previous = getPreviousSpan();
        // Example: a span of 150 now against 100 before gives 1.5; fingers closing to 50 give 0.5.
        return previous > 0 ? getCurrentSpan() / previous : 1f;
    }

    /**
     * The vector from the first tracked pointer to the second, as a new Vector2D.
     */
    public Vector2D getCurrentSpanVector() {
        Vector2D vector = new Vector2D();
        vector.set(currSpanX, currSpanY);
        return vector;
    }
}
