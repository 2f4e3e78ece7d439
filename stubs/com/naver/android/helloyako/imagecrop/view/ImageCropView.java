// Stand-in for com.naver.android.helloyako.imagecrop.view.ImageCropView; only what this app calls is here.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private Bitmap bitmap;
    private int ratioW, ratioH;
    private Rect frame; // crop frame in bitmap pixels

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f);
    }

    public void setImageFilePath(String path) {
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
        updateFrame();
    }

    public void setAspectRatio(int width, int height) {
        ratioW = width;
        ratioH = height;
        updateFrame();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || frame == null) return null;
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    /**
     * The frame is always the largest centred rectangle of the set ratio, or the whole bitmap when
     * no ratio is set, and the view has no touch handling, so getCroppedImage always returns that
     * centre; the library's view lets the user zoom and pan the image under the frame.
     */
    private void updateFrame() {
        frame = null;
        if (bitmap != null) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int fw = w, fh = h;
            if (ratioW > 0 && ratioH > 0) {
                if ((long) w * ratioH >= (long) h * ratioW) fw = (int) ((long) h * ratioW / ratioH);
                else fh = (int) ((long) w * ratioH / ratioW);
                fw = Math.max(1, Math.min(w, fw));
                fh = Math.max(1, Math.min(h, fh));
            }
            int x = (w - fw) / 2, y = (h - fh) / 2;
            frame = new Rect(x, y, x + fw, y + fh);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();
        if (frame == null || d == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return;
        // bitmap pixels -> drawable units (the drawable may be density-scaled) -> view via the image matrix
        float sx = (float) d.getIntrinsicWidth() / bitmap.getWidth();
        float sy = (float) d.getIntrinsicHeight() / bitmap.getHeight();
        drawRect.set(frame.left * sx, frame.top * sy, frame.right * sx, frame.bottom * sy);
        getImageMatrix().mapRect(drawRect);
        drawRect.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(drawRect, framePaint);
    }
}
