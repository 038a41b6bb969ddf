package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

public class BaseActivity extends Activity {

    /**
     * Puts a banner into the given container and loads it.
     */
    public static void loadBannerAd(Activity activity, FrameLayout container) {
        BannerAdView banner = new BannerAdView(activity);
        container.removeAllViews();
        container.addView(banner);
        banner.loadAd(new AdRequestData.Builder().build());
    }
}
