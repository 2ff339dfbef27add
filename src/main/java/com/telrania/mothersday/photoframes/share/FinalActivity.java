/*
 * Final screen after an image is saved or shared. It offers sharing to Facebook, Instagram or a
 * system chooser, a link to the developer page, a more-apps grid, and a native ad when online. A
 * rating dialog is shown until either of its buttons stores count = 1 in this activity's private
 * preferences. Each share path builds a content URI on API 24 and later and a file URI before
 * that. RatingHelper is given this activity as its listener, and onConfigLoaded fills the grid
 * from the promotion config it delivers.
 */
package com.telrania.mothersday.photoframes.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.telrania.mothersday.photoframes.R;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import app.ads.AdController;
import app.main.moreapps.MoreAppsAdapter;
import app.model.effect.PromoAdsConfig;
import app.photo.frames.core.share.AppListLoader;
import app.photo.frames.core.share.RatingHelper;

import java.io.File;
import java.util.Iterator;

public class FinalActivity extends Activity implements RatingHelper.ConfigListener {

    public Dialog ratingDialog;
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    public String imagePath;
    public AdController nativeAd;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_final);
        new RatingHelper(this).show();
        imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        // The default is true, so only a caller that passes false, as the preview screen does,
        // hides text_stg.
        if (!getIntent().getBooleanExtra("android.intent.extra.SAVE_MODE", true)) {
            findViewById(R.id.text_stg).setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.rv_banner);
        // Turned off so the grid scrolls along with its parent instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        new AppListLoader(this).load(recyclerView);
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        findViewById(R.id.image_more).startAnimation(loadAnimation);
        ratingDialog = new Dialog(this);
        ratingDialog.setContentView(R.layout.dialog_rating);
        ratingDialog.setCancelable(false);
        // getPreferences gives a file private to this activity, so count here is separate from any
        // other screen's preferences.
        preferences = getPreferences(MODE_PRIVATE);
        // Zero means neither dialog button has been pressed; both set 1, after which the dialog is
        // never shown again. It cannot be cancelled, so the user must choose one button.
        if (preferences.getInt("count", 0) == 0) {
            ratingDialog.show();
        }
        // The ad is only requested when online; its callback reveals the ad container once the
        // controller calls it.
        if (isNetworkAvailable()) {
            nativeAd = new AdController(this, findViewById(R.id.ll_native_ad), getResources().getString(R.string.ad_mob_share_native), () -> {
                findViewById(R.id.ll_native_ad).setVisibility(View.VISIBLE);
            });
        } else {
            findViewById(R.id.ll_native_ad).setVisibility(View.GONE);
            showToast(getResources().getString(R.string.enable_internet));
        }
        ratingDialog.findViewById(R.id.btSuggestions).setOnClickListener(v -> {
            editor = preferences.edit();
            editor.putInt("count", 1);
            editor.apply();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mailbox.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " Suggestions");
            startActivity(intent);
            ratingDialog.dismiss();
        });
        ratingDialog.findViewById(R.id.btRating).setOnClickListener(v -> {
            editor = preferences.edit();
            editor.putInt("count", 1);
            editor.apply();
            // Tries the store app's market scheme first and falls back to the web store page when
            // no app handles it.
            String storeUri = "market://details?id=" + getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            ratingDialog.dismiss();
        });
        findViewById(R.id.ll_facebook).setOnClickListener(v -> {
            String message;
            if (isNetworkAvailable()) {
                // Requires an enabled Facebook package and a non-null path; otherwise the toast is
                // shown at once.
                if (!isAppInstalled("com.facebook.katana") || imagePath == null) {
                    showToast("Facebook app not available");
                    return;
                }
                // Preset so that an ActivityNotFoundException, caught below, falls through to a
                // toast with this text.
                message = "Unable to find play store app";
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    // From API 24 a file URI passed to another app throws, so a FileProvider
                    // content URI is used, with authority set to the package name plus
                    // ".provider".
                    intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getPackageName()
                            + ".provider", new File(imagePath)) : Uri.fromFile(new File(imagePath)));
                    intent.setPackage("com.facebook.katana");
                    // resolveActivity confirms that Facebook accepts this share before anything is
                    // posted or started.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // Posts through the Facebook SDK first, then opens the Facebook app's own
                        // share screen with the same file.
                        shareToFacebook();
                        startActivity(intent);
                        return;
                    } else {
                        showToast("Facebook app not available");
                        return;
                    }
                } catch (ActivityNotFoundException ignored) {
                }
            } else {
                message = "please enable internet";
            }
            showToast(message);
        });
        findViewById(R.id.ll_instagram).setOnClickListener(v -> {
            String message;
            if (isNetworkAvailable()) {
                // Same rules as the Facebook button, but with no resolveActivity check: a failed
                // start is caught and reported through the preset message.
                if (!isAppInstalled("com.instagram.android") || imagePath == null) {
                    message = "Instagram app not available";
                } else {
                    message = "Unable to find play store app";
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this,
                                getPackageName() + ".provider", new File(imagePath)) : Uri.fromFile(new File(imagePath)));
                        intent.setPackage("com.instagram.android");
                        startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            } else {
                message = "please enable internet";
            }
            showToast(message);
        });
        findViewById(R.id.ll_share).setOnClickListener(v -> {
            // A null path makes the button do nothing, with no message.
            if (imagePath != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Made with Android App -" + getResources().getString(R.string.app_name) + "... ");
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getPackageName() + ".provider",
                        new File(imagePath)) : Uri.fromFile(new File(imagePath)));
                startActivity(Intent.createChooser(intent, "Share image using..."));
            }
        });
        findViewById(R.id.ll_more).setOnClickListener(v -> {
            String message;
            if (isNetworkAvailable()) {
                // Preset so that a missing store app, caught below, ends in this toast.
                message = "Unable to find play store app";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                    // Restricting the intent to the store app means there is no browser fallback;
                    // without the store app the catch path runs.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException ignored) {
                }
            } else {
                message = "please enable internet";
            }
            showToast(message);
        });
    }

    @Override
    public void onDestroy() {
        // Releases the native ad and detaches the grid adapter. The ad is null when the screen was
        // opened offline.
        AdController adController = nativeAd;
        if (adController != null) {
            adController.destroy();
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: Exit finishes the activity and Cancel only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", (dialog, which) -> finish());
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.create().show();
    }

    /**
     * False when the service is unavailable, when there is no active network, or when the active
     * network is not connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * Scans every installed application, matching names case-insensitively. A disabled package
     * counts as not installed.
     */
    public final boolean isAppInstalled(String packageName) {
        Iterator it = getPackageManager().getInstalledApplications(0).iterator();
        while (it.hasNext()) {
            ApplicationInfo applicationInfo = (ApplicationInfo) it.next();
            if (applicationInfo.packageName.equalsIgnoreCase(packageName) && applicationInfo.enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passed to MoreAppsAdapter as its click action. It opens the given package's store page and
     * needs the store app.
     */
    public final void openPlayStore(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            showToast("Unable to find play store app");
        }
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes the saved file into a bitmap and shares it with a null callback, so success or
     * failure is never reported back here.
     */
    public final void shareToFacebook() {
        ShareApi.share(new SharePhotoContent.
                Builder().addPhoto(new SharePhoto.Builder().setBitmap(BitmapFactory.
                decodeFile(imagePath)).setCaption("Give me my code or I will ... you know, do that thing you don't like!").
                build()).build(), null);
    }

    @Override
    public void onConfigLoaded(PromoAdsConfig promoAdsConfig) {
        if (promoAdsConfig != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            recyclerView.setAdapter(new MoreAppsAdapter(getLayoutInflater(), R.layout.item_moreapp_main, promoAdsConfig, this::openPlayStore));
        }
    }

}
