package com.renvolia.framework.model;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The framework's HTTP feed: an HTTP GET of the URL with the headers on a background thread, the body
 * handed to parseData, a reload every update interval (seconds; 0 or less loads once) and a count of
 * the failed loads in a row. When that count reaches the maximum the observers get the Exception (a
 * maximum of 0 never reports and keeps polling); a one-shot feed below it tries again. With the cache
 * on, each good body is kept in the context's cache folder and parsed in place of a failed load.
 * Subclasses notify their observers from parseData themselves.
 */
public abstract class Feed extends Observable {
    private static final String TAG = "Feed";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 15000;
    private static final int RETRY_DELAY_MS = 1000;

    private final Map<String, String> headers = new HashMap<String, String>();
    private final Object lock = new Object();
    private String url;
    private int updateInterval = -1;
    private int maxLoadErrors = 1;
    private int loadErrors;
    private File cacheDir;
    private ScheduledExecutorService executor;
    private int generation;

    protected abstract void setContentType();

    public abstract void parseData(InputStream data);

    protected void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdateInterval(int seconds) {
        updateInterval = seconds;
    }

    public void setMaxLoadErrors(int maxLoadErrors) {
        this.maxLoadErrors = maxLoadErrors;
    }

    public void setCache(Context context, boolean enabled) {
        cacheDir = enabled ? context.getCacheDir() : null;
    }

    /**
     * Cancels any earlier schedule, resets the error count, loads now and then every update interval.
     */
    public void startFeed() {
        synchronized (lock) {
            stopFeed();
            loadErrors = 0;
            final int current = generation;
            executor = Executors.newSingleThreadScheduledExecutor();
            Runnable load = new Runnable() {
                @Override
                public void run() {
                    load(current);
                }
            };
            if (updateInterval > 0) {
                executor.scheduleWithFixedDelay(load, 0, updateInterval, TimeUnit.SECONDS);
            } else {
                executor.execute(load);
            }
        }
    }

    /**
     * Cancels the schedule; once it returns no load of this start notifies.
     */
    public void stopFeed() {
        synchronized (lock) {
            generation++;
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    private void load(final int started) {
        byte[] body;
        Exception failure = null;
        try {
            body = fetch();
        } catch (Exception e) {
            Log.w(TAG, "load failed: " + url + ": " + e);
            failure = e;
            body = null;
        }
        synchronized (lock) {
            if (started != generation) {
                return;
            }
            if (failure == null) {
                loadErrors = 0;
                writeCache(body);
                parseData(new ByteArrayInputStream(body));
                if (updateInterval <= 0) {
                    executor.shutdown();
                }
                return;
            }
            loadErrors++;
            byte[] cached = readCache();
            if (cached != null) {
                parseData(new ByteArrayInputStream(cached));
            } else if (maxLoadErrors > 0 && loadErrors >= maxLoadErrors) {
                setChanged();
                notifyObservers(failure);
            } else if (updateInterval <= 0) {
                executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        load(started);
                    }
                }, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
                return;
            }
            if (updateInterval <= 0) {
                executor.shutdown();
            }
        }
    }

    private byte[] fetch() throws IOException {
        setContentType();
        return get(url, headers);
    }

    /**
     * An HTTP GET of the URL with the headers: the body, or an IOException when there is no URL,
     * the load fails or the status is not 2xx.
     */
    public static byte[] get(String url, Map<String, String> headers) throws IOException {
        if (url == null) {
            throw new IOException("No URL set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private File cacheFile() {
        return cacheDir == null || url == null ? null : new File(cacheDir, "feed-" + Integer.toHexString(url.hashCode()));
    }

    private void writeCache(byte[] body) {
        File file = cacheFile();
        if (file == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(body);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "cache not written: " + e);
        }
    }

    private byte[] readCache() {
        File file = cacheFile();
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
