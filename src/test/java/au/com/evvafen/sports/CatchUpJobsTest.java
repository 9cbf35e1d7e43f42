/*
 * Robolectric tests that play catch-up episodes from the Catch Up tab and from a show's page.
 * Before each test, a catch-up feed is written through AppHarness: one show with three episodes
 * and another with one. Each episode URL is also registered as playable media of EPISODE_MS with
 * the shadow media player. Each test opens the main screen, clicks a tile, opens the expanded
 * player and advances the clock to drive pause, resume and episode ends. It then checks the
 * on-demand state, the current item, the notification and the recorded activity events. showRow
 * and tile locate views, waitFor polls the on-demand state, and playsNext steps past the end of an
 * episode.
 */
package au.com.evvafen.sports;

import android.app.Activity;
import android.app.Notification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.renvolia.framework.player.StreamingApplication.PlayerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.PlayerExpandedActivity;
import au.com.evvafen.sports.controller.activity.PodcastActivity;

import static au.com.evvafen.sports.AudioJobsTest.advance;
import static au.com.evvafen.sports.AudioJobsTest.open;
import static au.com.evvafen.sports.AudioJobsTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catch-up episodes from the Catch Up tab and a show's page, and the player's pause, resume and next (A4-A6). */
@RunWith(RobolectricTestRunner.class)
public class CatchUpJobsTest {
    /**
     * Length given to every registered episode. Advancing by EPISODE_MS + 1000 takes playback past
     * the end, and advancing by half of it is expected to move the progress bar by about 50.
     */
    private static final int EPISODE_MS = 60000;

    /**
     * A new harness is made for each test and stopped in stop().
     */
    private AppHarness harness;

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
        // Drive has no image of its own: its page falls back to the station's schedule image
        harness.write("catchup.json", "[{\"id\": 21, \"title\": \"Drive\", \"imageUrl\": \"\", \"podcasts\": ["
                + episode(2101, "Drive: Monday", "2024-03-11T07:30:00") + ","
                + episode(2102, "Drive: Tuesday", "2024-03-12T20:45:00") + ","
                + episode(2103, "Drive: Wednesday", "2024-03-13T07:30:00") + "]},"
                + "{\"id\": 22, \"title\": \"Footy Talk\", \"imageUrl\": \"http://#DATA_SERVER#/images/talk.png\", \"podcasts\": ["
                + episode(2201, "Footy Talk: Round 1", "2024-03-10T18:00:00") + "]}]");
        // Registers one media entry per episode id; these ids must match the URLs that episode()
        // writes into the feed.
        for (int id : new int[]{2101, 2102, 2103, 2201}) {
            AudioJobsTest.media(AudioJobsTest.url(harness, "episodes/" + id + ".mp3"), EPISODE_MS);
        }
    }

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Builds the JSON for one episode. The title and publish time are spliced in unescaped, so
     * they must not contain quote characters.
     */
    private static String episode(int id, String title, String published) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"text\": \"Episode " + id + ".\", \"publishTime\": \"" + published
                + "\", \"duration\": \"60:00\", \"url\": \"http://#DATA_SERVER#/episodes/" + id + ".mp3\", \"type\": \"audio\"}";
    }

    /** The Catch Up tab's row of a show's episodes (its last tile is "view all"). */
    static RecyclerView showRow(MainActivity main, int show) throws Exception {
        // Selects the Catch Up tab so that recShows holds the show rows.
        main.findViewById(R.id.menCatchUp).performClick();
        final RecyclerView shows = (RecyclerView) main.findViewById(R.id.recShows);
        // The holder stays null until the list has been laid out, so this polls until the row at
        // the show's position is bound.
        AppHarness.idleUntil("the shows", () -> shows.findViewHolderForAdapterPosition(show) != null);
        return (RecyclerView) shows.findViewHolderForAdapterPosition(show).itemView.findViewById(R.id.recCatchUpItems);
    }

    /**
     * Returns the tile at a position in a horizontal or vertical list. A position past the
     * adapter's count leaves no holder, and the call then throws a NullPointerException.
     */
    static View tile(RecyclerView row, int position) {
        // Scrolls first, because only tiles that are laid out have a holder; the 100 ms advance
        // lets that layout run.
        row.scrollToPosition(position);
        AudioJobsTest.advance(100);
        return row.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Polls the on-demand player state, which the app tracks separately from the live player state
     * returned by getPlayerState.
     */
    private void waitFor(final PlayerState state) throws Exception {
        AppHarness.idleUntil("on demand " + state, () -> harness.app.getOnDemandState() == state);
    }

    /**
     * Reads, through the Robolectric shadow, the drawable resource the button's image was created
     * from, so play and pause icons can be told apart.
     */
    private static int icon(View button) {
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anEpisodeFromTheCatchUpTabPlaysInTheExpandedPlayer() throws Exception {
        ActivityController<MainActivity> main = openMain(harness, "fb-a4");
        // Starts live playback first so that the test can check that starting an episode stops the
        // live player.
        main.get().findViewById(R.id.btnPlayerPlayStop).performClick();
        AppHarness.idleUntil("live", () -> harness.app.getPlayerState() == PlayerState.PLAYING);

        // Show 0 is Drive, and tile 1 is its second episode, 2102.
        tile(showRow(main.get(), 0), 1).performClick();
        ActivityController<PlayerExpandedActivity> player = open(main, PlayerExpandedActivity.class);
        waitFor(PlayerState.PLAYING);
        assertEquals(PlayerState.STOPPED, harness.app.getPlayerState());
        assertEquals(2102, harness.app.currentPodcastItem.id);
        assertEquals(1, harness.app.catchupItems.size());
        assertEquals("Drive: Tuesday", text(player.get(), R.id.txtPlaybarLine1));
        assertEquals("12th March, 2024 at 8:45PM", text(player.get(), R.id.txtPlaybarLine2));
        ProgressBar progress = (ProgressBar) player.get().findViewById(R.id.prgProgress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Progress is sampled before the advance. Advancing 30000 of 60000 ms should add about 50,
        // and the check allows a difference of up to 2.
        int played = progress.getProgress();
        advance(EPISODE_MS / 2);
        assertTrue(Math.abs(progress.getProgress() - played - 50) <= 2);
        assertEquals("Pause", player.get().findViewById(R.id.btnPlayerPlayStop).getContentDescription());
        Notification notification = AudioJobsTest.notification(2);
        assertEquals("Drive: Tuesday", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Episode 2102", notification.extras.getString(Notification.EXTRA_TEXT));

        // the episode already playing is not started again: the player comes up
        final int[] players = {0};
        // Counts MediaPlayer creations from here on. A count of 0 after reopening shows that the
        // same episode reused the existing player.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players[0]++);
        AudioJobsTest.close(player, main);
        tile(showRow(main.get(), 0), 1).performClick();
        open(main, PlayerExpandedActivity.class);
        assertEquals(PlayerState.PLAYING, harness.app.getOnDemandState());
        assertEquals(0, players[0]);
    }

    @Test
    public void aShowsPageListsItsEpisodesAndPlaysOne() throws Exception {
        ActivityController<MainActivity> main = openMain(harness, "fb-a5");
        RecyclerView row = showRow(main.get(), 0);
        // Drive's three episodes occupy positions 0 to 2, so position 3 is the view-all tile.
        tile(row, 3).findViewById(R.id.lytViewAll).performClick();
        ActivityController<PodcastActivity> page = open(main, PodcastActivity.class);
        assertEquals("Drive", text(page.get(), R.id.txtShowTitle));
        assertEquals(AudioJobsTest.url(harness, "images/stations/sydney-schedule.png"), page.get().getIntent().getStringExtra("imageUrl"));
        assertEquals(View.GONE, page.get().findViewById(R.id.lytError).getVisibility());
        RecyclerView episodes = (RecyclerView) page.get().findViewById(R.id.recShows);
        assertEquals(3, episodes.getAdapter().getItemCount());

        // Position 2 on the show's page is the third episode, 2103.
        tile(episodes, 2).findViewById(R.id.imgFullShow).performClick();
        open(page, PlayerExpandedActivity.class);
        waitFor(PlayerState.PLAYING);
        assertEquals(2103, harness.app.currentPodcastItem.id);
        assertEquals(21, harness.app.currentCatchUpId);
    }

    @Test
    public void theBarPausesResumesAndMovesOnToTheNextEpisode() throws Exception {
        ActivityController<MainActivity> main = openMain(harness, "fb-a6");
        tile(showRow(main.get(), 0), 1).performClick();
        ActivityController<PlayerExpandedActivity> player = open(main, PlayerExpandedActivity.class);
        waitFor(PlayerState.PLAYING);
        View button = player.get().findViewById(R.id.btnPlayerPlayStop);

        // The first click pauses and the second resumes, and the button icon switches between play
        // and pause to match.
        button.performClick();
        waitFor(PlayerState.PAUSED);
        assertEquals(R.drawable.sca_play, icon(button));
        button.performClick();
        waitFor(PlayerState.PLAYING);
        assertEquals(R.drawable.sca_pause, icon(button));

        // Playback started from 2102, so the end of that episode should move it on to 2103.
        playsNext(2103);
        assertEquals("Drive: Wednesday", text(player.get(), R.id.txtPlaybarLine1));

        // the show's last episode ends; play starts it again
        advance(EPISODE_MS + 1000);
        // Playback stops after 2103 because the feed has no later Drive episode.
        waitFor(PlayerState.STOPPED);
        button.performClick();
        waitFor(PlayerState.PLAYING);
        assertEquals(2103, harness.app.currentPodcastItem.id);
        assertEquals("Drive: Wednesday", AudioJobsTest.notification(2).extras.getString(Notification.EXTRA_TITLE));

        // Activity events are read back for the signed-in Firebase user. Record 0 is the start;
        // record 1 is the pause, carrying the paused episode's title and a liveFlag of N.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        List<Map<String, Object>> records = AudioJobsTest.activities(uid);
        assertEquals("catchUpStart", records.get(0).get("event"));
        assertEquals("catchUpPause", records.get(1).get("event"));
        assertEquals("Drive: Tuesday", records.get(1).get("showName"));
        assertEquals("N", records.get(1).get("liveFlag"));
    }

    /** From the tab the queue is the tab's episodes after the one played; from a show's page, the show's next by index. */
    @Test
    public void theNextEpisodeFollowsTheListItWasPlayedFrom() throws Exception {
        ActivityController<MainActivity> main = openMain(harness, "fb-next");
        RecyclerView row = showRow(main.get(), 0);
        // Starting from tile 0 (2101) makes the queue run through 2102 and then 2103.
        tile(row, 0).performClick();
        ActivityController<PlayerExpandedActivity> player = open(main, PlayerExpandedActivity.class);
        waitFor(PlayerState.PLAYING);
        assertTrue(harness.app.comingFromCatchUp);
        playsNext(2102);
        playsNext(2103);
        advance(EPISODE_MS + 1000);
        waitFor(PlayerState.STOPPED);
        assertEquals(2103, harness.app.currentPodcastItem.id);

        AudioJobsTest.close(player, main);
        tile(row, 3).findViewById(R.id.lytViewAll).performClick();
        ActivityController<PodcastActivity> page = open(main, PodcastActivity.class);
        // Position 1 on the show's page is 2102.
        tile((RecyclerView) page.get().findViewById(R.id.recShows), 1).findViewById(R.id.imgFullShow).performClick();
        player = open(page, PlayerExpandedActivity.class);
        waitFor(PlayerState.PLAYING);
        assertEquals(2102, harness.app.currentPodcastItem.id);
        playsNext(2103);
        advance(EPISODE_MS + 1000);
        waitFor(PlayerState.STOPPED);
        // play starts the episode shown again, not the show's first
        player.get().findViewById(R.id.btnPlayerPlayStop).performClick();
        waitFor(PlayerState.PLAYING);
        assertEquals(2103, harness.app.currentPodcastItem.id);
        assertEquals("Drive: Wednesday", AudioJobsTest.notification(2).extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Advances past the current episode's end, then waits for the item id and for the PLAYING
     * state. The title is looked up by id - 2101, so only ids 2101 to 2103 work; any other id
     * throws ArrayIndexOutOfBoundsException.
     */
    private void playsNext(final int id) throws Exception {
        advance(EPISODE_MS + 1000);
        AppHarness.idleUntil("episode " + id, () -> harness.app.currentPodcastItem.id == id);
        waitFor(PlayerState.PLAYING);
        assertEquals("Drive: " + new String[]{"Monday", "Tuesday", "Wednesday"}[id - 2101], AudioJobsTest.notification(2).extras.getString(Notification.EXTRA_TITLE));
    }
}
