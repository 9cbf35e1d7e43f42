/*
 * Hosts a TeamFragment under a toolbar titled with the upper-cased short name of the team whose id
 * arrives in the "teamId" extra. Setup runs only when tripleMSportsApp exists and has initialised,
 * and the whole extras bundle is passed to the fragment as its arguments. The Up arrow finishes
 * the activity.
 */
package au.com.evvafen.sports.controller.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.fragment.TeamFragment;

import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.AIMFragmentTransaction;
import com.renvolia.framework.view.TypefaceSpan;

public class TeamActivity extends ActivityBase {
    private final static String TAG = TeamActivity.class.getSimpleName();

    private Toolbar tlbMain;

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


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_team);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (tripleMSportsApp != null && tripleMSportsApp.frameworkInitialised) {

            setContentView();

            pageName = "teamPage";

            // getExtras() must be non-null here, and getInt returns 0 when "teamId" is absent.
            Bundle extras = getIntent().getExtras();
            int teamId = extras.getInt("teamId");
            // The team looked up by that id must exist, since its short name is read straight away
            // for the title.
            initToolbar(tripleMSportsApp.teamsFeed.getTeam(teamId).getNameShort());

            // The fragment receives the same extras bundle, so it sees the same teamId used for
            // the title.
            new AIMFragmentTransaction //
                    .Builder( //
                    TeamFragment.class, this) //
                    .setArgs(extras) //
                    .build() //
                    .execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showExitDialog = false;
    }

    private void initToolbar(final String title) {

        tlbMain = (Toolbar) findViewById(R.id.tlbMain);

        setSupportActionBar(tlbMain);

        ActionBar ab = getSupportActionBar();

        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);

        if (title != null) {
            // toUpperCase uses the default locale, so the title casing follows the device
            // language.
            SpannableString s = new SpannableString(title.toUpperCase());
            s.setSpan(new TypefaceSpan(this, getString(R.string.default_font)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(s);
        }
        // Set the arrow to be white
        Drawable backArrowDrawable = getResources().getDrawable(R.drawable.sca_arrow_backward);
        // SRC_ATOP tints only the arrow's drawn pixels white.
        backArrowDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        ab.setHomeAsUpIndicator(backArrowDrawable);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow finishes this screen; any other menu item goes to the base class.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void checkHeader() {
        //do nothing
    }

    @Override
    protected String getAdElementAttribute() {
        return null;
    }
}
