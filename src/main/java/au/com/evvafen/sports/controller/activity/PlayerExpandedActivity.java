package au.com.evvafen.sports.controller.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.evvafen.sports.R;

import com.bumptech.glide.Glide;
import com.renvolia.framework.model.PlayoutItem;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.view.TypefaceSpan;

import java.util.HashMap;

/**
 * The full-screen player for what is playing now: the live station (or live match station) or the
 * current catch-up episode. ActivityBase fills the two title lines and drives the play/stop (live)
 * or pause/resume (catch-up) button; this screen adds the image and the episode's progress. It
 * opens with slide_in_up (the callers' transition) and closes with slide_out_up.
 */
public class PlayerExpandedActivity extends ActivityBase {

    /**
     * Match clocks by match id and the "feed has updated" flag, as on MainActivity: MatchItemAdapter
     * reads and writes them when this screen hosts it.
     */
    public HashMap<Integer, String> startMsSsByMatchId = new HashMap<Integer, String>();
    public boolean update = false;

    private Toolbar tlbMain;
    private ImageView imgPlayer;
    private ProgressBar prgProgress;
    private String imageUrl = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_player_expanded);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, ActivityEventProxy eventProxy) {
        super.onCreate(savedInstanceState, eventProxy);

        if (tripleMSportsApp == null || !tripleMSportsApp.frameworkInitialised)
            return;

        pageName = "playerPage";
        initToolbar(getString(R.string.player_title));

        imgPlayer = (ImageView) findViewById(R.id.imgPlayer);
        prgProgress = (ProgressBar) findViewById(R.id.prgProgress);
        prgProgress.setMax(100);

        // The station's player colours, made opaque as ActivityBase does for its icons.
        findViewById(R.id.lytPlayerExpanded).setBackgroundColor(currentStyle.childColor - 0x01000000);
        ((TextView) findViewById(R.id.txtPlaybarLine1)).setTextColor(currentStyle.childTint - 0x01000000);
        ((TextView) findViewById(R.id.txtPlaybarLine2)).setTextColor(currentStyle.childTint - 0x01000000);
    }

    @Override
    public void onResume() {
        super.onResume();
        showExitDialog = false;
    }

    /**
     * Shows the image of the current episode or station, and the progress bar for an episode only.
     */
    private void showCurrentItem() {
        if (imgPlayer == null || isFinishing() || destroyed)
            return;

        String url;
        if (tripleMSportsApp.currentPodcastItem != null) {
            url = tripleMSportsApp.currentPodcastItem.imageUrl;
            prgProgress.setVisibility(View.VISIBLE);
        } else {
            Station station = (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null)
                    ? tripleMSportsApp.currentLiveMatchStation : tripleMSportsApp.currentStation;
            url = (station != null ? station.getValue("stationSelectImageUrl") : null);
            prgProgress.setVisibility(View.GONE);
        }

        // The same image is not loaded again on every playout update.
        if (url != null && !url.equals(imageUrl)) {
            imageUrl = url;
            Glide.with(this).load(url).into(imgPlayer);
        }
    }

    /**
     * ActivityBase calls this on resume, on playout updates and when the catch-up moves on to its
     * next episode, so the image follows what is playing.
     */
    @Override
    protected void updatePlayoutItemDisplay(final PlayoutItem item) {
        super.updatePlayoutItemDisplay(item);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCurrentItem();
            }
        });
    }

    private void initToolbar(String title) {
        tlbMain = (Toolbar) findViewById(R.id.tlbMain);
        setSupportActionBar(tlbMain);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan(this, getString(R.string.default_font)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);

        Drawable closeIcon = getResources().getDrawable(R.drawable.sca_close);
        closeIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(closeIcon);
        actionBar.setHomeActionContentDescription(R.string.talkback_close_button);
    }

    private void close() {
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_up);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void checkHeader() {
    }

    @Override
    protected String getAdElementAttribute() {
        return null;
    }

    /**
     * OnDemandServiceListener: the share of the episode played (0-100). May come from any thread.
     */
    @Override
    public void setProgressPercent(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (prgProgress != null)
                    prgProgress.setProgress(percent);
            }
        });
    }

    /**
     * OnDemandServiceListener: the share of the episode buffered (0-100), shown behind the progress.
     */
    @Override
    public void setBufferPercent(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (prgProgress != null)
                    prgProgress.setSecondaryProgress(percent);
            }
        });
    }
}
