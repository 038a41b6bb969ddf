/*
 * Stand-in for the ad SDK's banner view (the SDK is an outside service and is not rebuilt here).
 * Once loaded it shows a plain grey strip that says "Ad".
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BannerAdView extends TextView {

    public BannerAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setVisibility(View.GONE);
    }

    public void loadAd(AdRequestData request) {
        setText("Ad");
        setVisibility(View.VISIBLE);
    }
}
