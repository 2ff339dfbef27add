package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

/**
 * Border tab (tab 2): switches to border mode; the download (save) button loads its list.
 */
public final class BorderTabListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public BorderTabListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // resetState clears every mode first, so only this tab's mode is set.
        BorderEffectActivity.accessResetState(activity);
        // Tab 2 is the border tab. The list is loaded later through the save button.
        BorderEffectActivity.accessSelectTab(activity, 2);
        BorderEffectActivity.setBorderMode(activity, true);
    }
}
