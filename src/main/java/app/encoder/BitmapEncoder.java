/*
 * Converts a zxing BitMatrix into an ARGB_8888 bitmap pixel for pixel, with set bits black.
 */
package app.encoder;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.google.zxing.common.BitMatrix;

/**
 * Turns a zxing BitMatrix into a bitmap of the same size: black for set bits, white elsewhere.
 */
public class BitmapEncoder {

    @NonNull
    public Bitmap createBitmap(@NonNull BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major: pixel (x, y) sits at y * width + x, which matches the stride of width passed
        // to setPixels.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One bulk setPixels call instead of a setPixel call per pixel.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
