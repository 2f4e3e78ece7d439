/*
 * Wraps a SharedPreferences instance. create uses the default preferences of the given context,
 * while the constructor accepts any instance, for example a separate file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    public static PreferenceStore create(Context context) {
        return new PreferenceStore(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
