/*
 * Keeps the edit screen's text controls in step with the sticker view's events. Selecting or
 * clicking a sticker shows the text panel, hides the sticker panel, and copies a text sticker's
 * alpha and shadow intensity onto two seek bars. Deleting a sticker hides the text panel. A double
 * tap opens a dialog for editing the current sticker's text, with the keyboard shown when it opens
 * and hidden on either button.
 */
package app.edit;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.TextSticker.TextStickerView;
import com.telrania.mothersday.photoframes.edit.EditActivity;

import app.sticker.StickerInfo;
import app.sticker.TextSticker;

public class TextStickerListener implements TextStickerView.StickerListener {
    public final EditActivity activity;
    public final SeekBar alphaBar;
    public final SeekBar shadowBar;

    /**
     * The two seek bars are written only on click and select events, to show the values of the
     * current sticker.
     */
    public TextStickerListener(EditActivity activity, SeekBar alphaBar, SeekBar shadowBar) {
        this.activity = activity;
        this.alphaBar = alphaBar;
        this.shadowBar = shadowBar;
    }

    @Override
    public void onStickerAdded(StickerInfo sticker) {
    }

    @Override
    public void onStickerClicked(StickerInfo sticker) {
        EditActivity.getTextLayout(this.activity).setVisibility(View.VISIBLE);
        if (EditActivity.getStickersLayout(this.activity).getVisibility() == View.VISIBLE) {
            EditActivity.getStickersLayout(this.activity).setVisibility(View.GONE);
        }

        if (EditActivity.getStickerView(this.activity).getCurrentSticker() instanceof TextSticker) {
            // An alpha of zero or less leaves the bar unchanged, so it can still show the previous
            // sticker's value. The float cast truncates, so an alpha of 127.9 shows as 127.
            if (((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).getAlpha() > (float)0) {
                this.alphaBar.setProgress((int)((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).getAlpha());
            }

            // the bar runs at eight times the sticker's intensity
            if (((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).getIntensity() > 0) {
                // Example: intensity 3 sets the bar to 24, and StickerIntensitySeekBarListener
                // turns 24 back into 24 / 8 = 3.
                this.shadowBar.setProgress(((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).getIntensity() * 8);
            }
        }
    }

    @Override
    public void onStickerSelected(StickerInfo sticker) {
        // Does the same as onStickerClicked, so both events leave the panels and bars in the same
        // state.
        EditActivity.getTextLayout(this.activity).setVisibility(View.VISIBLE);
        if (EditActivity.getStickersLayout(this.activity).getVisibility() == View.VISIBLE) {
            EditActivity.getStickersLayout(this.activity).setVisibility(View.GONE);
        }

        if (EditActivity.getStickerView(this.activity).getCurrentSticker() instanceof TextSticker) {
            if (((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).getAlpha() > (float)0) {
                this.alphaBar.setProgress((int)((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).getAlpha());
            }

            // Uses the same scaling as on click: the bar shows the intensity times eight.
            if (((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).getIntensity() > 0) {
                this.shadowBar.setProgress(((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).getIntensity() * 8);
            }
        }
    }

    @Override
    public void onStickerDeleted(StickerInfo sticker) {
        // Only the text panel is hidden; the sticker panel is not shown again here.
        EditActivity.getTextLayout(this.activity).setVisibility(View.GONE);
    }

    @Override
    public void onStickerDoubleTapped(StickerInfo sticker) {
        // A new dialog is built on each double tap. Its input starts with the sticker's current
        // text and takes the focus.
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.dialog_textsticker);
        final EditText textInput = dialog.findViewById(R.id.dialogEditText);
        TextView ok = dialog.findViewById(R.id.dialog_ok);
        TextView cancel = dialog.findViewById(R.id.dialog_cancel);
        // The current sticker must be a TextSticker, or this cast throws.
        textInput.setText(((TextSticker)EditActivity.getStickerView(this.activity).getCurrentSticker()).getText());
        textInput.requestFocus();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textInput.getText() != null) {
                    String text = textInput.getText().toString();
                    // Empty input leaves the sticker unchanged, but the dialog still closes and
                    // the keyboard is hidden.
                    if (text.length() > 0) {
                        ((TextSticker)EditActivity.getStickerView(TextStickerListener.this.activity).getCurrentSticker()).setText("" + text);
                        ((TextSticker)EditActivity.getStickerView(TextStickerListener.this.activity).getCurrentSticker()).refresh();
                        // The view is invalidated after the sticker is updated, so the new text is
                        // drawn.
                        EditActivity.getStickerView(TextStickerListener.this.activity).invalidate();
                    }

                    dialog.cancel();
                    EditActivity.hideKeyboard(TextStickerListener.this.activity);
                }

            }
        });
        // Cancel discards the edit: it only closes the dialog and hides the keyboard.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                EditActivity.hideKeyboard(TextStickerListener.this.activity);
            }
        });
        dialog.show();
        // Called after show, so the keyboard comes up for a visible dialog.
        EditActivity.showKeyboard(this.activity);
    }

    @Override
    public void onStickerDragFinished(StickerInfo sticker) {
    }

    @Override
    public void onStickerZoomFinished(StickerInfo sticker) {
    }

    @Override
    public void onStickerFlipped(StickerInfo sticker) {
    }

    @Override
    public void onStickerChanged() {
        // Only a text sticker triggers a redraw here; changes to other sticker kinds do not.
        if (EditActivity.getStickerView(this.activity).getCurrentSticker() instanceof TextSticker) {
            EditActivity.getStickerView(this.activity).invalidate();
        }

    }
}
