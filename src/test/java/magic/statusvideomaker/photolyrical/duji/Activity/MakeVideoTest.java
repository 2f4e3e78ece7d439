/*
 * Robolectric tests of the video-making flow, with native graphics so bitmaps really encode. They
 * cover template preview playback, permission-gated download and unzip with its cancel and
 * broken-download cases, gallery folder grouping and slot filling, reordering and cropping, and
 * encoding the chosen images into a video. They also cover saving and sharing the result and the
 * list of created videos. Every MediaPlayer created is recorded in players, and each media source
 * reports a 1000 ms duration. The interstitial ad is cleared before each test, so no ad path runs
 * unless a test installs one.
 */
package magic.statusvideomaker.photolyrical.duji.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import app.model.AppSettings;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import magic.statusvideomaker.photolyrical.duji.Custom.AdConfig;
import magic.statusvideomaker.photolyrical.duji.R;
import magic.statusvideomaker.photolyrical.duji.Utils.AppUtils;
import magic.statusvideomaker.photolyrical.duji.Utils.BaseVideoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeVideoTest extends TestSupport {
  /**
   * Filled by the create listener in setUp in creation order, so the last entry is the newest
   * player.
   */
  List<ShadowMediaPlayer> players = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    startApi();
    SplashActivity.interstitialAd = null;
    // Every data source reports a 1000 ms duration with zero preparation delay, so playback can
    // reach the ready state.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
  }

  /**
   * Points the thumbnail, preview and zip at the stub server by id. Width and height give the
   * output frame, and images gives the number of photo slots the gallery asks for.
   */
  static AppSettings template(int id, int width, int height, int images) {
    return new AppSettings("" + id, "Template " + id, "1", base + "files/thumb" + id + ".png", base + "files/preview" + id + ".mp4",
        "" + width, "" + height, base + "files/template" + id + ".zip", "" + images, "10", "0", "0", "20200115");
  }

  /**
   * Writes a solid-colour JPEG of the given size, creating parent folders first.
   */
  static File jpeg(File file, int color, int width, int height) throws Exception {
    file.getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    new Canvas(bitmap).drawColor(color);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Quality 95 keeps colours close enough for the chroma comparison in the encoding test.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }
    return file;
  }

  /**
   * Advances the main looper's clock by ms, running every posted or delayed task that falls due
   * within it.
   */
  static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  VideoPlayActivity player(AppSettings item) throws Exception {
    BaseVideoActivity.currentItem = item;
    VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
    // Returns only once the preview player exists and is ready to play.
    await(() -> activity.player != null && activity.player.getPlaybackState() == Player.STATE_READY);
    return activity;
  }

  @Test
  public void previewPlaysTheTemplateVideoTogglesAndBackReleases() throws Exception {
    // A Wi-Fi-only device: it has no mobile network info at all
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Wi-Fi is made the active, connected network while mobile info is null, so the preview has to
    // start with only Wi-Fi present.
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    shadowOf(cm).setActiveNetworkInfo(wifi);
    VideoPlayActivity activity = player(template(1, 540, 960, 2));
    assertEquals("Template 1", ((TextView) activity.findViewById(R.id.videoNameTxt)).getText().toString());
    ShadowMediaPlayer media = players.get(players.size() - 1);
    // The preview plays straight from the template's remote video URL.
    assertEquals(DataSource.toDataSource(activity.getApplicationContext(), Uri.parse(base + "files/preview1.mp4")), media.getDataSource());
    assertTrue(activity.player.getPlayWhenReady());
    // The full-player button toggles the same player between playing and paused.
    activity.findViewById(R.id.bt_full_player).performClick();
    assertFalse(activity.player.getPlayWhenReady());
    assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
    activity.findViewById(R.id.bt_full_player).performClick();
    assertTrue(activity.player.getPlayWhenReady());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
    // Back releases the player, so the media player reaches its end state.
    assertEquals(ShadowMediaPlayer.State.END, media.getState());

    // Offline, no player is ever built, and tapping the toggle twice still leaves it null.
    network(false);
    VideoPlayActivity offline = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
    offline.findViewById(R.id.bt_full_player).performClick();
    offline.findViewById(R.id.bt_full_player).performClick();
    assertNull(offline.player);
  }

  @Test
  public void createNeedsPermissionThenDownloadsUnzipsOnceAndOpensGallery() throws Exception {
    VideoPlayActivity activity = player(template(2, 960, 540, 3));
    // Without storage permission, create shows a toast and starts nothing.
    activity.findViewById(R.id.create_button).performClick();
    assertEquals(activity.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
    assertNull(next(activity));

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    activity.findViewById(R.id.create_button).performClick();
    // With permission, a download dialog appears, and the gallery opens once the zip has been
    // fetched and unpacked.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    assertEquals(GalleryActivity.class.getName(), next(activity));
    // The archive is unpacked into a folder named after the zip under the root directory, and the
    // downloaded zip is then removed.
    assertTrue(new File(AppUtils.getRootDirectory(activity) + "template2.zip/template.json").isFile());
    assertFalse(new File(AppUtils.getDownloadDirectory(activity) + "template2.zip").exists());

    // A second tap finds the template already unpacked and opens the gallery without showing a new
    // dialog.
    Dialog downloadDialog = ShadowDialog.getLatestDialog();
    activity.findViewById(R.id.create_button).performClick();
    assertEquals(GalleryActivity.class.getName(), next(activity));
    assertSame(downloadDialog, ShadowDialog.getLatestDialog());
    assertFalse(downloadDialog.isShowing());
  }

  @Test
  public void cancelStopsTheDownload() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    VideoPlayActivity activity = player(template(3, 540, 960, 3));
    activity.findViewById(R.id.create_button).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Cancel closes the dialog at once.
    dialog.findViewById(R.id.bt_cancel).performClick();
    assertFalse(dialog.isShowing());
    // About a second of alternating looper and real time gives a download that failed to stop the
    // chance to finish late and be caught.
    for (int i = 0; i < 100; i++) {
      idle(10);
      Thread.sleep(10);
    }
    assertNull(next(activity));
    // A cancel leaves nothing behind in either folder.
    assertFalse(new File(AppUtils.getRootDirectory(activity) + "template3.zip").exists());
    assertFalse(new File(AppUtils.getDownloadDirectory(activity) + "template3.zip").exists());
  }

  @Test
  public void aDownloadThatBreaksOffIsNotUnzipped() throws Exception {
    // Reads the real zip from the stub server's files so that only a prefix of it is served.
    byte[] zip = java.nio.file.Files.readAllBytes(new File("stubs/server/files/template5.zip").toPath());
    ServerSocket server = new ServerSocket(0);
    // A minimal HTTP server that accepts any number of connections until it is closed.
    Thread accept = new Thread(() -> {
      while (!server.isClosed()) {
        try {
          Socket socket = server.accept();
          Thread reply = new Thread(() -> { // a thread each, as the app opens a connection it sends nothing on
            try (Socket s = socket) {
              java.io.BufferedReader request = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
              // Reads the request headers up to the blank line that ends them.
              while (!request.readLine().isEmpty()) { }
              // Announces a chunked body with a first chunk of hex 64, which is 100 bytes, then
              // sends exactly those bytes. The terminating zero-length chunk never comes.
              s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\n".getBytes());
              s.getOutputStream().write(zip, 0, 100); // then the connection drops, before the last chunk
            } catch (Exception e) {
            }
          });
          // Daemon threads, so a stuck reply or accept loop cannot keep the test JVM alive.
          reply.setDaemon(true);
          reply.start();
        } catch (Exception e) {
        }
      }
    });
    accept.setDaemon(true);
    accept.start();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // Only the zip URL points at the broken server; the other files still come from the stub API.
    VideoPlayActivity activity = player(new AppSettings("5", "Template 5", "1", base + "files/thumb5.png", base + "files/preview5.mp4",
        "540", "960", "http://localhost:" + server.getLocalPort() + "/template5.zip", "2", "10", "0", "0", "20200115"));
    activity.findViewById(R.id.create_button).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Once the dialog closes, the truncated download must not reach the gallery or be unpacked,
    // and no partial file may remain.
    await(() -> !dialog.isShowing());
    server.close();
    assertNull(next(activity));
    assertFalse(new File(AppUtils.getRootDirectory(activity) + "template5.zip").exists());
    assertFalse(new File(AppUtils.getDownloadDirectory(activity) + "template5.zip").exists());
  }

  /**
   * Stub media provider that lists paths in the _data column. Tests fill paths before registering
   * it under the "media" authority.
   */
  public static class Media extends ContentProvider {
    static final List<String> paths = new ArrayList<>();
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
      for (String path : paths) cursor.addRow(new Object[] {path});
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  static String text(android.view.View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  @Test
  public void galleryGroupsByFolderFillsSlotsAndSavesSnapshots() throws Exception {
    // Three photos in two folders: two under DCIM/Camera and one under Pictures.
    File ext = Environment.getExternalStorageDirectory();
    Media.paths.clear();
    Media.paths.add(jpeg(new File(ext, "DCIM/Camera/c1.jpg"), 0xffff0000, 60, 80).getPath());
    Media.paths.add(jpeg(new File(ext, "Pictures/p1.jpg"), 0xff00ff00, 60, 80).getPath());
    Media.paths.add(jpeg(new File(ext, "DCIM/Camera/c2.jpg"), 0xff0000ff, 60, 80).getPath());
    Robolectric.setupContentProvider(Media.class, "media");
    BaseVideoActivity.currentItem = template(1, 540, 960, 2);
    GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
    await(() -> gallery.folderGrid.getAdapter() != null);
    GridView folders = gallery.folderGrid;
    // Photos are grouped by their parent folder's name, each with its count: Camera with two and
    // Pictures with one.
    assertEquals(2, folders.getAdapter().getCount());
    android.view.View camera = folders.getAdapter().getView(0, null, folders);
    assertEquals("Camera", text(camera, R.id.tv_foldername));
    assertEquals("2", text(camera, R.id.tv_count));
    android.view.View pictures = folders.getAdapter().getView(1, null, folders);
    assertEquals("Pictures", text(pictures, R.id.tv_foldername));
    assertEquals("1", text(pictures, R.id.tv_count));

    // Tapping images 0, 1, then 0 again with two slots.
    camera.performClick();
    GridView images = gallery.imageGrid;
    assertEquals(2, images.getAdapter().getCount());
    images.getAdapter().getView(0, null, images).performClick();
    images.getAdapter().getView(1, null, images).performClick();
    images.getAdapter().getView(0, null, images).performClick();
    // The same photo may fill more than one slot.
    assertEquals(Media.paths.get(0), GalleryActivity.selectedImages.get(0).getImagePath());
    assertEquals(Media.paths.get(0), GalleryActivity.selectedImages.get(1).getImagePath());

    // Cancelling the first thumbnail empties that slot to null without shifting the others, so
    // next is refused.
    row(GalleryActivity.thumbnailList, 0).findViewById(R.id.imagCancel).performClick();
    assertNull(GalleryActivity.selectedImages.get(0));
    gallery.findViewById(R.id.iv_next).performClick();
    assertEquals("Please Select 2 Images", ShadowToast.getTextOfLatestToast());

    // Picking from another folder fills the empty first slot.
    pictures.performClick();
    gallery.imageGrid.getAdapter().getView(0, null, gallery.imageGrid).performClick();
    assertEquals(Media.paths.get(1), GalleryActivity.selectedImages.get(0).getImagePath());
    gallery.findViewById(R.id.iv_next).performClick();
    // Next shows a wait dialog while the chosen photos are written out as snapshots.
    idle(10);
    android.app.DialogFragment wait = (android.app.DialogFragment) gallery.getFragmentManager().findFragmentByTag("");
    assertEquals("Please Wait...", text(wait.getDialog().getWindow().getDecorView(), R.id.text));
    // After the delay, arrange opens and savedPaths lists a decodable snapshot,
    // .saved_picture/img0<i>.jpg, for each slot.
    idle(3000);
    assertEquals(ArrangeActivity.class.getName(), next(gallery));
    for (int i = 0; i < 2; i++) {
      File snapshot = new File(ext, ".saved_picture/img0" + i + ".jpg");
      assertEquals(snapshot.getPath(), GalleryActivity.savedPaths.get(i));
      assertNotNull(BitmapFactory.decodeFile(snapshot.getPath()));
    }
  }

  @Test
  public void galleryWithNoPhotosOpensEmptyAndRefusesNext() throws Exception {
    Media.paths.clear();
    Robolectric.setupContentProvider(Media.class, "media");
    BaseVideoActivity.currentItem = template(1, 540, 960, 2);
    GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
    await(() -> gallery.folderGrid.getAdapter() != null);
    // With no photos there are no folders and no image grid, and next still insists on the slot
    // count.
    assertEquals("Gallery", text(gallery.getWindow().getDecorView(), R.id.tv_title));
    assertEquals(0, gallery.folderGrid.getAdapter().getCount());
    assertNull(gallery.imageGrid.getAdapter());
    gallery.findViewById(R.id.iv_next).performClick();
    assertEquals("Please Select 2 Images", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void gallerySaveStopsWhenASnapshotCannotBeWrittenOrTheScreenCloses() throws Exception {
    File ext = Environment.getExternalStorageDirectory();
    Media.paths.clear();
    Media.paths.add(jpeg(new File(ext, "DCIM/c1.jpg"), 0xffff0000, 60, 80).getPath());
    Robolectric.setupContentProvider(Media.class, "media");
    BaseVideoActivity.currentItem = template(1, 540, 960, 2);
    // A plain file where the snapshot folder should be makes the snapshot writes fail.
    File blocked = new File(ext, ".saved_picture");
    assertTrue(blocked.createNewFile());
    for (int run = 0; run < 2; run++) {
      ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
      GalleryActivity gallery = controller.get();
      await(() -> gallery.imageGrid.getAdapter() != null);
      // The single photo is tapped twice to fill both slots.
      gallery.imageGrid.getAdapter().getView(0, null, gallery.imageGrid).performClick();
      gallery.imageGrid.getAdapter().getView(0, null, gallery.imageGrid).performClick();
      gallery.findViewById(R.id.iv_next).performClick();
      idle(10);
      // In the first run the failure is reported by toast, and the blocking file is then removed
      // for the second run.
      if (run == 0) {
        assertEquals("Could not save the images", ShadowToast.getTextOfLatestToast());
        assertTrue(blocked.delete());
      } else {
        // In the second run the screen is torn down while the save is still pending.
        controller.pause().stop().destroy();
      }
      // In both runs, even after the delay has passed, arrange is never started.
      idle(3000);
      assertNull(next(gallery));
    }
  }

  @Test
  public void arrangeReordersCropsOneTileAndGoesOn() throws Exception {
    File ext = Environment.getExternalStorageDirectory();
    // Arrange reads its inputs from the gallery's static lists: three snapshots and their source
    // photos.
    GalleryActivity.savedPaths = new ArrayList<>();
    GalleryActivity.selectedImages = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      GalleryActivity.savedPaths.add(jpeg(new File(ext, ".saved_picture/img0" + i + ".jpg"), 0xff808080, 30, 40).getPath());
      GalleryActivity.selectedImages.add(new app.model.SelectedImage(0, i, jpeg(new File(ext, "src" + i + ".jpg"), 0xff000000, 30, 40).getPath()));
    }
    ArrangeActivity arrange = Robolectric.buildActivity(ArrangeActivity.class).setup().get();
    RecyclerView grid = arrange.findViewById(R.id.rvVideoAlbum);
    // Tile numbers are shown starting from 1.
    assertEquals(GalleryActivity.savedPaths, ArrangeActivity.imagePaths);
    assertEquals("1", text(row(grid, 0), R.id.tv_number));

    ((arrange.ArrangeAdapter) grid.getAdapter()).onItemMove(0, 2);
    // Moving 0 to 2 swaps those two positions, and the source URLs move in step with the snapshot
    // paths.
    assertEquals(ext + "/.saved_picture/img02.jpg", ArrangeActivity.imagePaths.get(0));
    assertEquals(ext + "/src2.jpg", arrange.imageUrls.get(0));
    assertEquals(ext + "/src0.jpg", arrange.imageUrls.get(2));

    // Tapping tile 1 opens the crop screen with that tile's source photo and the snapshot path to
    // write.
    row(grid, 1).findViewById(R.id.iv_image).performClick();
    org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(arrange).getNextStartedActivityForResult();
    assertEquals(magic.statusvideomaker.photolyrical.duji.Crop.CropActivity.class.getName(), crop.intent.getComponent().getClassName());
    assertEquals(ext + "/src1.jpg", crop.intent.getStringExtra("mUrl"));
    assertEquals(ext + "/.saved_picture/img01.jpg", crop.intent.getStringExtra("imagePath"));
    List<String> before = new ArrayList<>(ArrangeActivity.imagePaths);
    // Result code 0 (RESULT_CANCELED) leaves the paths untouched.
    shadowOf(arrange).receiveResult(crop.intent, 0, new Intent());
    assertEquals(before, ArrangeActivity.imagePaths);
    // Result code -1 (RESULT_OK) with a cropUrl replaces only the tapped tile's path.
    shadowOf(arrange).receiveResult(crop.intent, -1, new Intent().putExtra("cropUrl", ext + "/cropped.jpg"));
    before.set(1, ext + "/cropped.jpg");
    assertEquals(before, ArrangeActivity.imagePaths);

    arrange.findViewById(R.id.imgOk).performClick();
    assertEquals(VideoEditActivity.class.getName(), next(arrange));
  }

  @Test
  public void cropSavesTheTemplateSizedCropOrTheBlurredFrameAndBackCancels() throws Exception {
    File ext = Environment.getExternalStorageDirectory();
    BaseVideoActivity.currentItem = template(1, 540, 960, 2);
    Intent intent = new Intent().putExtra("mUrl", jpeg(new File(ext, "photo.jpg"), 0xffff0000, 400, 300).getPath())
        .putExtra("imagePath", ext + "/out.jpg");
    // Both modes run in turn, and each must write an image at the template size.
    for (int mode : new int[] {R.id.btnCrop, R.id.btnFull}) {
      new File(ext, "out.jpg").delete();
      org.robolectric.android.controller.ActivityController<magic.statusvideomaker.photolyrical.duji.Crop.CropActivity> controller =
          Robolectric.buildActivity(magic.statusvideomaker.photolyrical.duji.Crop.CropActivity.class, intent).setup();
      controller.get().findViewById(mode).performClick();
      // Gives the crop view time to apply the mode before done is tapped.
      idle(500);
      controller.get().findViewById(R.id.imgDone).performClick();
      // Done returns -1 (RESULT_OK) with the output path, and the saved file is 540x960, the
      // template size, from a 400x300 source.
      assertEquals(-1, shadowOf(controller.get()).getResultCode());
      assertEquals(ext + "/out.jpg", shadowOf(controller.get()).getResultIntent().getStringExtra("cropUrl"));
      Bitmap saved = BitmapFactory.decodeFile(ext + "/out.jpg");
      assertEquals(540, saved.getWidth());
      assertEquals(960, saved.getHeight());
    }
    magic.statusvideomaker.photolyrical.duji.Crop.CropActivity back =
        Robolectric.buildActivity(magic.statusvideomaker.photolyrical.duji.Crop.CropActivity.class, intent).setup().get();
    // Back returns 0 (RESULT_CANCELED) with a result intent that has no cropUrl.
    back.onBackPressed();
    assertEquals(0, shadowOf(back).getResultCode());
    assertNull(shadowOf(back).getResultIntent().getStringExtra("cropUrl"));

    // With an ad ready, the crop is saved and returned once, when the ad closes
    AdListener[] listener = new AdListener[1];
    // A fake interstitial that always reports loaded and captures its listener, so the test can
    // close the ad itself.
    SplashActivity.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication()) {
      @Override public boolean isLoaded() { return true; }
      @Override public void setAdListener(AdListener adListener) { listener[0] = adListener; }
    };
    AdConfig.shouldShowAd = true;
    magic.statusvideomaker.photolyrical.duji.Crop.CropActivity ad =
        Robolectric.buildActivity(magic.statusvideomaker.photolyrical.duji.Crop.CropActivity.class, intent).setup().get();
    ad.findViewById(R.id.imgDone).performClick();
    // The screen waits for the ad to close before it finishes with the crop path.
    assertFalse(ad.isFinishing());
    listener[0].onAdClosed();
    assertTrue(ad.isFinishing());
    assertEquals(ext + "/out.jpg", shadowOf(ad).getResultIntent().getStringExtra("cropUrl"));
  }

  @Test
  public void videoEditEncodesTheImagesInOrderAtTemplateSize() throws Exception {
    File ext = Environment.getExternalStorageDirectory();
    // Two 480x270 images, red then blue, for a 960x540 template.
    BaseVideoActivity.currentItem = template(4, 960, 540, 2);
    ArrangeActivity.imagePaths = new ArrayList<>(List.of(jpeg(new File(ext, "red.jpg"), 0xffff0000, 480, 270).getPath(),
        jpeg(new File(ext, "blue.jpg"), 0xff0000ff, 480, 270).getPath()));
    VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class).setup().get();
    // Encoding runs in the background and starts the save screen when it is done.
    await(() -> shadowOf(edit).peekNextStartedActivity() != null);
    Intent save = shadowOf(edit).getNextStartedActivity();
    assertEquals(SaveVideoActivity.class.getName(), save.getComponent().getClassName());
    File video = new File(save.getStringExtra(magic.statusvideomaker.photolyrical.duji.Utils.Constants.savedFilePathKey));
    // jcodec reads the encoded file back frame by frame.
    org.jcodec.api.FrameGrab grab = org.jcodec.api.FrameGrab.createFrameGrab(org.jcodec.common.io.NIOUtils.readableChannel(video));
    for (int frame = 0; frame < 2; frame++) {
      org.jcodec.common.model.Picture picture = grab.getNativeFrame();
      assertEquals(960, picture.getCroppedWidth());
      assertEquals(540, picture.getCroppedHeight());
      // Sums the Cb and Cr planes: red leans to Cr and blue to Cb, so the frames must come out in
      // the order the images were given.
      long cb = 0, cr = 0;
      for (byte b : picture.getPlaneData(1)) cb += b;
      for (byte b : picture.getPlaneData(2)) cr += b;
      assertTrue(frame == 0 ? cr > cb : cb > cr);
    }
    // There are exactly two frames, one per image.
    assertNull(grab.getNativeFrame());
  }

  File workingVideo() throws Exception {
    // A 4096-byte file in the cache dir, so the copy's size can be checked.
    File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "made.mp4");
    java.nio.file.Files.write(video.toPath(), new byte[4096]);
    return video;
  }

  /**
   * creation true marks a video opened from the created-videos list rather than one just made.
   */
  SaveVideoActivity save(File video, boolean creation) {
    return Robolectric.buildActivity(SaveVideoActivity.class, new Intent()
        .putExtra(magic.statusvideomaker.photolyrical.duji.Utils.Constants.savedFilePathKey, video.getPath())
        .putExtra("creation", creation)).setup().get();
  }

  @Test
  public void saveCopiesToSavedFolderPlaysItSharesAndAsksForRatingUntilRated() throws Exception {
    File video = workingVideo();
    // A newly made video is moved out of the cache into the saved folder at full size.
    SaveVideoActivity save = save(video, false);
    assertFalse(video.exists());
    File saved = new File(save.savedFilePath);
    assertEquals(new File(AppUtils.getSavedDirectory(save)), saved.getParentFile().getAbsoluteFile());
    assertEquals(4096, saved.length());
    // Only the newest player plays the saved file, and every earlier player has been released.
    assertEquals(DataSource.toDataSource(saved.getPath()), players.get(players.size() - 1).getDataSource());
    for (ShadowMediaPlayer old : players.subList(0, players.size() - 1)) assertEquals(ShadowMediaPlayer.State.END, old.getState());

    // The rating dialog opens on save, and "later" dismisses it.
    Dialog rate = ShadowDialog.getLatestDialog();
    assertTrue(rate.isShowing());
    rate.findViewById(R.id.bt_later).performClick();
    assertFalse(rate.isShowing());
    // The app-specific share buttons start nothing in this environment.
    save.findViewById(R.id.iv_whatsapp).performClick();
    save.findViewById(R.id.iv_facebook).performClick();
    save.findViewById(R.id.iv_instagram).performClick();
    assertNull(shadowOf(save).getNextStartedActivity());
    // The "more" button shares through a chooser whose inner intent carries the saved file's URI.
    save.findViewById(R.id.iv_more).performClick();
    Intent chooser = shadowOf(save).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals(saved.getName(), shared.getLastPathSegment());
    // Back from a new video returns to the home screen and finishes.
    save.onBackPressed();
    assertEquals(CategoryActivity.class.getName(), next(save));
    assertTrue(save.isFinishing());

    // Rate opens the store page, and after that a later save shows no rating dialog.
    SaveVideoActivity again = save(workingVideo(), false);
    rate = ShadowDialog.getLatestDialog();
    assertTrue(rate.isShowing());
    rate.findViewById(R.id.bt_rate).performClick();
    assertTrue(shadowOf(again).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
    ShadowDialog.reset();
    save(workingVideo(), false);
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void saveFromMyCreationsNeitherCopiesNorAsksAndBackOnlyFinishes() throws Exception {
    // Opened from created videos, the file stays where it is and no copy is made. No rating dialog
    // shows, and back only finishes without starting home.
    File video = new File(AppUtils.getSavedDirectory(Robolectric.buildActivity(android.app.Activity.class).get()), "mine.mp4");
    java.nio.file.Files.write(video.toPath(), new byte[4096]);
    SaveVideoActivity save = save(video, true);
    assertTrue(video.exists());
    assertEquals(1, video.getParentFile().list().length);
    assertNull(ShadowDialog.getLatestDialog());
    save.onBackPressed();
    assertTrue(save.isFinishing());
    assertNull(next(save));
  }

  /**
   * Sends a raw down and up at the row's centre, held for holdMs, so the list's own gesture
   * handling sees real taps and long presses.
   */
  static void touch(RecyclerView list, int position, long holdMs) {
    idle(500); // apart from the last touch, so no two taps make a double tap
    android.view.View child = row(list, position);
    float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
    long down = android.os.SystemClock.uptimeMillis();
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    // A 1000 ms hold counts as a long press; 0 is a plain tap.
    idle(holdMs);
    list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
  }

  @Test
  public void myCreationsListsVideosOpensOneAndDeletesTheSelected() throws Exception {
    MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    assertEquals(android.view.View.VISIBLE, empty.noVideoView.getVisibility());
    File dir = new File(AppUtils.getSavedDirectory(empty));
    // Two normal videos, a 10-byte mp4 and a text file; only the two normal mp4 files get listed.
    for (String name : new String[] {"a.mp4", "b.mp4", "tiny.mp4", "note.txt"}) {
      java.nio.file.Files.write(new File(dir, name).toPath(), new byte[name.equals("tiny.mp4") ? 10 : 4096]);
    }
    // -1 is RESULT_OK. This result refreshes the list the way returning from another screen would.
    empty.onActivityResult(MyCreationActivity.requestCode, -1, null);
    assertEquals(android.view.View.GONE, empty.noVideoView.getVisibility());
    assertEquals(android.view.View.VISIBLE, empty.videoList.getVisibility());
    MyCreationActivity mine = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    mine.onActivityResult(MyCreationActivity.requestCode, -1, null);
    assertEquals(android.view.View.GONE, mine.noVideoView.getVisibility());
    assertEquals(2, mine.videoList.getAdapter().getItemCount());
    String first = mine.videoPaths.get(0);

    // A plain tap opens the save screen for that video with creation set.
    touch(mine.videoList, 0, 0);
    Intent open = shadowOf(mine).getNextStartedActivity();
    assertEquals(SaveVideoActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(first, open.getStringExtra(magic.statusvideomaker.photolyrical.duji.Utils.Constants.savedFilePathKey));
    assertTrue(open.getBooleanExtra("creation", false));

    // A long press starts selection mode with that video selected.
    touch(mine.videoList, 0, 1000);
    assertNotNull(mine.actionMode);
    assertEquals(List.of(first), mine.selectedPaths);
    // In selection mode, taps toggle a video in and out of the selection instead of opening it.
    touch(mine.videoList, 1, 0);
    assertEquals(2, mine.selectedPaths.size());
    touch(mine.videoList, 1, 0);
    assertEquals(List.of(first), mine.selectedPaths);
    assertNull(shadowOf(mine).getNextStartedActivity());

    // Delete asks for confirmation, then removes only the selected file, updates the list, shows a
    // toast and ends selection mode.
    mine.menu.performIdentifierAction(R.id.action_delete, 0);
    ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
    assertFalse(new File(first).exists());
    assertTrue(new File(dir, "b.mp4").exists() || new File(dir, "a.mp4").exists());
    assertEquals(1, mine.videoList.getAdapter().getItemCount());
    assertEquals("1 Video Deleted Successfully", ShadowToast.getTextOfLatestToast());
    assertNull(mine.actionMode);
  }
}
