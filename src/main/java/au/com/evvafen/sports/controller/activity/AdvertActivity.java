/*
 * Shows one advert taken from the intent extras, either an image with optional audio and a display
 * timer or a video, then moves on to the main or login screen. Leaving is gated by
 * finishOnCompletion, which needs both the display time and the audio/video playback to be
 * finished. The timer, playback completion or error, and the return from the advert link set these
 * flags and retry, while the close button moves on at once. Audio arrives asynchronously:
 * requestAudio registers this activity as an observer of app.aimAdverts, and update receives the
 * local file path and starts playback.
 */
package au.com.evvafen.sports.controller.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.analytics.Category;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.utils.ConnectivityUtils;

import com.bumptech.glide.Glide;
import com.renvolia.framework.controller.fragment.MessageDialogFragment;
import com.renvolia.framework.model.okhttp3.AimAdvert;
import com.renvolia.framework.player.StreamingApplication;

import java.util.Observable;

public class AdvertActivity
        extends ActivityBase
        implements MessageDialogFragment.MessageDialogListener {

    private TripleMSportsApp app = TripleMSportsApp.getInstance();

    private ImageButton btnSplashClose;

    // Ads
    private String linkUrl = null;
    /**
     * Set by the timer or by stopAdvertTimer; until then finishOnCompletion does nothing.
     */
    private boolean displayTimeFinished = false;
    /**
     * Starts true so an image advert without audio waits only for its timer; it turns false only
     * once prepared audio starts playing, and back to true when that audio ends or fails.
     */
    private boolean avFinished = true;
    /**
     * Read from the extras; chooses between the main screen and the login screen when the advert
     * ends.
     */
    private boolean goToMain = true;
    /**
     * Kept so onDestroy can release the audio player.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Called before super.onCreate so the advert fades in.
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advert);

        btnSplashClose = (ImageButton) findViewById(R.id.btnSplashClose);
        btnSplashClose.setOnClickListener(onAdsCloseClickListener);

        // With no extras nothing is scheduled and nothing moves on by itself; the close button
        // still leaves.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("goToMain")) {
                goToMain = extras.getBoolean("goToMain");
            }
            if (extras.containsKey("ad")) {
                AimAdvert ad;
                try {
                    // A value of another type throws here and is caught below, which finishes this
                    // activity without starting the next screen.
                    ad = (AimAdvert) extras.get("ad");
                    if (ad == null) {
                        this.switchToNextActivity();
                        return;
                    }
                    // An image takes precedence over a video; an advert with neither gets no timer
                    // and waits for the close button.
                    if (ad.getImageUrl() != null && !ad.getImageUrl().isEmpty()) {
                        displayImage(ad.getImageUrl());
                        if (ad.getAudioUrl() != null && !ad.getAudioUrl().isEmpty()) {
                            requestAudio(ad.getAudioUrl());
                        }
                        String time = ad.getDisplayTime();
                        // The display time is in seconds: "15" schedules the end after 15000 ms, a
                        // missing value gives 30 seconds, and a non-numeric value throws and is
                        // handled by the catch below.
                        setAdvertTimer((time != null) ? Integer.valueOf(time) : 30);
                    } else if (ad.getVideoUrl() != null && !ad.getVideoUrl().isEmpty()) {
                        playVideo(ad.getVideoUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                // Kept in its own try so an analytics failure does not end the advert.
                try {
                    linkUrl = ad.getLinkUrl();
                    app.analytics.sendAnalyticsAdvertAppear(linkUrl);
                } catch (Exception e) {
                    // no analytics
                }
            } else {
                this.switchToNextActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closing mid-advert stops its audio and drops a pending audio reply.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (app.aimAdverts != null) {
            app.aimAdverts.deleteObserver(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1236 is the request code used when opening the advert link. Coming back retries the
        // exit, which proceeds now because the click already marked the display time finished,
        // unless audio is still playing.
        if (requestCode == 1236) {
            finishOnCompletion();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Clearing the menu and returning true shows an empty options menu.
        menu.clear();
        return true;
    }

    protected void initActionBar() {
        // nothing
    }

    public void onLinkButtonClickListener(final View v) {
        Log.d("ADS", "onLinkButtonClickListener ()");
        // Stopping the timer first keeps it from switching screens while the link is open, and
        // marks the display time as done for the return trip.
        this.stopAdvertTimer();

        if (linkUrl != null && !linkUrl.isEmpty()) {
            app.analytics.sendAnalyticsAdvertClick(linkUrl, app.currentStation.getValue("id"));

            Intent advertLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            startActivityForResult(advertLinkIntent, 1236);
        }
    }

    /**
     * Schedules the end of the advert display time.
     *
     * @param seconds delay in seconds; negative values leave no timer scheduled
     */
    protected void setAdvertTimer(final long seconds) {
        Log.d("ADS", "setAdvertTimer(" + seconds + ")");
        // Removing first means repeated calls leave exactly one pending timer; 30 seconds posts
        // the task 30000 ms ahead.
        handler.removeCallbacks(onAdvertTimerTask);
        if (seconds >= 0) {
            handler.postDelayed(onAdvertTimerTask, seconds * 1000);
        }
    }

    /**
     * Marks the display time as finished and removes the pending advert timer.
     */
    protected void stopAdvertTimer() {
        Log.d("ADS", "stopAdvertTimer()");
        // This counts as the display time being satisfied, so the next finishOnCompletion can
        // proceed once playback is done.
        displayTimeFinished = true;
        handler.removeCallbacks(onAdvertTimerTask);
    }

    /**
     * Shows the advert image view and loads the image into it when the URL is an http(s) one.
     *
     * @param imageUrl the URL of the advert image
     */
    private void displayImage(final String imageUrl) {
        try {
            Log.d("ADS", "displayImage(" + imageUrl + ")");
            ImageView imgAd = (ImageView) this.findViewById(R.id.imgAd);
            imgAd.setVisibility(View.VISIBLE);
            // Other URLs only reveal an empty image view.
            if (imageUrl != null && imageUrl.startsWith("http")) {
                Glide.with(app).load(imageUrl).into(imgAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the advert model for the audio file; the local path arrives later in {@link #update}.
     *
     * @param audioUrl the URL of the advert audio
     */
    private void requestAudio(final String audioUrl) {
        try {
            Log.d("ADS", "requestAudio(" + audioUrl + ")");
            // Registered before the request so that a reply sent straight away still reaches
            // update.
            app.aimAdverts.addObserver(this);
            app.aimAdverts.requestAudio(audioUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playAudio(final String audioPath) {
        try {
            Log.d("ADS", "playAudio(" + audioPath + ")");
            mediaPlayer = createMediaPlayer();
            mediaPlayer.setDataSource(audioPath);
            // Playback starts in the prepared listener. Until then avFinished is still true, so a
            // timer that fires first moves on without waiting for the audio.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playVideo(final String videoUrl) {
        try {
            Log.d("ADS", "playVideo(" + videoUrl + ")");
            VideoView vidAdvert = (VideoView) findViewById(R.id.vidBackground);
            if (vidAdvert != null && videoUrl != null && videoUrl.length() > 0) {
                // The video container is made visible only when a video is actually set up.
                findViewById(R.id.lytVideoBackground).setVisibility(View.VISIBLE);
                vidAdvert.setVideoURI(Uri.parse(videoUrl));

                final DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                vidAdvert.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e("ADS", "onError()");
                        avFinished = true;
                        // As on completion: a video advert has no timer to end its display time.
                        stopAdvertTimer();
                        finishOnCompletion();
                        return true;
                    }
                });
                vidAdvert.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        Log.d("ADS", "onPrepared()");
                    }
                });
                vidAdvert.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d("ADS", "onCompletion()");
                        avFinished = true;
                        stopAdvertTimer();
                        finishOnCompletion();
                    }
                });
                vidAdvert.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer createMediaPlayer() {
        Log.d("ADS", "createMediaPlayer ()");
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("ADS", "onError [" + what + "] with extra [" + extra + "]");
                avFinished = true;
                finishOnCompletion();
                // Returning false makes MediaPlayer call the completion listener next, which
                // resets and releases the player and stops the timer.
                return false;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.d("ADS", "onInfo [" + what + "] with extra [" + extra + "]");
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Log.d("ADS", "onBufferingUpdate (" + percent + "%)");
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d("ADS", "onPrepared ()");
                // Only from here on does the exit wait for the audio.
                avFinished = false;
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("ADS", "onCompletion ()");
                avFinished = true;
                mp.reset();
                mp.release();
                // Ending the audio also ends the display time: with a 30 second timer and 10
                // seconds of audio, the advert moves on at 10 seconds.
                stopAdvertTimer();
                finishOnCompletion();
            }
        });
        return mediaPlayer;
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Only the advert model's notification is handled; unsubscribing first makes this a
        // one-shot reply per request.
        if (observable == app.aimAdverts) {
            Log.d("ADS", "observable == app.aimAdverts");
            app.aimAdverts.deleteObserver(this);
            // Anything other than a String path leaves avFinished true, so the timer alone ends
            // the advert.
            if (data != null && data.getClass() == String.class) {
                String audioFileName = (String) data;
                Log.d("ADS", "Audio path: " + audioFileName);
                playAudio(audioFileName);
            } else {
                Log.e("ADS", "Failed to get audio path from cached file...");
            }
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // nothing
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // nothing
    }

    private Runnable onAdvertTimerTask = new Runnable() {
        @Override
        public void run() {
            Log.d("ADS", "onAdvertTimerTask()");
            // If audio is still playing, this only records the flag, and the audio completion
            // moves on later.
            displayTimeFinished = true;
            finishOnCompletion();
        }
    };

    private View.OnClickListener onAdsCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Moves on immediately regardless of audio; the player is released in onDestroy after
            // finish.
            stopAdvertTimer();
            switchToNextActivity();
        }
    };

    private void switchToNextActivity() {
        if (goToMain) {
            showMainActivity();
        } else {
            showLoginActivity();
        }
        // Finishing after starting the next screen removes the advert from the back stack.
        finish();
    }

    /**
     * Moves on to the next screen once both the display time and the audio/video playback have finished.
     */
    private void finishOnCompletion() {
        // With a 30 second timer and 45 seconds of audio, the timer at 30 s finds avFinished false
        // and does nothing; the audio completion at 45 s finds both flags true and moves on.
        if (avFinished && displayTimeFinished) {
            overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
            switchToNextActivity();
        }
    }

    /**
     * Present the login screen, if network is available. Otherwise, present the Main screen
     */
    private void showLoginActivity() {
        Log.d(this.TAG, "showLoginActivity()");
        if (ConnectivityUtils.isConnected(this)) {
            try {
                if (tripleMSportsApp.settings != null) {
                    // A stored first_run of false marks a returning user; a missing key or a value
                    // of true marks onboarding.
                    if ((tripleMSportsApp.settings.contains("first_run"))
                            && !tripleMSportsApp.settings.getBoolean("first_run")) {
                        tripleMSportsApp.settings.set("analytics_category_for_login",
                                Category.APP_START.toString());
                    } else {
                        tripleMSportsApp.settings.set("analytics_category_for_login",
                                Category.ONBOARDING.toString());
                    }

                    tripleMSportsApp.settings.set("comingFromSettings", false);
                    tripleMSportsApp.settings.set("comingFromInApp", false);
                    tripleMSportsApp.settings.set("comingFromDownload", false);
                    tripleMSportsApp.settings.set("showSubscriptionLabel", false);
                    tripleMSportsApp.settings.save();
                }
            } catch (Exception e) {
                //not important to failed hit
            }

            tripleMSportsApp.setCheckLocationListener(null);
            Intent i = new Intent(thisActivity, LoginSignUpActivity.class);
            // The extras, including the advert, are passed on to the next screen.
            if (getIntent().getExtras() != null) {
                i.putExtras(getIntent().getExtras());
            }

            startActivity(i);
        } else {
            showMainActivity();
        }
    }

    private void showMainActivity() {
        Log.d(TAG, "showMainActivity()");
        Intent i = new Intent(thisActivity, MainActivity.class);
        if (getIntent().getExtras() != null) {
            i.putExtras(getIntent().getExtras());
        }
        // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a
        // new one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        if (app != null) {
            if (app.settings != null) {
                app.settings.set("Exit", true);
                app.settings.save();
            }
        }
    }

    @Override
    protected void checkHeader() {
        // nothing
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // menu button
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        // Every key, back included, is consumed here and never reaches the base class, so the back
        // key does not leave the advert.
        return true;
    }

    /**
     * Player progress and state callbacks are ignored while the advert is on screen.
     */
    @Override
    public void setBufferPercent(int percent) {
        // nothing
    }

    @Override
    public void setProgressPercent(int percent) {
        // nothing
    }

    @Override
    public void setState(StreamingApplication.PlayerState state) {
        // nothing
    }

    /**
     * The layout is set directly in onCreate instead.
     */
    @Override
    protected void setContentView() {
        // nothing
    }

}
