/*
 * Checks two custom views under Robolectric. For RoundAngleImageView, each corner's own attribute
 * overrides roundWholeRadius. SqureRelativeLayout, given an unspecified height, measures to its
 * exact width.
 */
package magic.statusvideomaker.photolyrical.duji.Custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.RoundAngleImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

  @Test
  public void roundAngleImageViewTakesOwnCornerRadiusElseCommon() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RoundAngleImageView view = new RoundAngleImageView(activity, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.roundWholeRadius, "10px")
        .addAttribute(R.attr.roundLeftTopRadius, "4px")
        .addAttribute(R.attr.roundRightBottomRadius, "6px")
        .build());
    // Left-top 4 and right-bottom 6 are set directly; the other two corners fall back to the whole
    // radius of 10.
    assertEquals(4, view.topLeftRadius);
    assertEquals(6, view.bottomRightRadius);
    assertEquals(10, view.topRightRadius);
    assertEquals(10, view.bottomLeftRadius);
  }

  @Test
  public void squareLayoutTakesTheWidthWhenTheHeightIsUnspecified() {
    SqureRelativeLayout square = new SqureRelativeLayout(Robolectric.buildActivity(Activity.class).setup().get());
    // Width is 200 EXACTLY and height is UNSPECIFIED with size 0, so a measured height of 200
    // shows the height came from the width.
    square.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    assertEquals(200, square.getMeasuredHeight());
  }
}
