/*
 * Lists every station as a playable item under a single root and routes Android Auto's transport
 * controls to the app's live streaming. onCreate builds a media session whose callback turns
 * play-from-id into a station switch, play into startStreaming, and pause and stop into
 * stopStreaming. It then publishes the session token and subscribes to the app's audio events, so
 * each live state change updates the session's playback state. onDestroy undoes the subscription
 * and releases the session. onLoadChildren and playStation both read app.stations, and playStation
 * matches the ids it receives against each station's "id" value.
 */
package com.renvolia.framework.androidauto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.renvolia.framework.model.Station;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.RemoteControl;
import com.renvolia.framework.player.StreamingApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The media browser for Android Auto: the stations as playable items, played through the app's
 * live stream.
 */
public class AutoMediaBrowserService extends MediaBrowserServiceCompat {

    private static final String MEDIA_ID_ROOT = "__ROOT__";
    /**
     * These are the controls advertised with every playback state, both the initial one and each
     * one set from a live event.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;

    private StreamingApplication app;
    private MediaSessionCompat session;

    private final AudioEventListener audioEventListener = new AudioEventListener() {
        @Override
        public void audioEventReceived(AudioEvent audioEvent) {
            // On-demand events are ignored, because only live stations are browsed here.
            if (audioEvent.type == AudioEvent.AudioType.LIVE) {
                session.setPlaybackState(RemoteControl.playbackState(audioEvent.state, ACTIONS));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        app = (StreamingApplication) getApplication();
        session = new MediaSessionCompat(this, "AutoMediaBrowserService");
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                playStation(mediaId);
            }

            @Override
            public void onPlay() {
                app.startStreaming();
            }

            @Override
            public void onPause() {
                app.stopStreaming();
            }

            @Override
            public void onStop() {
                app.stopStreaming();
            }
        });
        // This sets the app's current player state before activation, so a client sees it at once
        // instead of waiting for the next live event.
        session.setPlaybackState(RemoteControl.playbackState(app.getPlayerState(), ACTIONS));
        session.setActive(true);
        setSessionToken(session.getSessionToken());
        // The listener is added last because it writes to the session, which must already exist.
        app.addAudioEventListener(audioEventListener);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the release, so no event reaches a released session.
        app.removeAudioEventListener(audioEventListener);
        session.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid, and none is refused.
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        LinkedHashMap<String, MediaMetadataCompat> items = new LinkedHashMap<String, MediaMetadataCompat>();
        // Any other parent id, or stations not yet loaded, yields an empty list. The LinkedHashMap
        // keeps config order, and a repeated id replaces the earlier item but keeps its first
        // position.
        if (MEDIA_ID_ROOT.equals(parentId) && app.stations != null) {
            for (Station station : app.stations.getStations()) {
                String id = station.getValue("id");
                items.put(id, MetaDataHelper.createMediaMetaData(id, MetaDataHelper.MUSIC_TYPE_LIVE, 0, null,
                        station.getValue("stationSelectImageUrl"), station.getValue("name")));
            }
        }
        List<MediaBrowserCompat.MediaItem> children = MetaDataHelper.createPlayableItemsList(items, MetaDataHelper.MUSIC_TYPE_LIVE);
        // A null from the helper becomes an empty list, so the result is always sent before
        // returning.
        result.sendResult(children != null ? children : new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    /**
     * Plays the station of a media id from onLoadChildren, as the station screen does.
     */
    private void playStation(String mediaId) {
        if (mediaId == null || app.stations == null) return;
        // For example, "__ROOT__|abc" gives "abc", and a plain "abc" is kept as it is.
        String id = MediaIDHelper.extractTrackMediaID(mediaId);
        for (Station station : app.stations.getStations()) {
            if (!id.equals(station.getValue("id"))) continue;
            // Any on-demand or live audio is stopped first, so initStream, the mime types and
            // startStreaming run in that order on a stopped player.
            if (app.isOnDemandPlaying()) app.stopOnDemand();
            if (app.isPlaying()) app.stopStreaming();
            app.initStream(station, false, false);
            app.setMimeType(station.getValue("highQualitystreamMimeType"), station.getValue("lowQualitystreamMimeType"));
            app.startStreaming();
            // The station name serves as both title and subtitle. An id matching no station plays
            // nothing and leaves the metadata unchanged.
            session.setMetadata(MetaDataHelper.createNowPlayingMediaMetaData(mediaId, station.getValue("name"), 0,
                    station.getValue("stationSelectImageUrl"), station.getValue("name")));
            return;
        }
    }
}
