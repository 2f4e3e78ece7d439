/*
 * Copies the arranged image paths and the current template, then encodes the images on a
 * background thread into a timestamped .mp4 in the cache directory, posting the percent done to
 * the bar after each frame. When encoding completes, the UI thread opens the save screen with the
 * file path and finishes. On IOException the error is only logged and the screen stays open.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.AppSettings;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;

/**
 * Makes the video: the arranged images, one after another, each held for SECONDS_PER_IMAGE,
 * encoded as H.264 in an .mp4 at the template's width x height; then opens the save screen on it.
 */
public class VideoEditActivity extends BaseVideoActivity {

    /**
     * The frame rate is 1/SECONDS_PER_IMAGE fps, so each image becomes one frame lasting 2 s; 5
     * images give a 10 s video.
     */
    static final int SECONDS_PER_IMAGE = 2;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        progressBar = findViewById(R.id.progress);

        final AppSettings item = currentItem;
        // A copy, so later changes to the static list do not affect the frames being encoded.
        final List<String> images = new ArrayList<>(ArrangeActivity.imagePaths);
        final File output = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    encode(images, item.getWidth(), item.getHeight(), output);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openSaveScreen(item, output.getAbsolutePath());
                            finish();
                        }
                    });
                } catch (IOException e) {
                    Log.e("VideoEditActivity", "encoding failed", e);
                }
            }
        }).start();
    }

    void encode(List<String> images, int width, int height, File output) throws IOException {
        SequenceEncoder encoder = SequenceEncoder.createWithFps(NIOUtils.writableChannel(output), new Rational(1, SECONDS_PER_IMAGE));
        for (int i = 0; i < images.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(images.get(i));
            encoder.encodeNativeFrame(toPicture(Bitmap.createScaledBitmap(bitmap, width, height, true)));
            // Integer percent of frames done: with 3 images it reads 33, 66 and then 100.
            final int done = (i + 1) * 100 / images.size();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(done);
                }
            });
        }
        // finish completes the container; a file left without this call is not a valid .mp4.
        encoder.finish();
    }

    /**
     * jcodec's RGB pictures hold each channel as a signed byte, value - 128.
     */
    static Picture toPicture(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are read row by row, so pixel i fills bytes 3i to 3i+2 of the interleaved plane.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are ARGB ints, so shifts by 16, 8 and 0 pick out red, green and blue; for
            // example, red 255 is stored as 127 and red 0 as -128.
            rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        return picture;
    }
}
