package magic.statusvideomaker.photolyrical.duji.Custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Returns true only if the mobile (type 0) or Wi-Fi (type 1) network is connected and the active
 * network is connected too. A type the device lacks (a null NetworkInfo) counts as not connected;
 * any exception yields false.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context con) {
        NetworkInfo networkInfo = ((ConnectivityManager) con.getSystemService("connectivity")).getActiveNetworkInfo();
        boolean z = false;
        try {
            NetworkInfo mobile = ((ConnectivityManager) con.getSystemService("connectivity")).getNetworkInfo(0);
            NetworkInfo wifi = ((ConnectivityManager) con.getSystemService("connectivity")).getNetworkInfo(1);
            if (((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) && networkInfo != null && networkInfo.isConnected()) {
                z = true;
            }
        } catch (Exception ex) {
        }
        return z;
    }
}
