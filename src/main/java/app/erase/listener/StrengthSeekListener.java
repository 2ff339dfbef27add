/*
 * Copies the strength seek bar's progress into the activity's brushOffset and refreshes the brush
 * offset on every change.
 */
package app.erase.listener;

import android.widget.SeekBar;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class StrengthSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EraseCropActivity activity;

    public StrengthSeekListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is used unchanged, so the leftmost position gives an offset of 0.
        activity.brushOffset = progress;
        activity.updateBrushOffset();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

}
