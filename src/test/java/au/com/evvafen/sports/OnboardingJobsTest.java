/*
 * Robolectric tests that drive the onboarding screens from the app's launcher through AppHarness,
 * which launches the app, writes its config files, exposes the application object and hands over
 * the next started activity. Each test gets a new harness in start and releases it in stop. The
 * helpers toStations and toTeams replay the earlier screens so a test can begin at a later one.
 * The tap helper waits until a tagged, clickable view exists and clicks it, while find and
 * stationTags walk the view tree depth first. Assertions read back the app's settings, station
 * lists, push topics and database record.
 */
package au.com.evvafen.sports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renvolia.framework.model.Station;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingLocationActivity;
import au.com.evvafen.sports.controller.activity.OnboardingStationActivity;
import au.com.evvafen.sports.controller.activity.OnboardingTeamActivity;
import au.com.evvafen.sports.controller.activity.OnboardingUpdatesActivity;
import au.com.evvafen.sports.controller.analytics.Category;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static au.com.evvafen.sports.StartJobsTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S7-S10: the onboarding screens, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {
    /**
     * Recreated before every test and stopped after it, so each test starts from a new launch.
     */
    private AppHarness harness;

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void stop() {
        harness.stop();
    }

    // S7: the screen asks for the permission; any answer (granted without Play services, denied, or none) goes on to
    // the stations. Back does not leave it.
    @Test
    public void locationOnboardingAsksThenGoesToTheStations() throws Exception {
        // On a first launch the launcher goes straight to location onboarding, which requests fine
        // location as soon as it opens.
        OnboardingLocationActivity location = AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, shadowOf(location).getLastRequestedPermission().requestedPermissions);
        assertEquals("Allow location access and we'll pick the station closest to you.",
                ((TextView) location.findViewById(R.id.txtLocatonInfo2)).getText().toString());
        // Back is consumed (onKeyDown returns true) and the activity keeps running.
        assertTrue(location.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(location.isFinishing());

        String[] fine = {ACCESS_FINE_LOCATION};
        // Three answers come back with the same request code: denied, an empty result array (a
        // request that was cancelled), then granted, and each one must start the station screen.
        location.onRequestPermissionsResult(1002, fine, new int[]{PackageManager.PERMISSION_DENIED});
        started(location, OnboardingStationActivity.class);
        location.onRequestPermissionsResult(1002, fine, new int[0]);
        started(location, OnboardingStationActivity.class);
        // The grant goes on the shadow application before the result arrives, so a permission
        // check made while handling the result sees it granted.
        shadowOf(harness.app).grantPermissions(ACCESS_FINE_LOCATION);
        location.onRequestPermissionsResult(1002, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        started(location, OnboardingStationActivity.class);
    }

    // S7/S8: a location fix (as the location service reports it) sorts the stations by distance: Nearest, the six
    // nearest, then states nearest first, capitals first in each. The chosen one is saved by its index in that list.
    @Test
    public void aLocationFixListsTheStationsByDistance() throws Exception {
        // The config gets four copies of its third station that differ in id, state, capital flag
        // and coordinates, which gives the sort several states and non-capital entries.
        JSONObject config = StartJobsTest.config();
        JSONArray stations = config.getJSONArray("stations");
        String[][] more = {{"goldcoast", "QLD", "false", "-28.0167", "153.4000"}, {"canberra", "ACT", "true", "-35.2809", "149.1300"},
                {"adelaide", "SA", "true", "-34.9285", "138.6007"}, {"perth", "WA", "true", "-31.9505", "115.8605"}};
        for (String[] s : more) {
            // Copying through toString makes each entry a separate object before its fields are
            // overwritten in a chain.
            stations.put(new JSONObject(stations.getJSONObject(2).toString()).put("id", s[0]).put("state", s[1])
                    .put("capitalCity", s[2]).put("lat", s[3]).put("lon", s[4]));
        }
        // The config is written before launch so the app reads the extended station list.
        harness.write("config.json", config.toString());
        OnboardingLocationActivity location = AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);

        Location brisbane = new Location("test");
        brisbane.setLatitude(-27.47);
        brisbane.setLongitude(153.02);
        // The fix is placed on the application and onLocationSet is called directly, in place of a
        // real location callback.
        harness.app.currentLocation = brisbane;
        location.onLocationSet();
        OnboardingStationActivity station = AppHarness.next(location, OnboardingStationActivity.class);

        Map<String, ArrayList<Station>> list = harness.app.changeStationList;
        // With the fix at Brisbane, the states follow by distance: QLD, then NSW, ACT, SA and WA.
        assertEquals("[Nearest, Nearby, QLD, NSW, ACT, SA, WA]", list.keySet().toString());
        assertEquals("[brisbane]", ids(list.get("Nearest")));
        // Nearby holds six of the seven stations and leaves out perth, the farthest; in the
        // expected order the capitals come before goldcoast and newcastle.
        assertEquals("[brisbane, sydney, canberra, adelaide, goldcoast, newcastle]", ids(list.get("Nearby")));
        assertEquals("[sydney, newcastle]", ids(list.get("NSW")));

        tap(station, "goldcoast");
        started(station, LoginSignUpActivity.class);
        // goldcoast was appended after the config's own stations, yet it is saved as index 1, its
        // place in the sorted list that getStation reads below.
        assertEquals(1, harness.app.settings.getInt("DefaultStationIdx"));
        assertEquals("goldcoast", harness.app.stations.getStation(1).getValue("id"));
    }

    // S8: the stations grouped by state, capitals first; a tap saves the station and opens login (Main when offline).
    @Test
    public void choosingAStationSavesItThenOpensLogin() throws Exception {
        OnboardingStationActivity station = toStations();
        // With location denied there is no distance order: NSW comes first with sydney, its
        // capital, ahead of newcastle, and QLD follows with brisbane.
        assertEquals("[sydney, newcastle, brisbane]", stationTags(station.getWindow().getDecorView(), new ArrayList<>()).toString());

        tap(station, "brisbane");
        started(station, LoginSignUpActivity.class);
        // brisbane's index 1 is both saved in settings and returned as the current station index.
        assertEquals(1, harness.app.settings.getInt("DefaultStationIdx"));
        assertEquals(1, harness.app.getCurrentStationIndex());
        assertEquals(Category.ONBOARDING.toString(), harness.app.settings.getString("analytics_category_for_login"));

        // A null active network puts the app offline, so the next tap goes to Main instead of
        // login.
        shadowOf((ConnectivityManager) harness.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(station, "newcastle");
        Intent intent = started(station, MainActivity.class);
        assertEquals(2, harness.app.settings.getInt("DefaultStationIdx"));
        // no team chosen yet: Main opens with its tabs; My Team shows no team and its Matches button does nothing
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navBottom)).setSelectedItemId(R.id.menTeam);
        assertEquals(View.GONE, main.findViewById(R.id.txtPosition).getVisibility());
        // Every pending started intent is drained, so the null check below sees only what the
        // Matches click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the location permission request
        }
        main.findViewById(R.id.btnMatches).performClick();
        // With no team chosen, the Matches click starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // S9: a team tap saves the team, writes it to the device's anonymous record and opens the updates summary.
    @Test
    public void choosingATeamSavesItThenShowsTheUpdates() throws Exception {
        // A unique device id means that no value left at this database path by an earlier run can
        // satisfy the wait below.
        String device = "start-device-" + System.nanoTime();
        // The id is set before the screens open, so the app writes the team under this same users
        // path.
        Settings.Secure.putString(harness.app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        OnboardingTeamActivity team = toTeams();
        assertEquals("Pick your team", ((TextView) team.findViewById(R.id.txtTeamInfo1)).getText().toString());

        // Team id 2 is the one whose short name is Storm.
        tap(team, 2);
        started(team, OnboardingUpdatesActivity.class);
        assertEquals(2, harness.app.getCurrentTeamId());
        assertEquals("Storm", harness.app.getCurrentTeamShortName());
        // The listener writes into a one-element array because a captured local must be
        // effectively final.
        final Object[] record = new Object[1];
        FirebaseDatabase.getInstance().getReference("users/" + device + "/nrlTeam").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                record[0] = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The database write is asynchronous, so the test idles until the listener has seen Storm.
        AppHarness.idleUntil("team record", () -> "Storm".equals(record[0]));
    }

    // S10: the summary names the team; Continue (or 8 s) completes onboarding, subscribes the push topics that are
    // on (the user turned team news off) and opens Main.
    @Test
    public void theUpdatesSummaryCompletesOnboarding() throws Exception {
        // Existing subscriptions are copied into a new list before they are removed, so the loop
        // never walks a collection that the unsubscribe changes, and the final comparison sees
        // only the topics onboarding adds.
        for (String topic : new ArrayList<>(FirebaseMessaging.getInstance().getSubscribedTopics())) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
        // Team news is switched off and saved before the team screen opens.
        harness.app.settings.set("my_team_news", false);
        harness.app.settings.save();
        OnboardingTeamActivity team = toTeams();
        tap(team, 2);
        Intent updates = started(team, OnboardingUpdatesActivity.class);

        // The summary is built from the exact intent the team screen sent.
        OnboardingUpdatesActivity summary = Robolectric.buildActivity(OnboardingUpdatesActivity.class, updates).setup().get();
        assertEquals("Alerts when Storm are about to play", ((TextView) summary.findViewById(R.id.txtTeamBullet2)).getText().toString());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.lytStationBullet1).getVisibility());
        // The Continue button is found by its label text, searching the whole decor view.
        String label = summary.getString(R.string.continue_button);
        find(summary.getWindow().getDecorView(), v -> v instanceof TextView && label.contentEquals(((TextView) v).getText())).performClick();
        started(summary, MainActivity.class);
        assertTrue(summary.isFinishing());
        assertTrue(harness.app.settings.getBoolean("OnboardingComplete") && harness.app.settings.getBoolean("Exit"));
        // Seven topics are expected, two general and five for the Storm; comparing TreeSets
        // ignores order.
        assertEquals(new TreeSet<>(Arrays.asList("nrl-fulltimeupdate", "nrl-livestreams", "nrl-storm-fulltimeupdate",
                "nrl-storm-gamestarting", "nrl-storm-halftimeupdate", "nrl-storm-livescoreupdate", "nrl-storm-livestreams")),
                new TreeSet<>(FirebaseMessaging.getInstance().getSubscribedTopics()));

        // The flag is reset so the timed path must set it again for the last assertion to mean
        // anything.
        harness.app.settings.set("OnboardingComplete", false);
        OnboardingUpdatesActivity timed = Robolectric.buildActivity(OnboardingUpdatesActivity.class, updates).setup().get();
        // The main looper clock moves ahead eight seconds without any click, which fires the timed
        // continue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        started(timed, MainActivity.class);
        assertTrue(harness.app.settings.getBoolean("OnboardingComplete"));
    }

    // ---------------------------------------------------------------- helpers

    /** Launcher, location onboarding (denied), station onboarding. */
    private OnboardingStationActivity toStations() throws Exception {
        OnboardingLocationActivity location = AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);
        // Denial skips any use of location, so the stations appear in their plain grouped order.
        location.onRequestPermissionsResult(1002, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        return AppHarness.next(location, OnboardingStationActivity.class);
    }

    /** ... then a station, and login's skip, which opens team onboarding for a user with no team (U9). */
    private OnboardingTeamActivity toTeams() throws Exception {
        OnboardingStationActivity station = toStations();
        // sydney is chosen so that login opens next; with no team set, the skip on login leads to
        // team onboarding.
        tap(station, "sydney");
        LoginSignUpActivity login = AppHarness.next(station, LoginSignUpActivity.class);
        login.findViewById(R.id.txtVwSkip).performClick();
        return AppHarness.next(login, OnboardingTeamActivity.class);
    }

    /** Clicks the view of the screen that carries the tag (a station id or a team id). */
    private static void tap(Activity activity, Object tag) throws Exception {
        // A one-element array lets the polling lambda hand the found view back out.
        final View[] found = new View[1];
        // The lambda assigns and tests in one step, and the condition turns true once a match
        // exists; requiring click listeners skips other views that carry the same tag but cannot
        // be tapped.
        AppHarness.idleUntil("a view tagged " + tag, () -> (found[0] = find(activity.getWindow().getDecorView(),
                v -> tag.equals(v.getTag()) && v.hasOnClickListeners())) != null);
        found[0].performClick();
    }

    /**
     * The walk is pre-order and depth first: a parent is tested before its children, the first
     * match wins, and null means none matched. The loop condition also ends at once for a view
     * that is not a ViewGroup.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = find(((ViewGroup) view).getChildAt(i), wanted);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Tags are collected in pre-order, which is the order of the views in the layout. Only String
     * tags count, the kind station ids are, while team taps use integer tags. The same list is
     * filled and returned through the recursion.
     */
    private static List<Object> stationTags(View view, List<Object> tags) {
        if (view.getTag() instanceof String && view.hasOnClickListeners()) {
            tags.add(view.getTag());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            stationTags(((ViewGroup) view).getChildAt(i), tags);
        }
        return tags;
    }

    /**
     * The ids come out in list order as a bracketed string such as [sydney, newcastle], to match
     * the expected strings above.
     */
    private static String ids(List<Station> stations) {
        List<String> ids = new ArrayList<>();
        for (Station station : stations) {
            ids.add(station.getValue("id"));
        }
        return ids.toString();
    }
}
