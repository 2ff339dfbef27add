package app.sticker;

import android.view.MotionEvent;

import com.telrania.mothersday.photoframes.TextSticker.TextStickerView;

/**
 * What a StickerIcon does. It receives every event of a touch that began on the icon.
 */
public interface StickerIconEvent {
    /**
     * Receives ACTION_DOWN, ACTION_MOVE and ACTION_UP; a cancelled touch sends nothing.
     */
    void onEvent(TextStickerView view, MotionEvent event);
}
