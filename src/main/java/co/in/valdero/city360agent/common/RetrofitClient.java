/*
 * Builds the Retrofit instance on the first getClient() call and returns that same instance
 * afterwards; the method is synchronized so two threads cannot both build it.
 */
package co.in.valdero.city360agent.common;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app. The API's base URL is the system property "city360.api.url";
 * callbacks run on the main thread, as Retrofit delivers them on Android.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            // The URL is read only here, once, so the property must be set before the first call.
            // Retrofit rejects a base URL that does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("city360.api.url", "http://localhost:8080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }
}
