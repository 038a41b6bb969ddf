/*
 * Tests CropView directly. A view is laid out at a chosen size over a 700x500 photo passed through
 * the static ImageEditAct.pickedBitmap, outlined by touch, and cut with cropImage. Each pixel's
 * colour encodes where it came from, so equal colours prove that the cut maps outline coordinates
 * back to the right photo pixels.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.CropAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.ImageEditAct;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {
    private Bitmap photo;

    @Before
    public void setUp() {
        // Opaque 700x500 photo whose colour tells where each pixel came from.
        photo = Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 500; y++)
            for (int x = 0; x < 700; x++)
                photo.setPixel(x, y, Color.rgb(x % 256, y % 256, (x + y) % 256));
        // CropView reads the photo from this static. The flag is cleared so that the true value
        // asserted after an outline comes from that outline.
        ImageEditAct.pickedBitmap = photo;
        CropAct.imageCropped = false;
    }

    private CropView view(int w, int h) {
        CropView v = new CropView(RuntimeEnvironment.getApplication());
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        return v;
    }

    private void touch(CropView v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // Right triangle with corners (a,b), (a+s,b), (a,b+s) in view coordinates.
    private void triangle(CropView v, float a, float b, float s) {
        touch(v, MotionEvent.ACTION_DOWN, a, b);
        touch(v, MotionEvent.ACTION_MOVE, a + s, b);
        touch(v, MotionEvent.ACTION_UP, a, b + s);
    }

    @Test
    public void cropMapsOutlineToBitmapKeepsInsideAndClearsOutside() {
        // 1400x1500 view: the photo is scaled by 2 and centred 250 px down.
        CropView v = view(1400, 1500);
        triangle(v, 200, 450, 400); // bitmap triangle (100,100) (300,100) (100,300)
        assertTrue(CropAct.imageCropped);
        Bitmap out = v.cropImage();
        assertEquals(200, out.getWidth());
        assertEquals(200, out.getHeight());
        // Points on or inside the legs, where x + y <= 200 in cut coordinates, match the photo
        // shifted by 100 in each direction.
        for (int[] p : new int[][] {{0, 0}, {0, 150}, {150, 0}, {40, 60}, {90, 90}})
            assertEquals(photo.getPixel(100 + p[0], 100 + p[1]), out.getPixel(p[0], p[1]));
        // Points where x + y > 200 lie past the hypotenuse and are transparent. For example, (110,
        // 110) sums to 220.
        for (int[] p : new int[][] {{199, 199}, {110, 110}, {60, 160}})
            assertEquals(0, Color.alpha(out.getPixel(p[0], p[1])));
    }

    @Test
    public void featherSoftensOnlyTheEdge() {
        CropView v = view(700, 500); // fit is 1:1
        // With a 1:1 fit, the outline (100,100), (300,100), (100,300) is also the photo outline.
        triangle(v, 100, 100, 200);
        v.setFeater(true);
        Bitmap out = v.cropImage();
        // (0, 100) lies on the vertical leg, where feathering leaves partial alpha. (50, 50) is
        // deep inside the shape and keeps its exact colour.
        int edge = Color.alpha(out.getPixel(0, 100));
        assertTrue("edge alpha " + edge, edge > 0 && edge < 255);
        assertEquals(photo.getPixel(150, 150), out.getPixel(50, 50));
        assertEquals(0, Color.alpha(out.getPixel(101, 101))); // just outside the long edge
    }

    @Test
    public void noClosedOutlineGivesNull() {
        CropView v = view(700, 500);
        assertNull(v.cropImage());
        triangle(v, 100, 100, 200);
        assertNotNull(v.cropImage());
        // startTouchCrop discards the closed outline, so cropImage gives null again.
        v.startTouchCrop();
        assertNull(v.cropImage());
        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        touch(v, MotionEvent.ACTION_MOVE, 300, 100);
        touch(v, MotionEvent.ACTION_MOVE, 100, 300);
        assertNull(v.cropImage()); // not closed yet
    }
}
