/*
 * Hosts a match centre with two swipeable pages, stats and timeline, in a ViewPager, plus two tab
 * buttons kept in step with the visible page. The match id comes from the launching intent and is
 * kept in the public mMatchId. Button taps call switchToStats or switchToTimeLine with animation,
 * which update the tabs and then move the pager; swipes reach the same methods without animation
 * through PagerPageChangedListener. While resumed, a handler runnable reposts itself every 30
 * seconds and calls resetWaitingCount, and onPause removes it.
 */
package au.com.evvafen.sports.controller.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.adapter.MatchCentrePagerAdapter;

import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.AimButton;
import com.renvolia.framework.view.CustomViewPager;
import com.renvolia.framework.view.TypefaceSpan;

import java.util.Observable;

public class MatchCentreActivity extends ActivityBase {

	/**
	 * Page indices match the pager positions handled in onPageSelected; currentPage always holds
	 * one of them.
	 */
	public static final int NO_OF_PAGES = 2;
	public static final int STATS_PAGE = 0;
	public static final int TIMELINE_PAGE = 1;

	/**
	 * Timeline refresh period in milliseconds: 30 * 1000 = 30000, that is 30 seconds.
	 */
	private static final int UPDATE_TIMELINE_INTERVAL = 30 * 1000;

	/**
	 * Starts at STATS_PAGE, matching the initial button selection set in onCreate; the switch
	 * methods use it to ignore requests for the page already shown.
	 */
	private int currentPage = 0;

	private Toolbar tlbMain;

	private AimButton btnStats;

	private AimButton btnTimeLine;

	public int mMatchId = 0;

	private ViewPager mPager;
	private MatchCentrePagerAdapter pagerAdapter;
	private boolean mDataError;

	private Fragment mCurrentFragment;

	@Override
	public void onResume() {
		super.onResume();
		showExitDialog = false;
		// Each resume posts one delayed run; onPause removes every pending run, so a pause and
		// resume cycle leaves exactly one scheduled.
		startTimeLineUpdateTimer(UPDATE_TIMELINE_INTERVAL);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		stopUpdateTimer();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_match_centre);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState, final ActivityEventProxy aep) {
		// Views are looked up straight after the base call, so the layout from setContentView must
		// already be in place by then.
		super.onCreate(savedInstanceState, aep);

		initToolbar(getString(R.string.match_centre_title));

		/* Set the matchId */
		this.mMatchId = getIntent().getExtras().getInt("matchId");

		/* Set the page name for analytics */
		pageName = "matchCentrePage";

		btnStats = (AimButton) findViewById(R.id.btnStats);
		// Initial tab state: stats selected and bold, timeline plain, matching currentPage =
		// STATS_PAGE.
		btnStats.setSelected(true);
		btnStats.setTextAppearance(this, R.style.boldText);
		btnStats.setOnClickListener(onStatsButtonListener);

		// The timeline button is looked up by the btnNews id.
		btnTimeLine = (AimButton) findViewById(R.id.btnNews);
		btnTimeLine.setOnClickListener(onTimeLineButtonListener);
		btnTimeLine.setSelected(false);
		btnTimeLine.setTextAppearance(this, R.style.normalText);

		/*
		 * Find the ViewPager.
		 */
		mPager = (CustomViewPager) findViewById(R.id.pgr);

		/* Instantiate a PagerAdapter */
		pagerAdapter = new MatchCentrePagerAdapter(getSupportFragmentManager(), this);

		/* Attach the adapter to the ViewPager */
		mPager.setAdapter(pagerAdapter);

		/*
		 * Keep all pages in memory instead of recreating them at
		 * run-time.
		 */
		mPager.setOffscreenPageLimit(3);
		// Swipes reach the switch methods through this listener; setOnPageChangeListener replaces
		// any earlier listener rather than adding one.
		mPager.setOnPageChangeListener(new PagerPageChangedListener());
	}

	private void stopUpdateTimer() {
		// Removes all pending posts of updateTimeLine from handler, ending the 30-second cycle
		// until the next resume.
		handler.removeCallbacks(updateTimeLine);
	}

	/* Create a runnable to update the time line view */
	private Runnable updateTimeLine = new Runnable() {
		public void run() {
			try {
				// If resetWaitingCount throws, the exception is swallowed and the next run is not
				// posted, because rescheduling comes after it in the same try.
				resetWaitingCount();
				startTimeLineUpdateTimer(UPDATE_TIMELINE_INTERVAL);
			} catch (Exception e) {
			}
		}
	};

	/* Start the timer */
	private void startTimeLineUpdateTimer(final int periodMilis) {
		// A one-shot delayed post on the shared handler; the repetition comes from updateTimeLine
		// posting itself again.
		handler.postDelayed(updateTimeLine, periodMilis);
	}

	public void update(final Observable o, final Object arg) {
		// Only an argument whose class is exactly Exception counts as an error; subclasses such as
		// IOException, and any other value, go to ActivityBase.update.
		if (arg != null && arg.getClass() == Exception.class) {
			// Observable notifies on the caller's thread, so the error flag and waiting count are
			// changed on the UI thread instead.
			runOnUiThread(new Runnable() {
				public void run() {
					mDataError = true;
					decrementWaitingCount();
				}
			});
		} else {
			super.update(o, arg);
		}
	}

	public void switchToStats(final boolean animate) {
		// currentPage is set before the pager moves, so the onPageSelected call triggered by
		// setCurrentItem finds the page already current and leaves the buttons alone.
		if (currentPage != STATS_PAGE) {
			/* Select the correct button */
			btnStats.setSelected(true);
			btnStats.setTextAppearance(this, R.style.boldText);
			btnTimeLine.setSelected(false);
			btnTimeLine.setTextAppearance(this, R.style.normalText);
			currentPage = STATS_PAGE;
			// With animate false, which is the swipe path, the pager is already on the page, so
			// only the buttons and currentPage change.
			if (animate)
				mPager.setCurrentItem(currentPage, true);
		}
	}

	public void switchToTimeLine(final boolean animate) {

		if (currentPage != TIMELINE_PAGE) {
			/* Select the correct button */
			btnStats.setSelected(false);
			btnStats.setTextAppearance(this, R.style.normalText);
			btnTimeLine.setSelected(true);
			btnTimeLine.setTextAppearance(this, R.style.boldText);
			currentPage = TIMELINE_PAGE;
			if (animate)
				mPager.setCurrentItem(currentPage, true);
		}
	}

	/**
	 * Keeps the tab buttons in step with the selected page.
	 */
	private class PagerPageChangedListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {

			// On a FragmentStatePagerAdapter, instantiateItem returns the fragment already held
			// for that position when there is one, so this fetches the visible page's fragment.
			mCurrentFragment = (Fragment) ((FragmentStatePagerAdapter) mPager.getAdapter()).instantiateItem(mPager,
					mPager.getCurrentItem());

			// Positions other than the two page constants are ignored.
			switch (position) {
			case STATS_PAGE:
				switchToStats(false);
				break;
			case TIMELINE_PAGE:
				switchToTimeLine(false);
				break;
			}
		}
	}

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
		switch (item.getItemId()) {
			case android.R.id.home:
				// Pop back to previous activity
				supportFinishAfterTransition();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void checkHeader() {
		// Do nothing
	}

	@Override
	protected String getAdElementAttribute() {
		return "settingsPageSuffix";
	}

	@Override
	public void setBufferPercent(final int percent) {
	}

	@Override
	public void setProgressPercent(final int percent) {
	}

	@Override
	public void setState(final StreamingApplication.PlayerState state) {
	}

	// Stats button onclick event
	View.OnClickListener onStatsButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap updates the tabs first, then animates the pager to the stats page.
			switchToStats(true);
		}
	};

	// Time line button onclick event
	View.OnClickListener onTimeLineButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switchToTimeLine(true);
		}
	};

}
