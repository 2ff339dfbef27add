/*
 * When the user closes the interstitial ad, this starts loading a fresh ad on the same ad object
 * and then moves on to the frames screen through MainActivity.openFrames.
 */
package app.main;

import com.telrania.mothersday.photoframes.main.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdListener extends AdListener {
    public final MainActivity activity;

    public InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        MainActivity.getInterstitialAd(activity).loadAd(new AdRequest.Builder().build());
        MainActivity.openFrames(activity);
    }
}
