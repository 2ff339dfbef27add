/*
 * Robolectric tests that open StickerPaintActivity on a generated PNG sticker, drive it with
 * clicks on colour rows and tool buttons and with synthetic touches on the paint view, then read
 * back pixels from offscreen renders or from the saved file. Every test calls open() first,
 * because it sets the activity and view fields that pickColour, stroke, render and tap all use.
 * Native graphics mode makes drawing produce real pixels, so assertions can compare exact colours.
 */
package com.telrania.mothersday.photoframes.edit.stickersview;

import static com.telrania.mothersday.photoframes.Waits.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.telrania.mothersday.photoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import talvevel.telrania.traditionalsuit.view.KtStickerPaintView;

/** The paint screen as EditActivity.startPaint opens it: the sticker's path in IMAGE_PATH. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPaintActivityTest {
    /**
     * Set by open(); each helper below needs it to have run.
     */
    private StickerPaintActivity activity;
    private KtStickerPaintView view;

    /** A 200x200 sticker: opaque black left half, transparent right half. */
    private void open() throws Exception {
        // The default Paint is opaque black, so x 0..99 becomes black; the rest is left as
        // created, which the tests read as alpha 0.
        Bitmap sticker = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(sticker).drawRect(0, 0, 100, 200, new android.graphics.Paint());
        File f = File.createTempFile("sticker", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The sticker reaches the activity only as a file path in the IMAGE_PATH extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerPaintActivity.class)
                .putExtra("android.intent.extra.IMAGE_PATH", f.getAbsolutePath());
        activity = Robolectric.buildActivity(StickerPaintActivity.class, intent).setup().get();
        // Runs the work posted during setup, so the view is laid out before the tests read its 200
        // px width.
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.findViewById(R.id.sticker_paint_view);
    }

    /**
     * Scrolling first makes the RecyclerView bind the row; findViewHolderForAdapterPosition
     * returns null for an unbound row. The return value resolves activity.colors[row], e.g. row 2,
     * so the tests can compare pixels with the exact colour that was chosen.
     */
    private int pickColour(int row) {
        RecyclerView list = activity.findViewById(R.id.rv_hair_colors);
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getResources().getColor(activity.colors[row]);
    }

    /**
     * A horizontal drag from x 20 to 180 at height y. It crosses both the opaque half (x < 100)
     * and the transparent half, so one stroke tests both cases.
     */
    private void stroke(float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 180, y, 0));
    }

    private Bitmap render() {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot)); // the first pass sets the brush width
        // Clears the first pass so the returned bitmap holds only the second frame.
        shot.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(shot));
        return shot;
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Expects ink only where the sticker is opaque. In multi mode each stroke keeps the colour it
     * was drawn with, and undo and redo work one stroke at a time.
     */
    @Test
    public void strokesPaintTheStickerOnlyAndMultiColourKeepsEachColour() throws Exception {
        open();
        assertEquals(200, view.getWidth());
        int mocha = pickColour(2);
        stroke(40);
        Bitmap shot = render();
        assertEquals(mocha, shot.getPixel(50, 40));               // on the sticker: the colour
        assertEquals(Color.BLACK, shot.getPixel(50, 120));        // unpainted sticker
        assertEquals(0, Color.alpha(shot.getPixel(150, 40)));     // no ink off the sticker

        tap(R.id.ll_multi_mode);
        int wood = pickColour(6);
        stroke(120);
        int cedar = pickColour(19);
        stroke(170);
        shot = render();
        assertEquals(wood, shot.getPixel(50, 120));
        assertEquals(cedar, shot.getPixel(50, 170));
        assertEquals(mocha, shot.getPixel(50, 40));

        // Two undos remove the cedar stroke at y 170 and then the wood stroke at y 120, so that
        // row is plain black again.
        tap(R.id.ll_undo);
        tap(R.id.ll_undo);
        assertEquals(Color.BLACK, render().getPixel(50, 120));
        tap(R.id.ll_redo);
        assertEquals(wood, render().getPixel(50, 120));
    }

    @Test
    public void twoFingersMoveAndScaleTheViewWithoutPainting() throws Exception {
        open();
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // The pointer index 1 is packed into the action bits, so this is the second finger going
        // down.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 50, 150));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, ids, 20, 220));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 20, 220));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 100, 0));

        // The span grows from 150 - 50 = 100 to 220 - 20 = 200, which gives scale 2. The midpoint
        // moves from 100 to 120, which gives the expected translation of 20.
        assertEquals(2f, view.getScaleX(), 0.01f);
        Bitmap shot = render();
        assertEquals(20f, view.getTranslationX(), 0.01f);
        assertEquals(Color.BLACK, shot.getPixel(50, 100)); // where the first finger went down
        assertEquals(Color.BLACK, shot.getPixel(40, 100)); // and moved through
    }

    /**
     * Both pointers sit on y = 100, with pointer ids 0 and 1 taken from ids. The trailing
     * arguments are metaState, buttonState, x and y precision of 1, deviceId, edgeFlags, source
     * and flags.
     */
    private static MotionEvent twoFingers(long t, int action, MotionEvent.PointerProperties[] ids, float x0, float x1) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        a.x = x0;
        a.y = 100;
        b.x = x1;
        b.y = 100;
        return MotionEvent.obtain(t, t + 20, action, 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void doneSavesThePaintedStickerAndReturnsItsPath() throws Exception {
        open();
        int mocha = pickColour(2);
        stroke(40);
        render(); // a frame on screen
        tap(R.id.ll_done);
        // Saving finishes the activity only after it completes, so the test polls isFinishing
        // rather than checking straight away.
        until("the sticker saved", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent returns the saved file's path under the same IMAGE_PATH key that was
        // used for input.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("android.intent.extra.IMAGE_PATH"));
        assertEquals(200, saved.getWidth());
        assertEquals(mocha, saved.getPixel(50, 40));
        assertEquals(Color.BLACK, saved.getPixel(50, 120));
        assertEquals(0, Color.alpha(saved.getPixel(150, 40)));
        // After Done the brush cursor is expected to be hidden.
        assertTrue(!activity.stickerPaintView.getBrushVisibility());
    }
}
