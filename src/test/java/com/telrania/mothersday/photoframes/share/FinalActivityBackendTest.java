/*
 * Opens the Share screen under Robolectric and waits until its more-apps list holds three entries.
 * It then reads each entry's title and waits for its icon to get a drawable, and finally compares
 * the titles in order with an expected list.
 */
package com.telrania.mothersday.photoframes.share;

import static com.telrania.mothersday.photoframes.Waits.until;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Share against the live backend: its more-apps grid (refCode 1512, through RatingHelper). */
@RunWith(RobolectricTestRunner.class)
public class FinalActivityBackendTest {
    @Test
    public void shareListsTheOtherApps() {
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
        RecyclerView moreApps = activity.findViewById(R.id.rv_banner);

        // The list fills after setup returns, so the count is waited for rather than read at once;
        // the loop below indexes children 0 to 2 and needs all three.
        until("the more apps", () -> moreApps.getChildCount() == 3);
        List<String> apps = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            apps.add(((TextView) moreApps.getChildAt(i).findViewById(R.id.item_tv_moreapp_main)).getText().toString());
            ImageView icon = moreApps.getChildAt(i).findViewById(R.id.item_iv_moreapp_main);
            // Icons can arrive after the titles, so each one is waited on separately; the lambda
            // captures this iteration's icon.
            until("the icon of more app " + i, () -> icon.getDrawable() != null);
        }
        // List equality is element by element, so the titles must appear in exactly this order.
        assertEquals(Arrays.asList("Birthday Photo Frames", "Garden Photo Frames", "Love Photo Frames"), apps);
    }
}
