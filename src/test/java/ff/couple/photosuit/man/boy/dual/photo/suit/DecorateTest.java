/*
 * Tests the editor's decoration tabs, each on a fresh editor opened on frame 0 with its panels
 * revealed. The background list either sets a resource as the background or opens a colour card,
 * and the picker tints that background. The frame tab's list puts an overlay on the preview image.
 * The sticker tab's texture list adds stickers to a container, where a drag moves the top sticker
 * and a tap at its corner deletes it.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.ImageEditAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Views.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.StickerView;

/** Jobs 8, 9 and 10: backgrounds and the colour picker, frame overlays, texture stickers. */
@RunWith(RobolectricTestRunner.class)
public class DecorateTest {
    private ImageEditAct editor;

    @Before
    public void openEditor() {
        // Runs before every test, so each one starts with a new editor built from the first frame.
        editor = AppFlow.editor(AppFlow.framePicker(), 0).get();
        // The first tap on the frame reveals the panels that hold the tabs and lists used below.
        editor.findViewById(R.id.previewImage).performClick();
    }

    /** Opens a tab and taps the list entry at {@code position} with a finger. */
    private void pick(int tab, int list, int position) {
        editor.findViewById(tab).performClick();
        // Idle after opening the tab so that the list's show or animation work finishes before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        HorizontalListView items = editor.findViewById(list);
        View item = items.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        // The entry is tapped with raw down and up events at its horizontal middle and y = 10; an
        // entry with left 200 and width 100 is hit at x = 250.
        AppFlow.touch(items, MotionEvent.ACTION_DOWN, x, 10);
        AppFlow.touch(items, MotionEvent.ACTION_UP, x, 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int resourceOf(android.graphics.drawable.Drawable drawable) {
        // Robolectric records which resource id a drawable was inflated from, which lets the test
        // check the chosen image.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void backgroundEntrySetsItAndEntryZeroTintsFromThePicker() {
        ImageView background = editor.findViewById(R.id.backgroundPreviewImage);
        pick(R.id.backgroundTab, R.id.listViewBackground, 3);
        // Entry 3 of the background list must set `background_content_background_22` as the
        // preview's background.
        assertEquals(R.drawable.background_content_background_22, resourceOf(background.getBackground()));

        // Entry 0 does not set an image; it shows the colour card instead.
        pick(R.id.backgroundTab, R.id.listViewBackground, 0);
        View card = editor.findViewById(R.id.colorCard);
        assertEquals(View.VISIBLE, card.getVisibility());
        View picker = editor.findViewById(R.id.colorPicker);
        // Touches one pixel inside the picker's right edge at half its height, where the test
        // expects red.
        AppFlow.touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() - 1, picker.getHeight() / 2f);
        int tint = ((ColorDrawable) background.getBackground()).getColor();
        // The mask keeps alpha and the top four bits of each channel, so small rounding passes;
        // for example `0xFFFE0203` and `Color.RED` both mask to `0xFFF00000`.
        assertEquals(Color.RED & 0xFFF0F0F0, tint & 0xFFF0F0F0);
        editor.findViewById(R.id.colorClose).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void frameOverlayEntryShowsOnTop() {
        // Frame overlays sit in `listViewSticker` under the frame tab; entry 2 must put
        // `object_112` on the preview image.
        pick(R.id.frameTab, R.id.listViewSticker, 2);
        ImageView frame = editor.findViewById(R.id.previewImage);
        assertEquals(R.drawable.object_112, resourceOf(frame.getDrawable()));
    }

    @Test
    public void textureTapsAddStickersThatMoveAndDelete() {
        pick(R.id.stickerTab, R.id.listViewTexture, 0);
        // Two taps give two stickers, and the later one is the child at index 1, drawn on top.
        pick(R.id.stickerTab, R.id.listViewTexture, 1);
        FrameLayout stickers = editor.findViewById(R.id.stickerContainer);
        assertEquals(2, stickers.getChildCount());

        StickerView top = (StickerView) stickers.getChildAt(1);
        float[] centre = {48, 48};
        // Maps the sticker-local point (48, 48) to container coordinates through the sticker's own
        // matrix, so the drag starts on the sticker.
        top.matrix.mapPoints(centre);
        float before = value(top.matrix, Matrix.MTRANS_X);
        // The drag goes to the container, not the sticker, so the container must route it to the
        // top sticker; a 40 px move must add 40 to its x translation, within 0.5.
        AppFlow.drag(stickers, centre[0], centre[1], centre[0] + 40, centre[1]);
        assertEquals(before + 40, value(top.matrix, Matrix.MTRANS_X), 0.5f);

        float[] delete = {0, 0};
        // The sticker-local origin, mapped the same way, is where a tap must delete the sticker;
        // the one left is the first sticker.
        top.matrix.mapPoints(delete);
        AppFlow.touch(stickers, MotionEvent.ACTION_DOWN, delete[0], delete[1]);
        AppFlow.touch(stickers, MotionEvent.ACTION_UP, delete[0], delete[1]);
        assertEquals(1, stickers.getChildCount());
        assertNotEquals(top, stickers.getChildAt(0));
    }

    private static float value(Matrix matrix, int index) {
        // `getValues` fills nine entries in row-major order, and the `Matrix` index constants pick
        // one of them.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[index];
    }
}
