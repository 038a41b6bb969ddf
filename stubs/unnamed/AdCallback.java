/*
 * Stand-in for the ad SDK's ad listener (the SDK is an outside service and is not rebuilt here).
 * Screens override the calls they care about.
 */
package unnamed;

public abstract class AdCallback {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
