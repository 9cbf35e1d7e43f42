/*
 * Notification settings screen in which each switch shows a boolean from the app settings and,
 * when flipped, saves the new value and subscribes to or unsubscribes from a Firebase Cloud
 * Messaging topic. Every topic name starts with the R.string.topic_sport prefix. The two
 * sport-wide switches append a fixed suffix, while the team switches put the current team's topic
 * between the prefix and the suffix. The team is looked up once in onCreate and captured by the
 * team listeners. The toolbar's up arrow closes the screen.
 */
package au.com.evvafen.sports.controller.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.model.TeamItem;

import com.google.firebase.messaging.FirebaseMessaging;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.view.TypefaceSpan;

public class NotificationsActivity extends ActivityBase {
	
	/*
	** PRE-SET
	*/
	
	private static final String TAG = NotificationsActivity.class.getSimpleName();
	
	/*
	** XML
	*/
	
	private Toolbar tlbMain;
	
	/*
	** LIFECYCLE
	*/
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_notifications);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an initialised framework the method returns before any layout, text or listener
		// is set up.
		if(tripleMSportsApp == null || !tripleMSportsApp.frameworkInitialised) return;
		setContentView();
		
		pageName = "notificationPage";
		
		initToolbar(getString(R.string.notifications_title));

        TextView myTeamText = (TextView)findViewById(R.id.txtMyTeam);
        // Upper-cased short name of the current team, so a short name of Tigers shows as TIGERS.
        myTeamText.setText(tripleMSportsApp.getCurrentTeamShortName().toUpperCase());
		
		final SwitchCompat swiAllStreams = (SwitchCompat)findViewById(R.id.swiAllStreams);
		// The live-streams switch is offered only when isFooty is false; otherwise it is set to
		// GONE, so it takes no layout space, and no listener is attached.
		if(!isFooty){
			// The stored value is applied before the listener is attached, so restoring the state
			// does not fire a subscribe or unsubscribe call; every switch below follows the same
			// order.
			swiAllStreams.setChecked(app.settings.getBoolean("all_live_streams"));
			swiAllStreams.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					tripleMSportsApp.settings.set("all_live_streams", isChecked);
					tripleMSportsApp.settings.save();
					if(isChecked){
						// With a prefix P the topic is P-livestreams, one sport-wide topic
						// whatever team is current.
						FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_sport)+"-livestreams");
					}else{
						FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic_sport)+"-livestreams");
					}
				}
			});
			swiAllStreams.setVisibility(View.VISIBLE);
		}else{
			swiAllStreams.setVisibility(View.GONE);
		}

		final SwitchCompat swiAllScores = (SwitchCompat)findViewById(R.id.swiAllScores);
		swiAllScores.setChecked(app.settings.getBoolean("games_full_score"));
		swiAllScores.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tripleMSportsApp.settings.set("games_full_score", isChecked);
				tripleMSportsApp.settings.save();
				if(isChecked){
					// Sport-wide full-time topic P-fulltimeupdate, distinct from the team topic
					// P-T-fulltimeupdate used by the scores switch below.
					FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic_sport)+"-fulltimeupdate");
				}else{
					FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic_sport)+"-fulltimeupdate");
				}
			}
		});

        // Resolved once here and captured by the team listeners, so they keep targeting this team
        // even if the current team changes while the screen is open.
        final TeamItem teamItem = tripleMSportsApp.teamsFeed.getTeam(tripleMSportsApp.getCurrentTeamId());

        final SwitchCompat swiNews = (SwitchCompat)findViewById(R.id.swiNews);
		// String.replace swaps every #MY_TEAM# token in the label for the team's short name.
		swiNews.setText(getString(R.string.team_notifications_my_team_news_switch).replace("#MY_TEAM#", teamItem.getNameShort()));
        swiNews.setChecked(app.settings.getBoolean("my_team_news"));
        swiNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tripleMSportsApp.settings.set("my_team_news", isChecked);
                tripleMSportsApp.settings.save();
                if(isChecked){
                    // String.format fills %s with the team topic, so a prefix P and team topic T
                    // give P-T-news; the unsubscribe branch builds the identical name.
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport)+"-%s-news", teamItem.getTopic()));
                }else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport)+"-%s-news", teamItem.getTopic()));
                }
            }
        });

		final SwitchCompat swiStart = (SwitchCompat)findViewById(R.id.swiStart);
        swiStart.setText(getString(R.string.team_notifications_my_team_start_switch).replace("#MY_TEAM#", teamItem.getNameShort()));
		swiStart.setChecked(app.settings.getBoolean("my_team_about_to_play"));
		swiStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tripleMSportsApp.settings.set("my_team_about_to_play", isChecked);
				tripleMSportsApp.settings.save();
				if(isChecked){
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport)+"-%s-gamestarting", teamItem.getTopic()));
                }else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport)+"-%s-gamestarting", teamItem.getTopic()));
                }
			}
		});

		final SwitchCompat swiScores = (SwitchCompat)findViewById(R.id.swiScores);
        swiScores.setText(getString(R.string.team_notifications_my_team_scores_switch).replace("#MY_TEAM#", teamItem.getNameShort()));
		swiScores.setChecked(app.settings.getBoolean("my_team_scores"));
		swiScores.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tripleMSportsApp.settings.set("my_team_scores", isChecked);
				tripleMSportsApp.settings.save();
				if(isChecked){
                    // One switch drives two team topics, P-T-halftimeupdate and
                    // P-T-fulltimeupdate, so this listener subscribes or unsubscribes both
                    // together.
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport)+"-%s-halftimeupdate", teamItem.getTopic()));
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport)+"-%s-fulltimeupdate", teamItem.getTopic()));
				}else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport)+"-%s-halftimeupdate", teamItem.getTopic()));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport)+"-%s-fulltimeupdate", teamItem.getTopic()));
				}
			}
		});

        final SwitchCompat swiLive = (SwitchCompat)findViewById(R.id.swiLive);
        swiLive.setText(getString(R.string.team_notifications_my_team_live_switch).replace("#MY_TEAM#", teamItem.getNameShort()));
        swiLive.setChecked(app.settings.getBoolean("my_team_live_updates"));
        swiLive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tripleMSportsApp.settings.set("my_team_live_updates", isChecked);
                tripleMSportsApp.settings.save();
                if(isChecked){
                    // P-T-livescoreupdate, kept separate from the half-time and full-time topics
                    // above.
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport)+"-%s-livescoreupdate", teamItem.getTopic()));
                }else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport)+"-%s-livescoreupdate", teamItem.getTopic()));
                }
            }
        });
    }
	
	@Override
	public void onResume() {
		super.onResume();
		showExitDialog = false;
	}
	
	/*
	** FUNCTIONALITY
	*/
	
	private void initToolbar(String header) {
		// Installs the layout's toolbar as the support action bar and turns on the up arrow
		// handled in onOptionsItemSelected; a null header leaves the title unchanged.
		tlbMain = (Toolbar) findViewById(R.id.tlbMain);
		setSupportActionBar(tlbMain);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (header != null) {
			SpannableString s = new SpannableString(header);
			// The typeface span covers the whole string, from 0 to its length, in the font named
			// by R.string.default_font.
			s.setSpan(new TypefaceSpan(this, getString(R.string.default_font)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actionBar.setTitle(s);
		}
	}
	
	
	
	
	/*
	** OPTIONS MENU
	*/
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home id is the up arrow enabled in initToolbar; it closes the screen, running any
		// shared-element return transition, and consumes the event.
		if (id == android.R.id.home) {
			supportFinishAfterTransition();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/*
	 ** ABSTRACT
	 */
	
	@Override
	public void checkHeader() { }
	
	/**
	 * This screen supplies no ad element attribute, and the player callbacks below are empty, so
	 * state, progress and buffer updates do nothing here.
	 */
	@Override
	protected String getAdElementAttribute() { return null; }
	
	@Override
	public void setState(StreamingApplication.PlayerState state) { }
	
	@Override
	public void setProgressPercent(int percent) { }
	
	@Override
	public void setBufferPercent(int percent) { }
	
}
