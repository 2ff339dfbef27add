/*
 * Ends the busy state set up around a flood erase. It hides the progress bar, re-enables the
 * tolerance seek bar and lets the window take touches again, reaching the activity through the
 * stored ApplyEraseRunnable.
 */
package app.erase.listener;

import android.view.View;
import android.view.WindowManager;

public class HideOverlayRunnable implements Runnable {

    public final ApplyEraseRunnable runner;

    public HideOverlayRunnable(ApplyEraseRunnable eraseRunnable) {
        runner = eraseRunnable;
    }

    @Override
    public void run() {
        // hide the progress bar and make the window touchable again
        runner.activity.progressBar.setVisibility(View.INVISIBLE);
        runner.activity.thresholdSeekBar.setEnabled(true);
        // Clearing FLAG_NOT_TOUCHABLE lets the window receive touch events again.
        runner.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
