package unnamed;

import android.graphics.Bitmap;

/**
 * Hands the cropped photo to the eraser and holds the surface the eraser draws into.
 */
public class ImageHolder {
    public static Bitmap bitmap;
}
