/*
 * Builds and posts a media-style player notification from the content last given to
 * updateNotification. That content is kept in fields so that showNotification and a late image
 * load can post it again. post picks the buttons from the MediaButtonConfig, or from the on-demand
 * flag when there is none. Each button becomes a service intent, and post then either makes the
 * service a foreground service or notifies through NotificationManager. image() resolves the large
 * icon from the given bitmap, the last finished load, the shared memory cache or a new
 * LoadImageTask, and that task posts again when its image arrives.
 */
package com.renvolia.framework.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.renvolia.framework.R;
import com.renvolia.framework.player.MediaButtonConfig;
import com.renvolia.framework.utils.BitmapCacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A player notification. Its buttons send "<service package>.action.<ACTION>" intents to the
 * service it was built for; tapping it opens the given activity (or the app's launcher).
 * With the new behaviour and "in foreground" the service runs in the foreground while playing.
 */
public class AimPlayerNotification implements AimPlayerNotificationProtocol {

    private static final String TAG = "AimPlayerNotification";
    /**
     * One channel id serves every instance; the constructor creates the channel only when it is
     * absent.
     */
    private static final String CHANNEL_ID = "player";

    private final Context context;
    private final Service service;
    private final MediaButtonConfig mediaButtonConfig;
    private final boolean useNewNotificationBehaviour;
    /**
     * True only when the builder enabled both the new behaviour and foreground display; otherwise
     * post never calls startForeground.
     */
    private final boolean inForegroundWhilePlaying;
    private final NotificationManager manager;
    private final PendingIntent contentIntent;

    /**
     * Chooses between the on-demand and the live button set; it takes effect at the next post, not
     * at once.
     */
    private boolean onDemand;
    /**
     * Tracks whether this object put the service in the foreground, so stopForeground is called
     * only after a startForeground.
     */
    private boolean inForeground;
    /**
     * Applied at the next post; setting it alone shows nothing.
     */
    private String tickerText;

    // the last content shown, kept for showNotification and for the image once it is loaded
    private int notificationId;
    private int smallIconRes;
    private Bitmap largeImage;
    private String imageUrl;
    private String line1;
    private String line2;
    private boolean isPlaying;
    private boolean isPaused;
    /**
     * True after updateNotification or showNotification and false after cancel; a finished image
     * load posts again only while this is true.
     */
    private boolean shown;
    /**
     * The url of the task in flight, so repeated posts for the same url do not start a second
     * download.
     */
    private String loadingImageUrl;
    /**
     * The url and result of the last finished load; a failed load leaves a null bitmap here.
     */
    private String loadedImageUrl;
    private Bitmap loadedImage;

    private AimPlayerNotification(Builder builder, Context context, Class packageClass) {
        this.context = context;
        this.service = builder.service;
        this.mediaButtonConfig = builder.mediaButtonConfig;
        this.useNewNotificationBehaviour = builder.useNewNotificationBehaviour;
        this.inForegroundWhilePlaying = builder.useNewNotificationBehaviour && builder.showNewNotificationInForeground;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // With a null packageClass the launcher intent of the app's own package is used.
        Intent intent = packageClass != null
                ? new Intent(context, packageClass)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null for a package with no launcher activity; an empty
        // intent then stands in, so a PendingIntent can still be made.
        if (intent == null) intent = new Intent();
        // NEW_TASK is needed to start an activity from a non-activity context, and SINGLE_TOP
        // brings back an activity already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        contentIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentFlags());

        // Channels exist only from API 26. The channel is named with the app's label, and
        // IMPORTANCE_LOW keeps updates silent.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Every field defaults to null or false. Without a service the buttons carry no intent and the
     * notification is never made a foreground notification.
     */
    public static class Builder {
        private Service service;
        private MediaButtonConfig mediaButtonConfig;
        private boolean useNewNotificationBehaviour;
        private boolean showNewNotificationInForeground;

        public Builder setService(Service service) {
            this.service = service;
            return this;
        }

        public Builder setMediaButtonConfig(MediaButtonConfig mediaButtonConfig) {
            this.mediaButtonConfig = mediaButtonConfig;
            return this;
        }

        public Builder setUseNewNotificationBehaviour(boolean useNewNotificationBehaviour) {
            this.useNewNotificationBehaviour = useNewNotificationBehaviour;
            return this;
        }

        public Builder setShowNewNotificationInForeground(boolean showNewNotificationInForeground) {
            this.showNewNotificationInForeground = showNewNotificationInForeground;
            return this;
        }

        /**
         * @param packageClass the activity the notification opens; null opens the app's launcher
         */
        public AimPlayerNotificationProtocol build(Context context, Class packageClass) {
            // The context is used for intents, the NotificationManager and the channel, and it is
            // kept for the object's lifetime.
            return new AimPlayerNotification(this, context, packageClass);
        }
    }

    /**
     * Stores all content before posting so that later reposts (showNotification, image arrival)
     * show the same lines and state.
     */
    @Override
    public void updateNotification(int notificationId, int smallIconRes, Bitmap largeImage, String imageUrl,
                                   String line1, String line2, boolean isPlaying, boolean isPaused) {
        this.notificationId = notificationId;
        this.smallIconRes = smallIconRes;
        this.largeImage = largeImage;
        this.imageUrl = imageUrl;
        this.line1 = line1;
        this.line2 = line2;
        this.isPlaying = isPlaying;
        this.isPaused = isPaused;
        this.shown = true;
        post();
    }

    /**
     * Only stored; the buttons change at the next updateNotification or showNotification.
     */
    @Override
    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    @Override
    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    /**
     * notificationId is still 0 when updateNotification has never run, and in that case there is
     * nothing to show again.
     */
    @Override
    public void showNotification() {
        if (notificationId == 0) return;
        shown = true;
        post();
    }

    /**
     * stopForeground(true) removes the foreground notification; manager.cancel then removes the
     * given id, which need not be the stored one. Clearing shown stops a late image from bringing
     * the notification back.
     */
    @Override
    public void cancel(int notificationId) {
        if (inForeground && service != null) {
            service.stopForeground(true);
            inForeground = false;
        }
        manager.cancel(notificationId);
        shown = false;
    }

    /**
     * Called from updateNotification, showNotification and LoadImageTask.onPostExecute. It always
     * rebuilds the whole notification from the stored fields.
     */
    private void post() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIconRes != 0 ? smallIconRes : R.drawable.status)
                .setLargeIcon(image())
                .setContentTitle(line1)
                .setContentText(line2)
                .setTicker(tickerText)
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setShowWhen(false)
                // the old behaviour removes the notification when playback ends, the new one leaves
                // it to be swiped away once stopped
                .setOngoing(useNewNotificationBehaviour ? isPlaying : true);

        // Without a config the buttons follow onDemand. On demand gives rewind, play/pause and
        // forward with main = 1; live gives play/stop alone with main = 0.
        MediaButtonConfig buttons = mediaButtonConfig;
        if (buttons == null) {
            buttons = new MediaButtonConfig();
            buttons.rewind = onDemand;
            buttons.forward = onDemand;
        }
        List<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();
        if (buttons.previous) actions.add(action(android.R.drawable.ic_media_previous, "Previous", "PREVIOUS"));
        if (buttons.rewind) actions.add(action(android.R.drawable.ic_media_rew, "Rewind", "REWIND"));
        // main is the index of the play/stop or play/pause button, equal to the number of buttons
        // added before it.
        int main = actions.size();
        // On demand both icons send PAUSE_ONDEMAND, which the service treats as a toggle. Pause
        // shows only while playing and not paused.
        if (onDemand) {
            actions.add(isPlaying && !isPaused
                    ? action(R.drawable.sca_pause, "Pause", "PAUSE_ONDEMAND")
                    : action(R.drawable.sca_play, "Play", "PAUSE_ONDEMAND"));
        } else {
            // Live mode has no pause: it shows stop while playing and play otherwise.
            actions.add(isPlaying
                    ? action(R.drawable.sca_stop, "Stop", "STOP")
                    : action(R.drawable.sca_play, "Play", "PLAY"));
        }
        if (buttons.forward) actions.add(action(android.R.drawable.ic_media_ff, "Forward", "FORWARD"));
        if (buttons.next) actions.add(action(android.R.drawable.ic_media_next, "Next", "NEXT"));
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        // the compact view shows the main button and its neighbours
        List<Integer> compact = new ArrayList<Integer>();
        // Takes main and up to one neighbour on each side, clamped to the list. With all four
        // extra buttons, main = 2 and the indexes are 1, 2 and 3; with only play/stop the result
        // is just 0.
        for (int i = Math.max(0, main - 1); i <= Math.min(actions.size() - 1, main + 1); i++) {
            compact.add(i);
        }
        int[] compactIndexes = new int[compact.size()];
        for (int i = 0; i < compactIndexes.length; i++) {
            compactIndexes[i] = compact.get(i);
        }
        builder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(compactIndexes));

        Notification notification = builder.build();
        // startForeground both shows the notification under notificationId and keeps the service
        // alive; this happens only while playing.
        if (inForegroundWhilePlaying && isPlaying && service != null) {
            service.startForeground(notificationId, notification);
            inForeground = true;
        } else {
            // stopForeground(false) leaves the notification up, so notify below can replace it in
            // place instead of it disappearing.
            if (inForeground && service != null) {
                service.stopForeground(false);
                inForeground = false;
            }
            manager.notify(notificationId, notification);
        }
    }

    /**
     * Without a service the action carries a null PendingIntent. The request code comes from the
     * action name, so each button has its own code.
     */
    private NotificationCompat.Action action(int icon, String title, String action) {
        PendingIntent intent = null;
        if (service != null) {
            Intent serviceIntent = new Intent(context, service.getClass())
                    .setAction(service.getClass().getPackage().getName() + ".action." + action);
            intent = PendingIntent.getService(context, action.hashCode(), serviceIntent, pendingIntentFlags());
        }
        return new NotificationCompat.Action(icon, title, intent);
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23, so older systems get FLAG_UPDATE_CURRENT alone.
     */
    private static int pendingIntentFlags() {
        return Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * The given image, else the one of imageUrl: from the cache, or loaded now and shown when it
     * arrives.
     */
    private Bitmap image() {
        // A given bitmap always wins. With no bitmap and no url, null is returned and no image is
        // shown.
        if (largeImage != null || imageUrl == null) return largeImage;
        // Also matches a url whose load failed; loadedImage is then null, so that url is not
        // fetched again until another url loads.
        if (imageUrl.equals(loadedImageUrl)) return loadedImage;
        Bitmap cached = BitmapCacheManager.getInstance().getBitmapFromMemCache(imageUrl);
        if (cached != null) return cached;
        // While a task for this url runs, no second one starts. This post goes out without an
        // image, and onPostExecute posts again.
        if (!imageUrl.equals(loadingImageUrl)) {
            loadingImageUrl = imageUrl;
            new LoadImageTask().execute(imageUrl);
        }
        return null;
    }

    /**
     * An inner, non-static class, so it reads and writes the outer fields. onPostExecute runs on
     * the main thread.
     */
    @SuppressWarnings("unchecked")
    class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        private String url;

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Kept in a field because onPostExecute receives only the bitmap.
            url = urls[0];
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting may take 10 s and each read 15 s before an IOException ends the load.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                InputStream input = null;
                try {
                    input = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, which is treated like a
                    // failed load.
                    return BitmapFactory.decodeStream(input);
                } finally {
                    if (input != null) input.close();
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.w(TAG, "image " + url + ": " + e);
                return null;
            } catch (Error e) {
                // out of memory while decoding: no image
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Clears the in-flight marker only when no other url was started after this one.
            if (url.equals(loadingImageUrl)) loadingImageUrl = null;
            // a failed url is remembered too, so it is not loaded again on every update
            loadedImageUrl = url;
            loadedImage = bitmap;
            // A failed load is remembered but neither cached nor shown.
            if (bitmap == null) return;
            // The shared cache lets image() find this bitmap even after loadedImageUrl moves on to
            // another url.
            BitmapCacheManager.getInstance().addBitmapToMemoryCache(url, bitmap);
            // shown only if the notification is up and still wants this image
            if (shown && url.equals(imageUrl) && largeImage == null) post();
        }
    }
}
