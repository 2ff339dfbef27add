package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

/**
 * Bokeh tab (tab 3): switches to bokeh mode; the download (save) button loads its list.
 */
public final class BokehTabListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public BokehTabListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // resetState clears every mode first, so only this tab's mode is set.
        BorderEffectActivity.accessResetState(activity);
        // Tab 3 is the bokeh tab. The list is not loaded here but when the save button is pressed.
        BorderEffectActivity.accessSelectTab(activity, 3);
        BorderEffectActivity.setBokehMode(activity, true);
    }
}
