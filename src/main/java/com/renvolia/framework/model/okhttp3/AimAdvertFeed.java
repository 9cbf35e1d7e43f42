package com.renvolia.framework.model.okhttp3;

import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.model.Feed;
import com.renvolia.framework.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The AIM adverts: a JSON array of ad units (see AimAdvertAdUnit), loaded once per startFeed.
 * Observers get the parsed JSONArray on success and the Exception on any failure, a missing URL
 * included (Feed reports the first failed load, as the maximum of load errors is 1). requestAudio
 * downloads an advert's audio and reports the local file's path as a String, or the Exception.
 */
public class AimAdvertFeed extends Feed {

    private final Random random = new Random();
    private volatile JSONArray adUnitsJson;
    private volatile List<AimAdvertAdUnit> adUnits;

    @Override
    protected void setContentType() {
        addHeader("Accept", "application/json");
    }

    @Override
    public void parseData(InputStream data) {
        Object result;
        try {
            String text = new String(readAll(data), "UTF-8");
            JSONArray array = new JSONArray(text);
            List<AimAdvertAdUnit> units = new ArrayList<AimAdvertAdUnit>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject unit = array.optJSONObject(i);
                if (unit != null) {
                    units.add(new AimAdvertAdUnit(unit));
                }
            }
            adUnitsJson = array;
            adUnits = units;
            result = array;
        } catch (JSONException e) {
            Log.w("Bad adverts from " + getUrl(), e);
            result = e;
        } catch (IOException e) {
            result = e;
        }
        setChanged();
        notifyObservers(result);
    }

    /**
     * The units of the last good load; null before one.
     */
    public List<AimAdvertAdUnit> getAdUnits() {
        return adUnits;
    }

    /**
     * A random advert, as its JSON, of the unit with that id; null when there is no such unit or
     * it has no adverts.
     */
    public JSONObject getRandomAdvertById(String adUnitId) {
        JSONArray units = adUnitsJson;
        if (units == null || adUnitId == null) {
            return null;
        }
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            if (unit != null && adUnitId.equals(unit.optString("id"))) {
                JSONArray adverts = unit.optJSONArray("adverts");
                if (adverts == null || adverts.length() == 0) {
                    return null;
                }
                return adverts.optJSONObject(random.nextInt(adverts.length()));
            }
        }
        return null;
    }

    /**
     * Downloads the audio on a background thread into the cache folder, then notifies the file's
     * absolute path (a String), or the Exception when it fails.
     */
    public void requestAudio(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = download(url).getAbsolutePath();
                } catch (Exception e) {
                    Log.w("Advert audio not loaded: " + url, e);
                    result = e;
                }
                setChanged();
                notifyObservers(result);
            }
        }, "AimAdvertAudio").start();
    }

    private File download(String url) throws IOException {
        if (url == null || MainApplication.getInstance() == null) {
            throw new IOException("No audio URL or no application");
        }
        File file = new File(MainApplication.getInstance().getCacheDir(), "aim-advert-" + Integer.toHexString(url.hashCode()));
        byte[] body = get(url, Collections.<String, String>emptyMap());
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return file;
    }
}
