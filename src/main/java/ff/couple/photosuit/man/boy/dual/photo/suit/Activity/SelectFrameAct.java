package ff.couple.photosuit.man.boy.dual.photo.suit.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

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
     * Shared across all instances and only written by the grid click handler; it stays 0 until a
     * frame is picked, and the editor is started with no extras, so this is how the choice reaches
     * it.
     */
    public static int frameId = 0;
    public ArrayList<StickerItem> frames;
    public GridView gridView;
    public FrameAdapter adapter;
    public FullScreenAd interstitialAd;

    public static void showAdOf(SelectFrameAct act) {
        act.showAd();
    }

    public static void loadAdOf(SelectFrameAct act) {
        act.loadAd();
    }

    public final void setUpAd(Context context) {
        this.interstitialAd = new FullScreenAd(context);
        this.interstitialAd.setAdUnitId(LauncherActivity.remoteConfig.getString("frame_admob_inter"));
        this.interstitialAd.setAdListener(new AdCallback() {
            @Override // unnamed.AdCallback
            public void onAdLoaded() {
            }

            @Override // unnamed.AdCallback
            public void onAdOpened() {
            }

            @Override // unnamed.AdCallback
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            // Reload the next interstitial once this one is closed
            @Override // unnamed.AdCallback
            public void onAdClosed() {
                SelectFrameAct.loadAdOf(SelectFrameAct.this);
            }
        });
    }

    public final void loadAd() {
        FullScreenAd euVar = this.interstitialAd;
        if (euVar != null && !euVar.isLoaded()) {
            this.interstitialAd.loadAd(new AdRequestData.Builder().build());
        }
    }

    public final void fillFrames() {
        // List order is grid order; a click at position i reads frames.get(i).
        frames = new ArrayList<>();
        frames.add(new StickerItem(2131165421, 2131165325));
        frames.add(new StickerItem(2131165430, 2131165334));
        frames.add(new StickerItem(2131165433, 2131165337));
        frames.add(new StickerItem(2131165434, 2131165338));
        frames.add(new StickerItem(2131165435, 2131165339));
        frames.add(new StickerItem(2131165436, 2131165340));
        frames.add(new StickerItem(2131165437, 2131165341));
        frames.add(new StickerItem(2131165438, 2131165342));
        frames.add(new StickerItem(2131165422, 2131165326));
        frames.add(new StickerItem(2131165423, 2131165327));
        frames.add(new StickerItem(2131165424, 2131165328));
        frames.add(new StickerItem(2131165425, 2131165329));
        frames.add(new StickerItem(2131165426, 2131165330));
        frames.add(new StickerItem(2131165427, 2131165331));
        frames.add(new StickerItem(2131165428, 2131165332));
        frames.add(new StickerItem(2131165429, 2131165333));
        frames.add(new StickerItem(2131165431, 2131165335));
        frames.add(new StickerItem(2131165432, 2131165336));
    }

    public final void showAd() {
        FullScreenAd euVar = this.interstitialAd;
        if (euVar != null && euVar.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used when the editor is launched. Any result from it,
        // whatever its code, closes this screen with RESULT_OK (-1) so the caller unwinds too.
        if (requestCode == 101) {
            setResult(-1);
            finish();
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView, or Android throws.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(2131427364);
        // Without this flag interstitialAd stays null, and the null checks make loadAd and showAd
        // do nothing.
        if (LauncherActivity.remoteConfig.getBoolean("is_start_admobinter")) {
            setUpAd(this);
            loadAd();
        }
        BaseActivity.loadBannerAd(this, (FrameLayout) findViewById(2131230779));
        // Must run before the adapter is built, since both the adapter and the click handler read
        // this list.
        fillFrames();
        this.gridView = (GridView) findViewById(2131230870);
        this.adapter = new FrameAdapter(this, frames);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                SelectFrameAct.frameId = SelectFrameAct.this.frames.get(i).getImageId();
                Intent intent = new Intent(SelectFrameAct.this, ImageEditAct.class);
                SelectFrameAct.this.startActivityForResult(intent, 101);
                // The ad is shown only after the editor launch has been requested.
                SelectFrameAct.showAdOf(SelectFrameAct.this);
            }
        });
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
    }
}
