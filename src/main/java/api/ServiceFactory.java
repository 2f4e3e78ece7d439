package api;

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

    private static Retrofit retrofit;

    /**
     * One client per base URL; a changed baseUrl gets a new one.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
