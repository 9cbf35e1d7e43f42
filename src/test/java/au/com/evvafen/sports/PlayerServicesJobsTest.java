/*
 * Robolectric tests of the app's background audio controls: media keys, the live and on-demand
 * services' notification buttons, a Cast session with its own notification, and the Android Auto
 * media browser. Each test gets a fresh AppHarness, drives the app through service start commands
 * or key broadcasts, and polls with AppHarness.idleUntil until the app's player state or current
 * station matches. Commands reach the services by calling onStartCommand on the instances the
 * harness keeps, not through the system. The Cast session is one shared instance, so teardown
 * disconnects it before the harness stops.
 */
package au.com.evvafen.sports;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.google.android.gms.cast.CastSession;
import com.renvolia.framework.androidauto.AutoMediaBrowserService;
import com.renvolia.framework.chromecast.AimChromecastService;
import com.renvolia.framework.player.OnDemandService;
import com.renvolia.framework.player.StreamingApplication.PlayerState;
import com.renvolia.framework.player.StreamingIntentReceiver;
import com.renvolia.framework.player.StreamingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import au.com.evvafen.nrl.NrlIntroActivity;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.PlayerExpandedActivity;

import static au.com.evvafen.sports.AudioJobsTest.notification;
import static au.com.evvafen.sports.AudioJobsTest.open;
import static au.com.evvafen.sports.AudioJobsTest.openMain;
import static au.com.evvafen.sports.AudioJobsTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The players' services: notification and media-button actions, the Cast session and the Android Auto browser (B3-B5). */
@RunWith(RobolectricTestRunner.class)
public class PlayerServicesJobsTest {
    /**
     * Rebuilt before every test, so no app state, service or notification carries over between
     * tests.
     */
    private AppHarness harness;

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void stop() {
        // The session comes from getSharedInstance, so a connection made by one test would
        // otherwise still be open in the next.
        CastSession.getSharedInstance().disconnect();
        harness.stop();
    }

    /**
     * Polls until the live player reaches the given state; the text only labels the wait when it
     * times out.
     */
    private void waitFor(final PlayerState state) throws Exception {
        AppHarness.idleUntil("live " + state, () -> harness.app.getPlayerState() == state);
    }

    /**
     * Matches only when the live player is PLAYING and the current station's "id" equals the
     * argument, so a station change that has not started playing yet keeps the wait going.
     */
    private void waitFor(final String station) throws Exception {
        AppHarness.idleUntil(station + " playing", () -> harness.app.getPlayerState() == PlayerState.PLAYING
                && station.equals(harness.app.currentStation.getValue("id")));
    }

    /** What a tap on the notification's button (or a media key) sends: the service's start command. */
    private void send(Class<? extends Service> service, Intent command) {
        // Flags 0 and start id 1 are passed for every command; the service instance is the one the
        // harness created.
        harness.services.get(service).onStartCommand(command, 0, 1);
    }

    /**
     * Turns a key code into what the app's media-button receiver would start, and delivers it to
     * the streaming service.
     */
    private void press(int keyCode) {
        // Drains services started earlier so that the next read returns only what this key press
        // started.
        while (shadowOf((Application) harness.app).getNextStartedService() != null) {
        }
        new StreamingIntentReceiver().onReceive(harness.app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        // Null when the receiver starts nothing for this key; the check below then skips delivery,
        // which is how an unused key leaves the player as it was.
        Intent command = shadowOf((Application) harness.app).getNextStartedService();
        if (command != null) {
            // Any service the receiver does start must be the streaming service.
            assertEquals(StreamingService.class.getName(), command.getComponent().getClassName());
            send(StreamingService.class, command);
        }
    }

    /**
     * Each entry is the button's title, a space, then the action of the intent saved in its
     * PendingIntent, for example "Stop com.renvolia.framework.player.action.STOP".
     */
    private static List<String> actions(Notification notification) {
        List<String> actions = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            actions.add(action.title + " " + shadowOf(action.actionIntent).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void mediaKeysAndStartCommandsDriveTheStation() throws Exception {
        // The fixture name selects the feed data the main screen loads.
        openMain(harness, "fb-b3");
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        // Play with nothing chosen starts "sydney".
        waitFor("sydney");
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitFor("brisbane");
        assertEquals(url(harness, "streams/brisbane-low.mp3"), harness.app.streamingServiceBinder.getStreamUrl());
        assertEquals("Brisbane Sport", notification(1).extras.getString(Notification.EXTRA_TITLE));
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        waitFor("sydney");
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        // A second PREVIOUS from "sydney" lands on "newcastle" instead of staying put, so stepping
        // back from that station wraps round the list.
        waitFor("newcastle");
        // The headset hook button works as play/pause: it stops the playing stream here and starts
        // it again below via PLAY_PAUSE.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        waitFor(PlayerState.STOPPED);
        // Stopping also cancels the live notification, id 1.
        assertNull(notification(1));
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        waitFor(PlayerState.PLAYING);
        // a key the player has no use for changes nothing
        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(PlayerState.PLAYING, harness.app.getPlayerState());

        // The same action strings the notification buttons carry can be sent directly as start
        // commands.
        send(StreamingService.class, new Intent(harness.app, StreamingService.class).setAction("com.renvolia.framework.player.action.STOP"));
        waitFor(PlayerState.STOPPED);
        send(StreamingService.class, new Intent(harness.app, StreamingService.class).setAction("com.renvolia.framework.player.action.PLAY"));
        waitFor(PlayerState.PLAYING);
        // swiping the app away stops the stream and removes its notification
        harness.services.get(StreamingService.class).onTaskRemoved(null);
        waitFor(PlayerState.STOPPED);
        assertNull(notification(1));
    }

    /** Live: stop; on demand: rewind, pause or play, forward; each sent to its own service, and the notification opens the app. */
    @Test
    public void theNotificationsOfferTheButtonsOfWhatPlays() throws Exception {
        // One-element array so the lambda below can store the MediaPlayer the app creates; each
        // new player replaces the previous one.
        final MediaPlayer[] players = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = player);
        AudioJobsTest.media(url(harness, "episodes/1102.mp3"), 1800000);
        ActivityController<MainActivity> main = openMain(harness, "fb-actions");
        main.get().findViewById(R.id.btnPlayerPlayStop).performClick();
        waitFor(PlayerState.PLAYING);
        Notification live = notification(1);
        // The live notification has exactly one button.
        assertEquals(Arrays.asList("Stop com.renvolia.framework.player.action.STOP"), actions(live));
        // A tap on the notification body starts the app at its intro activity.
        assertEquals(NrlIntroActivity.class.getName(), shadowOf(live.contentIntent).getSavedIntent().getComponent().getClassName());
        send(StreamingService.class, shadowOf(live.actions[0].actionIntent).getSavedIntent());
        waitFor(PlayerState.STOPPED);

        // Taps the second tile of the first catch-up row to start an episode.
        CatchUpJobsTest.tile(CatchUpJobsTest.showRow(main.get(), 0), 1).performClick();
        open(main, PlayerExpandedActivity.class);
        AppHarness.idleUntil("the episode", () -> harness.app.getOnDemandState() == PlayerState.PLAYING);
        // The on-demand notification uses id 2, separate from the live notification's id 1.
        Notification episode = notification(2);
        assertEquals(Arrays.asList("Rewind com.renvolia.framework.player.action.REWIND", "Pause com.renvolia.framework.player.action.PAUSE_ONDEMAND",
                "Forward com.renvolia.framework.player.action.FORWARD"), actions(episode));
        int at = players[0].getCurrentPosition();
        // Button index 2 is Forward: the position moves by 30000 ms.
        send(OnDemandService.class, shadowOf(episode.actions[2].actionIntent).getSavedIntent());
        AudioJobsTest.advance(0);
        assertEquals(at + 30000, players[0].getCurrentPosition());
        // Button index 0 is Rewind, which moves back by the same 30000 ms to the starting
        // position.
        send(OnDemandService.class, shadowOf(episode.actions[0].actionIntent).getSavedIntent());
        AudioJobsTest.advance(0);
        assertEquals(at, players[0].getCurrentPosition());
        send(OnDemandService.class, shadowOf(episode.actions[1].actionIntent).getSavedIntent());
        AppHarness.idleUntil("paused", () -> harness.app.getOnDemandState() == PlayerState.PAUSED);
        // Pausing keeps the PAUSE_ONDEMAND action but retitles the middle button "Play", so one
        // action toggles both ways.
        assertEquals("Play com.renvolia.framework.player.action.PAUSE_ONDEMAND", actions(notification(2)).get(1));
    }

    @Test
    public void aCastSessionPlaysTheStationWithItsOwnNotification() throws Exception {
        CastSession cast = CastSession.getSharedInstance();
        // Connecting before the app opens makes playback go to the Cast device instead of the
        // local stream.
        cast.connect("Living Room");
        MainActivity main = openMain(harness, "fb-b4").get();
        main.findViewById(R.id.btnPlayerPlayStop).performClick();
        waitFor(PlayerState.PLAYING);
        assertEquals(url(harness, "streams/sydney-low.mp3"), cast.getContentUrl());
        assertEquals("audio/mpeg", cast.getContentType());
        // While casting, the local streaming service does not play and the local live notification
        // (id 1) is not posted.
        assertFalse(harness.app.streamingServiceBinder.isPlaying());
        assertNull(notification(1));
        // The Cast notification is posted under its own id, 12345678.
        Notification casting = notification(12345678);
        assertEquals("Sydney Sport", casting.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sydney Sport - live sport", casting.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Arrays.asList("Stop com.renvolia.framework.chromecast.action.STOP"), actions(casting));

        send(AimChromecastService.class, shadowOf(casting.actions[0].actionIntent).getSavedIntent());
        waitFor(PlayerState.STOPPED);
        assertFalse(cast.isPlaying());
        assertNull(notification(12345678));
        send(AimChromecastService.class, new Intent(harness.app, AimChromecastService.class).setAction("com.renvolia.framework.chromecast.action.PLAY"));
        waitFor(PlayerState.PLAYING);
        assertEquals("Sydney Sport", notification(12345678).extras.getString(Notification.EXTRA_TITLE));
        // NEXT steps the station on the Cast device the same way the media key does locally.
        send(AimChromecastService.class, new Intent(harness.app, AimChromecastService.class).setAction("com.renvolia.framework.chromecast.action.NEXT"));
        waitFor("brisbane");
        assertEquals(url(harness, "streams/brisbane-low.mp3"), cast.getContentUrl());
        // PLAY_PAUSE toggles: the first send stops, the second resumes.
        send(AimChromecastService.class, new Intent(harness.app, AimChromecastService.class).setAction("com.renvolia.framework.chromecast.action.PLAY_PAUSE"));
        waitFor(PlayerState.STOPPED);
        send(AimChromecastService.class, new Intent(harness.app, AimChromecastService.class).setAction("com.renvolia.framework.chromecast.action.PLAY_PAUSE"));
        waitFor(PlayerState.PLAYING);

        // swiping the app away stops the device and removes the notification
        harness.services.get(AimChromecastService.class).onTaskRemoved(null);
        waitFor(PlayerState.STOPPED);
        // Removing the task clears the content URL on the device as well as stopping it.
        assertNull(cast.getContentUrl());
        assertNull(notification(12345678));
    }

    @Test
    public void androidAutoListsTheStationsAndFollowsThePlayer() throws Exception {
        ComponentName component = new ComponentName(harness.app, AutoMediaBrowserService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        // Creates the service and binds it once by hand, then registers that binder for the bind
        // intent so MediaBrowserCompat.connect reaches this instance.
        Service service = Robolectric.buildService(AutoMediaBrowserService.class, bind).create().get();
        shadowOf((Application) harness.app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind));
        // Array holder so the wait lambda can read the browser.
        final MediaBrowserCompat[] car = new MediaBrowserCompat[1];
        car[0] = new MediaBrowserCompat(harness.app, component, new MediaBrowserCompat.ConnectionCallback(), null);
        car[0].connect();
        AppHarness.idleUntil("the car connected", () -> car[0].isConnected());
        // before the app has its stations the list is empty
        assertEquals(0, browse(car[0]).size());

        openMain(harness, "fb-b5");
        List<MediaBrowserCompat.MediaItem> stations = browse(car[0]);
        assertEquals(3, stations.size());
        // Media ids join "LIVE" and the station id with "|".
        assertEquals("LIVE|sydney", stations.get(0).getMediaId());
        assertEquals("Brisbane Sport", stations.get(1).getDescription().getTitle().toString());
        assertEquals(url(harness, "images/stations/brisbane-select.png"), stations.get(1).getDescription().getIconUri().toString());
        assertTrue(stations.get(2).isPlayable());

        // the car's controls show what the app plays
        MediaControllerCompat controller = new MediaControllerCompat(harness.app, car[0].getSessionToken());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        waitFor("sydney");
        AppHarness.idleUntil("the car sees it playing", () -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // The ACTION_PLAY_FROM_MEDIA_ID bit must be set so a car can start a station by its media
        // id.
        assertTrue((controller.getPlaybackState().getActions() & PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID) != 0);
    }

    /**
     * Subscribes to the root, waits for the first children callback, then unsubscribes so the
     * callback stays inactive when this method is called again.
     */
    private static List<MediaBrowserCompat.MediaItem> browse(MediaBrowserCompat browser) throws Exception {
        final List<List<MediaBrowserCompat.MediaItem>> loaded = new ArrayList<>();
        MediaBrowserCompat.SubscriptionCallback callback = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                loaded.add(children);
            }
        };
        browser.subscribe(browser.getRoot(), callback);
        AppHarness.idleUntil("the stations", () -> !loaded.isEmpty());
        browser.unsubscribe(browser.getRoot(), callback);
        // Only the first delivered list is returned; later deliveries before unsubscribe are
        // ignored.
        return loaded.get(0);
    }
}
