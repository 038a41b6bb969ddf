/*
 * Runs a two-photo editing screen. Each of two slots is filled by choosing the camera or the
 * gallery. The picked image is scaled to 700x500 into the static pickedBitmap and CropAct is
 * opened; a finished cut-out is later read from EraseAct.resultBitmap in onResume and placed in
 * the slot named by targetSlot. A bottom toolbar switches among background, frame, sticker, text
 * and save panels, and every switch first runs resetToolbar, which clears highlights, hides panels
 * and ends sticker edit mode. Stickers and text become StickerView children of stickerContainer,
 * tracked in stickerViews, with selectedSticker the one in edit. Saving draws captureLayout to a
 * JPEG and opens SavePreviewAct, and this screen finishes when that screen returns.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

import ff.couple.photosuit.man.boy.dual.photo.suit.R;
import ff.couple.photosuit.man.boy.dual.photo.suit.Views.HorizontalListView;
import ff.couple.photosuit.man.boy.dual.photo.suit.splash.LauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import unnamed.StickerView;
import unnamed.PhotoTouchListener;
import unnamed.EditStateListener;
import unnamed.FullScreenAd;
import unnamed.StickerItem;
import unnamed.ColorAdapter;
import unnamed.FrameAdapter;
import unnamed.FontAdapter;
import unnamed.AdCallback;
import unnamed.StickerIdAdapter;
import unnamed.AdRequestData;

/**
 * Implements View.OnClickListener so the five toolbar tabs and two panels share the single onClick
 * switch at the end of the class.
 */
public class ImageEditAct extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout toolBar;
    /**
     * Drawable ids for the texture strip; a tap at list position i places textureIds.get(i), so
     * the order set in loadTextureIds is the on-screen order.
     */
    private ArrayList<Integer> textureIds;
    private StickerIdAdapter textureAdapter;
    private HorizontalListView textureList;
    private HorizontalListView backgroundList;
    private FrameAdapter frameAdapter;
    private ImageView backgroundTabIcon;
    private ImageView frameTabIcon;
    private ImageView stickerTabIcon;
    private ImageView textTabIcon;
    private ImageView saveTabIcon;
    private TextView backgroundTabText;
    private TextView frameTabText;
    private TextView stickerTabText;
    private TextView textTabText;
    private TextView saveTabText;
    private RelativeLayout backgroundPanel;
    private ImageView backgroundPreview;
    /**
     * Background choices; position 0 is the plain-colour entry, which setupFrameList treats as
     * "open the colour picker" rather than as an image.
     */
    private ArrayList<StickerItem> frameItems;
    private RelativeLayout frameTabLayout;
    private LinearLayout backgroundTab;
    private LinearLayout frameTab;
    private LinearLayout stickerTab;
    private LinearLayout textTab;
    private ImageView slotTwoView;
    private ImageView slotOneView;
    private RelativeLayout stickerPanel;
    private LinearLayout saveTab;
    private HSLColorPicker colorPicker;
    private TextView colorCloseText;
    private CardView colorCard;
    /**
     * Overlay pictures with their thumbnails; a tap replaces the picture shown in previewImage.
     */
    private ArrayList<StickerItem> stickerItems;
    private HorizontalListView stickerList;
    private ImageView previewImage;
    private FrameAdapter stickerAdapter;
    private Bitmap selectedOverlay;
    private Bitmap selectedBackground;
    /**
     * Every StickerView added to stickerContainer, in insertion order; delete removes a view from
     * both, and onTop moves it to the end of this list.
     */
    private ArrayList<View> stickerViews;
    private FrameLayout stickerContainer;
    private int selectedResId;
    /**
     * The sticker currently in edit mode; selectSticker and setActiveSticker take it out of edit
     * before replacing it, so at most one sticker they set is in edit.
     */
    private StickerView selectedSticker;

    private ImageView colorsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // The interstitial is created and loaded only when this remote-config flag is true;
        // otherwise interstitialAd stays null and both ad helpers do nothing.
        if (LauncherActivity.remoteConfig.getBoolean("is_start_admobinter")) {
            initInterstitialAd(ImageEditAct.this);
            loadInterstitialAd();
        }

        // Bound here and not in bindMainViews; setupFrameList, called below, shows colorCard and
        // attaches listeners to colorPicker.
        colorPicker = (HSLColorPicker) findViewById(R.id.colorPicker);
        colorCard = (CardView) findViewById(R.id.colorCard);


        //Methods calls.
        bindMainViews();
        // Runs after bindMainViews because it sets an adapter on backgroundList, which
        // bindMainViews binds; setupOverlayList likewise needs stickerList, while setupTextureList
        // binds its own list.
        setupFrameList();
        setupOverlayList();
        setupTextureList();

    }

    //binded views for cut and paste photo..

    private LinearLayout slotOneOption;
    private LinearLayout slotTwoOption;
    private ImageView slotOneIcon;
    private ImageView slotTwoIcon;
    /**
     * Becomes true in onResume once a cut-out has been placed in either slot; the save tab shows a
     * toast instead of saving while it is false.
     */
    public boolean imageSelected = false;
    private LinearLayout slotPanel;
    /**
     * Static slot number, 1 or 2, written by the slot buttons before the chooser opens and read in
     * onResume to decide which ImageView gets the returned bitmap.
     */
    public static int targetSlot;
    //dialogBox..
    private AlertDialog.Builder chooserBuilder;
    private AlertDialog chooserDialog;
    private LinearLayout cameraOption;
    private LinearLayout galleryOption;
    private ImageView dialogIcon;

    /**
     * Static handoff to CropAct: the camera or gallery image after scaling to exactly 700x500.
     */
    public static Bitmap pickedBitmap;
    /**
     * Absolute path of the last JPEG written by saveBitmap, kept static for other screens to read.
     */
    public static String savedPath;
    FrameLayout captureLayout;
    /**
     * Static snapshot of captureLayout taken in saveImage, assigned before the file write so it
     * holds the picture even when saving fails.
     */
    public static Bitmap composedBitmap;
    //Next Activity
    private Intent savePreviewIntent;

    private LinearLayout optionsPanel;

    //Text Dialog.

    private ImageView closeDialogButton;
    private Bitmap textBitmap;
    private Dialog textDialog;

    /**
     * Shared by both slot photos through PhotoTouchListener and by resetToolbar; each call takes
     * selectedSticker and editTarget out of edit mode, checking each for null first.
     */
    private EditStateListener editListener = new EditStateListener() {

        @Override
        public void exitEditMode() {
            if (selectedSticker != null)
                selectedSticker.setInEdit(false);

            if (editTarget != null)
                editTarget.setInEdit(false);
        }
    };
    /**
     * True until the first tap on previewImage reveals the slot and options panels; onResume uses
     * it to decide whether those panels are visible or invisible.
     */
    private boolean panelHidden = true;
    /**
     * Binds the icon and label of each of the five tabs; resetToolbar and onClick tint these, so
     * it must run before the first onResume.
     */
    private void bindTabViews() {
        backgroundTabIcon = (ImageView) findViewById(R.id.iconBackground);
        backgroundTabText = (TextView) findViewById(R.id.tabBackground);
        frameTabIcon = (ImageView) findViewById(R.id.iconFrame);
        frameTabText = (TextView) findViewById(R.id.tabFrame);
        stickerTabIcon = (ImageView) findViewById(R.id.iconSticker);
        stickerTabText = (TextView) findViewById(R.id.tabSticker);
        textTabIcon = (ImageView) findViewById(R.id.text);
        textTabText = (TextView) findViewById(R.id.tVText);
        saveTabIcon = (ImageView) findViewById(R.id.iconSave);
        saveTabText = (TextView) findViewById(R.id.tabSave);

    }



    private ImageView addTextButton;


    private StickerView editTarget;

    /**
     * Stays null unless initInterstitialAd ran, which happens only when the remote-config flag in
     * onCreate is true.
     */
    private FullScreenAd interstitialAd;

    private EditText textInput;
    private AutofitTextView textPreview;
    private RecyclerView fontRecycler;

    private ImageView shadowToggle;
    private ImageView alignToggle;
    private ImageView keyboardButton;
    private ImageView fontsButton;
    private String[] fontFiles;




    /**
     * Static and overwritten by every captureView call, so a bitmap returned earlier is no longer
     * held here after the next capture.
     */
    public static Bitmap viewBitmap;
    public static Canvas viewCanvas;
    /**
     * Twenty colour strings for the text colour grid; the picked string goes straight to
     * Color.parseColor in applyTextStyle.
     */
    private String[] colorHexes = {
            "#ffffff", "#000000", "#e60012", "#499157", "#f44444", "#d38f23", "#0099cc", "#f9d1fa", "#c3e2cc", "#50e3c2",
            "#f24c4c", "#ffa0f5", "#3ebde0", "#f8d9f7", "#e3ac55", "#00cc9e", "#cc5200", "#8b00cc", "#cc008b", "#a3cc00"
    };



    /**
     * Builds a fresh camera/gallery dialog on each slot tap. The listeners on the two options are
     * attached after show(), which works because the options belong to dialogView, inflated before
     * the dialog is built.
     */
    public void showImageChooser() {
        chooserBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.choosing_dialog_layout, null);

        chooserBuilder.setView(dialogView);
        chooserBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose</font>"));
        cameraOption = (LinearLayout) dialogView.findViewById(R.id.cameraOption);
        galleryOption = (LinearLayout) dialogView.findViewById(R.id.galleyOption);
        dialogIcon = (ImageView) dialogView.findViewById(R.id.closeDialogIcon);
        dialogIcon = (ImageView) dialogView.findViewById(R.id.download);

        chooserBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel restores both slot icons, undoing the "selected" icon the slot button set
                // just before opening the dialog.
                dialogInterface.cancel();
                slotOneIcon.setImageResource(R.drawable.slot_icon);
                slotTwoIcon.setImageResource(R.drawable.slot_icon_two);
            }
        });

        chooserDialog = chooserBuilder.create();
        // Outside taps do not close the dialog, so the user leaves it through one of the two
        // options or Cancel.
        chooserDialog.setCanceledOnTouchOutside(false);
        chooserDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Done in onShow because AlertDialog.getButton returns the button only once the
                // dialog has been created and shown.
                chooserDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#141414"));
            }
        });
        chooserDialog.show();

        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooserDialog.dismiss();
                // Permissions are granted at run time only from API 23 (M); below that, the ones
                // in the manifest are already held, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When a permission is missing, ensurePermissions sends the request and
                    // returns false, so the camera does not open on this tap.
                    if (ensurePermissions()) {
                        openCameraCapture();
                    }
                } else {

                    openCameraCapture();
                }
            }
        });

        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooserDialog.dismiss();
                openGalleryPicker();
            }
        });
    }

    /**
     * Collects whichever of storage and camera is not granted and requests all of them in one call
     * with request code 4. Example: camera granted, storage denied gives the list
     * [WRITE_EXTERNAL_STORAGE]; the request goes out and false is returned. Only an empty list
     * returns true.
     */
    private boolean ensurePermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List list = new ArrayList();


        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.CAMERA);
        }
        if (!list.isEmpty()) {
            // List.toArray with a sized String[] fills and returns that array, which the cast
            // turns back into String[] for requestPermissions.
            ActivityCompat.requestPermissions(this, (String[]) list.toArray(new String[list.size()]), 4);
            return false;
        }
        return true;
    }

    private void openCameraCapture() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 112 is matched by the camera case in onActivityResult.
        startActivityForResult(cameraIntent, 112);

    }

    private void openGalleryPicker() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 110 is matched by the gallery case in onActivityResult.
        startActivityForResult(pickIntent, 110);
    }


    /**
     * Camera and gallery results are handled only with RESULT_OK; a cancelled pick leaves
     * pickedBitmap unchanged and opens nothing. Both paths scale to a fixed 700x500 whatever the
     * source shape, so a 3000x4000 portrait photo is squeezed to landscape proportions, and both
     * then open CropAct with code 1587.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 112:
                    // The capture intent carries no output URI, so the camera returns its small
                    // preview bitmap under the "data" extra.
                    pickedBitmap = (Bitmap) data.getExtras().get("data");
                    // The last argument false scales without bilinear filtering.
                    pickedBitmap = Bitmap.createScaledBitmap(pickedBitmap, 700, 500, false);
                    Intent intent = new Intent(this, CropAct.class);
                    startActivityForResult(intent, 1587);
                    break;

                case 110:
                    Uri uri = data.getData();
                    try {
                        pickedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        pickedBitmap = Bitmap.createScaledBitmap(pickedBitmap, 700, 500, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A picture that can't be read opens no crop screen.
                        break;
                    }
                    intent = new Intent(this, CropAct.class);
                    startActivityForResult(intent, 1587);
                    break;
            }
        }

        // Code 101 is the SavePreviewAct launched by saveImage; it is checked outside the
        // RESULT_OK block, so any return from that screen ends this one with RESULT_OK.
        if (requestCode == 101)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Hides slotPanel before the capture so the slot buttons are not drawn into the saved picture,
     * and shows it again when the write fails. On success the preview screen opens with code 101
     * and the ad is shown if one is ready.
     */
    private void saveImage() {

        slotPanel.setVisibility(View.GONE);
        composedBitmap = captureLayout(this.captureLayout);
        if (saveBitmap(composedBitmap) == null) {
            slotPanel.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Image is not saved", Toast.LENGTH_LONG).show();
            return;
        }
        savePreviewIntent = new Intent(this, SavePreviewAct.class);
        startActivityForResult(savePreviewIntent, 101);
        showInterstitialIfLoaded();
    }

    /**
     * Draws the whole container, with its photos, background and stickers, onto an ARGB_8888
     * bitmap of the container's current size. It needs a laid-out view: Bitmap.createBitmap throws
     * IllegalArgumentException for a zero width or height.
     */
    private Bitmap captureLayout(FrameLayout stickerContainer) {

        Bitmap b;
        b = Bitmap.createBitmap(stickerContainer.getWidth(), stickerContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        stickerContainer.draw(canvas);
        return b;
    }

    /**
     * Two paths. A view never measured, such as the ImageView built for text in openTextEditor, is
     * measured, laid out at the origin and drawn at its measured size; a measured view is drawn at
     * its current width and height. Both results are also stored in the static viewBitmap and
     * viewCanvas.
     */
    public static Bitmap captureView(View v) {

        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(viewCanvas);
            return viewBitmap;
        } else {
            viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(viewCanvas);
            return viewBitmap;
        }


    }


    /**
     * Writes the bitmap as a quality-100 JPEG into a folder named after app_name on external
     * storage, and stores the full path in savedPath. Returns the input bitmap, or null when the
     * file could not be written; failures are printed.
     */
    private Bitmap saveBitmap(Bitmap bitmap) {
        File sdCardDirectory = Environment.getExternalStorageDirectory();

        File image = new File(sdCardDirectory.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        // mkdirs creates the app_name folder and any missing parents; its result is ignored, and a
        // failure shows up as the FileOutputStream exception below.
        image.mkdirs();

        // The name is the save time to the second, so two saves within the same second get the
        // same file name and the later write replaces the earlier file.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String imagename = timeStampFormat.format(date);
        String mImageName = imagename + ".jpeg";


        File newImage = new File(image, mImageName);
        newImage.renameTo(newImage);


        String uri = "file://" + sdCardDirectory.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + mImageName;
        savedPath = sdCardDirectory.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + mImageName;
        Log.d("cache uri=", uri);
        try (FileOutputStream outputStream = new FileOutputStream(newImage)) {
            // compress returns false when it cannot encode; that is turned into an IOException so
            // the catch below returns null, the same as a failed open.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream))
                throw new IOException("JPEG not written");
            outputStream.flush();
            outputStream.close();
            // Tells the media scanner about the new file so the photo appears in the device
            // gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newImage)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    /**
     * Crops the bitmap to the smallest rectangle holding every pixel with alpha above zero,
     * returning null when no such pixel exists. Example: a 10x10 bitmap whose only visible pixels
     * are (2,3) and (5,7) gives minX 2, maxX 5, minY 3, maxY 7, so a 4x5 crop starting at (2,3).
     * Each pixel is read once with getPixel, so the cost grows with width times height.
     */
    public Bitmap trimTransparentBorders(Bitmap src) {
        int minX = src.getWidth();
        int minY = src.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                // An ARGB colour int keeps alpha in the top byte; shifting right 24 and masking
                // with 255 leaves just that byte, 0 for fully transparent.
                int alpha = (src.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel the bounds keep their start values, maxX -1 below minX = width,
        // and this returns null instead of asking createBitmap for a 0-wide crop.
        if ((maxX < minX) || (maxY < minY))
            return null;
        return Bitmap.createBitmap(src, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }


    //Overlay setup Methods

    private void loadFrameItems() {
        frameItems = new ArrayList<StickerItem>();
        frameItems.add(new StickerItem(R.drawable.background_content_color_default));
        frameItems.add(new StickerItem(R.drawable.background_content_background_20, R.drawable.background_content_background_20));
        frameItems.add(new StickerItem(R.drawable.background_content_background_21, R.drawable.background_content_background_21));
        frameItems.add(new StickerItem(R.drawable.background_content_background_22, R.drawable.background_content_background_22));
        frameItems.add(new StickerItem(R.drawable.background_content_background_23, R.drawable.background_content_background_23));
        frameItems.add(new StickerItem(R.drawable.background_content_background_24, R.drawable.background_content_background_24));
        frameItems.add(new StickerItem(R.drawable.background_content_background_25, R.drawable.background_content_background_25));
        frameItems.add(new StickerItem(R.drawable.background_content_background_26, R.drawable.background_content_background_26));
        frameItems.add(new StickerItem(R.drawable.background_content_background_27, R.drawable.background_content_background_27));
        frameItems.add(new StickerItem(R.drawable.background_content_background_28, R.drawable.background_content_background_28));
        frameItems.add(new StickerItem(R.drawable.background_content_background_18, R.drawable.background_content_background_18));
        frameItems.add(new StickerItem(R.drawable.background_content_background_19, R.drawable.background_content_background_19));
    }

    /**
     * Each entry pairs a full drawable with its thumbnail; the list position of a tap indexes this
     * list in setupOverlayList.
     */
    private void loadOverlayItems() {
        stickerItems = new ArrayList<StickerItem>();
        stickerItems.add(new StickerItem(R.drawable.object_100, R.drawable.object_100_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_109, R.drawable.object_109_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_112, R.drawable.object_112_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_113, R.drawable.object_113_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_114, R.drawable.object_114_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_115, R.drawable.object_115_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_116, R.drawable.object_116_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_117, R.drawable.object_117_thumbnail));

        stickerItems.add(new StickerItem(R.drawable.object_101, R.drawable.object_101_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_102, R.drawable.object_102_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_103, R.drawable.object_103_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_104, R.drawable.object_104_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_105, R.drawable.object_105_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_106, R.drawable.object_106_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_107, R.drawable.object_107_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_108, R.drawable.object_108_thumbnail));

        stickerItems.add(new StickerItem(R.drawable.object_110, R.drawable.object_110_thumbnail));
        stickerItems.add(new StickerItem(R.drawable.object_111, R.drawable.object_111_thumbnail));
    }

    /**
     * Order defines list positions; setupTextureList reads textureIds.get(i) for the tapped
     * position i.
     */
    private void loadTextureIds() {
        textureIds = new ArrayList<>();
        textureIds.add(R.drawable.texture_107);
        textureIds.add(R.drawable.texture_118);
        textureIds.add(R.drawable.texture_120);
        textureIds.add(R.drawable.texture_121);
        textureIds.add(R.drawable.texture_122);
        textureIds.add(R.drawable.texture_123);
        textureIds.add(R.drawable.texture_124);
        textureIds.add(R.drawable.texture_125);
        textureIds.add(R.drawable.texture_126);

        textureIds.add(R.drawable.texture_108);
        textureIds.add(R.drawable.texture_109);
        textureIds.add(R.drawable.texture_110);
        textureIds.add(R.drawable.texture_111);
        textureIds.add(R.drawable.texture_112);
        textureIds.add(R.drawable.texture_113);
        textureIds.add(R.drawable.texture_114);
        textureIds.add(R.drawable.texture_115);
        textureIds.add(R.drawable.texture_116);
        textureIds.add(R.drawable.texture_117);
        textureIds.add(R.drawable.texture_119);
    }

    /**
     * Position 0 shows the colour card, and every colour the picker reports is painted as
     * backgroundPreview's background; any other position hides the card and sets that item's
     * drawable as the background.
     */
    private void setupFrameList() {
        loadFrameItems();
        frameAdapter = new FrameAdapter(this, frameItems);
        backgroundList.setAdapter(frameAdapter);
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                frameAdapter.notifyDataSetChanged();
                frameAdapter.setSelectedPosition(i);
                if (i == 0) {
                    colorCard.setVisibility(View.VISIBLE);
                    // A new listener is attached on each tap at position 0, replacing the previous
                    // one.
                    colorPicker.setColorSelectionListener(new SimpleColorSelectionListener() {
                        @Override
                        public void onColorSelected(int color) {
                            backgroundPreview.setBackgroundColor(color);
                        }
                    });
                } else {
                    colorCard.setVisibility(View.GONE);
                    // Decoded into a full bitmap on every pick, in addition to the drawable set on
                    // the next line.
                    selectedBackground = BitmapFactory.decodeResource(getResources(), frameItems.get(i).getImageId());
                    backgroundPreview.setBackgroundResource(frameItems.get(i).getImageId());
                }
            }
        });
    }

    /**
     * Shared first step of every tab, also run on each onResume, on a background tap and after a
     * texture pick. It untints all five tabs, ends sticker editing, hides the three panels and
     * plays the toolbar's slide-in animation.
     */
    private void resetToolbar() {

        backgroundTabIcon.setColorFilter(null);
        backgroundTabText.setTextColor(getResources().getColor(R.color.normalIcon));
        frameTabIcon.setColorFilter(null);
        frameTabText.setTextColor(getResources().getColor(R.color.normalIcon));
        stickerTabIcon.setColorFilter(null);
        stickerTabText.setTextColor(getResources().getColor(R.color.normalIcon));
        textTabIcon.setColorFilter(null);
        textTabText.setTextColor(getResources().getColor(R.color.normalIcon));
        saveTabIcon.setColorFilter(null);
        saveTabText.setTextColor(getResources().getColor(R.color.normalIcon));
        editListener.exitEditMode();
        frameTabLayout.setVisibility(View.GONE);
        backgroundPanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        toolBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_in_canvas));
    }

    /**
     * Ends edit mode on the previous selection and puts the given sticker in edit; passing the
     * sticker already selected leaves it in edit because setInEdit(true) runs last.
     */
    private void selectSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Same steps as selectSticker: the previous selection leaves edit mode and the given sticker
     * becomes selectedSticker in edit mode.
     */
    private void setActiveSticker(StickerView stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Shows the ad only when one is loaded. Does nothing when the config flag left interstitialAd
     * null.
     */
    private void showInterstitialIfLoaded() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    //SetUP TEXT
    private void openTextEditor() {
        textDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.text_dialog);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textInput = (EditText) textDialog.findViewById(R.id.textInput);
        textPreview = (AutofitTextView) textDialog.findViewById(R.id.textPreview);


        textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        // Only onTextChanged acts, copying the whole current text into the preview on every
        // keystroke.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                textPreview.setText(charSequence.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        fontRecycler = (RecyclerView) textDialog.findViewById(R.id.fontRecycler);
        fontRecycler.setHasFixedSize(true);
        fontRecycler.setLayoutFrozen(true);
        // Four columns; the fonts and colours buttons both load their adapter into this same grid,
        // each replacing the other.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        fontRecycler.setLayoutManager(gridLayoutManager);


        keyboardButton = (ImageView) textDialog.findViewById(R.id.keyboardButton);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);

            }
        });


        fontsButton = (ImageView) textDialog.findViewById(R.id.fontsButton);
        fontsButton.setOnClickListener(new View.OnClickListener() {
            // Hides the keyboard first so the grid is not covered, then shows it and reloads the
            // font list on every tap.
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                fontRecycler.setVisibility(View.VISIBLE);
                loadFontFiles();
            }
        });

        colorsButton = (ImageView) textDialog.findViewById(R.id.colorButton);
        colorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                ColorAdapter colorAdapter = new ColorAdapter(colorHexes, ImageEditAct.this);
                fontRecycler.setAdapter(colorAdapter);
                colorAdapter.setOnItemClickListener(new ColorAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, String colorCode) {
                        // Only the colour argument is non-empty, so applyTextStyle changes the
                        // colour and leaves font and text as they are.
                        applyTextStyle(colorCode, "", "");
                    }
                });
            }
        });


        shadowToggle = (ImageView) textDialog.findViewById(R.id.shadowToggle);
        // Tag 0 means shadow off and 1 means on; setTag stores an Integer, which equals() compares
        // by value with the autoboxed 0 and 1.
        shadowToggle.setTag(0);
        shadowToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (shadowToggle.getTag().equals(0)) {
                    shadowToggle.setImageResource(R.drawable.button_ic_tool_text_shadow);
                    shadowToggle.setTag(1);
                    // Radius 1.6 with a 4px right and down offset in white; the off branch passes
                    // radius 0, which removes the shadow layer.
                    textPreview.setShadowLayer(1.6f, 4.0f, 4.0f, Color.WHITE);
                } else if (shadowToggle.getTag().equals(1)) {
                    shadowToggle.setTag(0);
                    shadowToggle.setImageResource(R.drawable.button_ic_tool_text_no_shadow);
                    textPreview.setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
                }
            }
        });


        alignToggle = (ImageView) textDialog.findViewById(R.id.alignToggle);
        // Tag cycles 1 to 2 to 3 and back to 1, giving left, right, then centre; it starts at 1,
        // so the first tap sets left.
        alignToggle.setTag(1);
        alignToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alignToggle.getTag().equals(1)) {

                    textPreview.setGravity(Gravity.LEFT);
                    alignToggle.setImageResource(R.drawable.button_ic_tool_text_alignment_1);
                    alignToggle.setTag(2);
                } else if (alignToggle.getTag().equals(2)) {

                    textPreview.setGravity(Gravity.RIGHT);
                    alignToggle.setImageResource(R.drawable.button_ic_tool_text_alignment_2);
                    alignToggle.setTag(3);
                } else if (alignToggle.getTag().equals(3)) {

                    textPreview.setGravity(Gravity.CENTER);
                    alignToggle.setImageResource(R.drawable.button_ic_tool_text_alignment_0);
                    alignToggle.setTag(1);
                }
            }
        });

       /*on Back Cross Button*/
        closeDialogButton = (ImageView) textDialog.findViewById(R.id.cancel);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textDialog.dismiss();
            }
        });

              /*on Select Button*/

        addTextButton = (ImageView) textDialog.findViewById(R.id.done);
        // The drawing cache must be on for getDrawingCache in the Done handler to return the
        // rendered preview.
        textPreview.setDrawingCacheEnabled(true);
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text keeps the dialog open with a toast, so no sticker is made from an
                // empty preview.
                if (textPreview.getText().toString().isEmpty()) {
                    Toast.makeText(ImageEditAct.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                } else {
                    // The cached preview is put into a new, never-measured ImageView, so
                    // captureView takes its measure-and-layout path; the result is then trimmed to
                    // its visible pixels.
                    ImageView imageBitmap = new ImageView(ImageEditAct.this);
                    textPreview.buildDrawingCache();
                    imageBitmap.setImageBitmap(textPreview.getDrawingCache());
                    textBitmap = captureView(imageBitmap);
                    textBitmap = trimTransparentBorders(textBitmap);
                    textPreview.setDrawingCacheEnabled(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    setResult(RESULT_OK);
                    textDialog.dismiss();
                    StickerView stickerView = new StickerView(ImageEditAct.this);
                    stickerView.setBitmap(textBitmap);
                    // The sticker view fills the container, centred; the text bitmap is drawn
                    // inside it by StickerView.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    stickerContainer.addView(stickerView, layoutParams);
                    stickerViews.add(stickerView);

                    stickerView.setInEdit(true);
                    setActiveSticker(stickerView);
                    // Delete drops the sticker from the list and the container, and onEdit moves
                    // edit mode to the touched sticker. onTop moves it to the end of stickerViews:
                    // [A,B,C] with onTop(A) becomes [B,C,A]; a sticker already last returns early.
                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            stickerViews.remove(stickerView);
                            stickerContainer.removeView(stickerView);
                        }

                        @Override
                        public void onEdit(StickerView stickerView) {
                            selectedSticker.setInEdit(false);
                            selectedSticker = stickerView;
                            selectedSticker.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView stickerView) {
                            int position = stickerViews.indexOf(stickerView);
                            if (position == stickerViews.size() - 1) {
                                return;
                            }
                            StickerView sticker = (StickerView) stickerViews.remove(position);
                            stickerViews.add(stickerViews.size(), sticker);
                        }
                    });
                }
            }

        });

        textDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Width and height are set after show(), so the window takes the full screen.
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }


    /**
     * An empty string means "leave unchanged", so callers pass "" for the parts they do not set. A
     * colour must be a string Color.parseColor accepts, and a font is an asset path such as
     * "fonts/Roboto-Light.ttf".
     */
    private void applyTextStyle(String textColor, String fontName, String text) {
        if (!text.equals("")) {
            textPreview.setText(text);
            textInput.setText(text);
        }
        if (!textColor.equals("")) {
            textPreview.setTextColor(Color.parseColor(textColor));

        }
        if (!fontName.equals("")) {
            textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
        }
    }

    /**
     * Lists the fonts asset folder on every call and prefixes each name in place, so
     * "Roboto-Light.ttf" becomes "fonts/Roboto-Light.ttf". When the listing fails and fontFiles is
     * still null, no adapter is set.
     */
    private void loadFontFiles() {
        try {
            fontFiles = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontFiles != null) {
            for (int i = 0; i < fontFiles.length; i++) {
                fontFiles[i] = "fonts/" + fontFiles[i];
            }
            FontAdapter fontAdapter = new FontAdapter(fontFiles, ImageEditAct.this);
            fontRecycler.setAdapter(fontAdapter);
            fontAdapter.setOnItemClickListener(new FontAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String fontName) {
                    applyTextStyle("", fontName, "");
                }
            });
        }
    }

    /**
     * Uses the focused view's window token; with nothing in focus, the keyboard is left as it is.
     */
    private void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A tap swaps the picture in previewImage, which bindMainViews first set to
     * SelectFrameAct.frameId, for the chosen overlay.
     */
    private void setupOverlayList() {
        loadOverlayItems();
        stickerAdapter = new FrameAdapter(this, stickerItems);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                stickerAdapter.notifyDataSetChanged();
                stickerAdapter.setSelectedPosition(i);
                selectedOverlay = BitmapFactory.decodeResource(getResources(), stickerItems.get(i).getImageId());
                previewImage.setImageResource(stickerItems.get(i).getImageId());
            }
        });
    }

    /**
     * Each tap makes a new StickerView from the tapped texture id with the same delete, edit and
     * to-top handlers as text stickers. It adds the view to the container and list and selects it,
     * then resetToolbar hides the panel; the exitEditMode that resetToolbar runs leaves the new
     * sticker selected but out of edit mode.
     */
    private void setupTextureList() {
        loadTextureIds();
        textureList = (HorizontalListView) findViewById(R.id.listViewTexture);
        textureAdapter = new StickerIdAdapter(this, textureIds);
        textureList.setAdapter(textureAdapter);
        textureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final StickerView stickerView = new StickerView(ImageEditAct.this);
                selectedResId = textureIds.get(i);
                stickerView.setImageResource(selectedResId);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        stickerViews.remove(stickerView);
                        stickerContainer.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView1) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView1;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView1) {
                        int position = stickerViews.indexOf(stickerView1);
                        if (position == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView sticker = (StickerView) stickerViews.remove(position);
                        stickerViews.add(stickerViews.size(), sticker);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                // the 200x200 params are replaced by the full-size ones passed to addView
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                stickerContainer.addView(stickerView, layoutParams);
                stickerViews.add(stickerView);
                selectSticker(stickerView);
                resetToolbar();
                editListener.exitEditMode();
            }
        });
    }

    /**
     * Binds the canvas, slot buttons, panels and tabs, and creates stickerViews. It must run
     * before the setup*List methods, which use backgroundList and stickerList bound here, and it
     * ends with bindTabViews, whose views resetToolbar in onResume needs.
     */
    private void bindMainViews() {
        stickerViews = new ArrayList();
        captureLayout = (FrameLayout) findViewById(R.id.captureLayout);
        optionsPanel = (LinearLayout) findViewById(R.id.optionsPanel);
        slotOneIcon = (ImageView) findViewById(R.id.slotIconOne);
        slotTwoIcon = (ImageView) findViewById(R.id.slotIconTwo);

        slotOneOption = (LinearLayout) findViewById(R.id.slotOneOption);
        slotOneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot number is stored before the chooser opens, because the result arrives
                // later in onResume, which uses targetSlot to choose the ImageView.
                targetSlot = 1;
                slotOneIcon.setImageResource(R.drawable.one_selected);
                showImageChooser();

            }
        });


        slotTwoOption = (LinearLayout) findViewById(R.id.slotTwoOption);
        slotTwoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetSlot = 2;
                slotTwoIcon.setImageResource(R.drawable.two_selected);
                showImageChooser();
            }
        });

        slotOneView = (ImageView) findViewById(R.id.slotOneImage);
        // Both slot photos share the one editListener through their touch listeners.
        slotOneView.setOnTouchListener(new PhotoTouchListener(editListener));

        slotTwoView = (ImageView) findViewById(R.id.slotTwoImage);
        slotTwoView.setOnTouchListener(new PhotoTouchListener(editListener));


        previewImage = (ImageView) findViewById(R.id.previewImage);
        slotPanel = (LinearLayout) findViewById(R.id.slotPanel);

        previewImage.setImageResource(SelectFrameAct.frameId);
        // The first tap reveals the slot and options panels with their animations and clears
        // panelHidden. Either branch then removes previewImage's listeners, so it reacts to one
        // tap only, and the panels stay visible on later resumes.
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (panelHidden) {
                    slotPanel.setVisibility(View.VISIBLE);
                    optionsPanel.setVisibility(View.VISIBLE);
                    slotPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_out_canvas));
                    optionsPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_in_canvas));
                    panelHidden = false;

                    previewImage.setOnTouchListener(null);
                    previewImage.setOnClickListener(null);
                    previewImage.setClickable(false);
                }
                // Hides the view with id adLay for the rest of the screen's life once the panels
                // are revealed.
                findViewById(R.id.adLay).setVisibility(View.GONE);
                slotPanel.setVisibility(View.VISIBLE);
                optionsPanel.setVisibility(View.VISIBLE);
                previewImage.setOnTouchListener(null);
                previewImage.setOnClickListener(null);
                previewImage.setClickable(false);
            }
        });


        toolBar = (LinearLayout) findViewById(R.id.toolBar);
        frameTabLayout = (RelativeLayout) findViewById(R.id.frameTabContainer);
        // Neither frameTabContainer nor backgroundPanel has a case in onClick, so a tap on them is
        // consumed and does nothing else.
        frameTabLayout.setOnClickListener(this);

        backgroundList = (HorizontalListView) findViewById(R.id.listViewBackground);
        backgroundPreview = (ImageView) findViewById(R.id.backgroundPreviewImage);
        // A tap on the background ends sticker editing and collapses any open panel.
        backgroundPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.exitEditMode();
                resetToolbar();
            }
        });
        backgroundPanel = (RelativeLayout) findViewById(R.id.backgroundPanel);
        backgroundPanel.setOnClickListener(this);
        stickerList = (HorizontalListView) findViewById(R.id.listViewSticker);


        backgroundTab = (LinearLayout) findViewById(R.id.backgroundTab);
        backgroundTab.setOnClickListener(this);
        frameTab = (LinearLayout) findViewById(R.id.frameTab);
        frameTab.setOnClickListener(this);
        stickerContainer = (FrameLayout) findViewById(R.id.stickerContainer);

        stickerPanel = (RelativeLayout) findViewById(R.id.stickerPanel);
        stickerTab = (LinearLayout) findViewById(R.id.stickerTab);
        stickerTab.setOnClickListener(this);
        textTab = (LinearLayout) findViewById(R.id.textTab);
        textTab.setOnClickListener(this);
        saveTab = (LinearLayout) findViewById(R.id.saveTab);
        saveTab.setOnClickListener(this);

        //ColorPicker
        colorCloseText = (TextView) findViewById(R.id.colorClose);
        // Only hides the colour card; the colour already applied to backgroundPreview stays.
        colorCloseText.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        colorCard.setVisibility(View.GONE);
                    }
                }
        );

        //setup text Views
        bindTabViews();
    }

    private void initInterstitialAd(Context context) {
        interstitialAd = new FullScreenAd(context);
        // The ad unit id is read from remote config under "save_admob_inter".
        interstitialAd.setAdUnitId(LauncherActivity.remoteConfig.getString("save_admob_inter"));
        // When the ad closes, loadInterstitialAd is called again so another load starts.
        interstitialAd.setAdListener(new AdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failure only defers to the base callback, so a failed load is not retried here;
                // the next attempt is the reload after an ad closes.
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Skips the request while an ad is loaded, and whenever interstitialAd was never created.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            if (!interstitialAd.isLoaded()) {
                AdRequestData adRequest = new AdRequestData.Builder()
                        .build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    @Override
    public void onResume() {
        // resetToolbar runs on every resume, so returning from any other screen collapses open
        // panels and ends sticker editing.
        super.onResume();
        resetToolbar();
        // EraseAct.resultBitmap is static, so it is cleared once placed; else a later resume would
        // put it into whichever slot targetSlot names by then.
        if (EraseAct.resultBitmap != null) {
            // A targetSlot other than 1 or 2, such as 0 before any slot was tapped, places nothing
            // and leaves imageSelected false, though the bitmap is still cleared below.
            if (targetSlot == 1) {
                slotOneView.setImageBitmap(EraseAct.resultBitmap);
                imageSelected = true;
            } else if (targetSlot == 2) {
                imageSelected = true;
                slotTwoView.setImageBitmap(EraseAct.resultBitmap);
            }
            EraseAct.resultBitmap = null;
        }

        // Restores panel visibility from panelHidden, using INVISIBLE rather than GONE so the
        // layout keeps their space while hidden.
        if (panelHidden) {
            optionsPanel.setVisibility(View.INVISIBLE);
            slotPanel.setVisibility(View.INVISIBLE);
        } else {
            optionsPanel.setVisibility(View.VISIBLE);
            slotPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a chooser still showing from outliving the activity, which Android
        // reports as a leaked window.
        if (chooserDialog != null) {
            chooserDialog.dismiss();
            chooserDialog = null;
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Each tab first runs resetToolbar, then opens its own panel or dialog and tints its icon and
     * label; since resetToolbar untints all five, only the tapped tab stays highlighted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backgroundTab:
                resetToolbar();
                // The background tab also hides the view with id adLay.
                findViewById(R.id.adLay).setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
                backgroundTabIcon.setColorFilter(getResources().getColor(R.color.highlightIcon));
                backgroundTabText.setTextColor(getResources().getColor(R.color.highlightIcon));
                break;
            case R.id.frameTab:
                resetToolbar();
                frameTabLayout.setVisibility(View.VISIBLE);
                frameTabIcon.setColorFilter(getResources().getColor(R.color.highlightIcon));
                frameTabText.setTextColor(getResources().getColor(R.color.highlightIcon));
                break;
            case R.id.stickerTab:
                resetToolbar();
                stickerPanel.setVisibility(View.VISIBLE);
                stickerTabIcon.setColorFilter(getResources().getColor(R.color.highlightIcon));
                stickerTabText.setTextColor(getResources().getColor(R.color.highlightIcon));
                break;
            case R.id.textTab:
                resetToolbar();
                openTextEditor();
                textTabIcon.setColorFilter(getResources().getColor(R.color.highlightIcon));
                textTabText.setTextColor(getResources().getColor(R.color.highlightIcon));
                break;
            case R.id.saveTab:
                resetToolbar();
                saveTabIcon.setColorFilter(getResources().getColor(R.color.highlightIcon));
                saveTabText.setTextColor(getResources().getColor(R.color.highlightIcon));
                // Saving needs at least one slot filled, which onResume records in imageSelected.
                if (imageSelected) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // From API 23 storage must be granted at run time; when it is missing, the
                        // request goes out with code 5 and nothing is saved on this tap.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            saveImage();
                        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                        }
                    } else {
                        // Below API 23 the manifest permission already applies, so the image is
                        // saved directly.
                        saveImage();
                    }
                } else {
                    Toast.makeText(this, "Image is not selected ",
                            Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
