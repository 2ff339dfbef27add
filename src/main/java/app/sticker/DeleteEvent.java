package app.sticker;

import android.view.MotionEvent;

import com.telrania.mothersday.photoframes.TextSticker.TextStickerView;

/**
 * Removes the current sticker when the finger lifts off the icon.
 */
public class DeleteEvent implements StickerIconEvent {
    @Override
    public void onEvent(TextStickerView view, MotionEvent event) {
        // Only ACTION_UP acts, so the sticker goes even when the finger lifts away from the icon.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.removeCurrentSticker();
        }
    }
}
