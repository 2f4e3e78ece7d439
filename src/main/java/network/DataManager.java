/*
 * Watches connectivity for the whole process. init builds the single instance from the application
 * context and registers a receiver for connectivity broadcasts. After that, each change in
 * connected state, not each broadcast, is pushed to every registered LoadStateListener.
 * getInstance returns null until init has run, and listeners sit in a weak-keyed set, so one drops
 * out once nothing else references it.
 */
package network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Watches connectivity and tells its listeners when the network comes or goes. Listeners are held
 * weakly, so a closed screen that registered itself is not kept alive.
 */
public class DataManager {

    private static DataManager instance;

    /**
     * A set view over a WeakHashMap: membership uses equals and hashCode, and an entry disappears
     * once its listener is otherwise unreachable.
     */
    private final Set<LoadStateListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    private boolean connected;

    private DataManager(Context context) {
        // The state is seeded before registering, so a first broadcast only notifies listeners if
        // the state really differs.
        connected = isConnected(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean now = isConnected(context);
                // A broadcast that repeats the current state is ignored, so listeners see only
                // real flips.
                if (now != connected) {
                    connected = now;
                    // Iterating over a copy lets a listener add or remove itself inside its
                    // callback without disturbing the loop.
                    for (LoadStateListener listener : new ArrayList<>(listeners)) {
                        listener.onLoadStateChanged(now);
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void init(Application application) {
        // The application context keeps the receiver from being tied to any single activity.
        instance = new DataManager(application.getApplicationContext());
    }

    public static DataManager getInstance() {
        return instance;
    }

    public void addListener(LoadStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LoadStateListener listener) {
        listeners.remove(listener);
    }

    static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
