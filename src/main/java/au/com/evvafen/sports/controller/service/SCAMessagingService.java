package au.com.evvafen.sports.controller.service;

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
import au.com.evvafen.sports.utils.Consts;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renvolia.framework.utils.Log;

import java.util.Map;

/**
 * Turns an FCM data message into one status-bar notification. Tapping it opens the launcher with
 * the deep-link extras "category", "launchUrl" and "matchId" that the launcher and MainActivity
 * read, plus "title" and "message".
 */
public class SCAMessagingService extends FirebaseMessagingService {

    /**
     * Every notification uses this id, so a new one replaces the previous one.
     */
    private static final int PUSH_NOTIFICATION_ID = 4321;

    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("From: " + remoteMessage.getFrom());

        Map<String, String> data = remoteMessage.getData();
        if (data == null || data.isEmpty())
            return;

        Log.d("Message data payload: " + data);

        String title = data.get(Consts.GENERAL_CONTENT_TITLE);
        String ticker = data.get(Consts.GENERAL_TICKER_TEXT);
        String message = data.get(Consts.DEEP_LINKING_MESSAGE);

        // A missing title or ticker falls back to the app name; a missing message to the ticker.
        if (title == null)
            title = getString(R.string.app_name);
        if (ticker == null)
            ticker = title;
        if (message == null)
            message = ticker;

        createNotification(title, ticker, message, data.get(Consts.DEEP_LINKING_CATEGORY),
                data.get(Consts.DEEP_LINKING_LAUNCH_URL), data.get(Consts.DEEP_LINKING_MATCH_ID));
    }

    private void createNotification(String title, String ticker, String message, String category, String launchUrl, String matchId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The app's own launcher, started in a fresh task.
        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (notificationIntent == null)
            return;
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra(Consts.DEEP_LINKING_MESSAGE, message);
        if (category != null) notificationIntent.putExtra(Consts.DEEP_LINKING_CATEGORY, category);
        if (launchUrl != null) notificationIntent.putExtra(Consts.DEEP_LINKING_LAUNCH_URL, launchUrl);
        if (matchId != null) notificationIntent.putExtra(Consts.DEEP_LINKING_MATCH_ID, matchId);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_UPDATE_CURRENT: the tap delivers the latest message's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.status);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        notificationManager.notify(PUSH_NOTIFICATION_ID, notification);
    }
}
