/*
 * Robolectric tests for the match, team and ladder screens, plus two unit checks: the fixture date
 * and time formatting in a fixed zone, and the ladder ordinal suffix. Each screen test writes
 * feeds into a new harness, opens Main through main() as a returning Broncos follower, and clicks
 * through the screens. AppHarness.next hands over each activity that gets started. View lookups
 * work on the laid-out decor view. all() flattens the tree breadth first. withText, hasText and
 * text compare text as displayed, so all-caps views match in upper case. card() lays out and polls
 * until a venue appears, and row() climbs from any view to its RecyclerView row.
 */
package au.com.evvafen.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import au.com.evvafen.sports.controller.activity.FixturesActivity;
import au.com.evvafen.sports.controller.activity.HowToListenActivity;
import au.com.evvafen.sports.controller.activity.LadderActivity;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.MatchCentreActivity;
import au.com.evvafen.sports.controller.activity.TeamActivity;
import au.com.evvafen.sports.controller.activity.TeamsActivity;
import au.com.evvafen.sports.controller.adapter.FixturePageAdapter;
import au.com.evvafen.sports.controller.fragment.TeamFragment;
import au.com.evvafen.sports.controller.helper.FixtureHelpers;
import au.com.evvafen.sports.model.FullMatchItem;
import au.com.evvafen.sports.model.MatchItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs T1-T7: match cards, match centre, how to listen, ladder, team page, team fixtures, teams list. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTeamsJobsTest {
    /**
     * Rebuilt before each test and stopped after it, so feeds do not carry over.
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

    static String match(int id, int home, int away, String venue, String start, int status, int homeScore, int awayScore, String stream) {
        // The round is the id divided by 100, so match 301 is in round 3, and all four MATCHES
        // share round 3.
        return "{\"Id\":" + id + ",\"Round\":{\"Id\":" + id / 100 + ",\"Name\":\"" + id / 100 + "\",\"SortOrder\":" + id / 100 + "},\"Competition\":{\"Id\":1,\"Name\":\"NRL\"},"
                + "\"HomeTeam\":{\"Id\":" + home + "},\"AwayTeam\":{\"Id\":" + away + "},\"Location\":{\"VenueName\":\"" + venue + "\"},"
                + "\"WhenStartedUtc\":\"" + start + "\",\"WhenFinishedUtc\":\"" + start.replace("T0", "T1") + "\",\"StatusValue\":" + status
                + ",\"CurrentPeriod\":\"Second half\",\"HomeScore1\":" + homeScore + ",\"AwayScore1\":" + awayScore
                + (stream == null ? ",\"IsCommentaryAvailable\":false" : ",\"IsCommentaryAvailable\":true,\"Streams\":[{\"Key\":\"" + stream + "\",\"Description\":\"" + stream + " Sport\"}]") + "}";
    }

    /**
     * 301 is live (status 3), Broncos v Storm on brisbane. 302 is a result, Panthers v Roosters on
     * sydney. 303 is scheduled in 2099 with no stream. 304 is an earlier Broncos result.
     */
    private static final String MATCHES = "[" + match(301, 1, 2, "Suncorp Stadium", "2020-03-07T09:00:00Z", 3, 12, 6, "brisbane") + ","
            + match(302, 3, 4, "Penrith Stadium", "2020-03-08T08:00:00Z", 5, 24, 12, "sydney") + ","
            + match(303, 4, 1, "Allianz Stadium", "2099-03-15T08:00:00Z", 1, 0, 0, null) + ","
            + match(304, 1, 3, "Lang Park", "2020-03-01T08:00:00Z", 5, 30, 10, null) + "]";

    /** T1: a live card (nothing playing) offers Match Centre and Now streaming; a result shows Full Time; logos open the team. */
    @Test
    public void matchCardsOpenTheMatchCentreTheTeamAndSwitchToTheMatchStation() throws Exception {
        harness.write("api/matches.json", MATCHES);
        MainActivity main = main(harness);
        // The bottom navigation's item view carries the menu item's id, so a plain click selects
        // the tab.
        main.findViewById(R.id.menMatches).performClick();
        View live = card(main, "SUNCORP STADIUM");
        View result = card(main, "PENRITH STADIUM");
        View coming = card(main, "ALLIANZ STADIUM");

        assertEquals("LIVE", text(live, R.id.txtFullMatch));
        // The live card shows the current period followed by a space.
        assertEquals("Second half ", text(live, R.id.txtDate));
        assertEquals("12", text(live, R.id.txtHomeTeamScore));
        assertEquals(View.VISIBLE, live.findViewById(R.id.btnNowStreaming).getVisibility());
        assertEquals("FULL TIME", text(result, R.id.txtFullMatch));
        assertEquals("24", text(result, R.id.txtHomeTeamScore));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btnMatchCentreMiddle).getVisibility());
        // The scheduled card's time starts with a space and uses a 12-hour clock with am or pm.
        assertTrue(text(coming, R.id.txtTime).matches(" \\d{1,2}:\\d\\d[ap]m"));
        assertEquals(View.GONE, coming.findViewById(R.id.containerHomeScores).getVisibility());

        live.findViewById(R.id.btnMatchCentre).performClick();
        // No waiting is needed here: the click starts MatchCentreActivity at once with the match
        // id.
        Intent centre = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchCentreActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals(301, centre.getIntExtra("matchId", 0));
        // The away logo opens team 2, the away side of match 301.
        live.findViewById(R.id.imgAwayTeam).performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(2, team.getIntExtra("teamId", 0));

        // "No" in the streaming dialog keeps the station; "Great" switches to the match's station.
        live.findViewById(R.id.btnNowStreaming).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        // A null live-match station means the No answer left playback unchanged.
        assertNull(harness.app.currentLiveMatchStation);
        live.findViewById(R.id.btnNowStreaming).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("brisbane", harness.app.currentLiveMatchStation.getValue("id"));
        assertTrue(harness.app.isListeningLiveMatch);
    }

    /** T2: the match centre shows the full-match feed's header and NRL stats, and the timeline lists the scores in match order. */
    @Test
    public void matchCentreShowsStatsAndTheScoringTimeline() throws Exception {
        harness.write("api/matches.json", MATCHES);
        // The home scores are written out of order, with the period 2 try first, so the timeline
        // must sort them.
        harness.write("api/matches/301.json", "{\"Data\":{\"Id\":301,\"StatusValue\":3,\"StatusDescription\":\"Second half\",\"CurrentTime\":\"52:10\","
                + "\"Venue\":{\"Name\":\"Suncorp Stadium\"},\"HomeTeam\":{\"Id\":1,\"Name\":\"Broncos\"},\"AwayTeam\":{\"Id\":2,\"Name\":\"Storm\"},"
                + "\"HomeScore\":12,\"AwayScore\":6,\"IsCommentaryAvailable\":true,\"Streams\":[{\"Key\":\"brisbane\"}],"
                + "\"HomeTeamStats\":{\"Tackles\":180,\"Tries\":2,\"Conversions\":2,\"ConversionAttempts\":2,\"CompleteSets\":20,\"TotalSets\":24},"
                + "\"AwayTeamStats\":{\"Tackles\":201,\"Tries\":1,\"Conversions\":1,\"ConversionAttempts\":1,\"CompleteSets\":18,\"TotalSets\":25},"
                + "\"Scoring\":{\"HomeScores\":[" + score(2, 300, "Try", "Home Two") + "," + score(1, 615, "Try", "Home One") + "],"
                + "\"AwayScores\":[" + score(1, 1200, "Try", "Away One") + "]}}}");
        MainActivity main = main(harness);
        main.findViewById(R.id.menMatches).performClick();
        card(main, "SUNCORP STADIUM").findViewById(R.id.btnMatchCentre).performClick();
        // Waits for the match centre that the click started and returns it.
        MatchCentreActivity centre = AppHarness.next(main, MatchCentreActivity.class);

        View stats = centre.findViewById(R.id.statsList);
        // Stats are bound after the full-match feed loads, so the test polls until the home
        // tackles appear.
        AppHarness.idleUntil("stats", () -> "180".equals(text(stats, R.id.txtTacklesHome)));
        assertEquals("201", text(stats, R.id.txtTacklesAway));
        // Conversions show as made/attempts, and completed sets as complete/total, for example
        // 18/25 away.
        assertEquals("2/2", text(stats, R.id.txtConversionsHome));
        assertEquals("18/25", text(stats, R.id.txtCompletedSetsAway));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.lytTries).getVisibility());
        // The tries row is shown and the disposals row hidden for this competition.
        assertEquals(View.GONE, stats.findViewById(R.id.lytDisposals).getVisibility());
        View header = centre.findViewById(R.id.statsHeader);
        assertEquals("SUNCORP STADIUM", text(header, R.id.txtGameVenue));
        assertEquals("6", text(header, R.id.txtAwayTeamScore));
        assertEquals("Second half ", text(header, R.id.txtDate));

        centre.findViewById(R.id.btnNews).performClick();
        ListView timeline = (ListView) centre.findViewById(R.id.lstTimeline);
        // The timeline's adapter fills asynchronously after the News tab is pressed, so the test
        // waits for all three scores.
        AppHarness.idleUntil("timeline", () -> timeline.getAdapter().getCount() == 3);
        List<String> players = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Rows are built through getView with no view to recycle, so no layout is needed.
            players.add(text(timeline.getAdapter().getView(i, null, timeline), R.id.txtPlayer));
        }
        // Scores from both teams are merged by period and then seconds: Home One (1, 615 s), Away
        // One (1, 1200 s), Home Two (2, 300 s).
        assertEquals(Arrays.asList("Home One", "Away One", "Home Two"), players);

        header.findViewById(R.id.imgHomeTeam).performClick();
        // The header's home logo opens team 1.
        assertEquals(1, shadowOf(centre).getNextStartedActivity().getIntExtra("teamId", 0));
        header.findViewById(R.id.btnNowStreamingMiddle).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("brisbane", harness.app.currentLiveMatchStation.getValue("id"));
    }

    /** T3: how to listen shows the image of the station carrying the match (its first stream), else the current station's. */
    @Test
    public void howToListenShowsTheMatchStation() throws Exception {
        harness.write("api/matches.json", MATCHES);
        // A second stream, newcastle, is added by editing the closing "}]}" of the Streams array,
        // so brisbane stays first.
        harness.write("api/matches/current.json", "{\"CurrentMatches\":[" + match(301, 1, 2, "Suncorp Stadium", "2020-03-07T09:00:00Z", 3, 12, 6, "brisbane")
                .replace("}]}", "},{\"Key\":\"newcastle\"}]}") + "],\"NextMatches\":[]}");
        MainActivity main = main(harness);
        main.findViewById(R.id.menMatches).performClick();
        // The NRL build hides the card's How to listen button (Footy only); its own click starts the screen.
        card(main, "SUNCORP STADIUM").findViewById(R.id.btnHowToListen).performClick();
        HowToListenActivity listen = AppHarness.next(main, HowToListenActivity.class);
        assertTrue(glideUrl(listen.findViewById(R.id.imgListenFM)).endsWith("/images/stations/brisbane-select.png"));

        // A match that isn't current: the current station's image.
        card(main, "PENRITH STADIUM").findViewById(R.id.btnHowToListen).performClick();
        listen = AppHarness.next(main, HowToListenActivity.class);
        assertTrue(glideUrl(listen.findViewById(R.id.imgListenFM)).endsWith("/images/stations/sydney-select.png"));
    }

    /** T4 + T5: Extras, Ladder: rows in rank order; a row opens the team page with its position, record, next match, news and social. */
    @Test
    public void ladderRowsInRankOrderOpenTheTeamPage() throws Exception {
        // Ladder entries are written out of rank order: rank 2, then 1, then 3.
        harness.write("api/ladder.json", "[" + ladder(2, 3, 2, 0, 1, 4) + "," + ladder(1, 2, 3, 0, 0, 6) + "," + ladder(3, 1, 1, 1, 1, 3) + "]");
        // Team 1's next matches are listed later-first. The page must show the earliest, AAMI Park
        // on 14 March.
        harness.write("api/teams/1/matches.json", "{\"NextMatches\":[" + match(503, 1, 4, "Allianz Stadium", "2099-03-21T08:00:00Z", 1, 0, 0, null)
                + "," + match(402, 2, 1, "AAMI Park", "2099-03-14T09:30:00Z", 1, 0, 0, null) + "]}");
        harness.write("api/teams/1/news.json", "[" + news("b1", "Broncos sign a prop") + "," + news("b2", "Captain re-signs") + "]");
        harness.write("social/1.json", "[{\"type\":\"twitter\",\"id\":\"t1\",\"fromAccount\":\"broncos\",\"text\":\"Training today\",\"publishTime\":\"2024-03-01T00:00:00Z\"}]");
        MainActivity main = main(harness);
        main.findViewById(R.id.menExtras).performClick();
        // The season label is read from the Extras page inside the main pager.
        assertEquals("2024 Ladder", text(main.findViewById(R.id.pgrMain), R.id.txtLadder));
        main.findViewById(R.id.btnLadder).performClick();
        LadderActivity ladder = AppHarness.next(main, LadderActivity.class);
        // Without a layout pass the ladder list binds no rows to walk.
        layout(ladder);
        List<String> rows = new ArrayList<>();
        // Every txtPosition view marks one ladder row. row() climbs to that row, and its cells are
        // read into one string.
        for (View view : all(ladder.findViewById(R.id.recLadder))) {
            if (view.getId() == R.id.txtPosition) {
                View row = row(view);
                rows.add(text(row, R.id.txtPosition) + " " + text(row, R.id.txtTeam) + " " + text(row, R.id.txtWon) + "/" + text(row, R.id.txtDrawn) + "/" + text(row, R.id.txtLost) + " " + text(row, R.id.txtPoints));
            }
        }
        // Rows follow rank, not feed order. Team names show in upper case through the all-caps
        // transformation.
        assertEquals(Arrays.asList("1 STORM 3/0/0 6", "2 PANTHERS 2/0/1 4", "3 BRONCOS 1/1/1 3"), rows);

        row(withText(ladder, "BRONCOS")).findViewById(R.id.btnTeam).performClick();
        TeamActivity team = AppHarness.next(ladder, TeamActivity.class);
        // The root view, so fields anywhere on the team page are found.
        View page = team.findViewById(R.id.txtPosition).getRootView();
        assertEquals("3rd", text(page, R.id.txtPosition));
        assertEquals("1 1 1", text(page, R.id.txtWins) + " " + text(page, R.id.txtDraws) + " " + text(page, R.id.txtLosses));
        AppHarness.idleUntil("next match", () -> "AAMI Park".equals(text(page, R.id.txtNextMatchLocation)));
        // The next match time is in a 12-hour clock, compared in lower case.
        assertTrue(text(page, R.id.txtNextMatchTime).toLowerCase().matches("\\d{1,2}:\\d\\d[ap]m"));
        AppHarness.idleUntil("news and social", () -> {
            // Each poll lays the page out again so rows for news and social that have just loaded
            // get bound.
            layout(team);
            return hasText(page, "Captain re-signs") && hasText(page, "Training today");
        });
        row(withText(page, "Captain re-signs")).findViewById(R.id.lytButton).performClick();
        Intent article = shadowOf(team).getNextStartedActivity();
        assertEquals("newsArticlePage", article.getStringExtra("pageName"));
        // The article URL ends with the story's page under /pages/ on the test server.
        assertTrue(article.getStringExtra("url").endsWith("/pages/b2.html"));
        // A team page that isn't My Team has no notification switches.
        assertEquals(View.GONE, page.findViewById(R.id.lytNotifications).getVisibility());
    }

    /** T6: the team page's Matches button lists the team's scheduled matches under Upcoming and its results under Results. */
    @Test
    public void teamFixturesSplitIntoUpcomingAndResults() throws Exception {
        // Team 1 plays in 301 (live), 303 (scheduled) and 304 (result).
        harness.write("api/matches.json", MATCHES);
        MainActivity main = main(harness);
        main.findViewById(R.id.menExtras).performClick();
        main.findViewById(R.id.btnLadder).performClick();
        LadderActivity ladder = AppHarness.next(main, LadderActivity.class);
        layout(ladder);
        row(withText(ladder, "BRONCOS")).findViewById(R.id.btnTeam).performClick();
        TeamActivity team = AppHarness.next(ladder, TeamActivity.class);
        Button matches = (Button) team.findViewById(R.id.btnMatches);
        assertEquals("2024 Matches", matches.getText().toString());
        matches.performClick();
        // The Matches button opens the fixtures screen titled with the team's name.
        FixturesActivity fixtures = AppHarness.next(team, FixturesActivity.class);

        assertEquals("BRONCOS MATCHES", fixtures.getSupportActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) fixtures.findViewById(R.id.viewPager);
        FixturePageAdapter pages = (FixturePageAdapter) pager.getAdapter();
        // Laid out once, so both pager fragments have their card views.
        layout(fixtures);
        // Upcoming holds only 303 and Results only 304. The live 301 appears in neither list.
        assertEquals(Arrays.asList("ALLIANZ STADIUM"), venues(pages.getFragment(0).getView()));
        assertEquals(Arrays.asList("LANG PARK"), venues(pages.getFragment(1).getView()));
        ((View) withText(fixtures, "Results").getParent()).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    /** T7: Extras, Teams lists every team; a row opens that team's page. */
    @Test
    public void teamsListOpensATeam() throws Exception {
        MainActivity main = main(harness);
        main.findViewById(R.id.menExtras).performClick();
        main.findViewById(R.id.btnTeams).performClick();
        TeamsActivity teams = AppHarness.next(main, TeamsActivity.class);
        layout(teams);
        List<String> names = new ArrayList<>();
        // text() is called on the matching view itself, because findViewById returns a view when
        // its own id matches.
        for (View view : all(teams.findViewById(R.id.recTeams))) {
            if (view.getId() == R.id.txtTeam) {
                names.add(text(view, R.id.txtTeam));
            }
        }
        // Teams are listed in id order, 1 to 4.
        assertEquals(Arrays.asList("BRONCOS", "STORM", "PANTHERS", "ROOSTERS"), names);
        row(withText(teams, "STORM")).findViewById(R.id.btnTeam).performClick();
        TeamActivity team = AppHarness.next(teams, TeamActivity.class);
        assertEquals("STORM", team.getSupportActionBar().getTitle().toString());
    }

    /** FixtureHelpers: the feed's UTC start shown in the device's zone (here Sydney, +11 in March), across midnight; bad times give "". */
    @Test
    public void fixtureDateAndTimeAreTheUtcStartInTheDeviceZone() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped for the test and restored in finally, so later tests keep
        // the JVM's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        try {
            MatchItem match = new Gson().fromJson("{\"WhenStartedUtc\":\"2024-03-07T09:00:00Z\"}", MatchItem.class);
            // 09:00 UTC plus 11 hours of daylight time gives 8:00pm on Thursday 7 March.
            assertEquals("Thu, 7 Mar", FixtureHelpers.getDateDisplayStringScheduled(match));
            assertEquals("8:00pm", FixtureHelpers.getTimeDisplayStringScheduled(match).toLowerCase());
            match.whenStartedUtc = "2024-03-07T14:30:00Z";
            // 14:30 UTC plus 11 crosses midnight: 1:30am on Friday 8 March.
            assertEquals("Fri, 8 Mar", FixtureHelpers.getDateDisplayStringScheduled(match));
            assertEquals("1:30am", FixtureHelpers.getTimeDisplayStringScheduled(match).toLowerCase());
            match.whenStartedUtc = "7 March";
            // A start time that cannot be parsed gives an empty string rather than throwing.
            assertEquals("", FixtureHelpers.getTimeDisplayStringScheduled(match));
            // Full-match items use ScheduledTime. In July Sydney is at plus 10, so 09:45 UTC shows
            // 7:45pm on Monday 1 July.
            FullMatchItem full = new Gson().fromJson("{\"ScheduledTime\":\"2024-07-01T09:45:00Z\"}", FullMatchItem.class);
            assertEquals("Mon, 1 Jul", FixtureHelpers.getDateDisplayStringScheduled(full));
            assertEquals("7:45pm", FixtureHelpers.getTimeDisplayStringScheduled(full).toLowerCase());
            full.scheduledTime = null;
            // A missing scheduled time gives an empty date.
            assertEquals("", FixtureHelpers.getDateDisplayStringScheduled(full));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The team page's ladder position: 1st 2nd 3rd 4th, 11th-13th, then by the last digit again (21st 22nd 23rd). */
    @Test
    public void ladderPositionOrdinals() throws Exception {
        // The suffix method is private and is reached by reflection on a new fragment for each
        // rank.
        Method suffix = TeamFragment.class.getDeclaredMethod("getNumberSuffix", int.class);
        suffix.setAccessible(true);
        StringBuilder shown = new StringBuilder();
        for (int rank : new int[]{1, 2, 3, 4, 10, 11, 12, 13, 21, 22, 23, 24}) {
            shown.append(rank).append(suffix.invoke(new TeamFragment(), rank)).append(' ');
        }
        // 11 to 13 take th, and 21 to 23 go back to st, nd and rd by their last digit.
        assertEquals("1st 2nd 3rd 4th 10th 11th 12th 13th 21st 22nd 23rd 24th ", shown.toString());
    }

    /**
     * Indexed by team id, with no team at slot 0.
     */
    private static final String[] NAMES = {null, "Broncos", "Storm", "Panthers", "Roosters"};

    private static String ladder(int rank, int team, int won, int drawn, int lost, int points) {
        // Played is derived as won plus drawn plus lost. For example, ladder(3, 1, 1, 1, 1, 3) is
        // Broncos, rank 3, played 3, 3 points.
        return "{\"Team\":{\"Id\":" + team + ",\"Name\":\"" + NAMES[team] + "\"},\"Rank\":" + rank + ",\"Played\":" + (won + drawn + lost) + ",\"Won\":" + won + ",\"Drawn\":" + drawn
                + ",\"Lost\":" + lost + ",\"Points\":" + points + "}";
    }

    private static String news(String id, String title) {
        // Every story is tagged to team 1 and links to /pages/<id>.html.
        return "{\"Id\":\"" + id + "\",\"Title\":\"" + title + "\",\"WhenPublishedUtc\":\"2024-05-01T09:00:00\",\"AbsoluteUrl\":\"http://#DATA_SERVER#/pages/" + id + ".html\",\"TeamId\":\"1\"}";
    }

    private static String score(int period, int seconds, String type, String player) {
        // Period and seconds into that period fix a score's place in the timeline.
        return "{\"Period\":" + period + ",\"PeriodSeconds\":" + seconds + ",\"ScoreName\":\"" + type + "\",\"Player\":{\"DisplayName\":\"" + player + "\"}}";
    }

    // ---- helpers shared with SettingsJobsTest ----

    /** A returning user who follows the Broncos opens a news push: the splash routes straight to Main. */
    static MainActivity main(AppHarness harness) throws Exception {
        // The team settings are saved before launch, so the splash sees a returning user.
        harness.app.settings.set("CurrentTeam", 1);
        harness.app.settings.set("CurrentTeamShortName", "Broncos");
        harness.app.settings.save();
        return harness.launchMain("news");
    }

    /** Presses a button of the dialog on screen; the dialog hands the press on through the main looper. */
    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        // The dialog posts its button handler to the main looper, and nothing happens until it is
        // idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lays the activity's views out on a phone-sized screen so lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 1920 measure and layout give lists a real size, so they bind as many
        // rows as fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // An index loop, because the list grows while it is walked. A for-each loop would throw
        // ConcurrentModificationException. Views are collected breadth first, parents before
        // children.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    views.add(group.getChildAt(j));
                }
            }
        }
        return views;
    }

    /** The view showing exactly this text (case as displayed, e.g. after setAllCaps). */
    static TextView withText(View root, String text) throws Exception {
        for (View view : all(root)) {
            if (view instanceof TextView && text.equals(shown((TextView) view))) {
                return (TextView) view;
            }
        }
        // Throwing AssertionError makes a missing text fail the test with the text that was
        // sought.
        throw new AssertionError("no view shows " + text);
    }

    static TextView withText(Activity activity, String text) throws Exception {
        return withText(activity.getWindow().getDecorView(), text);
    }

    static boolean hasText(View root, String text) {
        for (View view : all(root)) {
            if (view instanceof TextView && text.equals(shown((TextView) view))) {
                return true;
            }
        }
        return false;
    }

    /** The venues of the match cards under root, top to bottom. */
    static List<String> venues(View root) {
        List<String> venues = new ArrayList<>();
        for (View view : all(root)) {
            if (view.getId() == R.id.txtGameVenue) {
                venues.add(((TextView) view).getText().toString());
            }
        }
        return venues;
    }

    /** The URL an image view was last given to load (Glide keeps its request on the view). */
    static String glideUrl(View image) throws Exception {
        Object request = image.getTag(R.id.glide_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        // String.valueOf turns a null model into "null" instead of throwing.
        return String.valueOf(model.get(request));
    }

    static String shown(TextView view) {
        String text = view.getText().toString();
        // getText keeps the original case under an all-caps transformation. Upper case is applied
        // here whenever the transformation's class name contains AllCaps.
        return view.getTransformationMethod() != null && view.getTransformationMethod().getClass().getSimpleName().contains("AllCaps") ? text.toUpperCase() : text;
    }

    static String text(View root, int id) {
        return shown((TextView) root.findViewById(id));
    }

    /** The match card (a row of a match list) showing this venue. */
    static View card(Activity activity, String venue) throws Exception {
        final TextView[] found = new TextView[1];
        AppHarness.idleUntil("card " + venue, () -> {
            // Laid out again on each poll, because the list binds its cards only after the feed
            // arrives and layout runs.
            layout(activity);
            for (View view : all(activity.getWindow().getDecorView())) {
                if (view instanceof TextView && view.getId() == R.id.txtGameVenue && venue.equals(((TextView) view).getText().toString())) {
                    found[0] = (TextView) view;
                    return true;
                }
            }
            return false;
        });
        return row(found[0]);
    }

    /** The list row (RecyclerView child) holding this view. */
    static View row(View view) {
        // Climbs one parent at a time until the parent is a RecyclerView, which leaves the row's
        // own view. A view outside any RecyclerView fails at the top of the tree with a
        // ClassCastException or NullPointerException.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
