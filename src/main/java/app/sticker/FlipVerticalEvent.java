package app.sticker;

import android.view.MotionEvent;

import com.telrania.mothersday.photoframes.TextSticker.TextStickerView;

/**
 * Mirrors the current sticker vertically when the finger lifts off the icon.
 */
public class FlipVerticalEvent implements StickerIconEvent {
    @Override
    public void onEvent(TextStickerView view, MotionEvent event) {
        // Each lift toggles the flag, so a second tap restores the sticker.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.flipCurrentSticker(false);
        }
    }
}
