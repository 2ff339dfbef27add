/*
 * Sets the opacity of the selected sticker from the seek bar. Only a text sticker is affected:
 * other sticker kinds, and no selection at all, fail the instanceof check and are ignored.
 */
package app.edit;

import android.widget.SeekBar;

import com.telrania.mothersday.photoframes.edit.EditActivity;

import app.sticker.TextSticker;

public class StickerAlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public StickerAlphaSeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (EditActivity.getStickerView(this.activity).getCurrentSticker() instanceof TextSticker) {
            ((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).setAlpha((float)progress);
            // The progress is passed as an unscaled float, and the view is invalidated so that the
            // new opacity is drawn.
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
