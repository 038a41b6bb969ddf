/*
 * Hosts a CropView over ImageEditAct.pickedBitmap and lets the user pick touch crop, a horizontal
 * mirror, or quarter-turn rotation of the crop container before applying. Apply goes ahead only
 * while the static imageCropped flag is true; this class only ever clears that flag. Applying asks
 * whether to feather, stores the result in CropView.croppedImage, clears the flag and opens
 * EraseAct under request 111. It also shows an interstitial if one has loaded. The interstitial
 * exists only when the remote flag is_start_admobinter is true, and it is requested again after
 * each close.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ff.couple.photosuit.man.boy.dual.photo.suit.R;
import ff.couple.photosuit.man.boy.dual.photo.suit.splash.LauncherActivity;

import unnamed.BaseActivity;
import unnamed.CropView;
import unnamed.FullScreenAd;
import unnamed.AdCallback;
import unnamed.AdRequestData;

public class CropAct extends BaseActivity implements View.OnClickListener {
    public LinearLayout cropContainer;
    public ImageView previewImage;
    public ImageView closeButton;

    public LinearLayout touchLayout;
    public ImageView touchButton;

    public TextView touchLabel;

    public LinearLayout flipLayout;
    public ImageView flipButton;

    public TextView flipLabel;

    public LinearLayout rotateLayout;
    public ImageView rotateButton;

    public TextView rotateLabel;

    public CropView cropView;

    // 1..4: next quarter turn to apply
    public int rotationStep = 1;
    /**
     * True means the container is currently unmirrored; each flip tap toggles it.
     */
    public boolean flipped = true;
    /**
     * Static, so the value is shared by every instance and is kept after this activity finishes.
     */
    public static Boolean imageCropped = Boolean.valueOf(false);
    public ImageView featherButton;
    public FullScreenAd interstitialAd;
    public Intent nextIntent;

    public final void initViews() {
        this.cropView = new CropView(this);
        this.cropContainer = (LinearLayout) findViewById(R.id.container_crop);
        this.previewImage = (ImageView) findViewById(R.id.preview);
        // The bitmap comes from ImageEditAct's static field, so it must be set before this
        // activity opens.
        this.previewImage.setImageBitmap(ImageEditAct.pickedBitmap);
        // Both views are removed and only cropView is added back, so the preview image stays out
        // of the container; removing a view that is not a child does nothing.
        this.cropContainer.removeView(this.cropView);
        this.cropContainer.removeView(this.previewImage);
        this.cropContainer.addView(this.cropView);
        this.closeButton = (ImageView) findViewById(R.id.btn_close);
        this.closeButton.setOnClickListener(this);
        this.featherButton = (ImageView) findViewById(R.id.btn_apply);
        this.featherButton.setOnClickListener(this);
        this.touchLayout = (LinearLayout) findViewById(R.id.btn_touch);
        this.touchLayout.setOnClickListener(this);
        this.touchButton = (ImageView) findViewById(R.id.img_touch);
        this.touchLabel = (TextView) findViewById(R.id.label_touch);
        this.flipLayout = (LinearLayout) findViewById(R.id.btn_flip);
        this.flipLayout.setOnClickListener(this);
        this.flipButton = (ImageView) findViewById(R.id.img_flip);
        this.flipLabel = (TextView) findViewById(R.id.label_flip);
        this.rotateLayout = (LinearLayout) findViewById(R.id.btn_left);
        this.rotateLayout.setOnClickListener(this);
        this.rotateButton = (ImageView) findViewById(R.id.img_left);
        this.rotateLabel = (TextView) findViewById(R.id.label_left);
        // Touch starts highlighted as the default option.
        this.touchButton.setColorFilter(getResources().getColor(R.color.btn_Primarycolel));
        this.touchLabel.setTextColor(getResources().getColor(R.color.btn_Primarycolel));
    }

    public final void setupInterstitialAd(Context context) {
        this.interstitialAd = new FullScreenAd(context);
        // The ad unit comes from the remote config key "crop_admob_inter". Closing the ad makes
        // another request.
        this.interstitialAd.setAdUnitId(LauncherActivity.remoteConfig.getString("crop_admob_inter"));
        this.interstitialAd.setAdListener(new AdCallback() {

            @Override
            public void onAdClosed() {
                // Requesting again on close keeps an ad ready for the next apply.
                CropAct.this.requestInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Does nothing when no ad object exists, which is the case when the remote flag is off, or
     * when an ad is already loaded.
     */
    public final void requestInterstitialAd() {
        if (this.interstitialAd != null) {
            if (!this.interstitialAd.isLoaded()) {
                this.interstitialAd.loadAd(new AdRequestData.Builder().build());
            }
        }
    }

    /**
     * Clears all highlights so the caller can then mark only the option that was tapped.
     */
    public final void resetOptionColors() {
        this.touchButton.setColorFilter(null);
        this.touchLabel.setTextColor(getResources().getColor(R.color.btn_Primarycol));
        this.flipButton.setColorFilter(null);
        this.flipLabel.setTextColor(getResources().getColor(R.color.btn_Primarycol));
        this.rotateButton.setColorFilter(null);
        this.rotateLabel.setTextColor(getResources().getColor(R.color.btn_Primarycol));
        this.closeButton.setColorFilter(null);
        this.featherButton.setColorFilter(null);
    }

    /**
     * If no ad has finished loading, nothing is shown and the caller's flow continues.
     */
    public final void displayInterstitialAd() {
        if (this.interstitialAd != null) {
            if (this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request 111 is passed on to this activity's caller
        // before finishing.
        if (resultCode == RESULT_OK && requestCode == 111) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Back presses are ignored; the close button is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder;
        switch (view.getId()) {
            case R.id.btn_apply:
                resetOptionColors();
                if (imageCropped.booleanValue()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new androidx.appcompat.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    }
                    builder.setTitle("Feather");
                    builder.setMessage("Do you want to apply feather effect?");
                    builder.setPositiveButton(getResources().getString(R.string.crop_BtnYes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // On the yes path, cropImage runs with feather on, and the flag is
                            // reset whatever the outcome. A null crop closes the dialog with
                            // nothing else done, so the user must crop again. A non-null crop
                            // starts EraseAct and this activity finishes at once instead of
                            // waiting for the result.
                            CropAct.this.cropView.setFeater(true);
                            CropView.croppedImage = CropAct.this.cropView.cropImage();
                            CropAct.imageCropped = Boolean.valueOf(false);
                            if (CropView.croppedImage != null) {
                                CropAct.this.nextIntent = new Intent(CropAct.this, EraseAct.class);
                                CropAct.this.startActivityForResult(CropAct.this.nextIntent, 111);
                                CropAct.this.displayInterstitialAd();
                                CropAct.this.finish();
                            }
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.crop_BtnNo), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Unlike the yes path, this path starts EraseAct whatever cropImage
                            // returned.
                            CropAct.this.cropView.setFeater(false);
                            CropView.croppedImage = CropAct.this.cropView.cropImage();
                            CropAct.imageCropped = Boolean.valueOf(false);
                            // CropAct stays open on this path, so a RESULT_OK for request 111
                            // closes it later in onActivityResult.
                            CropAct.this.nextIntent = new Intent(CropAct.this, EraseAct.class);
                            CropAct.this.startActivityForResult(CropAct.this.nextIntent, 111);
                            CropAct.this.displayInterstitialAd();
                        }
                    });
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.show();
                    return;
                }
                // Reached whenever imageCropped is false.
                Toast.makeText(this, "First image crop...", Toast.LENGTH_SHORT).show();
                return;
            case R.id.btn_close:
                resetOptionColors();
                finish();
                return;
            case R.id.btn_flip:
                resetOptionColors();
                this.flipButton.setColorFilter(getResources().getColor(R.color.btn_Primarycolel));
                this.flipLabel.setTextColor(getResources().getColor(R.color.btn_Primarycolel));
                // A Y rotation of 180 degrees mirrors the container; 360 looks the same as 0 and
                // restores it.
                if (this.flipped) {
                    this.cropContainer.setRotationY(180.0f);
                    this.flipped = false;
                    return;
                }
                this.cropContainer.setRotationY(360.0f);
                this.flipped = true;
                return;
            case R.id.btn_left:
                resetOptionColors();
                this.rotateButton.setColorFilter(getResources().getColor(R.color.btn_Primarycolel));
                this.rotateLabel.setTextColor(getResources().getColor(R.color.btn_Primarycolel));
                // Each tap sets the absolute rotation one quarter further: step 1 sets 90, 2 sets
                // 180, 3 sets 270, and 4 sets 360, which looks like 0, then wraps back to 1.
                // Rotation and the Y flip are separate view properties, so both can be in effect
                // at once.
                if (this.rotationStep == 1) {
                    this.cropContainer.setRotation(90.0f);
                    this.rotationStep = 2;
                    return;
                } else if (this.rotationStep == 2) {
                    this.cropContainer.setRotation(180.0f);
                    this.rotationStep = 3;
                    return;
                } else if (this.rotationStep == 3) {
                    this.cropContainer.setRotation(270.0f);
                    this.rotationStep = 4;
                    return;
                } else if (this.rotationStep == 4) {
                    this.cropContainer.setRotation(360.0f);
                    this.rotationStep = 1;
                    return;
                } else {
                    return;
                }
            case R.id.btn_touch:
                resetOptionColors();
                this.touchButton.setColorFilter(getResources().getColor(R.color.btn_Primarycolel));
                this.touchLabel.setTextColor(getResources().getColor(R.color.btn_Primarycolel));
                Toast.makeText(getApplicationContext(), "Crop image with fingure touch", Toast.LENGTH_LONG).show();
                // The crop is made on cropView, and apply later reads it back through cropImage.
                this.cropView.startTouchCrop();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // LauncherActivity.remoteConfig is read through a static field, so it has to be set before
        // this activity starts.
        if (LauncherActivity.remoteConfig.getBoolean("is_start_admobinter")) {
            setupInterstitialAd(this);
            requestInterstitialAd();
        }
        setContentView(R.layout.activity_crop);
        loadBannerAd(this, (FrameLayout) findViewById(R.id.layout_ad));
        new AlertDialog.Builder(getApplication());
        // Has to come after setContentView, because every findViewById in initViews depends on the
        // activity_crop layout.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
