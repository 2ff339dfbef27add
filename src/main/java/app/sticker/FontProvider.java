/*
 * Supplies four fixed font names and turns a name into a Typeface loaded from the app's assets.
 */
package app.sticker;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.List;

/**
 * The text-sticker fonts: each name is the asset "<name>.ttf".
 */
public class FontProvider {
    /**
     * Every caller gets this same list, and Arrays.asList makes it fixed-size.
     */
    private static final List<String> FONT_NAMES = Arrays.asList("DejaVuSans", "DejaVuSerif", "DejaVuSansMono", "DejaVuSansCondensed");

    private final Resources resources;

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    public List<String> getFontNames() {
        return FONT_NAMES;
    }

    /**
     * A new Typeface is created on each call.
     */
    public Typeface getTypeface(String name) {
        return Typeface.createFromAsset(resources.getAssets(), name + ".ttf");
    }
}
