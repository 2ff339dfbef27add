/*
 * Maps the brush-size seek bar's progress onto the activity's brushSize and refreshes the brush
 * radius on every change.
 */
package app.erase.listener;

import android.widget.SeekBar;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EraseCropActivity activity;

    public BrushSizeSeekListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The 20 offset sets the smallest brush: progress 0 gives 20, and progress 30 gives 50.
        activity.brushSize = progress + 20.0F;
        activity.updateBrushRadius();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

}
