/*
 * Lets the user pick a frame from a two-column grid, then a photo from the camera or gallery, and
 * sends both to CustomCropActivity. A frame tap stores the frame's drawable and placement in
 * fields and opens a source dialog. The camera route writes to a file whose path is kept in
 * photoPath; the gallery route returns its image through onActivityResult. Both routes end in
 * startCrop, which packs the frame and the photo path into a Data extra.
 */
package com.telrania.mothersday.photoframes.frames;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.crop.CustomCropActivity;
import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.telrania.mothersday.photoframes.pojo.Data;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.filter.EffectIcons;
import app.photoselect.PhotoSelectionPreDrawListener;
import app.photoselect.adapter.FrameAdapter;

/**
 * Lists the frames; a chosen frame is shown in the preview, then a photo is taken or picked and
 * sent to the crop screen together with the frame's placement.
 */
public class PhotoSelectionActivity extends AppCompatActivity {
    /**
     * Tells CustomCropActivity where its result goes: 1 opens EditActivity, 2 returns to
     * EditActivity, anything else opens FinalActivity.
     */
    public static int cropFlag;
    /**
     * Request code for the capture intent; onActivityResult uses it to tell a camera result apart.
     */
    private static final int CAMERA_REQUEST = 1;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 5;

    public ImageView previewImage;
    public RecyclerView frameList;
    public int measuredPreviewWidth, previewWidth, previewHeight;
    public int screenWidth;
    /**
     * Set by createImageFile before the camera starts; while it is still null, onActivityResult
     * ignores a camera result.
     */
    public String photoPath;
    // The chosen frame: its drawable and its frameBounds row {x, y, width, height}.
    public int frameResId, frameX, frameY, frameW, frameH;

    /**
     * Static accessors that take the activity as a parameter and read or write its fields
     * directly, with no checks.
     */
    public static ImageView getPreviewImage(PhotoSelectionActivity activity) {
        return activity.previewImage;
    }

    public static int getMeasuredPreviewWidth(PhotoSelectionActivity activity) {
        return activity.measuredPreviewWidth;
    }

    public static void setMeasuredPreviewWidth(PhotoSelectionActivity activity, int value) {
        activity.measuredPreviewWidth = value;
    }

    public static int getPreviewWidth(PhotoSelectionActivity activity) {
        return activity.previewWidth;
    }

    public static void setPreviewWidth(PhotoSelectionActivity activity, int value) {
        activity.previewWidth = value;
    }

    public static int getPreviewHeight(PhotoSelectionActivity activity) {
        return activity.previewHeight;
    }

    public static void setPreviewHeight(PhotoSelectionActivity activity, int value) {
        activity.previewHeight = value;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_selection);
        previewImage = findViewById(R.id.iv_frame_preview);
        frameList = findViewById(R.id.rv_frame_list);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        previewImage.setImageResource(EffectIcons.ids[0]);
        // The listener receives this activity, so it can reach the preview fields through the
        // static accessors.
        previewImage.getViewTreeObserver().addOnPreDrawListener(new PhotoSelectionPreDrawListener(this));

        frameList.setLayoutManager(new GridLayoutManager(this, 2));
        frameList.setAdapter(new FrameAdapter(getLayoutInflater(), screenWidth, EffectIcons.ids,
                (resId, card, position, x, y, w, h) -> {
                    frameResId = resId;
                    frameX = x;
                    frameY = y;
                    frameW = w;
                    frameH = h;
                    previewImage.setImageResource(resId);
                    showImageSourceDialog();
                }));
    }

    public final void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item indexes follow this array: 0 asks for the camera and 1 opens the gallery, while
        // Cancel (2) matches neither branch and only closes the dialog.
        String[] sources = {"Camera", "Gallery", "Cancel"};
        builder.setItems(sources, (dialog, which) -> {
            if (which == 0) {
                checkCameraPermission();
            } else if (which == 1) {
                openGalleryPicker();
            }
        });
        builder.setTitle("Select image from");
        builder.create().show();
    }

    /**
     * With permission already held the camera starts at once; otherwise the answer to the prompt
     * arrives in onRequestPermissionsResult.
     */
    public final void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    public final void openCamera() {
        Intent picture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, nothing happens and no message is shown.
        if (picture.resolveActivity(getPackageManager()) != null) {
            try {
                File photo = createImageFile();
                // The authority is the FileProvider of the manifest: the package name plus
                // ".provider".
                Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
                // With EXTRA_OUTPUT the camera writes the full picture into that file, so the
                // result intent carries no image data.
                picture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(picture, CAMERA_REQUEST);
            } catch (IOException | SecurityException ex) {
                // Either failure leaves the camera unstarted and only shows this toast.
                Toast.makeText(this, "Failed to launch camera...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The camera returns no path, so the file it writes to is remembered here.
     */
    public final File createImageFile() throws IOException {
        // createTempFile adds a unique part between this prefix and .jpg, so two photos in the
        // same second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File image = File.createTempFile("IMG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        photoPath = image.getAbsolutePath();
        return image;
    }

    public final void openGalleryPicker() {
        ImagePicker imagePicker = ImagePicker.create(this);
        // Folder view, images only, a single pick; the result comes back to onActivityResult,
        // where ImagePicker.shouldHandle recognises it.
        imagePicker.folderMode(true);
        imagePicker.includeVideo(false);
        imagePicker.theme(R.style.ToolbarTheme);
        imagePicker.single();
        imagePicker.start();
    }

    /**
     * The frame's row {x, y, width, height} goes into Data's frameX, frameY, width and height,
     * which EditActivity reads as the photo's offset and size.
     */
    public final void startCrop(String path) {
        // Set before starting the crop so that CustomCropActivity sends its result on to
        // EditActivity.
        cropFlag = 1;
        Intent intent = new Intent(this, CustomCropActivity.class);
        // The constructor takes width and height before x and y, the reverse of the frame row's
        // order.
        intent.putExtra("android.intent.extra.DATA", new Data(frameResId, path, null, frameW, frameH, frameX, frameY));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Checked first, because ImagePicker results come with their own request code rather than
        // CAMERA_REQUEST.
        if (ImagePicker.shouldHandle(requestCode, resultCode, intent)) {
            Image image = ImagePicker.getFirstImageOrNull(intent);
            // A null pick and a path that EditActivity.isValidImage rejects both end in the toast.
            if (image != null && EditActivity.isValidImage(image.getPath())) {
                startCrop(image.getPath());
            } else {
                Toast.makeText(this, "Unsupported image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK && photoPath != null) {
            startCrop(photoPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since checkCameraPermission asks for that single
        // permission; a denial does nothing.
        if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }
}
