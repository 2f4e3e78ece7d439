package magic.statusvideomaker.photolyrical.duji.Custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Returns true only if the mobile or Wi-Fi network is connected and the active
 * network is connected too. A type the device lacks (a null NetworkInfo) counts as not connected;
 * any exception yields false.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context con) {
        NetworkInfo networkInfo = ((ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean available = false;
        try {
            NetworkInfo mobile = ((ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = ((ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) && networkInfo != null && networkInfo.isConnected()) {
                available = true;
            }
        } catch (Exception ex) {
        }
        return available;
    }
}
