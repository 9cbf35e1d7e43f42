/*
 * Builds a list of all teams from the app's teams feed once the framework is initialised, and
 * starts a TeamActivity for the tapped team. onCreate sets the layout, then the toolbar with a
 * white back arrow, then a vertical RecyclerView with dividers backed by a TeamItemAdapter whose
 * click listener is onTeamButtonListener. The listener looks the tapped id up again in the same
 * teams feed before starting the team screen. The player callbacks and the header check are left
 * empty.
 */
package au.com.evvafen.sports.controller.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.adapter.TeamItemAdapter;
import au.com.evvafen.sports.model.TeamItem;

import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.TypefaceSpan;

/**
 * Lists every team; tapping one opens its TeamActivity.
 */
public class TeamsActivity extends ActivityBase {

    private static final String TAG = TeamsActivity.class.getSimpleName();

    private Toolbar tlbMain;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_teams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an initialised framework this method sets up nothing, not even the layout, so
        // the teams feed is never read.
        if (tripleMSportsApp != null && tripleMSportsApp.frameworkInitialised) {
            setContentView();

            pageName = "teamsPage";
            initToolbar(getString(R.string.teams_title));

            RecyclerView recTeams = (RecyclerView) findViewById(R.id.recTeams);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(thisActivity);
            recTeams.setLayoutManager(mLayoutManager);
            // The RecyclerView's own size does not depend on its rows, so adapter changes need not
            // re-measure it.
            recTeams.setHasFixedSize(true);
            // The divider follows the layout manager's orientation, which is vertical by default.
            DividerItemDecoration divider = new DividerItemDecoration(getActivityContext(), mLayoutManager.getOrientation());
            divider.setDrawable(getResources().getDrawable(R.drawable.list_divider));
            recTeams.addItemDecoration(divider);

            // The adapter is filled once, with the teams the feed holds at creation; this class
            // never refreshes it.
            TeamItemAdapter adapter = new TeamItemAdapter(getActivityContext(), tripleMSportsApp.teamsFeed.getAllTeams());
            adapter.setOnClickListener(onTeamButtonListener);
            recTeams.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, after ActivityBase's own onResume has run.
        showExitDialog = false;
    }

    private void initToolbar(String title) {
        tlbMain = (Toolbar) findViewById(R.id.tlbMain);
        setSupportActionBar(tlbMain);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // With a null title the action bar keeps whatever title it already has.
        if (title != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.default_font)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(s);
        }

        Drawable upArrow = getResources().getDrawable(R.drawable.sca_arrow_backward);
        // SRC_ATOP paints white only where the arrow is drawn, so the icon keeps its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        ab.setHomeAsUpIndicator(upArrow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes this screen, running a return transition if one was set up.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public View.OnClickListener onTeamButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // TeamItemAdapter tags each row's button with the team id.
            int teamId = (Integer) v.getTag();
            Log.d(TAG, "Team ID:" + teamId);
            // The id is looked up again, so a tap on a team the feed no longer holds is ignored.
            TeamItem team = tripleMSportsApp.teamsFeed.getTeam(teamId);
            if (team == null)
                return;
            Intent teamIntent = new Intent(app, TeamActivity.class);
            // TeamActivity gets the id under the "teamId" extra key.
            teamIntent.putExtra("teamId", team.getTeamId());
            startActivity(teamIntent);
        }
    };

    @Override
    protected String getAdElementAttribute() {
        // This screen has no ad element attribute.
        return null;
    }

    // ActivityBase overrides: this screen has no player controls.

    @Override
    public void setState(StreamingApplication.PlayerState state) {
    }

    @Override
    public void setProgressPercent(int progressPercent) {
    }

    @Override
    public void setBufferPercent(int bufferPercent) {
    }

    @Override
    public void checkHeader() {
    }
}
