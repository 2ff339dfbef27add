/*
 * Rotates the promo slideshow on the main screen. Each run shows one promo ad's icon and name,
 * advances the shared index kept on MainActivity, and reposts itself on MainActivity's handler
 * after 3000 ms. With an empty ad list it neither shows anything nor reposts, so the loop stops.
 */
package app.main;

import com.telrania.mothersday.photoframes.main.MainActivity;
import com.squareup.picasso.Picasso;

public class SlideshowRunnable implements Runnable {
    public final MainActivity activity;

    public SlideshowRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (MainActivity.getAdData(activity).getPromoAds().size() > 0) {
            // Shows the ad at the current index, which is read before it is advanced below;
            // Picasso loads the icon asynchronously from the base URL joined to the icon name.
            Picasso.get().load(MainActivity.getAdData(activity).getIconUrl() + MainActivity.getAdData(activity).getPromoAds().get(MainActivity.getCurrentAdIndex(activity)).getIcon()).into(MainActivity.getAdImage(activity));
            MainActivity.getAdText(activity).setText(MainActivity.getAdData(activity).getPromoAds().get(MainActivity.getCurrentAdIndex(activity)).getName());
            MainActivity.incrementRotationCount(activity);
            // Wrap-around example: with 3 ads, showing index 2 raises the count to 3, this resets
            // it to 0, and the next run shows index 0 again.
            if (MainActivity.getRotationCount(activity) == MainActivity.getAdData(activity).getPromoAds().size())
                MainActivity.setRotationCount(activity, 0);
            MainActivity.setCurrentAdIndex(activity, MainActivity.getRotationCount(activity));
            MainActivity.getHandler(activity).postDelayed(this, 3000);
        }
    }
}
