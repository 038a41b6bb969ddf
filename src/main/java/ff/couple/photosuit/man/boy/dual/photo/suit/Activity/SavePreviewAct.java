/*
 * Shows the finished composite image and lets the user share the saved file. setupViews fills the
 * preview from ImageEditAct.composedBitmap, loads a banner and wires the four share buttons to
 * onClick. onClick builds one SEND intent pointing at the file at ImageEditAct.savedPath, then
 * aims it at a single app by package or opens a chooser. Leaving always returns RESULT_OK.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import ff.couple.photosuit.man.boy.dual.photo.suit.R;

import java.io.File;

import unnamed.BaseActivity;

public class SavePreviewAct extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public LinearLayout facebookButton, instagramButton, shareButton, whatsappButton;

    public FrameLayout adContainer;

    public ImageView previewImage;

    /**
     * Rebuilt on every share click from the saved path, so it always points at the current file.
     */
    public Uri shareUri = null;

    /**
     * Must run after setContentView, since every lookup here relies on the inflated layout.
     */
    public final void setupViews() {
        adContainer = findViewById(R.id.adContainer);
        loadBannerAd(this, adContainer);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });


        previewImage = (ImageView) findViewById(R.id.iv_preview);
        previewImage.setImageBitmap(ImageEditAct.composedBitmap);



        facebookButton = (LinearLayout) findViewById(R.id.ll_facebook);
        whatsappButton = (LinearLayout) findViewById(R.id.ll_whatsapp);
        instagramButton = (LinearLayout) findViewById(R.id.ll_instagram);
        shareButton = (LinearLayout) findViewById(R.id.ll_share);
        facebookButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);


    }


    /**
     * Returns RESULT_OK on every exit path, including the toolbar back icon, which calls this
     * method.
     */
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The intent is built the same way for every button; only the target differs.
     */
    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        // From API 23 the file goes out as a FileProvider content URI. getUriForFile throws if
        // this authority is not a configured provider. Older versions pass a file:// Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareUri = FileProvider.getUriForFile(this, "ff.couple.photosuit.man.boy.dual.photo.suit.provider", new File(ImageEditAct.savedPath));
        } else {
            shareUri = Uri.fromFile(new File(ImageEditAct.savedPath));
        }
        intent.putExtra("android.intent.extra.STREAM", shareUri);
        // Three buttons pin the intent to one app's package. If that app is missing, startActivity
        // throws and a toast is shown instead of a crash.
        switch (view.getId()) {
            case R.id.ll_facebook:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ll_instagram:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ll_share:
                // The chooser lists every app that accepts the intent, so this branch needs no
                // catch.
                startActivity(Intent.createChooser(intent, "Share Image using"));
                return;
            case R.id.ll_whatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }


    /**
     * The window feature and fullscreen flags are set before setContentView, so they apply to the
     * layout.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_save_preview);
        setupViews();
    }

    public void onDestroy() {
        super.onDestroy();
    }


}
