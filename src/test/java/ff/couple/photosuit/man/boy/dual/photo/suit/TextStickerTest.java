/*
 * Checks the editor's text dialog and the bitmap trimming behind text stickers. One test types
 * text, restyles the preview through the font and colour lists and the shadow and alignment
 * toggles, then presses done. It then checks that the new sticker's bitmap has a visible pixel on
 * each of its four edges. The other test feeds hand-made bitmaps to trimTransparentBorders
 * directly.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.ImageEditAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.StickerView;

/** Job 11: text stickers from the text dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

    /**
     * Opens a list with its button, then idles the main looper so the RecyclerView lays out its
     * rows and findViewHolderForAdapterPosition can find the row to click.
     */
    private static void tapItem(Dialog dialog, int button, int position) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.fontRecycler);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns true if any pixel in the inclusive rectangle has alpha above zero. A single faint
     * pixel is enough.
     */
    private static boolean visibleIn(Bitmap bitmap, int x0, int y0, int x1, int y1) {
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void typedTextIsStyledAndDoneAddsATrimmedTextSticker() {
        ImageEditAct editor = AppFlow.editor(AppFlow.framePicker(), 0).get();
        editor.findViewById(R.id.previewImage).performClick();
        editor.findViewById(R.id.textTab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With empty input, done only toasts and keeps the dialog open.
        dialog.findViewById(R.id.done).performClick();
        assertEquals("Please Add Text...", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.textInput)).setText("Hello");
        TextView preview = dialog.findViewById(R.id.textPreview);
        assertEquals("Hello", preview.getText().toString());
        Typeface typeface = preview.getTypeface();
        tapItem(dialog, R.id.fontsButton, 1);
        assertNotSame(typeface, preview.getTypeface());
        tapItem(dialog, R.id.colorButton, 2);
        assertEquals(Color.parseColor("#e60012"), preview.getCurrentTextColor());
        dialog.findViewById(R.id.shadowToggle).performClick();
        assertEquals(4f, preview.getShadowDx(), 0f);
        dialog.findViewById(R.id.alignToggle).performClick();
        assertEquals(Gravity.LEFT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Done closes the dialog and adds one StickerView. Its bitmap is shorter than the preview
        // and has no fully transparent row or column at its edges.
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
        FrameLayout stickers = editor.findViewById(R.id.stickerContainer);
        assertEquals(1, stickers.getChildCount());
        Bitmap text = ((StickerView) stickers.getChildAt(0)).bitmap;
        assertTrue(text.getHeight() < preview.getHeight());
        int w = text.getWidth() - 1, h = text.getHeight() - 1;
        assertTrue(visibleIn(text, 0, 0, w, 0) && visibleIn(text, 0, h, w, h));
        assertTrue(visibleIn(text, 0, 0, 0, h) && visibleIn(text, w, 0, w, h));
    }

    @Test
    public void trimKeepsTheVisibleBoxAndGivesNullWhenNothingShows() {
        ImageEditAct editor = AppFlow.editor(AppFlow.framePicker(), 0).get();
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap gives null.
        assertNull(editor.trimTransparentBorders(bitmap));
        // Alpha 1 already counts as visible, so the box spans x 10 to 89 and y 5 to 34. That makes
        // it 80 wide and 30 high, and the black pixel at (10, 20) moves to (0, 15).
        bitmap.setPixel(10, 20, Color.BLACK);
        bitmap.setPixel(89, 5, Color.argb(1, 0, 0, 0));
        bitmap.setPixel(50, 34, Color.WHITE);
        Bitmap trimmed = editor.trimTransparentBorders(bitmap);
        assertEquals(80, trimmed.getWidth());
        assertEquals(30, trimmed.getHeight());
        assertEquals(Color.BLACK, trimmed.getPixel(0, 15));
    }
}
