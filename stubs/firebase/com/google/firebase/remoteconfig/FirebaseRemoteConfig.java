// Stand-in for Firebase Remote Config, which no registry serves (see README.md). It fetches the
// key/values as one flat JSON object from the URL in the system property "firebase.remoteconfig.url".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<?, ?> fetched;
    private long fetchedAt;
    private final Map<Object, Object> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Fetches on a background thread unless the last fetch is younger than the minimum interval,
     * then activates the fetched values; the result tells whether the active values changed.
     */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                synchronized (this) {
                    long now = System.currentTimeMillis();
                    if (fetched == null || now - fetchedAt >= settings.minimumFetchIntervalInSeconds * 1000) {
                        // Reads the values from the URL in a system property, not from the
                        // Firebase backend; an unset property or a failed read makes the task
                        // fail.
                        URL url = new URL(System.getProperty("firebase.remoteconfig.url"));
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            fetched = new Gson().fromJson(reader, Map.class);
                        }
                        fetchedAt = now;
                    }
                    boolean changed = !active.equals(fetched);
                    active.clear();
                    active.putAll(fetched);
                    result.setResult(changed);
                }
            } catch (Exception e) {
                result.setException(e);
            }
        }).start();
        return result.getTask();
    }

    public synchronized String getString(String key) {
        Object value = active.get(key);
        // Gson reads a JSON number as a Double, so 5 comes back as "5.0".
        return value == null ? "" : value.toString();
    }
}
