/*
 * Shows a how-to-listen screen whose only dynamic content is a station image picked for one match.
 * onCreate reads the match id from the launching intent and finds that match in the app's current
 * matches. It takes one of the match's stream keys, preferring the key of the station now playing
 * and otherwise the first, and loads that station's select image with Glide. With no usable match
 * it falls back to the playing station's image. The toolbar's up arrow finishes the screen, and
 * two click handlers open outside links.
 */
package au.com.evvafen.sports.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.model.MatchItem;

import com.bumptech.glide.Glide;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.TypefaceSpan;

public class HowToListenActivity extends ActivityBase {

	private final static String TAG = "HowToListenActivity";

	private Toolbar tlbMain;
	private int matchId;

	protected void setContentView() {
		setContentView(R.layout.activity_how_to_listen);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and image are set up only when the app object exists and its framework is
		// initialised; otherwise the activity gets no content view.
		if (tripleMSportsApp != null) {
			if (tripleMSportsApp.frameworkInitialised) {
				setContentView();
				pageName = "howToListenPage";

				initToolbar(getString(R.string.how_to_listen_title));

				ImageView imgListenFM = (ImageView) findViewById(R.id.imgListenFM);

				// Extras must be present; getInt returns 0 for a missing key, so an absent id
				// finds a match only if one has id 0.
				matchId = getIntent().getExtras().getInt("matchId");
				boolean setImage = false;
				String id = null;
				if (tripleMSportsApp.currentNextAndPastMatchesFeed != null &&
						tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches() != null &&
						tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches().currentMatches != null &&
						!tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches().currentMatches.isEmpty())
					for (MatchItem match : tripleMSportsApp.currentNextAndPastMatchesFeed.getMatches().currentMatches) {
						if (match.id == matchId) {
							if (match.streamItems != null && !match.streamItems.isEmpty()) {
								// The playing station is currentLiveMatchStation while a live
								// match is heard, otherwise currentStation. Example: stream keys
								// [A, B] with B playing gives id B and setImage true; with no key
								// matching, id stays A, the first key.
								if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null)
									for (int i = 0; i < match.streamItems.size(); i++) {
										// Default to the first stream
										if (i == 0) {
											id = match.streamItems.get(i).key;
										}
										if (match.streamItems.get(i).key.equals(tripleMSportsApp.currentLiveMatchStation.getValue("id"))) {
											id = match.streamItems.get(i).key;
											setImage = true;
											break;
										}
									}
								else
									for (int i = 0; i < match.streamItems.size(); i++) {
										// Default to the first stream
										if (i == 0) {
											id = match.streamItems.get(i).key;
										}
										if (tripleMSportsApp.currentStation != null && match.streamItems.get(i).key.equals(tripleMSportsApp.currentStation.getValue("id"))) {
											id = match.streamItems.get(i).key;
											setImage = true;
											break;
										}
									}
							}
							// Scanning stops once the requested match is found, whether or not it
							// had streams.
							break;
						}
					}
				String imageUrl = null;
				// id is non-null whenever the found match had any stream, so this branch runs then
				// even without a playing-station hit, and the lookup uses that key.
				if (setImage || id != null) {
					imageUrl = tripleMSportsApp.getStationById(id).getValue("stationSelectImageUrl");
				} else {
					// With no match or no streams, the image comes from the station now playing,
					// chosen by the same live-match rule as above.
					if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null)
						imageUrl = tripleMSportsApp.currentLiveMatchStation.getValue("stationSelectImageUrl");
					else
						imageUrl = tripleMSportsApp.currentStation.getValue("stationSelectImageUrl");
				}
				// Glide fetches the URL asynchronously and binds the request to this activity's
				// lifecycle.
				Glide.with(this).load(imageUrl).into(imgListenFM);
			}
		}
	}

	public void onResume() {
		super.onResume();
		showExitDialog = false;
	}

	/**
	 * Installs tlbMain as the support action bar, sets the upper-cased title in the default font
	 * over its whole length, and tints the back arrow white with SRC_ATOP so the arrow keeps its
	 * own shape and alpha.
	 */
	private void initToolbar(String title) {
		// Toolbar
		tlbMain = (Toolbar) findViewById(R.id.tlbMain);
		setSupportActionBar(tlbMain);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		// Title
		if (title != null) {
			SpannableString s = new SpannableString(title.toUpperCase());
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
		// Only the home (up) item is handled, finishing with any pending transition; every other
		// item goes to ActivityBase.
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

	/**
	 * Fires an ACTION_VIEW intent for a fixed web address; any exception, including no app to
	 * handle it, is swallowed so the tap does nothing.
	 */
	public void openAFLSite(View view) {
		// Open AFL site
		try {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.afl.com.au"));
			startActivity(webIntent);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same pattern for a store listing address, but only ActivityNotFoundException is swallowed;
	 * other failures propagate.
	 */
	public void openAFLApp(View view) {
		// Load AFL app from google play
		try {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telstra.android.afl&hl=en"));
			startActivity(webIntent);
		} catch (ActivityNotFoundException e) {
		}
	}

	// ActivityBase overrides
	// ////////////////////////////////////////////////

	@Override
	public void checkHeader() {
		// Do nothing
	}

	/**
	 * Player buffer, progress and state updates required by ActivityBase are ignored on this
	 * screen.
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
}
