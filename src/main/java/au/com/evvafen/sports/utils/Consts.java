/*
 * Gathers the app's shared string keys and numeric settings in one place. These include
 * notification preference keys, push update type names, login provider and error codes, remote
 * config keys, deep link parameter names, intent extra keys, analytics field names, station theme
 * property names, timing values and bottom bar page indices. Callers match incoming data against
 * these exact strings or use them to read and write stored values. Changing a value therefore
 * breaks matching with anything that produced or stored the old one.
 */
package au.com.evvafen.sports.utils;

public class Consts {

    // Notification settings
    public static final String NOTIFICATION_GAMES_FULL_SCORE = "games_full_score";
    public static final String NOTIFICATION_LIVE_STREAMS = "live_streams";
    public static final String NOTIFICATION_ALL_LIVE_STREAMS = "all_live_streams";
    public static final String NOTIFICATION_MY_TEAMS_SCORES = "my_team_scores";
    public static final String NOTIFICATION_MY_TEAM_ABOUT_TO_PLAY = "my_team_about_to_play";
    public static final String NOTIFICATION_MY_TEAM_LIVE_UPDATES = "my_team_live_updates";
    public static final String NOTIFICATION_MY_TEAM_NEWS = "my_team_news";

    /**
     * The leading space keeps the suffix separate from the user agent text it is appended to.
     */
    public static final String USER_AGENT_SUFFIX = " SportsApp";

    public static final String APP_SESSION_COUNT = "app_session_count";

    public static final long AUTO_PLAY_DELAY = 1000;

    /**
     * Declaration order fixes each constant's ordinal, so new view types are safest added after
     * CATCHUP_TYPE.
     */
    public enum NewsItemViewType {
        HERO_TYPE,
        LIST_TYPE,
        LIST_NO_IMAGE_TYPE,
        AD_TYPE,
        CATCHUP_TYPE
    }

    /**
     * This lone semicolon is an empty member declaration and has no effect.
     */
    ;

    /**
     * Update type names are compared exactly, including case.
     */
    public static final String FULL_TIME_UPDATE_TYPE = "FullTimeUpdate";
    public static final String HALF_TIME_UPDATE_TYPE = "HalfTimeUpdate";
    public static final String SCORE_UPDATE_TYPE = "ScoreUpdate";
    public static final String GAME_STARTING_TYPE = "GameStarting";
    public static final String NEWS_ARTICLE_TYPE = "NewsArticle";
    /**
     * url and id share their text with DEEP_LINKING_URL, BUNDLE_EXTRA_WEB_URL and
     * STATION_PROPERTY_ID, so the same key can appear in several maps.
     */
    public static final String GENERAL_URL = "url";
    public static final String GENERAL_ID = "id";
    public static final String GENERAL_TITLE = "title";
    public static final String GENERAL_TICKER_TEXT = "tickerText";
    public static final String GENERAL_CONTENT_TITLE = "contentTitle";

    public static final String SCA_API_USERNAME = "aim-app";
    public static final String SCA_API_PASSWORD = "YOUR_SCA_API_PASSWORD";

    // Settings keys
    public static final String SETTINGS_KEY_CURRENT_TEAM_ID = "CurrentTeam";
    public static final String SETTINGS_KEY_CURRENT_TEAM_SHORT_NAME = "CurrentTeamShortName";
    public static final String SETTINGS_KEY_DEFAULT_STATION_IDX = "DefaultStationIdx";

    /**
     * EMAIL holds the text password, while EMAIL_METHOD holds email, so the two are not
     * interchangeable when comparing sign-in methods.
     */
    public static final String EMAIL = "password";
    public static final String FACEBOOK = "facebook";
    /**
     * Error code strings are compared against those returned by sign-in failures.
     */
    public static final String ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL = "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL";
    public static final String ERROR_USER_NOT_FOUND = "ERROR_USER_NOT_FOUND";
    public static final String ERROR_WRONG_PASSWORD = "ERROR_WRONG_PASSWORD";
    public static final String ERROR_EMAIL_ALREADY_IN_USE = "ERROR_EMAIL_ALREADY_IN_USE";
    public static final String GOOGLE = "google";
    public static final String EMAIL_METHOD = "email";
    /**
     * This text is matched against Facebook login error messages.
     */
    public static final String FACEBOOK_ERROR_CODE_100 = "errorCode: 100";
    public static final String FACEBOOK_ERROR_USER_LOGGED_IN = "User logged in as different Facebook user.";

    public static final String LOGIN_SHOW_SUBSCRIPTION_LABEL = "showSubscriptionLabel";

    /**
     * These extras tell the login screen which flow opened it. The notification key uses
     * underscores, unlike the other three, so it must be read with exactly this spelling.
     */
    public static final String LOGIN_COMING_FROM_IN_APP = "comingFromInApp";
    public static final String LOGIN_COMING_FROM_SETTINGS = "comingFromSettings";
    public static final String LOGIN_COMING_FROM_DOWNLOAD = "comingFromDownload";
    public static final String LOGIN_COMING_FROM_NOTIFICATION = "coming_from_notification";

    /**
     * Request code for the location permission, which must stay distinct from the advert request
     * codes 100 and 101 below.
     */
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1002;

    /**
     * Both values are in seconds.
     */
    public static final int DEFAULT_DISPLAY_TIME_SECS = 30;
    public static final int FIXTURES_UPDATE_INTERVAL_SECS = 60;

    // config stuff
    public static final String CONFIG_MISC = "misc";
    public static final String CONFIG_MISC_USER_NULL_MESSAGE = "userNullMessage";
    public static final String CONFIG_URLS = "urls";
    public static final String CONFIG_URLS_LATEST_SOCIAL_URL = "latestSocialUrl";
    public static final String CONFIG_URLS_PRIVACY = "privacyUrl";
    public static final String CONFIG_URLS_TERMS = "termsUrl";

    public static final String CONFIG_MISC_AUTO_STREAM_STARTS = "autoStreamStarts";

    /**
     * Remote config key for a period in minutes, with 30 defined beside it as the default value.
     */
    public static final String CONFIG_MISC_PERIOD_TO_LIVE_CALL = "periodToLiveCallInMins";
    public static final int CONFIG_MISC_PERIOD_TO_LIVE_CALL_DEFAULT = 30;

    public static final String CONFIG_ANALYTICS = "analytics";

    public static final String CONFIG_REMOTE = "remote";
    /**
     * Keys read inside the remote section of the config.
     */
    public static final String CONFIG_REMOTE_CACHE_EXPIRATION_SECS = "cacheExpirationSecs";
    public static final String CONFIG_REMOTE_DEV_MODE_ENABLED = "isDeveloperModeEnabled";

    /**
     * launchUrl and matchId here have the same text as LAUNCH_URL_KEY and
     * BUNDLE_EXTRA_MATCH_ID_INT.
     */
    public static final String DEEP_LINKING_CATEGORY = "category";
    public static final String DEEP_LINKING_LAUNCH_URL = "launchUrl";
    public static final String DEEP_LINKING_MATCH_ID = "matchId";
    public static final String DEEP_LINKING_LAUNCH_PAGE = "launchPage";
    public static final String DEEP_LINKING_MESSAGE = "message";
    public static final String DEEP_LINKING_URL = "url";
    public static final String DEEP_LINKING_SHOW_ID = "showId";
    public static final String DEEP_LINKING_EPISODE_ID = "episodeId";

    /**
     * Category values are compared exactly. Note that podcasts is plural while the others are
     * singular or camel case.
     */
    public static final String CATEGORY_VALUE_LIVE_STREAM = "liveStream";
    public static final String CATEGORY_VALUE_FIXTURES = "fixtures";
    public static final String CATEGORY_VALUE_LADDER = "ladder";
    public static final String CATEGORY_VALUE_NEWS = "news";
    public static final String CATEGORY_VALUE_PODCAST = "podcasts";
    public static final String CATEGORY_VALUE_SCHEDULE = "schedule";
    public static final String CATEGORY_VALUE_SCORE_UPDATE = "scoreUpdate";
    public static final String CATEGORY_VALUE_GAME_STARTING = "gameStarting";

    public static final String UPDATE_API = "update_api";
    public static final String FOOTY = "Footy";
    public static final String FIRST_RUN = "first_run";
    public static final String RELOAD_DATA = "reload_data";
    public static final String ADS_GO_TO_MAIN = "goToMain";
    public static final String LAUNCH_URL_KEY = "launchUrl";
    public static final String SHOW_PLAYER = "show_player";

    public static final String ADS_AD = "ad";
    public static final String ADS_SPLASH_SCREEN = "splashscreen";

    /**
     * Refresh interval in seconds.
     */
    public static final int PLAYOUT_FEED_UPDATE_INTERVAL_SECS = 25;

    public static final String BUNDLE_EXTRA_TEAM_ID_INT = "teamId";
    public static final String BUNDLE_EXTRA_MATCH_ID_INT = "matchId";

    /**
     * BUNDLE_EXTRA_WEB_SHOW_PLAYER has the same text as SHOW_PLAYER.
     */
    public static final String BUNDLE_EXTRA_WEB_SHOW_PLAYER = "show_player";
    public static final String BUNDLE_EXTRA_WEB_SHOW_BUTTONS = "show_buttons";

    public static final String BUNDLE_EXTRA_FIXTURES_ORIGIN = "origin";
    public static final String BUNDLE_EXTRA_SHOW_MENU_INSTEAD_OF_BACK = "show_menu_instead_of_back";
    public static final String BUNDLE_EXTRA_WEB_HEADING = "heading";
    public static final String BUNDLE_EXTRA_HEADER_LINE_1 = "header_line_1";
    public static final String BUNDLE_EXTRA_HEADER_LINE_2 = "header_line_2";
    public static final String BUNDLE_EXTRA_WEB_URL = "url";
    public static final String BUNDLE_EXTRA_FIRST_LAUCH = "first_launch";

    public static final String ANALYTICS_CATEGORY_FOR_LOGIN = "analytics_category_for_login";

    public static final String ANALYTICS_GA_LOGIN = "Login";
    public static final String ANALYTICS_GA_LOGOUT = "Logout";

    public static final String ANALYTICS_KRUX_EMAIL = "email";
    public static final String ANALYTICS_KRUX_AGE_RANGE = "age_range";
    public static final String ANALYTICS_KRUX_FIREBASE_UID = "firebase_uid";
    public static final String ANALYTICS_KRUX_GENDER = "gender";
    public static final String ANALYTICS_KRUX_LOCALE = "locale";

    /**
     * Generic field names; their meaning is fixed only by the code that fills them.
     */
    public static final String ANALYTICS_KRUX_Q1 = "q1";
    public static final String ANALYTICS_KRUX_Q2 = "q2";
    public static final String ANALYTICS_KRUX_Q3 = "q3";
    public static final String ANALYTICS_KRUX_Q4 = "q4";
    public static final String ANALYTICS_KRUX_H1 = "h1";
    public static final String ANALYTICS_KRUX_H2 = "h2";

    /**
     * Age range labels. Together they cover whole ages with no gaps: Under 18, then 18-24, 25-34,
     * 35-44 and Over 45.
     */
    public static final String ANALYTICS_KRUX_UNDER_18 = "Under 18";
    public static final String ANALYTICS_KRUX_18_24 = "18-24";
    public static final String ANALYTICS_KRUX_25_34 = "25-34";
    public static final String ANALYTICS_KRUX_35_44 = "35-44";
    public static final String ANALYTICS_KRUX_OVER_45 = "Over 45";

    /**
     * Match status labels, compared exactly, including case and hyphens.
     */
    public static final String PROPERTY_MATCH_PRE_MATCH = "Pre-match";
    public static final String PROPERTY_MATCH_QUARTER_TIME = "Quarter time";
    public static final String PROPERTY_MATCH_HALF_TIME = "Half-time";
    public static final String PROPERTY_MATCH_THREE_QUARTER_TIME = "Three-quarter time";
    public static final String PROPERTY_MATCH_SCHEDULED = "Match scheduled";

    /**
     * Each value is a property name looked up in a station's theme data.
     */
    public static final String STATION_PROPERTY_NAME = "name";
    public static final String STATION_PROPERTY_ID = "id";
    public static final String STATION_PROPERTY_BRAND_COLOR = "brandColor";
    public static final String STATION_PROPERTY_ACCENT_COLOR = "accentColor";
    public static final String STATION_PROPERTY_ACCENT_TEXT = "accentText";
    public static final String STATION_PROPERTY_CHILD_COLOR = "childColor";
    public static final String STATION_PROPERTY_CHILD_TINT = "childTint";
    public static final String STATION_PROPERTY_PRIMARY_STATUS_INDICATOR_COLOR = "primaryStatusIndicatorColor";
    public static final String STATION_PROPERTY_SECONDARY_STATUS_INDICATOR_COLOR = "secondaryStatusIndicatorColor";
    public static final String STATION_PROPERTY_CHILD_TOLTIP_COLOR = "tooltipColor";
    public static final String STATION_PROPERTY_BUTTON_CARD_COLOR = "buttonCardColor";
    public static final String STATION_PROPERTY_TEXT_COLOR2 = "textColor2";
    public static final String STATION_PROPERTY_ONBOARDING_TINT_COLOR = "onboardingTintColor";
    public static final String STATION_PROPERTY_TIMESTAMP_COLOR = "timestampColor";
    public static final String STATION_PROPERTY_TAB_BAR_FRONT_COLOR = "tabBarForegroundColor";
    public static final String STATION_PROPERTY_TAB_BAR_BACK_COLOR = "tabBarBackgroundColor";
    public static final String STATION_PROPERTY_HEADER_COLOR = "headerColor";
    public static final String STATION_PROPERTY_HEADER_TEXT_COLOR = "headerTextColor";
    public static final String STATION_PROPERTY_HEADER_ICON_TINT = "headerIconTint";
    public static final String STATION_PROPERTY_HEADER_TAB_SELECTION_INDICATOR_COLOR = "headerTabSelectionIndicatorColor";

    public static final String EXIT_APP = "Exit";

    /**
     * AUTO_PLAYER_POPUP_DELAY and AUTO_PLAYER_POPUP_DURATION are both long values that sit beside
     * the skip steps below.
     */
    public static final long AUTO_PLAYER_POPUP_DELAY = 3000;
    public static final long AUTO_PLAYER_POPUP_DURATION = 10000;
    public static final long SKIP_FORWARD = 15000; // Milliseconds
    public static final long SKIP_BACK = 15000; // Milliseconds

    //Ads
    public static final int ADVERT_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Both request codes must stay distinct from each other and from 1002, so that result
     * callbacks can tell them apart.
     */
    public static final int ADVERT_BROWSER_ACTIVITY_REQUEST_CODE = 101;

    /**
     * Bottom bar page indices run from 0 to 4. BOTTOM_BAR_NO_OF_PAGES must equal the highest index
     * plus one, so adding a page means updating both.
     */
    public static final int BOTTOM_BAR_NEWS = 0;
    public static final int BOTTOM_BAR_MATCHES = 1;
    public static final int BOTTOM_BAR_CATCH_UP = 2;
    public static final int BOTTOM_BAR_MY_TEAM = 3;
    public static final int BOTTOM_BAR_EXTRAS = 4;
    public static final int BOTTOM_BAR_NO_OF_PAGES = 5;


}
