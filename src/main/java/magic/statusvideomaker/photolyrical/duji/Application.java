/*
 * Runs app-wide setup once per process: it starts OneSignal, stores the application context in a
 * static field, initializes DataManager, and opens a private preferences file with one shared
 * editor. The static helpers read and write a location string and a first-launch flag there.
 * isFirstLaunch reports true until setFirstLaunch(false) is stored.
 */
package magic.statusvideomaker.photolyrical.duji;

import android.content.Context;
import android.content.SharedPreferences;

import com.onesignal.OneSignal;

import network.DataManager;

public class Application extends android.app.Application {
    static SharedPreferences.Editor editor;
     public static SharedPreferences preferences;

    public static Context getContext() {
        return context;
    }

    private static Context context;



    public static void setLocation(String str) {
        // commit writes synchronously, so the value is stored when the method returns; these
        // helpers work only after onCreate has set editor and preferences.
        editor.putString("location", str);
        editor.commit();
    }
    public static void setFirstLaunch(boolean value) {
        editor.putBoolean("first", value);
        editor.commit();
    }

    public static boolean isFirstLaunch() {
        return preferences.getBoolean("first", true);
    }
    public static String getLocation() {
        return preferences.getString("location", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        Application.context = getApplicationContext();
        DataManager.init(this);
        // The static setters and getters all go through this one preferences file.
        preferences = getSharedPreferences("Jojo", MODE_PRIVATE);
        editor = preferences.edit();
        editor.commit();

    }
}
