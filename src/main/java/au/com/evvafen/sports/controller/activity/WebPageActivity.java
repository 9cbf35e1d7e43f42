/*
 * Loads one web page into a WebView once the framework is initialised. onCreate reads the extras,
 * sets the analytics page name and toolbar title, configures the WebView (JavaScript, DOM storage,
 * wide viewport fitted to the screen, pinch zoom without on-screen buttons, the app's user-agent
 * suffix), shows or hides the button row and the player bar, and only then loads the URL. The back
 * key walks the page history before leaving, while the toolbar home button leaves at once. The
 * WebView is destroyed with the activity.
 */
package au.com.evvafen.sports.controller.activity;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.utils.Consts;

import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.TypefaceSpan;

/**
 * Shows one web page in a WebView. Extras: "url" (required), "title" (toolbar), "pageName"
 * (analytics page name), "show_buttons" (back / forward / reload row) and "show_player" (the
 * player bar); both flags default to false.
 */
public class WebPageActivity extends ActivityBase {

	private Toolbar tlbMain;

	private WebView webView;

	protected void setContentView() {
		setContentView(R.layout.activity_web_page);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (tripleMSportsApp != null) {
			if (tripleMSportsApp.frameworkInitialised) {
				setContentView();

				Bundle extras = getIntent().getExtras();
				// Each extra is read behind a null check on the bundle; with no extras the URL is
				// null, no page loads, and both flags are false.
				String url = (extras != null ? extras.getString(Consts.BUNDLE_EXTRA_WEB_URL) : null);
				String title = (extras != null ? extras.getString("title") : null);
				// The false default also covers a bundle that lacks the key.
				boolean showButtons = (extras != null && extras.getBoolean(Consts.BUNDLE_EXTRA_WEB_SHOW_BUTTONS, false));
				boolean showPlayer = (extras != null && extras.getBoolean(Consts.BUNDLE_EXTRA_WEB_SHOW_PLAYER, false));

				// The page name is read by ActivityBase.onStart for the page view.
				pageName = (extras != null && extras.getString("pageName") != null ? extras.getString("pageName") : "webPage");

				initToolbar(title);

				webView = (WebView) findViewById(R.id.webView);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
				// Together with the wide viewport below, the page is laid out at its own viewport
				// width and zoomed out to fit the screen.
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setBuiltInZoomControls(true);
				// Pinch zoom stays on while the on-screen zoom buttons are hidden.
				webView.getSettings().setDisplayZoomControls(false);
				// The suffix is appended, so the WebView's default user agent stays in front.
				webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + Consts.USER_AGENT_SUFFIX);
				// Links open inside this WebView.
				webView.setWebViewClient(new WebViewClient());
				webView.setWebChromeClient(new WebChromeClient());

				findViewById(R.id.lytWebButtons).setVisibility(showButtons ? View.VISIBLE : View.GONE);
				// The listeners are set even when the button row is hidden.
				findViewById(R.id.btnWebBack).setOnClickListener(onBackButtonListener);
				findViewById(R.id.btnWebForward).setOnClickListener(onForwardButtonListener);
				findViewById(R.id.btnWebReload).setOnClickListener(onReloadButtonListener);

				findViewById(R.id.lytPlayer).setVisibility(showPlayer ? View.VISIBLE : View.GONE);

				// The page is loaded last, so the first load already uses every setting above.
				if (url != null)
					webView.loadUrl(url);
			}
		}
	}

	public void onResume() {
		super.onResume();
		showExitDialog = false;
	}

	@Override
	public void onDestroy() {
		// webView is null when onCreate set nothing up; destroying it before super.onDestroy
		// releases its resources while the activity still exists.
		if (webView != null)
			webView.destroy();
		super.onDestroy();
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
		} else {
			// An empty string clears the default title instead of leaving it shown.
			ab.setTitle("");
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through the page's own history first.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// With no page history left, the key goes to ActivityBase's handling.
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener onBackButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// No null check is needed: these listeners are only attached after webView has been
			// assigned.
			if (webView.canGoBack())
				webView.goBack();
		}
	};

	View.OnClickListener onForwardButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (webView.canGoForward())
				webView.goForward();
		}
	};

	View.OnClickListener onReloadButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reloads the page currently shown, which may differ from the starting URL.
			webView.reload();
		}
	};

	@Override
	protected String getAdElementAttribute() {
		// This screen has no ad element attribute.
		return null;
	}

	// ActivityBase overrides
	// ////////////////////////////////////////////////

	@Override
	public void checkHeader() {
		// Do nothing
	}

	/**
	 * This screen shows no playback progress, so buffer and progress updates are ignored.
	 */
	@Override
	public void setBufferPercent(final int percent) {
	}

	@Override
	public void setProgressPercent(final int percent) {
	}
}
