/*
 * Drives the app's entry flow under Robolectric. It builds the splash screen and advances the main
 * looper clock. It then checks that the splash finished and started the home screen. A fresh home
 * screen is built next, each of its three entries is clicked and back is pressed, and every
 * started screen's class name is read through the shared next helper.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Saver.Activity.Saver_MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

  @Test
  public void splashOpensHomeWhoseEntriesOpenTheirScreensAndBackOpensExit() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    assertNotNull(SplashActivity.interstitialAd);
    assertNull(next(splash));
    // Nothing has been started before this point, so the test relies on the splash's pending work
    // falling within three seconds of looper time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertTrue(splash.isFinishing());
    assertEquals(MainActivity.class.getName(), next(splash));

    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    home.findViewById(R.id.ll_create).performClick();
    assertEquals(CategoryActivity.class.getName(), next(home));
    home.findViewById(R.id.ll_my_creation).performClick();
    assertEquals(MyCreationActivity.class.getName(), next(home));
    home.findViewById(R.id.ll_status_saver).performClick();
    assertEquals(Saver_MainActivity.class.getName(), next(home));
    // Back starts the exit screen instead of closing home, which is why home is still not
    // finishing afterwards.
    home.onBackPressed();
    assertEquals(BackActivity.class.getName(), next(home));
    assertFalse(home.isFinishing());
  }
}
