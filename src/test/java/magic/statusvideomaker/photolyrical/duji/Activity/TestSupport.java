/*
 * Shared helpers for the screen tests. They start a local API server once and write its URL into
 * ServiceFactory.baseUrl, poll a condition while running the main looper, and force RecyclerView
 * rows into existence. They also read the last started activity and fake connectivity changes.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import api.ServiceFactory;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import server.ApiServer;

/** Helpers the screen tests share: the API stand-in, waiting on the main looper, list rows. */
public class TestSupport {
  /**
   * Kept static so later tests in the same run reuse the running server instead of binding a new
   * one.
   */
  static HttpServer server;

  static String base;

  /** Starts the API stand-in once and points the app at it. */
  static void startApi() throws Exception {
    if (server == null) {
      // Port 0 lets the system pick a free port, which is read back into base.
      server = ApiServer.start(0, new File("stubs/server"));
      base = "http://localhost:" + server.getAddress().getPort() + "/";
    }
    // Set on every call, not just the first, so a test that changed baseUrl gets the server's URL
    // back.
    ServiceFactory.baseUrl = base;
  }

  /**
   * Checks done every 10 ms and runs pending main-looper tasks between checks. It fails with
   * "timed out" once 10000 ms pass and returns at once if done is already true.
   */
  static void await(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
  }

  /**
   * RecyclerView only creates view holders after layout, so the list is measured and laid out at
   * 480 by 4000 px first. A position outside the laid-out rows gives a null holder, and reading
   * itemView then throws.
   */
  static View row(RecyclerView list, int position) {
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 4000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /**
   * Takes the next started intent off the shadow's queue, so a second call returns the one after
   * it, or null.
   */
  static String next(android.app.Activity activity) {
    Intent intent = shadowOf(activity).getNextStartedActivity();
    return intent == null ? null : intent.getComponent().getClassName();
  }

  static void network(boolean up) {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    // Broadcasts the change and idles the looper so registered receivers have seen it before this
    // returns.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    ShadowLooper.idleMainLooper();
  }

}
