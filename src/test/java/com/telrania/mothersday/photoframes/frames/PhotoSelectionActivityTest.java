/*
 * Runs the frame-selection screen under Robolectric with native graphics so bitmaps keep real
 * pixels. One test takes a gallery photo through the source dialog and the crop screen into the
 * edit screen, and checks that the photo sits at the chosen frame's scaled place. A second feeds
 * two unusable files and expects a toast and no next screen. A third stubs a camera app and checks
 * the capture route. The helpers share FRAME: tapFrameAndChooseSource clicks that grid item and
 * picks a dialog row, assertCrop checks the parcel against that frame's bounds, and idle drains
 * the main looper before anything is read.
 */
package com.telrania.mothersday.photoframes.frames;

import static com.telrania.mothersday.photoframes.Waits.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.crop.CustomCropActivity;
import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.telrania.mothersday.photoframes.pojo.Data;
import com.esafirm.imagepicker.features.ImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.filter.EffectIcons;

/**
 * Frames: the grid, the preview size, a frame plus a photo to Crop (cropFlag 1) and on to Edit;
 * an unsupported photo stops at a toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectionActivityTest {
    /**
     * Index used the same way into the grid, EffectIcons.ids and EditActivity.frameBounds.
     * assertCrop shows that each bounds row reads as x, y, width, height.
     */
    private static final int FRAME = 1;

    @Test
    public void frameAndGalleryPhotoGoThroughCropToEditWithThePhotoAtTheFramesPlace() throws Exception {
        PhotoSelectionActivity activity = Robolectric.buildActivity(PhotoSelectionActivity.class).setup().get();
        // Lets work posted to the main looper during setup run before the grid count and the
        // preview size are read.
        idle();
        assertEquals(EditActivity.frameBounds.length, activity.frameList.getAdapter().getItemCount());
        // The two arrays must be the same length so that one index picks the same frame's id and
        // bounds.
        assertEquals(EffectIcons.ids.length, EditActivity.frameBounds.length);
        // The preview is a square three quarters of its measured width.
        int side = (int) (activity.measuredPreviewWidth * .75);
        // If the width were 0, the side would be 0 and the two size checks below could pass
        // without any layout having happened.
        assertTrue(activity.measuredPreviewWidth > 0);
        assertEquals(side, activity.previewImage.getLayoutParams().width);
        assertEquals(side, activity.previewImage.getLayoutParams().height);

        File photo = writePhoto(new File(activity.getCacheDir(), "photo.png"));
        // Row 1 of the source dialog is the gallery; the camera test uses row 0.
        tapFrameAndChooseSource(activity, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePicker.RC_IMAGE_PICKER, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returns a file URI for the PNG just written; the activity has to turn it back into the
        // absolute path that assertCrop expects.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = assertCrop(activity, photo.getAbsolutePath());

        // The crop screen is built from the very intent the frames screen started, so the Data
        // parcel checked above is what it receives.
        CustomCropActivity cropActivity = Robolectric.buildActivity(CustomCropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.iv_forward).performClick();
        // The next screen is polled rather than read straight after the click, because it may
        // start only after the click has returned.
        Intent edit = waitForStart(cropActivity);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());

        EditActivity editActivity = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        idle();
        // Frame index 1 is expected to draw frame_02 as the foreground.
        assertEquals(R.drawable.frame_02, shadowOf(editActivity.foregroundImage.getBackground()).getCreatedFromResId());
        int[] bounds = EditActivity.frameBounds[FRAME];
        // Scales frame coordinates from a 612-wide design to the screen. For example, a
        // screenWidth of 306 gives 0.5, so x 100 and width 200 become 50 and 100. Sizes are
        // truncated to int; positions are compared as floats with a 0.01 tolerance.
        float factor = editActivity.screenWidth / 612f;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) editActivity.frameImage.getLayoutParams();
        assertEquals((int) (bounds[2] * factor), params.width);
        assertEquals((int) (bounds[3] * factor), params.height);
        assertEquals(bounds[0] * factor, editActivity.frameImage.getX(), 0.01);
        assertEquals(bounds[1] * factor, editActivity.frameImage.getY(), 0.01);
        // The forward tap was made without moving the crop. Points on each side of the photo's
        // 30-pixel split are expected to stay red and blue, so the picture shown is the gallery
        // photo in its original orientation.
        Bitmap shown = ((BitmapDrawable) editActivity.frameImage.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertEquals(Color.BLUE, shown.getPixel(55, 35));
    }

    @Test
    public void galleryGifOrNonImageGivesTheToastAndNoCrop() throws Exception {
        PhotoSelectionActivity activity = Robolectric.buildActivity(PhotoSelectionActivity.class).setup().get();
        idle();
        // A valid picture under a .gif name.
        File gif = writePhoto(new File(activity.getCacheDir(), "anim.gif"));
        // A .jpg name over bytes that are plain text; both files must be refused.
        File text = new File(activity.getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        for (File file : new File[]{gif, text}) {
            tapFrameAndChooseSource(activity, 1);
            // receiveResult looks up the pending request code by this same intent, so the popped
            // pick intent is handed back.
            Intent pick = shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            assertEquals("Unsupported image", ShadowToast.getTextOfLatestToast());
            // Null means nothing was started after the refusal, so no crop screen opened.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Clears the toast so the next file's check cannot pass on the previous message.
            ShadowToast.reset();
        }
    }

    @Test
    public void cameraPhotoGoesToCropWithTheFileTheCameraWrote() throws Exception {
        // Grants the camera permission up front so the camera row can go straight to capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registers a handler for the capture intent, so a package-manager lookup for it finds
        // one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        PhotoSelectionActivity activity = Robolectric.buildActivity(PhotoSelectionActivity.class).setup().get();
        idle();

        tapFrameAndChooseSource(activity, 0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output target is a URI from the app's own content provider, not a file URI.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telrania.mothersday.photoframes.provider", output.getAuthority());
        // No data comes back, as when a camera writes into EXTRA_OUTPUT. The crop must therefore
        // use the photoPath the activity kept when it started the capture.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertCrop(activity, activity.photoPath);
        // The capture file is expected in the app-specific external Pictures directory.
        assertTrue(activity.photoPath.startsWith(activity.getExternalFilesDir("Pictures").getAbsolutePath()));
    }

    /**
     * findViewHolderForAdapterPosition returns null for an item that has not been laid out, so
     * this needs an idle after setup. Source 0 is the camera and 1 the gallery.
     */
    private static void tapFrameAndChooseSource(PhotoSelectionActivity activity, int source) {
        activity.frameList.findViewHolderForAdapterPosition(FRAME).itemView
                .findViewById(R.id.image_rv_frames).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicks the dialog row at position source with a null view; the id passed is the same
        // number.
        dialog.getListView().performItemClick(null, source, source);
        // Runs what the row click posted, such as the started intent or a toast, before the caller
        // inspects it.
        idle();
    }

    private static Intent assertCrop(PhotoSelectionActivity activity, String path) {
        // Pops the next started intent, so each call consumes one start.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomCropActivity.class.getName(), crop.getComponent().getClassName());
        // cropFlag is a static field and is read off the class, not the intent.
        assertEquals(1, PhotoSelectionActivity.cropFlag);
        // The Data parcel travels under the standard EXTRA_DATA key string.
        Data data = crop.getParcelableExtra("android.intent.extra.DATA");
        int[] bounds = EditActivity.frameBounds[FRAME];
        assertEquals(EffectIcons.ids[FRAME], data.getId());
        assertEquals(path, data.getImagePath());
        assertEquals(bounds[0], data.getFrameX());
        assertEquals(bounds[1], data.getFrameY());
        assertEquals(bounds[2], data.getWidth());
        assertEquals(bounds[3], data.getHeight());
        return crop;
    }

    /** 60x40: left half red, right half blue. */
    private static File writePhoto(File file) throws Exception {
        // 60 by 40 pixels, so x from 0 to 29 is red and x from 30 to 59 is blue.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // The clip limits the second fill to the right half.
        canvas.clipRect(30, 0, 60, 40);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixel colours checked later survive the round trip; the
            // quality value has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent waitForStart(Activity activity) {
        // A one-element array lets the lambda store the intent it found. until keeps polling until
        // the lambda returns true, and the intent is consumed from the queue.
        Intent[] next = {null};
        until("a screen started", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void idle() {
        // Runs the tasks already due on the main looper; it does not advance the clock for delayed
        // ones.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
