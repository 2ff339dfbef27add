/*
 * Runs EditActivity under Robolectric with every step that needs data from the network followed by
 * an until wait. startEdit writes a grey photo, opens Edit with frame 0's Data and returns once
 * both stickerItems and overlayItems are set. pick then drives one tab from end to end: the
 * category names and icons, a tapped category's three items, and the first item placed in
 * fl_stickers. The second test hands onStickersLoaded a built list to check that a category whose
 * feed fails leaves the screen usable.
 */
package com.telrania.mothersday.photoframes.edit;

import static com.telrania.mothersday.photoframes.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.edit.stickersview.NewStickerView;
import com.telrania.mothersday.photoframes.pojo.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filter.EffectIcons;
import app.model.effect.CategoryModel;

/**
 * Edit against the live backend: the sticker (refCode 201) and overlay (270) categories, a
 * category's items (its id is the refCode) and a tapped item placed as a sticker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityBackendTest {
    @Test
    public void stickersAndOverlaysAreListedAndPlaced() throws Exception {
        EditActivity activity = startEdit();
        ViewGroup placed = activity.findViewById(R.id.fl_stickers);

        pick(activity, R.id.ll_stickers, Arrays.asList("Hearts", "Flowers"), 0);
        assertEquals(1, placed.getChildCount());
        // The placed sticker's centre pixel must equal the expected colour exactly, so the right
        // item was placed, not just some item.
        assertEquals(Color.rgb(229, 57, 53), center(((NewStickerView) placed.getChildAt(0)).getBitmap()));

        // Overlay tab: its second category is tapped, and the new sticker becomes the second child
        // after the one placed above.
        pick(activity, R.id.ll_overlays, Arrays.asList("Glow", "Mist"), 1);
        assertEquals(2, placed.getChildCount());
        // The expected centre has alpha 110, so the placed overlay bitmap must keep its partial
        // transparency.
        assertEquals(Color.argb(110, 100, 181, 246), center(((NewStickerView) placed.getChildAt(1)).getBitmap()));
    }

    /**
     * A listed category whose feed has no AppXML row (refCode 2099): AppXmlLoader reports onError,
     * the "loading" dialog closes with an empty item list, and another category still loads.
     */
    @Test
    public void aCategoryWithoutAFeedLeavesTheScreenUsable() throws Exception {
        EditActivity activity = startEdit();
        // The built list reuses the loaded imageUrl and an icon name and changes only the ids and
        // names, so icons load as for real categories.
        activity.onStickersLoaded(new Gson().fromJson("{\"imageUrl\": \"" + activity.stickerItems.getImageUrl() + "\","
                + " \"categories\": [{\"id\": \"2099\", \"name\": \"Soon\", \"image\": \"sticker_heart_red.png\"},"
                + " {\"id\": \"2011\", \"name\": \"Hearts\", \"image\": \"sticker_heart_red.png\"}]}", CategoryModel.class));
        RecyclerView categoryList = activity.findViewById(R.id.rv_stickers);
        RecyclerView itemList = activity.findViewById(R.id.rv_sub_stickers);

        activity.findViewById(R.id.ll_stickers).performClick();
        until("the categories", () -> categoryList.getChildCount() == 2);
        categoryList.getChildAt(0).performClick();
        // The loading dialog is up right after the tap, and the wait passes only once the failure
        // closes it.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        until("the error to close the loading dialog", () -> !ShadowProgressDialog.getLatestDialog().isShowing());
        // The failed category yields an empty item list.
        assertEquals(0, itemList.getAdapter().getItemCount());

        // image_hide closes the panel; reopening the tab must list both categories again before
        // the second is tapped.
        activity.findViewById(R.id.image_hide).performClick();
        activity.findViewById(R.id.ll_stickers).performClick();
        until("the categories again", () -> categoryList.getChildCount() == 2);
        categoryList.getChildAt(1).performClick();
        until("the other category's items", () -> itemList.getAdapter().getItemCount() == 3);
    }

    /** Edit as CustomCropActivity opens it: the first frame's Data with a cropped photo. */
    static EditActivity startEdit() throws Exception {
        // A fixed name in the cache dir, so each call overwrites the previous photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] bounds = EditActivity.frameBounds[0];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra(Data.EXTRA_DATA,
                new Data(EffectIcons.ids[0], photo.getPath(), null, bounds[2], bounds[3], bounds[0], bounds[1]));
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Both lists come from the backend, so the method returns only after each is set.
        until("the sticker and overlay categories", () -> activity.stickerItems != null && activity.overlayItems != null);
        return activity;
    }

    /** Opens a tab, checks its categories, taps one and places the first of its three items. */
    private static void pick(EditActivity activity, int tab, List<String> categories, int category) {
        RecyclerView categoryList = activity.findViewById(R.id.rv_stickers);
        RecyclerView itemList = activity.findViewById(R.id.rv_sub_stickers);
        ViewGroup placed = activity.findViewById(R.id.fl_stickers);
        // Counted before the tab opens so the last wait can require exactly one more placed
        // sticker.
        int before = placed.getChildCount();

        activity.findViewById(tab).performClick();
        // The category list is ready once it has as many children as there are expected names.
        until("the categories", () -> categoryList.getChildCount() == categories.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            names.add(((TextView) categoryList.getChildAt(i).findViewById(R.id.text_rv_stickers)).getText().toString());
            ImageView icon = categoryList.getChildAt(i).findViewById(R.id.image_rv_stickers);
            // Icons load after the names, so each is awaited before the names are compared in
            // order.
            until("category icon " + i, () -> icon.getDrawable() != null);
        }
        assertEquals(categories, names);

        // Kept so the wait below needs a new adapter; the previous tab's adapter may also hold
        // three items and would pass at once.
        RecyclerView.Adapter<?> previous = itemList.getAdapter();
        categoryList.getChildAt(category).findViewById(R.id.ll_rv_stickers).performClick();
        until("the category's items", () -> itemList.getAdapter() != previous && itemList.getChildCount() == 3);
        // The loading dialog must be closed once the items show.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) itemList.getChildAt(i);
            until("item thumbnail " + i, () -> thumbnail.getDrawable() != null);
        }

        // Tapping the first thumbnail places it as a sticker view in fl_stickers.
        itemList.getChildAt(0).performClick();
        until("the placed sticker", () -> placed.getChildCount() == before + 1);
    }

    private static int center(Bitmap bitmap) {
        // Integer halves: a 101x101 bitmap is sampled at (50, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
