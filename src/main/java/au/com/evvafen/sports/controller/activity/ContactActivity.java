/*
 * Contact screen offering an email to the studio and links to two social pages and the station
 * website. The toolbar and layout are set up only when the app object exists and its framework is
 * initialised. Every button handler is public, returns void and takes a View, the shape a layout's
 * onClick attribute needs. The email handler builds a send intent from config and station values
 * and shows it through a chooser. The three link handlers each open WebPageActivity with a title,
 * a url and a pageName extra.
 */
package au.com.evvafen.sports.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import au.com.evvafen.sports.R;

import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.Utils;
import com.renvolia.framework.view.TypefaceSpan;

public class ContactActivity extends ActivityBase {

    private static final String TAG = ContactActivity.class.getSimpleName();

    private Toolbar tlbMain;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_contact);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the framework is not ready, no layout or toolbar is set up.
        if (tripleMSportsApp != null && tripleMSportsApp.frameworkInitialised) {
            setContentView();

            pageName = "contactPage";
            initToolbar(getString(R.string.contact_title));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared on each resume so this screen never carries the base class's exit-dialog flag.
        showExitDialog = false;
    }

    /**
     * Same toolbar setup as the other secondary screens: full-length default-font title span, Up
     * enabled and a white-tinted back arrow.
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
            // Plays any exit transition before finishing and consumes the event.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onEmailButtonListener(View view) {
        Log.d(TAG, "onEmailButtonListener()");

        // Subject and body come from the config's text section. A missing body skips the
        // placeholder step and sends a null text extra.
        String subject = tripleMSportsApp.config.getValue("text", "emailSubjectText");
        String message = tripleMSportsApp.config.getValue("text", "emailMessage");
        if (message != null)
            message = message.replace("#DEVICE#", Build.MODEL + " (" + Utils.getOsVersion() +")");
        String emailAddress = tripleMSportsApp.currentStation.getValue("studioEmail");
        // A configured emailStudioAddress overrides the station's studioEmail. If the chosen value
        // is null, even when the config key exists, a fixed fallback address is used.
        if (tripleMSportsApp.config.hasValue("text", "emailStudioAddress"))
            emailAddress = tripleMSportsApp.config.getValue("text", "emailStudioAddress");
        if (emailAddress == null) {
            emailAddress = "monitoring@mail.example";
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type limits the chooser to apps that handle email messages; EXTRA_EMAIL must
        // be a String array.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_email_button)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }

    public void onLikeButtonListener(View view) {
        Log.d(TAG, "onLikeButtonListener()");
        // The Like and Follow handlers read their URLs from the config's urls section and differ
        // only in title, URL key and page name.
        Intent i = new Intent(app, WebPageActivity.class);
        i.putExtra("title", getString(R.string.contact_like_title));
        i.putExtra("url", app.config.getValue("urls", "facebookPageUrl"));
        i.putExtra("pageName", "facebookPage");
        startActivity(i);

    }

    public void onFollowButtonListener(View view) {
        Log.d(TAG, "onFollowButtonListener()");
        Intent i = new Intent(app, WebPageActivity.class);
        i.putExtra("title", getString(R.string.contact_follow_title));
        i.putExtra("url", app.config.getValue("urls", "twitterPageUrl"));
        i.putExtra("pageName", "twitterPage");
        startActivity(i);

    }

    public void onVisitButtonListener(View view) {
        Log.d(TAG, "onVisitButtonListener()");
        Intent i = new Intent(app, WebPageActivity.class);
        // Unlike the other two links, this one asks the web page for its buttons and no player.
        // Its URL comes from the current station, not the config.
        i.putExtra("show_buttons", true);
        i.putExtra("show_player", false);
        i.putExtra("title", getString(R.string.contact_visit_title));
        i.putExtra("url", app.currentStation.getValue("websiteUrl"));
        i.putExtra("pageName", "webSitePage");
        startActivity(i);

    }

    @Override
    protected String getAdElementAttribute() { return null; }

    @Override
    public void setState(StreamingApplication.PlayerState state) { }

    @Override
    public void setProgressPercent(int progressPercent) { }

    @Override
    public void setBufferPercent(int bufferPercent) { }

    @Override
    public void checkHeader() { }
}
