package com.telrania.mothersday.photoframes.bordereffect;

import static com.telrania.mothersday.photoframes.Waits.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.crop.CustomCropActivity;
import com.telrania.mothersday.photoframes.filter.FilterTools;
import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;
import com.telrania.mothersday.photoframes.pojo.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.model.effect.BokehModel;
import app.model.effect.BorderModel;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Border Effect opened as EditActivity's done opens it: the Data extra holds the saved picture's
 * path. GL rendering (GPUImage.getBitmapWithFilterApplied) only runs on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderEffectActivityTest {

    @Test
    public void openingWithASavedPictureShowsItWithTheEffectsTabAndList() throws Exception {
        BorderEffectActivity activity = open();
        // Points a quarter of the screen width above and below the centre must fall in the red and
        // blue halves of the shown photo.
        Bitmap screen = draw(activity.mRlContainer);
        int cx = screen.getWidth() / 2, cy = screen.getHeight() / 2, quarter = activity.screenWidth / 4;
        assertEquals(Color.RED, screen.getPixel(cx, cy - quarter));
        assertEquals(Color.BLUE, screen.getPixel(cx, cy + quarter));

        assertSame(activity.mLlEffect, activity.selectedLayout);
        assertEquals(View.VISIBLE, activity.mLlEffectLayout.getVisibility());
        RecyclerView effects = activity.findViewById(R.id.effectsrecycler);
        // One row per filter type plus a leading None row, so 25 rows for 24 types.
        assertEquals(1 + activity.filterTypes.length, effects.getAdapter().getItemCount());
        assertEquals(24, activity.filterTypes.length);
        assertEquals("None", rowName(effects, 0));
        assertEquals("Aimei", rowName(effects, 1));
    }

    @Test
    public void aPictureThatCantBeReadClosesTheScreen() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BorderEffectActivity.class)
                .putExtra(Data.EXTRA_DATA, new Data(0, "/no/such/saved.png", null, 0, 0, 0, 0));
        BorderEffectActivity activity = Robolectric.buildActivity(BorderEffectActivity.class, intent).setup().get();
        assertNull(activity.gpuImage);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedEffectShowsThePhotoThroughItsToneCurveAndNoneShowsItUnfiltered() throws Exception {
        BorderEffectActivity activity = open();
        DeviceGl gl = new DeviceGl(activity);
        // Swapped in after open, so effect taps reach DeviceGl instead of a GL renderer.
        activity.gpuImage = gl;
        RecyclerView effects = activity.findViewById(R.id.effectsrecycler);

        // Row 0 is None, so row 2 holds the second filter type, which this expects to be
        // ACV_DANHUANG.
        tapRow(effects, 2);
        assertTrue(gl.filter instanceof GPUImageToneCurveFilter);
        assertEquals(curveOf(activity, FilterTools.FilterType.ACV_DANHUANG), controlPoints(gl.filter));
        // An identity curve would let a filter that changes nothing pass, so the points must leave
        // the line x = y.
        assertFalse(isIdentity(controlPoints(gl.filter)));
        // Each effect starts from the original photo; the view shows what GL returns.
        assertSame(activity.bitmap, gl.input);
        assertSame(gl.output, shownBitmap(activity));

        // None puts the original bitmap back; pixel (30, 5) lies in the red top half, rows 0 to
        // 29.
        tapRow(effects, 0);
        assertSame(activity.bitmap, shownBitmap(activity));
        assertEquals(Color.RED, shownBitmap(activity).getPixel(30, 5));
    }

    @Test
    public void everyListedEffectMakesTheToneCurveOfItsOwnAcvAsset() throws Exception {
        BorderEffectActivity activity = open();
        // The set holds PointsList values compared by content, so two types with the same curve
        // would make its size smaller than the type count.
        Set<List<PointF[]>> distinct = new HashSet<>();
        for (FilterTools.FilterType type : activity.filterTypes) {
            // The filter is built from the type, while curveOf reads the asset named after the
            // type on its own, so the two sources are checked against each other.
            GPUImageFilter filter = FilterTools.createFilterForType(activity, type);
            List<PointF[]> points = controlPoints(filter);
            assertEquals(type.name(), curveOf(activity, type), points);
            assertFalse(type.name(), isIdentity(points));
            distinct.add(points);
        }
        assertEquals(activity.filterTypes.length, distinct.size());
    }

    @Test
    public void tabsSwitchModeAndOfferTheDownloadWhichOpensTheListThenBlendHideAndDelete() throws Exception {
        BorderEffectActivity activity = open();
        View save = activity.findViewById(R.id.ib_save_frames);
        // The tab order matches the flag order: border, bokeh, lighting. Each tab must set exactly
        // one flag.
        int[] tabs = {R.id.ll_border, R.id.ll_bokeh, R.id.ll_space};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(Arrays.asList(i == 0, i == 1, i == 2),
                    Arrays.asList(activity.isBorderMode, activity.isBokehMode, activity.isLightingMode));
            assertSame(activity.findViewById(tabs[i]), activity.selectedLayout);
            assertEquals(View.VISIBLE, save.getVisibility());
            assertEquals(View.GONE, activity.mHideIb.getVisibility());
            assertEquals(View.GONE, activity.mRvFrame.getVisibility());
            assertFalse(activity.progressDialog.isShowing());
        }

        // The download itself is the live-backend test's; here the list arrives as the presenter
        // hands it on.
        activity.findViewById(R.id.ll_border).performClick();
        // A one-item list whose image name is appended to the local folder's URL, so item.png
        // loads from disk.
        BorderModel borders = new BorderModel();
        borders.mImageUrl = imageDir(activity);
        borders.mListBorders = new ArrayList<>();
        borders.mListBorders.add(new BorderModel.BorderItem());
        borders.mListBorders.get(0).mImage = "item.png";
        // Borders arrive through onThemesLoaded; bokeh uses onFramesLoaded below.
        activity.presenter.onThemesLoaded(borders);
        tapItem(activity);
        until("the border shown", () -> activity.mFrameImageView.getDrawable() != null);
        assertEquals(imageDir(activity) + "item.png", activity.framePath);
        assertEquals(View.VISIBLE, activity.mBlendIb.getVisibility());

        // Blend opens the seek bar; progress 100 must become alpha 100 on the frame view, a direct
        // mapping.
        activity.mBlendIb.performClick();
        assertEquals(View.VISIBLE, activity.mLlBlendSeekLayout.getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_blend)).setProgress(100);
        assertEquals(100, activity.mFrameImageView.getImageAlpha());
        activity.findViewById(R.id.btn_close_blend).performClick();
        assertEquals(View.GONE, activity.mLlBlendSeekLayout.getVisibility());

        // Blend is reopened so that delete can be seen to hide the bar as well.
        activity.mBlendIb.performClick();
        activity.mDeleteFrameIb.performClick();
        assertNull(activity.mFrameImageView.getDrawable());
        assertNull(activity.framePath);
        assertEquals(View.GONE, activity.mBlendIb.getVisibility());
        assertEquals(View.GONE, activity.mLlBlendSeekLayout.getVisibility());

        // Hide closes the list along with its hide and delete buttons, and leaves the download
        // button showing.
        activity.mHideIb.performClick();
        assertEquals(View.GONE, activity.mRvFrame.getVisibility());
        assertEquals(View.GONE, activity.mHideIb.getVisibility());
        assertEquals(View.GONE, activity.mDeleteFrameIb.getVisibility());
        assertEquals(View.VISIBLE, save.getVisibility());
    }

    @Test
    public void aBokehItemGoesOnTheTopLayerWhoseAlphaTheBlendBarSetsAndDeleteRemoves() throws Exception {
        BorderEffectActivity activity = open();
        activity.findViewById(R.id.ll_bokeh).performClick();
        BokehModel bokeh = new BokehModel();
        bokeh.mImageUrl = imageDir(activity);
        bokeh.mListBokehs = new ArrayList<>();
        bokeh.mListBokehs.add(new BokehModel.BokehItem());
        bokeh.mListBokehs.get(0).mImage = "item.png";
        activity.presenter.onFramesLoaded(bokeh);
        tapItem(activity);
        until("the bokeh shown", () -> activity.topImageView.getDrawable() != null);
        assertSame(activity.mRl3, activity.topImageView.getParent());

        activity.mBlendIb.performClick();
        ((SeekBar) activity.findViewById(R.id.sb_blend)).setProgress(60);
        // Progress 60 sets only the top layer's alpha; the frame view keeps 255.
        assertEquals(60, activity.topImageView.getImageAlpha());
        assertEquals(255, activity.mFrameImageView.getImageAlpha());
        activity.mDeleteFrameIb.performClick();
        // Delete detaches topImageView from its parent rather than only clearing its drawable.
        assertNull(activity.topImageView.getParent());
    }

    @Test
    public void doneSavesWhatTheContainerShowsAndAfterTheInterstitialOpensCropWithFlag3() throws Exception {
        BorderEffectActivity activity = open();
        // Drawn before done so the saved file can be compared pixel for pixel with what was on
        // screen.
        Bitmap shown = draw(activity.mRlContainer);
        activity.findViewById(R.id.ib_done).performClick();
        Intent[] started = {null};
        // The array slot keeps the intent the lambda pulled, because getNextStartedActivity
        // removes it from the queue.
        until("crop opened", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent crop = started[0];
        assertEquals(CustomCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(3, PhotoSelectionActivity.cropFlag);
        // isLoaded turning false is taken as the sign that the ad was shown before crop opened.
        assertFalse("the interstitial was not shown", activity.admobInterstitial.isLoaded());
        Data data = crop.getParcelableExtra("android.intent.extra.DATA");
        Bitmap saved = BitmapFactory.decodeFile(data.getImagePath());
        // sameAs needs equal size, config and pixels, so the saved picture must be the container
        // at its drawn size.
        assertTrue(shown.sameAs(saved));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksFirstNoStaysAndYesLeaves() throws Exception {
        BorderEffectActivity activity = open();
        activity.onBackPressed();
        // Each back press builds a new dialog, so the second press reads it again with
        // getLatestAlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to exit?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click's posted work before the checks.
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** On a device these two calls run the filter on GL; here they record what they were given. */
    static final class DeviceGl extends GPUImage {
        GPUImageFilter filter;
        Bitmap input;
        /**
         * A fixed output lets assertSame prove the view shows exactly what
         * getBitmapWithFilterApplied returned.
         */
        final Bitmap output = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        DeviceGl(Context context) {
            super(context);
        }

        @Override
        public void setFilter(GPUImageFilter filter) {
            // No call to super, so no GL filter is set up.
            this.filter = filter;
        }

        @Override
        public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            input = bitmap;
            return output;
        }
    }

    /** The photo (top half red, bottom half blue) saved, then opened as EditActivity opens it. */
    private static BorderEffectActivity open() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        // After clipping to rows 30 to 59, the second fill paints only the bottom half blue.
        canvas.clipRect(0, 30, 60, 60);
        canvas.drawColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, BorderEffectActivity.class)
                .putExtra("android.intent.extra.DATA", new Data(0, file.getAbsolutePath(), null, 0, 0, 0, 0));
        BorderEffectActivity activity = Robolectric.buildActivity(BorderEffectActivity.class, intent).setup().get();
        // Runs what setup posted to the main looper before the tests read the views.
        idle();
        return activity;
    }

    /** A green item image in a local folder, served to Picasso as the list's imageUrl. */
    private static String imageDir(Context context) throws Exception {
        File dir = new File(context.getCacheDir(), "items");
        File item = new File(dir, "item.png");
        // Written only when missing, so later calls reuse the same file.
        if (!item.exists()) {
            dir.mkdirs();
            Bitmap green = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            green.eraseColor(Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(item)) {
                green.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The trailing slash matters, because callers append the item name directly.
        return "file://" + dir.getAbsolutePath() + "/";
    }

    private static void tapItem(BorderEffectActivity activity) throws Exception {
        assertEquals(View.VISIBLE, activity.mRvFrame.getVisibility());
        // Row 0 has no view holder until the list lays out, which the wait allows to happen.
        until("the list laid out", () -> activity.mRvFrame.findViewHolderForAdapterPosition(0) != null);
        activity.mRvFrame.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemserver).performClick();
    }

    private static void tapRow(RecyclerView effects, int row) {
        effects.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image_rv_effects).performClick();
        idle();
    }

    private static String rowName(RecyclerView effects, int row) {
        return ((TextView) effects.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.text_rv_effects)).getText().toString();
    }

    private static Bitmap shownBitmap(BorderEffectActivity activity) {
        // The bottom image view holds the photo layer that effect taps replace.
        return ((BitmapDrawable) activity.bottomImageView.getDrawable()).getBitmap();
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The curve the type's own asset holds: ACV_DANHUANG reads danhuang.acv. */
    private static List<PointF[]> curveOf(Context context, FilterTools.FilterType type) throws Exception {
        GPUImageToneCurveFilter expected = new GPUImageToneCurveFilter();
        // Drops the first four characters of the enum name and lowercases the rest, using ROOT so
        // the name does not depend on the device locale.
        expected.setFromCurveFileInputStream(context.getAssets()
                .open(type.name().substring(4).toLowerCase(Locale.ROOT) + ".acv"));
        return controlPoints(expected);
    }

    private static List<PointF[]> controlPoints(GPUImageFilter filter) throws Exception {
        List<PointF[]> points = new ArrayList<>();
        // Reads the four private point arrays by reflection in a fixed order: composite, red,
        // green, blue.
        for (String name : new String[]{"rgbCompositeControlPoints", "redControlPoints", "greenControlPoints", "blueControlPoints"}) {
            Field field = GPUImageToneCurveFilter.class.getDeclaredField(name);
            field.setAccessible(true);
            points.add((PointF[]) field.get(filter));
        }
        // Wrapped because a plain list of arrays compares by identity, which would break
        // assertEquals and the HashSet.
        return new PointsList(points);
    }

    private static boolean isIdentity(List<PointF[]> curves) {
        for (PointF[] curve : curves) {
            for (PointF p : curve) {
                // A point is on the identity line when x and y agree within 1e-3; one point off is
                // enough to make the curves non-identity.
                if (Math.abs(p.x - p.y) > 1e-3) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Compares and hashes the four channels' points by value. */
    private static final class PointsList extends ArrayList<PointF[]> {
        PointsList(List<PointF[]> points) {
            super(points);
        }

        @Override
        public boolean equals(Object o) {
            // Accepts any List of the same size and compares element i as an Object array.
            if (!(o instanceof List) || ((List<?>) o).size() != size()) {
                return false;
            }
            for (int i = 0; i < size(); i++) {
                if (!Arrays.equals(get(i), (Object[]) ((List<?>) o).get(i))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash = 0;
            for (PointF[] curve : this) {
                // Combines the content hashes with factor 31 from a seed of 0, so lists that are
                // equal here get equal hashes.
                hash = hash * 31 + Arrays.hashCode(curve);
            }
            return hash;
        }
    }

    private static void idle() {
        // Runs the tasks on the main looper that are due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
