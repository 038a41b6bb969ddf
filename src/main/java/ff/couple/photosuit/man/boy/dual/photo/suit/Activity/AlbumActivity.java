/*
 * Shows the images saved in a folder on external storage named after the app's name string, as a
 * grid. initViews sets up the views and the banner, fills imagePaths through
 * loadImagesWithPermission and scanFolder, switches between the grid and the empty state, then
 * sorts the paths and hands them to AlbumAdapter. When read permission must first be requested,
 * the grid is built from an empty list. onRequestPermissionsResult then runs initViews again once
 * request 1 is granted, and this rescans the folder because loadImages clears the list first.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit.Activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ff.couple.photosuit.man.boy.dual.photo.suit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.AlbumAdapter;
import unnamed.BaseActivity;

public class AlbumActivity extends BaseActivity {

    /**
     * Absolute paths of accepted images; scanFolder appends to it and each loadImages call empties
     * it first.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ImageView backButton;
    public GridView gridView;
    public TextView titleText;

    public TextView emptyText;
    public ImageView emptyImage;

    public FrameLayout ad;



    public final void loadImages() {
        this.imagePaths.clear();
        // The folder is the external storage root plus /<app_name>/; only its direct entries are
        // read, and subfolders are not scanned.
        scanFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AlbumActivity.this.getResources().getString(R.string.app_name) + "/"));
    }

    /**
     * From API 23, read access must be granted at runtime. While the request is pending, this call
     * returns without loading, so the list stays empty until onRequestPermissionsResult.
     */
    public final void loadImagesWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
            }
        } else {
            loadImages();
        }
    }

    public final void initViews() {

        ad=(FrameLayout)findViewById(R.id.layout_ad);
        loadBannerAd(this, ad);


        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText = (TextView) findViewById(R.id.title);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        gridView = (GridView) findViewById(R.id.gallery_grid);
        loadImagesWithPermission();

        // This check runs straight after loading, so while a permission request is still pending
        // it always sees zero paths and shows the empty state.
        if (imagePaths.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        // An ascending string sort followed by a reverse gives descending order, e.g. img_20.jpg
        // comes before img_10.jpg.
        Collections.sort(imagePaths);
        Collections.reverse(imagePaths);
        AlbumAdapter adapter=new AlbumAdapter(AlbumActivity.this,imagePaths);

        gridView.setAdapter(adapter);
    }

    public final void scanFolder(File file) {
        File[] listFile = file.listFiles();
        // listFiles returns null when the path is missing, is not a directory, or cannot be read;
        // then nothing is added.
        if (listFile != null) {
            // Entries are walked from last to first, but the order is fixed by the sort after the
            // loop.
            for (int i = listFile.length - 1; i >= 0; i--) {
                String fileName = listFile[i].toString();
                File file1 = new File(fileName);
                Log.d(file1.length() + "", file1.length() + "");
                // Files of 1 KB or less are treated as broken images and skipped
                if (file1.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file1.toString().contains(".jpg") || file1.toString().contains(".png") || file1.toString().contains(".jpeg")) {
                    imagePaths.add(fileName);
                }
                System.out.println(fileName);
            }
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
            return;
        }
        System.out.println("Empty Folder");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title must be turned off before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ly_gallery);
        initViews();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because request 1 asks for one permission; initViews
        // rebuilds the adapter and loads the banner again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initViews();
        }
    }
}
