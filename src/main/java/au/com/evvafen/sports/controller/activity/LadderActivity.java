/*
 * Shows the ladder as a vertical RecyclerView with divider lines, fed from the app's ladderFeed
 * once the framework is initialised. A tap on a row reaches onTeamButtonListener, which reads the
 * team id from the tapped view's tag. It then looks the team up in teamsFeed and starts
 * TeamActivity with that team's id. The toolbar's up arrow finishes the screen, and the player
 * callbacks from ActivityBase are left empty.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.adapter.LadderItemAdapter;
import au.com.evvafen.sports.model.TeamItem;

import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.TypefaceSpan;

public class LadderActivity extends ActivityBase {

	private final static String TAG = "LadderActivity";

	private Toolbar tlbMain;

	protected void setContentView() {
		setContentView(R.layout.activity_ladder);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the app object or an initialised framework, no layout is set and the list is not
		// built.
		if (tripleMSportsApp != null) {
			if (tripleMSportsApp.frameworkInitialised) {
				setContentView();
				pageName = "ladderPage";
				// Toolbar
				initToolbar(getString(R.string.ladder_title));
				// Ladder
				final RecyclerView recLadder = (RecyclerView) findViewById(R.id.recLadder);
				final LinearLayoutManager mLayoutManager = new LinearLayoutManager(thisActivity);
				recLadder.setLayoutManager(mLayoutManager);
				// Declares that adapter changes never alter the RecyclerView's own size, so it can
				// skip a full relayout of itself when items change.
				recLadder.setHasFixedSize(true);
				// Horizontal line divider
				DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivityContext(), mLayoutManager.getOrientation());
				mDividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
				recLadder.addItemDecoration(mDividerItemDecoration);
				final LadderItemAdapter adapter = new LadderItemAdapter(getActivityContext(), tripleMSportsApp.ladderFeed.getLadder());
				// One shared listener serves every row; the adapter must tag each clickable view
				// with an Integer team id for onClick to work.
				adapter.setOnClickListener(onTeamButtonListener);
				recLadder.setAdapter(adapter);
			}
		}
	}

	public void onResume() {
		super.onResume();
		showExitDialog = false;
	}

	private void initToolbar(String title) {
		// Toolbar
		tlbMain = (Toolbar) findViewById(R.id.tlbMain);
		setSupportActionBar(tlbMain);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		// Title
		if (title != null) {
			// The title keeps its given case here; the font span covers the whole string.
			SpannableString s = new SpannableString(title);
			s.setSpan(new TypefaceSpan(this, getString(R.string.default_font)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ab.setTitle(s);
		}
		// Action Bar home button
		Drawable upArrow = getResources().getDrawable(R.drawable.sca_arrow_backward);
		upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		ab.setHomeAsUpIndicator(upArrow);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes this screen; other menu items are left to ActivityBase.
		switch (item.getItemId()) {
			case android.R.id.home:
				// Pop back to previous activity
				supportFinishAfterTransition();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getAdElementAttribute() {
		return null;
	}

	// ActivityBase overrides
	// ////////////////////////////////////////////////

	@Override
	public void checkHeader() {
		// Do nothing
	}

	/**
	 * Player callbacks have no effect on this screen.
	 */
	@Override
	public void setBufferPercent(final int percent) {
	}

	@Override
	public void setProgressPercent(final int percent) {
	}

	@Override
	public void setState(final StreamingApplication.PlayerState state) {
	}

	// Team button onclick event
	public View.OnClickListener onTeamButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d(TAG, "onTeamButtonListener()");

			// The tag is unboxed from Integer, so a view without a tag would throw here.
			final int teamId = (Integer) (v.getTag());
			Log.d(TAG, "Team ID:" + teamId);
			// The team must exist in teamsFeed: the toString log dereferences it, and the extra is
			// taken from the team's own getTeamId.
			TeamItem team = tripleMSportsApp.teamsFeed.getTeam(teamId);
			Log.d(TAG, "team:" + team.toString());
			Intent teamIntent = new Intent(app, TeamActivity.class);
			teamIntent.putExtra("teamId", team.getTeamId());
			startActivity(teamIntent);
		}
	};
	
}
