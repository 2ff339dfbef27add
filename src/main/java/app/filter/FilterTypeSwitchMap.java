/*
 * Builds, once when the class is initialized, a table that turns a FilterTools.FilterType constant
 * into a small case number, so code that branches on a filter type can switch on
 * filterTypeCases[type.ordinal()] as a plain int. The static initializer first sizes the array
 * from the enum loaded at run time. It then writes case numbers 1 through 93, one per named
 * constant, each inside its own try. Nothing in this class writes the table after the initializer,
 * and the JVM finishes the initializer before any other class can read the field.
 */
package app.filter;

import com.telrania.mothersday.photoframes.filter.FilterTools;

/** Lookup table mapping each FilterType ordinal to its case index in switch statements. */
public class FilterTypeSwitchMap {
    /**
     * Indexed by FilterTools.FilterType ordinal. A nonzero entry is the case number that type's
     * switch branch uses; 0 means no case, so a switch over this table falls to its default
     * branch.
     */
    public static final int[] filterTypeCases;

    static {
        // The length comes from values() of the enum actually loaded, so the table has one slot
        // per constant, including any constant given no case below. Java fills a new int array
        // with zeros, which is what leaves unlisted or missing constants at 0. This line sits
        // outside every try, so a failure here would abort the whole initializer rather than one
        // entry.
        filterTypeCases = new int[FilterTools.FilterType.values().length];
        // NORMAL takes case 1, the lowest number, and 0 is never assigned anywhere in this block,
        // so 0 can keep meaning no case. ordinal() is the zero-based declaration position, so if
        // NORMAL is declared first, slot 0 receives 1.
        try {
            // Each assignment sits in its own try so that a constant absent from the FilterType
            // class loaded at run time throws NoSuchFieldError only for that entry. The catch
            // leaves that slot at 0 and the rest of the table is still filled in. One shared try
            // would leave every later entry at 0 after the first failure.
            filterTypeCases[FilterTools.FilterType.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // ACV_AIMEI through ACV_ZEEBRA fill the consecutive cases 2 to 25, the whole run of
        // constants with the ACV_ prefix.
        try {
            // Case numbers start at 1 and follow the order of these assignments, not the enum's
            // ordinals. For example, if ACV_AIMEI has ordinal 5, then filterTypeCases[5] is 2.
            // Reordering the enum constants is harmless, but renumbering these values means
            // changing every switch that reads this table.
            filterTypeCases[FilterTools.FilterType.ACV_AIMEI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Numbers rise in steps of exactly one, so each listed constant gets a distinct case;
        // giving two constants the same number would send both to one switch branch.
        try {
            filterTypeCases[FilterTools.FilterType.ACV_DANLAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_DANHUANG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_FUGU.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_GAOLENG.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_HUAIJIU.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_JIAOPIAN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_KEAI.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        // Each case number equals the assignment's position in this initializer: ACV_LOMO is the
        // tenth assignment, so its slot holds 10.
        try {
            filterTypeCases[FilterTools.FilterType.ACV_LOMO.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_MORENJIAQIANG.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_NUANXIN.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_QINGXIN.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_RIXI.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_WENNUAN.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        // The three ACV_CURVES constants take 16, 17 and 18 in listing order, so a lookup on
        // ACV_CURVES02 yields 17 wherever that constant is declared in the enum.
        try {
            filterTypeCases[FilterTools.FilterType.ACV_CURVES01.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_CURVES02.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_CURVES03.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_AQUA.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_ARROW.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_BERRY.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_GREEN.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_MIXED.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_YELLOW.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.ACV_ZEEBRA.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        // AV_BERRY is a separate constant from ACV_BERRY, which already holds 21; it takes 26,
        // directly after the ACV_ run ends at 25.
        try {
            filterTypeCases[FilterTools.FilterType.AV_BERRY.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        // From CONTRAST at 27 to FILTER_GROUP at 40 the cases again run without gaps; a switch
        // that names only some of these numbers sends the others to its default branch, just as it
        // does for a 0 slot.
        try {
            filterTypeCases[FilterTools.FilterType.CONTRAST.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.GAMMA.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.INVERT.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.PIXELATION.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.HUE.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BRIGHTNESS.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.GRAYSCALE.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.SEPIA.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.SHARPEN.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.SOBEL_EDGE_DETECTION.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.THREE_X_THREE_CONVOLUTION.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.EMBOSS.ordinal()] = 38;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.POSTERIZE.ordinal()] = 39;
        } catch (NoSuchFieldError e) {
        }
        // FILTER_GROUP is mapped like every other constant, here to 40; the table records only a
        // number per type and no relationship between types.
        try {
            filterTypeCases[FilterTools.FilterType.FILTER_GROUP.ordinal()] = 40;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.SATURATION.ordinal()] = 41;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.EXPOSURE.ordinal()] = 42;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.HIGHLIGHT_SHADOW.ordinal()] = 43;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.MONOCHROME.ordinal()] = 44;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.OPACITY.ordinal()] = 45;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.RGB.ordinal()] = 46;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.WHITE_BALANCE.ordinal()] = 47;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.VIGNETTE.ordinal()] = 48;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.TONE_CURVE.ordinal()] = 49;
        } catch (NoSuchFieldError e) {
        }
        // The BLEND_ constants occupy 50 through 73 in one unbroken run of 24 entries; inserting a
        // new assignment in the middle of this run would shift every later number and every switch
        // label that relies on them.
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_DIFFERENCE.ordinal()] = 50;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_SOURCE_OVER.ordinal()] = 51;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_COLOR_BURN.ordinal()] = 52;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_COLOR_DODGE.ordinal()] = 53;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_DARKEN.ordinal()] = 54;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_DISSOLVE.ordinal()] = 55;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_EXCLUSION.ordinal()] = 56;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_HARD_LIGHT.ordinal()] = 57;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_LIGHTEN.ordinal()] = 58;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_ADD.ordinal()] = 59;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_DIVIDE.ordinal()] = 60;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_MULTIPLY.ordinal()] = 61;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_OVERLAY.ordinal()] = 62;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_SCREEN.ordinal()] = 63;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_ALPHA.ordinal()] = 64;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_COLOR.ordinal()] = 65;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_HUE.ordinal()] = 66;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_SATURATION.ordinal()] = 67;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_LUMINOSITY.ordinal()] = 68;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_LINEAR_BURN.ordinal()] = 69;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_SOFT_LIGHT.ordinal()] = 70;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_SUBTRACT.ordinal()] = 71;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_CHROMA_KEY.ordinal()] = 72;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BLEND_NORMAL.ordinal()] = 73;
        } catch (NoSuchFieldError e) {
        }
        // GAUSSIAN_BLUR starts the last run, 74 to 93, directly after the blend cases. Because
        // every catch block is empty, a constant absent from the loaded enum is skipped without
        // any log entry.
        try {
            filterTypeCases[FilterTools.FilterType.GAUSSIAN_BLUR.ordinal()] = 74;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.CROSSHATCH.ordinal()] = 75;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.BOX_BLUR.ordinal()] = 76;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.CGA_COLORSPACE.ordinal()] = 77;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.DILATION.ordinal()] = 78;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.KUWAHARA.ordinal()] = 79;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.RGB_DILATION.ordinal()] = 80;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.SKETCH.ordinal()] = 81;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.TOON.ordinal()] = 82;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.SMOOTH_TOON.ordinal()] = 83;
        } catch (NoSuchFieldError e) {
        }
        // As a trace, if BULGE_DISTORTION has ordinal n, then filterTypeCases[n] reads 84, and a
        // switch over this table reaches that type's code only through a case 84 label.
        try {
            filterTypeCases[FilterTools.FilterType.BULGE_DISTORTION.ordinal()] = 84;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.GLASS_SPHERE.ordinal()] = 85;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.HAZE.ordinal()] = 86;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.LAPLACIAN.ordinal()] = 87;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.NON_MAXIMUM_SUPPRESSION.ordinal()] = 88;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.SPHERE_REFRACTION.ordinal()] = 89;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.SWIRL.ordinal()] = 90;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeCases[FilterTools.FilterType.WEAK_PIXEL_INCLUSION.ordinal()] = 91;
        } catch (NoSuchFieldError e) {
        }
        // FALSE_COLOR is second to last at 92. Every index here comes from ordinal() on the same
        // enum whose values() sized the array, so each index is below the array length.
        try {
            filterTypeCases[FilterTools.FilterType.FALSE_COLOR.ordinal()] = 92;
        } catch (NoSuchFieldError e) {
        }
        // This is the final assignment, and 93 distinct constants receive numbers, so at most 93
        // slots end up nonzero; in a longer enum every other slot stays 0.
        try {
            // COLOR_BALANCE holds the highest case number, 93. A new FilterType constant should
            // get 94 and a matching switch case. Until it does, its slot stays 0 and it takes the
            // default branch.
            filterTypeCases[FilterTools.FilterType.COLOR_BALANCE.ordinal()] = 93;
        } catch (NoSuchFieldError e) {
        }
    }
}
