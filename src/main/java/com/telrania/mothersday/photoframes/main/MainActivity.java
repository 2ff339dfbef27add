/*
 * Runs the home screen: a promo slideshow, a four-column grid of other apps, a start button that
 * leads to photo selection, and a button for saved images. onCreate wires the views and builds the
 * slideshow runnable and the interstitial. It then asks a ContentLoader, created with this
 * activity, for slides and for the more-apps list. onSlidesLoaded stores the bundle and posts the
 * runnable on the shared handler; onMoreAppsLoaded installs the grid adapter. The public fields
 * and static accessors hand the slide data, index, counter, views, handler and ad to
 * SlideshowRunnable and InterstitialAdListener, which are both built with this activity.
 */
package com.telrania.mothersday.photoframes.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;
import com.telrania.mothersday.photoframes.previewing.MyImagesActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.main.ContentLoader;
import app.main.InterstitialAdListener;
import app.main.SlideshowRunnable;
import app.main.moreapps.MoreAppsAdapter;
import app.model.effect.PromoAdsConfig;
import app.model.effect.PromoBundle;

public class MainActivity extends AppCompatActivity implements ContentLoader.ContentListener {
    /**
     * Null until onSlidesLoaded gets a non-null bundle; the slideshow runnable is posted only
     * after this is set.
     */
    public PromoBundle adData;
    /**
     * Both start at 0, and no instance method here changes them; updates come only through the
     * static setters and incrementRotationCount.
     */
    public int currentAdIndex, rotationCount;
    public ImageView adImage;
    public TextView adText;
    /**
     * onDestroy removes the slideshow runnable from this handler only, so the slideshow must be
     * posted on this same handler for that removal to stop it.
     */
    public final Handler handler = new Handler();
    public SlideshowRunnable slideshowRunnable;
    public InterstitialAd interstitialAd;
    public RecyclerView moreAppsList;
    public ContentLoader contentLoader;

    /**
     * Static accessors that take the activity explicitly, so the slideshow and ad listener
     * classes can read and write its state.
     */
    public static PromoBundle getAdData(MainActivity activity) {
        return activity.adData;
    }

    public static int getCurrentAdIndex(MainActivity activity) {
        return activity.currentAdIndex;
    }

    public static void setCurrentAdIndex(MainActivity activity, int index) {
        activity.currentAdIndex = index;
    }

    public static int getRotationCount(MainActivity activity) {
        return activity.rotationCount;
    }

    public static void setRotationCount(MainActivity activity, int count) {
        activity.rotationCount = count;
    }

    public static void incrementRotationCount(MainActivity activity) {
        activity.rotationCount++;
    }

    public static ImageView getAdImage(MainActivity activity) {
        return activity.adImage;
    }

    public static TextView getAdText(MainActivity activity) {
        return activity.adText;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static InterstitialAd getInterstitialAd(MainActivity activity) {
        return activity.interstitialAd;
    }

    /**
     * The start button also calls this when no ad is loaded, so the frames screen can be reached
     * with or without the interstitial.
     */
    public static void openFrames(MainActivity activity) {
        activity.startActivity(new Intent(activity, PhotoSelectionActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        adImage = findViewById(R.id.iv_slide);
        adText = findViewById(R.id.tv_slide);
        moreAppsList = findViewById(R.id.rv_more_apps);
        // The layout manager is set before any adapter exists, because onMoreAppsLoaded only sets
        // the adapter.
        moreAppsList.setLayoutManager(new GridLayoutManager(this, 4));
        // Created before loading starts, so onSlidesLoaded always has a runnable to post.
        slideshowRunnable = new SlideshowRunnable(this);

        // Loading starts at creation, so the ad may be ready by the first tap on start.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_mob_full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new InterstitialAdListener(this));

        // Without a loaded ad the frames screen opens directly; otherwise the ad listener opens it
        // once the ad is closed.
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                openFrames(this);
            }
        });
        findViewById(R.id.btn_my_images).setOnClickListener(v -> startActivity(new Intent(this, MyImagesActivity.class)));

        // Both requests go through one loader, and their results may come back in either order.
        contentLoader = new ContentLoader(this);
        contentLoader.loadSlides();
        contentLoader.loadMoreApps();
    }

    /**
     * A null bundle (error response) leaves the slideshow empty.
     */
    @Override
    public void onSlidesLoaded(PromoBundle bundle) {
        if (bundle != null) {
            adData = bundle;
            // Posting, instead of calling run directly, starts the slideshow on a later pass of
            // the main looper.
            handler.post(slideshowRunnable);
        }
    }

    @Override
    public void onMoreAppsLoaded(PromoAdsConfig config) {
        if (config != null) {
            // The adapter receives openPlayStore as its tap action, so the string it passes
            // becomes the id in the store URI.
            moreAppsList.setAdapter(new MoreAppsAdapter(getLayoutInflater(), R.layout.item_moreapp_main, config, this::openPlayStore));
        }
    }

    /**
     * Opens the store app through the market scheme, or the store's web page when no app handles
     * it.
     */
    public final void openPlayStore(String appId) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    /**
     * Stops the slideshow loop and drops results that arrive after the screen is gone.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(slideshowRunnable);
        contentLoader.listener = null;
        super.onDestroy();
    }
}
