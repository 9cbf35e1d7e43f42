package au.com.evvafen.sports;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.auth.FirebaseAuth;
import com.renvolia.framework.model.okhttp3.AimAdvert;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import au.com.evvafen.nrl.NrlIntroActivity;
import au.com.evvafen.sports.controller.activity.AdvertActivity;
import au.com.evvafen.sports.controller.analytics.Category;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingLocationActivity;
import au.com.evvafen.sports.controller.activity.OnboardingStationActivity;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.model.StyleManager;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S1-S6 and S11: the launcher's splash, its status dialogs, default and live station, routes and advert. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private AppHarness harness;

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void stop() {
        harness.stop();
    }

    /** A launcher subclass whose build has no bundled config, the only way both configs can fail (S2). */
    public static class NoBundledConfigIntro extends NrlIntroActivity {
        @Override
        public int getConfigRawResourceId() {
            return 0;
        }
    }

    // S1 (and S2's "an update without an apkUrl is no update", S5's location route): the served config wins over the
    // bundled one; a feed that fails (ladder) still counts as loaded; a station's missing colour is station 0's.
    @Test
    public void theSplashWaitsForItsFeedsThenOpensOnboarding() throws Exception {
        JSONObject config = config();
        config.getJSONObject("app").put("minVersionCode", 1).put("latestVersionCode", 5);
        config.getJSONObject("text").put("onboarding_location_info1", "Served location text");
        config.getJSONArray("stations").getJSONObject(2).remove("accentColor");
        harness.write("config.json", config.toString());
        new File(harness.data, "api/ladder.json").delete();

        NrlIntroActivity intro = harness.launch().get();
        assertEquals("v1.0", ((TextView) intro.findViewById(R.id.txtVersion)).getText().toString());
        OnboardingLocationActivity onboarding = AppHarness.next(intro, OnboardingLocationActivity.class);

        TripleMSportsApp app = harness.app;
        assertTrue(app.frameworkInitialised && app.appInitialised);
        assertEquals("Served location text", ((TextView) onboarding.findViewById(R.id.txtLocatonInfo1)).getText().toString());
        assertEquals("sydney", app.currentStation.getValue("id"));
        assertEquals(0xFFC20E, StyleManager.getInstance().getStyle("newcastle").accentColor);
        assertEquals(0x062A66, StyleManager.getInstance().getStyle("newcastle").headerColor);
        assertEquals(4, app.teamsFeed.getAllTeams().size());
        assertEquals(3, app.allNewsFeed.getRawItems().size());
        assertTrue(app.ladderFeed.getLadder() == null || app.ladderFeed.getLadder().isEmpty());
        assertFalse(app.catchUpFeed.getCatchUpItems().isEmpty());
        assertEquals("[NSW, QLD]", app.changeStationList.keySet().toString());
        assertTrue(app.settings.getBoolean("first_run") && app.settings.getBoolean("Exit"));
        assertTrue(app.settings.getBoolean("my_team_news"));
    }

    // S2: each status of the config's "app" section shows its dialog; OK closes the splash. OTA opens the apk.
    @Test
    public void statusDialogsStopTheStart() throws Exception {
        Object[][] cases = {{"disabled", true, "frameworkDisabledDialog", R.string.framework_disabled_message},
                {"minVersionCode", 2, "frameworkForceUpdateDialog", R.string.framework_force_update_message}};
        for (Object[] c : cases) {
            JSONObject config = config();
            config.getJSONObject("app").put((String) c[0], c[1]);
            harness.write("config.json", config.toString());
            NrlIntroActivity intro = harness.launch().get();
            confirmDialog(intro, (String) c[2], (Integer) c[3]);
            assertFalse(harness.app.frameworkInitialised);
        }

        JSONObject config = config();
        config.getJSONObject("app").put("latestVersionCode", 2).put("apkUrl", "http://#DATA_SERVER#/apk/sports.apk");
        harness.write("config.json", config.toString());
        NrlIntroActivity intro = harness.launch().get();
        Intent download = started(intro, null);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://" + harness.server.getHostAndPort() + "/apk/sports.apk", download.getDataString());
        assertTrue(intro.isFinishing());

        new File(harness.data, "config.json").delete();
        Intent launch = launchIntent().setClass(harness.app, NoBundledConfigIntro.class);
        confirmDialog(Robolectric.buildActivity(NoBundledConfigIntro.class, launch).setup().get(),
                "frameworkNetworkErrorDialog", R.string.framework_no_network_message);
    }

    // S2: a config server that never answers: after a minute the timeout dialog.
    @Test
    public void aSilentConfigServerTimesOut() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            harness.app.settings.set("data_server", "127.0.0.1:" + silent.getLocalPort());
            harness.app.settings.save();
            NrlIntroActivity intro = harness.launch().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            confirmDialog(intro, "frameworkTimeoutDialog", R.string.framework_timeout_message);
        }
    }

    // S3: with no station of the app's id, the saved index picks the station (in the list sorted capitals first).
    @Test
    public void theSavedStationIsUsedWhenNoneHasTheAppId() throws Exception {
        launchWithoutTheAppStation(1);
        assertEquals("newcastle", harness.app.currentStation.getValue("id"));
    }

    // S3: a saved index the list no longer has falls back to the first station.
    @Test
    public void aStaleSavedStationFallsBackToTheFirst() throws Exception {
        launchWithoutTheAppStation(7);
        assertEquals("brisbane", harness.app.currentStation.getValue("id"));
    }

    private void launchWithoutTheAppStation(int savedIndex) throws Exception {
        JSONObject config = config();
        config.getJSONArray("stations").remove(0);
        harness.write("config.json", config.toString());
        harness.app.settings.set("DefaultStationIdx", savedIndex);
        harness.app.settings.save();
        AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);
    }

    // S4: the first current match with commentary, inside (start - 30 min, finish) and on a known station is the live call.
    @Test
    public void aLiveMatchAtLaunchSetsTheLiveStation() throws Exception {
        long now = System.currentTimeMillis(), min = 60000;
        harness.write("api/matches/current.json", "{\"CurrentMatches\": ["
                + match(900, true, "newcastle", now - 10 * min, now).replaceFirst(", \"WhenFinishedUtc\": \"[^\"]*\"", "") + "," // no finish time
                + match(901, false, "newcastle", now - 10 * min, now + 90 * min) + ","   // no commentary
                + match(902, true, "perth", now - 10 * min, now + 90 * min) + ","        // no such station
                + match(903, true, "newcastle", now + 45 * min, now + 150 * min) + ","   // opens in 15 min
                + match(904, true, "newcastle", now - 120 * min, now - 5 * min) + ","    // finished
                + match(905, true, "brisbane", now + 20 * min, now + 120 * min) + ","    // live call window open
                + match(906, true, "sydney", now - 10 * min, now + 90 * min) + "], \"NextMatches\": []}");

        AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);

        assertTrue(harness.app.isListeningLiveMatch);
        assertEquals("brisbane", harness.app.currentLiveMatchStation.getValue("id"));
        assertEquals("sydney", harness.app.currentStation.getValue("id"));
    }

    // S5 (S1's location wait): with the permission granted the splash waits for a fix; without Play services it
    // goes on with a toast, and onboarding starts at the station choice.
    @Test
    public void withLocationPermissionOnboardingStartsAtTheStations() throws Exception {
        shadowOf(harness.app).grantPermissions(ACCESS_FINE_LOCATION);
        NrlIntroActivity intro = harness.launch().get();
        AppHarness.next(intro, OnboardingStationActivity.class);
        assertEquals(harness.app.getString(R.string.settings_streaming_locate_permission_error), ShadowToast.getTextOfLatestToast());
    }

    // S5: onboarded, signed in with an unverified email: the login screen, flags cleared, category APP_START.
    @Test
    public void anUnverifiedUserGoesToLogin() throws Exception {
        signIn(false);
        set("OnboardingComplete", "first_run", "comingFromSettings", "comingFromInApp");
        NrlIntroActivity intro = harness.launch().get();
        started(intro, LoginSignUpActivity.class);
        assertEquals(Category.APP_START.toString(), harness.app.settings.getString("analytics_category_for_login"));
        assertFalse(harness.app.settings.getBoolean("comingFromSettings") || harness.app.settings.getBoolean("comingFromInApp"));
        assertTrue(harness.app.settings.getBoolean("Exit"));
    }

    // S5: onboarded and signed in with a verified email: straight to Main.
    @Test
    public void aVerifiedUserGoesToMain() throws Exception {
        signIn(true);
        set("OnboardingComplete");
        started(harness.launch().get(), MainActivity.class);
    }

    // S5 (M8's entry): a push "category" goes to Main with the push's extras, before onboarding; with no team yet
    // Main opens on the category's tab.
    @Test
    public void aPushCategoryGoesStraightToMain() throws Exception {
        Intent launch = launchIntent().putExtra("category", "schedule").putExtra("launchUrl", "http://example.invalid/a");
        Intent main = started(Robolectric.buildActivity(NrlIntroActivity.class, launch).setup().get(), MainActivity.class);
        assertEquals("schedule", main.getStringExtra("category"));
        assertEquals("http://example.invalid/a", main.getStringExtra("launchUrl"));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(1, ((com.renvolia.framework.view.CustomViewPager) opened.findViewById(R.id.pgrMain)).getCurrentItem());
    }

    // S5: an alarm start goes to Main, before onboarding.
    @Test
    public void anAlarmStartGoesStraightToMain() throws Exception {
        set("AlarmStart");
        started(harness.launch().get(), MainActivity.class);
    }

    // S5: offline, the login screen is skipped.
    @Test
    public void offlineSkipsLogin() throws Exception {
        shadowOf((ConnectivityManager) harness.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        set("OnboardingComplete");
        Intent main = started(harness.launch().get(), MainActivity.class);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    // S6: the station's splash unit shows its first valid advert (an expired one is passed over); close goes on to
    // login, as does the end of its display time or a video that cannot play; closing stops the advert's audio.
    @Test
    public void theSplashAdvertShowsThenGoesOn() throws Exception {
        String ad = "{\"imageUrl\": \"http://#DATA_SERVER#/ads/%s.png\", \"displayTime\": \"3\", \"endDate\": \"%s\"}";
        harness.write("adverts.json", "[{\"id\": \"sca_nrl_brisbane_splash\", \"type\": \"splashscreen\", \"adverts\": ["
                + String.format(ad, "other", "2099-01-01T00:00:00Z") + "]},"
                + "{\"id\": \"sca_nrl_sydney_splash\", \"type\": \"splashscreen\", \"adverts\": ["
                + String.format(ad, "expired", "2020-01-01T00:00:00Z") + "," + String.format(ad, "current", "2099-01-01T00:00:00Z") + "]}]");
        // The gate does not wait for the adverts: the team's social feed, missing, is tried 3 times a second apart.
        set("OnboardingComplete");
        harness.app.settings.set("CurrentTeam", 1);
        harness.app.settings.save();

        Intent advert = started(harness.launch().get(), AdvertActivity.class);
        assertFalse(advert.getBooleanExtra("goToMain", true));
        assertEquals("http://" + harness.server.getHostAndPort() + "/ads/current.png", ((AimAdvert) advert.getSerializableExtra("ad")).getImageUrl());

        AdvertActivity closed = Robolectric.buildActivity(AdvertActivity.class, advert).setup().get();
        closed.findViewById(R.id.btnSplashClose).performClick();
        started(closed, LoginSignUpActivity.class);
        assertTrue(closed.isFinishing());

        AdvertActivity timed = Robolectric.buildActivity(AdvertActivity.class, advert).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(timed).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started(timed, LoginSignUpActivity.class);

        // A video advert that cannot play goes on, as one that ends does.
        String ads = "http://" + harness.server.getHostAndPort() + "/ads/";
        AdvertActivity video = Robolectric.buildActivity(AdvertActivity.class, new Intent(advert).putExtra("ad",
                new AimAdvert(new JSONObject("{\"videoUrl\": \"" + ads + "spot.mp4\"}")))).setup().get();
        shadowOf((VideoView) video.findViewById(R.id.vidBackground)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        started(video, LoginSignUpActivity.class);

        // Closing an advert while its audio plays stops the audio.
        harness.write("ads/spot.mp3", "ID3");
        AudioJobsTest.media(new File(harness.app.getCacheDir(), "aim-advert-" + Integer.toHexString((ads + "spot.mp3").hashCode())).getPath(), 60000);
        final MediaPlayer[] players = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = player);
        ActivityController<AdvertActivity> heard = Robolectric.buildActivity(AdvertActivity.class, new Intent(advert).putExtra("ad",
                new AimAdvert(new JSONObject("{\"imageUrl\": \"" + ads + "current.png\", \"audioUrl\": \"" + ads + "spot.mp3\"}")))).setup();
        AppHarness.idleUntil("advert audio playing", () -> players[0] != null && shadowOf(players[0]).getState() == ShadowMediaPlayer.State.STARTED);
        heard.get().findViewById(R.id.btnSplashClose).performClick();
        heard.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).getState());
    }

    // S11: a launch after full start-up goes straight to Main, whose resume closes the splash and onboarding.
    @Test
    public void aRelaunchJumpsToMain() throws Exception {
        harness.app.settings.set("CurrentTeam", 1);
        harness.app.settings.save();
        NrlIntroActivity intro = harness.launch().get();
        OnboardingLocationActivity onboarding = AppHarness.next(intro, OnboardingLocationActivity.class);

        NrlIntroActivity again = harness.launch().get();
        Intent main = started(again, MainActivity.class);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        AppHarness.idleUntil("splash closed", () -> intro.isFinishing() && again.isFinishing() && onboarding.isFinishing());
    }

    // S11: the launch intent with Exit=true (the app's exit) closes the splash at once, as Android allows it.
    @Test
    public void anExitLaunchClosesTheSplash() throws Exception {
        ActivityController<NrlIntroActivity> exit = Robolectric.buildActivity(NrlIntroActivity.class, launchIntent().putExtra("Exit", true)).create();
        assertTrue((Boolean) ReflectionHelpers.getField(exit.get(), "mCalled"));
        assertTrue(exit.get().isFinishing());
        assertFalse(harness.app.frameworkInitialised);
        exit.destroy();
    }

    // ---------------------------------------------------------------- helpers

    /** The bundled config, to serve changed as config.json. */
    static JSONObject config() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("src/main/res/raw/config.json").toPath()), "UTF-8"));
    }

    /** The next intent the activity started, of that activity class (null: any, e.g. ACTION_VIEW). */
    static Intent started(Activity from, Class<?> type) throws Exception {
        final Intent[] next = new Intent[1];
        AppHarness.idleUntil("an activity started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (type != null) {
            assertEquals(type.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    private Intent launchIntent() {
        return harness.app.getPackageManager().getLaunchIntentForPackage(harness.app.getPackageName());
    }

    private void set(String... keys) {
        for (String key : keys) {
            harness.app.settings.set(key, true);
        }
        harness.app.settings.save();
    }

    private void signIn(boolean verified) throws Exception {
        String email = "start" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        AppHarness.idleUntil("signed in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        if (verified) {
            FirebaseAuth.verifyEmail(email);
        }
    }

    private static void confirmDialog(Activity activity, String tag, int message) throws Exception {
        android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager();
        AppHarness.idleUntil(tag, () -> fragments.findFragmentByTag(tag) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idleUntil("screen closed", activity::isFinishing);
    }

    private static String match(int id, boolean commentary, String station, long start, long finish) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"Id\": " + id + ", \"IsCommentaryAvailable\": " + commentary + ", \"Streams\": [{\"Key\": \"" + station
                + "\"}], \"WhenStartedUtc\": \"" + utc.format(new Date(start)) + "\", \"WhenFinishedUtc\": \"" + utc.format(new Date(finish)) + "\"}";
    }
}
