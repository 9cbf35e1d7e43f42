package au.com.evvafen.sports.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.activity.ActivityBase;
import au.com.evvafen.sports.controller.activity.FixturesActivity;
import au.com.evvafen.sports.controller.activity.WebPageActivity;
import au.com.evvafen.sports.controller.adapter.SocialItemAdapter;
import au.com.evvafen.sports.controller.adapter.TeamNewsItemAdapter;
import au.com.evvafen.sports.model.ApiManager;
import au.com.evvafen.sports.model.LadderItem;
import au.com.evvafen.sports.model.MatchItem;
import au.com.evvafen.sports.model.NewsFeed;
import au.com.evvafen.sports.model.NewsItem;
import au.com.evvafen.sports.model.SocialFeed;
import au.com.evvafen.sports.model.SocialItem;
import au.com.evvafen.sports.model.TeamItem;
import au.com.evvafen.sports.model.TeamMatchesFeed;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * Shows one team's logo, ladder record, next match, news and social items, and observes three
 * feeds for them. When myTeam is set it also shows notification switches and follows the app-wide
 * current team on resume.
 */
public class TeamFragment extends BaseFragment implements Observer {

    private static final String TAG = "TeamFragment";

    // Dates.
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
    /**
     * The trailing space is part of the pattern, so the formatted date ends with a space.
     */
    private SimpleDateFormat outputFormatDate = new SimpleDateFormat("EEE',' d MMM ", Locale.UK);
    private SimpleDateFormat outputFormatTime = new SimpleDateFormat("h:mma", Locale.UK);

    // Team being displayed.
    private int teamId;
    private TeamItem teamItem;
    private LadderItem ladderItem;
    /**
     * True when this page follows the app-wide current team; only then are the notification
     * switches shown and onResume reloads the data.
     */
    private boolean myTeam;

    // Feeds containing the matches, news and social items.
    private TeamMatchesFeed teamMatchesFeed = new TeamMatchesFeed();
    private NewsFeed teamNewsFeed = new NewsFeed();
    private SocialFeed socialFeed = new SocialFeed();

    // News and social items.
    private ArrayList<NewsItem> newsItems;
    private List<SocialItem> socialItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void setMenuVisibility(final boolean isVisible) {

        if (isVisible) {

            // app is checked because this callback can arrive before the fragment is set up; the
            // page name is stored on the activity before the page view is sent with it.
            if (app != null) {

                ((ActivityBase)getActivity()).pageName = "myTeamPage";
                app.sendKruxPageView(((ActivityBase) getActivity()).pageName);

            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_team, container, false);

        // Get the reference to the team we want to load.
        teamId = getArguments().getInt("teamId");
        // A missing myTeam argument counts as false; a missing teamId reads as 0, which also keeps
        // the social feed from starting.
        myTeam = getArguments().getBoolean("myTeam", false);

        // Get the team item from the feed.
        teamItem = app.teamsFeed.getTeam(teamId);

        // Get the ladder item from the feed.
        ladderItem = app.ladderFeed.getTeam(teamId);

        // Update the UI with the team items properties.
        updateTeamInfo();

        // Set up the notifications UI (if needed).
        updateNotifications();

        // Load the data for the team feeds.
        startFeeds(teamItem);

        return rootView;

    }

    @Override
    public void onDestroyView() {

        // Destroy the team matches feed.
        teamMatchesFeed.deleteObserver(this);
        // The observer is removed before the feed stops so that no late notification reaches a
        // fragment whose views are gone.
        teamMatchesFeed.stopFeed();

        // Destroy the team news feed.
        teamNewsFeed.deleteObserver(this);
        teamNewsFeed.stopFeed();

        // Destroy the social feed.
        socialFeed.deleteObserver(this);
        socialFeed.stopFeed();

        super.onDestroyView();

    }

    @Override
    public void onResume() {

        super.onResume();

        // If the app wide team ID has changed, reload the data.
        if (myTeam && this.teamId != app.getCurrentTeamId()) {

            // Only a myTeam page follows the app-wide team, and the id comparison keeps a resume
            // with an unchanged team from refetching everything.
            this.teamId = app.getCurrentTeamId();

            // Fetch all the required info from the app wide feed.
            this.teamItem = app.teamsFeed.getTeam(this.teamId);
            this.ladderItem = app.ladderFeed.getTeam(this.teamId);

            // Update the UI with the team items properties.
            updateTeamInfo();

            // Set up the notifications UI (if needed).
            updateNotifications();

            // Load the data for the team feeds.
            startFeeds(this.teamItem);

        }

    }

    //############################################################################################
    // User interface.
    //############################################################################################

    // Update the main team information.
    private void updateTeamInfo() {

        Log.d(TAG, "updateTeamInfo()");

        // Team logo.
        ImageView imgTeam = (ImageView) rootView.findViewById(R.id.imgTeam);
        // A failure while loading the logo is swallowed so the rest of the header still renders.
        try {

            if (imgTeam != null && teamItem != null && teamItem.getLogoUrl() != null) {

                // Load the logo image.
                Glide.with(getContext())
                        .load(teamItem.getLogoUrl())
                        .into(imgTeam);

            }

        } catch (Exception ex) {

            // Ignore for now.

        }

        // Ladder position.
        TextView txtPosition = (TextView) rootView.findViewById(R.id.txtPosition);
        // rank is checked for null before it is unboxed for getNumberSuffix, and the position view
        // is hidden when there is none.
        if (ladderItem != null && ladderItem.rank != null) {

            // Show the team position.
            txtPosition.setVisibility(View.VISIBLE);
            txtPosition.setText(ladderItem.rank + getNumberSuffix(ladderItem.rank));

        } else {

            // Hide the position indicator.
            txtPosition.setVisibility(View.GONE);

        }

        // Without a ladder item the win, draw and loss views keep whatever text they already had.
        if (ladderItem != null) {

            // Ladder currentSeason wins.
            TextView txtWins = (TextView) rootView.findViewById(R.id.txtWins);
            txtWins.setText(String.valueOf(ladderItem.won));

            // Ladder currentSeason draws.
            TextView txtDraws = (TextView) rootView.findViewById(R.id.txtDraws);
            txtDraws.setText(String.valueOf(ladderItem.drawn));

            // Ladder currentSeason losses.
            TextView txtLosses = (TextView) rootView.findViewById(R.id.txtLosses);
            txtLosses.setText(String.valueOf(ladderItem.lost));

        }

        // Matches button.
        Button btnMatches = (Button) rootView.findViewById(R.id.btnMatches);
        // #YEAR# in the button label is replaced with the misc/currentSeason config value.
        btnMatches.setText(getString(R.string.team_matches_button).replace("#YEAR#", app.config.getValue("misc", "currentSeason")));
        btnMatches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Load the team matches page, if there is a team.
                if (teamItem == null) return;
                Intent intent = new Intent(app, FixturesActivity.class);
                // teamItem is read at click time, so after onResume changes the team the button
                // opens the new team's fixtures.
                intent.putExtra("teamId", teamItem.id);
                startActivity(intent);

            }
        });

    }

    // Update the information on the next match the team will play.
    private void updateNextMatchInfo(final MatchItem nextMatch) {

        Log.d(TAG, "updateNextMatchInfo()");
        // A null nextMatch throws here, before anything is posted to the UI thread; update()
        // catches it and the panel keeps its previous content.
        Log.d(TAG, nextMatch.toString());

        // Views are touched only inside runOnUiThread, so this works whichever thread the feed
        // notifies from; the shared SimpleDateFormat instances are likewise used only on that
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                // Top right location.
                TextView txtNextMatchLocation = (TextView) rootView.findViewById(R.id.txtNextMatchLocation);
                txtNextMatchLocation.setText(nextMatch.location.venueName);

                // Top middle date and time.
                TextView txtNextMatchDate = (TextView) rootView.findViewById(R.id.txtNextMatchDate);
                TextView txtNextMatchTime = (TextView) rootView.findViewById(R.id.txtNextMatchTime);
                try {

                    // The pattern quotes Z as a literal, so the parser would otherwise read the
                    // time in the device zone; forcing UTC makes 08:40 in the feed show as 7:40
                    // plus the locale's pm marker in a UTC+11 zone, since both output formats use
                    // the device zone.
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // If parsing fails, the catch puts the raw string in the date field, leaves
                    // the time field unchanged and skips both logos, because the logo lookups sit
                    // in the same try.
                    Date date = inputFormat.parse(nextMatch.whenStartedUtc);
                    txtNextMatchDate.setText(outputFormatDate.format(date));
                    txtNextMatchTime.setText(outputFormatTime.format(date));

                    TeamItem homeTeamItem = app.teamsFeed.getTeam(nextMatch.homeTeam.id);
                    TeamItem awayTeamItem = app.teamsFeed.getTeam(nextMatch.awayTeam.id);

                    // Team logo.
                    ImageView imgNextMatchTeamHome = (ImageView) rootView.findViewById(R.id.imgNextMatchTeamHome);
                    if (homeTeamItem != null && homeTeamItem.getLogoUrl() != null) {

                        // Load the team image.
                        Glide.with(getContext()).load(homeTeamItem.getLogoUrl()).into(imgNextMatchTeamHome);

                    }

                    // Team logo.
                    ImageView imgNextMatchTeamAway = (ImageView) rootView.findViewById(R.id.imgNextMatchTeamAway);
                    if (awayTeamItem != null && awayTeamItem.getLogoUrl() != null) {

                        // Load the team image.
                        Glide.with(getContext()).load(awayTeamItem.getLogoUrl()).into(imgNextMatchTeamAway);

                    }

                } catch (Exception ex) {

                    // Fallback date display.
                    txtNextMatchDate.setText(nextMatch.whenStartedUtc);

                }

            }
        });

    }

    // Screen UI update function.
    private void updateTeamNews() {

        Log.d(TAG, "updateTeamNews()");

        /******************************************************************************************/
        // News items.
        /******************************************************************************************/
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                RecyclerView recNews = (RecyclerView) rootView.findViewById(R.id.recNews);

                // If we have some news items, load the recycler view with them.
                if (newsItems != null && newsItems.size() > 0) {

                    // Make sure the recycler view is visible.
                    recNews.setVisibility(View.VISIBLE);

                    // Set the layout manager.
                    recNews.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                    // Recycling views size.
                    recNews.setHasFixedSize(true);

                    // Enable nested scrolling.
                    recNews.setNestedScrollingEnabled(true);

                    // Apply the adapter.
                    TeamNewsItemAdapter adapter = new TeamNewsItemAdapter(newsItems);
                    adapter.setOnClickListener(onItemClickListener);
                    recNews.setAdapter(adapter);

                } else {

                    // Hide the recycler view.
                    recNews.setVisibility(View.GONE);

                }

            }
        });

    }

    //region news

    // On-click event handler for when the user clicks on a News item.
    private View.OnClickListener onItemClickListener =new View.OnClickListener() {
        // The position comes from the Integer tag the adapter sets on each item view, and it
        // indexes newsItems as it stands at click time, not when the adapter was built.
        public void onClick(View v) {

            Log.d(TAG, "onItemClickListener()");

            // Retrieve the position of the item selected.
            int pos = (Integer)v.getTag();

            // Get the item from the main feed data.
            NewsItem newsItem = newsItems.get(pos);

            // See if we need to launch a webview.
            if (newsItem.webPageUrl != null && newsItem.webPageUrl.startsWith("http")) {

                // Open a new webview and navigate to the page.
                Intent newsArticleIntent = new Intent(getContext(), WebPageActivity.class);
                // Only URLs starting with http, which includes https, open a WebPageActivity; any
                // other item click does nothing.
                newsArticleIntent.putExtra("pageName", "newsArticlePage");
                newsArticleIntent.putExtra("url", newsItem.webPageUrl);
                newsArticleIntent.putExtra("title", getString(R.string.title_news));
                startActivity(newsArticleIntent);

            }

        }
    };

    //endregion

    private void updateSocialItems() {

        Log.d(TAG, "updateSocialItems()");

        /******************************************************************************************/
        // Social items.
        /******************************************************************************************/
        if (getActivity() != null && !getActivity().isFinishing())
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                RecyclerView recNews = (RecyclerView) rootView.findViewById(R.id.recTweets);

                // If we have some social items, load the recycler view with them.
                if (socialItems != null && socialItems.size() > 0) {

                    // Make sure the recycler view is visible.
                    recNews.setVisibility(View.VISIBLE);

                    // Set the layout manager.
                    recNews.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                    // Recycling views size.
                    recNews.setHasFixedSize(true);

                    // Enable nested scrolling.
                    recNews.setNestedScrollingEnabled(true);

                    // Apply the adapter.
                    SocialItemAdapter adapter = new SocialItemAdapter(
                            getContext(),
                            socialItems,
                            app.teamsFeed.getTeam(teamId).name,
                            app.teamsFeed.getTeam(teamId).logoUrl);
                    // The adapter is given the name and logo of the team looked up by teamId
                    // again, not of teamItem.
                    recNews.setAdapter(adapter);

                } else {

                    // Hide the recycler view.
                    recNews.setVisibility(View.GONE);

                }

            }
        });

    }

    // Set up the notifications UI (if needed).
    private void updateNotifications() {

        Log.d(TAG, "updateNotifications()");

        // Set up the notifications if it's the current team.
        if (!myTeam || teamItem == null) {

            // Hide the notifications section.
            rootView.findViewById(R.id.lytNotifications).setVisibility(View.GONE);
            return;

        }

        // Show the section.
        rootView.findViewById(R.id.lytNotifications).setVisibility(View.VISIBLE);

        // Calling notifications switch gear.
        SwitchCompat swiCalling = (SwitchCompat) rootView.findViewById(R.id.swiCalling);
        // The listeners below read teamItem when toggled, not when attached, so after onResume
        // swaps the team they act on the new team's topic.
        swiCalling.setText(getString(R.string.team_notifications_my_team_calling_switch).replace("#MY_TEAM#", teamItem.getNameShort()));
        // The saved value is applied before the listener is attached, so restoring it on setup
        // does not subscribe or unsubscribe.
        swiCalling.setChecked(app.settings.getBoolean("my_team_live_updates"));
        // swiCalling and swiLive both store my_team_live_updates and use the livescoreupdate
        // topic, so both start from the same saved value.
        swiCalling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Set the config value.
                app.settings.set("my_team_live_updates", isChecked);
                // The setting is saved before the topic call; the topic is the topic_sport string,
                // the team's topic and the suffix joined by hyphens, so sport x and topic y give
                // x-y-livescoreupdate. Because topic_sport becomes part of the format pattern, a
                // percent sign in it would be read as a specifier.
                app.settings.save();

                // Subscribe or unsubscribe (depending on the current setting) the device to receive updates about this team's matches.
                if (isChecked) {

                    // Subscribe to the live scores topic.
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "livescoreupdate", teamItem.getTopic()));

                } else {

                    // Unsubscribe from the live scores topic.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "livescoreupdate", teamItem.getTopic()));

                }

            }
        });

        // News notifications switch gear.
        SwitchCompat swiNews = (SwitchCompat) rootView.findViewById(R.id.swiNews);
        swiNews.setText(getString(R.string.team_notifications_my_team_news_switch).replace("#MY_TEAM#", teamItem.getNameShort()));
        swiNews.setChecked(app.settings.getBoolean("my_team_news"));
        swiNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Set the config value.
                app.settings.set("my_team_news", isChecked);
                app.settings.save();

                // Subscribe or unsubscribe (depending on the current setting) the device to receive news about this team.
                if (isChecked) {

                    // Subscribe to the news topic.
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "news", teamItem.getTopic()));

                } else {

                    // Unsubscribe from the news topic.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "news", teamItem.getTopic()));

                }

            }
        });

        // Start notifications switch gear.
        SwitchCompat swiStart = (SwitchCompat) rootView.findViewById(R.id.swiStart);
        swiStart.setText(getString(R.string.team_notifications_my_team_start_switch).replace("#MY_TEAM#", teamItem.getNameShort()));
        swiStart.setChecked(app.settings.getBoolean("my_team_about_to_play"));
        swiStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Set the config value.
                app.settings.set("my_team_about_to_play", isChecked);
                app.settings.save();

                // Subscribe or unsubscribe (depending on the current setting) the device to receive updates about this team's matches.
                if (isChecked) {

                    // Subscribe to the game starting topic.
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "gamestarting", teamItem.getTopic()));

                } else {

                    // Unsubscribe from the game starting topic.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "gamestarting", teamItem.getTopic()));

                }

            }
        });

        // Scores notifications switch gear.
        SwitchCompat swiScores = (SwitchCompat) rootView.findViewById(R.id.swiScores);
        swiScores.setText(getString(R.string.team_notifications_my_team_scores_switch).replace("#MY_TEAM#", teamItem.getNameShort()));
        swiScores.setChecked(app.settings.getBoolean("my_team_scores"));
        swiScores.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Set the config value.
                app.settings.set("my_team_scores", isChecked);
                app.settings.save();

                // Subscribe or unsubscribe (depending on the current setting) the device to receive updates about this team's matches.
                if (isChecked) {

                    // Subscribe to the half time and full time topics.
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "halftimeupdate", teamItem.getTopic()));
                    // Scores needs two topics, so both subscribe and unsubscribe must cover
                    // halftimeupdate and fulltimeupdate together.
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "fulltimeupdate", teamItem.getTopic()));

                } else {

                    // Unsubscribe from the half time and full time topics.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "halftimeupdate", teamItem.getTopic()));
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "fulltimeupdate", teamItem.getTopic()));

                }

            }
        });

        // Live score switch gear.
        SwitchCompat swiLive = (SwitchCompat) rootView.findViewById(R.id.swiLive);
        swiLive.setText(getString(R.string.team_notifications_my_team_live_switch).replace("#MY_TEAM#", teamItem.getNameShort()));
        swiLive.setChecked(app.settings.getBoolean("my_team_live_updates"));
        swiLive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Set the config value.
                app.settings.set("my_team_live_updates", isChecked);
                app.settings.save();

                // Subscribe or unsubscribe (depending on the current setting) the device to receive updates about this team's matches.
                if (isChecked) {

                    // Subscribe to the live scores topic.
                    FirebaseMessaging.getInstance().subscribeToTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "livescoreupdate", teamItem.getTopic()));

                } else {

                    // Unsubscribe from the live scores topic.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(getString(R.string.topic_sport) + "-" + "%s-" + "livescoreupdate", teamItem.getTopic()));

                }

            }
        });

    }

    //############################################################################################
    // Feeds.
    //############################################################################################

    private void startFeeds(TeamItem team) {

        // Without a team (none chosen yet, or an id missing from teamsFeed) no feed starts.
        if (team == null) return;
        Log.d(TAG, "startFeeds(" + team.getTeamId() + ")");

        // Team matches.
        teamMatchesFeed.setCache(getContext(), true);
        teamMatchesFeed.setMaxLoadErrors(1);
        teamMatchesFeed.setUpdateInterval(-1);
        // Observable.addObserver ignores an observer already registered, so calling startFeeds
        // again from onResume reuses each feed without doubling notifications.
        teamMatchesFeed.addObserver(this);
        teamMatchesFeed.setUrl(ApiManager.getTeamMatchesUrl(team.getTeamId()));
        teamMatchesFeed.startFeed();

        // Team News.
        teamNewsFeed.setCache(getContext(), true);
        teamNewsFeed.setMaxLoadErrors(1);
        teamNewsFeed.setUpdateInterval(-1);
        teamNewsFeed.addObserver(this);
        teamNewsFeed.setUrl(ApiManager.getTeamNewsUrl(team.getTeamId()));
        teamNewsFeed.startFeed();

        // Social feed.
        if (app.config.hasValue("urls", "latestSocialUrl")
                && !app.config.getValue("urls", "latestSocialUrl").isEmpty()
                && app.config.getValue("urls", "latestSocialUrl").contains("#TEAM_ID#")
                && teamId > 0) {

            // Add the current team id to the URL.
            String socialUrl = app.config.getValue("urls", "latestSocialUrl");
            // Every occurrence of the token is replaced, so with teamId 7 each #TEAM_ID# becomes
            // 7.
            if (socialUrl != null) socialUrl = socialUrl.replace("#TEAM_ID#", String.valueOf(teamId));

            // Setup the social feed.
            socialFeed.setCache(getContext(), true);
            socialFeed.setMaxLoadErrors(1);
            socialFeed.setUpdateInterval(-1);
            socialFeed.addObserver(this);
            socialFeed.setUrl(socialUrl);

            // Start the observed feed.
            socialFeed.startFeed();
        }

    }

    //############################################################################################
    // Observers.
    //############################################################################################

    @Override
    public void update(Observable observable, Object data) {

        // Is it the team matches feed?
        if (observable == teamMatchesFeed) {

            // Notifications are told apart by comparing the source with each feed field by
            // identity.
            Log.d(TAG, "observable == teamMatchesFeed");

            // Only exceptions raised before the runnable is posted are caught here; the runnable's
            // own work runs later on the UI thread.
            try {

                // Update the next match info panel.
                updateNextMatchInfo(teamMatchesFeed.getNextMatch());

            } catch (Exception ex) {

                // Do nothing.

            }

        }

        // News feed.
        else if (observable == teamNewsFeed) {

            Log.d(TAG, "observable == teamNewsFeed");

            // Update the reference to our news items.
            newsItems = teamNewsFeed.getRawItems();

            // Update the news UI.
            updateTeamNews();

        }

        // Social feed.
        else if (observable == socialFeed) {

            Log.d(TAG, "observable == socialFeed");

            // Update the reference to our social items.
            socialItems = socialFeed.getAllSocialItems();

            // Update the social UI.
            updateSocialItems();

        }

    }

    //############################################################################################
    // Others.
    //############################################################################################

    // Get the suffix for a number.
    private String getNumberSuffix(int value) {

        String suffix;

        // Only exactly 11 to 13 are special-cased; everything else goes by the last digit, giving
        // 1st, 2nd, 3rd, 11th, 12th, 21st and 23rd. A negative value gives a negative remainder
        // and falls to th.
        if (value >= 11 && value <= 13) {

            suffix = "th";

        } else {

            switch (value % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }

        }

        return suffix;

    }

}
