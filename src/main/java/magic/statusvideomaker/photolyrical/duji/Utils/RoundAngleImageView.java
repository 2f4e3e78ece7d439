/*
 * Image view that clips its drawing to a rectangle with individually rounded corners and can paint
 * a color over the image. Corner radii are read from XML attributes at construction, and any
 * corner without its own value takes the common radius. onDraw builds a clip path from those
 * radii, lets the image draw inside it, and then applies the cover color if one was set.
 */
package magic.statusvideomaker.photolyrical.duji.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import magic.statusvideomaker.photolyrical.duji.R;

public class RoundAngleImageView extends AppCompatImageView {

    /**
     * Zero doubles as "not set", so a corner explicitly given 0 also takes the common radius.
     */
    public int defaultValue = 0;
    public int radius = defaultValue;
    public int topLeftRadius = defaultValue;
    public int topRightRadius = defaultValue;
    public int bottomRightRadius = defaultValue;
    public int bottomLeftRadius = defaultValue;
    public Path path;
    /**
     * Integer.MAX_VALUE means no cover color, so that exact value cannot serve as a real color
     * here.
     */
    public int coverColor = Integer.MAX_VALUE;


    public RoundAngleImageView(Context context) {
        super(context, null, 0);
        readAttributes(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
        radius = typedArray.getDimensionPixelOffset(R.styleable.RoundAngleImageView_roundWholeRadius, defaultValue);
        topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundAngleImageView_roundLeftTopRadius, defaultValue);
        topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundAngleImageView_roundTopRightRadius, defaultValue);
        bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundAngleImageView_roundRightBottomRadius, defaultValue);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundAngleImageView_roundBottomLeftRadius, defaultValue);
        // Corners without their own value fall back to the common radius
        if (defaultValue == topLeftRadius) {
            topLeftRadius = radius;
        }
        if (defaultValue == topRightRadius) {
            topRightRadius = radius;
        }
        if (defaultValue == bottomRightRadius) {
            bottomRightRadius = radius;
        }
        if (defaultValue == bottomLeftRadius) {
            bottomLeftRadius = radius;
        }
        typedArray.recycle();
    }



    @Override
    public void onDraw(Canvas canvas) {
        // w and h are the smallest width and height that fit the corner curves. For top-left 10,
        // top-right 20, bottom-right 30 and bottom-left 40: w = max(10,40) + max(20,30) = 70, and
        // h = max(10,20) + max(40,30) = 60.
        int w = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        int h = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);
        int width = getWidth();
        int height = getHeight();

        // A view smaller than that minimum is drawn without clipping, so corner curves never
        // overlap.
        if (width >= w && height >= h) {
            if (null == path) {
                path = new Path();
            }
            path.reset();
            // The path runs clockwise from the end of the top-left curve. Each quadTo uses the
            // true corner point as its control point, so the corners are quadratic curves rather
            // than circular arcs.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(width - topRightRadius, 0);
            path.quadTo(width, 0, width, topRightRadius);
            path.lineTo(width, height - bottomRightRadius);
            path.quadTo(width, height, width - bottomRightRadius, height);
            path.lineTo(bottomLeftRadius, height);
            path.quadTo(0, height, 0, height - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            try {
                canvas.clipPath(path);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        // The clip is set before super.onDraw so the image is drawn inside it.
        super.onDraw(canvas);

        if (coverColor != Integer.MAX_VALUE) {
            // Drawn after the image, so the color overlays it, and stays inside the clip when one
            // was applied.
            canvas.drawColor(coverColor);
        }
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }
}
