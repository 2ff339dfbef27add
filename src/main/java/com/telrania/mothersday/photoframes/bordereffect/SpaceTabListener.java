package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

/**
 * Space tab (tab 4): switches to lighting mode; the download (save) button loads its list.
 */
public final class SpaceTabListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public SpaceTabListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // resetState clears every mode first, so only this tab's mode is set.
        BorderEffectActivity.accessResetState(activity);
        // Tab 4 is the space tab and works in lighting mode.
        BorderEffectActivity.accessSelectTab(activity, 4);
        BorderEffectActivity.setLightingMode(activity, true);
    }
}
