/*
 * Tests StickerView touch handling inside a 400x400 FrameLayout, with the stickers stacked over a
 * plain view that logs the touches it gets. A shared log records which listener callbacks fire.
 * Picture points are mapped to box coordinates through each sticker's public matrix, so each tap
 * lands on an exact corner or a point in the body.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private FrameLayout box;
    private StickerView low, high; // 200px and 100px pictures, both centred in a 400x400 box
    private final StringBuilder log = new StringBuilder();

    @Before
    public void setUp() {
        Context c = RuntimeEnvironment.getApplication();
        box = new FrameLayout(c);
        View below = new View(c);
        // Returns true and so consumes every touch it gets, because append never returns null.
        // Each event that reaches this view adds one entry.
        below.setOnTouchListener((v, e) -> log.append("below;") != null);
        box.addView(below);
        low = sticker(c, 200, "low");
        high = sticker(c, 100, "high");
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        box.measure(spec, spec);
        box.layout(0, 0, 400, 400);
    }

    private StickerView sticker(Context c, int size, String name) {
        StickerView s = new StickerView(c);
        s.setBitmap(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
        s.setInEdit(true);
        s.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() { log.append(name + " delete;"); }
            public void onEdit(StickerView v) { log.append(name + " edit;"); }
            public void onTop(StickerView v) { log.append(name + " top;"); }
        });
        // Children added later sit above earlier ones, so high, added last, gets touches before
        // low, and both get them before the view below.
        box.addView(s, new FrameLayout.LayoutParams(-1, -1));
        return s;
    }

    /** Picture point (x, y) of s in box coordinates. */
    private float[] at(StickerView s, float x, float y) {
        // mapPoints transforms the array in place.
        float[] p = {x, y};
        s.matrix.mapPoints(p);
        return p;
    }

    private boolean send(int action, float[] p) {
        return box.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
    }

    private void drag(float[] from, float[] to) {
        send(MotionEvent.ACTION_DOWN, from);
        send(MotionEvent.ACTION_MOVE, to);
        send(MotionEvent.ACTION_UP, to);
    }

    @Test
    public void controlsDeleteAndBringToTop() {
        box.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // Tapping high's picture corner at (0, 0) is expected to trigger its delete callback and
        // nothing else.
        float[] del = at(high, 0, 0);
        drag(del, del);
        assertEquals("high delete;", log.toString());

        log.setLength(0);
        // low's top-right picture corner lies outside high's picture and controls. Tapping it
        // calls onTop, and low is expected to end up as the last child.
        float[] top = at(low, 200, 0); // outside high's picture and controls
        drag(top, top);
        assertEquals("low top;", log.toString());
        assertSame(low, box.getChildAt(box.getChildCount() - 1));
    }

    @Test
    public void bodyDragMovesPictureAndEditsStickerNotInEdit() {
        // Out of edit mode, a body drag calls onEdit and still moves the picture by exactly the
        // drag offset.
        high.setInEdit(false);
        float[] centre = at(high, 50, 50);
        drag(centre, new float[] {centre[0] + 30, centre[1] + 10});
        assertEquals("high edit;", log.toString());
        float[] moved = at(high, 50, 50);
        assertEquals(centre[0] + 30, moved[0], 0.01);
        assertEquals(centre[1] + 10, moved[1], 0.01);
    }

    @Test
    public void touchOutsidePassesThrough() {
        // (5, 5) lies outside both pictures and their controls. Both onTouchEvent calls return
        // false, and all three events reach the view below.
        float[] corner = {5, 5};
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertFalse(high.onTouchEvent(down));
        assertFalse(low.onTouchEvent(down));
        drag(corner, corner);
        assertEquals("below;below;below;", log.toString()); // down, move, up
    }
}
