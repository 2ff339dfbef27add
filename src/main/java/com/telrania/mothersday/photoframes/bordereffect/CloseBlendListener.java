/*
 * Click handler that asks the held activity to hide its blend seek layout; BlendListener shows
 * that layout.
 */
package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

/**
 * Closes the blend bar.
 */
public final class CloseBlendListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public CloseBlendListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the bar is hidden; the blend button and the alpha already set stay as they are.
        BorderEffectActivity.accessHideView(activity, BorderEffectActivity.getBlendSeekLayout(activity));
    }
}
