/*
 * Stand-in for the ad SDK's interstitial ad (the SDK is an outside service and is not rebuilt
 * here). loadAd makes it loaded at once and reports onAdLoaded; show, when loaded, logs the
 * showing, reports onAdOpened and then onAdClosed, and leaves it unloaded. No ad is fetched or
 * drawn.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class FullScreenAd {
    private static final String TAG = "FullScreenAd";

    private String adUnitId;
    private AdCallback listener;
    private boolean loaded;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdCallback listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequestData request) {
        loaded = true;
        Log.d(TAG, "loaded " + adUnitId);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.d(TAG, "shown " + adUnitId);
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
