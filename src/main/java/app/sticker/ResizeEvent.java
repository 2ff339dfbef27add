package app.sticker;

import android.view.MotionEvent;

import com.telrania.mothersday.photoframes.TextSticker.TextStickerView;

/**
 * Dragging the icon scales and rotates the current sticker about its centre; lifting ends the zoom.
 */
public class ResizeEvent implements StickerIconEvent {
    @Override
    public void onEvent(TextStickerView view, MotionEvent event) {
        // The view records the start matrix and centre on ACTION_DOWN before calling here, so this
        // ignores the down.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.zoomAndRotateCurrentSticker(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.finishZoom();
        }
    }
}
