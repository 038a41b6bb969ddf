/*
 * Shows eighteen frame thumbnails in a grid. A tap stores the chosen item's image id in the static
 * frameId, opens the editor for a result with request code 101, and then shows an interstitial if
 * one is already loaded. The interstitial is created and preloaded in onCreate only when the
 * remote config flag allows it, and each close of the ad starts loading the next one. When the
 * editor returns, this screen finishes with RESULT_OK.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import ff.couple.photosuit.man.boy.dual.photo.suit.R;
import ff.couple.photosuit.man.boy.dual.photo.suit.splash.LauncherActivity;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FrameAdapter;
import unnamed.StickerItem;
import unnamed.FullScreenAd;
import unnamed.AdCallback;
import unnamed.AdRequestData;

public class SelectFrameAct extends BaseActivity {

    /**
     * Static, so it outlives this activity instance and keeps the last tapped item's image id; it
     * stays 0 until the first tap.
     */
    public static int frameId = 0;
    public ArrayList<StickerItem> frames;
    public GridView gridView;
    public FrameAdapter adapter;
    public FullScreenAd interstitialAd;

    /**
     * Static forwarders let the anonymous listeners below reach the instance ad methods.
     */
    public static void showAdOf(SelectFrameAct act) {
        act.showAd();
    }

    public static void loadAdOf(SelectFrameAct act) {
        act.loadAd();
    }

    /**
     * Must run before loadAd or showAd do anything, because both are no-ops while interstitialAd
     * is null. The ad unit id comes from the remote config key.
     */
    public final void setUpAd(Context context) {
        this.interstitialAd = new FullScreenAd(context);
        this.interstitialAd.setAdUnitId(LauncherActivity.remoteConfig.getString("frame_admob_inter"));
        this.interstitialAd.setAdListener(new AdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            // Reload the next interstitial once this one is closed
            @Override
            public void onAdClosed() {
                SelectFrameAct.loadAdOf(SelectFrameAct.this);
            }
        });
    }

    /**
     * Requests an ad only when one exists and is not already loaded, so a ready ad is never
     * requested again.
     */
    public final void loadAd() {
        if (this.interstitialAd != null && !this.interstitialAd.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequestData.Builder().build());
        }
    }

    /**
     * List order sets grid order, and a click position indexes straight into it. For example,
     * position 1 gives the frame_10 entry, not frame_2.
     */
    public final void fillFrames() {
        frames = new ArrayList<>();
        frames.add(new StickerItem(R.drawable.frame_1, R.drawable.frame_thumb_1));
        frames.add(new StickerItem(R.drawable.frame_10, R.drawable.frame_thumb_10));
        frames.add(new StickerItem(R.drawable.frame_13, R.drawable.frame_thumb_13));
        frames.add(new StickerItem(R.drawable.frame_14, R.drawable.frame_thumb_14));
        frames.add(new StickerItem(R.drawable.frame_15, R.drawable.frame_thumb_15));
        frames.add(new StickerItem(R.drawable.frame_16, R.drawable.frame_thumb_16));
        frames.add(new StickerItem(R.drawable.frame_17, R.drawable.frame_thumb_17));
        frames.add(new StickerItem(R.drawable.frame_18, R.drawable.frame_thumb_18));
        frames.add(new StickerItem(R.drawable.frame_2, R.drawable.frame_thumb_2));
        frames.add(new StickerItem(R.drawable.frame_3, R.drawable.frame_thumb_3));
        frames.add(new StickerItem(R.drawable.frame_4, R.drawable.frame_thumb_4));
        frames.add(new StickerItem(R.drawable.frame_5, R.drawable.frame_thumb_5));
        frames.add(new StickerItem(R.drawable.frame_6, R.drawable.frame_thumb_6));
        frames.add(new StickerItem(R.drawable.frame_7, R.drawable.frame_thumb_7));
        frames.add(new StickerItem(R.drawable.frame_8, R.drawable.frame_thumb_8));
        frames.add(new StickerItem(R.drawable.frame_9, R.drawable.frame_thumb_9));
        frames.add(new StickerItem(R.drawable.frame_11, R.drawable.frame_thumb_11));
        frames.add(new StickerItem(R.drawable.frame_12, R.drawable.frame_thumb_12));
    }

    /**
     * Does not wait for loading: if the ad is not ready yet, the tap only opens the editor.
     */
    public final void showAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used when the editor is launched. Any result from it,
        // whatever its code, closes this screen with RESULT_OK so the caller unwinds too.
        if (requestCode == 101) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_frame);
        // When this flag is false, setUpAd never runs. interstitialAd then stays null, and neither
        // loading nor showing ever happens.
        if (LauncherActivity.remoteConfig.getBoolean("is_start_admobinter")) {
            setUpAd(this);
            loadAd();
        }
        BaseActivity.loadBannerAd(this, (FrameLayout) findViewById(R.id.bannerContainer));
        // Must come before the adapter is built, since the adapter receives this list.
        fillFrames();
        this.gridView = (GridView) findViewById(R.id.frameGrid);
        this.adapter = new FrameAdapter(this, frames);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Index i comes from the grid, and the adapter is backed by the same frames list,
                // so it stays in range.
                SelectFrameAct.frameId = SelectFrameAct.this.frames.get(i).getImageId();
                Intent intent = new Intent(SelectFrameAct.this, ImageEditAct.class);
                // The request code 101 must match the check in onActivityResult, or returning from
                // the editor will not close this screen.
                SelectFrameAct.this.startActivityForResult(intent, 101);
                // Runs after the editor is started, and tries to show the interstitial on each
                // tap.
                SelectFrameAct.showAdOf(SelectFrameAct.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
