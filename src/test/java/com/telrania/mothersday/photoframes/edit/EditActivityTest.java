/*
 * Exercises EditActivity under Robolectric with native graphics. Each test opens it with a Data
 * built from a frameBounds row and a solid-colour photo file, then clicks tabs, dispatches
 * MotionEvents and answers the screens it starts with receiveResult. Checks read the activity's
 * fields (frameImage, saveLayout, the sticker and text views, dialogs) and pixels rendered from
 * its views. Steps that post work are followed by idle(), which advances the paused main looper
 * 100 ms, so delayed work such as what follows the ad runs before the assertions.
 */
package com.telrania.mothersday.photoframes.edit;

import static com.telrania.mothersday.photoframes.Waits.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.bordereffect.BorderEffectActivity;
import com.telrania.mothersday.photoframes.crop.CustomCropActivity;
import com.telrania.mothersday.photoframes.edit.stickersview.NewStickerView;
import com.telrania.mothersday.photoframes.edit.stickersview.StickerPaintActivity;
import com.telrania.mothersday.photoframes.erase.EraseCropActivity;
import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;
import com.telrania.mothersday.photoframes.pojo.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.filter.EffectIcons;
import app.sticker.TextSticker;

/**
 * The edit screen's jobs, each followed from its start as a user does: opened from Crop with a
 * Data, the tabs and bars clicked, touches dispatched, the screens it starts answered with the
 * results those screens give.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * Used both as photo colours and as exact pixel values; solid colours survive PNG unchanged.
     */
    private static final int BLUE = Color.BLUE, GREEN = Color.GREEN;

    // A photo file of one colour, as the crop screen saves it.
    private static String photo(String name, int color) throws Exception {
        // 200x150 in one colour, so any pixel of the shown photo equals it, and width 200 tells
        // the full photo came back from Crop.
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return save(b, name);
    }

    private static String save(Bitmap b, String name) throws Exception {
        // Files go to filesDir under the given name, so a repeated name overwrites; editSticker
        // writes edited.png twice.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    // Opened as Crop opens it: the frame of row `row` and its frameBounds row in the Data.
    private static EditActivity open(int row, String path) {
        int[] r = EditActivity.frameBounds[row];
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra(Data.EXTRA_DATA, new Data(EffectIcons.ids[row], path, null, r[2], r[3], r[0], r[1]));
        EditActivity a = Robolectric.buildActivity(EditActivity.class, i).setup().get();
        // Runs work posted during setup before the caller inspects the screen.
        idle();
        return a;
    }

    private static void idle() {
        // idleFor moves the main looper's clock 100 ms forward and runs everything due by then,
        // not only what is already queued; the ad-gated tests rely on this to see the list or
        // chooser appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }


    private static Bitmap render(View v) {
        // Rendered at the view's laid-out size; a view of zero width or height would make
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static Bitmap shown(EditActivity a) {
        // The bitmap set on frameImage, which is the view that shows the photo; tests read its
        // colour and width.
        return ((BitmapDrawable) a.frameImage.getDrawable()).getBitmap();
    }

    private static void tap(View v, float x, float y, long at) {
        // Both events share the down time at, and the up comes 50 ms later at the same point;
        // passing at lets a test space taps, e.g. 100 ms apart for a double tap.
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void clickRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle();
        // Scroll and idle first, since findViewHolderForAdapterPosition returns null for rows not
        // yet laid out.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    private static void typeInTextDialog(String text, int button) {
        // The text dialog is the latest dialog shown; its EditText is filled, the given button
        // pressed, and the dialog must then be closed.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialogEditText)).setText(text);
        d.findViewById(button).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    // The frame placement addFrame makes of a frameBounds row on this screen.
    private static void assertPlaced(EditActivity a, int row) {
        int[] r = EditActivity.frameBounds[row];
        // Frame bounds live in a 612-wide space scaled to the screen: on a 1080 px screen f = 1080
        // / 612 ≈ 1.765, so a width of 300 becomes (int) 529.4 = 529.
        float f = a.screenWidth / 612f;
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) a.frameImage.getLayoutParams();
        // Width and height are truncated to int, while x and y are compared as floats within 0.01.
        assertEquals((int) (r[2] * f), p.width);
        assertEquals((int) (r[3] * f), p.height);
        assertEquals(r[0] * f, a.frameImage.getX(), 0.01);
        assertEquals(r[1] * f, a.frameImage.getY(), 0.01);
        // The photo view must be saveLayout's first child, so it is drawn beneath the rest.
        assertSame(a.frameImage, a.saveLayout.getChildAt(0));
        Bitmap frame = BitmapFactory.decodeResource(a.getResources(), EffectIcons.ids[row]);
        // The frame itself is foregroundImage's background and must match the row's resource pixel
        // for pixel.
        assertTrue(frame.sameAs(((BitmapDrawable) a.foregroundImage.getBackground()).getBitmap()));
    }

    // Job 1: opened by the real Crop screen (cropFlag 1) with the Data the frames screen gives
    // it: the frame and the photo show, the photo in the frame's hole at the row's place.
    @Test
    public void openingFromCropShowsFrameAndPlacedPhoto() throws Exception {
        int[] r = EditActivity.frameBounds[3];
        // Flag 1 makes Crop start Edit, so Edit is built from the intent Crop really sends.
        PhotoSelectionActivity.cropFlag = 1;
        Intent toCrop = new Intent(RuntimeEnvironment.getApplication(), CustomCropActivity.class).putExtra(
                Data.EXTRA_DATA, new Data(EffectIcons.ids[3], photo("p.png", BLUE), null, r[2], r[3], r[0], r[1]));
        CustomCropActivity c = Robolectric.buildActivity(CustomCropActivity.class, toCrop).setup().get();
        c.findViewById(R.id.iv_forward).performClick();
        until("the crop saved", c::isFinishing);
        EditActivity a = Robolectric.buildActivity(EditActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        idle();

        assertPlaced(a, 3);
        assertEquals(220, a.frameImage.getImageAlpha());
        Bitmap screen = render(a.saveLayout);
        float f = a.screenWidth / 612f;
        // the middle of the frame's hole shows the photo (alpha 220 over white), its corner the frame
        assertTrue(isPhoto(screen.getPixel((int) ((r[0] + r[2] / 2) * f), (int) ((r[1] + r[3] / 2) * f))));
        Bitmap frame = BitmapFactory.decodeResource(a.getResources(), EffectIcons.ids[3]);
        // At (2, 2) the rendered screen must equal the frame resource's own pixel there.
        assertEquals(frame.getPixel(2, 2), screen.getPixel(2, 2));
    }

    // Job 2: with the ad loaded, the frame list opens once it closes; a tapped frame replaces the
    // frame and the photo's placement.
    @Test
    public void framesTabOpensListAfterAdAndTappedFrameReplacesFrame() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        // adFrames must already be loaded, so the click takes the ad path.
        assertTrue(a.adFrames.isLoaded());
        a.findViewById(R.id.ll_frames).performClick();
        // Right after the click the list is still hidden; it shows only after idle, once the ad
        // has closed.
        assertEquals(View.GONE, a.frameList.getVisibility());
        idle();
        assertEquals(View.VISIBLE, a.frameList.getVisibility());
        assertEquals(View.VISIBLE, a.hideButton.getVisibility());
        // Tapping row 5's image hides the list and applies the new frame and its placement, while
        // the blue photo stays.
        clickRow(a.frameList, 5, R.id.image_rv_frames);
        assertEquals(View.GONE, a.frameList.getVisibility());
        assertPlaced(a, 5);
        assertEquals(BLUE, shown(a).getPixel(10, 10));
    }

    // Job 3: the blend bar moves the frame photo's alpha, or the selected sticker's.
    @Test
    public void blendBarMovesPhotoAlphaOrSelectedStickerAlpha() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        a.findViewById(R.id.ll_blend).performClick();
        assertEquals(View.VISIBLE, a.blendLayout.getVisibility());
        // With no sticker selected the bar drives the photo's image alpha directly: progress 90
        // gives alpha 90.
        a.blendSeekBar.setProgress(90);
        assertEquals(90, a.frameImage.getImageAlpha());

        // addSticker selects the new sticker, so the bar now drives that sticker's alpha and
        // leaves the photo at 90.
        a.addSticker(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        a.blendSeekBar.setProgress(30);
        assertEquals(30, a.currentSticker.getBitmapAlpha());
        assertEquals(90, a.frameImage.getImageAlpha());

        // a touch on the photo deselects the sticker: the bar is the photo's again
        tap(a.saveLayout, 60, 50, SystemClock.uptimeMillis());
        assertNull(a.currentSticker);
        // Deselecting gives the bar back the photo's alpha, 90, and a value of 200 then goes
        // straight to the photo.
        assertEquals(90, a.blendSeekBar.getProgress());
        a.blendSeekBar.setProgress(200);
        assertEquals(200, a.frameImage.getImageAlpha());
    }

    // Job 4: after the ad, Gallery -> an image -> the real Crop screen with cropFlag 2 -> back
    // with the cropped photo shown.
    @Test
    public void galleryPickGoesThroughCropAndShowsNewPhoto() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        String picked = photo("picked.png", GREEN);
        a.findViewById(R.id.ll_gallery).performClick();
        // No chooser yet: it waits for the ad and shows only after idle.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        // Item 1 of the source chooser is the gallery; item 0, used below, is the camera.
        chooseSource(1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick returns a file Uri; Edit then starts Crop with flag 2 and the plain path.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));

        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(2, PhotoSelectionActivity.cropFlag);
        assertEquals(picked, ((Data) crop.getParcelableExtra(Data.EXTRA_DATA)).getImagePath());
        // Crop is built from the very intent Edit started, so Edit's Data reaches it unchanged.
        CustomCropActivity c = Robolectric.buildActivity(CustomCropActivity.class, crop).setup().get();
        c.findViewById(R.id.iv_forward).performClick();
        until("the crop saved", c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Crop's real result intent goes back to Edit, which then shows the 200-wide green photo.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals(GREEN, shown(a).getPixel(10, 10));
        assertEquals(200, shown(a).getWidth());
    }

    // Job 4, its other branches: unsupported files give the toast; Camera (permission granted)
    // asks for a capture into a FileProvider URI and sends its result to Crop.
    @Test
    public void galleryRejectsUnsupportedFilesAndCameraResultGoesToCrop() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        // anim.gif holds valid PNG bytes and notes.png holds text, so the .gif is refused although
        // it decodes, and notes.png although its name looks like an image.
        File gif = new File(photo("anim.gif", GREEN));
        File text = new File(a.getFilesDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        for (File f : new File[]{gif, text}) {
            // openGalleryPicker is called directly, skipping the ad and the chooser, to reach the
            // result handling.
            a.openGalleryPicker();
            Intent pick = shadowOf(a).getNextStartedActivity();
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            assertEquals("Unsupported image", ShadowToast.getTextOfLatestToast());
            // A refused file starts no screen.
            assertNull(shadowOf(a).getNextStartedActivity());
            // Reset so the next pass's toast check cannot pass on this pass's toast.
            ShadowToast.reset();
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A handler registered for ACTION_IMAGE_CAPTURE, so the package manager finds a camera to
        // start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        a.findViewById(R.id.ll_gallery).performClick();
        idle();
        chooseSource(0);
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture target must be a FileProvider content Uri under the app's ".provider"
        // authority, named after photoPath's file.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals(a.getPackageName() + ".provider", out.getAuthority());
        assertTrue(out.getPath().endsWith(new File(a.photoPath).getName()));
        // Null data: the camera writes to EXTRA_OUTPUT, and Edit is expected to send its own
        // photoPath to Crop.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(a.photoPath, ((Data) crop.getParcelableExtra(Data.EXTRA_DATA)).getImagePath());
    }

    private static void chooseSource(int item) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // performItemClick picks the chooser row by position as a tap would, and idle lets the
        // choice start its screen.
        d.getListView().performItemClick(null, item, item);
        idle();
    }

    // Job 5: a tapped quote becomes a text sticker.
    @Test
    public void tappedQuoteBecomesTextSticker() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        a.findViewById(R.id.ll_quotes).performClick();
        idle();
        assertEquals(View.VISIBLE, a.quoteList.getVisibility());
        // Tapping row 2's text view adds a text sticker holding quotes[2] and closes the list.
        clickRow(a.quoteList, 2, R.id.item_tv);
        assertEquals(a.quotes[2], ((TextSticker) a.textStickerView.getCurrentSticker()).getText());
        assertEquals(View.GONE, a.quoteList.getVisibility());
    }

    // A quote wider than the screen wraps, so the whole sticker lies within the screen's width.
    @Test
    public void longQuoteWrapsWithinTheScreen() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        a.findViewById(R.id.ll_quotes).performClick();
        idle();
        // Row 19 is a quote too long for one line.
        clickRow(a.quoteList, 19, R.id.item_tv);
        TextSticker sticker = (TextSticker) a.textStickerView.getCurrentSticker();
        assertEquals("Wishing you a fabulous Mother’s day!", sticker.getText());
        // More than two lines of the 83 px text the size bar starts at.
        assertTrue(sticker.getHeight() > 2 * 83);
        // getCorners holds four x, y pairs; stepping by 2 reads each corner's x, which must lie in
        // 0..screenWidth.
        for (int i = 0; i < 8; i += 2) {
            float x = sticker.getCorners()[i];
            assertTrue("corner x " + x, x >= 0 && x <= a.screenWidth);
        }
    }

    // Job 6: Add text (an empty text adds none), a double tap edits the sticker's text.
    @Test
    public void textTabAddsTextAndDoubleTapEditsIt() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        a.findViewById(R.id.ll_text).performClick();
        // With empty text, OK closes the dialog but adds no sticker.
        typeInTextDialog("", R.id.dialog_ok);
        assertNull(a.textStickerView.getCurrentSticker());
        a.findViewById(R.id.ll_text).performClick();
        typeInTextDialog("Hi", R.id.dialog_ok);
        TextSticker s = (TextSticker) a.textStickerView.getCurrentSticker();
        assertEquals("Hi", s.getText());

        long t = SystemClock.uptimeMillis();
        // One tap on the sticker selects it and opens the text panel; a second at the same point
        // 100 ms later counts as a double tap and opens the edit dialog filled with the current
        // text.
        tap(a.saveLayout, s.getCenter().x, s.getCenter().y, t);
        assertEquals(View.VISIBLE, a.textLayout.getVisibility());
        tap(a.saveLayout, s.getCenter().x, s.getCenter().y, t + 100);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Hi", ((EditText) edit.findViewById(R.id.dialogEditText)).getText().toString());
        int width = s.getWidth();
        typeInTextDialog("Hello", R.id.dialog_ok);
        assertEquals("Hello", s.getText());
        // The same sticker object takes the longer text and grows wider.
        assertTrue(s.getWidth() > width);
    }

    // Job 6: the text panel's colour and font lists, bold, italic, underline and the size,
    // opacity and shadow bars each change the selected text sticker as their ids say.
    @Test
    public void textPanelControlsChangeSelectedSticker() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        TextSticker s = addTappedText(a);
        assertEquals(View.VISIBLE, a.textLayout.getVisibility());

        // The test expects row 9 of the colour list to apply this resource colour, so some
        // rendered pixel must match it exactly.
        int red = a.getResources().getColor(R.color.color_10_Red);
        clickRow(a.findViewById(R.id.rv_text_color), 9, R.id.item_iv_color);
        assertTrue(hasPixel(render(a.textStickerView), red));
        // a font (from assets), bold, italic and underline each change how the sticker draws
        Bitmap before = render(a.textStickerView);
        clickRow(a.findViewById(R.id.rv_text_font), 2, R.id.item_tv_font);
        // assertRedrawn returns the new render, so each control is compared with the state just
        // before it, not with the first render.
        before = assertRedrawn(a, before);
        for (int id : new int[]{R.id.iv_bold_text, R.id.iv_italic_text, R.id.iv_underline_text}) {
            a.findViewById(id).performClick();
            before = assertRedrawn(a, before);
        }

        // Size progress 200 must grow the height by more than half.
        int height = s.getHeight();
        ((SeekBar) a.findViewById(R.id.sb_text_size)).setProgress(200);
        assertTrue(s.getHeight() > height * 3 / 2);
        ((SeekBar) a.findViewById(R.id.sb_text_opacity)).setProgress(100);
        assertEquals(100f, s.getAlpha(), 0);
        ((SeekBar) a.findViewById(R.id.sb_text_shadow)).setProgress(80);
        assertEquals(10, s.getIntensity());
        a.findViewById(R.id.iv_close_textlayout).performClick();
        assertEquals(View.GONE, a.textLayout.getVisibility());
    }

    /** Adds the text "Hi" through the text tab and taps it, which opens the text panel. */
    private static TextSticker addTappedText(EditActivity a) {
        a.findViewById(R.id.ll_text).performClick();
        typeInTextDialog("Hi", R.id.dialog_ok);
        TextSticker s = (TextSticker) a.textStickerView.getCurrentSticker();
        tap(a.saveLayout, s.getCenter().x, s.getCenter().y, SystemClock.uptimeMillis());
        return s;
    }

    // Text sticker icons: the resize icon dragged out doubles the sticker about its centre, the
    // flip icon mirrors it, the delete icon removes it and closes the text panel.
    @Test
    public void textStickerIconsResizeFlipAndDelete() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        TextSticker s = addTappedText(a);
        // Centre and corners are read before the drag; c[6], c[7] is the corner the drag starts
        // from.
        float cx = s.getCenter().x, cy = s.getCenter().y;
        float[] c = s.getCorners();
        long t = SystemClock.uptimeMillis();
        a.saveLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[6], c[7], 0));
        // The drag ends at 2 * corner - centre, as far beyond the corner as the corner is from the
        // centre, which doubles that distance: centre (100, 50) and corner (160, 80) give (220,
        // 110).
        a.saveLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 2 * c[6] - cx, 2 * c[7] - cy, 0));
        a.saveLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 2 * c[6] - cx, 2 * c[7] - cy, 0));
        float[] big = s.getCorners();
        // Width c[2] - c[0] must double and the centre x stay put, within half a pixel.
        assertEquals(2 * (c[2] - c[0]), big[2] - big[0], 0.5);
        assertEquals(cx, s.getCenter().x, 0.5);

        // Taps a second apart, unlike the 100 ms double tap, hit the icon at the first corner
        // (flip) and then the second corner (delete).
        tap(a.saveLayout, big[0], big[1], t + 1000);
        assertTrue(s.flippedHorizontally);
        assertSame(s, a.textStickerView.getCurrentSticker());
        tap(a.saveLayout, big[2], big[3], t + 2000);
        assertNull(a.textStickerView.getCurrentSticker());
        assertEquals(View.GONE, a.textLayout.getVisibility());
    }

    // The photo under the frame: one finger drags it, two fingers spread apart zoom it.
    @Test
    public void photoDragsAndPinchZooms() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        float[] before = new float[9];
        // The image matrix's nine values give the photo's translation and scale before any touch.
        a.frameImage.getImageMatrix().getValues(before);
        long t = SystemClock.uptimeMillis();
        a.saveLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A one-finger move of (+30, +20) must shift the matrix translation by the same amounts.
        a.saveLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 130, 120, 0));
        float[] moved = new float[9];
        a.frameImage.getImageMatrix().getValues(moved);
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.5);
        assertEquals(before[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.5);

        // Second finger down, its pointer index packed above ACTION_POINTER_INDEX_SHIFT; the
        // fingers start 40 px apart (half 20) and then spread to 80 (half 40), so the scale
        // doubles.
        a.saveLayout.dispatchTouchEvent(twoFingers(t, t + 40, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20));
        a.saveLayout.dispatchTouchEvent(twoFingers(t, t + 60, MotionEvent.ACTION_MOVE, 40));
        float[] zoomed = new float[9];
        a.frameImage.getImageMatrix().getValues(zoomed);
        assertEquals(2 * before[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.01);
    }

    // Two fingers at (130 -+ half, 120).
    private static MotionEvent twoFingers(long down, long at, int action, float half) {
        // Pointer ids 0 and 1 at x = 130 - half and 130 + half, both at y 120, where the
        // one-finger drag ended.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 130 + (i == 0 ? -half : half);
            coords[i].y = 120;
        }
        // Pointer count 2; meta and button state 0, x and y precision 1, device id, edge flags,
        // source and flags 0.
        return MotionEvent.obtain(down, at, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static Bitmap assertRedrawn(EditActivity a, Bitmap before) {
        Bitmap after = render(a.textStickerView);
        // The new render must differ from the previous one; it is returned so the next check
        // compares against it.
        assertFalse(before.sameAs(after));
        return after;
    }

    private static boolean hasPixel(Bitmap b, int color) {
        // Stops at the first exact match; the worst case scans every pixel.
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Bitmap halves(int left, int right) {
        // 40x20: columns 0-19 take left and 20-39 right, so a horizontal flip swaps the colours at
        // x 0 and x 39.
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        new Canvas(b).clipRect(0, 0, 20, 20);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 20; x++) {
                b.setPixel(x, y, left);
            }
        }
        return b;
    }

    // Job 7: the card's flip mirrors the selected sticker; delete removes it and selects the next.
    @Test
    public void stickerCardFlipsAndDeletesSelectedSticker() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        Bitmap big = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.RED);
        a.addSticker(big);
        // addSticker selects what it adds, so currentSticker is read right after each call.
        NewStickerView first = a.currentSticker;
        a.addSticker(halves(Color.RED, GREEN));
        NewStickerView second = a.currentSticker;
        assertEquals(View.VISIBLE, a.stickerCard.getVisibility());
        // Only the selected sticker shows its border.
        assertFalse(first.getBorderVisibility());

        a.findViewById(R.id.ll_flip).performClick();
        // After the flip the second sticker's left edge is green and its right edge red.
        assertEquals(GREEN, second.getBitmap().getPixel(0, 0));
        assertEquals(Color.RED, second.getBitmap().getPixel(39, 0));

        // a touch on the first sticker's corner (outside the second) selects it
        idle();
        tap(a.saveLayout, first.getX() + 10, first.getY() + 10, SystemClock.uptimeMillis());
        assertSame(first, a.currentSticker);
        assertTrue(first.getBorderVisibility());
        // Deleting the selected sticker selects the remaining one and shows its border; deleting
        // the last clears the selection and hides the card.
        a.findViewById(R.id.ll_delete).performClick();
        assertEquals(1, a.stickersLayout.getChildCount());
        assertSame(second, a.currentSticker);
        assertTrue(second.getBorderVisibility());
        a.findViewById(R.id.ll_delete).performClick();
        assertEquals(0, a.stickersLayout.getChildCount());
        assertNull(a.currentSticker);
        assertEquals(View.GONE, a.stickerCard.getVisibility());
    }

    // Job 7: Paint and Erase send the selected sticker to their screens; the result replaces it.
    @Test
    public void paintAndEraseResultsReplaceStickerBitmap() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        a.addSticker(halves(Color.RED, GREEN));
        editSticker(a, R.id.ll_paint, StickerPaintActivity.class, Color.YELLOW);
        editSticker(a, R.id.ll_erase, EraseCropActivity.class, Color.CYAN);
    }

    private static void editSticker(EditActivity a, int button, Class<?> screen, int color) throws Exception {
        // The view is kept to check later that the result replaces its bitmap, not the view.
        NewStickerView s = a.currentSticker;
        Bitmap sticker = s.getBitmap();
        a.findViewById(button).performClick();
        // One-slot array: the lambda may capture only effectively final locals, and
        // getNextStartedActivity removes the intent it returns, so the found intent is kept here.
        Intent[] started = new Intent[1];
        until("a screen started", () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        String sent = started[0].getStringExtra("android.intent.extra.IMAGE_PATH");
        // The file sent to the screen must decode to the sticker's exact bitmap.
        assertTrue(sticker.sameAs(BitmapFactory.decodeFile(sent)));
        Bitmap edited = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        edited.eraseColor(color);
        shadowOf(a).receiveResult(started[0], Activity.RESULT_OK,
                new Intent().putExtra("android.intent.extra.IMAGE_PATH", save(edited, "edited.png")));
        assertSame(s, a.currentSticker);
        // The same sticker view stays selected and now shows the edited colour.
        assertEquals(color, s.getBitmap().getPixel(5, 5));
    }

    // Job 8: Done saves the composition (photo, frame, sticker, text) without the controls and
    // borders that the screen shows, and opens Border Effect with the saved path.
    @Test
    public void doneSavesCompositionWithoutControlsAndOpensBorderEffect() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        a.addSticker(red);
        a.findViewById(R.id.ll_text).performClick();
        typeInTextDialog("Hi", R.id.dialog_ok);
        // Rendered before Done, while the controls and borders are on screen, to compare with the
        // saved file.
        Bitmap screen = render(a.saveLayout);
        NewStickerView sticker = a.currentSticker;
        float[] c = a.textStickerView.getCurrentSticker().getCorners();
        // The text rectangle inset 10 px from its first and fourth corners, so only the text's
        // inside is searched for white.
        Rect text = new Rect((int) c[0] + 10, (int) c[1] + 10, (int) c[6] - 10, (int) c[7] - 10);

        a.findViewById(R.id.image_done).performClick();
        Intent[] started = new Intent[1];
        // The save is awaited; afterwards the progress dialog must be closed and Edit finishing.
        until("a screen started", () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(BorderEffectActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(a.progressDialog.isShowing());
        Bitmap saved = BitmapFactory.decodeFile(((Data) started[0].getParcelableExtra(Data.EXTRA_DATA)).getImagePath());
        assertEquals(a.screenWidth, saved.getWidth());
        // The saved picture is a square of the screen's width.
        assertEquals(a.screenWidth, saved.getHeight());

        Bitmap frame = BitmapFactory.decodeResource(a.getResources(), EffectIcons.ids[0]);
        // (2, 2) must be the frame and (100, 60) the photo.
        assertEquals(frame.getPixel(2, 2), saved.getPixel(2, 2));
        assertTrue(isPhoto(saved.getPixel(100, 60)));
        int s = saved.getPixel(sticker.getLeft() + 45, sticker.getTop() + 45);
        // 45 px into the sticker view the pixel must read strongly red with little blue.
        assertTrue(Color.red(s) > 200 && Color.blue(s) < 100);
        assertTrue(hasPixel(Bitmap.createBitmap(saved, text.left, text.top, text.width(), text.height()), Color.WHITE));
        // where the screen shows the text sticker's border and corner icon and the image
        // sticker's border, the saved picture shows the photo
        int[][] controls = {{(int) (c[0] + c[2]) / 2, (int) c[1]}, {(int) c[0], (int) c[1]},
                {sticker.getLeft() + 39, sticker.getTop() + 45}};
        for (int[] p : controls) {
            assertFalse(isPhoto(screen.getPixel(p[0], p[1])));
            assertTrue(isPhoto(saved.getPixel(p[0], p[1])));
        }
    }

    private static boolean isPhoto(int pixel) {
        // The blue photo at alpha 220 over white reads about (35, 35, 255), so blue above 200 and
        // red below 60 accept it, while the red sticker and white text fail.
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    // Job 9: Back asks first; Cancel stays, Exit finishes.
    @Test
    public void backAsksBeforeExit() throws Exception {
        EditActivity a = open(0, photo("p.png", BLUE));
        // Back raises the exit dialog; the negative button closes it and the screen stays, the
        // positive one finishes it.
        a.onBackPressed();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }
}
