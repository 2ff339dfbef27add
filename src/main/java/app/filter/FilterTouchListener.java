package app.filter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands touches to the given listener; without one it returns false, so the touched view's own
 * onTouchEvent (the pan and zoom of the erase image) takes them.
 */
public class FilterTouchListener implements View.OnTouchListener {

    public final View.OnTouchListener delegate;

    public FilterTouchListener(View.OnTouchListener delegate) {
        this.delegate = delegate;
    }

    /**
     * The delegate decides what a touch does; this wrapper never calls performClick itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Short-circuits, so a null delegate is never called.
        return delegate != null && delegate.onTouch(view, event);
    }
}
