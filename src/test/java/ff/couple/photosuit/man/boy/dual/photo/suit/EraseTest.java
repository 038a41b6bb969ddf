/*
 * Tests the eraser on a solid 200×200 bitmap put into `CropView.croppedImage` before `EraseAct` is
 * built. Strokes are made with synthetic touches on its `EraseView`, and the result is read from
 * `ImageHolder.bitmap` at the bitmap pixel under view point (100, 50), found through the inverse
 * of the view's image matrix. The tests cover erase, restore, undo, redo and reset, pan, pinch and
 * turn gestures that must leave erasing aimed right, and handing the result back through static
 * fields (`ImageEditAct.targetSlot`, `EraseAct.resultBitmap`) to a slot of the editor.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.EraseAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.ImageEditAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.CropView;
import unnamed.ImageHolder;

/** Job 6: erase and restore the cropped photo. Job 7: place it in its slot and move it there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseTest {
    /**
     * `Color.rgb` gives full alpha, so an untouched or restored pixel compares exactly with this
     * value.
     */
    private static final int RED = Color.rgb(200, 40, 40);

    private EraseAct eraser;
    private EraseAct.EraseView view;

    /** Past the launcher, the eraser opens on what the crop left in CropView.croppedImage. */
    @Before
    public void openEraser() {
        AppFlow.launcher();
        // Must be set before the activity is built, since the eraser takes this very object as its
        // base bitmap.
        CropView.croppedImage = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        CropView.croppedImage.eraseColor(RED);
        eraser = Robolectric.buildActivity(EraseAct.class).setup().get();
        view = eraser.eraseView;
    }

    /** A stroke along y = 50 of the view, from x = 20 to 200; the brush sits 140 px above the finger. */
    private void stroke() {
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, 20, 190);
        // Nine moves at x = 40, 60, …, 200, all at the same finger height.
        for (int x = 40; x <= 200; x += 20) {
            AppFlow.touch(view, MotionEvent.ACTION_MOVE, x, 190);
        }
        // Draws the view once into a throwaway bitmap while the stroke is still open, before UP
        // ends it.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        AppFlow.touch(view, MotionEvent.ACTION_UP, 200, 190);
    }

    /** The surface pixel under view point (100, 50). */
    private int underStroke() {
        float[] point = {100, 50};
        Matrix inverse = new Matrix();
        // Inverting the matrix turns view coordinates into bitmap coordinates; with a plain 2×
        // scale and no offset, (100, 50) maps to (50, 25).
        view.imageMatrix.invert(inverse);
        inverse.mapPoints(point);
        return ImageHolder.bitmap.getPixel((int) point[0], (int) point[1]);
    }

    private void tool(int id) {
        eraser.findViewById(id).performClick();
    }

    @Test
    public void eraseUndoRedoRestoreAndDoneHandsThePictureBack() {
        // The eraser works on the cropped bitmap itself, not a copy.
        assertSame(CropView.croppedImage, view.baseBitmap);
        tool(R.id.btn_undo);
        // Undo with no strokes yet only shows a toast.
        assertEquals("U can not undo", ShadowToast.getTextOfLatestToast());

        tool(R.id.btn_erase);
        stroke();
        // An erase stroke leaves the pixel fully transparent; undo brings back exactly RED and
        // redo clears it again.
        assertEquals(0, Color.alpha(underStroke()));
        tool(R.id.btn_undo);
        assertEquals(RED, underStroke());
        tool(R.id.btn_redo);
        assertEquals(0, Color.alpha(underStroke()));
        // A restore stroke over the erased line paints the original colour back.
        tool(R.id.btn_restore);
        stroke();
        assertEquals(RED, underStroke());

        // The slot is a static set before Done, which must hand over `ImageHolder.bitmap` itself,
        // set RESULT_OK and finish.
        ImageEditAct.targetSlot = 1;
        tool(R.id.btn_done);
        assertSame(ImageHolder.bitmap, EraseAct.resultBitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void aNewStrokeDropsRedoAndResetDropsAllStrokes() {
        tool(R.id.btn_erase);
        stroke();
        tool(R.id.btn_undo);
        // A new stroke after an undo clears the undone list, so redo has nothing left and only the
        // new stroke remains.
        stroke();
        tool(R.id.btn_redo);
        assertEquals("U can not redo", ShadowToast.getTextOfLatestToast());
        assertEquals(1, eraser.strokes.size());

        // Reset asks first; the positive button empties both lists and the surface is back to RED.
        tool(R.id.btn_reset);
        AppFlow.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, eraser.strokes.size() + eraser.undoneStrokes.size());
        assertEquals(RED, underStroke());
    }

    /** Two fingers at (x0, y0) and (x1, y1); the action carries pointer index 1. */
    private void fingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids 0 and 1, so the second finger is told apart from the first.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        // Index 1 is shifted into the action so that POINTER_DOWN and POINTER_UP name the second
        // finger; the event has two pointers, no meta or button state, and precision 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private float[] values() {
        float[] values = new float[9];
        view.imageMatrix.getValues(values);
        return values;
    }

    @Test
    public void panPinchZoomsAndTurnsTheLiftedFingerKeepsItAndErasingStillHits() {
        tool(R.id.btn_pan);
        // `mapRadius(1)` gives the matrix's current scale factor even when it is rotated.
        float scale = view.imageMatrix.mapRadius(1);
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        // The fingers start 100 px apart and move to 200 px apart, so the scale must double.
        fingers(MotionEvent.ACTION_POINTER_DOWN, 100, 200, 200, 200);
        fingers(MotionEvent.ACTION_MOVE, 50, 200, 250, 200);
        assertEquals(2 * scale, view.imageMatrix.mapRadius(1), 0.01f);
        // After the second finger lifts, a single-finger move must not change the scale.
        fingers(MotionEvent.ACTION_POINTER_UP, 50, 200, 250, 200);
        AppFlow.touch(view, MotionEvent.ACTION_MOVE, 90, 240);
        AppFlow.touch(view, MotionEvent.ACTION_UP, 90, 240);
        assertEquals(2 * scale, view.imageMatrix.mapRadius(1), 0.01f);

        AppFlow.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // The fingers start 160 px apart around the midpoint (180, 100) and move to ±(80 cos 30°,
        // 80 sin 30°) around it; the distance stays 160, so only the angle, 30°, changes.
        fingers(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 260, 100);
        float dx = 80 * (float) Math.cos(Math.PI / 6), dy = 80 * (float) Math.sin(Math.PI / 6);
        fingers(MotionEvent.ACTION_MOVE, 180 - dx, 100 - dy, 180 + dx, 100 + dy);
        fingers(MotionEvent.ACTION_POINTER_UP, 180 - dx, 100 - dy, 180 + dx, 100 + dy);
        AppFlow.touch(view, MotionEvent.ACTION_UP, 180 - dx, 100 - dy);
        float[] turned = values();
        // For a rotation θ at scale s, MSKEW_Y is s·sin θ and MSCALE_X is s·cos θ, so atan2 gives
        // θ whatever the scale.
        assertEquals(30, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.1);

        // In pan mode a one-finger drag of (40, 30) must add exactly that to the translation, even
        // with the image turned.
        AppFlow.drag(view, 100, 100, 140, 130);
        float[] moved = values();
        assertEquals(turned[Matrix.MTRANS_X] + 40, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(turned[Matrix.MTRANS_Y] + 30, moved[Matrix.MTRANS_Y], 0.01f);
        // Panning must not touch the pixels; erasing afterwards must hit the pixel now under the
        // same view point, through the new matrix.
        assertEquals(RED, underStroke());
        tool(R.id.btn_erase);
        stroke();
        assertEquals(0, Color.alpha(underStroke()));
    }

    @Test
    public void doneOnSlotTwoPutsThePictureThereAndADragMovesIt() {
        // The editor is opened in the same test, after the eraser, so the eraser's static result
        // is there for it to pick up.
        ActivityController<ImageEditAct> controller = AppFlow.editor(AppFlow.framePicker(), 0);
        ImageEditAct editor = controller.get();
        editor.findViewById(R.id.previewImage).performClick();
        editor.findViewById(R.id.slotTwoOption).performClick();
        // The slot-two option opens a dialog; its negative button is pressed before Done is
        // clicked on the eraser.
        AppFlow.press(DialogInterface.BUTTON_NEGATIVE);
        tool(R.id.btn_done);
        // Pausing and resuming the editor is when the eraser's result is put into the chosen slot.
        controller.pause().resume();

        ImageView slot = editor.findViewById(R.id.slotTwoImage);
        assertSame(ImageHolder.bitmap, ((BitmapDrawable) slot.getDrawable()).getBitmap());
        assertTrue(editor.imageSelected);
        View canvas = editor.findViewById(R.id.captureLayout);
        float[] before = new float[9];
        slot.getImageMatrix().getValues(before);
        // A drag starting at three quarters of the canvas width must move slot two's matrix by
        // (30, 10), within 0.5.
        AppFlow.drag(canvas, canvas.getWidth() * 0.75f, 100, canvas.getWidth() * 0.75f + 30, 110);
        float[] after = new float[9];
        slot.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.5f);
        assertEquals(before[Matrix.MTRANS_Y] + 10, after[Matrix.MTRANS_Y], 0.5f);

        // Slot one, then Cancel: coming back puts the slot-two picture nowhere.
        editor.findViewById(R.id.slotOneOption).performClick();
        AppFlow.press(DialogInterface.BUTTON_NEGATIVE);
        controller.pause().resume();
        assertNull(((ImageView) editor.findViewById(R.id.slotOneImage)).getDrawable());
    }
}
