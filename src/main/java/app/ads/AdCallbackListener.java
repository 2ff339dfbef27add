package app.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Handles the ad callbacks and notifies the controller's listener once an ad has loaded.
 */
public class AdCallbackListener extends AdListener{

    public  final  AdController controller;

    public AdCallbackListener(AdController ad){
        controller = ad;

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The listener is read through AdController and checked for null, so a load with no
        // listener set is silently ignored.
        if(AdController.getListener(controller)!=null){
            AdController.getListener(controller).onReady();
        }
    }
}
