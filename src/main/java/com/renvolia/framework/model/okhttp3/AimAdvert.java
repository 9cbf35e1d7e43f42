package com.renvolia.framework.model.okhttp3;

import com.renvolia.framework.model.Settings;
import com.renvolia.framework.utils.Utils;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * One advert of an ad unit: an image (with optional audio) or a video, an optional link, how long
 * it shows and the optional dates it runs between. Serializable so it can go in an Intent.
 */
public class AimAdvert implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String imageUrl;
    private final String audioUrl;
    private final String videoUrl;
    private final String linkUrl;
    private final String displayTime;
    private final String startDate;
    private final String endDate;

    public AimAdvert(JSONObject json) {
        imageUrl = text(json, "imageUrl");
        audioUrl = text(json, "audioUrl");
        videoUrl = text(json, "videoUrl");
        linkUrl = text(json, "linkUrl");
        displayTime = text(json, "displayTime");
        startDate = text(json, "startDate");
        endDate = text(json, "endDate");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Seconds on screen, as text; null means the caller's default.
     */
    public String getDisplayTime() {
        return displayTime;
    }

    /**
     * Valid when it has something to show (an image or a video when visual, else audio) and today
     * is within its start and end dates, where given. There is no frequency cap, so the settings
     * are not read.
     */
    public boolean isValid(Settings settings, boolean visual) {
        boolean hasContent = visual ? !isEmpty(imageUrl) || !isEmpty(videoUrl) : !isEmpty(audioUrl);
        if (!hasContent) {
            return false;
        }
        Date now = new Date();
        Date start = Utils.parseUtcDate(startDate);
        Date end = Utils.parseUtcDate(endDate);
        return (start == null || !now.before(start)) && (end == null || now.before(end));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
