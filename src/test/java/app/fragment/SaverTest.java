/*
 * Robolectric tests of the status saver: the three-tab screen, the image and video lists scanned
 * from the status folder on emulated external storage, the full-screen viewer, and the message
 * page that builds chat-link and SMS intents. status() creates files with chosen modification
 * times so list order can be checked. page() moves the pager and drains the main looper before
 * searching the fragment manager, because a page's fragment is attached only once the pager
 * settles.
 */
package app.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.adapter2.ImagePagerAdapter;
import app.media.MediaItem;
import com.universalvideoview.UniversalVideoView;
import java.io.File;
import java.util.ArrayList;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Saver.Activity.Imageshow_Activity;
import magic.statusvideomaker.photolyrical.duji.Saver.Activity.Saver_MainActivity;
import magic.statusvideomaker.photolyrical.duji.Saver.Extra.MessageCategories;
import magic.statusvideomaker.photolyrical.duji.Saver.Extra.TouchImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SaverTest {

  /**
   * This is the folder the status fragments scan. Tests write files here to feed them.
   */
  File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

  void status(String name, long modified) throws Exception {
    statuses.mkdirs();
    File f = new File(statuses, name);
    assertTrue(f.createNewFile());
    // The modification time drives the newest-first order asserted below.
    f.setLastModified(modified);
  }

  Saver_MainActivity launch() {
    // setup() runs create, start and resume, so the pager and its first fragments exist when this
    // returns.
    return Robolectric.buildActivity(Saver_MainActivity.class).setup().get();
  }

  <T extends Fragment> T page(Saver_MainActivity activity, int index, Class<T> type) {
    ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(index);
    // Runs the pager's pending fragment work so the requested page's fragment is present in the
    // manager.
    ShadowLooper.idleMainLooper();
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    // Fails with the wanted class in the message when no such fragment is attached.
    throw new AssertionError(type);
  }

  @Test
  public void showsThreeTabs() {
    Saver_MainActivity activity = launch();
    assertEquals("Images", ((TextView) activity.findViewById(R.id.tab_images)).getText().toString());
    assertEquals("Videos", ((TextView) activity.findViewById(R.id.tab_videos)).getText().toString());
    assertEquals("Message", ((TextView) activity.findViewById(R.id.tab_message)).getText().toString());
    // Tapping the third tab must move the pager to index 2 and, through the page listener, mark
    // that tab selected.
    activity.findViewById(R.id.tab_message).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    assertTrue(activity.findViewById(R.id.tab_message).isSelected());
    assertNotNull(page(activity, 2, MessageFragment.class).getView());
  }

  @Test
  public void statusTabsListOnlyTheirTypeNewestFirstOrTheEmptyView() throws Exception {
    // Launched before any status file exists, so the empty state is checked first.
    ImageStatusFragment images = page(launch(), 0, ImageStatusFragment.class);
    assertEquals(View.VISIBLE, images.getView().findViewById(R.id.no_data).getVisibility());
    assertEquals(View.GONE, images.getView().findViewById(R.id.new_recycler).getVisibility());

    // A non-media file on its own still counts as empty: only images and videos are listed.
    status("note.txt", 1000);
    images.loadImages();
    assertEquals(View.VISIBLE, images.getView().findViewById(R.id.no_data).getVisibility());

    status("old.jpg", 1000);
    status("new.jpg", 5000);
    status("clip.mp4", 3000);
    // A new activity is launched so the fragments scan the folder again with the three files
    // present.
    Saver_MainActivity activity = launch();
    images = page(activity, 0, ImageStatusFragment.class);
    assertEquals(View.GONE, images.getView().findViewById(R.id.no_data).getVisibility());
    // new.jpg (time 5000) comes before old.jpg (1000), and clip.mp4 is left to the video tab.
    assertEquals("new.jpg", images.items.get(0).getName());
    assertEquals("old.jpg", images.items.get(1).getName());
    assertEquals(2, images.items.size());
    VideoStatusFragment videos = page(activity, 1, VideoStatusFragment.class);
    assertEquals(1, videos.items.size());
    assertEquals("clip.mp4", videos.items.get(0).getName());

    // After the files are deleted, reloading must switch both lists back to the empty view.
    for (String name : new String[] {"old.jpg", "new.jpg", "clip.mp4"}) assertTrue(new File(statuses, name).delete());
    images.loadImages();
    videos.loadVideos();
    assertEquals(View.VISIBLE, images.getView().findViewById(R.id.no_data).getVisibility());
    assertEquals(View.GONE, images.getView().findViewById(R.id.new_recycler).getVisibility());
    assertEquals(View.VISIBLE, videos.getView().findViewById(R.id.no_data).getVisibility());
    assertEquals(View.GONE, videos.getView().findViewById(R.id.new_recycler).getVisibility());
  }

  /**
   * Lays out the list so it binds its first row, clicks that row, and returns the intent the click
   * started.
   */
  Intent tapFirst(Fragment fragment, Saver_MainActivity activity) {
    RecyclerView recycler = fragment.getView().findViewById(R.id.new_recycler);
    // Without an explicit measure and layout, no view holders are bound and the lookup below would
    // return null.
    recycler.measure(0, 0);
    recycler.layout(0, 0, 480, 800);
    recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void tappingAStatusOpensTheViewerOnItWithTheWholeList() throws Exception {
    status("a.jpg", 1000);
    status("b.jpg", 2000);
    status("c.mp4", 3000);
    status("d.mp4", 4000);
    Saver_MainActivity activity = launch();
    Intent intent = tapFirst(page(activity, 0, ImageStatusFragment.class), activity);
    assertEquals(Imageshow_Activity.class.getName(), intent.getComponent().getClassName());
    // The viewer receives the tapped index and only the image items, two of the four files.
    assertEquals(0, intent.getIntExtra("pos", -1));
    assertEquals(2, ((ArrayList<MediaItem>) intent.getSerializableExtra("photodata")).size());

    Imageshow_Activity viewer = Robolectric.buildActivity(Imageshow_Activity.class, intent).setup().get();
    ViewPager pager = viewer.findViewById(R.id.viewPager);
    assertEquals(2, pager.getAdapter().getCount());
    // Image pages use the zoomable view.
    assertTrue(pager.findViewById(R.id.imageView) instanceof TouchImageView);
    pager.setCurrentItem(1);
    assertEquals(1, pager.getCurrentItem());

    // The same flow on the video tab opens the two .mp4 files in the viewer.
    intent = tapFirst(page(activity, 1, VideoStatusFragment.class), activity);
    viewer = Robolectric.buildActivity(Imageshow_Activity.class, intent).setup().get();
    pager = viewer.findViewById(R.id.viewPager);
    // ViewPager keeps the neighbouring page attached, so both video pages exist and the hidden one
    // can be inspected.
    assertEquals(2, pager.getChildCount());
    // The adapter's static videoView holds the video of the current page, and the other child's
    // view belongs to the other page.
    UniversalVideoView shown = ImagePagerAdapter.videoView;
    UniversalVideoView next = pager.getChildAt(pager.getChildAt(0).findViewById(R.id.videoView) == shown ? 1 : 0).findViewById(R.id.videoView);
    assertEquals(ShadowVideoView.START, shadowOf(shown).getCurrentVideoState());
    assertNotEquals(ShadowVideoView.START, shadowOf(next).getCurrentVideoState());
    // Switching pages must start the newly shown video and pause the one left behind.
    pager.setCurrentItem(1);
    assertEquals(ShadowVideoView.START, shadowOf(next).getCurrentVideoState());
    assertEquals(ShadowVideoView.PAUSE, shadowOf(shown).getCurrentVideoState());
  }

  MessageFragment message() {
    return page(launch(), 2, MessageFragment.class);
  }

  @Test
  public void chipsComeFromPresetsAndATapFillsTheBoxAndMarksOnlyIt() {
    MessageFragment fragment = message();
    // There is one chip per preset text. Tapping chip 2 must copy its text into the message box.
    assertEquals(MessageCategories.categories.length, fragment.categoryLayout.getChildCount());
    ((TextView) fragment.categoryLayout.getChildAt(2)).performClick();
    assertEquals(MessageCategories.categories[2], fragment.messageEdit.getText().toString());
    for (int i = 0; i < fragment.categoryLayout.getChildCount(); i++) {
      int color = ((TextView) fragment.categoryLayout.getChildAt(i)).getCurrentTextColor();
      // Only the tapped chip gets white text; all the others stay black.
      assertEquals(i == 2 ? Color.WHITE : Color.BLACK, color);
    }
  }

  @Test
  public void whatsappSendChecksFieldsThenOpensTheChatLink() {
    MessageFragment fragment = message();
    View send = fragment.getView().findViewById(R.id.btn_whatsapp);
    // Fields are checked in order: an empty number errors first, then an empty message.
    send.performClick();
    assertNotNull(fragment.mobileEdit.getError());
    fragment.mobileEdit.setText("9876543210");
    send.performClick();
    assertNotNull(fragment.messageEdit.getError());

    fragment.messageEdit.setText("Hello there & bye");
    send.performClick();
    // With nothing able to handle the link, a toast reports it and nothing is started.
    assertEquals("You don't have WhatsApp", ShadowToast.getTextOfLatestToast());

    // Registers a fake activity with an https VIEW filter in the chat app's package, so the send
    // intent can resolve.
    ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("https");
    shadowOf(fragment.getActivity().getPackageManager()).addActivityIfNotPresent(whatsapp);
    shadowOf(fragment.getActivity().getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
    send.performClick();
    Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
    assertEquals("com.whatsapp", intent.getPackage());
    // The number gains a 91 prefix, and the text is form-encoded: spaces become + and & becomes
    // %26.
    assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=Hello+there+%26+bye", intent.getDataString());
  }

  @Test
  public void smsSendStartsTheSmsIntentWithAddressAndBody() {
    MessageFragment fragment = message();
    fragment.mobileEdit.setText("9876543210");
    fragment.messageEdit.setText("Hi");
    fragment.getView().findViewById(R.id.btn_sms).performClick();
    Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
    assertEquals("vnd.android-dir/mms-sms", intent.getType());
    // The SMS intent carries the same 91-prefixed number as its address extra.
    assertEquals("919876543210", intent.getStringExtra("address"));
    assertEquals("Hi", intent.getStringExtra("sms_body"));
  }

  /**
   * Stub contacts provider that returns one row with a spaced, plus-prefixed number in the data1
   * column.
   */
  public static class Contacts extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"data1"});
      cursor.addRow(new Object[] {"+91 9876543210"});
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void aPickedContactFillsTheNumberWithoutPlusAndCode() {
    Robolectric.setupContentProvider(Contacts.class, "contacts.test");
    MessageFragment fragment = message();
    // -1 is Activity.RESULT_OK, and the data URI points at the stub provider's authority.
    fragment.onActivityResult(110, -1, new Intent().setData(Uri.parse("content://contacts.test/1")));
    // The picked "+91 9876543210" is reduced to its ten local digits, with the plus, code and
    // space removed.
    assertEquals("9876543210", fragment.mobileEdit.getText().toString());
  }
}
