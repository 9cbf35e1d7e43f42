package au.com.evvafen.nrl;

import au.com.evvafen.nrl.resources.BrandResourceProviderNrl;
import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.TripleMSportsAppCfg;
import au.com.evvafen.sports.controller.activity.IntroActivity;
import au.com.evvafen.sports.utils.BrandResourceProvider;
import au.com.evvafen.sports.utils.Consts;

import com.renvolia.framework.player.OnDemandIntentReceiver;
import com.renvolia.framework.player.OnDemandService;
import com.renvolia.framework.player.StreamingIntentReceiver;
import com.renvolia.framework.player.StreamingService;

/**
 * The NRL app's launcher: the intro screen with the NRL configuration. It hands the configuration
 * to the framework and starts the framework's initialisation.
 */
public class NrlIntroActivity extends IntroActivity implements TripleMSportsAppCfg {

    /**
     * The config is fetched from the data server; the bundled copy is the fallback.
     */
    private static final String CONFIG_URL = "http://#DATA_SERVER#/config.json";

    /**
     * The station of the bundled config that this app is for.
     */
    private static final String APP_ID = "sydney";

    /**
     * The push settings that are read but only written by the user's switches, each on until the
     * user turns it off.
     */
    private static final String[] PUSH_NOTIFICATION_KEYS = {
            Consts.NOTIFICATION_LIVE_STREAMS,
            Consts.NOTIFICATION_ALL_LIVE_STREAMS,
            Consts.NOTIFICATION_GAMES_FULL_SCORE,
            Consts.NOTIFICATION_MY_TEAM_NEWS,
            Consts.NOTIFICATION_MY_TEAM_ABOUT_TO_PLAY,
            Consts.NOTIFICATION_MY_TEAMS_SCORES,
            Consts.NOTIFICATION_MY_TEAM_LIVE_UPDATES
    };

    @Override
    protected TripleMSportsAppCfg getApplicationConfiguration() {
        return this;
    }

    @Override
    protected void setupFramework() {
        app.appId = getAppId();
        app.appName = getAppName();
        app.introActivityClass = getClass();
        app.setConfigUrl(getConfigUrl());
        app.setConfigRawResourceId(getConfigRawResourceId());
        app.setStreamingServiceClass(getStreamingService());
        app.setOnDemandServiceClass(getOnDemandService());
        app.streamingIntentReceiverClass = getStreamingIntentReceiver();
        app.onDemandIntentReceiverClass = getOnDemandIntentReceiver();

        TripleMSportsApp tripleMSportsApp = TripleMSportsApp.getInstance();
        tripleMSportsApp.setFacebookAppId(getFacebookAppId());
        tripleMSportsApp.setFacebookSecret(getFacebookAppSecret());
        tripleMSportsApp.setTwitterKey(getTwitterKey());
        tripleMSportsApp.setTwitterSecret(getTwitterSecret());

        // onFrameworkInitialised follows when the config is loaded and the audio services bound.
        app.initFramework(this);
    }

    // TripleMSportsAppCfg
    // ////////////////////////////////////////////////

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }

    @Override
    public String getConfigUrl() {
        return CONFIG_URL;
    }

    @Override
    public int getConfigRawResourceId() {
        return R.raw.config;
    }

    @Override
    public Class getOnDemandIntentReceiver() {
        return OnDemandIntentReceiver.class;
    }

    @Override
    public Class getOnDemandService() {
        return OnDemandService.class;
    }

    @Override
    public Class getStreamingIntentReceiver() {
        return StreamingIntentReceiver.class;
    }

    @Override
    public Class getStreamingService() {
        return StreamingService.class;
    }

    /**
     * No Facebook or Twitter app is configured: the values are empty.
     */
    @Override
    public String getFacebookAppId() {
        return "";
    }

    @Override
    public String getFacebookAppSecret() {
        return "";
    }

    @Override
    public String getTwitterKey() {
        return "";
    }

    @Override
    public String getTwitterSecret() {
        return "";
    }

    @Override
    public BrandResourceProvider getBrandResourceProvider() {
        return new BrandResourceProviderNrl();
    }

    /**
     * No splash video.
     */
    @Override
    public String getSplashVideoRawResourceName() {
        return null;
    }

    /**
     * Majors and minors (goals and behinds) are AFL scores.
     */
    @Override
    public boolean getShowMajorsAndMinorScores() {
        return false;
    }

    /**
     * Turns on each push setting that has no value yet, so a new install gets the updates the
     * onboarding screen lists when registerTopics runs. Values the user has set are kept.
     */
    @Override
    public void setPushNotificationValues() {
        TripleMSportsApp tripleMSportsApp = TripleMSportsApp.getInstance();
        boolean changed = false;
        for (String key : PUSH_NOTIFICATION_KEYS) {
            if (!tripleMSportsApp.settings.contains(key)) {
                tripleMSportsApp.settings.set(key, true);
                changed = true;
            }
        }
        if (changed)
            tripleMSportsApp.settings.save();
    }
}
