/*
 * Robolectric tests that drive the main screen the way a push notification opens it: each test
 * writes feed files into the harness, launches the intro activity with extras, takes the intent
 * that activity starts, and builds MainActivity from it before asserting on views, started
 * intents, dialogs and app state. The fixture is rebuilt for every test: a new harness with team 1
 * selected, an empty social feed, and media info registered for four stream URLs so the shadow
 * media player accepts them. Feeds are always written before launch, since the screens load them
 * as they start. Static helpers build match, news and config JSON. Reflection helpers read private
 * fields such as Glide's request model.
 */
package au.com.evvafen.sports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvolia.framework.view.CustomViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import au.com.evvafen.nrl.NrlIntroActivity;
import au.com.evvafen.sports.controller.activity.ChangeStationActivity;
import au.com.evvafen.sports.controller.activity.ContactActivity;
import au.com.evvafen.sports.controller.activity.LadderActivity;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.NotificationsActivity;
import au.com.evvafen.sports.controller.activity.PodcastActivity;
import au.com.evvafen.sports.controller.activity.SettingsActivity;
import au.com.evvafen.sports.controller.activity.TeamsActivity;
import au.com.evvafen.sports.controller.activity.WebPageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs M0-M7 and M9: the main screen reached from the launcher with a push category. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {
    /**
     * Indexed by team id, so ids 1 to 4 map straight to names and slot 0 is padding. match() looks
     * names up here, so an id outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    static final String[] TEAMS = {"", "Broncos", "Storm", "Panthers", "Roosters"};
    AppHarness harness;
    ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        // A new harness for each test, stopped in stop(), so files written by one test are not
        // seen by the next.
        harness = new AppHarness();
        // Team 1 is Broncos in TEAMS, which is why m0 expects the team tab to be titled Broncos.
        harness.app.setCurrentTeamId(1);
        // The path is keyed by the current team id, 1, and the file holds an empty JSON array.
        harness.write("social/1.json", "[]");
        for (String stream : new String[]{"sydney", "sydney-low", "brisbane", "brisbane-low"}) {
            // The shadow player rejects any data source with no registered MediaInfo. Each URL is
            // given a 600000 ms (ten minute) duration and no preparation delay, so playback of
            // every station stream, full and low, can start at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("/streams/" + stream + ".mp3")), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    @After
    public void stop() {
        harness.stop();
    }

    /** Launches with the given extras (name, value, ...) and follows the splash to MainActivity. */
    static ActivityController<MainActivity> launch(AppHarness harness, String... extras) throws Exception {
        // The package's launch intent, the same one the launcher fires, so the intro activity
        // handles the extras as it would for a push.
        Intent intent = harness.app.getPackageManager().getLaunchIntentForPackage(harness.app.getPackageName());
        // Extras are read as name/value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The intro activity is set up, and started() waits for the intent it launches.
        // MainActivity is then built from that intent whatever its target, and set up too. The
        // controller is returned so tests such as m6 can drive pause and resume.
        return Robolectric.buildActivity(MainActivity.class, started(Robolectric.buildActivity(NrlIntroActivity.class, intent).setup().get())).setup();
    }

    static Intent started(Activity from) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the shadow's queue. Each call
        // to started or assertStarts therefore consumes one start, and successive calls see
        // successive screens in order.
        AppHarness.idleUntil("a screen started from " + from, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertStarts(Activity from, Class<?> type) throws Exception {
        // Only the component class name is compared. Extras are not checked here.
        assertEquals(type.getName(), started(from).getComponent().getClassName());
    }

    static String at(int minutesFromNow) {
        // Locale.UK keeps the digits ASCII, and the zone is fixed to UTC so the literal Z is true.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The long constant makes the product long. In int arithmetic, offsets beyond about 35791
        // minutes (2^31 ms) would overflow. For example, at(-20) gives the UTC time twenty minutes
        // ago.
        return format.format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
    }

    /** A match in the feeds' JSON: round n (named "n"), teams by id, status value, start in minutes from now, 100 min long. */
    static String match(int id, int round, int home, int away, int status, int start, String stream) {
        // Round id, name and sort order all take the round number. The venue is "Ground <id>", the
        // finish is start plus 100 minutes, and the scores are fixed at 6 to 4. For example,
        // match(301, 1, 1, 2, 3, -20, "sydney") is Broncos v Storm at Ground 301, started 20
        // minutes ago with status 3, on the sydney stream. That is where m1's "GROUND 301" and "6"
        // come from. Team names are not escaped.
        return String.format(Locale.UK, "{\"Id\":%d,\"Round\":{\"Id\":%d,\"Name\":\"%d\",\"SortOrder\":%d},\"Competition\":{\"IsStateOfOrigin\":false},"
                        + "\"HomeTeam\":{\"Id\":%d,\"Name\":\"%s\"},\"AwayTeam\":{\"Id\":%d,\"Name\":\"%s\"},\"Location\":{\"VenueName\":\"Ground %d\"},"
                        + "\"WhenStartedUtc\":\"%s\",\"WhenFinishedUtc\":\"%s\",\"StatusValue\":%d,\"CurrentPeriod\":\"First half\",\"HomeScore1\":6,"
                        + "\"AwayScore1\":4,\"IsCommentaryAvailable\":true,\"Streams\":[{\"Key\":\"%s\",\"Description\":\"%s\"}]}",
                id, round, round, round, home, TEAMS[home], away, TEAMS[away], id, at(start), at(start + 100), status, stream, stream);
    }

    static String current(String... matches) {
        // The matches go under CurrentMatches, and NextMatches is always empty.
        return "{\"CurrentMatches\":[" + String.join(",", matches) + "],\"NextMatches\":[]}";
    }

    /** The bundled config with misc values replaced (null removes one), served as the remote config. */
    static void config(AppHarness harness, String... misc) throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root where src/main/res/raw exists.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/res/raw/config.json")), "UTF-8"));
        for (int i = 0; i < misc.length; i += 2) {
            // Values are stored as strings, so "2025" goes in as text, not a number. A null value
            // first becomes JSONObject.NULL and is then removed on the next line, so the key ends
            // up absent.
            config.getJSONObject("misc").put(misc[i], misc[i + 1] == null ? JSONObject.NULL : misc[i + 1]);
            if (misc[i + 1] == null) config.getJSONObject("misc").remove(misc[i]);
        }
        // Written as config.json at the harness data root, where the app fetches its remote
        // config.
        harness.write("config.json", config.toString());
    }

    static Object glideModel(View view) throws Exception {
        // Glide keeps its request on the view under R.id.glide_tag. A view that has never loaded
        // an image has no tag, and the next line throws NullPointerException.
        Object request = view.getTag(R.id.glide_tag);
        // getDeclaredField looks only at the request's own class, unlike field() below, which also
        // searches the superclasses.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    static Object field(Object owner, String name) throws Exception {
        // The search climbs the class hierarchy until a class declares the name. A name found
        // nowhere ends in a NullPointerException once getSuperclass returns null past Object.
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    /** The row at a list position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind a row. Idling the main looper for 100 ms lets the layout
        // pass run. Without it, findViewHolderForAdapterPosition returns null and the next line
        // throws NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches the whole decor view, so views inside fragments and pagers are found as well.
        return text(activity.getWindow().getDecorView(), id);
    }

    String url(String path) {
        // The local test server's host and port. Every expected asset, page and stream URL is
        // built here so it matches what the app was served.
        return "http://" + harness.server.getHostAndPort() + path;
    }

    void writeNews(int count) throws Exception {
        StringBuilder news = new StringBuilder("[");
        // The minute field is the story number as one digit, so counts up to 9 give valid times:
        // story 9 is published at 09:09.
        for (int i = 1; i <= count; i++) {
            // story 2 has a relative link, which the app does not open
            news.append(i > 1 ? "," : "").append(String.format(Locale.UK, "{\"Id\":\"n%d\",\"Title\":\"Story %d\",\"Description\":\"About %d\","
                    + "\"WhenPublishedUtc\":\"2024-05-01T09:0%d:00\",\"AbsoluteUrl\":\"%s\"}", i, i, i, i, i == 2 ? "/news/2" : url("/pages/news-" + i + ".html")));
        }
        // The stories are written in order, so story 1 is the earliest published.
        harness.write("api/news.json", news.append("]").toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void m0_theShellShowsTheStationHeaderAndFiveTabsThatDoNotSwipe() throws Exception {
        // The category "news" extra opens Main on the News tab, hence the "News" header title.
        MainActivity main = launch(harness, "category", "news").get();

        // The header logo is the current station's, sydney, loaded from the test server.
        assertEquals(url("/images/stations/sydney-logo.png"), glideModel(main.findViewById(R.id.imgHeaderLogo)));
        assertEquals(0xFF003B73, ((ColorDrawable) main.findViewById(R.id.lytHeader).getBackground()).getColor());
        assertTrue(((ImageView) main.findViewById(R.id.imgHeaderLogoArrow)).getDrawable() != null);
        assertEquals("News", text(main, R.id.txtHeaderTitle));
        BottomNavigationView nav = main.findViewById(R.id.navBottom);
        // Five bottom tabs in all. The team tab is titled with the current team's name.
        assertEquals(5, nav.getMenu().size());
        assertEquals("Broncos", nav.getMenu().findItem(R.id.menTeam).getTitle().toString());
        // the team's tab logo, its mdpi asset swapped for this screen's density
        assertEquals(url("/images/team-xhdpi.png"), field(main, "tabLogoUrl"));
        CustomViewPager pager = main.findViewById(R.id.pgrMain);
        // The custom pager refuses to intercept a down touch, so a swipe cannot move between tabs.
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // the home page banner is requested, and its slot stays hidden as no ad loads
        ViewGroup banner = main.findViewById(R.id.lytAds);
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());

        // Each tab is paired with the title its header should show.
        int[] tabs = {R.id.menMatches, R.id.menCatchUp, R.id.menTeam, R.id.menExtras, R.id.menNews};
        String[] titles = {"Matches", "Catch Up", "Broncos", "Extras", "News"};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            // Tab i selects pager page (i + 1) % 5, so News, at i = 4, lands on page 0 and Matches
            // on page 1.
            assertEquals((i + 1) % 5, pager.getCurrentItem());
            assertEquals(titles[i], text(main, R.id.txtHeaderTitle));
        }

        // A header tap starts the station picker without changing the station, which stays sydney.
        main.findViewById(R.id.lytHeader).performClick();
        assertStarts(main, ChangeStationActivity.class);
        assertEquals("sydney", harness.app.currentStation.getValue("id"));
        assertFalse(harness.app.isPlaying()); // misc/autoStreamStarts is false
    }

    @Test
    public void m1_newsShowsLiveMatchesFirstThenStoriesWithAnAdSlotAndTheCatchUpCard() throws Exception {
        // One live match, status 3 and started 20 minutes ago, on the station already selected.
        harness.write("api/matches/current.json", current(match(301, 1, 1, 2, 3, -20, "sydney")));
        writeNews(9);
        MainActivity main = launch(harness, "category", "news").get();
        RecyclerView list = main.findViewById(R.id.recNewsItems);

        // match, stories 1-4, ad, stories 5-8, catch-up card, story 9
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 0 is the live match card, ahead of every story.
        View live = row(list, 0);
        assertEquals("GROUND 301", text(live, R.id.txtGameVenue));
        assertEquals("Live", text(live, R.id.txtFullMatch));
        assertEquals("6", text(live, R.id.txtHomeTeamScore));
        // The first story's row uses the hero-image layout, and later stories use the catch-up
        // row.
        assertTrue(row(list, 1).findViewById(R.id.imgItemHero) != null);
        assertEquals("Story 1", text(row(list, 1), R.id.txtCatchUp1Title));
        assertEquals("Story 2", text(row(list, 2), R.id.txtCatchUp1Title));
        assertTrue(row(list, 2).findViewById(R.id.imgCatchUp1) != null);
        assertEquals("About 4", text(row(list, 4), R.id.txtItemSubtitle)); // the row with no image
        assertNull(row(list, 4).findViewById(R.id.imgCatchUp1));
        // the in-feed ad fails to load: its slot stays collapsed and empty
        View ad = row(list, 5);
        // Idling lets the ad request run and fail before the slot is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ((ViewGroup) ad).getChildCount());
        // The in-feed ad unit is read from the adapter's private field. It carries the current
        // station's id.
        assertEquals("/1000/app.triplemnrl/sydney/feed", field(list.getAdapter(), "adUnitId"));
        assertEquals("Story 8", text(row(list, 9), R.id.txtCatchUp1Title));
        View catchUp = row(list, 10);
        // The card's two titles come from the catch-up data the app already holds, newest first.
        assertEquals("Breakfast: Tuesday", text(catchUp, R.id.txtCatchUp1Title));
        assertEquals("Breakfast: Monday", text(catchUp, R.id.txtCatchUp2Title));
        assertEquals("Story 9", text(row(list, 11), R.id.txtCatchUp1Title));
    }

    @Test
    public void m2_tappingAStoryOpensItsPageWithCampaignTags() throws Exception {
        writeNews(3);
        // Story 3's publish time, 09:03, is cut from the written file so one story has no time.
        harness.write("api/news.json", new String(Files.readAllBytes(harness.data.toPath().resolve("api/news.json")), "UTF-8").replace("\"WhenPublishedUtc\":\"2024-05-01T09:03:00\",", ""));
        MainActivity main = launch(harness, "category", "news").get();
        RecyclerView list = main.findViewById(R.id.recNewsItems);
        assertEquals("", text(row(list, 2), R.id.txtItemTime)); // a story with no time shows none

        row(list, 0).findViewById(R.id.lytButton).performClick();
        Intent article = started(main);
        assertEquals(WebPageActivity.class.getName(), article.getComponent().getClassName());
        // The story URL gains UTM tags: source is the package, medium is the current calendar
        // year, and campaign is the app id.
        assertEquals(url("/pages/news-1.html") + "?utm_source=au.com.evvafen.sports&utm_medium="
                + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "&utm_campaign=" + harness.app.appId, article.getStringExtra("url"));
        assertEquals("News", article.getStringExtra("title"));
        assertEquals("newsArticlePage", article.getStringExtra("pageName"));
        assertTrue(article.getBooleanExtra("show_buttons", false));
        assertTrue(article.getBooleanExtra("show_player", false));

        // a story whose link is not http opens nothing
        row(list, 1).findViewById(R.id.lytButton).performClick();
        // Idle first, so a start posted to the looper would be visible before the queue is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void m3_aMatchGoingLiveOnAnotherStationOffersItsCall() throws Exception {
        // A scheduled match, status 1 starting in three hours, on another station. It must not
        // prompt yet.
        harness.write("api/matches/current.json", current(match(301, 1, 1, 2, 1, 180, "brisbane")));
        MainActivity main = launch(harness, "category", "news").get();
        // Waits until the activity has applied at least one match feed update, so the missing
        // prompt below reflects a real update.
        AppHarness.idleUntil("the first match update", () -> main.updateNumber > 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // both now live: the one on the station already playing is passed over
        harness.write("api/matches/current.json", current(match(301, 1, 1, 2, 3, -10, "sydney"), match(302, 1, 3, 4, 3, -10, "brisbane")));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swpNewsItems);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        AppHarness.idleUntil("the live call prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Panthers vs Roosters is live now. Would you like to listen to the call?", shadowOf(prompt).getMessage().toString());

        // Accepting switches the live-match station to the brisbane stream and marks the app as
        // listening to a live match.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("brisbane", harness.app.currentLiveMatchStation.getValue("id"));
        assertTrue(harness.app.isListeningLiveMatch);
        // The header follows the live-match station and shows brisbane's logo.
        assertEquals(url("/images/stations/brisbane-logo.png"), glideModel(main.findViewById(R.id.imgHeaderLogo)));
        AppHarness.idleUntil("the call to play", () -> harness.app.isPlaying());
    }

    @Test
    public void m4_matchesOpenOnTheLiveRoundWithARoundTabEach() throws Exception {
        // Round 1 finished long ago (status 5). Round 2 has one finished match and one live (212,
        // status 3). Round 3 is scheduled 9000 minutes ahead.
        harness.write("api/matches.json", "[" + match(111, 1, 1, 2, 5, -20000, "sydney") + "," + match(211, 2, 3, 4, 5, -100, "sydney") + ","
                + match(212, 2, 2, 1, 3, -10, "brisbane") + "," + match(311, 3, 4, 1, 1, 9000, "sydney") + "]");
        MainActivity main = launch(harness, "category", "news").get();
        ((BottomNavigationView) main.findViewById(R.id.navBottom)).setSelectedItemId(R.id.menMatches);
        // The Matches tab binds its pages on the main looper, so it is idled before the rounds are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        CustomViewPager rounds = main.findViewById(R.id.viewPager);
        assertEquals(3, rounds.getAdapter().getCount());
        // Page index 1 is round 2, the round holding the live match.
        assertEquals(1, rounds.getCurrentItem());
        RecyclerView tabs = main.findViewById(R.id.tabs);
        // Round tab rows are read in a list of their own. Row 2 is fetched before row 0 so the
        // list has to scroll both ways.
        assertEquals("ROUND 3", text(row(tabs, 2), R.id.txtRound));
        assertEquals("ROUND 1", text(row(tabs, 0), R.id.txtRound));
        assertEquals("Round 2", rounds.getAdapter().getPageTitle(1).toString());
        // the live round lists its matches, the live one in view
        View live = null;
        // The pager keeps several round pages as children. Only round 2 has two matches, which
        // picks its list.
        for (int i = 0; i < rounds.getChildCount(); i++) {
            RecyclerView list = rounds.getChildAt(i).findViewById(R.id.recRound);
            if (list.getAdapter() != null && list.getAdapter().getItemCount() == 2) {
                // Row 1 is match 212, listed after 211 in the feed.
                live = row(list, 1);
            }
        }
        assertEquals("GROUND 212", text(live, R.id.txtGameVenue));

        // A tap on a round tab moves the pager to that round.
        row(tabs, 2).performClick();
        assertEquals(2, rounds.getCurrentItem());
    }

    @Test
    public void m4_withNoLiveMatchTheNextScheduledRoundOpens() throws Exception {
        // Rounds 1 and 2 are finished, and rounds 3 and 4 are scheduled at 9000 and 19000 minutes
        // ahead.
        harness.write("api/matches.json", "[" + match(111, 1, 1, 2, 5, -20000, "sydney") + "," + match(211, 2, 3, 4, 5, -10000, "sydney") + ","
                + match(311, 3, 4, 1, 1, 9000, "sydney") + "," + match(411, 4, 2, 3, 1, 19000, "sydney") + "]");
        MainActivity main = launch(harness, "category", "news").get();

        // With nothing live, index 2 (round 3, the earliest scheduled round) is chosen, even
        // without selecting the Matches tab.
        assertEquals(2, ((CustomViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void m5_catchUpListsEachShowWithItsLatestEpisodesAndAViewAllTile() throws Exception {
        StringBuilder episodes = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // Episode i is dated day 6 - i, so episode 1, dated 5 March, is the newest. Episode 1
            // lasts 01:05:42 and the rest 12:59.
            episodes.append(i > 1 ? "," : "").append(String.format(Locale.UK, "{\"id\":%d,\"title\":\"Drive %d\",\"text\":\"Episode %d\","
                    + "\"publishTime\":\"2018-03-0%dT18:00:00\",\"duration\":\"%s\"}", 100 + i, i, i, 6 - i, i == 1 ? "01:05:42" : "12:59"));
        }
        // Three shows: Drive with six episodes, Empty with none, and Late with one.
        harness.write("catchup.json", "[{\"id\":1,\"title\":\"Drive\",\"podcasts\":[" + episodes + "]},{\"id\":2,\"title\":\"Empty\",\"podcasts\":[]},"
                + "{\"id\":3,\"title\":\"Late\",\"podcasts\":[{\"id\":301,\"title\":\"Late 1\",\"publishTime\":\"2018-03-01T22:00:00\",\"duration\":\"30:00\"}]}]");
        MainActivity main = launch(harness, "category", "news").get();
        ((BottomNavigationView) main.findViewById(R.id.navBottom)).setSelectedItemId(R.id.menCatchUp);

        RecyclerView shows = main.findViewById(R.id.recShows);
        assertEquals(2, shows.getAdapter().getItemCount()); // a show with no episodes is left out
        View drive = row(shows, 0);
        assertEquals("Drive", text(drive, R.id.txtCatchUpName));
        // The show name takes the app's brand colour.
        assertEquals(0xFF0055A5, ((TextView) drive.findViewById(R.id.txtCatchUpName)).getCurrentTextColor());
        RecyclerView episodeList = drive.findViewById(R.id.recCatchUpItems);
        // The count includes the view-all tile. Late's single episode gives 1 + 1 below, and for
        // Drive the tile is row 5.
        assertEquals(6, episodeList.getAdapter().getItemCount());
        View first = row(episodeList, 0);
        // The publish date is shown as ordinal day, short month and two-digit year.
        assertEquals("5th Mar '18", text(first, R.id.txtHighlightsName));
        assertEquals("Episode 1", text(first, R.id.txtHighlightsDescription));
        // Durations are shown as whole minutes with seconds dropped: 1 h 05 m 42 s gives 65, and
        // 12:59 gives 12 rather than 13.
        assertEquals("65 mins", text(first, R.id.txtHighlightsTime));
        assertEquals("12 mins", text(row(episodeList, 1), R.id.txtHighlightsTime));
        assertEquals(1 + 1, ((RecyclerView) row(shows, 1).findViewById(R.id.recCatchUpItems)).getAdapter().getItemCount());

        // The view-all tile opens the podcast screen for show id 1 with its title.
        row(episodeList, 5).findViewById(R.id.lytViewAll).performClick();
        Intent all = started(main);
        assertEquals(PodcastActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(1, all.getIntExtra("catchUpId", 0));
        assertEquals("Drive", all.getStringExtra("title"));
    }

    @Test
    public void m6_myTeamShowsTheTeamWithItsAlertsAndFollowsATeamChange() throws Exception {
        // Team 1's news and its next match (311, Roosters v Broncos at Ground 311) are served for
        // the My Team tab.
        harness.write("api/teams/1/news.json", "[{\"Id\":\"t1\",\"Title\":\"Broncos story\",\"WhenPublishedUtc\":\"2024-05-01T09:00:00\"}]");
        harness.write("api/teams/1/matches.json", "{\"NextMatches\":[" + match(311, 3, 4, 1, 1, 9000, "sydney") + "]}");
        ActivityController<MainActivity> controller = launch(harness, "category", "news");
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.navBottom)).setSelectedItemId(R.id.menTeam);

        // The ladder position and record come from ladder data the test does not write.
        assertEquals("3rd", text(main, R.id.txtPosition));
        assertEquals("1", text(main, R.id.txtLosses));
        assertEquals("2024 Matches", text(main, R.id.btnMatches));
        // The next match and team news load asynchronously, so both are polled.
        AppHarness.idleUntil("the next match", () -> text(main, R.id.txtNextMatchLocation).equals("Ground 311"));
        AppHarness.idleUntil("the team news", () -> ((RecyclerView) main.findViewById(R.id.recNews)).getAdapter() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lytNotifications).getVisibility());
        SwitchCompat news = main.findViewById(R.id.swiNews);
        assertEquals("Broncos news", news.getText().toString());
        assertTrue(news.isChecked());
        // Each tap flips the my_team_news setting, and the final state is on.
        news.performClick();
        assertFalse(harness.app.settings.getBoolean("my_team_news"));
        news.performClick();
        assertTrue(harness.app.settings.getBoolean("my_team_news"));
        // With the switch on, the team's news topic is in the subscribed set.
        assertTrue(com.google.firebase.messaging.FirebaseMessaging.getInstance().getSubscribedTopics().contains("nrl-broncos-news"));

        // The team changes behind the screen. Pause and resume are what make the tab re-read it,
        // as the Storm title and 2nd place below show.
        harness.app.setCurrentTeamId(2);
        controller.pause().resume();
        assertEquals("Storm news", news.getText().toString());
        assertEquals("2nd", text(main, R.id.txtPosition));
        assertEquals("Storm", ((BottomNavigationView) main.findViewById(R.id.navBottom)).getMenu().findItem(R.id.menTeam).getTitle().toString());
    }

    @Test
    public void m7_extrasNamesTheSeasonLadderAndOffersTipping() throws Exception {
        MainActivity main = launch(harness, "category", "news").get();
        ((BottomNavigationView) main.findViewById(R.id.navBottom)).setSelectedItemId(R.id.menExtras);

        // The ladder label takes the season year from the bundled config.
        assertEquals("2024 Ladder", text(main, R.id.txtLadder));
        // The bundled config shows the tipping button, and its page URL is on the test server.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnTipping).getVisibility());
        main.findViewById(R.id.btnTipping).performClick();
        Intent tipping = started(main);
        assertEquals(WebPageActivity.class.getName(), tipping.getComponent().getClassName());
        assertEquals(url("/pages/tipping.html"), tipping.getStringExtra("url"));
        int[] buttons = {R.id.btnLadder, R.id.btnTeams, R.id.btnNotifications, R.id.btnSettings, R.id.btnContact};
        Class<?>[] screens = {LadderActivity.class, TeamsActivity.class, NotificationsActivity.class, SettingsActivity.class, ContactActivity.class};
        // Each button must start its own screen. assertStarts consumes one start per pass, so a
        // button that started nothing would time out.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertStarts(main, screens[i]);
        }
        main.findViewById(R.id.btnRate).performClick();
        // Rate opens the store through a market URI built from the package name.
        assertEquals("market://details?id=au.com.evvafen.sports", started(main).getDataString());
    }

    @Test
    public void configDecidesAutoPlayTippingAndTheSeason() throws Exception {
        // autoStreamStarts is removed, showTipping is set to "yes" and currentSeason to "2025",
        // all as strings.
        config(harness, "autoStreamStarts", null, "showTipping", "yes", "currentSeason", "2025");
        MainActivity main = launch(harness, "category", "news").get();

        AppHarness.idleUntil("the stream to start", () -> harness.app.isPlaying()); // no autoStreamStarts: NRL plays at once
        // With these values the tipping button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btnTipping).getVisibility());
        assertEquals("2025 Ladder", text(main, R.id.txtLadder));
    }

    @Test
    public void m9_backOnMainAsksToExitMinimiseOrCancel() throws Exception {
        MainActivity main = launch(harness, "category", "news").get();
        shadowOf(Looper.getMainLooper()).idle(); // the splash closes on Main's broadcast

        // Back on Main opens a three-button dialog instead of finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Minimise", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The negative button only dismisses, and Main stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals("Still playing in the background", ShadowToast.getTextOfLatestToast());
        assertTrue(harness.app.frameworkInitialised);

        // launched again, the app goes straight back to Main; Exit there ends it
        MainActivity again = launch(harness).get();
        // Streaming is started by hand, so that Exit can be seen to stop it.
        harness.app.startStreaming();
        AppHarness.idleUntil("the stream to start", () -> harness.app.isPlaying());
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) exit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertFalse(harness.app.isPlaying());
        assertFalse(harness.app.frameworkInitialised);
    }
}
