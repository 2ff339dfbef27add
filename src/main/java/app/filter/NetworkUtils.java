package app.filter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers from the system's active network; no request is made, so it is safe on the main thread.
 */
public class NetworkUtils {
    public final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which counts as offline.
        if (manager == null) {
            return false;
        }
        // Null when there is no default network, for example in airplane mode.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The same check as isConnected, for the callers that ask before loading online items.
     */
    public boolean isOnline() {
        return isConnected();
    }
}
