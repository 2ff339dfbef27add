/*
 * Opens the home screen against the live backend and waits through until for content that arrives
 * asynchronously. It records the slide title, then steps the main looper clock by 3 seconds four
 * times and expects four distinct titles followed by the first again. It then waits for the slide
 * picture, for exactly three more-apps rows, which it reads by on-screen child index, and for each
 * row's icon.
 */
package com.telrania.mothersday.photoframes.main;

import static com.telrania.mothersday.photoframes.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home against the live backend: the slides (refCode 1511) and the more apps (1512), on a phone-sized
 * screen (Robolectric's default 470dp height leaves the list no room under the action bar).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityBackendTest {
    @Test
    public void homeRotatesTheSlidesAndListsTheOtherApps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView slideText = activity.findViewById(R.id.tv_slide);
        ImageView slideImage = activity.findViewById(R.id.iv_slide);
        RecyclerView moreApps = activity.findViewById(R.id.rv_more_apps);

        // Polled, since the slide text is filled from a backend response rather than during setup.
        until("the first slide", () -> slideText.getText().length() > 0);
        List<String> shown = new ArrayList<>();
        shown.add(slideText.getText().toString());
        for (int i = 0; i < 4; i++) {
            // Advances the fake clock and runs what falls due. The expected list implies that each
            // 3-second step shows one new slide and that the fifth step wraps to the first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shown.add(slideText.getText().toString());
        }
        assertEquals(Arrays.asList("Birthday Photo Frames", "Mother's Day Photo Frames", "Garden Photo Frames",
                "Love Photo Frames", "Birthday Photo Frames"), shown);
        until("the slide's picture", () -> slideImage.getDrawable() != null);

        // Rows are read by child index, so all three must be laid out; this is why the screen size
        // is set to a phone's.
        until("the more apps", () -> moreApps.getChildCount() == 3);
        List<String> apps = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            apps.add(((TextView) moreApps.getChildAt(i).findViewById(R.id.item_tv_moreapp_main)).getText().toString());
        }
        assertEquals(Arrays.asList("Birthday Photo Frames", "Garden Photo Frames", "Love Photo Frames"), apps);
        for (int i = 0; i < 3; i++) {
            ImageView icon = moreApps.getChildAt(i).findViewById(R.id.item_iv_moreapp_main);
            // Each icon is polled separately, since the icons fill in independently of the titles.
            until("the icon of more app " + i, () -> icon.getDrawable() != null);
        }
    }
}
