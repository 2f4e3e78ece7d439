/*
 * Robolectric tests of the browsing screens against the stub API started before each test. They
 * cover the home category row and theme grid, pull-to-refresh, offline display and recovery, and
 * ad slots in the home adapter. They also cover navigation to the category, preview and search
 * screens, the reward form, and the exit screen. The helpers await, row, next and network come
 * from the shared TestSupport base.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import api.ServiceFactory;
import app.adapter.HomeAdapter;
import app.model.AppSettings;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;
import magic.statusvideomaker.photolyrical.duji.Utils.Constants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends TestSupport {
  /**
   * Runs before every test, so each one starts with the stub API reachable.
   */
  @Before
  public void api() throws Exception {
    TestSupport.startApi();
  }

  /**
   * Home loads its categories and themes asynchronously, so this waits until both lists are
   * filled.
   */
  static CategoryActivity loadedHome() throws InterruptedException {
    CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    await(() -> home.frameAdapter.getItemCount() > 0 && home.carRecyclerView.getAdapter() != null);
    return home;
  }

  @Test
  public void homeFillsFromApiRefreshesAndRecoversFromNoNetwork() throws Exception {
    AdConfig.adsEnabled = true;
    CategoryActivity home = loadedHome();
    // The stub data gives two categories and six theme rows. With ads on, that is five themes plus
    // the ad slot after the fourth, matching the five results search shows.
    assertEquals(2, home.carRecyclerView.getAdapter().getItemCount());
    assertEquals("Love", ((TextView) row(home.carRecyclerView, 0).findViewById(R.id.categoryTxt)).getText().toString());
    assertEquals(6, home.frameAdapter.getItemCount());
    View tall = row(home.frameList, 0);
    View wide = row(home.frameList, 1);
    assertEquals("Love Story", ((TextView) tall.findViewById(R.id.tv_theme_name)).getText().toString());
    assertEquals("Rose Day", ((TextView) wide.findViewById(R.id.tv_theme_name)).getText().toString());
    // The first theme must render a taller image than the second one.
    assertTrue(tall.findViewById(R.id.iv_theme_image).getLayoutParams().height
        > wide.findViewById(R.id.iv_theme_image).getLayoutParams().height);

    home.frameAdapter.setItems(new ArrayList<>());
    // The refresh listener is a private field of SwipeRefreshLayout, so it is read by reflection
    // and called directly to act as a pull. Emptying the adapter first proves the six items came
    // from a new request.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    await(() -> home.frameAdapter.getItemCount() == 6);

    // A home screen destroyed before connectivity drops must not react to the change, so its list
    // stays visible.
    ActivityController<CategoryActivity> closed = Robolectric.buildActivity(CategoryActivity.class).setup();
    await(() -> closed.get().frameAdapter.getItemCount() == 6);
    closed.destroy();
    network(false);
    assertEquals(View.VISIBLE, closed.get().frameList.getVisibility());
    // Opened offline, home shows an empty list, the no-internet layout and a dialog.
    CategoryActivity offline = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    assertEquals(0, offline.frameAdapter.getItemCount());
    assertEquals(View.VISIBLE, offline.noInternetLayout.getVisibility());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // Restoring the network reloads the list with no tap, through the connectivity listener.
    network(true);
    await(() -> offline.frameAdapter.getItemCount() == 6);
    assertEquals(View.GONE, offline.noInternetLayout.getVisibility());
    // The dialog's button also dismisses it and reloads, shown by a cleared adapter filling again.
    offline.frameAdapter.setItems(new ArrayList<>());
    dialog.findViewById(R.id.dialog_ll).performClick();
    assertFalse(dialog.isShowing());
    await(() -> offline.frameAdapter.getItemCount() == 6);

    // Binding and then closing a socket yields a local port with nothing listening, so requests
    // fail to connect.
    try (ServerSocket closedPort = new ServerSocket(0)) {
      ServiceFactory.baseUrl = "http://localhost:" + closedPort.getLocalPort() + "/";
    }
    CategoryActivity failed = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    // On that failure the spinner is hidden and the list stays visible.
    await(() -> failed.progressContainer.getVisibility() == View.GONE);
    assertEquals(View.VISIBLE, failed.frameList.getVisibility());
  }

  static List<AppSettings> templates(int n) {
    List<AppSettings> list = new ArrayList<>();
    for (int i = 0; i < n; i++) {
      // Builds n templates that differ only in id and name.
      list.add(new AppSettings("" + i, "T" + i, "1", "img", "vid", "540", "960", "zip", "2", "10", "0", "0", "20200101"));
    }
    return list;
  }

  @Test
  public void homeAdapterPutsAnAdAfterEveryFourThemesOnlyWithAdsOn() {
    CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).get();
    HomeAdapter adapter = new HomeAdapter(activity);
    AdConfig.adsEnabled = true;
    adapter.setItems(templates(9));
    // Nine themes with ads on give 11 rows: ad rows of type 0 at positions 4 and 9, each after
    // four themes, and themes as type 1.
    assertEquals(11, adapter.getItemCount());
    for (int i = 0; i < 11; i++) assertEquals(i == 4 || i == 9 ? 0 : 1, adapter.getItemViewType(i));
    AdConfig.adsEnabled = false;
    adapter.setItems(templates(9));
    assertEquals(9, adapter.getItemCount());
    // Restores the shared static flag so later tests see ads enabled.
    AdConfig.adsEnabled = true;
  }

  @Test
  public void categoryTemplateGridAndSearchTapsOpenTheirScreens() throws Exception {
    CategoryActivity home = loadedHome();
    // Tapping the second category passes id 2 and its name to the category screen.
    row(home.carRecyclerView, 1).performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(CategoryWiseActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(2, intent.getIntExtra("cat_id", 0));
    assertEquals("Birthday", intent.getStringExtra("cat_name"));

    CategoryWiseActivity category = Robolectric.buildActivity(CategoryWiseActivity.class, intent).setup().get();
    // The category screen fetches its own templates for that id; two come back, in the order
    // asserted.
    await(() -> category.templates.size() > 0);
    assertEquals(2, category.templates.size());
    assertEquals("Happy Birthday", category.templates.get(0).getName());
    assertEquals("Cake Party", category.templates.get(1).getName());
    row(category.templateList, 1).performClick();
    // The chosen template reaches the preview screen through the static
    // BaseVideoActivity.currentItem.
    assertEquals(VideoPlayActivity.class.getName(), next(category));
    assertEquals("Cake Party", BaseVideoActivity.currentItem.getName());

    row(home.frameList, 1).findViewById(R.id.iv_theme_image).performClick();
    assertEquals(VideoPlayActivity.class.getName(), next(home));
    assertEquals("Rose Day", BaseVideoActivity.currentItem.getName());

    SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    row(search.recyclerView, 2).performClick();
    assertEquals(VideoPlayActivity.class.getName(), next(search));
    assertEquals("Happy Birthday", BaseVideoActivity.currentItem.getName());
  }

  @Test
  public void searchFiltersByNameIgnoringCaseAndClearRestores() throws Exception {
    loadedHome();
    SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    ((EditText) search.findViewById(R.id.et_search)).setText("ROSE");
    // "ROSE" matches "Rose Day" regardless of case and shows the clear button. Clearing brings
    // back all five templates and hides the button.
    assertEquals(1, search.resultsAdapter.getItemCount());
    assertEquals("Rose Day", ((TextView) row(search.recyclerView, 0).findViewById(R.id.tv_name)).getText().toString());
    assertEquals(View.VISIBLE, search.clearButton.getVisibility());
    search.clearButton.performClick();
    assertEquals(5, search.resultsAdapter.getItemCount());
    assertEquals(View.GONE, search.clearButton.getVisibility());
  }

  @Test
  public void rewardSubmitChecksSharesNameAndNumber() {
    PaytmActivity paytm = Robolectric.buildActivity(PaytmActivity.class).setup().get();
    View submit = paytm.findViewById(R.id.cv_submit);
    // Each round, submitting too early shows the share reminder. One share is then made and its
    // result returned, and after three shares the reminder no longer appears.
    int[] shares = {R.id.iv_share_g1, R.id.iv_share_g2, R.id.iv_share_g3};
    for (int share : shares) {
      submit.performClick();
      assertEquals("Please share the app on 3 Whatsapp Group!", ShadowToast.getTextOfLatestToast());
      paytm.findViewById(share).performClick();
      // The share result comes back with code 0 (RESULT_CANCELED), and the share still counts
      // toward the three.
      shadowOf(paytm).receiveResult(shadowOf(paytm).getNextStartedActivityForResult().intent, 0, null);
    }
    submit.performClick();
    // Name, number presence and number length are then checked in turn. A five-digit number is
    // refused, and ten digits let the form swap to its second layout.
    assertEquals("Name required!", ShadowToast.getTextOfLatestToast());
    paytm.nameField.setText("Asha");
    submit.performClick();
    assertEquals("Number required!", ShadowToast.getTextOfLatestToast());
    paytm.numberField.setText("98765");
    submit.performClick();
    assertEquals("Invalid number!", ShadowToast.getTextOfLatestToast());
    paytm.numberField.setText("9876543210");
    submit.performClick();
    assertEquals(View.VISIBLE, paytm.secondLayout.getVisibility());
    assertEquals(View.GONE, paytm.firstLayout.getVisibility());
  }

  @Test
  public void exitScreenShowsMoreAppsAndItsButtonsWork() throws Exception {
    BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
    RecyclerView apps = exit.findViewById(R.id.moreapp);
    // The exit screen loads three promoted apps from the API.
    await(() -> apps.getAdapter() != null && exit.promoList != null);
    assertEquals(3, apps.getAdapter().getItemCount());
    exit.findViewById(R.id.native_ad).performClick();
    // The ad slot opens one of the three promoted links; the pattern accepts any of them.
    assertTrue(shadowOf(exit).getNextStartedActivity().getDataString().matches("https://example.com/app[123]"));
    exit.findViewById(R.id.tv_rate).performClick();
    assertEquals(Constants.playStoreUrl, shadowOf(exit).getNextStartedActivity().getDataString());
    // Back alone does not close the exit screen; only cancel or exit does.
    exit.onBackPressed();
    assertFalse(exit.isFinishing());
    exit.findViewById(R.id.tv_cancel).performClick();
    assertTrue(exit.isFinishing());
    BackActivity other = Robolectric.buildActivity(BackActivity.class).setup().get();
    other.findViewById(R.id.tv_exit).performClick();
    assertTrue(other.isFinishing());

    // With no API behind the base URL, the screen's requests fail. The test waits for two toasts
    // to confirm the failures are reported.
    ServiceFactory.baseUrl = base + "missing/";
    Robolectric.buildActivity(BackActivity.class).setup();
    await(() -> ShadowToast.shownToastCount() == 2);
  }
}
