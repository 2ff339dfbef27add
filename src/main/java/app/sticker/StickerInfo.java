package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A sticker placed on a TextStickerView: content of getWidth() x getHeight() drawn through its
 * matrix. Flips mirror the content about its middle, so the corners keep their places.
 */
public abstract class StickerInfo {
    public final Matrix matrix = new Matrix();
    public boolean flippedHorizontally;
    public boolean flippedVertically;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Applied after the matrix, in the content's own coordinates, so corners, centre and
        // contains need no flip handling.
        canvas.scale(flippedHorizontally ? -1f : 1f, flippedVertically ? -1f : 1f, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void flip(boolean horizontal) {
        if (horizontal) {
            flippedHorizontally = !flippedHorizontally;
        } else {
            flippedVertically = !flippedVertically;
        }
    }

    /**
     * Corners in view coordinates, as x,y pairs: left-top, right-top, left-bottom, right-bottom
     * (the StickerIcon positions 0 to 3).
     */
    public float[] getCorners() {
        // Order matters: pairs 0 to 3 match the StickerIcon positions. mapPoints overwrites the
        // array in place.
        float[] corners = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    public PointF getCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    /**
     * Whether the view point (x, y) falls inside the sticker's own bounds.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero cannot be inverted; such a sticker is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
