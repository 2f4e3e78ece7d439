package api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the template web API.
 */
public class ServiceFactory {

    /**
     * Root of the web API, ending with '/'. The system property "api.base.url" sets it; by default
     * it is the API stand-in (stubs/server) on this machine.
     */
    public static String baseUrl = System.getProperty("api.base.url", "http://localhost:8080/");

    /**
     * Cached client. getClient rebuilds it when baseUrl no longer matches.
     */
    private static Retrofit retrofit;

    /**
     * Callbacks run on the main thread, since the screens update their views from them.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting to the main looper's Handler queues each callback after the work already
            // running on the main thread.
            handler.post(command);
        }
    };

    /**
     * One client per base URL; a changed baseUrl gets a new one.
     */
    public static synchronized Retrofit getClient() {
        // Compared with the built client's URL, so baseUrl may change between calls. synchronized
        // keeps two threads from building clients at once.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return retrofit;
    }
}
