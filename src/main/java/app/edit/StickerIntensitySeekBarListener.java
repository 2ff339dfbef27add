/*
 * Sets the shadow intensity of the selected sticker from the seek bar, but only when it is a text
 * sticker. The view is then invalidated so that the change is drawn.
 */
package app.edit;

import android.widget.SeekBar;

import com.telrania.mothersday.photoframes.edit.EditActivity;

import app.sticker.TextSticker;

public class StickerIntensitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public StickerIntensitySeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer division drops the remainder: progress 17 sets intensity 2, and any progress
        // below 8 sets 0.
        if (EditActivity.getStickerView(this.activity).getCurrentSticker() instanceof TextSticker) {
            // the bar runs at eight times the sticker's intensity
            ((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).setIntensity(progress / 8);
            EditActivity.getStickerView(this.activity).invalidate();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
