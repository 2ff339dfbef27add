package app.filter;

/** Lookup table mapping each BorderItem ordinal to its case index in switch statements. */
public class FilterTypeSwitchMap {
    /**
     * Indexed by BorderModel.BorderItem ordinal. A nonzero entry is the case number that item's
     * switch branch uses; 0 means no case, so a switch over this table falls to its default
     * branch.
     */
    public static final int[] borderItemOrdinals;

    static {
        // Sized from values().length at class-initialization time, so every constant present at
        // run time has a slot. A constant with no assignment below keeps the default 0 instead of
        // causing an ArrayIndexOutOfBoundsException.
        borderItemOrdinals = new int[BorderModel.BorderItem.values().length];
        try {
            // Each assignment sits in its own try so that a constant absent from the BorderItem
            // class loaded at run time throws NoSuchFieldError only for that entry. The catch
            // leaves that slot at 0 and the rest of the table is still filled in. One shared try
            // would leave every later entry at 0 after the first failure.
            borderItemOrdinals[BorderModel.BorderItem.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Case numbers start at 1 and follow the order of these assignments, not the enum's
            // ordinals. For example, if ACV_AIMEI has ordinal 5, then borderItemOrdinals[5] is 2.
            // Reordering the enum constants is harmless, but renumbering these values means
            // changing every switch that reads this table.
            borderItemOrdinals[BorderModel.BorderItem.ACV_AIMEI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_DANLAN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_DANHUANG.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_FUGU.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_GAOLENG.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_HUAIJIU.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_JIAOPIAN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_KEAI.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_LOMO.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_MORENJIAQIANG.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_NUANXIN.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_QINGXIN.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_RIXI.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_WENNUAN.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The three CURVES items get consecutive cases 16, 17 and 18 in the order listed. Each
            // constant needs its own distinct number, because two items sharing a value would run
            // the same switch branch.
            borderItemOrdinals[BorderModel.BorderItem.ACV_CURVES01.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_CURVES02.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_CURVES03.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_AQUA.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_ARROW.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_BERRY.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_GREEN.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_MIXED.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_YELLOW.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.ACV_ZEEBRA.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.AV_BERRY.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.CONTRAST.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.GAMMA.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.INVERT.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.PIXELATION.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.HUE.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BRIGHTNESS.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.GRAYSCALE.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.SEPIA.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.SHARPEN.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.SOBEL_EDGE_DETECTION.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.THREE_X_THREE_CONVOLUTION.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.EMBOSS.ordinal()] = 38;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.POSTERIZE.ordinal()] = 39;
        } catch (NoSuchFieldError e) {
        }
        try {
            // FILTER_GROUP gets an ordinary case number (40) like any single filter. Any special
            // handling it needs must happen in the switch that reads this table.
            borderItemOrdinals[BorderModel.BorderItem.FILTER_GROUP.ordinal()] = 40;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.SATURATION.ordinal()] = 41;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.EXPOSURE.ordinal()] = 42;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.HIGHLIGHT_SHADOW.ordinal()] = 43;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.MONOCHROME.ordinal()] = 44;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.OPACITY.ordinal()] = 45;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.RGB.ordinal()] = 46;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.WHITE_BALANCE.ordinal()] = 47;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.VIGNETTE.ordinal()] = 48;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.TONE_CURVE.ordinal()] = 49;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The BLEND_ entries take the consecutive cases 50 to 73. Inserting a new item in this
            // range shifts the number of every entry after it unless the new item is given the
            // next unused number.
            borderItemOrdinals[BorderModel.BorderItem.BLEND_DIFFERENCE.ordinal()] = 50;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_SOURCE_OVER.ordinal()] = 51;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_COLOR_BURN.ordinal()] = 52;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_COLOR_DODGE.ordinal()] = 53;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_DARKEN.ordinal()] = 54;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_DISSOLVE.ordinal()] = 55;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_EXCLUSION.ordinal()] = 56;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_HARD_LIGHT.ordinal()] = 57;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_LIGHTEN.ordinal()] = 58;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_ADD.ordinal()] = 59;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_DIVIDE.ordinal()] = 60;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_MULTIPLY.ordinal()] = 61;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_OVERLAY.ordinal()] = 62;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_SCREEN.ordinal()] = 63;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_ALPHA.ordinal()] = 64;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_COLOR.ordinal()] = 65;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_HUE.ordinal()] = 66;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_SATURATION.ordinal()] = 67;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_LUMINOSITY.ordinal()] = 68;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_LINEAR_BURN.ordinal()] = 69;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_SOFT_LIGHT.ordinal()] = 70;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_SUBTRACT.ordinal()] = 71;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_CHROMA_KEY.ordinal()] = 72;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BLEND_NORMAL.ordinal()] = 73;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.GAUSSIAN_BLUR.ordinal()] = 74;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.CROSSHATCH.ordinal()] = 75;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BOX_BLUR.ordinal()] = 76;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.CGA_COLORSPACE.ordinal()] = 77;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.DILATION.ordinal()] = 78;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.KUWAHARA.ordinal()] = 79;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.RGB_DILATION.ordinal()] = 80;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.SKETCH.ordinal()] = 81;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.TOON.ordinal()] = 82;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.SMOOTH_TOON.ordinal()] = 83;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.BULGE_DISTORTION.ordinal()] = 84;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.GLASS_SPHERE.ordinal()] = 85;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.HAZE.ordinal()] = 86;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.LAPLACIAN.ordinal()] = 87;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.NON_MAXIMUM_SUPPRESSION.ordinal()] = 88;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.SPHERE_REFRACTION.ordinal()] = 89;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.SWIRL.ordinal()] = 90;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.WEAK_PIXEL_INCLUSION.ordinal()] = 91;
        } catch (NoSuchFieldError e) {
        }
        try {
            borderItemOrdinals[BorderModel.BorderItem.FALSE_COLOR.ordinal()] = 92;
        } catch (NoSuchFieldError e) {
        }
        try {
            // COLOR_BALANCE holds the highest case number, 93. A new BorderItem constant should
            // get 94 and a matching switch case. Until it does, its slot stays 0 and it takes the
            // default branch.
            borderItemOrdinals[BorderModel.BorderItem.COLOR_BALANCE.ordinal()] = 93;
        } catch (NoSuchFieldError e) {
        }
    }
}
