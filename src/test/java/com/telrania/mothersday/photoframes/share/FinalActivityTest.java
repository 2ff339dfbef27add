/*
 * Drives the Share screen under Robolectric with native graphics so real bitmaps can be written
 * and decoded. Helpers write a 40x40 PNG under external Pictures, open the activity with given
 * extras and drain the main looper, register fake packages with intent filters, drop the network,
 * and pop the next started intent. The tests cover the rating dialog across launches, the
 * store-or-web rating link, the chooser share, per-app sharing with toasts when an app is missing,
 * and the offline state. Rating dialog state lives in the activity's preferences and carries
 * across activities within a test, so the rating tests rely on the order in which they open
 * activities.
 */
package com.telrania.mothersday.photoframes.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.telrania.mothersday.photoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

/** The Share screen as Crop (flag 3) and the image preview (SAVE_MODE false) open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalActivityTest {

    /** A saved picture where WatermarkTask puts it; Pictures lies in external storage, as on a phone. */
    private static String savedImage() throws Exception {
        // The storage root and the public directory both point at one temp folder, so the Pictures
        // path resolves there and the file is really written.
        Path sdcard = RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // mkdirs returns false when the folder already exists, and that is fine here, so its
        // result is ignored.
        dir.mkdirs();
        File f = new File(dir, "shared.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The 40-pixel width is what the share test checks after decoding the image back
            // through the content Uri.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    private static FinalActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalActivity.class).putExtras(extras);
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class, intent).setup().get();
        // Draining the main looper runs work posted during setup, so views and dialogs are settled
        // before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Registers one activity, pkg plus ".Main", whose filter takes the action and the default
     * category plus an optional scheme or type. The default category is needed because implicit
     * startActivity intents carry it. A null scheme or type adds no data constraint.
     */
    private static void install(String pkg, String action, String scheme, String type) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        pm.addIntentFilterForActivity(activity, filter);
    }

    private static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static Intent next(FinalActivity activity) {
        // Each call consumes one started intent and returns null when nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ratingDialogShowsUntilAButtonIsPressedAndSuggestionsWritesAnEmail() {
        // The path need not exist, because the rating dialog shows whatever the image.
        Intent path = new Intent().putExtra("android.intent.extra.IMAGE_PATH", "/nowhere.png");
        FinalActivity first = open(path);
        assertTrue(first.ratingDialog.isShowing());
        // The second open shows the dialog again, because no button was pressed on the first.
        first.finish();

        FinalActivity second = open(path);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == second.ratingDialog && dialog.isShowing());
        dialog.findViewById(R.id.btSuggestions).performClick();
        Intent mail = next(second);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        // Suggestions dismisses the dialog after sending one recipient. The third open then shows
        // no dialog, so the press was remembered.
        assertFalse(dialog.isShowing());

        assertFalse(open(path).ratingDialog.isShowing());
    }

    @Test
    public void rateOpensTheStoreAppElseTheWebPage() throws Exception {
        // With activity checking on, starting an intent that nothing resolves fails, so the rating
        // button has to fall back when no market handler exists.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only an https handler is present, so the market link cannot resolve and the Play web
        // page is expected.
        install("com.example.browser", Intent.ACTION_VIEW, "https", null);
        FinalActivity noStore = open(new Intent());
        noStore.ratingDialog.findViewById(R.id.btRating).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + noStore.getPackageName()), next(noStore).getData());

        // Clearing the remembered rating state lets the dialog show again for the next activity.
        noStore.getPreferences(0).edit().clear().commit();
        install("com.android.vending", Intent.ACTION_VIEW, "market", null);
        FinalActivity withStore = open(new Intent());
        withStore.ratingDialog.findViewById(R.id.btRating).performClick();
        assertEquals(Uri.parse("market://details?id=" + withStore.getPackageName()), next(withStore).getData());
        assertFalse(withStore.ratingDialog.isShowing());
    }

    @Test
    public void shareOffersTheImageThroughAChooserWithAFileProviderUri() throws Exception {
        String image = savedImage();
        FinalActivity activity = open(new Intent().putExtra("android.intent.extra.IMAGE_PATH", image));
        // text_stg is visible here with an image and a network; offline it is GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_stg).getVisibility());
        activity.findViewById(R.id.ll_share).performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".provider". Decoding the stream back to width 40
        // proves the Uri serves the saved file.
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        assertEquals(40, android.graphics.BitmapFactory.decodeStream(
                activity.getContentResolver().openInputStream(uri)).getWidth());
    }

    @Test
    public void facebookInstagramAndMoreGoToTheirAppsWhenInstalledElseToast() throws Exception {
        String image = savedImage();
        FinalActivity activity = open(new Intent().putExtra("android.intent.extra.IMAGE_PATH", image));
        activity.findViewById(R.id.ll_facebook).performClick();
        assertEquals("Facebook app not available", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_instagram).performClick();
        assertEquals("Instagram app not available", ShadowToast.getTextOfLatestToast());
        // A missing app only toasts and starts nothing.
        assertNull(next(activity));

        // Once each app has a filter for ACTION_SEND of image/jpeg, the clicks start intents aimed
        // at those packages, carrying a content Uri.
        install("com.facebook.katana", Intent.ACTION_SEND, null, "image/jpeg");
        install("com.instagram.android", Intent.ACTION_SEND, null, "image/jpeg");
        activity.findViewById(R.id.ll_facebook).performClick();
        Intent facebook = next(activity);
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("content", ((Uri) facebook.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        activity.findViewById(R.id.ll_instagram).performClick();
        assertEquals("com.instagram.android", next(activity).getPackage());
        activity.findViewById(R.id.ll_more).performClick();
        // More aims at the Play Store package even though it is not installed here; this test
        // leaves activity checking off.
        assertEquals("com.android.vending", next(activity).getPackage());
    }

    @Test
    public void withoutANetworkTheButtonsSaySoAndTheAdStaysHidden() throws Exception {
        // The online check comes first because the connectivity change made by noNetwork lasts for
        // the rest of the test.
        FinalActivity online = open(new Intent());
        assertEquals(View.VISIBLE, online.findViewById(R.id.ll_native_ad).getVisibility());

        noNetwork();
        FinalActivity offline = open(new Intent().putExtra("android.intent.extra.IMAGE_PATH", savedImage())
                .putExtra("android.intent.extra.SAVE_MODE", false));
        // Opening offline toasts the enable_internet string, while the buttons below toast a fixed
        // lowercase message.
        assertEquals(offline.getString(R.string.enable_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, offline.findViewById(R.id.ll_native_ad).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.text_stg).getVisibility());
        for (int id : new int[]{R.id.ll_facebook, R.id.ll_instagram, R.id.ll_more}) {
            offline.findViewById(id).performClick();
            assertEquals("please enable internet", ShadowToast.getTextOfLatestToast());
        }
        // Offline, none of the three buttons started an activity.
        assertNull(next(offline));
    }
}
