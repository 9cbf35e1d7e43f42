package au.com.evvafen.sports;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import au.com.evvafen.nrl.NrlIntroActivity;
import au.com.evvafen.nrl.service.NRLMessagingService;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.MatchCentreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1/B2: a push message handed to the manifest's messaging service becomes a notification whose tap deep-links into MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private AppHarness harness;

    @Before
    public void start() throws Exception {
        harness = new AppHarness();
        // pushes go to users who finished onboarding and follow a team (the topics are per team)
        harness.app.setCurrentTeamId(2);
        harness.app.setCurrentTeamShortName("Storm");
        harness.app.settings.set("OnboardingComplete", true);
        harness.app.settings.save();
    }

    @After
    public void stop() {
        harness.stop();
    }

    /** Hands the message to the service the manifest names for FCM's MESSAGING_EVENT, as FCM does; returns what is posted. */
    private List<Notification> push(RemoteMessage message) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(harness.app.getPackageName());
        String name = harness.app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        assertEquals(NRLMessagingService.class.getName(), name);
        Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
        ((FirebaseMessagingService) Robolectric.buildService(type, event).create().get()).onMessageReceived(message);
        return shadowOf((NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The intent the notification's tap starts. */
    private Intent push(String... keyValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        List<Notification> posted = push(new RemoteMessage("/topics/nrl-storm-livescoreupdate", data));
        assertEquals(1, posted.size());
        Intent tap = new Intent(shadowOf(posted.get(0).contentIntent).getSavedIntent());
        // Android's FLAG_UPDATE_CURRENT replaces the extras of the one PendingIntent, Robolectric's merges them: start afresh
        posted.get(0).contentIntent.cancel();
        return tap;
    }

    @Test
    public void aScoreUpdateBecomesANotificationWhoseTapOpensTheMatch() throws Exception {
        Intent tap = push("contentTitle", "Storm v Broncos", "tickerText", "Try to Storm", "message", "Storm lead 12-6",
                "category", "scoreUpdate", "matchId", "301");

        Notification notification = shadowOf((NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Storm v Broncos", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Storm lead 12-6", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // from Android 8 a notification shows only on a channel
        assertNotNull(((NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));
        assertEquals(NrlIntroActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, tap.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // the tap starts the app: the splash loads, then hands the extras to MainActivity, which opens the match
        NrlIntroActivity intro = Robolectric.buildActivity(NrlIntroActivity.class, tap).setup().get();
        MainActivity main = AppHarness.next(intro, MainActivity.class);
        assertEquals("scoreUpdate", main.getIntent().getStringExtra("category"));
        assertEquals("301", main.getIntent().getStringExtra("matchId"));
        assertEquals("Storm lead 12-6", main.getIntent().getStringExtra("message"));
        Intent match = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchCentreActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(301, match.getIntExtra("matchId", 0));
    }

    @Test
    public void eachPushCategoryReachesMainActivityWithItsExtras() throws Exception {
        // {category, launchUrl, matchId}; the one notification is replaced each time, so a tap carries only the latest extras
        String[][] pushes = {{"scoreUpdate", null, "301"}, {"news", "http://news.example/storm-win", null}, {"gameStarting", null, "302"},
                {"podcasts", null, null}, {"liveStream", null, "303"}, {"ladder", null, null}, {"schedule", null, null}, {"fixtures", null, null}};
        boolean started = false;
        for (String[] p : pushes) {
            Intent tap = push(p[1] != null ? new String[]{"category", p[0], "launchUrl", p[1]} : p[2] != null
                    ? new String[]{"category", p[0], "matchId", p[2]} : new String[]{"category", p[0]});
            Intent main;
            NrlIntroActivity intro = Robolectric.buildActivity(NrlIntroActivity.class, tap).setup().get();
            if (!started) {
                // the first tap starts the app from the splash; later taps find it started and go straight to MainActivity
                started = true;
                main = AppHarness.next(intro, MainActivity.class).getIntent();
            } else {
                main = shadowOf(intro).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            }
            for (Bundle extras : new Bundle[]{tap.getExtras(), main.getExtras()}) {
                assertEquals(p[0], extras.getString("category"));
                assertEquals(p[1], extras.getString("launchUrl"));
                assertEquals(p[2], extras.getString("matchId"));
                // no title in the message: the app's name
                assertEquals(harness.app.getString(R.string.app_name), extras.getString("title"));
            }
        }
        // an episode id that is not a number is left off, and the notification still posts
        assertFalse(push("category", "podcasts", "episodeId", "ep-12").hasExtra("episodeId"));
        // B8: Nielsen is off in the bundled config, so MainActivity starts none
        assertNull(harness.app.nielsenAnalytics);
    }
}
