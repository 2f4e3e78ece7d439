package magic.statusvideomaker.photolyrical.duji.Custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Returns true only if the mobile (type 0) or Wi-Fi (type 1) network is connected and the active
 * network is connected too. Any exception, such as a null NetworkInfo, yields false.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context con) {
        NetworkInfo networkInfo = ((ConnectivityManager) con.getSystemService("connectivity")).getActiveNetworkInfo();
        boolean z = false;
        try {
            if ((((ConnectivityManager) con.getSystemService("connectivity")).getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || ((ConnectivityManager) con.getSystemService("connectivity")).getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) && networkInfo != null && networkInfo.isConnected()) {
                z = true;
            }
        } catch (Exception ex) {
        }
        return z;
    }
}
