/*
 * Keeps the placed stickers in one list whose order is the drawing order, with the last one on
 * top, plus one selected sticker whose border and corner icons are drawn last. On a down touch the
 * selected sticker's matrix is copied into downMatrix, and each later move rebuilds the matrix
 * from that copy, so a gesture's changes never pile up. A touch that begins on an icon sends all
 * its events to that icon's StickerIconEvent, which calls back into the public sticker methods
 * here. The listener is optional, and each callback is skipped while it is null.
 */
package com.telrania.mothersday.photoframes.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.sticker.StickerIcon;
import app.sticker.StickerInfo;

/**
 * Holds the placed text stickers and draws them over the picture. A touch on a sticker selects
 * it and drags it, a tap reports a click and two quick taps a double tap; the icons at the
 * selected sticker's corners run their events. Touches that miss every sticker clear the
 * selection and go on to the views underneath.
 */
public class TextStickerView extends View {

    public interface StickerListener {
        void onStickerAdded(StickerInfo sticker);

        void onStickerClicked(StickerInfo sticker);

        void onStickerSelected(StickerInfo sticker);

        void onStickerDeleted(StickerInfo sticker);

        void onStickerDoubleTapped(StickerInfo sticker);

        void onStickerDragFinished(StickerInfo sticker);

        void onStickerZoomFinished(StickerInfo sticker);

        void onStickerFlipped(StickerInfo sticker);

        void onStickerChanged();
    }

    /**
     * Index 0 is drawn first; the last entry is drawn on top and is the first one findSticker
     * finds.
     */
    private final List<StickerInfo> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Snapshot of the selected sticker's matrix taken at ACTION_DOWN; drags and zooms start over
     * from it on every move.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * At density 2 this is 28 px, so each icon is drawn in a 56 px square and is hit within 28 px
     * of its corner.
     */
    private final float iconRadius;
    private final int touchSlop;
    private StickerInfo currentSticker;
    private StickerListener listener;
    private boolean controlsHidden;
    private boolean selectionEnabled = true;

    private StickerIcon activeIcon;
    /**
     * dragging marks a touch that began on a sticker body. moved turns true once that touch has
     * passed the touch slop, and from then on the lift reports a drag end instead of a click.
     */
    private boolean dragging, moved;
    private float downX, downY;
    private PointF zoomCenter;
    /**
     * The sticker and lift time of the last single click, used to spot a second quick tap on the
     * same sticker.
     */
    private StickerInfo lastClicked;
    private long lastClickTime;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    /**
     * Places the sticker in the middle of the view and selects it.
     */
    public void addSticker(StickerInfo sticker) {
        // For example, in a 1080 by 1920 view a 400 by 200 sticker is translated to (340, 860).
        // setTranslate replaces any earlier transform the sticker had.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    public StickerInfo getCurrentSticker() {
        return currentSticker;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /**
     * Hides the selection border and the icons, as for saving the picture.
     */
    public void setControlsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    /**
     * With selection off the view takes no touches.
     */
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void removeCurrentSticker() {
        StickerInfo removed = currentSticker;
        // Only the selected sticker can be removed; with none selected nothing happens and no
        // callback runs.
        if (removed == null) {
            return;
        }
        stickers.remove(removed);
        currentSticker = null;
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
    }

    public void flipCurrentSticker(boolean horizontal) {
        if (currentSticker == null) {
            return;
        }
        currentSticker.flip(horizontal);
        invalidate();
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
    }

    /**
     * Scales and turns the current sticker about its centre, so that the point where the touch went
     * down follows the finger in distance and angle.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        // For example, the touch went down 100 px right of the centre and the finger is now 150 px
        // above it. The scale is then 1.5 and the angle change is minus 90 degrees, which turns
        // the sticker counter-clockwise on screen because the y axis points down.
        float oldDistance = (float) Math.hypot(downX - zoomCenter.x, downY - zoomCenter.y);
        float newDistance = (float) Math.hypot(event.getX() - zoomCenter.x, event.getY() - zoomCenter.y);
        double oldAngle = Math.atan2(downY - zoomCenter.y, downX - zoomCenter.x);
        double newAngle = Math.atan2(event.getY() - zoomCenter.y, event.getX() - zoomCenter.x);
        Matrix matrix = currentSticker.getMatrix();
        // Restarting from the snapshot makes the scale and angle totals since the down, not steps
        // since the last move.
        matrix.set(downMatrix);
        // A down exactly on the centre gives a zero distance, and then only the rotation is
        // applied.
        if (oldDistance > 0) {
            matrix.postScale(newDistance / oldDistance, newDistance / oldDistance, zoomCenter.x, zoomCenter.y);
        }
        matrix.postRotate((float) Math.toDegrees(newAngle - oldAngle), zoomCenter.x, zoomCenter.y);
        invalidate();
        if (listener != null) {
            listener.onStickerChanged();
        }
    }

    public void finishZoom() {
        if (currentSticker != null && listener != null) {
            listener.onStickerZoomFinished(currentSticker);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerInfo sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null && !controlsHidden) {
            // The corner pairs are c[0],c[1] left-top, c[2],c[3] right-top, c[4],c[5] left-bottom
            // and c[6],c[7] right-bottom. The border runs left-top, right-top, right-bottom,
            // left-bottom.
            float[] c = currentSticker.getCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            for (StickerIcon icon : icons) {
                // An icon's position picks its corner pair; position 3, for example, reads c[6]
                // and c[7].
                icon.draw(canvas, c[icon.position * 2], c[icon.position * 2 + 1], iconRadius);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on the down means this view gets none of the rest of the touch.
                if (!selectionEnabled) {
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // Icons are tried before sticker bodies, so an icon wins over any sticker lying
                // under it.
                activeIcon = findIcon(downX, downY);
                if (activeIcon != null) {
                    // findIcon returns an icon only while a sticker is selected, so currentSticker
                    // is set here. The centre taken now stays fixed for the whole gesture.
                    downMatrix.set(currentSticker.getMatrix());
                    zoomCenter = currentSticker.getCenter();
                    activeIcon.event.onEvent(this, event);
                    return true;
                }
                StickerInfo touched = findSticker(downX, downY);
                if (touched == null) {
                    if (currentSticker != null) {
                        currentSticker = null;
                        invalidate();
                    }
                    // A touch on an empty spot clears the selection and is left to the views
                    // below.
                    return false;
                }
                // The touched sticker comes to the top.
                stickers.remove(touched);
                stickers.add(touched);
                currentSticker = touched;
                downMatrix.set(touched.getMatrix());
                dragging = true;
                invalidate();
                if (listener != null) {
                    listener.onStickerSelected(touched);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (activeIcon != null) {
                    activeIcon.event.onEvent(this, event);
                } else if (dragging && currentSticker != null) {
                    float dx = event.getX() - downX, dy = event.getY() - downY;
                    // Until the finger passes the touch slop the sticker stays put, so a 5 px
                    // wobble against a 16 px slop still ends as a tap.
                    if (!moved && Math.hypot(dx, dy) < touchSlop) {
                        return true;
                    }
                    moved = true;
                    // The offset is always measured from the down point and applied to the
                    // snapshot, so the sticker follows the finger without drift.
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(dx, dy);
                    invalidate();
                    if (listener != null) {
                        listener.onStickerChanged();
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (activeIcon != null) {
                    activeIcon.event.onEvent(this, event);
                } else if (dragging && currentSticker != null && listener != null) {
                    // A lift after a move is a drag end. If the same sticker was clicked before
                    // and this touch went down within the double-tap timeout of that click's lift,
                    // it is a double tap. Otherwise it is a click that starts a new pairing.
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else if (currentSticker == lastClicked
                            && event.getDownTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        // Clearing the pair makes a third quick tap count as a fresh click.
                        lastClicked = null;
                        listener.onStickerDoubleTapped(currentSticker);
                    } else {
                        lastClicked = currentSticker;
                        lastClickTime = event.getEventTime();
                        listener.onStickerClicked(currentSticker);
                    }
                }
                // Both flags are reset on every lift, whether or not anything was reported.
                activeIcon = null;
                dragging = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch ends with no listener callback and no call to the icon's
                // event.
                activeIcon = null;
                dragging = false;
                return true;

            default:
                // Other actions, such as extra pointers going down or up, are taken so the rest of
                // the touch keeps arriving.
                return true;
        }
    }

    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null || controlsHidden) {
            return null;
        }
        float[] c = currentSticker.getCorners();
        for (StickerIcon icon : icons) {
            // Icons without an event are skipped, and where two hit circles overlap, the earlier
            // icon in the list wins.
            if (icon.event != null && Math.hypot(x - c[icon.position * 2], y - c[icon.position * 2 + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    // The topmost sticker under the point, or null.
    private StickerInfo findSticker(float x, float y) {
        // Walks from the end of the list, which is the top of the drawing.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }
}
