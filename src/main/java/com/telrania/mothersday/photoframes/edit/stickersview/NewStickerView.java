/*
 * Shows one bitmap sticker as an Android view that the user can drag, pinch-scale and
 * twist-rotate. setBitmap sizes the view to the bitmap plus a 40 px margin on each side, and
 * onDraw paints the bitmap at that margin with an optional white outline. Each touch event first
 * reaches the optional StickerListener and the MultiTouchDetector. One-finger drags are handled in
 * onTouchEvent, while two-finger updates go to GestureListener, which moves the pivot, translates,
 * clamps the scale and wraps the rotation. All movement changes the view's translation, scale,
 * rotation and pivot properties, not its layout position.
 */
package com.telrania.mothersday.photoframes.edit.stickersview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telrania.mothersday.photoframes.baseutils.Vector2D;

import app.lib.core.base.gesture.MultiTouchDetector;

public final class NewStickerView extends View {

    public Paint bitmapPaint;
    public Bitmap bitmap, originalBitmap;
    public boolean borderVisible = true;
    public Paint borderPaint;


    /**
     * Returns originalBitmap, which setBitmap assigns together with bitmap; throws if setBitmap
     * has not been called yet.
     */
    public Bitmap getBitmap() {
        if (originalBitmap == null)
            throw new NullPointerException("Set Bitmap must be called  before get bitmap");
        return originalBitmap;
    }

    /**
     * Alpha lives on bitmapPaint, so it affects only the bitmap and not the outline drawn with
     * borderPaint.
     */
    public int getBitmapAlpha() {
        return bitmapPaint.getAlpha();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public void setBitmap(Bitmap bm) {
        if (bm == null)
            throw new NullPointerException("Cannot draw null bitmap");
        bitmap = bm;
        originalBitmap = bm;

        // Example: a 200x100 bitmap gives a 280x180 view with the bitmap drawn from (40,40), so
        // the outline ends 40 px short of every edge.
        int paddingSides = 40;
        posX = paddingSides;
        posY = paddingSides;

        // The gravity in these params centres the view when its parent is a FrameLayout; the size
        // replaces any earlier layout params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                bitmap.getWidth() + paddingSides * 2, bitmap.getHeight() + paddingSides * 2);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        setLayoutParams(params);
        invalidate();
    }

    public void setBitmapAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public NewStickerView(Context context) {
        super(context);
        init();
    }

    public NewStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NewStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // paint for drawing the sticker bitmap
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // paint for the sticker border
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);                          // set border color
        borderPaint.setStyle(Paint.Style.STROKE);           // set to STROKE
        borderPaint.setStrokeWidth(2);                              // set stroke width

        // Created here so onTouchEvent can use it from the first event; every constructor calls
        // init.
        gestureDetector = new MultiTouchDetector(new GestureListener());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw bitmap and border
        if (bitmap != null) {
            // posX and posY are the drawing offset inside the view; the sticker's place on screen
            // comes from the translation properties.
            canvas.drawBitmap(bitmap, posX, posY, bitmapPaint);
            if (borderVisible)
                canvas.drawRect(posX, posY, posX + bitmap.getWidth(), posY + bitmap.getHeight(), borderPaint);
        }
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    /**
     * Receives this view on every touch event, before any gesture handling, even when movable is
     * false.
     */
    public interface StickerListener {
        void onTouch(NewStickerView view);
    }

    public void setListener(StickerListener mListener) {
        this.mListener = mListener;
    }

    public StickerListener mListener;
    public MultiTouchDetector gestureDetector;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Listener and detector see every event, so pinch scale and rotation still work when
        // movable is false; GestureListener then only sets the translation to zero.
        if (mListener != null) {
            mListener.onTouch(this);
        }
        gestureDetector.onTouchEvent(this, event);


        if (!movable) return true;

        final int action = event.getAction();
        switch (action & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Records the finger position in the view's own coordinates and starts tracking
                // the first pointer.
                lastX = event.getX();
                lastY = event.getY();
                activePointerId = event.getPointerId(0);
                gestureCounter = 0;
                if (gestureDetector.isInProgress()) {
                    gestureCounter = 0;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (gestureDetector.isInProgress()) {
                    gestureCounter = 0;
                }

                if (gestureCounter == 0) {
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        final float x = event.getX(pointerIndex);
                        final float y = event.getY(pointerIndex);
                        // The drag is skipped while a two-finger gesture runs, because
                        // GestureListener moves the view then.
                        if (!gestureDetector.isInProgress()) {
                                // lastX and lastY are not updated here: the coordinates are local
                                // to the view, so once the view follows the finger, the touch is
                                // back at the same local spot. Example: touch at local (50,50),
                                // move to (60,55); the view shifts by the mapped (10,5), and the
                                // finger is again at local (50,50).
                                translateView(this, x - lastX, y - lastY);
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (gestureDetector.isInProgress()) {
                    gestureCounter = 0;
                }
                // -1 means no pointer is tracked; a later findPointerIndex then returns -1, and no
                // drag happens.
                activePointerId = -1;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Pulls the index of the lifting pointer out of the packed action value.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // If the tracked finger lifts, tracking moves to the other of the first two
                    // pointers, and the anchor is re-read there so the sticker does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture's events.
        return true;
    }

    public final void translateView(View view, float deltaX, float deltaY) {
        // map the delta through the view's transformation before applying it
        float[] mappedVec = {deltaX, deltaY};
        // The delta is in the view's scaled and rotated local coordinates; mapVectors applies the
        // view matrix without its translation, giving parent-space movement. Example: at scale 2,
        // a local delta of (10,0) moves the view by (20,0).
        view.getMatrix().mapVectors(mappedVec);
        view.setTranslationX(view.getTranslationX() + mappedVec[0]);
        view.setTranslationY(view.getTranslationY() + mappedVec[1]);
    }

    /**
     * posX and posY are the drawing offset set by setBitmap; lastX and lastY are the drag anchor
     * in local coordinates.
     */
    public float posX, posY;
    public float lastX, lastY;
    public int gestureCounter = 0;
    /**
     * Pointer id of the finger driving one-finger drags, or -1 when none.
     */
    public int activePointerId = -1;
    /**
     * Stored and returned as given; nothing in this view reads it.
     */
    public String keyValue;
    public boolean movable = true;

    public static boolean isMovable(NewStickerView view) {
        return view.movable;
    }

    /**
     * Turns two-finger detector updates into pivot, translation, scale and rotation changes, with
     * the scale kept between 0.2 and 3.
     */
    private class GestureListener extends MultiTouchDetector.Listener {
        public float minScaleFactor = 0.2f;
        public float maxScaleFactor = 3f;
        public boolean rotationEnabled = true;
        public boolean scaleEnabled = true;
        public Vector2D lastVector = new Vector2D();
        public float focusX, focusY;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // Focus and span vector are captured once per gesture; onScale compares against these
            // starting values, not against the previous event.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            lastVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            Log.e("detector", String.valueOf(detector.getCurrentSpan()));
            Log.e("detector", String.valueOf(detector.getCurrentSpanX()));
            Log.e("detector", String.valueOf(detector.getCurrentSpanY()));
            Log.e("detector", String.valueOf(detector.getFocusX()));
            Log.e("detector", String.valueOf(detector.getFocusY()));
            Log.e("detector", String.valueOf(detector.getScaleFactor()));

            GestureTransform gestureTransform = new GestureTransform();

            gestureTransform.scale = scaleEnabled ? detector.getScaleFactor() : 1f;
            // The rotation is the angle between the stored starting span vector and the current
            // one, as given by Vector2D.
            gestureTransform.rotation = rotationEnabled ? Vector2D.angleBetween(lastVector, detector.getCurrentSpanVector()) : 0;
            // When the sticker is not movable, the shift of the focus is ignored, so a pinch
            // scales and rotates it in place.
            gestureTransform.deltaX = isMovable(NewStickerView.this) ? detector.getFocusX() - focusX : 0;
            gestureTransform.deltaY = isMovable(NewStickerView.this) ? detector.getFocusY() - focusY : 0;
            // The pivot stays at the starting focus for the whole gesture.
            gestureTransform.pivotX = focusX;
            gestureTransform.pivotY = focusY;
            gestureTransform.minScale = minScaleFactor;
            gestureTransform.maxScale = maxScaleFactor;

            applyTransform(view, gestureTransform);

            return false;
        }

        private class GestureTransform {
            public float scale;
            public float rotation;
            public float deltaX;
            public float deltaY;
            public float pivotX;
            public float pivotY;
            public float minScale;
            public float maxScale;
        }

        public final void applyTransform(View view, GestureTransform transform) {
            // The pivot is set first so that the scale and rotation below turn around the gesture
            // focus.
            setPivot(view, transform.pivotX, transform.pivotY);

            translateView(view, transform.deltaX, transform.deltaY);

            // The scale multiplies the current one and is then clamped; e.g. 2.8 times 1.2 is
            // 3.36, stored as 3. X and Y share one value, so the aspect ratio holds.
            float scaleFactor = view.getScaleX() * transform.scale;
            scaleFactor = Math.max(transform.minScale, Math.min(transform.maxScale, scaleFactor));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            float rotation = view.getRotation() + transform.rotation;
            rotation = normalizeAngle(rotation);
            view.setRotation(rotation);
        }

        // moves the pivot while compensating the translation so the view stays in place
        public final void setPivot(View view, float pivotX, float pivotY) {
            // An unchanged pivot needs no compensation.
            if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
                return;
            }

            // Changing the pivot of a scaled or rotated view would move it, so the local origin is
            // mapped before and after, and the translation absorbs the difference. Example: at
            // scale 2 with pivot 0, moving the pivot to 100 maps the origin from 0 to -100, so the
            // translation grows by 100.
            float[] mappedPoint = new float[]{0, 0};
            view.getMatrix().mapPoints(mappedPoint);
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            float[] newMappedPoint = new float[]{0, 0};
            view.getMatrix().mapPoints(newMappedPoint);

            view.setTranslationX(view.getTranslationX() - (newMappedPoint[0] - mappedPoint[0]));
            view.setTranslationY(view.getTranslationY() - (newMappedPoint[1] - mappedPoint[1]));
        }

        /**
         * Wraps by one turn only: 190 becomes -170 and -200 becomes 160.
         */
        public final float normalizeAngle(float angle) {
            if (angle > 180.0f) {
                angle -= 360.0f;
            } else if (angle < -180.0f) {
                angle += 360.0f;
            }
            return angle;
        }
    }
}
