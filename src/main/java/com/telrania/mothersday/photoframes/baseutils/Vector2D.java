package com.telrania.mothersday.photoframes.baseutils;

import android.graphics.PointF;

public class Vector2D extends PointF {

    // Angle in degrees from one vector to the other; both vectors are normalized in place.
    public static float angleBetween(Vector2D from, Vector2D to) {
        // Normalizing does not change atan2 results, but it mutates the caller's vectors; a
        // zero-length vector becomes NaN here.
        from.normalize();
        to.normalize();
        return (float) (180 / Math.PI * (Math.atan2(to.y, to.x) -
                Math.atan2(from.y, from.x)));
    }

    /**
     * Divides by the length, so a zero vector yields NaN components.
     */
    public void normalize() {
        float originalLength =
                (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
        this.x /= originalLength;
        this.y /= originalLength;
    }
}
