/*
 * Robolectric tests for notification taps that carry category, launchUrl and matchId extras. A
 * test either launches the app with those extras through MainTabsJobsTest.launch, or uses push to
 * rebuild the launcher activity with them while Main is open. push then hands the intent the
 * launcher starts to the open MainActivity through newIntent. Assertions read the pager page, the
 * header title, the next activity that Main starts and the app's live-match state. Before each
 * test, team 1 is set, an empty social feed is written for it, and four stream URLs are registered
 * as media.
 */
package au.com.evvafen.sports;

import android.content.Intent;
import android.os.Looper;

import com.renvolia.framework.view.CustomViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

import au.com.evvafen.nrl.NrlIntroActivity;
import au.com.evvafen.sports.controller.activity.LadderActivity;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.MatchCentreActivity;
import au.com.evvafen.sports.controller.activity.WebPageActivity;

import static au.com.evvafen.sports.MainTabsJobsTest.current;
import static au.com.evvafen.sports.MainTabsJobsTest.launch;
import static au.com.evvafen.sports.MainTabsJobsTest.match;
import static au.com.evvafen.sports.MainTabsJobsTest.started;
import static au.com.evvafen.sports.MainTabsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job M8: a notification tap (launcher with category, launchUrl, matchId) opens the place it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {
    private AppHarness harness;

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
        // Team 1 matches the social/1.json file written on the next line.
        harness.app.setCurrentTeamId(1);
        harness.write("social/1.json", "[]");
        // Registers the normal and low streams for two stations, each with a 600000 ms duration
        // and no preparation delay, so live playback can start.
        for (String stream : new String[]{"sydney", "sydney-low", "brisbane", "brisbane-low"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + harness.server.getHostAndPort() + "/streams/" + stream + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    @After
    public void stop() {
        harness.stop();
    }

    /** A notification tapped while Main is open: the launcher passes the extras on to it. */
    private MainActivity push(ActivityController<MainActivity> main, String... extras) throws Exception {
        // Uses the package's launch intent, so the tap goes through the launcher activity. Extras
        // are name/value pairs, and an odd count throws an exception at extras[i + 1].
        Intent intent = harness.app.getPackageManager().getLaunchIntentForPackage(harness.app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The launcher is built and set up with the extras, and the intent it starts is delivered
        // to the already open Main.
        main.newIntent(started(Robolectric.buildActivity(NrlIntroActivity.class, intent).setup().get()));
        return main.get();
    }

    /**
     * Returns the index of the page Main's pager currently shows.
     */
    private int page(MainActivity main) {
        return ((CustomViewPager) main.findViewById(R.id.pgrMain)).getCurrentItem();
    }

    @Test
    public void eachCategoryOpensItsTab() throws Exception {
        ActivityController<MainActivity> controller = launch(harness, "category", "podcasts");
        MainActivity main = controller.get();
        // The podcasts category opens page 2, titled Catch Up.
        assertEquals(2, page(main));
        assertEquals("Catch Up", text(main, R.id.txtHeaderTitle));

        push(controller, "category", "schedule");
        assertEquals(1, page(main));
        push(controller, "category", "podcasts");
        // The fixtures category is reached from a different tab here, and it leads back to page 1
        // with the Matches header.
        push(controller, "category", "fixtures");
        assertEquals("Matches", text(main, R.id.txtHeaderTitle));
        assertEquals(1, page(main));

        // The ladder category moves the pager to page 4 and also starts LadderActivity.
        push(controller, "category", "ladder");
        assertEquals(4, page(main));
        assertEquals(LadderActivity.class.getName(), started(main).getComponent().getClassName());

        push(controller, "category", "news", "launchUrl", "http://" + harness.server.getHostAndPort() + "/pages/news-1.html");
        Intent article = started(main);
        assertEquals(WebPageActivity.class.getName(), article.getComponent().getClassName());
        // The launch URL has no query, so the tracking parameters are appended after a ?. The year
        // part is computed when the test runs.
        assertEquals("http://" + harness.server.getHostAndPort() + "/pages/news-1.html?utm_source=au.com.evvafen.sports&utm_medium="
                + Calendar.getInstance().get(Calendar.YEAR) + "&utm_campaign=" + harness.app.appId, article.getStringExtra("url"));
        assertEquals("newsArticlePage", article.getStringExtra("pageName"));
        assertTrue(article.getBooleanExtra("show_player", false));

        push(controller, "category", "news", "launchUrl", "http://news.example/story?id=7");
        // This URL already has a query, so the parameters follow an & instead.
        assertEquals("http://news.example/story?id=7&utm_source=au.com.evvafen.sports&utm_medium="
                + Calendar.getInstance().get(Calendar.YEAR) + "&utm_campaign=" + harness.app.appId, started(main).getStringExtra("url"));

        push(controller, "category", "news"); // no page to open
        // Runs any work posted to the main looper before checking that no activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        push(controller, "category", "gameStarting", "matchId", "201");
        // The matchId extra is pushed as the string "201" and arrives at the started activity as
        // an int extra.
        assertEquals(201, started(main).getIntExtra("matchId", 0));
        assertEquals("Matches", text(main, R.id.txtHeaderTitle));
        assertEquals(1, page(main));
    }

    @Test
    public void aLiveStreamLinkTunesToTheMatchStationAndOpensItsMatchCentre() throws Exception {
        // With autoStreamStarts set, a live-stream link also starts playback.
        MainTabsJobsTest.config(harness, "autoStreamStarts", "true");
        // at launch the first live match's station is picked; the link names the second
        harness.write("api/matches/current.json", current(match(301, 1, 1, 2, 3, -10, "sydney"), match(302, 1, 3, 4, 2, 20, "brisbane")));
        MainActivity main = launch(harness, "category", "liveStream", "matchId", "302").get();

        Intent centre = started(main);
        assertEquals(MatchCentreActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals(302, centre.getIntExtra("matchId", 0));
        // The station of match 302, the one the link names, is chosen over the first live match's
        // station.
        assertEquals("brisbane", harness.app.currentLiveMatchStation.getValue("id"));
        assertTrue(harness.app.isListeningLiveMatch);
        AppHarness.idleUntil("the match call to play", () -> harness.app.isPlaying());
        assertEquals("Matches", text(main, R.id.txtHeaderTitle));
    }

    @Test
    public void aScoreUpdateForAMatchNotLivePlaysNothing() throws Exception {
        MainTabsJobsTest.config(harness, "autoStreamStarts", null); // unset: the NRL app plays at once on other launches
        MainActivity main = launch(harness, "category", "scoreUpdate", "matchId", "102").get();

        // The match centre is still opened for match 102, but no live station is chosen and
        // nothing plays; the looper is idled before those checks.
        assertEquals(102, started(main).getIntExtra("matchId", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(harness.app.currentLiveMatchStation);
        assertFalse(harness.app.isPlaying());
    }
}
