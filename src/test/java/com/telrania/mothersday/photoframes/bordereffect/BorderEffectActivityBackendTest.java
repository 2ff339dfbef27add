/*
 * A 200 px gray PNG in the cache folder is passed as the Data extra. pick then opens each list,
 * waits for exactly three laid-out rows with 128 px pictures, and taps one row. Border mode places
 * the item into mFrameImageView and the other modes into topImageView, which must end up inside
 * mRl3. Borders are checked at the frame's top-left pixel and must match exactly. Bokeh and
 * lighting are checked at (64, 64) on the top layer, channel by channel within 2.
 */
package com.telrania.mothersday.photoframes.bordereffect;

import static com.telrania.mothersday.photoframes.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.pojo.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Border Effect against the live backend: the borders (refCode 301), bokeh (302) and lighting
 * (303) lists, each opened through the list interstitial, and a tapped item over the photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderEffectActivityBackendTest {
    @Test
    public void bordersBokehAndLightingLoadAndGoOverThePhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edited.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the second Data argument, the photo's path, carries a value here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BorderEffectActivity.class)
                .putExtra(Data.EXTRA_DATA, new Data(0, photo.getPath(), null, 0, 0, 0, 0));
        BorderEffectActivity activity = Robolectric.buildActivity(BorderEffectActivity.class, intent).setup().get();

        // Borders: the tab, then once more through hide and the save (download) button.
        pick(activity, R.id.ll_border, 0);
        // Color.rgb sets alpha to 255, so an exact match needs the corner pixel to be fully
        // opaque.
        assertEquals(Color.rgb(236, 64, 122), pixel(activity.mFrameImageView.getDrawable(), 0, 0));
        // Hide closes the list, so passing the save button as the opener reopens it without a tab
        // click, and item 1 must then change the corner colour.
        activity.findViewById(R.id.ib_hide).performClick();
        pick(activity, R.id.ib_save_frames, 1);
        assertEquals(Color.rgb(255, 179, 0), pixel(activity.mFrameImageView.getDrawable(), 0, 0));

        pick(activity, R.id.ll_bokeh, 1);
        // A bokeh item must go on the top layer, not into the frame view.
        assertSame(activity.mRl3, activity.topImageView.getParent());
        // (64, 64) is the centre of a 128 px picture; alpha 150 is translucent, so the loose
        // comparison applies.
        assertNear(Color.argb(150, 255, 213, 79), pixel(activity.topImageView.getDrawable(), 64, 64));

        // ll_space is the lighting tab; pick sees isBorderMode false and waits on topImageView.
        pick(activity, R.id.ll_space, 2);
        assertNear(Color.argb(90, 255, 241, 118), pixel(activity.topImageView.getDrawable(), 64, 64));
    }

    /** Taps the view that opens the list, waits for its three pictures, taps item {@code item}. */
    private static void pick(BorderEffectActivity activity, int opener, int item) {
        RecyclerView list = activity.findViewById(R.id.rv_frame);
        // Read before the tap, because the tap may show the ad.
        boolean wasAd = activity.admobInterstitialSub.isLoaded();
        activity.findViewById(opener).performClick();
        if (opener != R.id.ib_save_frames) {
            // A tab switches the mode and offers the download (save) button.
            activity.findViewById(R.id.ib_save_frames).performClick();
        }
        // The list counts as ready when it is visible, no progress dialog shows, exactly three
        // rows exist and no layout is pending. Any other row count never meets the condition, and
        // the wait fails at 15 s.
        until("the list", () -> list.getVisibility() == View.VISIBLE && !activity.progressDialog.isShowing()
                && list.getChildCount() == 3 && !list.isLayoutRequested());
        assertTrue("the list interstitial was ready", wasAd);
        for (int i = 0; i < 3; i++) {
            ImageView picture = list.getChildAt(i).findViewById(R.id.itemserver);
            // The seed pictures are 128 px wide; the loading placeholder is 120 x 180.
            until("picture " + i, () -> pixelWidth(picture.getDrawable()) == 128);
        }
        // Chosen after the opener has set the mode.
        ImageView placed = activity.isBorderMode ? activity.mFrameImageView : activity.topImageView;
        // Kept so the wait needs a new drawable object, not the 128 px one left from the previous
        // pick.
        Drawable before = placed.getDrawable();
        list.getChildAt(item).findViewById(R.id.itemserver).performClick();
        until("the picture over the photo", () -> placed.getDrawable() != before && pixelWidth(placed.getDrawable()) == 128);
        // The blend button appears once an item is placed.
        assertEquals(View.VISIBLE, activity.mBlendIb.getVisibility());
    }

    private static int pixelWidth(Drawable drawable) {
        // Returns 0 for null or any drawable that is not a BitmapDrawable, so such a drawable
        // never matches 128.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    /** Translucent pixels come back premultiplied and unpremultiplied, off by a rounding step. */
    private static void assertNear(int expected, int actual) {
        // Compares the blue, green, red and alpha bytes (shifts 0, 8, 16, 24), each within 2. For
        // example, an expected alpha of 150 passes for any value from 148 to 152. The failure
        // message shows the actual colour in hex.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 2);
        }
    }

    private static int pixel(Drawable drawable, int x, int y) {
        // Throws ClassCastException if the drawable is not a BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(x, y);
    }
}
