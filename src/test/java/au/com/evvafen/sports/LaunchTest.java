package au.com.evvafen.sports;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.evvafen.nrl.NrlIntroActivity;
import au.com.evvafen.sports.controller.activity.OnboardingLocationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher starts the framework from the served config, waits for its feeds, then opens the first onboarding screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AppHarness harness;

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void theSplashWaitsForItsFeedsThenOpensOnboarding() throws Exception {
        NrlIntroActivity intro = harness.launch().get();

        OnboardingLocationActivity onboarding = AppHarness.next(intro, OnboardingLocationActivity.class);

        assertTrue(harness.app.frameworkInitialised);
        assertEquals("sydney", harness.app.currentStation.getValue("id"));
        assertEquals(4, harness.app.teamsFeed.getAllTeams().size());
        assertTrue(onboarding != null);
    }
}
