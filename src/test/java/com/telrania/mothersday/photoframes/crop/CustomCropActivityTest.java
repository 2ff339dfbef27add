/*
 * Drives the crop screen under Robolectric with native graphics, so pixels read back are really
 * drawn. Each test writes a four-coloured 300x200 PNG, sets the static
 * PhotoSelectionActivity.cropFlag and starts CustomCropActivity with a Data pointing at that file.
 * The tests then tap ratio rows, the rotate buttons, forward and back. They check the sizes and
 * colours of getCroppedImage and of the saved file, and where each flag sends the result:
 * FinalActivity for 3, EditActivity for 1, and a RESULT_OK reply for 2.
 */
package com.telrania.mothersday.photoframes.crop;

import static com.telrania.mothersday.photoframes.Waits.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;
import com.telrania.mothersday.photoframes.pojo.Data;
import com.telrania.mothersday.photoframes.share.FinalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The crop screen as PhotoSelection (1), Edit (2) and Border Effect (3) open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCropActivityTest {

    /** A 300x200 photo: red top-left, green top-right, blue bottom-left, yellow bottom-right. */
    static String photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            // A fresh Canvas on each pass, because clipRect only narrows the clip of the canvas it
            // is called on; reusing one would intersect quadrants that share no pixels and draw
            // nothing after the first.
            Canvas c = new Canvas(b);
            // Each quadrant is 150x100; for i = 2, i % 2 * 150 = 0 and i / 2 * 100 = 100, so blue
            // fills x 0-150, y 100-200, the bottom-left.
            c.clipRect(i % 2 * 150, i / 2 * 100, i % 2 * 150 + 150, i / 2 * 100 + 100);
            c.drawColor(colours[i]);
        }
        // A new temp file on every call, so each open() gets its own photo; PNG is lossless, so
        // the four colours stay exact for the pixel checks.
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    static CustomCropActivity open(int cropFlag) throws Exception {
        // cropFlag is static and read by the activity, so it is set before the build; the tests
        // use 1, 2 and 3.
        PhotoSelectionActivity.cropFlag = cropFlag;
        // Data takes id, path, null, then width, height, x, y, as in the Edit tests; the flag-1
        // test reads 7 back as getId and 30 as getFrameX.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomCropActivity.class)
                .putExtra("android.intent.extra.DATA", new Data(7, photo(), null, 10, 20, 30, 40));
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views and the ratio list exist on return.
        return Robolectric.buildActivity(CustomCropActivity.class, intent).setup().get();
    }

    private static void tapRatio(CustomCropActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.ratio_recycler);
        // findViewHolderForAdapterPosition only finds rows that are laid out, so the row is
        // scrolled to and the main looper idled first.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ratio_icon).performClick();
        // Idling again runs work the click posts before the caller asserts on the crop or the
        // labels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int labelColor(CustomCropActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.ratio_recycler);
        // The row label's current colour; tests compare it with colorPrimary to tell which row is
        // selected.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ratio_text)).getCurrentTextColor();
    }

    @Test
    public void ratioRowsRotateAndResetShapeTheCrop() throws Exception {
        CustomCropActivity activity = open(1);
        int selected = activity.getResources().getColor(R.color.colorPrimary);

        // With 9:16 on a 300x200 photo the height stays 200 and the width is 200 * 9 / 16 = 112.5,
        // which the crop gives as 112.
        tapRatio(activity, 7); // 9:16, full height of the 300x200 photo
        Bitmap crop = activity.cropView.getCroppedImage();
        assertEquals(112, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertEquals(selected, labelColor(activity, 7));

        // Row 0 drops the ratio, so the crop widens back to the photo's 300, and the selected
        // colour moves to row 0's label only.
        tapRatio(activity, 0); // free again: the whole photo
        assertEquals(300, activity.cropView.getCroppedImage().getWidth());
        assertEquals(selected, labelColor(activity, 0));
        assertTrue(labelColor(activity, 1) != selected);

        // Rotating right turns the 300x200 photo into 200x300: red lands at top-right (x 190 of
        // 200) and blue from bottom-left becomes the new top-left.
        activity.findViewById(R.id.ll_rotate_right).performClick();
        crop = activity.cropView.getCroppedImage();
        assertEquals(200, crop.getWidth());
        assertEquals(Color.RED, crop.getPixel(190, 10)); // top-left went to top-right
        assertEquals(Color.BLUE, crop.getPixel(10, 10));

        // Two left turns after one right leave a net quarter-turn left, which puts red at
        // bottom-left, y 290 of 300.
        activity.findViewById(R.id.ll_rotate_left).performClick();
        activity.findViewById(R.id.ll_rotate_left).performClick();
        crop = activity.cropView.getCroppedImage();
        assertEquals(Color.RED, crop.getPixel(10, 290)); // top-left went to bottom-left

        // In these assertions ll_flip clears the rotations: the crop is 300 wide again with red at
        // top-left.
        activity.findViewById(R.id.ll_flip).performClick(); // reset
        crop = activity.cropView.getCroppedImage();
        assertEquals(300, crop.getWidth());
        assertEquals(Color.RED, crop.getPixel(10, 10));
    }

    @Test
    public void saveWithFlag3WatermarksSavesToPicturesRegistersAndOpensShare() throws Exception {
        CustomCropActivity activity = open(3);
        // The save is awaited with until rather than checked straight after the click.
        activity.findViewById(R.id.iv_forward).performClick();
        until("a screen started", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("android.intent.extra.IMAGE_PATH"));
        // The file must sit in Pictures/<app name> on public external storage.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(300, out.getWidth());
        Bitmap mark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.image_water_mark);
        // Builds the expected corner: the mark scaled to 220x50 without filtering, drawn on
        // yellow, the photo's bottom-right colour.
        Bitmap expected = Bitmap.createBitmap(220, 50, Bitmap.Config.ARGB_8888); // the mark over yellow
        Canvas canvas = new Canvas(expected);
        canvas.drawColor(Color.YELLOW);
        canvas.drawBitmap(Bitmap.createScaledBitmap(mark, 220, 50, false), 0, 0, null);
        // The mark is anchored at the bottom-right: its centre (110, 25) maps to (300 - 220 + 110,
        // 200 - 50 + 25) = (190, 175) in the 300x200 output.
        assertEquals(expected.getPixel(110, 25), out.getPixel(300 - 220 + 110, 200 - 50 + 25));
        // Guards the check above: were the mark's centre yellow, the equality would pass with no
        // mark drawn.
        assertTrue(expected.getPixel(110, 25) != Color.YELLOW);
        // y 140 lies ten pixels above the mark's top edge at 200 - 50 = 150, so it must still be
        // the photo's yellow.
        assertEquals(Color.YELLOW, out.getPixel(299, 140)); // just above the mark

        // The saved path must have been handed to the media scanner, and the crop screen finishes
        // once share is started.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithFlag1OpensEditAndWithFlag2ReturnsTheCroppedData() throws Exception {
        CustomCropActivity fromFrames = open(1);
        // Row 13 is 1:1, so the 300x200 photo crops to 200x200, the width checked below.
        tapRatio(fromFrames, 13); // 1:1
        fromFrames.findViewById(R.id.iv_forward).performClick();
        until("Edit started", () -> shadowOf(fromFrames).peekNextStartedActivity() != null);
        Intent edit = shadowOf(fromFrames).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        Data data = edit.getParcelableExtra("android.intent.extra.DATA");
        // id 7 and frame x 30 from open's Data pass through to Edit unchanged.
        assertEquals(7, data.getId());
        assertEquals(30, data.getFrameX());
        assertEquals(200, BitmapFactory.decodeFile(data.getImagePath()).getWidth());
        assertTrue(fromFrames.isFinishing());

        // With flag 2 and no ratio tapped, the full 300-wide photo comes back in the result's
        // Data.
        CustomCropActivity fromEdit = open(2);
        fromEdit.findViewById(R.id.iv_forward).performClick();
        until("the result returned", fromEdit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fromEdit).getResultCode());
        data = shadowOf(fromEdit).getResultIntent().getParcelableExtra("android.intent.extra.DATA");
        assertEquals(300, BitmapFactory.decodeFile(data.getImagePath()).getWidth());
    }

    /** An error closes the progress and shows as a toast; the next save's dialog has its own text. */
    @Test
    public void anErrorClosesTheProgressAndShowsAsAToast() throws Exception {
        CustomCropActivity activity = open(1);
        // The dialog is shown by hand so the test can see showError close it.
        activity.progressDialog.show();
        activity.showError("Could not save the image");
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // A save after the error sets the dialog's message afresh and still reaches Edit.
        activity.findViewById(R.id.iv_forward).performClick();
        assertEquals("processing image..", shadowOf(activity.progressDialog).getMessage().toString());
        until("Edit started", activity::isFinishing);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        CustomCropActivity activity = open(1);
        // The back icon and the system back both raise the exit dialog; the negative button keeps
        // the screen, the positive one finishes it.
        activity.findViewById(R.id.iv_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure want to exit?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
