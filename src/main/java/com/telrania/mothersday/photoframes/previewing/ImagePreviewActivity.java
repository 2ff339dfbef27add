/*
 * Shows one image file, passed as a path extra, in a full-screen view, and postpones the
 * shared-element enter transition while Picasso loads it. Its share button either shows an
 * interstitial ad that has finished loading or calls shareImage directly. shareImage hands the
 * path to FinalActivity with save mode off and closes this screen. The static invokeShare lets
 * other objects, such as the ad listener built with this activity, reach shareImage.
 */
package com.telrania.mothersday.photoframes.previewing;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrania.mothersday.photoframes.R;
import com.telrania.mothersday.photoframes.share.FinalActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import app.preview.AdCloseListener;
import app.preview.ImageLoadCallback;

public class ImagePreviewActivity extends AppCompatActivity {
    public String imagePath;
    public InterstitialAd interstitialAd;

    public static void invokeShare(ImagePreviewActivity activity) {
        activity.shareImage();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 21) {
            // enable content transitions for the shared-element animation
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        setContentView(R.layout.activity_image_preview);
        // Holds back the shared-element enter animation until it is started again; the image load
        // callback receives this activity.
        supportPostponeEnterTransition();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ImageView view = findViewById(R.id.image_preview);
        imagePath = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        if (imagePath != null) {
            // The path is a plain file path, so the file scheme is prepended for Picasso.
            Picasso.get().load("file://" + imagePath).into(view, new ImageLoadCallback(this));
        }
        // interstitialAd is read only when the button is clicked, and by then the lines below have
        // assigned it. When no ad has loaded yet, sharing proceeds at once.
        findViewById(R.id.ll_share).setOnClickListener(v -> {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                shareImage();
            }
        });

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_mob_full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdCloseListener(this));
    }

    public final void shareImage() {
        if (imagePath != null) {
            Intent intent = new Intent(this, FinalActivity.class);
            intent.putExtra("android.intent.extra.IMAGE_PATH", imagePath);
            // False makes FinalActivity hide its text_stg view; that flag defaults to true when it
            // is absent.
            intent.putExtra("android.intent.extra.SAVE_MODE", false);
            startActivity(intent);
            // Finishing removes the preview from the back stack, so going back from FinalActivity
            // does not return here.
            finish();
            return;
        }
        Toast.makeText(this, "Image sharing failed", Toast.LENGTH_SHORT).show();
    }
}
