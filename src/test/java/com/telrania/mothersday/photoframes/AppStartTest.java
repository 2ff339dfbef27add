/*
 * The launcher is found through the package manager rather than named in code, then built with
 * Robolectric's full lifecycle. The main looper is stepped until the slide image and every image
 * inside the more-apps list have a drawable, or until 15 s pass. If the time runs out, the loop
 * stops without failing, so the test still passes when the backend is down. After half a second
 * more of looper time, one recursive walk prints the visible texts and gathers the visible
 * buttons. The decor view is then drawn into an ARGB bitmap and written as a PNG.
 */
package com.telrania.mothersday.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README's start command runs it: Robolectric launches the launcher
 * activity that the manifest names, prints the texts it shows and saves a screenshot to
 * target/start-screen.png (a phone-sized screen, so that Home's more-apps list has room); the
 * launcher shows its two buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {
    @Test
    public void launcherStartsAndShowsItsTwoButtons() throws Exception {
        // Limiting the query to the app's own package keeps the lookup from matching a launcher
        // activity of another app.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity in the manifest", launcher);
        // setup() runs create, start, resume and makes the window visible, so the views have sizes
        // to draw.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class), main).setup().get();
        // With the backend up (backend/start.sh), the first slide and the more apps arrive from it:
        // wait for their pictures, at most 15 s, so that the screenshot shows them.
        ViewGroup moreApps = activity.findViewById(R.id.rv_more_apps);
        // The loop continues while the slide has no drawable, the list has no rows, or any image
        // in a row has none. picturesShown is true for an empty group, hence the separate child
        // count check. Each pass advances looper time by 10 ms and sleeps 20 ms of real time so
        // that background loads can land.
        for (long end = System.currentTimeMillis() + 15_000; !picturesShown(activity.findViewById(R.id.iv_slide))
                || moreApps.getChildCount() == 0 || !picturesShown(moreApps); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // Picasso's fade-in

        View screen = activity.getWindow().getDecorView();
        List<Button> buttons = new ArrayList<>();
        System.out.println("Started " + launcher.activityInfo.name + "; it shows:");
        collect(screen, buttons);
        // Only visible buttons count, because collect skips the whole subtree under any view that
        // is not VISIBLE.
        assertEquals(2, buttons.size());

        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifier sets.
        // The output path is relative to the working directory.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * Returns true for an ImageView with a drawable, or for a group whose descendant images all
     * have one. A non-image leaf and an empty group both count as shown.
     */
    private static boolean picturesShown(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!picturesShown(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A depth-first walk that prints each visible TextView with text, Buttons included since they
     * extend TextView, and collects the Buttons.
     */
    private static void collect(View view, List<Button> buttons) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof Button) {
            buttons.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
