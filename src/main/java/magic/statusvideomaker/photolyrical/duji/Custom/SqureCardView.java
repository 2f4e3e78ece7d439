/*
 * Forces a CardView to be square by letting it measure normally and then setting its width to the
 * measured height. Example: a card measured at 500×300 reports 300×300, and its children keep the
 * sizes from that first pass.
 */
package magic.statusvideomaker.photolyrical.duji.Custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SqureCardView extends CardView {

    public SqureCardView(Context context) {
        super(context);
    }

    public SqureCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Square with the measured height as side
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        this.setMeasuredDimension(height, height);
    }
}
