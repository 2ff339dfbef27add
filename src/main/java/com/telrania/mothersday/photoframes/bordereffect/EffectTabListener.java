/*
 * Click handler for tab 1 that resets the screen's state, marks the tab and shows the effect
 * layout.
 */
package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

/**
 * Effects tab: closes the lists and shows the effect row.
 */
public final class EffectTabListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public EffectTabListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BorderEffectActivity.accessResetState(activity);
        BorderEffectActivity.accessSelectTab(activity, 1);
        // Unlike the border, bokeh and space tabs, no mode flag is set here; only the effect row
        // appears.
        BorderEffectActivity.accessShowView(activity, BorderEffectActivity.getEffectLayout(activity));
    }
}
