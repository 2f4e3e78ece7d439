/*
 * Helpers for screen unit conversion, app folder paths, file names, copying, media-scan
 * broadcasts, network state and video duration. The three directory methods share one pattern:
 * they build a path from a base folder and a string resource, create that single folder if it is
 * absent, and return its absolute path ending in a separator. That trailing separator is what lets
 * callers such as createVideoFilePath append a file name directly.
 */
package magic.statusvideomaker.photolyrical.duji.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import magic.statusvideomaker.photolyrical.duji.R;

public class AppUtils {

    /**
     * Converts density-independent pixels to pixels using the display density, then truncates. For
     * example, 16dp at density 2.0 gives 32, and 10.5dp at density 1.5 gives 15.75, returned as
     * 15.
     */
    public static int dpToPx(Activity activity,float dp){
        Resources r = activity.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static String getSavedDirectory(Activity activity){

        // This folder sits under the shared external storage root, not in app-private storage.
        String savedDirName = Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.saved_directory);
        File rootDir = new File(savedDirName);
        if (!rootDir.exists()) {
            // mkdir creates only the last path segment, so the parent folder must already exist.
            rootDir.mkdir();
        }

        return rootDir.getAbsolutePath() + File.separator;


    }

    public static boolean isVideoFile(String videoPath) {
        // The MIME type is guessed from the file name extension alone. So "clip.mp4" counts as
        // video, while an unknown or missing extension yields null and therefore false.
        String mimeType = URLConnection.guessContentTypeFromName(videoPath);
        return mimeType != null && mimeType.startsWith("video");
    }

    public static String getFileName(String filePath){

       // With no slash, lastIndexOf returns -1 and the whole string comes back; a path ending in a
       // slash yields an empty name.
       return filePath.substring(filePath.lastIndexOf('/') + 1);

    }

    public static void scanMediaFile(Activity activity,File photo) {
        // Asks the system media scanner to index this one file so that gallery apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    public static void copyFile(String inputPath, String outputPath) throws IOException {



            try (FileInputStream inputStream = new FileInputStream(inputPath);
                 FileOutputStream outputStream = new FileOutputStream(outputPath)) {
                FileChannel inChannel = inputStream.getChannel();
                FileChannel outChannel = outputStream.getChannel();
                // Copies the whole input in one channel transfer. The output file is created or
                // overwritten, and try-with-resources closes both streams even when the copy
                // fails.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }


    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which counts as unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    // Reads the video duration entry (milliseconds) from the file's metadata
    public static int getVideoDuration(String videoPath) throws IOException {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(time);
        } finally {
            // Releasing in finally frees the retriever even when setDataSource or the integer
            // parse throws.
            retriever.release();
        }
    }

    public static String createVideoFilePath(Activity activity) {
        // Lowercase hh gives a 12-hour clock, so the trailing AM/PM marker keeps morning and
        // evening names apart. Two calls within the same second produce the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String dirPath = AppUtils.getSavedDirectory(activity);

        return dirPath + timeStamp + ".mp4";
    }


    public static  String getDownloadDirectory(Activity activity)

    {
        String rootDirPath = Environment.getExternalStorageDirectory().toString() + File.separator + activity.getResources().getString(R.string.download_directory);
        File rootDir = new File(rootDirPath);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        return rootDir.getAbsolutePath() + File.separator;
    }

    public static  String getRootDirectory(Activity activity)

    {
        // Unlike the saved and download folders, this one lives in the app's private internal
        // files directory.
        String rootDirPath = activity.getFilesDir().getAbsolutePath() + File.separator + activity.getResources().getString(R.string.root_directory);
        File rootDir = new File(rootDirPath);
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        return rootDir.getAbsolutePath() + File.separator;
    }

}
