/*
 * Checks the app's zip, text-file, video and path helpers under Robolectric, so the Android calls
 * they make work on the JVM: Environment, MediaMetadataRetriever and an Activity's files
 * directory. Each test first builds its input, either in the temporary folder or in the shadow
 * metadata table. It then calls one group of helpers and asserts on the returned values and on the
 * files they leave behind. The zip test also checks that entries whose names climb above the
 * target are never written there.
 */
package magic.statusvideomaker.photolyrical.duji.Utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
  /**
   * JUnit creates a fresh directory before each test and deletes it afterwards, so files made by
   * one test are never seen by another.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void unzipWritesFilesAndFoldersAndSkipsEntriesOutsideTarget() throws Exception {
    File zip = tmp.newFile("t.zip");
    // The archive holds a directory entry, two files meant for the target and two entries whose
    // names start with "../". If those two were honoured, they would land in the temporary root
    // beside out.
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      out.putNextEntry(new ZipEntry("dir/"));
      out.putNextEntry(new ZipEntry("dir/a.txt"));
      out.write("A".getBytes());
      out.putNextEntry(new ZipEntry("../evil.txt"));
      out.write("E".getBytes());
      out.putNextEntry(new ZipEntry("../outer/evil.txt"));
      out.write("E".getBytes());
      out.putNextEntry(new ZipEntry("sub/b.txt"));
      out.write("B".getBytes());
    }
    File dest = new File(tmp.getRoot(), "out");
    ZipUtils.unzip(zip.getPath(), dest.getPath() + File.separator);
    assertEquals("A", FileUtils.readTextFile(new File(dest, "dir/a.txt").getPath()));
    // "../evil.txt" resolved against out/ would be the temporary root's evil.txt, so its absence
    // shows that entry was not extracted.
    assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    assertFalse(new File(tmp.getRoot(), "outer/evil.txt").exists());
    assertEquals("B", FileUtils.readTextFile(new File(dest, "sub/b.txt").getPath()));
  }

  @Test
  public void videoDurationIsTheDurationEntry() throws Exception {
    ShadowMediaMetadataRetriever.addMetadata("/v.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
    // The width entry is added so the assertion shows the helper reads the duration key (1500) and
    // not some other stored value.
    ShadowMediaMetadataRetriever.addMetadata("/v.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
    assertEquals(1500, AppUtils.getVideoDuration("/v.mp4"));
  }

  @Test
  public void readTextFileDropsLineBreaksAndGivesEmptyForMissing() throws Exception {
    File f = tmp.newFile("f.txt");
    // The text mixes "\n" and "\r\n". The expected "onetwothree" shows both kinds of break are
    // removed and nothing is put between the lines.
    Files.write(f.toPath(), "one\ntwo\r\nthree".getBytes(StandardCharsets.UTF_8));
    assertEquals("onetwothree", FileUtils.readTextFile(f.getPath()));
    // A missing file yields an empty string rather than an exception.
    assertEquals("", FileUtils.readTextFile(new File(tmp.getRoot(), "none").getPath()));
  }

  @Test
  public void fileNameVideoTypeAndPathHelpers() {
    assertEquals("b.mp4", AppUtils.getFileName("/a/b.mp4"));
    // A name with no slash comes back whole.
    assertEquals("b.mp4", AppUtils.getFileName("b.mp4"));
    assertTrue(AppUtils.isVideoFile("/a/b.mp4"));
    assertFalse(AppUtils.isVideoFile("/a/b.jpg"));
    // A name with no extension is not treated as a video.
    assertFalse(AppUtils.isVideoFile("/a/b"));

    Activity activity = Robolectric.buildActivity(Activity.class).get();
    String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
    String saved = AppUtils.getSavedDirectory(activity);
    assertEquals(ext + "/StatusVideoMaker/", saved);
    // The saved directory must exist after the call, so getSavedDirectory creates it. The download
    // directory below is only compared as a string.
    assertTrue(new File(saved).isDirectory());
    assertEquals(ext + "/.StatusVideoMakerDownload/", AppUtils.getDownloadDirectory(activity));
    String root = AppUtils.getRootDirectory(activity);
    assertTrue(root.startsWith(activity.getFilesDir().getAbsolutePath()));
    assertTrue(new File(root).isDirectory());
    String video = AppUtils.createVideoFilePath(activity);
    // Only the folder and the .mp4 suffix are checked, not the generated file name.
    assertTrue(video.startsWith(saved) && video.endsWith(".mp4"));
  }
}
