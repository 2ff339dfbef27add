/*
 * Two fixed lookup tables of drawable resource ids that other screens read by position. Nothing
 * here loads the drawables or checks an index.
 */
package app.filter;

import com.telrania.mothersday.photoframes.R;

/**
 * Drawable tables: the frames, in the order of EditActivity.frameBounds rows, and the effect
 * icons, in the order of EffectsAdapter.effectNames.
 */
public final class EffectIcons {

    /**
     * Thirty frames, from frame_01 at index 0 to frame_30 at index 29. The suffix is always one
     * more than the index, and a valid frame index runs from 0 to 29.
     */
    public static final int[] ids = {
            R.drawable.frame_01, R.drawable.frame_02, R.drawable.frame_03, R.drawable.frame_04, R.drawable.frame_05,
            R.drawable.frame_06, R.drawable.frame_07, R.drawable.frame_08, R.drawable.frame_09, R.drawable.frame_10,
            R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15,
            R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19, R.drawable.frame_20,
            R.drawable.frame_21, R.drawable.frame_22, R.drawable.frame_23, R.drawable.frame_24, R.drawable.frame_25,
            R.drawable.frame_26, R.drawable.frame_27, R.drawable.frame_28, R.drawable.frame_29, R.drawable.frame_30};

    /**
     * Twenty-five effect icons, from effect_00 at index 0 to effect_24 at index 24. Here the
     * suffix equals the index, unlike the frame table.
     */
    public static final int[] iconResIds = {
            R.drawable.effect_00, R.drawable.effect_01, R.drawable.effect_02, R.drawable.effect_03, R.drawable.effect_04,
            R.drawable.effect_05, R.drawable.effect_06, R.drawable.effect_07, R.drawable.effect_08, R.drawable.effect_09,
            R.drawable.effect_10, R.drawable.effect_11, R.drawable.effect_12, R.drawable.effect_13, R.drawable.effect_14,
            R.drawable.effect_15, R.drawable.effect_16, R.drawable.effect_17, R.drawable.effect_18, R.drawable.effect_19,
            R.drawable.effect_20, R.drawable.effect_21, R.drawable.effect_22, R.drawable.effect_23, R.drawable.effect_24};
}
