/*
 * Robolectric tests of the screens under the Extras menu: settings rows, team change, data usage,
 * the opt-out page for the nielsenAnalytics component, notification switches, contact, rate,
 * tipping and banner ads. Each test starts from a new AppHarness and from no subscribed push
 * topics. The topic tests compare the FirebaseMessaging instance's subscribed topics with the
 * expected set after clicks or direct registerTopics and unRegisterTopics calls. Screens are
 * reached by clicking a menu button or a labelled row, then taking the next activity started via
 * AppHarness.next. Web page rows are checked by the "url" and "pageName" extras they pass.
 */
package au.com.evvafen.sports;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

import au.com.evvafen.sports.controller.activity.ChangeTeamActivity;
import au.com.evvafen.sports.controller.activity.ContactActivity;
import au.com.evvafen.sports.controller.activity.DataActivity;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.NielsenActivity;
import au.com.evvafen.sports.controller.activity.NotificationsActivity;
import au.com.evvafen.sports.controller.activity.SettingsActivity;
import au.com.evvafen.sports.controller.activity.WebPageActivity;

import static au.com.evvafen.sports.MatchesTeamsJobsTest.main;
import static au.com.evvafen.sports.MatchesTeamsJobsTest.row;
import static au.com.evvafen.sports.MatchesTeamsJobsTest.text;
import static au.com.evvafen.sports.MatchesTeamsJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs O1-O9: settings, change team, data usage, Nielsen opt-out, notifications, contact, rate, tipping, banner ads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private AppHarness harness;
    /**
     * getInstance is called once per test object; the teardown loop in start and every topic
     * assertion read the same instance.
     */
    private final FirebaseMessaging messaging = FirebaseMessaging.getInstance();

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
        // The stand-in keeps its topics for the whole test run: start from none.
        for (String topic : messaging.getSubscribedTopics()) {
            messaging.unsubscribeFromTopic(topic);
        }
    }

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Opens the main screen and taps the Extras menu; returns the main activity, whose buttons the
     * tests click next.
     */
    private MainActivity extras() throws Exception {
        MainActivity main = main(harness);
        main.findViewById(R.id.menExtras).performClick();
        return main;
    }

    /**
     * Rows are clicked through the parent of the view holding the label, which is where the click
     * handling is attached; then the activity of the given type that the click started is
     * returned.
     */
    private <T extends android.app.Activity> T open(android.app.Activity from, String row, Class<T> type) throws Exception {
        ((View) withText(from, row).getParent()).performClick();
        return AppHarness.next(from, type);
    }

    /**
     * Builds an address on the harness's local server; the app's page URLs are expected to point
     * there.
     */
    private String server(String path) {
        return "http://" + harness.server.getHostAndPort() + path;
    }

    /** O1 + O3: the settings rows open privacy and terms pages, data usage, and without Nielsen configured a toast. */
    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        MainActivity main = extras();
        main.findViewById(R.id.btnSettings).performClick();
        SettingsActivity settings = AppHarness.next(main, SettingsActivity.class);
        // "Log in" shows because no user has logged in on a fresh harness.
        assertEquals("Log in", text(settings.getWindow().getDecorView(), R.id.txtLoginLogout));

        WebPageActivity privacy = open(settings, "Privacy Policy", WebPageActivity.class);
        assertEquals(server("/pages/privacy.html"), privacy.getIntent().getStringExtra("url"));
        assertEquals("privacyPage", privacy.getIntent().getStringExtra("pageName"));
        WebPageActivity terms = open(settings, "Terms of Use", WebPageActivity.class);
        assertEquals(server("/pages/terms.html"), terms.getIntent().getStringExtra("url"));
        assertEquals("tncPage", terms.getIntent().getStringExtra("pageName"));

        DataActivity data = open(settings, "Data usage", DataActivity.class);
        assertEquals(data.getString(R.string.data_usage_description), text(data.getWindow().getDecorView(), R.id.txtDataUsageDescription));

        ((View) withText(settings, "Nielsen measurement").getParent()).performClick();
        assertEquals("Nielsen analytics not currently configured", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /** O2: changing team moves the team's push topics to the new team and saves it as the current team. */
    @Test
    public void changeTeamMovesTheTeamTopics() throws Exception {
        MainActivity main = extras();
        // Subscribes the Broncos topics first, so the assertion below also proves the old team's
        // topics were removed.
        harness.app.registerTopics(); // as onboarding (S10) left them for the Broncos
        main.findViewById(R.id.btnSettings).performClick();
        SettingsActivity settings = AppHarness.next(main, SettingsActivity.class);
        ChangeTeamActivity change = open(settings, "Change team", ChangeTeamActivity.class);
        MatchesTeamsJobsTest.layout(change);
        // The current team's row is drawn with this colour; OR-ing in the top byte sets its alpha.
        assertEquals(0x6A1A3C | 0xCC000000, ((ColorDrawable) row(withText(change, "BRONCOS")).getBackground()).getColor());
        row(withText(change, "STORM")).findViewById(R.id.btnTeam).performClick();

        assertTrue(change.isFinishing());
        assertEquals(2, harness.app.settings.getInt("CurrentTeam"));
        assertEquals("Storm", harness.app.settings.getString("CurrentTeamShortName"));
        // Only the Storm team topics plus the two general topics remain, so every Broncos topic
        // was unsubscribed.
        assertEquals(new HashSet<>(Arrays.asList("nrl-storm-livestreams", "nrl-storm-news", "nrl-storm-gamestarting", "nrl-storm-halftimeupdate",
                "nrl-storm-fulltimeupdate", "nrl-storm-livescoreupdate", "nrl-livestreams", "nrl-fulltimeupdate")), messaging.getSubscribedTopics());
    }

    /** O4 (and O8's hidden branch): with Nielsen configured, its opt-out page's link opts out and closes; back leaves the choice. */
    @Test
    public void nielsenOptOutLinkOptsOut() throws Exception {
        // The bundled config is read from the source tree and rewritten, so only the two edited
        // values differ from what the app ships with.
        String config = new String(Files.readAllBytes(Paths.get("src/main/res/raw/config.json")), "UTF-8");
        harness.write("config.json", config.replace("\"nielsenAnalyticsEnabled\": false", "\"nielsenAnalyticsEnabled\": true")
                .replace("\"showTipping\": true", "\"showTipping\": \"yes\""));
        MainActivity main = extras();
        assertEquals(View.GONE, main.findViewById(R.id.btnTipping).getVisibility());
        // Sets the status through the "0" link first, so the true status asserted below can only
        // come from the page's "1" link.
        harness.app.nielsenAnalytics.userOptOut("nielsenappsdk://0"); // the stand-in's choice outlives a test
        main.findViewById(R.id.btnSettings).performClick();
        SettingsActivity settings = AppHarness.next(main, SettingsActivity.class);

        NielsenActivity nielsen = open(settings, "Nielsen measurement", NielsenActivity.class);
        WebView page = (WebView) nielsen.findViewById(R.id.webView);
        assertEquals(harness.app.nielsenAnalytics.userOptOutURLString(), shadowOf(page).getLastLoadedUrl());
        // An ordinary http link returns false, so the WebView loads it itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server("/pages/about.html")));
        // The opt-out scheme is handled by the app: it returns true, sets the opt-out and finishes
        // the page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nielsenappsdk://1"));
        assertTrue(harness.app.nielsenAnalytics.getOptOutStatus());
        assertTrue(nielsen.isFinishing());

        nielsen = open(settings, "Nielsen measurement", NielsenActivity.class);
        // Back only closes the page; the opt-out status set earlier stays true.
        nielsen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(nielsen.isFinishing());
        assertTrue(harness.app.nielsenAnalytics.getOptOutStatus());
    }

    /** O5: each notification switch saves its setting and (un)subscribes its topics, for the current team. */
    @Test
    public void notificationSwitchesFollowTheirTopics() throws Exception {
        MainActivity main = extras();
        main.findViewById(R.id.btnNotifications).performClick();
        NotificationsActivity notifications = AppHarness.next(main, NotificationsActivity.class);
        View screen = notifications.getWindow().getDecorView();
        assertEquals("BRONCOS", text(screen, R.id.txtMyTeam));
        assertEquals("Broncos half time and full time scores", text(screen, R.id.swiScores));

        // The loop assumes every switch starts on, so one click turns each off and a second click
        // turns it on again.
        int[] switches = {R.id.swiAllStreams, R.id.swiAllScores, R.id.swiNews, R.id.swiStart, R.id.swiScores, R.id.swiLive};
        for (int id : switches) {
            screen.findViewById(id).performClick(); // saved on at start (setPushNotificationValues): off
        }
        // With every switch off no topic is left, and the setting behind swiScores is saved as
        // false.
        assertEquals(new HashSet<String>(), messaging.getSubscribedTopics());
        assertFalse(harness.app.settings.getBoolean("my_team_scores"));
        for (int id : switches) {
            screen.findViewById(id).performClick();
        }
        assertTrue(harness.app.settings.getBoolean("games_full_score"));
        // Turning them all back on subscribes seven topics for the Broncos, the current team in
        // the fresh harness.
        assertEquals(new HashSet<>(Arrays.asList("nrl-livestreams", "nrl-fulltimeupdate", "nrl-broncos-news", "nrl-broncos-gamestarting",
                "nrl-broncos-halftimeupdate", "nrl-broncos-fulltimeupdate", "nrl-broncos-livescoreupdate")), messaging.getSubscribedTopics());
    }

    /** registerTopics / unRegisterTopics: only the topics whose setting is on; team topics only for a team with a topic. */
    @Test
    public void topicsFollowTheSettingsAndTheTeam() throws Exception {
        TripleMSportsApp app = harness.app;
        // Two teams are parsed: "Broncos" with a topic name and "Bears" without one.
        app.teamsFeed.parseData(new ByteArrayInputStream("[{\"Id\":1,\"Name\":\"Broncos\",\"FirebaseTopicName\":\"broncos\"},{\"Id\":5,\"Name\":\"Bears\"}]".getBytes("UTF-8")));
        for (String key : new String[]{"live_streams", "my_team_about_to_play", "my_team_live_updates", "all_live_streams"}) {
            app.settings.set(key, false);
        }
        for (String key : new String[]{"my_team_news", "my_team_scores", "games_full_score"}) {
            app.settings.set(key, true);
        }
        app.setCurrentTeamId(1);
        // With only my_team_news, my_team_scores and games_full_score on, team 1 yields four
        // topics.
        app.registerTopics();
        assertEquals(new HashSet<>(Arrays.asList("nrl-broncos-news", "nrl-broncos-halftimeupdate", "nrl-broncos-fulltimeupdate", "nrl-fulltimeupdate")),
                messaging.getSubscribedTopics());
        // unRegisterTopics removes every topic registerTopics added.
        app.unRegisterTopics();
        assertEquals(new HashSet<String>(), messaging.getSubscribedTopics());

        // Team 5 has no FirebaseTopicName, so only the general full-time topic is subscribed.
        app.setCurrentTeamId(5);
        app.registerTopics();
        assertEquals(new HashSet<>(Arrays.asList("nrl-fulltimeupdate")), messaging.getSubscribedTopics());
    }

    /** O6: email goes through a chooser to the station's studio; the social and website rows open web pages. */
    @Test
    public void contactRowsOpenEmailAndWebPages() throws Exception {
        MainActivity main = extras();
        main.findViewById(R.id.btnContact).performClick();
        ContactActivity contact = AppHarness.next(main, ContactActivity.class);

        ((View) withText(contact, "Email the studio").getParent()).performClick();
        // The email is wrapped in a chooser, so the chooser is the activity that starts and the
        // email intent travels as its EXTRA_INTENT.
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        // The address comes from the current station, "sydney".
        assertEquals(Arrays.asList("studio-sydney@mail.example"), Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Feedback on the app", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body ends with the device model and OS release, read from Build at run time.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Sent from " + Build.MODEL + " (" + Build.VERSION.RELEASE + ")"));

        WebPageActivity facebook = open(contact, "Like us on Facebook", WebPageActivity.class);
        assertEquals(server("/pages/facebook.html"), facebook.getIntent().getStringExtra("url"));
        assertEquals("facebookPage", facebook.getIntent().getStringExtra("pageName"));
        assertEquals("twitterPage", open(contact, "Follow us on Twitter", WebPageActivity.class).getIntent().getStringExtra("pageName"));
        Intent website = open(contact, "Visit our website", WebPageActivity.class).getIntent();
        assertEquals(server("/pages/sydney.html"), website.getStringExtra("url"));
        // The default arguments are the opposite of the expected values, so a missing extra fails
        // these checks.
        assertTrue(website.getBooleanExtra("show_buttons", false));
        assertFalse(website.getBooleanExtra("show_player", true));
    }

    /** O7 + O8: Rate opens the store app, or the store's web page when no store app is there; Tipping opens its page. */
    @Test
    public void rateAndTippingOpenTheirPages() throws Exception {
        MainActivity main = extras();
        String store = "details?id=" + harness.app.getPackageName();
        main.findViewById(R.id.btnRate).performClick();
        assertEquals("market://" + store, shadowOf(main).getNextStartedActivity().getDataString());

        // No store app: only a browser answers.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + store));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Browser";
        shadowOf(harness.app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(harness.app).checkActivities(true);
        main.findViewById(R.id.btnRate).performClick();
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
        // Turned back off so later starts in this test are recorded without the check.
        shadowOf(harness.app).checkActivities(false);

        // The bundled config keeps the Tipping button visible, unlike the rewritten config in the
        // opt-out test.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnTipping).getVisibility());
        main.findViewById(R.id.btnTipping).performClick();
        Intent tipping = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), tipping.getComponent().getClassName());
        assertEquals(server("/pages/tipping.html"), tipping.getStringExtra("url"));
        assertEquals("Tipping", tipping.getStringExtra("title"));
    }

    /** O9: the home banner asks for the station's unit with the brand and page suffix; the stand-in fails, so the slot stays hidden. */
    @Test
    public void bannerAdThatFailsToLoadStaysHidden() throws Exception {
        MainActivity main = main(harness);
        main.findViewById(R.id.menMatches).performClick();
        // Both ad holders share the id containerAd; the one inside the pager belongs to the
        // Matches tab and the other to the home screen.
        View pager = main.findViewById(R.id.pgrMain);
        ViewGroup home = null;
        View matches = null;
        for (View view : MatchesTeamsJobsTest.all(main.getWindow().getDecorView())) {
            if (view.getId() == R.id.containerAd) {
                if (inside(view, pager)) {
                    matches = view;
                } else {
                    home = (ViewGroup) view.findViewById(R.id.lytAds);
                }
            }
        }
        // The ad unit is read from AdView's private field mAdUnitId through reflection.
        Field unit = AdView.class.getDeclaredField("mAdUnitId");
        unit.setAccessible(true);
        // The unit joins a fixed prefix, the station "sydney" and the page suffix "home".
        assertEquals("/1000/app.triplemnrl/sydney/home", unit.get(home.getChildAt(0)));
        // Idles the main looper so the ad's failure callback runs before the visibility check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.getVisibility());
        // The Matches tab's slot has no page suffix: no banner, the whole holder hidden.
        assertEquals(View.GONE, matches.getVisibility());
        // No AdView is added to the Matches holder at all.
        assertEquals(0, ((ViewGroup) matches.findViewById(R.id.lytAds)).getChildCount());
    }

    /**
     * Walks up the parent chain; the loop stops at the first parent that is not a View, which
     * covers both the top of the window and a null parent.
     */
    private static boolean inside(View view, View ancestor) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }
}
