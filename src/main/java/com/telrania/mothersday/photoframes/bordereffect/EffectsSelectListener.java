package com.telrania.mothersday.photoframes.bordereffect;

import android.graphics.Bitmap;

import com.telrania.mothersday.photoframes.filter.FilterTools;

import app.effects.EffectsAdapter;
import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Row 0 ("None") shows the photo as loaded; row n shows it through filterTypes[n - 1].
 */
public final class EffectsSelectListener implements EffectsAdapter.ItemSelectionListener {
    public final BorderEffectActivity activity;

    public EffectsSelectListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        final Bitmap original = BorderEffectActivity.getBitmap(activity);

        if (position == 0) {
            // The stored original is shown as it is, which undoes any earlier filter.
            BorderEffectActivity.getBottomImageView(activity).setImageBitmap(original);
        } else {
            // filterTypes is one behind the rows because row 0 is None: row 3 uses filterTypes[2].
            final FilterTools.FilterType type = BorderEffectActivity.getFilterTypes(activity)[position - 1];
            final GPUImage gpuImage = BorderEffectActivity.getGpuImage(activity);
            // A new filter is built on every tap, so tone-curve types read their asset file each
            // time.
            gpuImage.setFilter(FilterTools.createFilterForType(activity, type));
            // Each filter starts from the original photo, so effects do not stack.
            BorderEffectActivity.getBottomImageView(activity).setImageBitmap(gpuImage.getBitmapWithFilterApplied(original));
        }
    }
}
