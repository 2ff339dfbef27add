package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

/**
 * Opens the current mode's item list again (through the list interstitial when one is ready).
 */
public final class SaveListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public SaveListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity decides between the list interstitial and loading the list directly.
        BorderEffectActivity.accessOnSaveRequested(activity);
    }
}
