/*
 * Turns a FilterType into a GPUImage filter. createFilterForType looks up a case number for the
 * type's ordinal in FilterTypeSwitchMap.filterTypeCases. Case 1 gives a pass-through filter, cases
 * 2 to 25 each name a curve asset and go through createToneCurve, and any other case throws. The
 * switch has 25 cases, so at most 25 different filters come out, whatever the table maps.
 */
package com.telrania.mothersday.photoframes.filter;

import android.content.Context;

import java.io.IOException;

import app.filter.FilterTypeSwitchMap;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Makes the GPUImage filter for a FilterType. The ACV types are tone curves read from the
 * Photoshop curve file "name.acv" in assets. Building a filter needs no GL; it runs only when
 * GPUImage draws.
 */
public final class FilterTools {

    /**
     * Ordinals index the case table, so adding, removing or reordering constants changes which
     * case each type reaches unless the table changes with them.
     */
    public enum FilterType {
        NORMAL, ACV_AIMEI, ACV_DANLAN, ACV_DANHUANG,
        ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN,
        ACV_KEAI, ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN,
        ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN, ACV_CURVES01,
        ACV_CURVES02, ACV_CURVES03, ACV_AQUA, ACV_ARROW,
        ACV_BERRY, ACV_GREEN, ACV_MIXED, ACV_YELLOW,
        ACV_ZEEBRA, AV_BERRY, CONTRAST, GAMMA,
        INVERT, PIXELATION, HUE, BRIGHTNESS,
        GRAYSCALE, SEPIA, SHARPEN, SOBEL_EDGE_DETECTION,
        THREE_X_THREE_CONVOLUTION, EMBOSS, POSTERIZE, FILTER_GROUP,
        SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME,
        OPACITY, RGB, WHITE_BALANCE, VIGNETTE,
        TONE_CURVE, BLEND_DIFFERENCE, BLEND_SOURCE_OVER, BLEND_COLOR_BURN,
        BLEND_COLOR_DODGE, BLEND_DARKEN, BLEND_DISSOLVE, BLEND_EXCLUSION,
        BLEND_HARD_LIGHT, BLEND_LIGHTEN, BLEND_ADD, BLEND_DIVIDE,
        BLEND_MULTIPLY, BLEND_OVERLAY, BLEND_SCREEN, BLEND_ALPHA,
        BLEND_COLOR, BLEND_HUE, BLEND_SATURATION, BLEND_LUMINOSITY,
        BLEND_LINEAR_BURN, BLEND_SOFT_LIGHT, BLEND_SUBTRACT, BLEND_CHROMA_KEY,
        BLEND_NORMAL, GAUSSIAN_BLUR, CROSSHATCH, BOX_BLUR,
        CGA_COLORSPACE, DILATION, KUWAHARA, RGB_DILATION,
        SKETCH, TOON, SMOOTH_TOON, BULGE_DISTORTION,
        GLASS_SPHERE, HAZE, LAPLACIAN, NON_MAXIMUM_SUPPRESSION,
        SPHERE_REFRACTION, SWIRL, WEAK_PIXEL_INCLUSION, FALSE_COLOR,
        COLOR_BALANCE
    }

    /**
     * Picks the filter through the case numbers of FilterTypeSwitchMap. Types without a case here
     * have no filter in this app and are refused.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        // A type whose ordinal is past the end of filterTypeCases throws
        // ArrayIndexOutOfBoundsException here, before the switch runs.
        switch (FilterTypeSwitchMap.filterTypeCases[type.ordinal()]) {
            case 1:
                // The base GPUImageFilter draws the image unchanged, so this case gives the plain
                // photo.
                return new GPUImageFilter();
            case 2:
                // Curve cases pass only the asset's base name; for case 2, createToneCurve opens
                // aimei.acv.
                return createToneCurve(context, "aimei");
            case 3:
                return createToneCurve(context, "danlan");
            case 4:
                return createToneCurve(context, "danhuang");
            case 5:
                return createToneCurve(context, "fugu");
            case 6:
                return createToneCurve(context, "gaoleng");
            case 7:
                return createToneCurve(context, "huaijiu");
            case 8:
                return createToneCurve(context, "jiaopian");
            case 9:
                return createToneCurve(context, "keai");
            case 10:
                return createToneCurve(context, "lomo");
            case 11:
                return createToneCurve(context, "morenjiaqiang");
            case 12:
                return createToneCurve(context, "nuanxin");
            case 13:
                return createToneCurve(context, "qingxin");
            case 14:
                return createToneCurve(context, "rixi");
            case 15:
                return createToneCurve(context, "wennuan");
            case 16:
                return createToneCurve(context, "curves01");
            case 17:
                return createToneCurve(context, "curves02");
            case 18:
                return createToneCurve(context, "curves03");
            case 19:
                return createToneCurve(context, "aqua");
            case 20:
                return createToneCurve(context, "arrow");
            case 21:
                return createToneCurve(context, "berry");
            case 22:
                return createToneCurve(context, "green");
            case 23:
                return createToneCurve(context, "mixed");
            case 24:
                return createToneCurve(context, "yellow");
            case 25:
                return createToneCurve(context, "zeebra");
            // Any case number outside 1 to 25 lands here, including one the table gives to a type
            // with no filter.
            default:
                // The message names the enum constant, since an enum's toString gives its name.
                throw new IllegalArgumentException("No filter for type " + type);
        }
    }

    /**
     * A missing curve file is printed and leaves the filter's default straight curves, so the
     * image shows unchanged.
     */
    public static GPUImageToneCurveFilter createToneCurve(final Context context, final String name) {
        // A new filter is built on every call, so no two callers share curve state.
        final GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        // AssetManager.open throws IOException when name.acv is not in assets.
        try {
            // The filter reads the stream to its end and closes it.
            filter.setFromCurveFileInputStream(context.getAssets().open(name + ".acv"));
        } catch (final IOException e) {
            // The failure is only printed; callers cannot tell a missing curve from a loaded one.
            e.printStackTrace();
        }
        // The filter is returned whether or not the curve loaded, so this method never returns
        // null.
        return filter;
    }
}
