/*
 * Drives the photo-slot editor and the crop screen under Robolectric with native graphics. It
 * checks the request codes, intents, slot icons and bitmaps that each step leaves behind. The
 * helpers click a slot and then an option in the dialog that the click opens, and they trace a
 * closed triangle over where a 700x500 photo sits in a crop view. Results pass between screens
 * through static fields, ImageEditAct.pickedBitmap and CropView.croppedImage, so the tests set or
 * read them directly rather than going through intents.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.CropAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.EraseAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.ImageEditAct;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CropView;

/** Job 4: fill a photo slot from the camera or the gallery. Job 5: crop it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

    /**
     * Gets the resource id that the ImageView's drawable was created from, so slot icons are
     * compared by resource rather than by pixels. A view that is not an ImageView throws a
     * ClassCastException here.
     */
    private static int iconOf(ImageEditAct editor, int id) {
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a slot, then clicks the option inside the latest dialog, which must be the one this
     * slot click opened. It then takes the next activity started for a result, or null if nothing
     * was started.
     */
    private static ShadowActivity.IntentForResult choose(ImageEditAct editor, int slot, int option) {
        editor.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void cameraAsksForPermissionsThenTakesAPhotoForTheCropAndCancelResetsIcons() {
        ImageEditAct editor = AppFlow.editor(AppFlow.framePicker(), 0).get();
        ShadowActivity.IntentForResult asked = choose(editor, R.id.slotOneOption, R.id.cameraOption);
        // Without granted permissions, the camera option asks for them instead. Robolectric
        // records that request as a started activity, so an intent exists, but it is not a capture
        // intent.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // The slot is recorded in the static targetSlot and its icon switches to the selected
        // drawable, even though no photo is taken yet.
        assertEquals(1, ImageEditAct.targetSlot);
        assertEquals(R.drawable.one_selected, iconOf(editor, R.id.slotIconOne));
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // Granting both requested permissions on the application lets the same option start the
        // camera capture directly, this time for slot two.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult camera = choose(editor, R.id.slotTwoOption, R.id.cameraOption);
        assertEquals(2, ImageEditAct.targetSlot);
        assertEquals(112, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture result carries its picture in the "data" extra. This 120x90 bitmap and the
        // gallery test's 350x250 picture both end up as a 700x500 pickedBitmap.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        assertEquals(700, ImageEditAct.pickedBitmap.getWidth());
        assertEquals(500, ImageEditAct.pickedBitmap.getHeight());
        // Receiving the picture makes the editor start the crop screen for a result.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1587, crop.requestCode);
        assertEquals(CropAct.class.getName(), crop.intent.getComponent().getClassName());

        // Reopening slot one's dialog and pressing the negative button resets both slot icons to
        // their defaults, including slot two's selection.
        editor.findViewById(R.id.slotOneOption).performClick();
        AppFlow.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(R.drawable.slot_icon, iconOf(editor, R.id.slotIconOne));
        assertEquals(R.drawable.slot_icon_two, iconOf(editor, R.id.slotIconTwo));
    }

    @Test
    // Robolectric stands in for MediaStore's decoding, so only the size of the picture is checked.
    public void galleryPictureIsScaledForTheCrop() throws Exception {
        ImageEditAct editor = AppFlow.editor(AppFlow.framePicker(), 0).get();
        Bitmap picture = Bitmap.createBitmap(350, 250, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(20, 120, 220));
        // The picture is written as a PNG to the cache directory so that the gallery result can
        // point at it through a file URI.
        File file = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clearing the static first proves that the size checks below come from this pick and not
        // from a bitmap left by another test.
        ImageEditAct.pickedBitmap = null;
        ShadowActivity.IntentForResult pick = choose(editor, R.id.slotOneOption, R.id.galleyOption);
        assertEquals(110, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(700, ImageEditAct.pickedBitmap.getWidth());
        assertEquals(500, ImageEditAct.pickedBitmap.getHeight());
        assertEquals(1587, shadowOf(editor).getNextStartedActivityForResult().requestCode);
    }

    /** Draws a triangle over the fitted 700x500 photo: top corners at 20% and 80%, tip at 80%. */
    private static void outline(CropView view) {
        // This is the scale that fits 700x500 into the view with its aspect kept. For example, a
        // 1400x1500 view gives min(2, 3) = 2, so the photo is drawn 1400x1000 with a top margin of
        // (1500 - 1000) / 2 = 250.
        float scale = Math.min(view.getWidth() / 700f, view.getHeight() / 500f);
        float left = (view.getWidth() - 700 * scale) / 2, top = (view.getHeight() - 500 * scale) / 2;
        float[] xs = {0.2f, 0.8f, 0.5f}, ys = {0.2f, 0.2f, 0.8f};
        // The finger goes down at the first corner and moves through the other two.
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, left + xs[0] * 700 * scale, top + ys[0] * 500 * scale);
        for (int i = 1; i < 3; i++) {
            AppFlow.touch(view, MotionEvent.ACTION_MOVE, left + xs[i] * 700 * scale, top + ys[i] * 500 * scale);
        }
        // The finger lifts back at the first corner, so the path ends where it began.
        AppFlow.touch(view, MotionEvent.ACTION_UP, left + xs[0] * 700 * scale, top + ys[0] * 500 * scale);
    }

    @Test
    public void outlineThenApplyCutsThePhotoAndOpensTheEraser() {
        Bitmap photo = Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        AppFlow.launcher();
        ImageEditAct.pickedBitmap = photo;
        // This first crop screen is outlined and then closed. The next crop screen must not
        // inherit that outline, because applying straight away there only toasts.
        CropAct closed = Robolectric.buildActivity(CropAct.class).setup().get();
        outline(closed.cropView);
        closed.findViewById(R.id.btn_close).performClick();
        CropAct crop = Robolectric.buildActivity(CropAct.class).setup().get();
        crop.findViewById(R.id.btn_apply).performClick();
        assertEquals("First image crop...", ShadowToast.getTextOfLatestToast());
        // Two left turns rotate the crop container by 180 degrees in total.
        crop.findViewById(R.id.btn_left).performClick();
        crop.findViewById(R.id.btn_left).performClick();
        assertEquals(180f, crop.cropContainer.getRotation(), 0f);
        outline(crop.cropView);
        // The touch button discards the outline just drawn, so apply again only toasts and opens
        // no dialog.
        crop.findViewById(R.id.btn_touch).performClick();
        crop.findViewById(R.id.btn_apply).performClick();
        assertEquals("First image crop...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // A tap in the margin, then one between the photo's pixels: neither cuts anything.
        CropView view = crop.cropView;
        for (float[] tap : new float[][] {{1, 1}, {view.getWidth() / 2f + 0.3f, view.getHeight() / 2f + 0.3f}}) {
            AppFlow.touch(view, MotionEvent.ACTION_DOWN, tap[0], tap[1]);
            AppFlow.touch(view, MotionEvent.ACTION_UP, tap[0], tap[1]);
            // The toast record is reset before each apply, so the assertion sees a toast raised by
            // this apply and not an earlier one.
            ShadowToast.reset();
            crop.findViewById(R.id.btn_apply).performClick();
            assertEquals("First image crop...", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }

        // A closed outline now makes apply open a dialog. Its negative button starts the eraser
        // for a result and leaves this crop screen usable for the outline further down.
        outline(crop.cropView);
        crop.findViewById(R.id.btn_apply).performClick();
        AppFlow.press(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult erase = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(111, erase.requestCode);
        Bitmap cut = CropView.croppedImage;
        // The triangle spans 20% to 80% of the 700 px width, so the cut is about 0.6 * 700 = 420
        // px wide, allowing 4 px for edge rounding.
        assertEquals(420, cut.getWidth(), 4);
        // Half width at a quarter of the height lies inside the triangle and keeps the photo's
        // single colour. The bottom-left corner lies outside the sloping sides that meet at the
        // tip, so it is fully transparent.
        assertEquals(photo.getPixel(0, 0), cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 4));
        assertEquals(0, Color.alpha(cut.getPixel(2, cut.getHeight() - 3)));
        EraseAct eraser = Robolectric.buildActivity(EraseAct.class, erase.intent).setup().get();
        // The eraser built from that intent holds the very bitmap the crop produced.
        assertSame(cut, eraser.eraseView.baseBitmap);

        // A second outline confirmed with the positive button replaces croppedImage with a new
        // bitmap. It starts the eraser without a result and finishes the crop screen.
        outline(crop.cropView);
        crop.findViewById(R.id.btn_apply).performClick();
        AppFlow.press(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(cut, CropView.croppedImage);
        assertEquals(EraseAct.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }
}
