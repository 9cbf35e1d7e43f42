/*
 * Onboarding step that shows every team in a three-column grid and, on a tap, records the chosen
 * team as current before moving to the updates screen. The selection stores the team id and short
 * name on the app instance, then calls the inherited writeUserToFirebase and writeTeamToFirebase.
 * After that it starts OnboardingUpdatesActivity. As in the other onboarding screens, the back key
 * is ignored and the clear-stack receiver lives from onCreate to onDestroy.
 */
package au.com.evvafen.sports.controller.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.adapter.OnboardingTeamItemAdapter;
import au.com.evvafen.sports.model.TeamItem;

import com.renvolia.framework.player.StreamingApplication;

public class OnboardingTeamActivity extends ActivityBase {
	
	/*
	** PRE-SET
	*/
	
	private static final String TAG = OnboardingTeamActivity.class.getSimpleName();
	
	/*
	** LIFECYCLE
	*/
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_onboarding_team);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		
		super.onCreate(savedInstanceState);
		// Finishes at once when the framework is not ready.
		if(app == null || !app.frameworkInitialised) {
			finish();
			return;
		}
		setContentView();
		
		pageName = "teamPage";
		
		//Info message
		try {//Just in case
			((TextView)findViewById(R.id.txtTeamInfo1)).setText(tripleMSportsApp.config.getValue("text", "onboarding_team_info1"));
			((TextView)findViewById(R.id.txtTeamInfo2)).setText(tripleMSportsApp.config.getValue("text", "onboarding_team_info2"));
		} catch (Exception e) { }
		
		final RecyclerView recListView = (RecyclerView) findViewById(R.id.recTeams);

		//So the Layout Manager is displayed in 3 columns
		int numColumns = 3;  // X column grid

		// With three columns, ten teams fill four rows, the last holding a single team.
		RecyclerView.LayoutManager recMenuLayoutManager = new GridLayoutManager(thisActivity, numColumns);
		recListView.setLayoutManager(recMenuLayoutManager);
		// A fixed size lets the RecyclerView skip re-measuring itself when the adapter's content
		// changes.
		recListView.setHasFixedSize(true);

		// Every team from the feed is shown, and taps reach the listener below through the
		// adapter.
		final OnboardingTeamItemAdapter onboardingTeamItemAdapter = new OnboardingTeamItemAdapter(getActivityContext(), tripleMSportsApp.teamsFeed.getAllTeams());
		onboardingTeamItemAdapter.setOnClickListener(onTeamButtonListener);
		recListView.setAdapter(onboardingTeamItemAdapter);
		// Register Broadcasts:
		IntentFilter filter = new IntentFilter();
		filter.addAction("au.com.evvafen.ACTION_CLEAR_ACTIVITY_STACK");
		registerReceiver(clearActivityStackReceiver, filter);
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause()");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		try{
			// Unregistering throws if the receiver was never registered, as after the early finish
			// in onCreate, so the exception is ignored.
			unregisterReceiver(clearActivityStackReceiver);
		}catch (Exception e){
			// Do nothing
		}
		super.onDestroy();
	}
	
	/*
	** BACK BUTTON
	*/
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, keyEvent);
		}
	}

	
	/*
	** TEAM BUTTON LISTENER (Associated with the recTeams list defined in onCreate)
	*/

	public View.OnClickListener onTeamButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.d(TAG, "onTeamButtonListener()");
			// The Integer tag is unboxed to an int team id.
			int teamId = (Integer) view.getTag(); //TAG is used to store the ID of the team for the OnboardingTeamItemAdapter
			Log.d(TAG, "Team ID:"+ teamId);
			TeamItem teamItem = tripleMSportsApp.teamsFeed.getTeam(teamId);
			Log.d(TAG, "team:"+ teamItem.toString());
			TripleMSportsApp pApp = TripleMSportsApp.getInstance();
			// The chosen team's id and short name are stored on the app instance before either
			// Firebase write runs.
			pApp.setCurrentTeamId(teamId);
			pApp.setCurrentTeamShortName(teamItem.getNameShort());
            writeUserToFirebase();
			writeTeamToFirebase();
			// The next step opens on top, and this screen is not finished here.
			startActivity(new Intent(thisActivity, OnboardingUpdatesActivity.class));
		}
    };

	/*
	** ABSTRACT
	*/
	
	@Override
	public void setState(StreamingApplication.PlayerState state) { }
	
	@Override
	public void setProgressPercent(int percent) { }
	
	@Override
	public void setBufferPercent(int percent) { }
	
	@Override
	protected void checkHeader() { }
	
}
