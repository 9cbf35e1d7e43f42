/*
 * Onboarding step that lists stations and, on a tap, makes the chosen one both current and default
 * and saves its index in the settings. It then goes on to login and sign-up when a network
 * connection is available, first recording an analytics category and resetting several navigation
 * flags. When offline it goes straight to the main screen instead. Extras from the launching
 * intent are forwarded in both cases. Back is swallowed, and the clear-stack receiver is
 * registered in onCreate and removed in onDestroy.
 */
package au.com.evvafen.sports.controller.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.adapter.ChangeStationAdapter;
import au.com.evvafen.sports.controller.analytics.Category;
import au.com.evvafen.sports.fbauth.controller.activity.LoginSignUpActivity;
import au.com.evvafen.sports.utils.ConnectivityUtils;

import com.renvolia.framework.model.Station;
import com.renvolia.framework.player.StreamingApplication;

import java.util.ArrayList;

public class OnboardingStationActivity extends ActivityBase {
	
	/*
	** PRE-SET
	*/
	
	private static final String TAG = OnboardingStationActivity.class.getSimpleName();
	private TripleMSportsApp mAppInstance = TripleMSportsApp.getInstance();
	
	/*
	** LIFECYCLE
	*/
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_onboarding_station);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");

		super.onCreate(savedInstanceState);
		if(app == null || !app.frameworkInitialised) {
			finish();
			return;
		}
		setContentView();
		
		pageName = "stationPage";

		//Info message
		try {//Just in case
			((TextView)findViewById(R.id.txtStationInfo1)).setText(tripleMSportsApp.config.getValue("text", "onboarding_station_info1"));
		} catch (Exception e) { }

		// The adapter is built over the app's changeStationList and is handed the click listener
		// defined below.
		ChangeStationAdapter changeStationAdapter = new ChangeStationAdapter(this, tripleMSportsApp.changeStationList);
		changeStationAdapter.setOnClickListener(onStationButtonListener);

		final RecyclerView recListView = (RecyclerView) findViewById(R.id.recStations);
		recListView.setLayoutManager(new LinearLayoutManager(this));
		recListView.setAdapter(changeStationAdapter);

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
		try {
			// Unregistering throws when the receiver was never registered, as after the early
			// finish in onCreate, so the exception is ignored.
			unregisterReceiver(clearActivityStackReceiver);
		} catch (Exception e) {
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
	 ** INTERNAL
	 */
	
	private void showLoginActivity() {
		Log.d(TAG, "showLoginActivity()");
		
		if (ConnectivityUtils.isConnected(this)) {
			
			// APP_START only when first_run exists and is false; a missing key or a true value
			// gives ONBOARDING.
			if (tripleMSportsApp.settings.contains("first_run") && !tripleMSportsApp.settings.getBoolean("first_run")){
				tripleMSportsApp.settings.set("analytics_category_for_login", Category.APP_START.toString());
			}else{
				tripleMSportsApp.settings.set("analytics_category_for_login", Category.ONBOARDING.toString());
			}
			// These flags are all reset to false and then persisted in a single save call.
			tripleMSportsApp.settings.set("comingFromSettings", false);
			tripleMSportsApp.settings.set("comingFromInApp", false);
			tripleMSportsApp.settings.set("comingFromDownload", false);
			tripleMSportsApp.settings.set("showSubscriptionLabel", false);
			tripleMSportsApp.settings.save();
			
			Intent i = new Intent(thisActivity, LoginSignUpActivity.class);
			// Forwards any extras this screen was started with.
			if (getIntent().getExtras() != null) i.putExtras(getIntent().getExtras());
			tripleMSportsApp.setCheckLocationListener(null);
			startActivityOnUiThread(i);
		}else{
			showMainActivity();
		}
	}
	
	/**
	 * Starts the intent directly; both callers are reached from the station click handler, which
	 * Android runs on the UI thread.
	 */
	private void startActivityOnUiThread(final Intent i) {
		Log.d(TAG, "startActivityOnUiThread(" + i.toString() + ")");
		startActivity(i);
	}
	
	private void showMainActivity() {
		Log.d(TAG, "showMainActivity()");
		
		final Intent i = new Intent(thisActivity, MainActivity.class);
		if (getIntent().getExtras() != null) i.putExtras(getIntent().getExtras());
		// REORDER_TO_FRONT brings an existing main screen to the top of the task instead of
		// creating another when one is already present.
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivityOnUiThread(i);
	}

	/*
	** STATION BUTTON LISTENER (Associated with the recStations list defined in onCreate)
	*/

	protected View.OnClickListener onStationButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.d(TAG, "onStationButtonListener()");
			// The row's tag holds the station id as a String.
			final String stationReference = (String) view.getTag(); //TAG is used to store the reference
			Log.d(TAG, "StationID:"+ stationReference);
			final TripleMSportsApp pApp = TripleMSportsApp.getInstance();
			ArrayList<Station> stationList = app.stations.getStations();
			// The loop does not break, so with duplicate ids the last match wins; if no id
			// matches, nothing is changed but login still proceeds.
			for(int i = 0; i < stationList.size(); i++){
				if(pApp.stations.getStation(i).getValue("id").equals(stationReference)){
					pApp.setCurrentStationIndex(i);
					pApp.currentStation = pApp.stations.getStation(i);
					pApp.setDefaultStationIndex(i);
					// The saved index is read back from pApp right after being set, so it equals
					// i.
					app.settings.set("DefaultStationIdx", pApp.getCurrentStationIndex());
					app.settings.save();
					pApp.isListeningLiveMatch = false;
				}
			}
			showLoginActivity();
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
