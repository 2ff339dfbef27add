/*
 * Click handler holding one activity; each click asks it to show its blend seek layout.
 */
package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

/**
 * Opens the blend bar.
 */
public final class BlendListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public BlendListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The layout is fetched on every click, not cached here.
        BorderEffectActivity.accessShowView(activity, BorderEffectActivity.getBlendSeekLayout(activity));
    }
}
