/*
 * First onboarding step: it asks for fine location permission as soon as the screen is created and
 * moves on to the station screen whatever the outcome. When permission is granted it registers
 * itself as the app's location listener and starts a location check. onLocationSet or
 * onLocationError later clears that listener and opens the station screen; onLocationSet first
 * prepares the station list. The back key is swallowed, and a broadcast receiver registered in
 * onCreate is removed in onDestroy.
 */
package au.com.evvafen.sports.controller.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.listener.CheckLocationListener;

import com.renvolia.framework.player.StreamingApplication;

public class OnboardingLocationActivity extends ActivityBase implements CheckLocationListener{
	
	/*
	** PRE-SET
	*/
	
	private static final String TAG = OnboardingLocationActivity.class.getSimpleName();
	/**
	 * Request code that comes back to onRequestPermissionsResult, where it identifies this
	 * permission request.
	 */
	private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1002;
	
	/*
	** LIFECYCLE
	*/
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_onboarding_location);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		
		super.onCreate(savedInstanceState);
		// Without an initialised framework the screen finishes immediately instead of showing.
		if(app == null || !app.frameworkInitialised) {
			finish();
			return;
		}
		setContentView();

		// The answer arrives later in onRequestPermissionsResult; onCreate carries on setting up
		// the screen meanwhile.
		ActivityCompat.requestPermissions(thisActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

		pageName = "locationPage";
		
		//Info message
		try {//Just in case
			((TextView)findViewById(R.id.txtLocatonInfo1)).setText(tripleMSportsApp.config.getValue("text", "onboarding_location_info1"));
			((TextView)findViewById(R.id.txtLocatonInfo2)).setText(tripleMSportsApp.config.getValue("text", "onboarding_location_info2"));
		} catch (Exception e) { }

		// Register Broadcasts:
		IntentFilter filter = new IntentFilter();
		filter.addAction("au.com.evvafen.ACTION_CLEAR_ACTIVITY_STACK");
		// A broadcast with this action reaches clearActivityStackReceiver for as long as this
		// screen exists.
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
			// Clearing the listener stops the app calling back into a destroyed screen;
			// unregistering throws if onCreate finished early and never registered the receiver,
			// hence the ignored exception.
			tripleMSportsApp.setCheckLocationListener(null);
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
		// Back is consumed and ignored, so this step cannot be left by going back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, keyEvent);
		}
	}
	
	/*
	 ** INTERNAL
	 */
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		Log.d(TAG, "onRequestPermissionsResult()");
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
				// An empty result array, as when the request is cancelled, counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.d(TAG, "PackageManager.PERMISSION_GRANTED");
					// The listener is registered before checkLocation, so the result has a
					// callback to arrive at.
					tripleMSportsApp.setCheckLocationListener(this);
					tripleMSportsApp.checkLocation();
				}else{
					Log.d(TAG, "!PackageManager.PERMISSION_GRANTED");
					startActivity(new Intent(thisActivity, OnboardingStationActivity.class));
				}
			}
		}
	}

	/*
	** CHECK LOCATION LISTENER
	*/

	@Override
	public void onLocationSet(){
		Log.d(TAG, "onLocationSet()");
		tripleMSportsApp.setCheckLocationListener(null);
		// The station list for the next screen is prepared before that screen is opened.
		tripleMSportsApp.setStationListForChangeStationScreen();
		startActivity(new Intent(thisActivity, OnboardingStationActivity.class));
	}

	@Override
	public void onLocationError(){
		Log.d(TAG, "onLocationSet()");
		tripleMSportsApp.setCheckLocationListener(null);
		startActivity(new Intent(thisActivity, OnboardingStationActivity.class));
	}
	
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
