/*
 * String keys and share text used across screens; savedFilePathKey names the intent extra that
 * carries a video path between activities.
 */
package magic.statusvideomaker.photolyrical.duji.Utils;

public class Constants {


    public static String savedFilePathKey = "saved_file_path";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=magic.statusvideomaker.photolyrical.duji";
    public static String shareText = "Download Jojo.ly for create this type awesome videos";
    public static String fullScreenDisplayTimeKey = "full_screen_dislay_time";
    public static String latestReleaseCheckTimeKey = "latest_release_check_time";


}
