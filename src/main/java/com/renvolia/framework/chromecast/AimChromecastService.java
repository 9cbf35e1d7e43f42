/*
 * Runs as a bound service for cast playback. It turns action intents into calls on a registered
 * listener and mirrors them through a framework MediaSession on API 21+, whose callbacks only
 * refresh the notification. It keeps the last notification lines, small icon id and large bitmap,
 * and each updateNotification overload merges its arguments into them before pushing the full set
 * to notify. Set the builder and button configs before an initNotification call, and set a
 * listener before start commands can have any effect. Binding subscribes the service to cast audio
 * events, and an IDLE event can remove the notification.
 */
package com.renvolia.framework.chromecast;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Rating;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.renvolia.framework.R;
import com.renvolia.framework.notification.AimPlayerNotification;
import com.renvolia.framework.notification.AimPlayerNotificationProtocol;
import com.renvolia.framework.player.AudioEvent;
import com.renvolia.framework.player.AudioEventListener;
import com.renvolia.framework.player.AudioService;
import com.renvolia.framework.player.MediaButtonConfig;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.BitmapCacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AimChromecastService extends AudioService implements AudioEventListener{

    /**
     * The same id is passed on every update and cancel, so each call replaces or removes one
     * single notification.
     */
    protected static final int NOTIFICATION_ID = 12345678;

    private static final String TAG = "AimChromecastService";

    /**
     * Static, so it is shared by every instance; only the STOP action reads it. The init overloads
     * pass their own parameter of the same name to the builder instead.
     */
    public static boolean useNewNotificationBehaviour = false;

    /* MEDIA SESSION VARIABLES */
    private MediaSession mSession;
    /**
     * Controller on this service's own session token; handleMediaSessionControls drives it so that
     * intents reach the session callbacks below.
     */
    private MediaController mController;
    /* MEDIA SESSION VARIABLES */

    private String notificationLine1;
    /**
     * The notification fields keep the last value given; overloads that omit a value reuse the
     * stored one on the next push.
     */
    private String notificationLine2;
    private Bitmap notificationLargeImage;
    /**
     * Default small icon until an overload supplies another resource id.
     */
    private int notificationSmallImageId = R.drawable.status;

    /**
     * Must be set before any init call; while null, every init overload returns without creating
     * notify.
     */
    private AimPlayerNotification.Builder notificationBuilder;
    /**
     * Null until an init call succeeds; each push and cancel checks it first.
     */
    private AimPlayerNotificationProtocol notify;

    /**
     * The button configs are read only when a notification is built, so changing them later
     * affects only the next init call.
     */
    private MediaButtonConfig mediaButtonConfig;
    private MediaButtonConfig mediaButtonOnDemandConfig;

    // true if we should remove the notification when the player stops, otherwise false
    private boolean cancelNotificationOnStop;
    /**
     * Assigned in onCreate; the URL-taking overloads look up bitmaps here before downloading.
     */
    private BitmapCacheManager bitmapCacheManager;

    /**
     * While null, onStartCommand handles nothing and no notification is pushed.
     */
    private AimChromecastServiceInterface listener;

    public void setCancelNotificationOnStop(boolean cancelNotificationOnStop) {
        this.cancelNotificationOnStop = cancelNotificationOnStop;
    }

    public void setListener(AimChromecastServiceInterface listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Registers on bind, so audioEventReceived receives player state only after a client has
        // bound.
        AimChromecast.getInstance().addAudioEventListener(this);
        return mBinder;
    }

    /**
     * getService is package-private, so only code in this package can reach the service instance
     * through the binder.
     */
    public class ChromecastBinder extends Binder {
        AimChromecastService getService() {
            return AimChromecastService.this;
        }
    }

    /**
     * A single binder instance is handed to every client that binds.
     */
    private IBinder mBinder = new ChromecastBinder();

    @Override
    public void onCreate(){
        super.onCreate();
        // Taken from the shared singleton, so bitmaps cached here are visible to other users of
        // the cache manager.
        bitmapCacheManager = BitmapCacheManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        // With no intent or no listener the command is dropped before the session is created.
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        if (intent == null || listener == null) return Service.START_NOT_STICKY;

        // The session is created lazily on the first accepted command, and only on API 21+.
        if (mSession == null && Build.VERSION.SDK_INT >= 21) {
            initMediaSessions();
        }

        // A null action skips both the listener dispatch and the session controls.
        String action = intent.getAction();

        //
        // Basic audio controls
        //
        if (action != null && listener != null){
            // Action strings are built from the package of the runtime class, so a subclass in
            // another package changes the expected prefix. For example, PLAY here expects
            // "com.renvolia.framework.chromecast.action.PLAY".
            if (action.equals(getClass().getPackage().getName() + ".action.PLAY")) {
                Log.d(TAG, "ACTION_PLAY");
                listener.play();
            }
            else if (action.equals(getClass().getPackage().getName() + ".action.STOP")) {
                Log.d(TAG, "ACTION_STOP");
                // Besides telling the listener, STOP rearms the cancel flag, overriding any
                // earlier setCancelNotificationOnStop, so that a later IDLE event removes the
                // notification unless the new behaviour is on.
                listener.stop();
                //if we are using the new notification, we only want to remove the notification manually
                cancelNotificationOnStop = !useNewNotificationBehaviour;
            }
            else if (action.equals(getClass().getPackage().getName() + ".action.PAUSE_ONDEMAND")) {
                Log.d(TAG, "ACTION_PAUSE");
                // PAUSE_ONDEMAND and PLAY_PAUSE both toggle through the same listener call.
                listener.pauseResumeOnDemand();
            }
            else if (action.equals(getClass().getPackage().getName() + ".action.PLAY_PAUSE")) {
                Log.d(TAG, "ACTION_PLAY_PAUSE");
                listener.pauseResumeOnDemand();
            }
            else if (action.equals(getClass().getPackage().getName() + ".action.NEXT")) {
                Log.d(TAG, "ACTION_NEXT");
                listener.next();
            }
            else if (action.equals(getClass().getPackage().getName() + ".action.PREVIOUS")) {
                Log.d(TAG, "ACTION_PREVIOUS");
                listener.previous();
            }
            else if (action.equals(getClass().getPackage().getName() + ".action.FORWARD")) {
                Log.d(TAG, "ACTION_FORWARD");
                listener.forward();
            }
            else if (action.equals(getClass().getPackage().getName() + ".action.REWIND")) {
                Log.d(TAG, "ACTION_REWIND");
                listener.rewind();
            }
        }

        //
        // Media session controls
        //
        if (Build.VERSION.SDK_INT >= 21) {
            // A recognised action is handled twice: first by the listener above, then again
            // through the session, whose callbacks only refresh the notification. FORWARD, REWIND
            // and PAUSE_ONDEMAND have no branch there, so no refresh follows them on this path.
            handleMediaSessionControls(intent);
        }

        // Every path returns START_NOT_STICKY, so no intent is redelivered after a kill.
        return Service.START_NOT_STICKY;
    }

    @TargetApi(21)
    private void initMediaSessions() {
        // Built with the application context so the session does not hold on to this service's own
        // context.
        mSession = new android.media.session.MediaSession(getApplicationContext(), "simple player session");
        mController = new android.media.session.MediaController(getApplicationContext(), mSession.getSessionToken());
        // The callbacks never drive playback themselves, because the listener has already acted in
        // onStartCommand; they push the notification so it shows the state the listener now
        // reports.
        mSession.setCallback(new MediaSession.Callback() {

            @Override
            public void onPlay() {
                super.onPlay();
                Log.d(TAG, "onPlay");
                // updateNotification() reads listener.isPlaying() and isPaused() at this moment,
                // so the play and pause controls follow the listener rather than the session.
                updateNotification();
            }

            @Override
            public void onPause() {
                super.onPause();
                Log.d(TAG, "onPause");
                updateNotification();
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                Log.d(TAG, "onSkipToNext");
                updateNotification();
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                Log.d(TAG, "onSkipToPrevious");
                updateNotification();
            }

            @Override
            public void onFastForward() {
                super.onFastForward();
                Log.d(TAG, "onFastForward");
                updateNotification();
            }

            @Override
            public void onRewind() {
                super.onRewind();
                Log.d(TAG, "onRewind");
                updateNotification();
            }

            @Override
            public void onStop() {
                super.onStop();
                // Stop does not refresh the notification; removing it is left to the IDLE audio
                // event when cancelNotificationOnStop is set.
                Log.d(TAG, "onStop");
            }

            @Override
            public void onSeekTo(long pos) {
                super.onSeekTo(pos);
            }

            @Override
            public void onSetRating(Rating rating) {
                super.onSetRating(rating);
            }
        });
    }

    @TargetApi(21)
    private void handleMediaSessionControls(Intent intent) {
        // Guards against null, since this runs even when onStartCommand matched no listener
        // action.
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction();

        // Matching here ignores case, whereas onStartCommand uses equals, so an action that
        // differs only in case reaches the session but not the listener.
        if (action.equalsIgnoreCase(getClass().getPackage().getName() + ".action.PLAY"))
            mController.getTransportControls().play();

        else if (action.equalsIgnoreCase(getClass().getPackage().getName() + ".action.PREVIOUS"))
            mController.getTransportControls().skipToPrevious();

        else if (action.equalsIgnoreCase(getClass().getPackage().getName() + ".action.NEXT"))
            mController.getTransportControls().skipToNext();

        else if (action.equalsIgnoreCase(getClass().getPackage().getName() + ".action.STOP"))
            mController.getTransportControls().stop();

        else if (action.equalsIgnoreCase(getClass().getPackage().getName() + ".action.PLAY_PAUSE")){

            // This runs after listener.pauseResumeOnDemand() in onStartCommand, so isPlaying
            // reflects the state after that call: playing maps to play(), anything else to
            // pause(). Either callback ends in a notification refresh.
            if (listener != null){

                if (listener.isPlaying()){
                    mController.getTransportControls().play();
                }

                else{
                    mController.getTransportControls().pause();
                }
            }
        }
    }

    /**
     * Interface that must be implemented by the
     * class that uses this service
     */
    public interface AimChromecastServiceInterface {

        void play();

        void stop();

        boolean isConnected();

        /**
         * isPlaying and isPaused are read on every notification push to set the play and pause
         * state shown in it.
         */
        boolean isPlaying();

        boolean isPaused();

        void pauseResumeOnDemand();

        void next();

        void previous();

        void forward();

        void rewind();

        /**
         * Called from onTaskRemoved before the service stops itself.
         */
        void cleanUp();
    }

    /////////////////// NOTIFICATION START


    public AimPlayerNotificationProtocol getNotification() {
        // Returns null until one of the init calls has built a notification.
        return this.notify;
    }

    public void setNotificationBuilder(AimPlayerNotification.Builder builder){
        this.notificationBuilder = builder;
    }

    /**
     * Only the first line changes; the icon, bitmap and second line come from earlier calls. No
     * image URL is passed on this push.
     */
    public void updateNotification(String line1){
        this.notificationLine1 = line1;

        if (notify != null && listener != null){
            this.notify.updateNotification(NOTIFICATION_ID,
                    notificationSmallImageId,
                    notificationLargeImage,
                    null,
                    notificationLine1,
                    notificationLine2,
                    listener.isPlaying(), listener.isPaused());
        }
    }

    public void updateNotification(int smallImageResourceId, Bitmap bitmapImage){
        this.notificationSmallImageId = smallImageResourceId;
        this.notificationLargeImage = bitmapImage;

        // The fields are stored even when notify or listener is null, so a later push after init
        // shows these values.
        if (notify != null && listener != null){
            this.notify.updateNotification(NOTIFICATION_ID,
                    notificationSmallImageId,
                    notificationLargeImage,
                    null,
                    notificationLine1,
                    notificationLine2,
                    listener.isPlaying(), listener.isPaused());
        }
    }

    public void updateNotification(int smallImageResourceId,
                                   Bitmap bitmapImage,
                                   String line1,
                                   String line2
    ){
        this.notificationSmallImageId = smallImageResourceId;
        this.notificationLargeImage = bitmapImage;
        this.notificationLine1 = line1;
        this.notificationLine2 = line2;

        if (notify != null && listener != null){
            this.notify.updateNotification(NOTIFICATION_ID,
                    notificationSmallImageId,
                    notificationLargeImage,
                    null,
                    notificationLine1,
                    notificationLine2,
                    listener.isPlaying(), listener.isPaused());
        }
    }

    @SuppressWarnings("unchecked")
    public void updateNotification(int smallImageResourceId,
                                   String smallImageUrl,
                                   String line1,
                                   String line2
    ){
        this.notificationSmallImageId = smallImageResourceId;
        this.notificationLine1 = line1;
        this.notificationLine2 = line2;

        // On a cache hit the bitmap is only stored, not pushed; it appears on the next push. On a
        // miss an async download runs, and its result is pushed through
        // updateNotification(Bitmap).
        Bitmap bitmap = bitmapCacheManager.getBitmapFromMemCache(smallImageUrl);
        if (bitmap != null) this.notificationLargeImage = bitmap;
        else new SetNotificationLargeBitmapFromUrlTask().execute(smallImageUrl);

    }

    @SuppressWarnings("unchecked")
    public void updateNotification(int smallImageId,
                                   Bitmap bitmapImage,
                                   String line1, String line2,
                                   String imageUrl
    ){
        // Unlike the other push overloads, this one passes imageUrl to notify alongside the
        // bitmap.
        this.notificationSmallImageId = smallImageId;
        this.notificationLargeImage = bitmapImage;
        this.notificationLine1 = line1;
        this.notificationLine2 = line2;

        if(notify != null && listener != null){
            this.notify.updateNotification(
                    NOTIFICATION_ID,
                    notificationSmallImageId,
                    notificationLargeImage,
                    imageUrl,
                    notificationLine1,
                    notificationLine2,
                    listener.isPlaying(), listener.isPaused());
        }
    }

    public void updateNotification(int smallImageId,
                                   String imageUrl
    ){
        this.notificationSmallImageId = smallImageId;

        // Same cache-or-download path as the four-argument URL overload, but the text lines keep
        // their stored values.
        Bitmap bitmap = bitmapCacheManager.getBitmapFromMemCache(imageUrl);
        if (bitmap != null) this.notificationLargeImage = bitmap;
        else new SetNotificationLargeBitmapFromUrlTask().execute(imageUrl);

    }

    /**
     * Used by the download task, so a failed download (null bitmap) clears the stored large image
     * and pushes without one.
     */
    public void updateNotification(Bitmap bitmapImage){
        this.notificationLargeImage = bitmapImage;

        if (notify != null && listener != null){
            this.notify.updateNotification(NOTIFICATION_ID,
                    notificationSmallImageId,
                    notificationLargeImage,
                    null,
                    notificationLine1,
                    notificationLine2,
                    listener.isPlaying(), listener.isPaused());
        }

    }

    /**
     * Pushes the stored state unchanged; the session callbacks use it to sync the play and pause
     * flags.
     */
    public void updateNotification(){
        if (notify != null && listener != null){
            this.notify.updateNotification(NOTIFICATION_ID,
                    notificationSmallImageId,
                    notificationLargeImage,
                    null,
                    notificationLine1,
                    notificationLine2,
                    listener.isPlaying(), listener.isPaused());
        }
    }

    /**
     * Read only by the live init overloads, so call it before them.
     */
    public void addMediaButtons(MediaButtonConfig config){
        this.mediaButtonConfig = config;
    }

    /**
     * Read only by the on-demand init overloads, so call it before them.
     */
    public void addOnDemandMediaButtons(MediaButtonConfig config){
        this.mediaButtonOnDemandConfig = config;
    }

    public void initNotification(Class packageClass,
                                 String defaultLine,
                                 Object defaultImage
    ){
        // A null builder leaves any earlier notify in place. The same builder object is configured
        // again on each call.
        if (this.notificationBuilder == null) return;
        this.notify = notificationBuilder
                .setService(this)
                .setMediaButtonConfig(mediaButtonConfig)
                .build(this, packageClass);
    }

    public void initNotificationOnDemand(Class packageClass,
                                 String defaultLine,
                                 Object defaultImage
    ){
        if (this.notificationBuilder == null) return;
        this.notify = notificationBuilder
                .setService(this)
                .setMediaButtonConfig(mediaButtonOnDemandConfig)
                .build(this, packageClass);
        // Marked on-demand after building, which the live init overloads do not do.
        this.notify.setOnDemand(true);
    }

    public void initNotification(Class packageClass,
                                 String defaultLine,
                                 Object defaultImage,
                                 boolean useNewNotificationBehaviour,
                                 boolean showNewNotificationInForeground
    ){
        if (this.notificationBuilder == null) return;
        this.notify = notificationBuilder
                .setService(this)
                .setMediaButtonConfig(mediaButtonConfig)
                .setUseNewNotificationBehaviour(useNewNotificationBehaviour)
                .setShowNewNotificationInForeground(showNewNotificationInForeground)
                .build(this, packageClass);
    }

    public void initNotificationOnDemand(Class packageClass,
                                 String defaultLine,
                                 Object defaultImage,
                                 boolean useNewNotificationBehaviour,
                                 boolean showNewNotificationInForeground
    ){
        if (this.notificationBuilder == null) return;
        this.notify = notificationBuilder
                .setService(this)
                .setMediaButtonConfig(mediaButtonOnDemandConfig)
                .setUseNewNotificationBehaviour(useNewNotificationBehaviour)
                .setShowNewNotificationInForeground(showNewNotificationInForeground)
                .build(this, packageClass);
        this.notify.setOnDemand(true);
    }

    public void initNotification(Class packageClass,
                                 String defaultLine,
                                 Object defaultImage,
                                 boolean useNewNotificationBehaviour
    ){
        if (this.notificationBuilder == null) return;
        this.notify = notificationBuilder
                .setService(this)
                .setMediaButtonConfig(mediaButtonConfig)
                .setUseNewNotificationBehaviour(useNewNotificationBehaviour)
                .build(this, packageClass);
    }

    public void initNotificationOnDemand(Class packageClass,
                                 String defaultLine,
                                 Object defaultImage,
                                 boolean useNewNotificationBehaviour
    ){
        if (this.notificationBuilder == null) return;
        this.notify = notificationBuilder
                .setService(this)
                .setMediaButtonConfig(mediaButtonOnDemandConfig)
                .setUseNewNotificationBehaviour(useNewNotificationBehaviour)
                .build(this, packageClass);
        this.notify.setOnDemand(true);
    }

    public void showNotification(String tickerText){
        if (notify == null) return;
        // The ticker text is set before showing, so it applies to this show.
        notify.setTickerText(tickerText);
        notify.showNotification();
    }

    public void cancelNotification(){
        // Cancels by the shared id; with no notification built it does nothing.
        if (notify != null) notify.cancel(NOTIFICATION_ID);
    }

    @Override
    public void audioEventReceived(AudioEvent audioEvent) {

        // dismiss the notification when playback stops
        if (audioEvent.state == StreamingApplication.PlayerState.IDLE && this.cancelNotificationOnStop){
            // The flag comes from setCancelNotificationOnStop or from the last STOP action,
            // whichever came later.
            this.cancelNotification();
        }
    }

    /**
     * async task for setting the bitmap in the notification
     */
    @SuppressWarnings("unchecked")
    class SetNotificationLargeBitmapFromUrlTask extends AsyncTask<String, Void, Bitmap> {

        public SetNotificationLargeBitmapFromUrlTask() {
        }

        @Override
        protected Bitmap doInBackground(String... urls) {

            HttpURLConnection connection = null;
            InputStream input = null;
            try {

                // Only the first URL is used; any further arguments are ignored.
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                Bitmap newImage = BitmapFactory.decodeStream(input);
                if (newImage != null){
                    // Only decoded images are cached, so a failed decode is retried on the next
                    // update with the same URL.
                    bitmapCacheManager.addBitmapToMemoryCache(urls[0], newImage);
                }
                return newImage;

            } catch (IOException e) {
                return null;
            }
            catch (Error e) {
                // An Error during download or decode, such as running out of memory, makes the
                // task ask for garbage collection and return null instead of crashing the worker
                // thread.
                System.gc();
                return null;
            }
            finally {
                // The finally block runs on success and failure alike: it closes the stream first,
                // ignoring any close failure, then disconnects.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) connection.disconnect();
            }

        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            // Runs on the main thread, so the notification is pushed from there whether or not the
            // bitmap is null.
            updateNotification(bitmap);
        }

    }

    /////////////////// NOTIFICATION END


    @Override
    public void onTaskRemoved(Intent rootIntent) {

        if (listener != null){
            // The listener cleans up before the service stops itself, while it can still reach the
            // service's state.
            listener.cleanUp();
        }

        this.stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        if (mSession != null && Build.VERSION.SDK_INT >= 21) {
            // The session exists only on API 21+, and clearing it lets a recreated instance build
            // a new one in onStartCommand.
            mSession.release();
            mSession = null;
        }
        super.onDestroy();
    }
}
