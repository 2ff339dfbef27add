/*
 * Runs the photo-crop screen: onCreate loads the image from the incoming Data into a CropImageView
 * and fills a horizontal list of 24 aspect-ratio presets, and the buttons hand their clicks to
 * listener objects and a CropProcessor presenter. The presenter reports back through the
 * CropProcessorView callbacks, and both success callbacks pass the resulting file path to
 * finishWithResult, which picks the next screen from PhotoSelectionActivity.cropFlag. The static
 * accessors let code that is given an activity read its crop view, presenter, dialog, icons and
 * selected ratio, and set the selected ratio. onDestroy dismisses the progress dialog and cancels
 * the presenter's tasks.
 */
package com.telrania.mothersday.photoframes.crop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;
import com.telrania.mothersday.photoframes.pojo.Data;
import com.telrania.mothersday.photoframes.share.FinalActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.crop.AspectRatioClickListener;
import app.crop.BackClickListener;
import app.crop.CancelDialogListener;
import app.crop.CropProcessor;
import app.crop.FinishClickListener;
import app.crop.ResetCropClickListener;
import app.crop.RotateLeftClickListener;
import app.crop.RotateRightClickListener;
import app.crop.SaveClickListener;

public final class CustomCropActivity extends AppCompatActivity implements CropProcessor.CropProcessorView {
    /**
     * Stores the position of the chosen preset; RatioAdapter compares it with each bound position
     * to decide which row is highlighted.
     */
    public static final void setSelectedRatio(CustomCropActivity activity, int position) {
        activity.selectedRatio = position;
    }

    public static final int[] getRatioIcons(CustomCropActivity activity) {
        return activity.ratioIcons;
    }

    public static final CropImageView getCropView(CustomCropActivity activity) {
        return activity.cropView;
    }

    public static final CropProcessor getPresenter(CustomCropActivity activity) {
        return activity.presenter;
    }

    public static final int getSelectedRatio(CustomCropActivity activity) {
        return activity.selectedRatio;
    }

    public static final ProgressDialog getProgressDialog(CustomCropActivity activity) {
        return activity.progressDialog;
    }

    public Data data;
    public CropImageView cropView;
    public CropProcessor presenter;
    /**
     * ratioIcons, ratioValues and ratioLabels are parallel arrays of 24 entries each, indexed by
     * list position; for example, position 6 shows the label "16:9" and has the ratio {16, 9}.
     */
    public final int[] ratioIcons;
    public final int[][] ratioValues;
    public final String[] ratioLabels;
    public RecyclerView ratioRecyclerView;
    /**
     * Starts at -1 (set in the constructor), so no row is highlighted until a preset is chosen,
     * because positions start at 0.
     */
    public int selectedRatio;
    public ProgressDialog progressDialog;
    public ImageView backButton;
    public CardView forwardButton;
    public LinearLayout resetLayout;
    public LinearLayout rotateLeftLayout;
    public LinearLayout rotateRightLayout;

    @Override
    public void hideProgress() {
        // Checking isShowing means dismiss runs only while the dialog is visible, so this callback
        // can safely arrive when no save is in progress.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void showSavedImage(String path) {

        // The dialog is dismissed before finishWithResult so that it is not left on screen when
        // the activity finishes.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        finishWithResult(path);
    }

    @Override
    public void showError(String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        // The error shows as a toast, so the progress dialog keeps its own text for the next save.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProcessedImage(String path) {
        // Unlike showSavedImage, this does not dismiss the dialog here; onDestroy dismisses it if
        // it is still showing after finish.
        finishWithResult(path);
    }

    public final Data buildData(String path) {
        // Copies every field of the incoming Data except the image path, which becomes the new
        // path. If no Data arrived, numeric fields become 0 and the images field becomes null.
        return new Data(data != null ? data.getId() : 0, path, data != null ? data.getImages() : null, data != null ? data.getWidth() : 0, data != null ? data.getHeight() : 0, data != null ? data.getFrameX() : 0, data != null ? data.getFrameY() : 0);
    }

    public final void finishWithResult(String path) {
        Intent intent;
        // A cropFlag of 1 opens EditActivity with a Data copy that carries the new path.
        if (PhotoSelectionActivity.cropFlag == 1) {
            intent = new Intent(this, EditActivity.class);

            intent.putExtra("android.intent.extra.DATA", buildData(path));
            startActivity(intent);
        } else if (PhotoSelectionActivity.cropFlag == 2) {
            intent = new Intent();

            intent.putExtra("android.intent.extra.DATA", buildData(path));
            setResult(RESULT_OK, intent);
        } else {
            intent = new Intent(this, FinalActivity.class);

            intent.putExtra("android.intent.extra.IMAGE_PATH", path);
            startActivity(intent);
        }
        // finish runs on every branch, so this screen is never left on the back stack after a
        // result is produced.
        finish();
    }

    public final int[][] getRatioValues() {
        return ratioValues;
    }

    public final String[] getRatioLabels() {
        return ratioLabels;
    }

    /**
     * The view IDs must exist in activity_custom_crop; the assignments fail if the view types differ.
     */
    public final void bindViews() {
        this.cropView = findViewById(R.id.crop_view);
        this.ratioRecyclerView = findViewById(R.id.ratio_recycler);
        this.backButton = findViewById(R.id.iv_back);
        this.forwardButton = findViewById(R.id.iv_forward);
        this.resetLayout = findViewById(R.id.ll_flip);
        this.rotateLeftLayout = findViewById(R.id.ll_rotate_left);
        this.rotateRightLayout = findViewById(R.id.ll_rotate_right);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it first asks for confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure want to exit?");
        // setCancelable(false) stops the dialog from closing on a back press or an outside touch,
        // so the user has to pick one of its two buttons.
        builder.setMessage("All of the changes will lost!").setCancelable(false).setPositiveButton("Exit", new FinishClickListener(this)).setNegativeButton("Cancel", CancelDialogListener.INSTANCE).create();
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Data is read before the views are set up, because the image path inside it decides
        // whether a bitmap gets loaded.
        data = getIntent().getParcelableExtra("android.intent.extra.DATA");
        setContentView(R.layout.activity_custom_crop);
        // bindViews has to run after setContentView, because findViewById returns null until the
        // layout is inflated, and before any view is used below.
        bindViews();
        this.presenter = new CropProcessor(this);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("processing image..");
        this.progressDialog.setCancelable(false);
        Data data = this.data;
        String imagePath = data != null ? data.getImagePath() : null;
        // With no Data or no path, the crop view stays empty and no guidelines are turned on.
        if (imagePath != null) {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, in which case
            // the view receives a null bitmap.
            this.cropView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            this.cropView.setGuidelines(CropImageView.Guidelines.ON);
        }
        // Both branches set the same horizontal, non-reversed layout, so cropFlag does not change
        // how the list looks.
        if (PhotoSelectionActivity.cropFlag <= 2) {
            this.ratioRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            this.ratioRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }

        this.ratioRecyclerView.setAdapter(new RatioAdapter());
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.forwardButton.setOnClickListener(new SaveClickListener(this));
        // The layout labelled "Flip" resets the crop rectangle; it does not flip the image.
        this.resetLayout.setOnClickListener(new ResetCropClickListener(this));
        this.rotateLeftLayout.setOnClickListener(new RotateLeftClickListener(this));
        this.rotateRightLayout.setOnClickListener(new RotateRightClickListener(this));
    }

    @Override
    public void onDestroy() {
        // The progress dialog is created in onCreate, so this check assumes onCreate has already
        // run.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        RecyclerView recyclerView = this.ratioRecyclerView;
        // Removing the adapter lets the RecyclerView drop its RatioAdapter, which holds a
        // reference to this activity.
        recyclerView.setAdapter(null);
        CropProcessor cropProcessor = this.presenter;
        // The null check covers the case where the presenter was never created.
        if (cropProcessor != null) {
            cropProcessor.cancelTasks();
        }
        super.onDestroy();
    }

    public CustomCropActivity() {
        this.ratioIcons = new int[]{R.drawable.ic_rotate_left, R.drawable.img_crop_3_2, R.drawable.img_crop_4_3, R.drawable.img_crop_5_3, R.drawable.img_crop_5_4, R.drawable.img_crop_6_4, R.drawable.img_crop_16_9, R.drawable.img_crop_9_16, R.drawable.img_crop_4_6, R.drawable.img_crop_4_5, R.drawable.img_crop_3_5, R.drawable.img_crop_3_4, R.drawable.img_crop_2_3, R.drawable.img_crop_profile_picture, R.drawable.img_crop_facebook, R.drawable.img_crop_facebook, R.drawable.img_crop_twiter, R.drawable.img_crop_twiter, R.drawable.img_crop_instagram, R.drawable.img_crop_instagram, R.drawable.img_crop_pinterst, R.drawable.img_crop_snapchat, R.drawable.img_crop_linkedin, R.drawable.img_crop_youtube};
        this.ratioValues = new int[][]{new int[]{3, 2}, new int[]{3, 2}, new int[]{4, 3}, new int[]{5, 3}, new int[]{5, 4}, new int[]{6, 4}, new int[]{16, 9}, new int[]{9, 16}, new int[]{4, 6}, new int[]{4, 5}, new int[]{3, 5}, new int[]{3, 4}, new int[]{2, 3}, new int[]{1, 1}, new int[]{8, 3}, new int[]{19, 10}, new int[]{1, 1}, new int[]{16, 9}, new int[]{9, 16}, new int[]{4, 5}, new int[]{2, 3}, new int[]{9, 16}, new int[]{19, 10}, new int[]{16, 9}};
        this.ratioLabels = new String[]{"Reset", "3:2", "4:3", "5:3", "5:4", "6:4", "16:9", "9:16", "4:6", "4:5", "3:5", "3:4", "2:3", "Profile\npicture", "Facebook\nCover", "Facebook\nPost", "Twitter\nBackground", "Twitter\nPost", "Instagram\nStory", "Instagram\nPost", "PinInterest\nPost", "Snapchat\nPost", "Linkedin\nPost", "Youtube\nVideo"};
        this.selectedRatio = -1;
    }

    /**
     * Binds each preset row to its icon and label and highlights the row whose position equals
     * selectedRatio.
     */
    public final class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {
        public final CustomCropActivity activity = CustomCropActivity.this;
        public final int selectedColor;
        public final int unselectedColor;

        public final class RatioViewHolder extends RecyclerView.ViewHolder {
            public final ImageView icon;
            public final TextView label;

            public RatioViewHolder(View view) {
                super(view);
                this.icon = view.findViewById(R.id.ratio_icon);
                this.label = view.findViewById(R.id.ratio_text);
            }

            public final ImageView getIcon() {
                return this.icon;
            }

            public final TextView getLabel() {
                return this.label;
            }
        }

        @Override
        public void onBindViewHolder(RatioViewHolder ratioViewHolder, int position) {
            // Icon and label are looked up by adapter position, while selection highlighting below
            // compares against the bound position.
            ratioViewHolder.getIcon().setImageResource(getRatioIcons(CustomCropActivity.this)[ratioViewHolder.getAdapterPosition()]);
            TextView label = ratioViewHolder.getLabel();


            label.setText(getRatioLabels()[ratioViewHolder.getAdapterPosition()]);
            // Every bind attaches a new AspectRatioClickListener that is given this adapter and
            // the holder, so a recycled row always refers to its current holder.
            ratioViewHolder.getIcon().setOnClickListener(new AspectRatioClickListener(this, ratioViewHolder));
            label = ratioViewHolder.getLabel();
            // The text colour, the icon tint and the background all use the same selectedRatio ==
            // position test, so only the selected row shows the primary colour and the selected
            // background.
            label.setTextColor(selectedRatio == position ? selectedColor : unselectedColor);
            ratioViewHolder.getIcon().setColorFilter(selectedRatio == position ? selectedColor : unselectedColor);
            ratioViewHolder.getIcon().setBackgroundResource(selectedRatio == position ? R.drawable.bg_crop_selected : R.drawable.border_edittext);
        }

        @Override
        public int getItemCount() {
            // The row count comes from ratioValues, so the icon and label arrays must have at
            // least as many entries, or the lookups above will go out of bounds.
            return getRatioValues().length;
        }

        @Override
        public RatioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passing false for attachToRoot lets the RecyclerView attach the row itself, while
            // the parent's layout params still apply.
            View inflate = getLayoutInflater().inflate(R.layout.ratio_row_layout, viewGroup, false);
            return new RatioViewHolder(inflate);
        }

        public RatioAdapter() {
            // Both colours are resolved once when the adapter is built, rather than on every bind.
            this.selectedColor = ContextCompat.getColor(CustomCropActivity.this, R.color.colorPrimary);
            this.unselectedColor = ContextCompat.getColor(CustomCropActivity.this, R.color.colorPrimaryText);
        }
    }
}
