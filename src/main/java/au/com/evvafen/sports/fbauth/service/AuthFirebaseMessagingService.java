/*
 * Turns Firebase Cloud Messaging data payloads into one system notification that relaunches the
 * app with the payload's keys as intent extras. onMessageReceived reads each known key, leaving
 * absent ones null. It fills a missing title or ticker with the app name and a missing message
 * with "No message", then hands everything to createNotification. That method cancels the app's
 * showing notifications and builds the launcher intent and its PendingIntent. It creates the
 * channel on Android 8+ and posts under one fixed ID. A message with only a notification payload
 * is logged here and nothing more.
 */
package au.com.evvafen.sports.fbauth.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import au.com.evvafen.sports.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renvolia.framework.utils.Log;

public class AuthFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = AuthFirebaseMessagingService.class.getSimpleName();

    /**
     * Every message is posted under this same ID, so a new notification takes the place of the
     * previous one rather than stacking.
     */
    private static final int GCM_NOTIFICATION_ID = 1234;

    /**
     * The builder and the channel created on Android 8+ both use this ID; if they differed,
     * notifications would not appear on those versions.
     */
    private static final String CHANNEL_ID = "push";

    /**
     * These fields hold only the latest intent, pending intent and manager; each
     * createNotification call overwrites all three.
     */
    private Intent notificationIntent;
    private PendingIntent contentIntent;
    private NotificationManager notificationManager;

    /**
     * The data payload alone decides whether a notification is posted. For example, data
     * {"message":"Kick-off","matchId":"42"} yields title and ticker equal to the app name, text
     * "Kick-off" and a "matchId" extra of "42".
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d("Message data payload: " + remoteMessage.getData());
            handleNow();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getData().size() > 0) {

            // A key missing from the payload leaves its variable null, and createNotification then
            // adds no extra for it.
            String id = null;
            if (remoteMessage.getData().containsKey("id")) id = remoteMessage.getData().get("id");

            String title = null;
            if (remoteMessage.getData().containsKey("contentTitle")) title = remoteMessage.getData().get("contentTitle");

            String ticker = null;
            if (remoteMessage.getData().containsKey("tickerText")) ticker = remoteMessage.getData().get("tickerText");

            String msg = null;
            if (remoteMessage.getData().containsKey("message")) msg = remoteMessage.getData().get("message");

            String launchPage = null;
            if (remoteMessage.getData().containsKey("launchPage")) launchPage = remoteMessage.getData().get("launchPage");

            String launchUrl = null;
            if (remoteMessage.getData().containsKey("launchUrl")) launchUrl = remoteMessage.getData().get("launchUrl");

            String showId = null;
            if (remoteMessage.getData().containsKey("showId")) showId = remoteMessage.getData().get("showId");

            String episodeId = null;
            if (remoteMessage.getData().containsKey("episodeId")) episodeId = remoteMessage.getData().get("episodeId");
            if (remoteMessage.getData().containsKey("episodeId")) episodeId = remoteMessage.getData().get("episodeId");

            String url = null;
            if (remoteMessage.getData().containsKey("url")) url = remoteMessage.getData().get("url");

            // The deep-link extras that the launcher and MainActivity read.
            String category = remoteMessage.getData().get("category");
            // Map.get returns null for a missing key, which gives the same result as the
            // containsKey checks above.
            String matchId = remoteMessage.getData().get("matchId");

            android.util.Log.e(TAG, "id: " + id);
            android.util.Log.e(TAG, "title: " + title);
            android.util.Log.e(TAG, "ticker: " + ticker);
            android.util.Log.e(TAG, "message: " + msg);
            android.util.Log.e(TAG, "launchPage: " + launchPage);
            android.util.Log.e(TAG, "launchUrl: " + launchUrl);
            android.util.Log.e(TAG, "showId: " + showId);
            android.util.Log.e(TAG, "episodeId: " + episodeId);
            android.util.Log.e(TAG, "url: " + url);

            createNotification(GCM_NOTIFICATION_ID, ticker == null ? getString(R.string.app_name) : ticker, title == null ? getString(R.string.app_name) : title, msg == null ? "No message" : msg, launchPage, launchUrl, showId, episodeId, url, category, matchId);
        }

    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d("Short lived task is done.");
    }

    /**
     * Any of launchPage through matchId may be null, and a null value is left out of the intent;
     * title and message arrive already defaulted.
     */
    private void createNotification(final int ID, final String ticker, final String title, final String message, final String launchPage, final String launchUrl, final String showId, final String episodeId, final String url, final String category, final String matchId) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app is showing, not only the one with this ID.
        notificationManager.cancelAll();

        notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("message", message);
        if (launchPage != null) notificationIntent.putExtra("launchPage", launchPage);
        if (launchUrl != null) notificationIntent.putExtra("launchUrl", launchUrl);
        if (showId != null) notificationIntent.putExtra("showId", showId);
        // episodeId is stored as an Integer extra, so readers must fetch it as an int. A
        // non-numeric value is left off, and the notification is still posted.
        if (episodeId != null) {
            try {
                notificationIntent.putExtra("episodeId", Integer.valueOf(episodeId));
            } catch (NumberFormatException e) {
                // not an episode number
            }
        }
        if (url != null) notificationIntent.putExtra("url", url);
        if (category != null) notificationIntent.putExtra("category", category);
        if (matchId != null) notificationIntent.putExtra("matchId", matchId);
        // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task with earlier
        // activities cleared, so it receives these extras on a new start.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with this message's extras.
        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        long when = System.currentTimeMillis();
        // From Android 8 a notification shows only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setSmallIcon(R.drawable.status);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // Auto-cancel dismisses the notification when it is tapped.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setWhen(when);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            notification = notificationBuilder.build();
        } else {
            notification = notificationBuilder.build();
            notification.flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        }

        notificationManager.notify(ID, notification);
    }
}
