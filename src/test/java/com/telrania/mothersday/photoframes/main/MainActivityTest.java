package com.telrania.mothersday.photoframes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;
import com.telrania.mothersday.photoframes.previewing.MyImagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home: the start button goes through the interstitial to the frames screen; My Images opens My Images. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startOpensFramesAfterTheInterstitialAndMyImagesOpensMyImages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the interstitial finish loading before the tap, so the tap shows it.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_start).performClick();
        // The loaded interstitial is shown first; the frames open only once it has closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Idling lets the interstitial close, and only then are the frames started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent frames = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), frames.getComponent().getClassName());

        // My Images opens straight away: it is checked with no idle, so no interstitial sits in
        // between.
        activity.findViewById(R.id.btn_my_images).performClick();
        Intent myImages = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyImagesActivity.class.getName(), myImages.getComponent().getClassName());
    }
}
