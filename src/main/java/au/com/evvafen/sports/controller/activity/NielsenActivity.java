/*
 * Shows an analytics opt-out page in a WebView and records the opt-out through
 * tripleMSportsApp.nielsenAnalytics. MonitorWebView intercepts navigation: a URL starting with the
 * literal prefix goes to optOut and the activity finishes, while other URLs load normally. A
 * progress dialog it may show is cancelled when a page finishes. Leaving with the back key or
 * onBackButtonClick also calls optOut, with a null URL, before finishing.
 */
package au.com.evvafen.sports.controller.activity;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.evvafen.sports.R;

import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.TypefaceSpan;

public class NielsenActivity extends ActivityBase {

	private final static String TAG = "NielsenActivity";

	private Toolbar tlbMain;

	private ProgressDialog dialog;

	private class MonitorWebView extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			cancelDialog();
		}

		/**
		 * dialog is shared with the activity; nulling it after cancel makes later calls no-ops, so
		 * every page finish can safely call this.
		 */
		public void cancelDialog() {
			if (dialog != null) {
				dialog.cancel();
				dialog = null;
			}
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && url.indexOf("nielsen") == 0) {
				/* Opt the user out of nielsen */
				optOut(url);

				/* Close the activity */
				finish();

				/* Indicate to the web view that we have handled the url */
				return true;
			} else if (url == null) {
				// A null URL is not loaded; a progress dialog is shown instead, which the next
				// onPageFinished cancels.
				dialog = ProgressDialog.show(NielsenActivity.this, "OptOut", "Loading...");
				return true;
			} else {
				// Returning false lets the WebView load the URL itself.
				return false;

			}
		}

	}

	protected void setContentView() {
		setContentView(R.layout.activity_nielsen);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the app object or an initialised framework, no layout or WebView is set up.
		if (tripleMSportsApp != null) {
			if (tripleMSportsApp.frameworkInitialised) {
				setContentView();
				pageName = "nielsenPage";

				// Toolbar
				initToolbar(getString(R.string.nielsen_title));

				WebView wvNielsen = (WebView) findViewById(R.id.webView);
				if (wvNielsen != null) {
					// JavaScript is turned on for the opt-out page, and pinch zoom is allowed
					// while the on-screen zoom buttons stay hidden.
					wvNielsen.getSettings().setJavaScriptEnabled(true);
					wvNielsen.setInitialScale(1);

					wvNielsen.getSettings().setBuiltInZoomControls(true);
					wvNielsen.getSettings().setSupportZoom(true);

					wvNielsen.getSettings().setDisplayZoomControls(false);

					// A wide viewport with overview mode lays the page out at its own width and
					// first shows it zoomed out to fit the screen.
					wvNielsen.getSettings().setLoadWithOverviewMode(true);
					wvNielsen.getSettings().setUseWideViewPort(true);
					wvNielsen.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
					wvNielsen.setWebViewClient(new MonitorWebView());
					wvNielsen.setWebChromeClient(new WebChromeClient());
					// The start URL comes from userOptOutURLString(); every later navigation from
					// it passes through MonitorWebView.
					wvNielsen.loadUrl(tripleMSportsApp.nielsenAnalytics.userOptOutURLString());
				}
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: it records an opt-out with no URL and closes the screen, rather than
		// stepping back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			optOut(null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onBackButtonClick(View view) {
		/* Opt the user out of nielsen */
		optOut(null);
		/* Close the activity */
		finish();
	}

	/**
	 * The single path to userOptOut; the URL is the intercepted link, or null when the user leaves
	 * by the back key or button.
	 */
	private void optOut(String url) {
		this.tripleMSportsApp.nielsenAnalytics.userOptOut(url);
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
}
