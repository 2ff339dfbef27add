package app.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A control drawn at one corner of the current sticker. Positions: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom.
 */
public class StickerIcon {
    public final Drawable drawable;
    public final int position;
    public StickerIconEvent event;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    /**
     * A null event leaves the icon drawn but untouchable; findIcon skips it.
     */
    public void setEvent(StickerIconEvent event) {
        this.event = event;
    }

    public void draw(Canvas canvas, float x, float y, float radius) {
        // A square 2 * radius wide, centred on (x, y). Example: x 100, y 50, radius 14 gives 86,
        // 36, 114, 64.
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
