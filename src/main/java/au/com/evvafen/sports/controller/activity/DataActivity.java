/*
 * Static data-usage information screen whose text comes from its layout. When the app object
 * exists and its framework is initialised, it sets the layout and a toolbar with the default-font
 * title and a white back arrow. It also keeps references to the text views. Up finishes the
 * screen, no ad attribute is supplied, and the player callbacks do nothing.
 */
package au.com.evvafen.sports.controller.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.TextView;

import au.com.evvafen.sports.R;

import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.TypefaceSpan;

public class DataActivity extends ActivityBase {

    @SuppressWarnings("unused")
    private static final String TAG = DataActivity.class.getSimpleName();

    private Toolbar tlbMain;

    private TextView txtDataUsageTitle;
    private TextView txtDataUsageDescription;
    private TextView txtDataUsageHourTitle;
    private TextView txtDataUsageFacebook;
    private TextView txtDataUsageYoutube;
    private TextView txtDataUsageRadioCellular;
    private TextView txtDataUsageRadioWiFi;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout, toolbar and view lookups happen only when the framework is ready; otherwise
        // every text view field stays null.
        if (tripleMSportsApp != null && tripleMSportsApp.frameworkInitialised) {
            setContentView();

            pageName = "dataUsagePage";
            initToolbar(getString(R.string.data_title));

            // These lookups must follow setContentView, since findViewById searches the layout
            // just set.
            txtDataUsageDescription = (TextView) findViewById(R.id.txtDataUsageDescription);
            txtDataUsageHourTitle = (TextView) findViewById(R.id.txtDataUsageHourTitle);
            txtDataUsageFacebook = (TextView) findViewById(R.id.txtDataUsageFacebook);
            txtDataUsageYoutube = (TextView) findViewById(R.id.txtDataUsageYoutube);
            txtDataUsageRadioCellular = (TextView) findViewById(R.id.txtDataUsageRadioCellular);
            txtDataUsageRadioWiFi = (TextView) findViewById(R.id.txtDataUsageRadioWiFi);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset on every resume so the base class's exit-dialog flag is off while this screen
        // shows.
        showExitDialog = false;
    }

    /**
     * Sets the toolbar as the action bar with Up enabled, wraps a non-null title in a full-length
     * default-font span and tints the back arrow white.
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
            // Plays any exit transition before finishing; returning true stops further handling.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // nullify
    @Override
    protected String getAdElementAttribute() { return null; }

    /**
     * Empty because this screen shows no playback state.
     */
    @Override
    public void setState(StreamingApplication.PlayerState state) { }

    @Override
    public void setProgressPercent(int progressPercent) { }

    @Override
    public void setBufferPercent(int bufferPercent) { }

    @Override
    public void checkHeader() { }
}
