/*
 * Shows every team from the app's teams feed in a vertical list and lets the user pick one as the
 * current team. The screen is built only when the shared app object exists and its framework is
 * initialised. A tap reads the team id from the row's tag, looks the team up in the same feed and
 * unregisters the app's topics. It then stores the new team id and short name, registers topics
 * again, writes the team out and closes the screen. The player callbacks are empty because this
 * screen shows no playback state.
 */
package au.com.evvafen.sports.controller.activity;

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

public class ChangeTeamActivity extends ActivityBase {

    private static final String TAG = ChangeTeamActivity.class.getSimpleName();

    private Toolbar tlbMain;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_team);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the app object or an initialised framework, no layout is set and no views are
        // looked up, so the activity stays empty.
        if (tripleMSportsApp != null && tripleMSportsApp.frameworkInitialised) {
            setContentView();

            pageName = "changeTeamPage";
            initToolbar(getString(R.string.change_team_title));

            RecyclerView recTeams = (RecyclerView) findViewById(R.id.recTeams);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(thisActivity);
            recTeams.setLayoutManager(mLayoutManager);
            // Fixed size lets RecyclerView skip re-measuring itself when items change; the team
            // list is handed over once, here.
            recTeams.setHasFixedSize(true);
            // The divider uses the layout manager's orientation, which is vertical by default, so
            // it draws between rows with the app's own drawable.
            DividerItemDecoration divider = new DividerItemDecoration(getActivityContext(), ((LinearLayoutManager) mLayoutManager).getOrientation());
            divider.setDrawable(getResources().getDrawable(R.drawable.list_divider));
            recTeams.addItemDecoration(divider);

            // The adapter gets the full team list and the shared click listener; the listener
            // expects each row view's tag to hold an int team id.
            TeamItemAdapter adapter = new TeamItemAdapter(getActivityContext(), tripleMSportsApp.teamsFeed.getAllTeams());
            adapter.setOnClickListener(onTeamButtonListener);
            recTeams.setAdapter(adapter);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset on every resume so the base class's exit-dialog flag stays off while this screen
        // is in front, whatever another screen set.
        showExitDialog = false;
    }

    /**
     * Installs the layout's toolbar as the action bar, turns on the Up button and spans the whole
     * title with the default font. It then tints the back arrow white; a null title leaves the
     * existing title in place.
     */
    private void initToolbar(String title) {

        tlbMain = (Toolbar) findViewById(R.id.tlbMain);
        setSupportActionBar(tlbMain);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        if (title != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.default_font)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(s);
        }

        Drawable upArrow = getResources().getDrawable(R.drawable.sca_arrow_backward);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        ab.setHomeAsUpIndicator(upArrow);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up finishes through supportFinishAfterTransition so any exit transition plays first;
            // returning true marks the event handled.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public View.OnClickListener onTeamButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onTeamButtonListener()");
            // Unboxes the tag, so a row without an Integer tag throws here.
            int teamId = (int) v.getTag();
            Log.d(TAG, "Team ID:" + teamId);
            TeamItem team = tripleMSportsApp.teamsFeed.getTeam(teamId);
            Log.d(TAG,"team:"+team.toString());
            // Topics are unregistered before the team id and short name change and registered
            // again after, so the registration follows the newly chosen team.
            tripleMSportsApp.unRegisterTopics();
            tripleMSportsApp.setCurrentTeamId(team.id);
            tripleMSportsApp.setCurrentTeamShortName(team.getNameShort());
            tripleMSportsApp.registerTopics();
            writeTeamToFirebase();
            finish();
        }
    };

    // nullify
    @Override
    protected String getAdElementAttribute() {
        return null;
    }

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
