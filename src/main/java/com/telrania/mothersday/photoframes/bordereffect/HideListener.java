/*
 * Click handler that closes the item list and swaps its controls back to the save button.
 */
package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

/**
 * Closes the item list; the save button comes back to open it again.
 */
public final class HideListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public HideListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BorderEffectActivity.accessHideView(activity, BorderEffectActivity.getRvFrame(activity));
        // Hide and delete only make sense while the list is open, so they go with it, and save
        // becomes the way back in.
        BorderEffectActivity.getHideIb(activity).setVisibility(View.GONE);
        BorderEffectActivity.getDeleteFrameIb(activity).setVisibility(View.GONE);
        BorderEffectActivity.getSaveIb(activity).setVisibility(View.VISIBLE);
    }
}
