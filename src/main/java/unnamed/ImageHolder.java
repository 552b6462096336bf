package unnamed;

import android.graphics.Bitmap;

/**
 * Hands the cropped photo from the start screen to the edit screen.
 */
public class ImageHolder {
    public static Bitmap selectedBitmap;
}
