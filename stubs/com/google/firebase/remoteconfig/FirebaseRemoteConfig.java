// Stand-in for Firebase Remote Config (not the real SDK): defaults come from an XML resource; the
// "server" is a local JSON file {"key":"value",...} named by the system property firebase.remote.config.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Imitates Firebase Remote Config without a network: fetches read a local JSON file named by the
 * system property firebase.remote.config, and a missing file fetches nothing. Lookups take the
 * active value first, then the XML default, then an empty static string.
 */
public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final String TAG = "FirebaseRemoteConfig";
    private static final String SERVER_PROPERTY = "firebase.remote.config";
    private static final long POLL_INTERVAL_MS = 60_000L;
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> lastFetched = new HashMap<>();
    private Map<String, String> pending; // fetched but not yet activated
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    /** One instance per default FirebaseApp; throws IllegalStateException if none was initialised. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /**
     * The settings are only logged, so no fetch is throttled or timed out, whereas the real client
     * applies the minimum fetch interval and the fetch timeout.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.i(TAG, "setConfigSettingsAsync minimumFetchIntervalInSeconds="
                + settings.minimumFetchIntervalInSeconds
                + " fetchTimeoutInSeconds=" + settings.fetchTimeoutInSeconds);
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with the entries of <defaultsMap><entry><key/><value/></entry>...</defaultsMap>. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed = new HashMap<>();
        try {
            XmlResourceParser p = app.getApplicationContext().getResources().getXml(resourceId);
            String key = null;
            String value = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    if ("entry".equals(p.getName())) {
                        key = null;
                        value = null;
                    } else if ("key".equals(p.getName())) {
                        key = p.nextText();
                    } else if ("value".equals(p.getName())) {
                        value = p.nextText();
                    }
                } else if (e == XmlPullParser.END_TAG && "entry".equals(p.getName()) && key != null) {
                    parsed.put(key, value == null ? "" : value);
                }
            }
            p.close();
        } catch (Exception e) {
            Log.e(TAG, "setDefaultsAsync failed: " + e);
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        Log.i(TAG, "setDefaultsAsync " + parsed.size() + " keys");
        return Tasks.forResult(null);
    }

    /** Reads the server file and activates it; true if any active value changed. */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched;
        try {
            fetched = readServer();
        } catch (FirebaseRemoteConfigException e) {
            Log.w(TAG, "fetch failed: " + e.getMessage());
            return Tasks.forException(e);
        }
        if (fetched == null) {
            Log.i(TAG, "fetch 0 keys (no server file)");
        } else {
            Log.i(TAG, "fetch " + fetched.size() + " keys");
            synchronized (this) {
                lastFetched = fetched;
                pending = fetched;
            }
        }
        return activate();
    }

    /** Makes the last fetched values active; true if any active value changed. */
    public Task<Boolean> activate() {
        boolean changed = false;
        int count;
        synchronized (this) {
            if (pending != null) {
                changed = !pending.equals(active);
                active = pending;
                pending = null;
            }
            count = active.size();
        }
        Log.i(TAG, "activate " + count + " keys, changed=" + changed);
        return Tasks.forResult(changed);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Set<String> keys = new TreeSet<>(defaults.keySet());
        keys.addAll(active.keySet());
        Map<String, FirebaseRemoteConfigValue> all = new TreeMap<>();
        for (String k : keys) {
            all.put(k, getValue(k));
        }
        return all;
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    private synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) {
            return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    /** While registered, the server file is re-read every 60 s on the main looper. */
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(final ConfigUpdateListener listener) {
        listeners.add(listener);
        if (listeners.size() == 1) {
            handler.removeCallbacks(poll);
            // Real-time updates are polled from the file every 60 s on the main looper, starting
            // with the first listener, instead of the real service's push connection.
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
        return () -> {
            if (listeners.remove(listener) && listeners.isEmpty()) {
                handler.removeCallbacks(poll);
            }
        };
    }

    private void poll() {
        if (listeners.isEmpty()) {
            return;
        }
        try {
            Map<String, String> fetched = readServer();
            Set<String> changed = new TreeSet<>();
            if (fetched != null) {
                synchronized (this) {
                    Set<String> keys = new TreeSet<>(fetched.keySet());
                    keys.addAll(lastFetched.keySet());
                    for (String k : keys) {
                        if (!Objects.equals(fetched.get(k), lastFetched.get(k))) {
                            changed.add(k);
                        }
                    }
                    if (!changed.isEmpty()) {
                        lastFetched = fetched;
                        pending = fetched;
                    }
                }
            }
            if (!changed.isEmpty()) {
                Log.i(TAG, "fetch " + fetched.size() + " keys (real-time), updated " + changed);
                ConfigUpdate update = new ConfigUpdate(changed);
                for (ConfigUpdateListener l : listeners) {
                    l.onUpdate(update);
                }
            }
        } catch (FirebaseRemoteConfigException e) {
            Log.w(TAG, "real-time fetch failed: " + e.getMessage());
            for (ConfigUpdateListener l : listeners) {
                l.onError(e);
            }
        }
        handler.removeCallbacks(poll);
        if (!listeners.isEmpty()) {
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
    }

    /** null when the property is unset or the file is missing; throws if unreadable or malformed. */
    private static Map<String, String> readServer() throws FirebaseRemoteConfigException {
        // The file is read fresh on every call, so editing it between fetches changes what the
        // next fetch or poll returns.
        String path = System.getProperty(SERVER_PROPERTY);
        if (path == null || path.isEmpty() || !new File(path).exists()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text);
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = json.get(k);
                values.put(k, v == JSONObject.NULL ? "" : String.valueOf(v));
            }
            return values;
        } catch (Exception e) {
            FirebaseRemoteConfigException ex =
                    new FirebaseRemoteConfigException("cannot read " + path + ": " + e);
            ex.initCause(e);
            throw ex;
        }
    }
}
