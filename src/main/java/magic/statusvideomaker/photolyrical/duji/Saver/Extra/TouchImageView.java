/*
 * Lets an image be pinch-zoomed and dragged. Pinches go through the scale detector into zoomBy,
 * which keeps a running scale and a Matrix, and drops back to FIT_CENTER with a reset matrix
 * whenever the scale returns to 1x. Drags in onTouchEvent translate that same matrix, but only
 * while zoomed in and not in the middle of a pinch. The last pointer position is recorded on every
 * down and move, so each move applies only its own delta.
 */
package magic.statusvideomaker.photolyrical.duji.Saver.Extra;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms with a pinch (between 1x and 4x around the fingers' focus) and pans with a
 * drag while zoomed. At 1x the image shows fitted and centred.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper bound that zoomBy clamps the total scale to.
     */
    static final float MAX_SCALE = 4f;

    /**
     * Holds the displayed matrix while in MATRIX mode. It is reset whenever zoom returns to 1x.
     */
    private final Matrix zoom = new Matrix();
    /**
     * Total zoom relative to the fitted image. After any zoomBy call it lies between 1 and
     * MAX_SCALE.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Multiplies the zoom by factor around (focusX, focusY), kept between 1x and MAX_SCALE.
     */
    public void zoomBy(float factor, float focusX, float focusY) {
        // Clamping example: scale 3 with factor 2 gives 6, clamped to 4. Scale 3 with factor 0.2
        // gives 0.6, clamped to 1.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (target == 1f) {
            zoom.reset();
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            // On the first zoom-in, the matrix FIT_CENTER produced is copied first, so the image
            // does not jump when the scale type switches to MATRIX.
            if (getScaleType() != ScaleType.MATRIX) {
                zoom.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
            }
            // Scaling by the ratio of new to old scale leaves the matrix at the target total. For
            // example, going from 2 to 4 post-scales by 2 about the focus point.
            zoom.postScale(target / scale, target / scale, focusX, focusY);
            setImageMatrix(zoom);
        }
        scale = target;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed to the detector first, so pinches are tracked alongside the pan
        // handling below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // At 1x dragging does nothing. During a pinch, panning is skipped so it does not
                // fight the focus-based scaling.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(zoom);
                }
                // The position is updated even when no pan was applied, so a drag that follows a
                // pinch does not jump by the whole pinch movement.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Consuming every event keeps the remaining events of the gesture arriving here.
        return true;
    }
}
