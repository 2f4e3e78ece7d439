/*
 * Boots the app end to end under Robolectric. It starts the local API server on a free port,
 * points ServiceFactory at it, and launches whatever activity the manifest marks as launcher. It
 * then follows each finishing activity to the one it started, giving each three seconds of
 * main-looper time. Finally it prints the last activity's class and every visible non-empty text
 * in its window.
 */
package magic.statusvideomaker.photolyrical.duji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import api.ServiceFactory;
import com.sun.net.httpserver.HttpServer;
import server.ApiServer;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of starting the app (README: mvn -q test -Dtest=StartApp): starts the API
 * stand-in, launches the manifest's launcher activity, runs the main looper past the splash, starts
 * what it started, and prints the resumed activity and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    HttpServer server = ApiServer.start(0, new File("stubs/server"));
    ServiceFactory.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Intent next;
    // The chain stops at the first activity that is still running or that finished without
    // starting another, so a screen that opens another without finishing ends the walk.
    while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
      activity = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
    System.out.println("Resumed: " + activity.getClass().getName());
    print(activity.getWindow().getDecorView());
    server.stop(0);
  }

  /**
   * Walks depth first; an invisible or gone view is skipped along with all of its children, even
   * visible ones.
   */
  static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
  }
}
