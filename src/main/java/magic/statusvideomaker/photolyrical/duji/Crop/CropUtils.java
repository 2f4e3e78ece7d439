package magic.statusvideomaker.photolyrical.duji.Crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers for the crop screen: capture a view and write a bitmap as a JPEG.
 */
public class CropUtils {

    /**
     * Writes the bitmap to path as a JPEG and returns path, or null when it cannot be written.
     */
    public static String saveBitmap(String path, Bitmap bitmap) {
        // try-with-resources closes the stream on both the success and the failure path.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 means the least compression. JPEG has no alpha, so any transparency is
            // lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap captureView(View view) {
        // The view must already be laid out. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
