/*
 * Walks a brand-new user through onboarding to the main screen and prints each screen's text. One
 * test starts an AppHarness over the chosen data folder and launches the app. It then moves from
 * screen to screen: it denies location, taps the first station, skips sign-up, taps the first team
 * and continues past updates. Each next screen is fetched through AppHarness.next, typed as the
 * screen expected at that point. Screen text and tagged buttons are both found by recursive walks
 * over ViewGroup children. The harness is stopped in a finally block, so its server ends even when
 * a step throws.
 */
package au.com.evvafen.sports;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.OnboardingLocationActivity;
import au.com.evvafen.sports.controller.activity.OnboardingStationActivity;
import au.com.evvafen.sports.controller.activity.OnboardingTeamActivity;
import au.com.evvafen.sports.controller.activity.OnboardingUpdatesActivity;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Starts the app the way its host runs it here (README: mvn -q test -Dtest=AppRunner [-Ddata=folder]): the data
 * server on the data folder, the launcher under Robolectric, then a new user's first screens (location, station,
 * sign-up skipped, team, updates) to the main screen, printing what each shows, and a screenshot of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        // The same property and default are read again for the log line below, so the two must be
        // changed together or the printed folder will differ from the one served.
        AppHarness harness = new AppHarness(new File(System.getProperty("data", "src/test/resources/data")));
        try {
            System.out.println("Data server: " + harness.server.getHostAndPort() + " serving " + System.getProperty("data", "src/test/resources/data"));
            OnboardingLocationActivity location = AppHarness.next(harness.launch().get(), OnboardingLocationActivity.class);
            print(location);
            // Reports the location permission as denied, so onboarding moves on to the station
            // screen with no location fix.
            location.onRequestPermissionsResult(1002, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
            OnboardingStationActivity station = AppHarness.next(location, OnboardingStationActivity.class);
            print(station);
            // Station buttons carry the station id as their tag, and click waits until a clickable
            // view with station 0's id exists.
            click(station, harness.app.stations.getStation(0).getValue("id"));
            LoginSignUpActivity login = AppHarness.next(station, LoginSignUpActivity.class);
            print(login);
            login.findViewById(R.id.txtVwSkip).performClick();
            OnboardingTeamActivity team = AppHarness.next(login, OnboardingTeamActivity.class);
            print(team);
            // The team id is boxed here, and find compares it with equals, so it matches a row tag
            // only if that tag holds an equal value of the same type.
            click(team, harness.app.teamsFeed.getAllTeams().get(0).getTeamId());
            OnboardingUpdatesActivity updates = AppHarness.next(team, OnboardingUpdatesActivity.class);
            print(updates);
            // Calls the continue handler directly with no view, rather than finding and clicking a
            // button.
            updates.onContinueButtonListener(null);
            MainActivity main = AppHarness.next(updates, MainActivity.class);
            // The news list fills later than MainActivity appears, so printing without this wait
            // could show an empty list.
            AppHarness.idleUntil("news rows", () -> rows(main, R.id.recNewsItems) > 0);
            print(main, "header", R.id.lytHeader);
            print(main, "news", R.id.recNewsItems);
            print(main, "matches by round", R.id.tabs, R.id.viewPager);
            // Titles come from the adapter rather than the view tree, which holds only the pages
            // the pager has built.
            android.support.v4.view.PagerAdapter rounds = ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
            for (int i = 0; i < rounds.getCount(); i++) {
                System.out.println("  page " + i + ": " + rounds.getPageTitle(i));
            }
            print(main, "catch-up", R.id.recShows);
            print(main, "player bar", R.id.txtPlaybarLine1, R.id.txtPlaybarLine2);
            screenshot(main);
        } finally {
            harness.stop();
        }
    }

    /**
     * Counts adapter items, not child views, so rows not yet laid out still count. A missing list
     * or a list without an adapter reads as 0, which keeps a caller's wait going.
     */
    private static int rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The screen's name and every text it shows, a line each; list rows indented. */
    private static void print(Activity activity) throws Exception {
        // The condition is already true, so this wait never holds the print back. The call is made
        // only for whatever the harness runs before it checks.
        AppHarness.idleUntil("layout", () -> true);
        System.out.println("\n== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /** The texts of a part of the screen (views by id). */
    private static void print(Activity activity, String part, int... ids) {
        System.out.println("\n== " + activity.getClass().getSimpleName() + ": " + part);
        for (int id : ids) {
            print(activity.findViewById(id));
        }
    }

    private static void print(View view) {
        List<String> lines = new ArrayList<>();
        texts(view, "  ", lines);
        for (String line : lines) {
            System.out.println(line);
        }
    }

    /**
     * Depth-first walk in which a view that is not VISIBLE hides its whole subtree. Newlines are
     * flattened so that each text prints on one line. Each RecyclerView level adds "| " to its
     * children's prefix. For example, a row inside a list inside a list prints as "  | | text".
     */
    private static void texts(View view, String indent, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), view instanceof RecyclerView ? indent + "| " : indent, lines);
        }
    }

    /**
     * The one-element array lets the lambda hand back the view it found. The search reruns on
     * every check until a match appears, and only then is the view clicked.
     */
    private static void click(Activity activity, Object tag) throws Exception {
        final View[] found = new View[1];
        AppHarness.idleUntil("a button tagged " + tag, () -> (found[0] = find(activity.getWindow().getDecorView(), tag)) != null);
        found[0].performClick();
    }

    private static View find(View view, Object tag) {
        // A view needs both the tag and a click listener. A tagged container with no listener is
        // passed over, and the walk goes on into its children. A view with a null tag never
        // matches.
        if (tag.equals(view.getTag()) && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The bitmap takes the decor view's current size. Bitmap.createBitmap throws when the width or
     * height is 0, and that case, like any native drawing failure, is only logged. The run still
     * finishes.
     */
    private static void screenshot(Activity activity) {
        File file = new File("target/main-screen.png").getAbsoluteFile();
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("\nScreenshot of the main screen: " + file);
        } catch (Throwable e) {
            System.out.println("\nNo screenshot: Robolectric's native graphics could not draw here (" + e + ")");
        }
    }
}
