/*
 * Exercises saving the edited picture, the preview and share screen, and the album screen under
 * Robolectric. A helper opens the editor through the frame picker and fakes a finished erase: it
 * sets EraseAct.resultBitmap and ImageEditAct.targetSlot, then pauses and resumes the editor so
 * that it takes the photo into slot 1. Saves land in a "Couple Photo Suit" folder in external
 * storage, and the album tests fill the same folder with files of chosen names and sizes.
 * Permissions are granted on the shared application, so each test grants one just before the step
 * that needs it.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.AlbumActivity;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.EraseAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.ImageEditAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.SavePreviewAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.SelectFrameAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.splash.LauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12, 13 and 14: save the picture, preview and share it, browse the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareAlbumTest {
    /**
     * These are kept as fields so that a test can pass results back down the chain: from the
     * preview to the editor, then from the editor to the frame picker.
     */
    private SelectFrameAct frames;
    private ImageEditAct editor;

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Couple Photo Suit");
    }

    /**
     * Granting on the application rather than on one activity makes the permission visible to
     * every screen opened later.
     */
    private static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** Opens the editor and places a photo in slot 1, as the eraser's Done leaves it. */
    private void placePhoto() {
        // Cleared first so that the first save attempt finds no photo.
        EraseAct.resultBitmap = null;
        frames = AppFlow.framePicker();
        ActivityController<ImageEditAct> controller = AppFlow.editor(frames, 0);
        editor = controller.get();
        editor.findViewById(R.id.previewImage).performClick();
        editor.findViewById(R.id.saveTab).performClick();
        assertEquals("Image is not selected ", ShadowToast.getTextOfLatestToast());
        ImageEditAct.targetSlot = 1;
        EraseAct.resultBitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        // Pausing and resuming the editor makes it take the static result bitmap into the slot set
        // just above.
        controller.pause().resume();
    }

    @Test
    public void saveWritesTheCaptureAsAJpegAndOpensThePreview() throws Exception {
        placePhoto();
        editor.findViewById(R.id.saveTab).performClick();
        // Without the write permission, saving asks for it and starts nothing else.
        assertEquals(5, shadowOf(editor).getLastRequestedPermission().requestCode);

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file where the folder goes: nothing is written, so no preview opens
        // (the last start stays the permission request).
        assertTrue(folder().createNewFile());
        editor.findViewById(R.id.saveTab).performClick();
        assertEquals("Image is not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(5, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        // After the failed save, the slot panel is still visible.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.slotPanel).getVisibility());
        // Removing the blocking file lets the next save create the folder and write the picture.
        folder().delete();
        editor.findViewById(R.id.saveTab).performClick();
        File saved = new File(ImageEditAct.savedPath);
        assertEquals(folder(), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        // Decoding with inJustDecodeBounds reads only the JPEG's size. That size must equal the
        // capture layout's laid-out size, which shows the saved image is that view drawn at 1:1.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        View capture = editor.findViewById(R.id.captureLayout);
        assertEquals(capture.getWidth(), size.outWidth);
        assertEquals(capture.getHeight(), size.outHeight);
        // The preview is started for a result, which later lets its back button unwind the editor.
        ShadowActivity.IntentForResult preview = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, preview.requestCode);
        assertEquals(SavePreviewAct.class.getName(), preview.intent.getComponent().getClassName());
    }

    @Test
    public void previewSharesThroughTheProviderAndBackUnwindsToTheLauncher() throws Exception {
        placePhoto();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.saveTab).performClick();
        Intent previewIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The preview is built from the exact intent the editor sent.
        SavePreviewAct preview = Robolectric.buildActivity(SavePreviewAct.class, previewIntent).setup().get();
        ImageView shown = preview.findViewById(R.id.iv_preview);
        // The preview shows the editor's static composed bitmap itself.
        assertSame(ImageEditAct.composedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // With checkActivities on, an intent that no registered activity handles cannot start.
        // Since no WhatsApp activity exists yet, the tap only toasts.
        shadowOf(preview.getApplication()).checkActivities(true);
        preview.findViewById(R.id.ll_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(preview.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(preview.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        preview.findViewById(R.id.ll_whatsapp).performClick();
        Intent sent = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The image is shared as a content URI under the app's provider authority rather than as a
        // file URI.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("ff.couple.photosuit.man.boy.dual.photo.suit.provider", stream.getAuthority());

        // Back sets RESULT_OK. Feeding that result to the editor finishes it, and passing the
        // editor's RESULT_OK on, keyed by the intent that started the editor, finishes the frame
        // picker too.
        preview.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        shadowOf(editor).receiveResult(previewIntent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        shadowOf(frames).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        assertTrue(frames.isFinishing());
    }

    /**
     * Writes a file of zero bytes of the given length into the save folder, which must already
     * exist.
     */
    private static void write(String name, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(folder(), name))) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * Opens the album through the launcher's album button and builds the activity that the click
     * started.
     */
    private static AlbumActivity openAlbum() {
        LauncherActivity launcher = AppFlow.launcher();
        launcher.findViewById(R.id.btnAlbum).performClick();
        return AppFlow.started(launcher, AlbumActivity.class).get();
    }

    @Test
    public void albumListsPicturesOverOneKilobyteNewestNameFirst() throws Exception {
        folder().mkdirs();
        // These five files cover every filter. Sizes 2000 and 1025 pass, a file of exactly 1024
        // bytes is left out, a .txt file is left out despite its size, and .jpeg, .jpg and .png
        // all count.
        write("20260101_100000.jpeg", 2000);
        write("20261201_100000.jpg", 2000);
        write("20260601_000000.png", 1025);
        write("20261231_000000.jpg", 1024);
        write("20261231_000001.txt", 2000);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        AlbumActivity album = openAlbum();
        String f = folder().getPath() + "/";
        // Full paths are expected in descending name order, so the later-named .jpg comes first.
        assertEquals(Arrays.asList(f + "20261201_100000.jpg", f + "20260601_000000.png", f + "20260101_100000.jpeg"),
                album.imagePaths);
        assertEquals(View.VISIBLE, album.gridView.getVisibility());
        assertEquals(View.GONE, album.emptyText.getVisibility());
    }

    @Test
    public void albumAsksForReadingAndShowsTheEmptyViewsWithoutPictures() throws Exception {
        // Without the read permission, the album asks for it and shows the empty text.
        AlbumActivity asked = openAlbum();
        assertEquals(1, shadowOf(asked).getLastRequestedPermission().requestCode);
        assertEquals(View.VISIBLE, asked.emptyText.getVisibility());

        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // After a grant, a fresh album with no folder on disk lists nothing and hides the grid.
        AlbumActivity album = openAlbum();
        assertEquals(0, album.imagePaths.size());
        assertEquals(View.VISIBLE, album.emptyImage.getVisibility());
        assertEquals(View.GONE, album.gridView.getVisibility());

        // The grant in the first screen's dialog loads the pictures there.
        folder().mkdirs();
        write("20260101_100000.jpg", 2000);
        // A result of 0 equals PackageManager.PERMISSION_GRANTED, so this screen loads the file
        // written just before.
        asked.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(1, asked.imagePaths.size());
        assertEquals(View.VISIBLE, asked.gridView.getVisibility());
    }
}
