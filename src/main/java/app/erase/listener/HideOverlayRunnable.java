package app.erase.listener;

public class HideOverlayRunnable implements Runnable {

    public final ApplyEraseRunnable runner;

    public HideOverlayRunnable(ApplyEraseRunnable eraseRunnable) {
        runner = eraseRunnable;
    }

    @Override
    public void run() {
        // hide the progress bar and make the window touchable again
        runner.activity.progressBar.setVisibility(4);
        runner.activity.thresholdSeekBar.setEnabled(true);
        // Value 16 is cleared from the window flags.
        runner.activity.getWindow().clearFlags(16);
    }
}
