/*
 * Produces a blurred, downscaled copy of a bitmap and puts it into an ImageView, set up through a
 * fluent chain started by with(). The setters only store values. into() reads them and runs
 * blurBitmap() either at once on the calling thread or in a BlurTask, which sets the result on the
 * view when the background work ends. Each blur creates and destroys its own RenderScript context
 * and allocations.
 */
package magic.statusvideomaker.photolyrical.duji.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BlurBuilder {

    /**
     * Fraction of each side kept before blurring: a 1000×800 source is blurred at 300×240, and the
     * view receives that smaller bitmap.
     */
    private float scale = 0.3f;
    private float radius = 8;
    /**
     * Ceiling for the radius, matching the largest radius ScriptIntrinsicBlur accepts.
     */
    private float maxRadius = 25;
    private boolean async = false;
    private Bitmap bitmap;
    private Context context;

    private BlurBuilder(Context context) {
        this.context = context;
    }

    public static BlurBuilder with(Context context) {
        return new BlurBuilder(context);
    }


    // Downscales the bitmap and blurs it with RenderScript
    Bitmap blurBitmap() {
        // With no bitmap set the result is null, which BlurTask then skips.
        if (bitmap == null) {
            return bitmap;
        }

        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Pixels are copied back into the bitmap before the allocations are destroyed, since they
        // cannot be read after destroy().
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    public BlurBuilder setRadius(float radius) {
        // Out-of-range values fall back to the maximum instead of the nearest bound: 30 and 0 both
        // become 25, while 5 stays 5.
        if (radius >= maxRadius || radius <= 0) {
            radius = maxRadius;
        }
        this.radius = radius;
        return this;
    }

    public BlurBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BlurBuilder setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public void into(ImageView targetImageView) {
        if (async) {
            new BlurTask(this, targetImageView).execute();
        } else {
            try {
                targetImageView.setImageBitmap(blurBitmap());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private class BlurTask extends AsyncTask<Void, Void, Bitmap> {

        final BlurBuilder builder;
        /**
         * Held weakly so a pending task does not keep the view alive; if the reference is cleared,
         * the result is dropped.
         */
        private WeakReference<ImageView> viewRef;

        public BlurTask(BlurBuilder builder, ImageView targetImageView) {
            this.builder = builder;
            this.viewRef = new WeakReference<>(targetImageView);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return builder.blurBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView view = viewRef.get();
            if (view != null && bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
