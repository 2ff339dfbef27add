package app.edit;

import android.widget.SeekBar;

import com.telrania.mothersday.photoframes.edit.EditActivity;

import app.sticker.TextSticker;

/**
 * Sets text-sticker size from the bar, scaled down by 1.2.
 */
public class StickerSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public StickerSizeSeekBarListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (EditActivity.getStickerView(this.activity).getCurrentSticker() instanceof TextSticker) {
            TextSticker current = (TextSticker) EditActivity.getStickerView(this.activity).getCurrentSticker();
            // Truncates the result, so progress 60 gives 50 and 61 gives 50 too.
            int size = (int) (progress / 1.2D);
            current.setSize(size);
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
