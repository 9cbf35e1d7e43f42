/*
 * Tests live radio from the player bar, the station screen and the expanded player, starting from
 * a returning, signed-in listener. Each test gets a fresh AppHarness in @Before and stops it in
 * @After. openMain seeds settings, signs in through Facebook, registers a fake media length for
 * every stream URL and launches to MainActivity. open and close copy Android's activity lifecycle
 * order between two controllers. advance moves the main looper's clock so that fake media can
 * complete. hits counts analytics hits, and read and activities fetch database values through a
 * listener. Most helpers are static and take the harness as a parameter.
 */
package au.com.evvafen.sports;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.renvolia.framework.player.StreamingApplication.PlayerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import au.com.evvafen.sports.controller.activity.ChangeStationActivity;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.PlayerExpandedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live radio from the player bar (A1-A3, A7-A9), from the launcher as a returning, signed-in listener. */
@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    private AppHarness harness;

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void stop() {
        harness.stop();
    }

    /** A returning listener (onboarded, team 1, signed in with Facebook) opens the app; every station's streams play. */
    static ActivityController<MainActivity> openMain(AppHarness harness, String facebookToken) throws Exception {
        // The settings are saved before launch, so the launcher reads them as a returning user's.
        harness.app.settings.set("OnboardingComplete", true);
        harness.app.settings.set("CurrentTeam", 1);
        harness.app.settings.save();
        // Queues the fake Graph answer for "me" with the token as its id. Sign-in is asynchronous,
        // so the next line waits until a current user exists.
        com.facebook.ShadowGraphRequest.answer("me", "{\"id\":\"" + facebookToken + "\"}");
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(facebookToken));
        AppHarness.idleUntil("signed in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        // ShadowMediaPlayer plays only sources registered through addMediaInfo. Each station's
        // normal and low-bitrate streams get 3,600,000 ms, one hour, so no stream ends during a
        // test.
        for (String station : new String[]{"sydney", "brisbane", "newcastle"}) {
            media(url(harness, "streams/" + station + ".mp3"), 3600000);
            media(url(harness, "streams/" + station + "-low.mp3"), 3600000);
        }
        return open(harness.launch(), MainActivity.class);
    }

    /** The screen the app started next, brought up in front of the given one as Android would (that one paused behind it). */
    static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        // The next started intent is polled, because the start can follow asynchronous work. The
        // new controller is built from that exact intent, so its extras reach the new activity.
        AppHarness.idleUntil(type.getSimpleName() + " started", () -> (started[0] = shadowOf(from.get()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Order matters here. The old screen pauses, the new one is created, started and resumed
        // by setup, and only then is the old one stopped.
        from.pause();
        ActivityController<T> next = Robolectric.buildActivity(type, started[0]).setup();
        from.stop();
        return next;
    }

    /** The given screen closes and the one behind it comes back. */
    static void close(ActivityController<? extends Activity> top, ActivityController<? extends Activity> behind) {
        // This is the reverse of open: the top screen pauses, the screen behind restarts and
        // resumes, and only then is the top one stopped and destroyed.
        top.pause();
        behind.restart().resume();
        top.stop().destroy();
    }

    static String url(AppHarness harness, String path) {
        return "http://" + harness.server.getHostAndPort() + "/" + path;
    }

    /** Robolectric's MediaPlayer plays what it is told of: this source, for that long. */
    static void media(String source, int durationMs) {
        // The second MediaInfo argument is the preparation delay, so the source prepares at once
        // and completes after durationMs of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Runs the main looper with its clock moved on (players complete, delayed posts run). */
    static void advance(long ms) {
        // Moves the looper's clock on by ms and runs every task that falls due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) TripleMSportsApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing with that id is posted, which lets tests check that stopping
        // removes the notification.
        return shadowOf(manager).getNotification(id);
    }

    static String utc(long offsetMs) {
        // The pattern has a literal Z and the zone is UTC. Locale.US keeps the digits ASCII. For
        // example, an offset of 3 * 3600000 gives the instant three hours from now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + offsetMs));
    }

    private void waitFor(final PlayerState state) throws Exception {
        AppHarness.idleUntil("live " + state, () -> harness.app.getPlayerState() == state);
    }

    private int hits(String category, String action) {
        int n = 0;
        // The tracker keeps each sent hit as a map of parameter keys. Only hits whose "&ec"
        // category and "&ea" action both match are counted.
        for (Map<String, String> hit : harness.app.analytics.getGATracker().getSentHits()) {
            if (category.equals(hit.get("&ec")) && action.equals(hit.get("&ea"))) {
                n++;
            }
        }
        return n;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playBarPlaysThePrerollThenTheStationAndStops() throws Exception {
        // The feed's only unit is a Sydney pre-roll, and its audio points at the file written on
        // the next line.
        harness.write("adverts.json", "[{\"id\": \"sca_nrl_sydney_preroll\", \"type\": \"preroll\", \"adverts\": [{\"audioUrl\": \"http://#DATA_SERVER#/ads/sydney.mp3\"}]}]");
        harness.write("ads/sydney.mp3", "ID3 advert");
        MainActivity main = openMain(harness, "fb-a1").get();
        String advert = url(harness, "ads/sydney.mp3");
        // The pre-roll plays from a cache file named "aim-advert-" plus the hex String.hashCode of
        // the advert URL. Its 5,000 ms length is registered on that path, so the 6,000 ms advance
        // later runs past its end.
        media(new File(harness.app.getCacheDir(), "aim-advert-" + Integer.toHexString(advert.hashCode())).getAbsolutePath(), 5000);
        View button = main.findViewById(R.id.btnPlayerPlayStop);
        assertEquals("Play", button.getContentDescription());

        button.performClick();
        AppHarness.idleUntil("the pre-roll", () -> harness.app.isPreRollPlaying());
        // While the advert plays, the player reports BUFFERING and the streaming service is not
        // yet playing.
        assertEquals(PlayerState.BUFFERING, harness.app.getPlayerState());
        assertFalse(harness.app.streamingServiceBinder.isPlaying());
        assertEquals("Buffering", button.getContentDescription());
        assertEquals(View.VISIBLE, main.findViewById(R.id.prgBuffering).getVisibility());

        // 6,000 ms is more than the advert's 5,000 ms, so its completion fires and the station
        // stream takes over.
        advance(6000);
        waitFor(PlayerState.PLAYING);
        assertFalse(harness.app.isPreRollPlaying());
        assertEquals(url(harness, "streams/sydney-low.mp3"), harness.app.streamingServiceBinder.getStreamUrl());
        assertEquals("Stop", button.getContentDescription());
        assertEquals(View.GONE, main.findViewById(R.id.prgBuffering).getVisibility());
        // Exactly one Advert/Appear hit is expected for the single pre-roll.
        assertEquals(1, hits("Advert", "Appear"));
        Notification playing = notification(1);
        assertEquals("Sydney Sport", playing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sydney Sport - live sport", playing.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.status, playing.getSmallIcon().getResId());

        button.performClick();
        waitFor(PlayerState.STOPPED);
        assertEquals("Play", button.getContentDescription());
        assertNull(notification(1));
    }

    /** The stream starts alone when the advert feed has no unit for the station, fails, has no audio, or its audio fails. */
    @Test
    public void theStreamStartsWithoutAPrerollWhenThereIsNone() throws Exception {
        MainActivity main = openMain(harness, "fb-preroll").get();
        View button = main.findViewById(R.id.btnPlayerPlayStop);
        String[] adverts = {
                null, // the sample feed: a unit for brisbane only
                "",   // no feed
                "[{\"id\": \"sca_nrl_sydney_preroll\", \"type\": \"preroll\", \"adverts\": [{\"imageUrl\": \"http://#DATA_SERVER#/ads/a.png\"}]}]",
                "[{\"id\": \"sca_nrl_sydney_preroll\", \"type\": \"preroll\", \"adverts\": [{\"audioUrl\": \"http://#DATA_SERVER#/ads/missing.mp3\"}]}]",
                "[{\"id\": \"sca_nrl_sydney_preroll\", \"type\": \"preroll\", \"adverts\": []}]"};
        // A null entry keeps the sample feed, an empty one deletes the file, and any other entry
        // replaces it. Each pass plays and then stops, so the next pass starts from STOPPED. No
        // pass may count an advert appearance.
        for (String feed : adverts) {
            if (feed != null && feed.isEmpty()) {
                new File(harness.data, "adverts.json").delete();
            } else if (feed != null) {
                harness.write("adverts.json", feed);
            }
            button.performClick();
            waitFor(PlayerState.PLAYING);
            button.performClick();
            waitFor(PlayerState.STOPPED);
        }
        assertEquals(0, hits("Advert", "Appear"));
    }
    @Test
    public void aLiveMatchSwitchesToItsCommentaryStation() throws Exception {
        // The match runs from 3 to 5 hours from now, and its only stream key is brisbane.
        harness.write("api/matches/current.json", "{\"CurrentMatches\": [{\"Id\": 301, \"HomeTeam\": {\"Id\": 1, \"Name\": \"Broncos\"}, "
                + "\"AwayTeam\": {\"Id\": 2, \"Name\": \"Storm\"}, \"Location\": {\"VenueName\": \"Suncorp\"}, \"StatusValue\": 2, \"CurrentPeriod\": \"Pre-match\", \"HomeScore1\": 0, \"AwayScore1\": 0, "
                + "\"WhenStartedUtc\": \"" + utc(3 * 3600000) + "\", \"WhenFinishedUtc\": \"" + utc(5 * 3600000) + "\", \"IsCommentaryAvailable\": true, "
                + "\"Streams\": [{\"Key\": \"brisbane\", \"Description\": \"Brisbane Sport\"}]}], \"NextMatches\": []}");
        // The Brisbane playout item started 600,000 ms, ten minutes, ago.
        harness.write("playout/brisbane.json", "[{\"artist\": \"Brisbane Sport\", \"name\": \"Broncos v Storm\", \"start\": \"" + utc(-600000) + "\"}]");
        MainActivity main = openMain(harness, "fb-a2").get();
        main.findViewById(R.id.btnPlayerPlayStop).performClick();
        waitFor(PlayerState.PLAYING);
        final RecyclerView news = (RecyclerView) main.findViewById(R.id.recNewsItems);
        AppHarness.idleUntil("the match row", () -> news.findViewById(R.id.btnNowStreaming) != null);

        // Declining the dialog leaves the Sydney stream playing, which is still the case after 1
        // s.
        news.findViewById(R.id.btnNowStreaming).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(1000);
        assertEquals(url(harness, "streams/sydney-low.mp3"), harness.app.streamingServiceBinder.getStreamUrl());
        assertFalse(harness.app.isListeningLiveMatch);

        // Accepting switches to the match stream. currentStation stays Sydney while
        // currentLiveMatchStation becomes Brisbane.
        news.findViewById(R.id.btnNowStreaming).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idleUntil("the match stream", () -> harness.app.getPlayerState() == PlayerState.PLAYING
                && url(harness, "streams/brisbane-low.mp3").equals(harness.app.streamingServiceBinder.getStreamUrl()));
        assertTrue(harness.app.isListeningLiveMatch);
        assertEquals("brisbane", harness.app.currentLiveMatchStation.getValue("id"));
        assertEquals("sydney", harness.app.currentStation.getValue("id"));
        // Only one Stream/Stream Start hit is sent across the first play and the switch.
        assertEquals(1, hits("Stream", "Stream Start"));
        assertEquals("LIVE: Brisbane Sport", text(main, R.id.txtPlaybarLine1));
        AppHarness.idleUntil("the match playout", () -> "Brisbane Sport - Broncos v Storm".equals(text(main, R.id.txtPlaybarLine2)));
        assertEquals("Brisbane Sport", notification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theStationScreenStartsTheChosenStation() throws Exception {
        harness.write("playout/brisbane.json", "[{\"artist\": \"Brisbane Sport\", \"name\": \"Drive\", \"start\": \"" + utc(-600000) + "\"}]");
        ActivityController<MainActivity> main = openMain(harness, "fb-a3");
        // Tapping the header opens ChangeStationActivity.
        main.get().findViewById(R.id.lytHeader).performClick();
        ActivityController<ChangeStationActivity> screen = open(main, ChangeStationActivity.class);
        assertEquals("Choose your station", screen.get().getSupportActionBar().getTitle().toString());
        View list = screen.get().findViewById(R.id.recStations);

        // Tapping Sydney, the station already playing, leaves the screen open. Tapping another
        // station finishes the screen with slide_out_up.
        list.findViewWithTag("sydney").performClick();
        assertFalse(screen.get().isFinishing());

        list.findViewWithTag("brisbane").performClick();
        assertTrue(screen.get().isFinishing());
        assertEquals(R.anim.slide_out_up, shadowOf(screen.get()).getPendingTransitionExitAnimationResourceId());
        AppHarness.idleUntil("brisbane", () -> harness.app.getPlayerState() == PlayerState.PLAYING);
        assertEquals(url(harness, "streams/brisbane-low.mp3"), harness.app.streamingServiceBinder.getStreamUrl());
        assertEquals("brisbane", harness.app.currentStation.getValue("id"));
        // Brisbane sits at index 1 in the configured station list.
        assertEquals(1, harness.app.settings.getInt("DefaultStationIdx"));
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The new station name is stored on the signed-in user's record under
        // users/<uid>/nrlStation.
        assertEquals("Brisbane Sport", read("users/" + uid + "/nrlStation"));

        // Closing the station screen brings MainActivity back, and its player bar then shows the
        // new station and its playout.
        close(screen, main);
        assertEquals("LIVE: Brisbane Sport", text(main.get(), R.id.txtPlaybarLine1));
        AppHarness.idleUntil("brisbane's playout", () -> "Brisbane Sport - Drive".equals(text(main.get(), R.id.txtPlaybarLine2)));
    }

    /** The line shows the latest item aired at least the stream delay plus the player's buffer ago (before play, the delay again). */
    @Test
    public void theNowPlayingLinesFollowThePlayoutBehindTheStreamDelay() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/res/raw/config.json")), "UTF-8");
        // replaceFirst needs the exact text "streamDelay": 2, in the bundled config. If that text
        // is absent, the delay stays as it was.
        harness.write("config.json", config.replaceFirst("\"streamDelay\": 2,", "\"streamDelay\": 30,"));
        // The items are 600 s old, 75 s old, 45 s old, unparsable, and 600 s ahead. Before play
        // the cut-off is 30 + 30 = 60 s, so the 75 s item is the newest one old enough. Once
        // playing, the 45 s item qualifies. The undated and future items are never shown.
        harness.write("playout/sydney.json", "[{\"artist\": \"Older\", \"name\": \"Song\", \"start\": \"" + utc(-600000) + "\"},"
                + "{\"artist\": \"Heard\", \"name\": \"Song\", \"start\": \"" + utc(-75000) + "\"},"
                + "{\"artist\": \"Delayed\", \"name\": \"Song\", \"start\": \"" + utc(-45000) + "\"},"
                + "{\"artist\": \"No\", \"name\": \"Date\", \"start\": \"yesterday\"},"
                + "{\"artist\": \"Coming\", \"name\": \"Song\", \"start\": \"" + utc(600000) + "\"}]");
        ActivityController<MainActivity> main = openMain(harness, "fb-a7");
        AppHarness.idleUntil("the playout", () -> "Heard - Song".equals(text(main.get(), R.id.txtPlaybarLine2)));
        assertEquals("LIVE: Sydney Sport", text(main.get(), R.id.txtPlaybarLine1));

        main.get().findViewById(R.id.btnPlayerPlayStop).performClick();
        waitFor(PlayerState.PLAYING);
        ((View) main.get().findViewById(R.id.btnPlayerPlayStop).getParent().getParent()).performClick();
        PlayerExpandedActivity player = open(main, PlayerExpandedActivity.class).get();
        assertEquals("LIVE: Sydney Sport", text(player, R.id.txtPlaybarLine1));
        assertEquals("Delayed - Song", text(player, R.id.txtPlaybarLine2));
    }

    @Test
    public void theExpandedPlayerPlaysAndStopsTheStation() throws Exception {
        ActivityController<MainActivity> main = openMain(harness, "fb-a8");
        ((View) main.get().findViewById(R.id.btnPlayerPlayStop).getParent().getParent()).performClick();
        assertEquals(R.anim.slide_in_up, shadowOf(main.get()).getPendingTransitionEnterAnimationResourceId());
        ActivityController<PlayerExpandedActivity> player = open(main, PlayerExpandedActivity.class);
        View button = player.get().findViewById(R.id.btnPlayerPlayStop);
        assertEquals("LIVE: Sydney Sport", text(player.get(), R.id.txtPlaybarLine1));
        // The progress bar is hidden for a live stream.
        assertEquals(View.GONE, player.get().findViewById(R.id.prgProgress).getVisibility());
        assertEquals("Play", button.getContentDescription());

        button.performClick();
        waitFor(PlayerState.PLAYING);
        assertEquals("Stop", button.getContentDescription());
        button.performClick();
        waitFor(PlayerState.STOPPED);
        assertEquals("Play", button.getContentDescription());

        // The back key finishes the expanded player with the slide_out_up exit animation.
        player.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.get().isFinishing());
        assertEquals(R.anim.slide_out_up, shadowOf(player.get()).getPendingTransitionExitAnimationResourceId());
    }

    /** One record per change of what is heard: a stream that buffers and plays on is not a new start. */
    @Test
    public void listeningIsRecordedOncePerChange() throws Exception {
        final MediaPlayer[] players = new MediaPlayer[1];
        // The create listener records each new MediaPlayer, so the array ends up holding the most
        // recently created one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = player);
        MainActivity main = openMain(harness, "fb-a9").get();
        View button = main.findViewById(R.id.btnPlayerPlayStop);
        button.performClick();
        waitFor(PlayerState.PLAYING);
        // A buffering start and end while playing leave the state at PLAYING, and only the start
        // and stop records below are written.
        shadowOf(players[0]).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        shadowOf(players[0]).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(PlayerState.PLAYING, harness.app.getPlayerState());
        button.performClick();
        waitFor(PlayerState.STOPPED);

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        List<Map<String, Object>> records = activities(uid);
        assertEquals(2, records.size());
        assertEquals("streamStart", records.get(0).get("event"));
        assertEquals("streamStop", records.get(1).get("event"));
        for (Map<String, Object> record : records) {
            assertEquals("Y", record.get("liveFlag"));
            assertEquals("Sydney Sport", record.get("nrlStation"));
            assertEquals("facebook", record.get("login"));
            assertNull(record.get("showId"));
        }
    }

    /** The value stored at a path of the database stand-in, read as the app's listeners read it. */
    static Object read(String path) throws Exception {
        // value[1] marks that the first callback has run, so a stored null can be told apart from
        // no answer yet.
        final Object[] value = {null, null};
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
                value[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AppHarness.idleUntil(path, () -> value[1] != null);
        return value[0];
    }

    /** The user's listening records, oldest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> activities(String uid) throws Exception {
        List<Map<String, Object>> records = new ArrayList<>();
        // Every record under userActivities is read and then filtered by firebaseUID, so records
        // from other users are left out.
        Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) read("userActivities");
        for (Map<String, Object> record : all.values()) {
            if (uid.equals(record.get("firebaseUID"))) {
                records.add(record);
            }
        }
        return records;
    }
}
