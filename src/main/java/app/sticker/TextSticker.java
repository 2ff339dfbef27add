package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker: the text laid out by a StaticLayout over a background drawable that is
 * stretched to the text's size plus a padding; a text wider than the screen wraps onto more
 * lines. Paint changes (colour, alpha, shadow) show at the next draw; changes of size, typeface,
 * bold, italic or text need a layout rebuild, which keeps the sticker's centre in place.
 */
public class TextSticker extends StickerInfo {
    // The size bar starts at 100, which the size listener turns into 83.
    private static final int DEFAULT_SIZE = 83;
    /**
     * The skew is negative so the tops of the glyphs lean right.
     */
    private static final float ITALIC_SKEW = -0.25f;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private final int maxWidth;
    private Drawable drawable;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private String text = "";
    private int width, height;
    // 0 to 255, as the opacity bar runs.
    private float alpha = 255f;
    private int intensity;

    public TextSticker(Context context) {
        // 8 dp. Example: at density 2 the padding is 16 px, and on a 1080 px screen maxWidth is
        // 1048.
        padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        maxWidth = context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
        // In pixels, not sp.
        textPaint.setTextSize(DEFAULT_SIZE);
        rebuildLayout();
    }

    /**
     * The old layout keeps showing until rebuildLayout or refresh runs; null becomes an empty
     * text.
     */
    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Lays the text out again and resizes the sticker to it, keeping its centre where it was.
     */
    public void rebuildLayout() {
        float textWidth = 0;
        // The sticker is as wide as its widest line.
        for (String line : text.split("\n", -1)) {
            textWidth = Math.max(textWidth, Layout.getDesiredWidth(line, textPaint));
        }
        // Clamped to 1..maxWidth: empty text measures 0 and a StaticLayout needs a positive width;
        // wider text wraps.
        layout = new StaticLayout(text, textPaint, Math.max(1, Math.min(maxWidth, (int) Math.ceil(textWidth))), alignment, 1f, 0f, false);
        int oldWidth = width, oldHeight = height;
        width = layout.getWidth() + 2 * padding;
        height = layout.getHeight() + 2 * padding;
        // The first build, from the constructor, has no earlier size to keep centred.
        if (oldWidth > 0 && oldHeight > 0) {
            // Shifts by half the size change, in the sticker's own coordinates so rotation and
            // scale are respected. Example: growing from 200 to 240 wide moves the origin by -20.
            matrix.preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
        }
    }

    public void refresh() {
        rebuildLayout();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            // The background's alpha follows the opacity bar at every draw.
            drawable.setAlpha((int) alpha);
            drawable.draw(canvas);
        }
        canvas.save();
        canvas.translate(padding, padding);
        layout.draw(canvas);
        canvas.restore();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        // setColor also replaces the paint's alpha with the colour's, so the bar's alpha is
        // applied again after it.
        textPaint.setAlpha((int) alpha);
    }

    public void setTypeface(Typeface typeface) {
        // Typeface changes the measured width, so a rebuildLayout or refresh must follow.
        textPaint.setTypeface(typeface);
    }

    /**
     * Bold, italic and underline each switch on and off with every call.
     */
    public void setBold() {
        textPaint.setFakeBoldText(!textPaint.isFakeBoldText());
        rebuildLayout();
    }

    public void setItalic() {
        // Any non-zero skew counts as italic, so the next call clears it.
        textPaint.setTextSkewX(textPaint.getTextSkewX() == 0 ? ITALIC_SKEW : 0);
        rebuildLayout();
    }

    public void setUnderline() {
        // Underline does not change the measured width, so no rebuild is needed.
        textPaint.setUnderlineText(!textPaint.isUnderlineText());
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        textPaint.setAlpha((int) alpha);
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * The text size in pixels.
     */
    public void setSize(int size) {
        textPaint.setTextSize(size);
        rebuildLayout();
    }

    /**
     * The shadow: its blur radius in pixels, 0 for none.
     */
    public void setIntensity(int intensity) {
        this.intensity = intensity;
        if (intensity > 0) {
            // Zero offsets make the shadow an even glow around the glyphs.
            textPaint.setShadowLayer(intensity, 0, 0, Color.BLACK);
        } else {
            textPaint.clearShadowLayer();
        }
    }

    public int getIntensity() {
        return intensity;
    }
}
