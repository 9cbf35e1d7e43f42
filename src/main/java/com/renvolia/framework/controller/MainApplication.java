package com.renvolia.framework.controller;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.renvolia.framework.R;
import com.renvolia.framework.analytics.Analytics;
import com.renvolia.framework.model.Config;
import com.renvolia.framework.model.Feed;
import com.renvolia.framework.model.Settings;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.model.StationList;
import com.renvolia.framework.model.okhttp3.AimAdvertFeed;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * The framework's application: settings from the start, then, on initFramework, the config (from
 * the config URL, else the bundled raw config), the stations, analytics and the bound audio
 * services. "#DATA_SERVER#" in the config URL and the config text becomes the "data_server"
 * setting, or R.string.data_server when it is not set.
 */
public class MainApplication extends StreamingApplication {

    public enum InitStatus {
        STATUS_INITIALISED,
        STATUS_OTA_UPDATE_AVAILABLE,
        STATUS_NO_NETWORK,
        STATUS_FORCE_UPDATE,
        STATUS_DISABLED,
        STATUS_TIMEOUT
    }

    /**
     * Told once per initFramework, on the UI thread. For STATUS_OTA_UPDATE_AVAILABLE the data is
     * the config's "app" section (a JSONObject with "apkUrl"); for the others it is null.
     */
    public interface FrameworkInitialisedListener {
        void onFrameworkInitialised(InitStatus status, Object data);
    }

    private static final String DATA_SERVER = "#DATA_SERVER#";
    /**
     * Longer than a config load that runs into both timeouts, so a timeout means the services did
     * not bind.
     */
    private static final long INIT_TIMEOUT_MS = 60000;

    protected static MainApplication theApp;
    protected static MainApplication app;

    public boolean frameworkInitialised = false;
    public Config config;
    public Settings settings;
    public Analytics analytics;
    public ActivityHistory activityHistory = new ActivityHistory();
    public AimAdvertFeed aimAdverts;
    public String appId;
    public String appName;
    public Class introActivityClass;
    public boolean useNewNotificationBehaviour = false;

    private String configUrl;
    private int configRawResourceId;
    private Class streamingServiceClass;
    private Class onDemandServiceClass;

    private Handler mainHandler;
    private FrameworkInitialisedListener initListener;
    private int initGeneration;

    public MainApplication() {
        theApp = this;
        app = this;
    }

    public static MainApplication getInstance() {
        return theApp;
    }

    @Override
    public void onCreate() {
        theApp = this;
        app = this;
        mainHandler = new Handler(Looper.getMainLooper());
        settings = new Settings(this);
        super.onCreate();
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public void setConfigRawResourceId(int configRawResourceId) {
        this.configRawResourceId = configRawResourceId;
    }

    public void setStreamingServiceClass(Class streamingServiceClass) {
        this.streamingServiceClass = streamingServiceClass;
    }

    public void setOnDemandServiceClass(Class onDemandServiceClass) {
        this.onDemandServiceClass = onDemandServiceClass;
    }

    /**
     * Loads the config on a background thread, then, on the UI thread, builds the config,
     * stations, analytics and default station and binds the audio services. The listener hears
     * STATUS_INITIALISED once they are bound; STATUS_NO_NETWORK when neither config loads;
     * STATUS_DISABLED, STATUS_FORCE_UPDATE or STATUS_OTA_UPDATE_AVAILABLE from the config's "app"
     * section; STATUS_TIMEOUT when nothing is decided within a minute. A later call replaces an
     * init still running.
     */
    public void initFramework(FrameworkInitialisedListener listener) {
        final int generation = ++initGeneration;
        initListener = listener;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                report(generation, InitStatus.STATUS_TIMEOUT, null);
            }
        }, INIT_TIMEOUT_MS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject json = loadConfig();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConfigLoaded(generation, json);
                    }
                });
            }
        }, "FrameworkInit").start();
    }

    private void onConfigLoaded(final int generation, JSONObject json) {
        if (generation != initGeneration || initListener == null) {
            return;
        }
        if (json == null) {
            report(generation, InitStatus.STATUS_NO_NETWORK, null);
            return;
        }
        config = new Config(json);
        stations = new StationList(json.optJSONArray("stations"));
        analytics = new Analytics(this, config);
        currentStation = getDefaultStation();

        InitStatus status = getAppStatus();
        if (status != null) {
            report(generation, status, status == InitStatus.STATUS_OTA_UPDATE_AVAILABLE ? config.getSection("app") : null);
            return;
        }
        bindAudioServices(streamingServiceClass, onDemandServiceClass, new Runnable() {
            @Override
            public void run() {
                if (generation != initGeneration || initListener == null) {
                    return;
                }
                // true on the first launch, false on every later one
                settings.set("first_run", !settings.contains("first_run"));
                settings.save();
                frameworkInitialised = true;
                report(generation, InitStatus.STATUS_INITIALISED, null);
            }
        });
    }

    /**
     * Tells the listener of that init, on the UI thread, once; a later init or report is ignored.
     */
    private void report(int generation, InitStatus status, Object data) {
        FrameworkInitialisedListener listener = initListener;
        if (generation != initGeneration || listener == null) {
            return;
        }
        initListener = null;
        Log.d("init: " + status);
        listener.onFrameworkInitialised(status, data);
    }

    /**
     * The config from the URL, else from the raw resource; null when neither loads and parses.
     */
    private JSONObject loadConfig() {
        if (configUrl != null) {
            try {
                return new JSONObject(resolveDataServer(download(resolveDataServer(configUrl))));
            } catch (Exception e) {
                Log.w("Remote config not loaded, using the bundled one", e);
            }
        }
        if (configRawResourceId != 0) {
            try {
                return new JSONObject(resolveDataServer(readText(getResources().openRawResource(configRawResourceId))));
            } catch (Exception e) {
                Log.w("Bundled config not loaded", e);
            }
        }
        return null;
    }

    private static String download(String url) throws IOException {
        return new String(Feed.get(url, Collections.singletonMap("Accept", "application/json")), "UTF-8");
    }

    private static String readText(InputStream in) throws IOException {
        return new String(Feed.readAll(in), "UTF-8");
    }

    /**
     * The text with every "#DATA_SERVER#" replaced by the data server's host:port.
     */
    private String resolveDataServer(String text) {
        if (text == null || !text.contains(DATA_SERVER)) {
            return text;
        }
        String server = settings != null ? settings.getString("data_server") : null;
        if (server == null || server.isEmpty()) {
            server = getString(R.string.data_server);
        }
        return text.replace(DATA_SERVER, server);
    }

    /**
     * The station whose id is the app id, else the first; null without stations.
     */
    private Station getDefaultStation() {
        for (Station station : stations.getStations()) {
            if (appId != null && appId.equalsIgnoreCase(station.getValue("id"))) {
                return station;
            }
        }
        return stations.getStation(0);
    }

    /**
     * From the config's "app" section: "disabled": true, a "minVersionCode" above this build's
     * version code, or a "latestVersionCode" above it with an "apkUrl" to get it from. Null when
     * the app may start.
     */
    private InitStatus getAppStatus() {
        JSONObject section = config.getSection("app");
        if (section == null) {
            return null;
        }
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("No version code", e);
        }
        if (section.optBoolean("disabled", false)) {
            return InitStatus.STATUS_DISABLED;
        } else if (section.optInt("minVersionCode", 0) > versionCode) {
            return InitStatus.STATUS_FORCE_UPDATE;
        } else if (section.optInt("latestVersionCode", 0) > versionCode && !section.optString("apkUrl", "").isEmpty()) {
            return InitStatus.STATUS_OTA_UPDATE_AVAILABLE;
        }
        return null;
    }

    /**
     * True while the device is in car mode (Android Auto included).
     */
    public boolean isAndroidAutoEnabled() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }

    /**
     * Releases the players, bindings and feeds.
     */
    @Override
    public void clean() {
        super.clean();
        if (aimAdverts != null) {
            aimAdverts.stopFeed();
        }
    }

    /**
     * Ends the app: releases everything, marks the framework uninitialised and closes the open
     * screens. The process itself is left to the system.
     */
    public void exit() {
        clean();
        frameworkInitialised = false;
        activityHistory.finishAll();
    }
}
