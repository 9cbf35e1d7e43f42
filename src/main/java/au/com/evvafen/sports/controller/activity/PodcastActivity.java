/*
 * Lists the podcasts of one catch-up item under that item's image and title, which arrive as
 * intent extras, and plays or expands a podcast when its row is tapped. onCreate reads the extras,
 * finds and styles the views, then either shows the error panel or loads the image and fills the
 * list. The items list is shared between the ShowAdapter and the row click listener, which finds a
 * podcast by the position stored in the tapped view's tag. The back key and the back button both
 * finish with a slide animation that reverses the one used on entry.
 */
package au.com.evvafen.sports.controller.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.adapter.ShowAdapter;
import au.com.evvafen.sports.model.CatchUpItem;
import au.com.evvafen.sports.model.PodcastItem;

import com.bumptech.glide.Glide;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.controller.activity.FrameworkActivity;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.AimTextView;
import com.renvolia.framework.view.TypefaceManager;

import java.util.ArrayList;

public class PodcastActivity extends ActivityBase {
    private final static String TAG = PodcastActivity.class.getSimpleName();

    /* Controls ===================================================================================================== */
    private ProgressBar prgLoading;
    private RelativeLayout lytError;
    private ImageView imgBack;
    private ImageView imgShow;
    private AimTextView txtShowTitle;
    private RecyclerView recShows;
    private AimTextView txtErrorFirstLine;
    private AimTextView txtErrorSecondLine;
    private AimTextView txtErrorThirdLine;

    private Typeface book;

    private String imageUrl;
    private String title;
    private int catchUpId;

    private ShowAdapter showAdapter;
    private ArrayList<PodcastItem> items;

    /* State Machine callbacks ====================================================================================== */
    @Override
    public void setState(final StreamingApplication.PlayerState state) {
    }

    @Override
    public void setBufferPercent(final int percent) {
    }

    @Override
    public void setProgressPercent(final int percent) {
    }

    /**
     * A catchUpId of 0 is the "no item" value: initItems shows the error panel unless the extras
     * supply a positive id.
     */
    public PodcastActivity() {
        imageUrl = null;
        title = null;
        catchUpId = 0;
        items = new ArrayList<>();
    }

    @Override
    protected void setContentView() {
        // ignore for now
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        // app is fetched and cast to MainApplication here before it is checked; onResume uses it
        // without a check.
        app = (MainApplication) getApplication();
        if (app != null && app.frameworkInitialised) {

            pageName = "podcastsPage";

            // The layout is set directly because this class's setContentView() override does
            // nothing.
            setContentView(R.layout.activity_podcast);

            // The order matters. The views must be found before they are styled or filled, and the
            // extras must be read before setUpValues checks them. Styling hides the error panel,
            // so it must come before setUpValues, which may show it again.
            setUpControls();

            setUpItem();

            setUpColoringAndFonts();

            setUpValues();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        app.playoutFeed.addObserver(this);
        // The activity observes the playout feed from each resume onward and clears
        // showExitDialog.
        showExitDialog = false;
    }

    /* Set Up Methods ===================================================================================================== */
    private void setUpControls() {

        imgShow = (ImageView) findViewById(R.id.imgShow);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        txtShowTitle = (AimTextView) findViewById(R.id.txtShowTitle);
        txtErrorFirstLine = (AimTextView) findViewById(R.id.txtErrorFirstLine);
        txtErrorSecondLine = (AimTextView) findViewById(R.id.txtErrorSecondLine);
        txtErrorThirdLine = (AimTextView) findViewById(R.id.txtErrorThirdLine);
        recShows = (RecyclerView) findViewById(R.id.recShows);
        prgLoading = (ProgressBar) findViewById(R.id.prgLoading);
        lytError = (RelativeLayout) findViewById(R.id.lytError);
    }

    private void initItems() {
        // getInt returns 0 when the "catchUpId" extra is absent, so a missing id lands in the
        // error branch.
        if (catchUpId > 0) {
            // The adapter is rebuilt and attached on every pass over the feed, so the one left
            // attached is from the last pass. Each one wraps the same items list. An empty feed
            // attaches no adapter.
            for (final CatchUpItem item : tripleMSportsApp.catchUpFeed.getCatchUpItems()) {
                if (item.id == catchUpId) {
                    // Every feed item whose id matches adds its podcasts, so two matching items
                    // would each append theirs.
                    items.addAll(item.podcasts);
                }
                showAdapter = new ShowAdapter(this, items);
                showAdapter.setOnClickListener(onItemClickListener);
                recShows.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recShows.setAdapter(showAdapter);
            }
        } else {
            prgLoading.setVisibility(View.GONE);
            lytError.setVisibility(View.VISIBLE);
            txtErrorFirstLine.setText(getString(R.string.show_error));
        }
    }

    private void setUpColoringAndFonts() {
        // Any exception here skips the remaining styling steps, including hiding lytError.
        try {
            // Tint the back arrow with the brand colour
            Drawable backArrowDrawable = getResources().getDrawable(R.drawable.sca_arrow_backward);
            // Subtracting 0xFF000000 changes only the top (alpha) byte of the ARGB int: it lowers
            // that byte by 0xFF, wrapping mod 256, and leaves the 24 colour bits unchanged. For
            // example, 0xFF112233 becomes 0x00112233.
            backArrowDrawable.setColorFilter(currentStyle.brandColor - 0xFF000000, PorterDuff.Mode.SRC_ATOP);
            imgBack.setImageDrawable(backArrowDrawable);

            // This lowers the top byte by 0x34. For an opaque colour, 0xFF becomes 0xCB, so the
            // title background is partly see-through.
            txtShowTitle.setBackgroundColor(currentStyle.childColor - 0x34000000);
            txtShowTitle.setTextColor(currentStyle.childTint - 0xFF000000);

            book = TypefaceManager.getTypeface("fonts/Muli-Bold.ttf");

            prgLoading = (ProgressBar) findViewById(R.id.prgLoading);
            if (prgLoading != null) {
                prgLoading.getIndeterminateDrawable().setColorFilter(currentStyle.brandColor - 0xFF000000, PorterDuff.Mode.SRC_ATOP);
            }

            // Lowering the top byte by 0x66 turns an opaque 0xFF alpha into 0x99 for the first and
            // third error lines.
            txtErrorFirstLine.setTextColor(currentStyle.textColor2 - 0x66000000);
            txtErrorThirdLine.setTextColor(currentStyle.textColor2 - 0x66000000);
            txtErrorSecondLine.setTextColor(currentStyle.childTint - 0xFF000000);
            lytError.setVisibility(View.GONE);


        } catch (Exception e) {

        }
    }

    private void setUpItem() {
        // getExtras() must return a bundle, so the launching intent has to carry extras. Missing
        // strings come back null and a missing int comes back 0.
        imageUrl = getIntent().getExtras().getString("imageUrl");
        title = getIntent().getExtras().getString("title");
        catchUpId = getIntent().getExtras().getInt("catchUpId");
    }

    private void setUpValues() {
        // A null or empty image URL or title shows the error panel with the show_error text, and
        // no list is built.
        if (imageUrl == null || imageUrl.isEmpty() || title == null || title.isEmpty()) {

            prgLoading.setVisibility(View.GONE);
            lytError.setVisibility(View.VISIBLE);
            txtErrorFirstLine.setText(getString(R.string.show_error));
        } else {
            Glide.with(this).load(imageUrl).into(imgShow);

            txtShowTitle.setText(title);
            initItems();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // The reverse slide is applied here as well as in the back handlers.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // BACK is consumed and finishes with slide_in_left and slide_out_right, mirroring the
        // slide_in_right and slide_out_left used in onCreate.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackButtonListener(final View v) {
        Log.d(TAG, "onBackButtonListener()");

        // Only the on-screen back button sets FrameworkActivity.back; the hardware BACK key does
        // not.
        FrameworkActivity.back = true;

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is cast to Integer and used as an index into items, so each row view must
            // carry its list position as an Integer tag.
            int pos = (Integer) v.getTag();

            PodcastItem podcastItem = items.get(pos);

            // Podcasts are matched by id, so tapping the podcast already current opens the
            // expanded player instead of restarting it.
            if (tripleMSportsApp.currentPodcastItem != null && tripleMSportsApp.currentPodcastItem.id == podcastItem.id) {
                // already playing this catch up expand player
                startActivity(new Intent(thisActivity, PlayerExpandedActivity.class));
                overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
            } else {

                // play this catch up item
                tripleMSportsApp.currentCatchUpId = catchUpId;
                // Before playback starts, the current catch-up id is recorded and
                // comingFromCatchUp is cleared.
                tripleMSportsApp.comingFromCatchUp = false;
                tripleMSportsApp.playPodcast(podcastItem, pos, catchUpId);

                // No activity is started on this branch; only the transition animation is
                // overridden after playPodcast.
                overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
            }
        }
    };

    /**
     * Empty, so the base header check has no effect here.
     */
    @Override
    protected void checkHeader() {
        //  do nothing
    }

}
