/*
 * Tests the saved-images screen. savePictures writes blank PNGs to the public Pictures folder
 * under the app name, open builds the activity, and waitForLoad polls until the progress dialog is
 * gone. The tests check that the grid fills and that the empty text appears. They check that a
 * denied read permission is requested with code 1 and that the grid loads once granted. A tapped
 * image opens the preview, whose share goes through the interstitial to the final screen, and a
 * preview of a missing file still starts its postponed enter transition, read from framework
 * fields through reflection.
 */
package com.telrania.mothersday.photoframes.previewing;

import static com.telrania.mothersday.photoframes.Waits.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.share.FinalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** My Images as Home's button opens it, and the preview a tapped image opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyImagesActivityTest {

    /** Pictures saved where WatermarkTask saves them. */
    private static void savePictures(int count) throws Exception {
        // A folder named after the app's app_name string inside the shared Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // The result is ignored; an existing folder is fine.
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // Files are named 0.png, 1.png and so on, which is why the tap test expects 0.png.
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static MyImagesActivity open() {
        // Runs create, start and resume, so the load or the permission request has begun when this
        // returns.
        return Robolectric.buildActivity(MyImagesActivity.class).setup().get();
    }

    /** The background load reaches the screen. */
    private static void waitForLoad(MyImagesActivity activity) {
        // This returns at once if the dialog was never shown, as when the permission is missing.
        until("the images loaded", () -> !activity.progressDialog.isShowing());
    }

    @Test
    public void withThePermissionTheSavedImagesFillTheGrid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        savePictures(3);
        MyImagesActivity activity = open();
        waitForLoad(activity);
        RecyclerView grid = activity.findViewById(R.id.rv_my_smileys);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Equal adapter and child counts show that all three rows were actually laid out, not only
        // counted.
        assertEquals(3, grid.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.text_no_smileys).getVisibility());
    }

    @Test
    public void withNoImagesTheTextShowsAndWithoutThePermissionItIsAskedFor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyImagesActivity empty = open();
        waitForLoad(empty);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.text_no_smileys).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rv_my_smileys).getVisibility());

        // Denies the permission before a second activity opens; the two pictures saved next are
        // not loaded until it is granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        savePictures(2);
        MyImagesActivity asking = open();
        // Without the permission, no load starts and the dialog stays hidden.
        assertFalse(asking.progressDialog.isShowing());
        assertEquals(1, shadowOf(asking).getLastRequestedPermission().requestCode);
        // Granted in the shadow first, so a recheck inside the callback also sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The request code 1 matches the one asserted above, and 0 is PERMISSION_GRANTED.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        waitForLoad(asking);
        assertEquals(2, ((RecyclerView) asking.findViewById(R.id.rv_my_smileys)).getAdapter().getItemCount());
    }

    @Test
    public void aTappedImageIsPreviewedAndSharedThroughTheInterstitial() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        savePictures(1);
        MyImagesActivity activity = open();
        waitForLoad(activity);
        RecyclerView grid = activity.findViewById(R.id.rv_my_smileys);
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("android.intent.extra.IMAGE_PATH");
        assertEquals("0.png", new File(path).getName());

        ImagePreviewActivity previewing = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        previewing.findViewById(R.id.ll_share).performClick();
        // Peek leaves the queue untouched. Null means the interstitial is showing and the final
        // screen has not started yet.
        assertNull(shadowOf(previewing).peekNextStartedActivity()); // the interstitial shows first
        // Idling lets the interstitial close, and the final screen starts after it.
        shadowOf(Looper.getMainLooper()).idle();                     // and closes
        Intent share = shadowOf(previewing).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(path, share.getStringExtra("android.intent.extra.IMAGE_PATH"));
        // The default is true, so false proves the extra was set to false.
        assertFalse(share.getBooleanExtra("android.intent.extra.SAVE_MODE", true));
        assertTrue(previewing.isFinishing());

        // The up button has no id, so it is found as the toolbar's ImageButton child.
        Toolbar toolbar = activity.findViewById(R.id.toolbar_my_smileys);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up button
            }
        }
        assertTrue(activity.isFinishing());
    }

    /** A preview whose picture can't be loaded still starts the enter transition it postponed. */
    @Test
    public void aPreviewWhoseImageFailsStillStartsItsTransition() {
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("android.intent.extra.IMAGE_PATH", "/no/such/picture.png");
        ImagePreviewActivity previewing = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // Reads the activity's private transition state through reflection, because no public
        // getter reports a postponed enter.
        Object transitions = ReflectionHelpers.getField(previewing, "mActivityTransitionState");
        // Right after setup the enter transition is postponed while the picture loads.
        assertTrue(ReflectionHelpers.<Boolean>getField(transitions, "mIsEnterPostponed"));
        // The flag must clear even though the path does not exist, so a failed load still starts
        // the transition.
        until("the transition started", () -> !ReflectionHelpers.<Boolean>getField(transitions, "mIsEnterPostponed"));
    }
}
