/*
 * Tests the app's non-UI jobs: location fixes and station grouping, feed polling, analytics, the
 * anonymous user record, image prefetch and the email session count. Each test gets a fresh
 * AppHarness in @Before and stops it in @After. Config and feed files are changed by writing into
 * the harness data folder before launch. Private app state is reached by reflection through field,
 * and RecyclerView rows are made to exist by tagged forcing a layout. Database state is followed
 * through watch, which a listener keeps up to date.
 */
package au.com.evvafen.sports;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.krux.androidsdk.aggregator.KruxEventAggregator;
import com.renvolia.framework.model.Station;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingLocationActivity;
import au.com.evvafen.sports.controller.activity.OnboardingStationActivity;
import au.com.evvafen.sports.controller.activity.OnboardingTeamActivity;
import au.com.evvafen.sports.controller.listener.CheckLocationListener;
import au.com.evvafen.sports.controller.service.LocationService;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.model.CurrentNextAndPastMatchesFeed;
import au.com.evvafen.sports.model.CurrentNextAndPastMatchesItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The non-UI jobs B6-B11: location and the station picker, feed polling, analytics, the anonymous user, image prefetch, the email session count. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * The %s slot takes the current matches' JSON and the %d slot takes the previous match id. For
     * example, String.format(CURRENT, "", 103) gives no current matches and previous match 103.
     */
    private static final String CURRENT = "{\"CurrentMatches\": [%s], \"PreviousMatch\": {\"Id\": %d, \"HomeTeam\": {\"Id\": 3, \"Name\": \"Panthers\"},"
            + " \"AwayTeam\": {\"Id\": 4, \"Name\": \"Roosters\"}, \"WhenStartedUtc\": \"2024-03-08T08:00:00Z\"}, \"NextMatches\": []}";

    private AppHarness harness;

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void stop() {
        harness.stop();
    }

    private static JSONObject bundledConfig() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/res/raw/config.json")), "UTF-8"));
    }

    /** Someone who finished onboarding on an earlier run and follows the Storm. */
    private void returningUser() {
        // Only sets the values without saving them. Callers that need them persisted call
        // settings.save themselves.
        harness.app.settings.set("OnboardingComplete", true);
        harness.app.settings.set("first_run", false);
        harness.app.setCurrentTeamId(2);
        harness.app.setCurrentTeamShortName("Storm");
    }

    private static Object field(Object owner, String name) throws Exception {
        // Climbs the superclass chain so that private fields declared in a parent class are found
        // too. The NoSuchFieldException is rethrown only once a class with no superclass has been
        // searched.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** The first view under the list (laid out as on a tall screen) whose tag is the given one, e.g. a station id. */
    private static View tagged(View view, Object tag) {
        // A RecyclerView only creates row views when laid out. Measuring it at 1000 wide and at
        // most 4000 tall creates rows for as many items as fit in that height.
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1000, 4000);
        }
        // The match uses tag.equals, so Integer 2 matches a row tagged with Integer 2 but not one
        // tagged "2".
        if (tag.equals(view.getTag())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tagged(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String ids(List<Station> stations) {
        StringBuilder ids = new StringBuilder();
        for (Station station : stations) {
            // For example, stations brisbane and sydney give "brisbane,sydney".
            ids.append(ids.length() > 0 ? "," : "").append(station.getValue("id"));
        }
        return ids.toString();
    }

    /** The users/<deviceId> record, kept as the database holds it now and after each change. */
    private static User[] watch(String deviceId) throws Exception {
        final User[] user = new User[1];
        // The listener overwrites user[0] on every change, so callers always read the latest
        // record. user[0] stays null until a first callback brings a stored value.
        FirebaseDatabase.getInstance().getReference("users/" + deviceId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                user[0] = snapshot.getValue(User.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return user;
    }

    /**
     * Location allowed, Play services (absent here, so startLocation binds nothing) would bind LocationService: the
     * app's own connection joins it; the fused provider has no last known fix, then an update near Townsville arrives.
     * The splash then goes straight to the station picker.
     */
    private OnboardingStationActivity pickerAfterFix() throws Exception {
        // answers records the location listener's callbacks in the order they arrive.
        shadowOf((Application) harness.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final List<String> answers = new ArrayList<>();
        harness.app.setCheckLocationListener(new CheckLocationListener() {
            @Override
            public void onLocationSet() {
                answers.add("set");
            }

            @Override
            public void onLocationError() {
                answers.add("error");
            }
        });
        Intent bind = new Intent(harness.app, LocationService.class);
        // The service is built directly, and its binder is handed to the app's private connection,
        // as a real bind would do.
        LocationService service = Robolectric.buildService(LocationService.class, bind).create().get();
        ((ServiceConnection) field(harness.app, "locationServiceConnection")).onServiceConnected(new ComponentName(harness.app, LocationService.class), service.onBind(bind));
        // With no last known fix, the first answer is "error" and currentLocation stays null.
        AppHarness.idleUntil("the last known location", () -> !answers.isEmpty());
        assertEquals(Collections.singletonList("error"), answers);
        assertNull(harness.app.currentLocation);

        Location fix = new Location("fused");
        fix.setLatitude(-19.40);
        fix.setLongitude(146.90);
        ((LocationCallback) field(service, "locationCallback")).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        assertEquals(Arrays.asList("error", "set"), answers);
        assertSame(fix, harness.app.currentLocation);
        return AppHarness.next(harness.launch().get(), OnboardingStationActivity.class);
    }

    /** The picker's rows laid out; returns the hero row's station name. */
    private static String nearest(OnboardingStationActivity picker) {
        RecyclerView list = picker.findViewById(R.id.recStations);
        // Called only to force the list's layout so that its first row exists; the return value is
        // ignored.
        tagged(list, "");
        return ((TextView) list.getChildAt(0).findViewById(R.id.txtStation)).getText().toString();
    }

    @Test
    public void b6_aLocationFixSortsTheStationPickerByDistance() throws Exception {
        JSONObject config = bundledConfig();
        JSONArray stations = config.getJSONArray("stations");
        String[][] more = {{"wollongong", "Wollongong", "NSW", "-34.4278", "150.8931", "false"}, {"goldcoast", "Gold Coast", "QLD", "-28.0167", "153.4", "false"},
                {"melbourne", "Melbourne", "VIC", "-37.8136", "144.9631", "true"}, {"townsville", "Townsville", "QLD", "-19.259", "146.8169", "false"},
                {"perth", "Perth", "WA", "-31.9505", "115.8605", "true"}};
        for (String[] s : more) {
            // Each added station copies station 0 and overrides its id, name, place, state,
            // coordinates and capitalCity flag.
            stations.put(new JSONObject(stations.getJSONObject(0).toString()).put("id", s[0]).put("name", s[1] + " Sport").put("location", s[1])
                    .put("state", s[2]).put("lat", s[3]).put("lon", s[4]).put("capitalCity", s[5]));
        }
        harness.write("config.json", config.toString());

        OnboardingStationActivity picker = pickerAfterFix();
        Map<String, ArrayList<Station>> groups = harness.app.changeStationList;
        // The key order is asserted, so changeStationList must keep insertion order.
        assertEquals("[Nearest, Nearby, QLD, NSW, VIC, WA]", groups.keySet().toString());
        assertEquals("townsville", ids(groups.get("Nearest")));
        // the six nearest, capital cities first, each part by distance
        assertEquals("brisbane,sydney,townsville,goldcoast,newcastle,wollongong", ids(groups.get("Nearby")));
        assertEquals("brisbane,townsville,goldcoast", ids(groups.get("QLD")));
        assertEquals("sydney,newcastle,wollongong", ids(groups.get("NSW")));
        assertEquals("perth", ids(groups.get("WA")));
        assertEquals("Townsville", nearest(picker));
    }

    @Test
    public void b6_withFewerThanSixStationsNearbyHoldsThemAll() throws Exception {
        // the bundled config's three stations
        OnboardingStationActivity picker = pickerAfterFix();
        Map<String, ArrayList<Station>> groups = harness.app.changeStationList;
        // The three bundled stations all fit within six, and with no VIC or WA stations there are
        // no groups for those states.
        assertEquals("[Nearest, Nearby, QLD, NSW]", groups.keySet().toString());
        assertEquals("brisbane", ids(groups.get("Nearest")));
        assertEquals("brisbane,sydney,newcastle", ids(groups.get("Nearby")));
        assertEquals("Brisbane", nearest(picker));
    }

    @Test
    public void b7_theAppReloadsCurrentMatchesEvery30Seconds() throws Exception {
        AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);
        assertTrue(harness.app.currentNextAndPastMatchesFeed.getMatches().currentMatches.isEmpty());

        harness.write("api/matches/current.json", String.format(CURRENT, "{\"Id\": 301, \"HomeTeam\": {\"Id\": 2, \"Name\": \"Storm\"}}", 102));
        // The reload is checked against the wall clock, sleeping 200 ms between checks, for at
        // most 45 s.
        long end = System.currentTimeMillis() + 45000;
        while (harness.app.currentNextAndPastMatchesFeed.getMatches().currentMatches.isEmpty()) {
            assertTrue("reloaded within 45 s", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
        assertEquals(301, (int) harness.app.currentNextAndPastMatchesFeed.getMatches().currentMatches.get(0).id);
    }

    private static Object next(LinkedBlockingQueue<Object> notified, Class<?> type) throws InterruptedException {
        // Other notifications are skipped until one of the wanted type arrives. Each poll waits up
        // to 10 s, and the AssertionError is thrown only when a poll times out.
        for (Object arg; (arg = notified.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (type.isInstance(arg)) {
                return arg;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " notified");
    }

    @Test
    public void b7_aPolledFeedReportsAFailedPollAndRecoversWhileAOneShotFeedLoadsOnce() throws Exception {
        final LinkedBlockingQueue<Object> polled = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<Object> once = new LinkedBlockingQueue<>();
        CurrentNextAndPastMatchesFeed feed = new CurrentNextAndPastMatchesFeed();
        CurrentNextAndPastMatchesFeed oneShot = new CurrentNextAndPastMatchesFeed();
        for (CurrentNextAndPastMatchesFeed f : new CurrentNextAndPastMatchesFeed[]{feed, oneShot}) {
            // Both feeds use the same URL and allow one load error. The polled feed gets an update
            // interval of 1 and the one-shot feed gets -1.
            final LinkedBlockingQueue<Object> queue = f == feed ? polled : once;
            f.setUrl("http://" + harness.server.getHostAndPort() + "/api/matches/current.json");
            f.setMaxLoadErrors(1);
            f.setUpdateInterval(f == feed ? 1 : -1);
            f.addObserver(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    queue.add(arg);
                }
            });
            f.startFeed();
        }
        // Both feeds first deliver the served file, whose previous match id is 102.
        assertEquals(102, (int) ((CurrentNextAndPastMatchesItem) next(polled, CurrentNextAndPastMatchesItem.class)).previousMatch.id);
        assertEquals(102, (int) ((CurrentNextAndPastMatchesItem) next(once, CurrentNextAndPastMatchesItem.class)).previousMatch.id);

        // Deleting the file makes the next poll fail, and the observer then receives an Exception.
        assertTrue(new File(harness.data, "api/matches/current.json").delete());
        assertTrue(next(polled, Exception.class) instanceof Exception);
        // the last good matches stay
        assertEquals(102, (int) feed.getMatches().previousMatch.id);
        // Writing a file with previous match 103 lets the following poll recover.
        harness.write("api/matches/current.json", String.format(CURRENT, "", 103));
        assertEquals(103, (int) ((CurrentNextAndPastMatchesItem) next(polled, CurrentNextAndPastMatchesItem.class)).previousMatch.id);

        // After stopFeed and 2.5 s of waiting, neither queue gets anything new. The one-shot feed
        // still holds 102, although the file now says 103.
        feed.stopFeed();
        polled.clear();
        Thread.sleep(2500);
        assertTrue(polled.isEmpty());
        assertTrue(once.isEmpty());
        assertEquals(102, (int) oneShot.getMatches().previousMatch.id);
    }

    @Test
    public void b8_analyticsFollowAReturningUserFromSignInToTheMainScreen() throws Exception {
        JSONObject config = bundledConfig();
        config.getJSONObject("analytics").put("nielsenAnalyticsEnabled", "true").put("nielsenAnalyticsAppId", "PXXXXXXXX-TEST")
                .put("nielsenAnalyticsAppName", "NRL Sports Radio").put("nielsenAnalyticsSFCode", "dcr");
        harness.write("config.json", config.toString());
        returningUser();
        // These baselines let the later checks look only at pages and events added by this launch.
        int pages = KruxEventAggregator.getTrackedPageViews().size();
        int events = FirebaseAnalytics.getInstance(harness.app).getLoggedEvents().size();

        LoginSignUpActivity login = AppHarness.next(harness.launch().get(), LoginSignUpActivity.class);
        // back on the sign-up screen skips it
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MainActivity main = AppHarness.next(login, MainActivity.class);

        Bundle skip = null;
        // Keeps the last Sign_Up event among the events logged since the baseline.
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(harness.app).getLoggedEvents().subList(events, FirebaseAnalytics.getInstance(harness.app).getLoggedEvents().size())) {
            skip = "Sign_Up".equals(event.first) ? event.second : skip;
        }
        assertEquals("AppStart", skip.getString("Category"));
        assertEquals("Skip", skip.getString("Label"));
        // The first analytics hit sent is the skip, with category, action and label AppStart,
        // Sign_Up, Skip.
        Map<String, String> hit = harness.app.analytics.getGATracker().getSentHits().get(0);
        assertEquals(Arrays.asList("AppStart", "Sign_Up", "Skip"), Arrays.asList(hit.get("&ec"), hit.get("&ea"), hit.get("&el")));
        assertNotNull(harness.app.nielsenAnalytics);

        List<String> tracked = KruxEventAggregator.getTrackedPageViews();
        assertEquals("newsPage", tracked.get(tracked.size() - 1));
        assertEquals("newsPage", main.pageName);
        // the page MainActivity sends again on its next start: not a new page, so no new view
        harness.app.sendKruxPageView(main.pageName);
        assertEquals(tracked.size(), KruxEventAggregator.getTrackedPageViews().size());
        assertTrue(tracked.size() > pages);
    }

    @Test
    public void b9_skippingSignInWritesTheAnonymousUserThenItsTeam() throws Exception {
        // A device id from the nanosecond clock keeps each run's users/<deviceId> record separate.
        String deviceId = Long.toHexString(System.nanoTime());
        Settings.Secure.putString(harness.app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        OnboardingLocationActivity location = AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);
        location.onRequestPermissionsResult(1002, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        OnboardingStationActivity picker = AppHarness.next(location, OnboardingStationActivity.class);
        tagged(picker.findViewById(R.id.recStations), "sydney").performClick();
        final LoginSignUpActivity login = AppHarness.next(picker, LoginSignUpActivity.class);
        AppHarness.idleUntil("the sign-up screen", () -> login.findViewById(R.id.txtVwSkip) != null);

        login.findViewById(R.id.txtVwSkip).performClick();
        OnboardingTeamActivity teams = AppHarness.next(login, OnboardingTeamActivity.class);
        // The anonymous user is stored under users/<deviceId> once sign-up is skipped.
        final User[] user = watch(deviceId);
        AppHarness.idleUntil("users/" + deviceId, () -> user[0] != null);
        assertEquals(deviceId, user[0].deviceId);
        assertEquals("Sydney Sport", user[0].nrlStation);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user[0].notificationToken);
        assertEquals(Boolean.TRUE, user[0].pushNotificationEnabled);
        // no team yet, and no suburb or state known (no address for the location): left out
        assertNull(user[0].nrlTeam);
        assertNull(user[0].suburb);

        // Team rows are tagged with the boxed team id. Picking team 2 sets nrlTeam and leaves the
        // station as it was.
        tagged(teams.findViewById(R.id.recTeams), 2).performClick();
        AppHarness.idleUntil("the team", () -> "Storm".equals(user[0].nrlTeam));
        assertEquals("Sydney Sport", user[0].nrlStation);
    }

    @Test
    public void b10_theTeamsFeedPrefetchesTheTeamLogosAndStationImages() throws Exception {
        // The server's handler threads add to the set while the test thread reads it, hence the
        // synchronized set. Port 0 takes any free port, and every request gets a 404, since only
        // the paths asked for are checked.
        final Set<String> requested = Collections.synchronizedSet(new HashSet<String>());
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requested.add(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        images.start();
        try {
            String base = "http://127.0.0.1:" + images.getAddress().getPort();
            // Team 2's empty tab logo is not fetched, so four paths are expected: two logos, one
            // tab logo and the Sydney select image.
            harness.write("api/teams.json", "[{\"Id\": 1, \"Name\": \"Broncos\", \"LogoUrl\": \"" + base + "/broncos.png\", \"androidTabLogoUrl\": \"" + base + "/broncos-tab.png\"},"
                    + " {\"Id\": 2, \"Name\": \"Storm\", \"LogoUrl\": \"" + base + "/storm.png\", \"androidTabLogoUrl\": \"\"}]");
            JSONObject config = bundledConfig();
            config.getJSONArray("stations").getJSONObject(0).put("stationSelectImageUrl", base + "/sydney-select.png");
            // not a web address: skipped
            config.getJSONArray("stations").getJSONObject(1).put("stationSelectImageUrl", "/brisbane-select.png");
            harness.write("config.json", config.toString());

            AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);
            // The wait ends at four requests, and the exact-set check then rules out extra paths
            // received by that moment.
            AppHarness.idleUntil("the images", () -> requested.size() >= 4);
            assertEquals(new HashSet<>(Arrays.asList("/broncos.png", "/broncos-tab.png", "/storm.png", "/sydney-select.png")), requested);
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void b11_eachLaunchCountsAnEmailSessionAndAnUnverifiedEmailUserSignsInAgain() throws Exception {
        String email = "fan" + System.nanoTime() + "@mail.example";
        // A fresh address per run, and creating the account signs in as that unverified user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        AppHarness.idleUntil("signed in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        returningUser();
        // two sessions on earlier runs
        harness.app.settings.set("app_session_count", 2);
        harness.app.settings.save();

        // Unverified, the user is sent to LoginSignUpActivity, and the earlier count of 2 becomes
        // 3.
        AppHarness.next(harness.launch().get(), LoginSignUpActivity.class);
        assertEquals(3, harness.app.getEmailSessionCount());
        assertEquals(3, harness.app.settings.getInt("app_session_count"));

        // verified now; the next launch finds the app started and opens the main screen
        FirebaseAuth.verifyEmail(email);
        MainActivity main = AppHarness.next(harness.launch().get(), MainActivity.class);
        assertEquals(4, harness.app.getEmailSessionCount());
        assertEquals(4, harness.app.settings.getInt("app_session_count"));
        assertTrue(main.isLoggedIn());
    }

    @Test
    public void b11_aGoogleSignInIsNotCountedAndSkipsTheSignInScreen() throws Exception {
        // A Google sign-in leaves getEmailSessionCount at 0, and the stored count stays at 5.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(AppHarness.googleIdToken("g" + System.nanoTime(), "Jo Ng", "jo@example.com"), null));
        AppHarness.idleUntil("signed in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        returningUser();
        harness.app.settings.set("app_session_count", 5);
        harness.app.settings.save();

        MainActivity main = AppHarness.next(harness.launch().get(), MainActivity.class);
        assertEquals(0, harness.app.getEmailSessionCount());
        assertEquals(5, harness.app.settings.getInt("app_session_count"));
        assertTrue(main.isLoggedIn());
    }
}
