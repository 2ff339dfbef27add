/*
 * Maps the seek bar's progress onto image transparency. If the activity has an overlay view, the
 * overlay bitmap's alpha changes; otherwise the frame view's image alpha changes.
 */
package app.edit;

import android.widget.SeekBar;

import com.telrania.mothersday.photoframes.edit.EditActivity;

public class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public AlphaSeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (EditActivity.getOverlayView(this.activity) != null) {
            // Progress is passed unscaled, so the bar's range must match the range these alpha
            // setters accept.
            EditActivity.getOverlayView(this.activity).setBitmapAlpha(progress);
        } else {
            EditActivity.getFrameView(this.activity).setImageAlpha(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
