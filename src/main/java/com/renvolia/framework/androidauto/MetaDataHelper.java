/*
 * Builds media metadata and playable browse items for media clients, plus square artwork. Two
 * factories copy existing metadata into playable items whose media ID is rewritten under a parent
 * ID. Three factories assemble compat metadata from plain values, and squareBitmap pads an image
 * onto a white square. The methods share no state; each builds new objects from its arguments.
 */
package com.renvolia.framework.androidauto;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaDataHelper {

    public static String MUSIC_TYPE_LIVE = "LIVE";
    public static String MUSIC_TYPE_OD = "OD";

    @TargetApi(21)
    public static List<MediaBrowserCompat.MediaItem> createPlayableItemsList(HashMap<String,
            MediaMetadataCompat> musicItems, String mediaId) {
        // A null map returns null rather than an empty list, so callers must handle both; an empty
        // map returns an empty list.
        if (null == musicItems) return null;
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        // Items come out in HashMap iteration order, which does not follow insertion order, so the
        // result has no defined sort.
        for (Map.Entry<String, MediaMetadataCompat> entry : musicItems.entrySet()) {
            MediaMetadataCompat track = entry.getValue();
            // Since mediaMetadata fields are immutable, we need to create a copy, so we
            // can set a hierarchy-aware mediaID.
            String hierarchyAwareMediaID = MediaIDHelper.createTrackMediaID(mediaId, track.getString(MediaMetadata.METADATA_KEY_MEDIA_ID));

            // The builder starts from every field of the track and overrides only the media ID, so
            // the entry held in the map is left unchanged.
            MediaMetadataCompat copy = new MediaMetadataCompat.Builder(track)
                    .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                    .build();
            // The item is built from the copy's description, so the client sees the
            // hierarchy-aware ID rather than the raw track ID; every item is flagged playable and
            // none browsable.
            MediaBrowserCompat.MediaItem bItem = new MediaBrowserCompat.MediaItem(copy.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
            result.add(bItem);
        }
        return result;
    }

    @TargetApi(21)
    public static MediaBrowser.MediaItem createPlayableItem(MediaMetadata mMetadata, String parentMediaID) {
        // Framework (non-compat) counterpart of createPlayableItemsList for a single track; null
        // metadata returns null instead of an item.
        if (null == mMetadata) return null;

        // parentMediaID is passed through as given; the resulting ID is whatever
        // MediaIDHelper.createTrackMediaID builds from it and the track's own ID.
        String hierarchyAwareMediaID = MediaIDHelper.createTrackMediaID(parentMediaID, mMetadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID));
        MediaMetadata copy = new MediaMetadata.Builder(mMetadata)
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, hierarchyAwareMediaID)
                .build();
        MediaBrowser.MediaItem bItem = new MediaBrowser.MediaItem(copy.getDescription(), MediaBrowser.MediaItem.FLAG_PLAYABLE);
        return bItem;
    }

    public static Bitmap squareBitmap(Bitmap bitmap) {
        if (null == bitmap) return null;
        // Worked example: a 100x60 image gives max 100 and min 60, so the output is a 100x100
        // square.
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());

        // The output is always ARGB_8888 whatever the source config, and the white fill shows in
        // the padded bands.
        Bitmap bg = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        canvas.drawColor(Color.WHITE);

        // When height is the shorter side, or the image is already square, the image is centred
        // vertically: 100x60 is drawn at (0, (100-60)/2) = (0, 20). Otherwise it is centred
        // horizontally. Integer division drops the odd half, so 100x61 lands at y 19 and leaves
        // one extra white row at the bottom.
        if (bitmap.getHeight() == min) {
            canvas.drawBitmap(bitmap, (float) 0, (float) ((max - bitmap.getHeight()) / 2), null);
        } else {
            canvas.drawBitmap(bitmap, (float) ((max - bitmap.getWidth()) / 2), (float) 0, null);
        }

        return bg;
    }

    @TargetApi(21)
    public static MediaMetadataCompat createMediaMetaData(String mediaId,
                                                          long duration,
                                                          Bitmap bitmapImage,
                                                          String albumArtUrl,
                                                          String title) {
        // Stores the bitmap under the display-icon key and the URL under the album-art URI key, so
        // both the image and its link travel with the metadata; no album is set.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmapImage)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArtUrl)
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .build();
    }

    @TargetApi(21)
    public static MediaMetadataCompat createMediaMetaData(String mediaId,
                                                          String album,
                                                          long duration,
                                                          Bitmap bitmapImage,
                                                          String albumArtUrl,
                                                          String title) {
        // Same fields as the shorter overload, plus the album.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmapImage)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArtUrl)
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .build();
    }

    @TargetApi(21)
    public static MediaMetadataCompat createNowPlayingMediaMetaData(String mediaId,
                                                                    String album,
                                                                    long duration,
                                                                    String albumArtUrl,
                                                                    String title) {
        // Unlike createMediaMetaData, no bitmap is stored, so only the album-art URI carries the
        // artwork.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArtUrl)
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .build();
    }
}
