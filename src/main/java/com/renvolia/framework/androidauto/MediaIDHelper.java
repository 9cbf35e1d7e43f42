package com.renvolia.framework.androidauto;

/**
 * Hierarchy-aware media ids for the media browser: "<parent id>|<track id>".
 */
public class MediaIDHelper {

    private static final char LEAF_SEPARATOR = '|';

    public static String createTrackMediaID(String parentMediaId, String trackMediaId) {
        return (parentMediaId != null ? parentMediaId : "") + LEAF_SEPARATOR + trackMediaId;
    }

    /**
     * The track id of a hierarchy-aware id (an id without a parent is returned as it is).
     */
    public static String extractTrackMediaID(String mediaId) {
        int separator = mediaId.indexOf(LEAF_SEPARATOR);
        return separator < 0 ? mediaId : mediaId.substring(separator + 1);
    }
}
