/*
 * Loads the image whose file path arrives in the intent extra into a KtStickerPaintView, then lets
 * the user paint on it. The user picks a brush color from a horizontal swatch list, switches
 * between single- and multi-color modes, and can undo or redo. On done, it snapshots the view's
 * drawing cache and hands the bitmap to SaveBitmapTask behind a modal progress dialog. The task's
 * callback returns the result under the same extra key with RESULT_OK and finishes. highlightTab
 * keeps exactly one of the five toolbar entries in the primary color, and onDestroy tears down the
 * dialog, any running task and the adapter.
 */
package com.telrania.mothersday.photoframes.edit.stickersview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;

import app.images.SaveBitmapTask;
import de.hdodenhof.circleimageview.CircleImageView;

import talvevel.telrania.traditionalsuit.view.KtStickerPaintView;

public class StickerPaintActivity extends Activity {

    /**
     * Parallel to thumbnailColors: swatch i is shown in thumbnailColors[i] and paints with
     * colors[i], and both arrays hold 20 entries. The adapter's item count comes from the
     * hair_color_names array, so that array must not be longer than these.
     */
    public final int[] colors = new int[]{R.color.colorBrown, R.color.colorCoffee, R.color.colorMocha,
            R.color.colorPeanut, R.color.colorCarob, R.color.colorHickory, R.color.colorWood,
            R.color.colorPecan, R.color.colorWalnut, R.color.colorCaramel, R.color.colorGingerBread,
            R.color.colorSyrup, R.color.colorChocolate, R.color.colorTortilla, R.color.colorUmber,
            R.color.colorTawny, R.color.colorBrunette, R.color.colorCinnamon, R.color.colorPenny, R.color.colorCedar};
    public final int[] thumbnailColors = new int[]{R.color.colorBrownThumbnail, R.color.colorCoffeeThumbnail,
            R.color.colorMochaThumbnail, R.color.colorPeanutThumbnail, R.color.colorCarobThumbnail,
            R.color.colorHickoryThumbnail, R.color.colorWoodThumbnail, R.color.colorPecanThumbnail,
            R.color.colorWalnutThumbnail, R.color.colorCaramelThumbnail, R.color.colorGingerBreadThumbnail,
            R.color.colorSyrupThumbnail, R.color.colorChocolateThumbnail, R.color.colorTortillaThumbnail,
            R.color.colorUmberThumbnail, R.color.colorTawnyThumbnail, R.color.colorBrunetteThumbnail,
            R.color.colorCinnamonThumbnail, R.color.colorPennyThumbnail, R.color.colorCedarThumbnail};

    public RecyclerView hairColorsList;
    public ProgressDialog progressDialog;
    /**
     * Kept in a field so onDestroy can cancel a save that is still running.
     */
    public SaveBitmapTask paintTask;

    /**
     * Resolved ARGB ints, filled in onCreate before highlightTab and the adapter read them; until
     * then they are 0.
     */
    public int primaryColor, primaryTextColor;

    public ImageView undoIcon, redoIcon, singleModeIcon, multiModeIcon, doneIcon;
    public TextView undoText, redoText, singleModeText, multiModeText, doneText;

    public KtStickerPaintView stickerPaintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_paint);

        primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        primaryTextColor = ContextCompat.getColor(this, R.color.colorPrimaryText);

        undoIcon = findViewById(R.id.image_undo);
        redoIcon = findViewById(R.id.image_redo);
        singleModeIcon = findViewById(R.id.image_single_mode);
        multiModeIcon = findViewById(R.id.image_multi_mode);
        doneIcon = findViewById(R.id.image_done);

        undoText = findViewById(R.id.text_undo);
        redoText = findViewById(R.id.text_redo);
        singleModeText = findViewById(R.id.text_single_mode);
        multiModeText = findViewById(R.id.text_multi_mode);
        doneText = findViewById(R.id.text_done);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the save runs; only the task
        // callback or onDestroy closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("processing image");

        // Needs the ten views and both colors above to be assigned first, or highlightTab would
        // hit null views.
        highlightTab(R.id.ll_single_mode);

        hairColorsList = findViewById(R.id.rv_hair_colors);
        hairColorsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hairColorsList.setAdapter(new HairColorAdapter());

        stickerPaintView = findViewById(R.id.sticker_paint_view);
        // If the extra is absent the view is left without a bitmap; if the file cannot be decoded,
        // decodeFile returns null and that null is passed to setBitmap.
        String imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        if (imagePath != null) {
            stickerPaintView.setBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }

    @Override
    public void onDestroy() {
        // Closing the dialog and cancelling the task here keeps neither alive after the activity
        // is gone; cancel(true) also interrupts the background thread.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (paintTask != null && !paintTask.isCancelled())
            paintTask.cancel(true);
        // Detaching the adapter drops the list's reference to the inner adapter, which holds this
        // activity.
        hairColorsList.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Creates the effect of individual selection of layout.
     *
     * @param id id of the layout that needs to be selected
     */
    public final void highlightTab(int id) {
        // Every icon and label is reset to the text color first, so the switch only has to recolor
        // one; an id that matches no case leaves all five unhighlighted.
        undoIcon.setColorFilter(primaryTextColor);
        redoIcon.setColorFilter(primaryTextColor);
        singleModeIcon.setColorFilter(primaryTextColor);
        multiModeIcon.setColorFilter(primaryTextColor);
        doneIcon.setColorFilter(primaryTextColor);

        undoText.setTextColor(primaryTextColor);
        redoText.setTextColor(primaryTextColor);
        singleModeText.setTextColor(primaryTextColor);
        multiModeText.setTextColor(primaryTextColor);
        doneText.setTextColor(primaryTextColor);

        switch (id) {
            case R.id.ll_done:
                doneIcon.setColorFilter(primaryColor);
                doneText.setTextColor(primaryColor);
                break;

            case R.id.ll_multi_mode:
                multiModeIcon.setColorFilter(primaryColor);
                multiModeText.setTextColor(primaryColor);
                break;

            case R.id.ll_redo:
                redoIcon.setColorFilter(primaryColor);
                redoText.setTextColor(primaryColor);
                break;

            case R.id.ll_single_mode:
                singleModeIcon.setColorFilter(primaryColor);
                singleModeText.setTextColor(primaryColor);
                break;

            case R.id.ll_undo:
                undoIcon.setColorFilter(primaryColor);
                undoText.setTextColor(primaryColor);
                break;

            default:
                break;
        }
    }

    /**
     * Dispatches on the clicked view's id; each branch highlights its own tab before acting on the
     * paint view.
     */
    public void onStickerPaintActivityClick(View v) {
        switch (v.getId()) {
            case R.id.ll_done:
                highlightTab(R.id.ll_done);

                // The brush is hidden before the drawing cache is enabled and read, so the brush
                // indicator is not part of the snapshot.
                stickerPaintView.setBrushVisibility(false);
                stickerPaintView.setDrawingCacheEnabled(true);
                // Runs when the save completes: it closes the dialog, puts the returned image
                // under the same extra key used for input, sets RESULT_OK and finishes.
                paintTask = new SaveBitmapTask(this, image -> {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Intent destinationIntent = new Intent();
                    destinationIntent.putExtra("android.intent.extra.IMAGE_PATH", image);
                    setResult(RESULT_OK, destinationIntent);
                    finish();
                });
                // The dialog is shown before execute, so it is already up when the background save
                // starts.
                progressDialog.show();
                paintTask.execute(Bitmap.createBitmap(stickerPaintView.getDrawingCache()));
                break;

            case R.id.ll_multi_mode:
                highlightTab(R.id.ll_multi_mode);
                stickerPaintView.setMultiColorMode(true);
                break;

            case R.id.ll_redo:
                highlightTab(R.id.ll_redo);
                stickerPaintView.redo();
                break;

            case R.id.ll_single_mode:
                highlightTab(R.id.ll_single_mode);
                stickerPaintView.setMultiColorMode(false);
                break;

            case R.id.ll_undo:
                highlightTab(R.id.ll_undo);
                stickerPaintView.undo();
                break;

            default:
                break;
        }
    }

    /**
     * Binds one swatch per name, tinting the circle and highlighting the name of the selected
     * position.
     */
    private class HairColorAdapter extends RecyclerView.Adapter<HairColorAdapter.ColorViewHolder> {

        public final String[] hairColorNames = getResources().getStringArray(R.array.hair_color_names);
        /**
         * Starts at 0, so the first name is highlighted before any tap; no brush color is set
         * here.
         */
        public int selectedPosition = 0;

        @Override
        public HairColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(getLayoutInflater().inflate(R.layout.item_rv_hair_colors, parent, false));
        }

        @Override
        public void onBindViewHolder(HairColorAdapter.ColorViewHolder holder, int position) {
            // SCREEN blending lightens the circle's image with the thumbnail color rather than
            // replacing it.
            holder.colorCircle.setColorFilter(ContextCompat.getColor(StickerPaintActivity.this, thumbnailColors[position]), PorterDuff.Mode.SCREEN);
            holder.nameText.setText(hairColorNames[position]);

            // The position is read from getAdapterPosition at click time rather than captured, so
            // a recycled holder applies its current item. Example: tapping the third swatch sets
            // the brush to colors[2] and selectedPosition to 2, and notifyDataSetChanged rebinds
            // every row so only that name turns primary.
            holder.itemLayout.setOnClickListener(v -> {
                stickerPaintView.setBrushColor(ContextCompat.getColor(StickerPaintActivity.this, colors[holder.getAdapterPosition()]));
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            });

            // Set on every bind, because a recycled holder may still carry the highlight from a
            // previous position.
            holder.nameText.setTextColor(selectedPosition == position ? primaryColor : primaryTextColor);
        }

        @Override
        public int getItemCount() {
            // The item count follows the names array, not the two color arrays.
            return hairColorNames.length;
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {

            public final LinearLayout itemLayout;
            public final CircleImageView colorCircle;
            public final TextView nameText;

            public ColorViewHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.ll);
                colorCircle = view.findViewById(R.id.civ_hair_color);
                nameText = view.findViewById(R.id.text_name);
            }
        }
    }
}
