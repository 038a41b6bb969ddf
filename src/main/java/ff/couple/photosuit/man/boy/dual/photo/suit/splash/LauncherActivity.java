package ff.couple.photosuit.man.boy.dual.photo.suit.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import ff.couple.photosuit.man.boy.dual.photo.suit.R;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.AlbumActivity;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.SelectFrameAct;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.RemoteConfig;

/**
 * The app's start: sets up the remote config that the other screens read, then offers Start
 * (pick a frame) and Album (saved pictures).
 */
public class LauncherActivity extends BaseActivity implements View.OnClickListener {

    public static RemoteConfig remoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);

        Map<String, Object> defaults = new HashMap<>();
        defaults.put("is_start_admobinter", true);
        defaults.put("frame_admob_inter", "frame-interstitial");
        defaults.put("crop_admob_inter", "crop-interstitial");
        defaults.put("erase_admob_inter", "erase-interstitial");
        defaults.put("save_admob_inter", "save-interstitial");
        remoteConfig = new RemoteConfig();
        remoteConfig.setDefaults(defaults);

        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnAlbum).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnStart) {
            startActivityForResult(new Intent(this, SelectFrameAct.class), 100);
        } else {
            startActivity(new Intent(this, AlbumActivity.class));
        }
    }
}
