/*
 * Robolectric tests for EraseCropActivity. The @Before method writes a known PNG into the cache
 * directory and opens the activity, and each test then works through real button clicks, seek bar
 * listeners and touch events on eraseImageView. Results are read from editBitmap, baseBitmap, the
 * paths history and the enabled state of undo and redo. The helpers take image pixel coordinates
 * and map them to screen points through getImageZoom, getImageTransform and, when asked,
 * brushOffset. The mapping is read before each gesture is sent, because a gesture can change the
 * zoom or the translation.
 */
package com.telrania.mothersday.photoframes.erase;

import static com.telrania.mothersday.photoframes.Waits.until;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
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
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.telrania.mothersday.photoframes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The erase screen as EditActivity.startErase opens it: a 640x400 sticker (red left half, orange
 * right half holding a red block) scaled to the 320-px-wide screen, edited with the real buttons,
 * bars and touches on the erase image, and checked in the pixels of editBitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseCropActivityTest {
    /**
     * RED and ORANGE differ only in green, by 40. The magic-erase test expects a threshold of 25
     * to keep them apart and a threshold of 50 to join them.
     */
    static final int RED = Color.rgb(200, 0, 0);
    static final int ORANGE = Color.rgb(200, 40, 0);

    EraseCropActivity act;

    @Before
    public void open() throws Exception {
        // The screen is 320 px wide, so every point in the file is halved in editBitmap. For
        // example, the 640x400 sticker becomes 320x200.
        Bitmap sticker = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sticker);
        canvas.drawColor(ORANGE);
        Paint red = new Paint();
        red.setColor(RED);
        canvas.drawRect(0, 0, 320, 400, red);
        canvas.drawRect(480, 40, 560, 120, red); // scaled: x 240..280, y 20..60, not touching the left half
        Paint soft = new Paint();
        // SRC replaces the orange underneath instead of blending over it, so these pixels keep
        // alpha 128 in the file. The reset test reads that alpha back.
        soft.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        soft.setColor(Color.argb(128, 200, 40, 0));
        canvas.drawRect(480, 360, 640, 400, soft); // a soft edge, scaled: x 240..320, y 180..200
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraseCropActivity.class)
                .putExtra("android.intent.extra.IMAGE_PATH", file.getPath());
        // setup() takes the activity through creation and resume, and idle() then runs what was
        // posted during that.
        act = Robolectric.buildActivity(EraseCropActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void opensScaledWithEraseToolSelected() {
        assertTrue(act.isScaled);
        assertEquals(320, act.editBitmap.getWidth());
        assertEquals(200, act.editBitmap.getHeight());
        assertSame(act.editBitmap, ((BitmapDrawable) act.eraseImageView.getDrawable()).getBitmap());
        assertEquals(RED, act.editBitmap.getPixel(80, 100));
        assertEquals(ORANGE, act.editBitmap.getPixel(200, 150));
        Bitmap shown = Bitmap.createBitmap(act.eraseImageView.getWidth(), act.eraseImageView.getHeight(), Bitmap.Config.ARGB_8888);
        act.eraseImageView.draw(new Canvas(shown));
        // No offset is applied, so these are the screen points where the image pixels are drawn,
        // not where a finger would go.
        PointF red = finger(80, 100, false), orange = finger(200, 150, false);
        assertEquals(RED, shown.getPixel((int) red.x, (int) red.y));
        assertEquals(ORANGE, shown.getPixel((int) orange.x, (int) orange.y));
        // toolMode 1 is what the activity holds on open, with the erase label in the accent colour
        // and the lasso label in the plain colour.
        assertEquals(1, act.toolMode);
        assertEquals(act.accentColor, act.eraseText.getCurrentTextColor());
        assertEquals(act.textColor, act.lassoText.getCurrentTextColor());
        assertEquals(View.VISIBLE, act.seekLayout.getVisibility());
    }

    /**
     * The finger is placed brushOffset below the point it aims at, so only the cursor's point is
     * cleared and the pixel under the finger itself stays red.
     */
    @Test
    public void eraseStrokeClearsUnderTheOffsetBrushAndRecordsOneStep() {
        act.offsetSeekBar.setProgress(60);
        float below = 60 / act.getImageZoom(); // the finger is this far below the brush, in pixels
        stroke(true, 40, 60, 80, 60, 120, 60);
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(80, 60)));
        assertEquals(RED, act.editBitmap.getPixel(80, (int) (60 + below)));
        assertEquals(1, act.paths.size());
        assertTrue(act.undoButton.isEnabled());

        // In image space, y = -45 is above the bitmap, so a stroke there must neither change
        // pixels nor add a history step.
        stroke(true, 40, -45, 120, -45); // above the image: nothing is recorded
        assertEquals(1, act.paths.size());
        assertEquals(RED, act.editBitmap.getPixel(80, 2));
    }

    @Test
    public void lassoKeepsOnlyTheInside() {
        click(R.id.lassobtn);
        // A closed loop around x 100..220, y 50..150, ending near where it started. Pixels inside
        // keep their colour, and pixels left, right and above it are cleared.
        stroke(true, 100, 50, 220, 50, 220, 150, 100, 150, 100, 52);
        assertEquals(RED, act.editBitmap.getPixel(130, 100));
        assertEquals(ORANGE, act.editBitmap.getPixel(200, 100));
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(40, 100)));
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(280, 100)));
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(160, 20)));
        assertEquals(1, act.paths.size());
    }

    /**
     * The tap at (80, 100) starts a fill in the red left half. The fill reaches (10, 190) but not
     * the red block at (260, 40), because orange separates the block from the left half.
     */
    @Test
    public void magicEraseFillsTheConnectedAreaAndTheBarRedoesIt() {
        click(R.id.merasebtn);
        assertEquals(View.VISIBLE, act.thresholdSeekLayout.getVisibility());
        assertEquals(25, act.thresholdSeekBar.getProgress());
        tap(80, 100);
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(80, 100)));
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(10, 190)));
        assertEquals(ORANGE, act.editBitmap.getPixel(200, 150));
        assertEquals(RED, act.editBitmap.getPixel(260, 40)); // same colour, not connected
        assertEquals(1, act.paths.size());

        // Releasing the bar reapplies the same fill with the new threshold. It stays one step:
        // paths.size() remains 1.
        release(act.thresholdSeekBar, 50); // orange is within 50: it and the block go too
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(200, 150)));
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(260, 40)));
        assertEquals(1, act.paths.size());
        release(act.thresholdSeekBar, 10); // redone with 10, not stacked: they come back
        assertEquals(ORANGE, act.editBitmap.getPixel(200, 150));
        assertEquals(RED, act.editBitmap.getPixel(260, 40));
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(80, 100)));
        assertEquals(1, act.paths.size());

        // Tapping a pixel that is already transparent is expected to change nothing and record no
        // step.
        tap(80, 100); // already transparent
        assertEquals(ORANGE, act.editBitmap.getPixel(200, 150));
        assertEquals(1, act.paths.size());
    }

    @Test
    public void undoRedoAndTheHistoryLimit() {
        act.sizeSeekBar.setProgress(0); // a 20 px brush
        stroke(true, 15, 30, 15, 60);
        assertTrue(act.undoButton.isEnabled());
        assertFalse(act.redoButton.isEnabled());
        click(R.id.undobtn);
        assertEquals(RED, act.editBitmap.getPixel(15, 45));
        assertFalse(act.undoButton.isEnabled());
        assertTrue(act.redoButton.isEnabled());
        click(R.id.redobtn);
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(15, 45)));
        assertTrue(act.undoButton.isEnabled());
        assertFalse(act.redoButton.isEnabled());

        // Strokes at x = 43, 71, ..., 295, 28 px apart. With the first stroke at x 15, that makes
        // 11 strokes in all, and paths keeps only 10.
        for (int i = 1; i <= 10; i++) {
            stroke(true, 15 + 28 * i, 30, 15 + 28 * i, 60);
        }
        assertEquals(10, act.paths.size());
        // The step pushed out of the history is merged into baseBitmap, so undo cannot reach it.
        assertEquals(0, Color.alpha(act.baseBitmap.getPixel(15, 45))); // the oldest is in the base
        for (int i = 0; i < 10; i++) {
            click(R.id.undobtn);
        }
        assertFalse(act.undoButton.isEnabled());
        // Ten undos empty the history. The x 15 stroke stays erased, while the x 43 and x 295
        // strokes are undone.
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(15, 45)));
        assertEquals(RED, act.editBitmap.getPixel(43, 45));
        assertEquals(ORANGE, act.editBitmap.getPixel(295, 45));
    }

    @Test
    public void resetAsksThenYesRestoresAndNoKeeps() {
        // PNG storage may round the 128 alpha, so the check allows a difference of 1.
        int soft = act.editBitmap.getPixel(280, 190);
        assertEquals(128, Color.alpha(soft), 1);
        stroke(true, 40, 100, 120, 100);
        click(R.id.resetbtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog maps "No" to the neutral button and "Yes" to the negative button.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // "No"
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(80, 100)));
        assertEquals(1, act.paths.size());

        click(R.id.resetbtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
        idle();
        assertEquals(RED, act.editBitmap.getPixel(80, 100));
        // Equal to the loaded pixel, which shows the original was restored rather than drawn again
        // over the half-transparent edge, which would raise its alpha.
        assertEquals(soft, act.editBitmap.getPixel(280, 190)); // as loaded, not drawn twice
        assertEquals(0, act.paths.size());
        assertFalse(act.undoButton.isEnabled());
        // With the history cleared, undo has nothing to restore.
        click(R.id.undobtn);
        assertEquals(RED, act.editBitmap.getPixel(80, 100));
    }

    @Test
    public void brushBarsMoveTheCursor() {
        BrushView brush = act.brushView;
        // The ring's screen height is recorded before the bars move, to show that the offset moves
        // only the finger dot.
        float ringY = brush.centerY - brush.yOffset;
        act.sizeSeekBar.setProgress(80);
        assertEquals(50f, brush.ringRadius, 0f);
        act.offsetSeekBar.setProgress(60);
        assertEquals(60f, brush.yOffset, 0f);
        assertEquals(ringY, brush.centerY - brush.yOffset, 0f); // the ring stays, the finger dot moves down
        Bitmap shot = Bitmap.createBitmap(brush.getWidth(), brush.getHeight(), Bitmap.Config.ARGB_8888);
        brush.draw(new Canvas(shot));
        // Size progress 80 gives a ring radius of 50, so a point 45 px from the centre is painted
        // and a point 55 px away is not.
        assertNotEquals(0, Color.alpha(shot.getPixel((int) brush.centerX + 45, (int) ringY)));
        assertEquals(0, Color.alpha(shot.getPixel((int) brush.centerX + 55, (int) ringY)));
    }

    @Test
    public void movePansAndZoomsThenErasingLandsUnderTheCursor() {
        click(R.id.movebtn);
        PointF t0 = act.getImageTransform();
        long now = SystemClock.uptimeMillis();
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 130, 0));
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 130, 0));
        assertEquals(t0.x + 50, act.getImageTransform().x, 0.01f);
        assertEquals(t0.y + 30, act.getImageTransform().y, 0.01f);
        assertEquals(0, act.paths.size());
        // Screen point (100, 100) under the old transform is still red, which shows the drag moved
        // the image without erasing.
        assertEquals(RED, act.editBitmap.getPixel((int) ((100 - t0.x) / act.getImageZoom()), (int) ((100 - t0.y) / act.getImageZoom())));

        float zoom = act.getImageZoom();
        // For ACTION_DOWN, pinch reports one pointer, so only the first coordinate (x 100) is
        // used.
        send(pinch(now, MotionEvent.ACTION_DOWN, 100, 0, 150));
        pinchOut(now, 100, 150);
        assertEquals(zoom * 2, act.getImageZoom(), 0.01f);
        assertEquals(0, act.paths.size());

        click(R.id.erasebtn);
        // The cursor is at image y 100, and (80, 125) is 25 image px below it, more than the 17.5
        // px radius of a 35 px brush.
        stroke(true, 80, 100, 81, 100); // a 70 px brush is 35 image px wide at zoom 2
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(80, 100)));
        assertEquals(RED, act.editBitmap.getPixel(80, 125));
        assertEquals(1, act.paths.size());
    }

    @Test
    public void doneSavesAtOriginalSizeAndReturnsThePath() throws InterruptedException {
        stroke(true, 40, 100, 120, 100);
        click(R.id.donebtn);
        until("the result saved", act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(act).getResultIntent().getStringExtra("android.intent.extra.IMAGE_PATH"));
        // editBitmap is half size, but the file is written at the loaded 640x400. The stroke
        // across image x 40..120 at y 100 maps to x 80..240 at y 200 in the file.
        assertEquals(640, saved.getWidth());
        assertEquals(400, saved.getHeight());
        assertEquals(0, Color.alpha(saved.getPixel(160, 200)));
        assertEquals(RED, saved.getPixel(160, 360));
        assertEquals(ORANGE, saved.getPixel(600, 300));
    }

    @Test
    public void backShowsTheExitDialog() {
        act.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog; the positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(act.isFinishing());
        act.onBackPressed();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aSecondFingerMidStrokeDropsTheStrokeAndZooms() {
        // The points are computed with the offset before the gesture, because the pinch changes
        // the zoom.
        PointF a = finger(40, 100, true), b = finger(120, 100, true);
        float zoom = act.getImageZoom();
        long now = SystemClock.uptimeMillis();
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, a.x, a.y, 0));
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, b.x, b.y, 0));
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(80, 100))); // drawn while the finger moves
        pinchOut(now, b.x, b.y);
        // Adding a second finger is expected to drop the half-drawn stroke, restoring the pixels
        // it cleared and recording no step.
        assertEquals(RED, act.editBitmap.getPixel(80, 100));
        assertEquals(zoom * 2, act.getImageZoom(), 0.01f);
        assertEquals(0, act.paths.size());
        // finger() reads the new zoom, so this stroke lands under the cursor at the doubled scale.
        stroke(true, 80, 100, 81, 100); // the next stroke draws again, under the cursor
        assertEquals(0, Color.alpha(act.editBitmap.getPixel(80, 100)));
        assertEquals(1, act.paths.size());
    }

    /** With one finger down at (x, y): a second lands 100 px right, both spread to twice the span, both lift. */
    void pinchOut(long now, float x, float y) {
        // The span is 100 here and becomes 200 on the move, so the expected zoom factor is 2.
        send(pinch(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, x + 100, y));
        send(pinch(now, MotionEvent.ACTION_MOVE, x - 50, x + 150, y));
        send(pinch(now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, x + 150, y));
        // The first finger lifts at its last position, which ends the gesture.
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x - 50, y, 0));
        idle();
    }

    void idle() {
        shadowOf(getMainLooper()).idle();
    }

    void click(int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /** Where a finger goes for image pixel (x, y): through the zoom and translation, plus the brush offset. */
    PointF finger(float x, float y, boolean offset) {
        float zoom = act.getImageZoom();
        PointF t = act.getImageTransform();
        // Screen x = image x * zoom + translation x, and the same for y, plus brushOffset on y
        // when the finger is held under the cursor.
        return new PointF(x * zoom + t.x, y * zoom + t.y + (offset ? act.brushOffset : 0));
    }

    void send(MotionEvent event) {
        act.eraseImageView.dispatchTouchEvent(event);
        // The event came from MotionEvent.obtain, so it is returned to the pool once the view has
        // handled it and must not be used afterwards.
        event.recycle();
    }

    /** One finger down at the first image point, moving through the rest, up at the last. */
    void stroke(boolean offset, float... xy) {
        // The varargs are read as (x, y) pairs; a trailing unpaired value is dropped by the
        // integer division.
        PointF[] p = new PointF[xy.length / 2];
        for (int i = 0; i < p.length; i++) {
            p[i] = finger(xy[2 * i], xy[2 * i + 1], offset); // mapped before the touch moves anything
        }
        long now = SystemClock.uptimeMillis();
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0].x, p[0].y, 0));
        for (int i = 1; i < p.length; i++) {
            send(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, p[i].x, p[i].y, 0));
        }
        PointF last = p[p.length - 1];
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, last.x, last.y, 0));
        // Runs anything the stroke posted before the test reads pixels or history.
        idle();
    }

    /** A magic-erase tap on image pixel (x, y), then the delayed fill and overlay run. */
    void tap(float x, float y) {
        PointF p = finger(x, y, false);
        long now = SystemClock.uptimeMillis();
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        send(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // The fill and overlay run after a delay, and the 500 ms covers it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Drags a bar to progress and lets go, as the framework tells its listener. */
    void release(SeekBar bar, int progress) {
        // Calling setProgress from code does not fire the start and stop tracking callbacks, so
        // the test calls them on the bar's listener around it. Magic erase reacts to the stop
        // callback.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
        // Lets the delayed refill triggered by the release run before the assertions.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Two fingers on a horizontal line at y. */
    static MotionEvent pinch(long now, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y;
        coords[1].x = x1;
        coords[1].y = y;
        // The pointer-index bits are masked off before the check. A plain ACTION_DOWN carries only
        // the first finger; every other action carries both.
        int count = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN ? 1 : 2;
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
