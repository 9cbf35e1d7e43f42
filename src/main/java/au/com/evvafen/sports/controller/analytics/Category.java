/*
 * Analytics category names; toString gives the text that AnalyticsManager sends as the category.
 */
package au.com.evvafen.sports.controller.analytics;

public enum Category {
    ONBOARDING ("Onboarding"),
    APP_START("AppStart"),
    DOWNLOADS("Downloads"),
    IN_APP_ACTION("InAppAction"),
    SETTINGS("Settings"),
    /**
     * From here on the texts keep spaces between words, e.g. "Offline Mode", while APP_START and
     * IN_APP_ACTION do not.
     */
    OFFLINE_MODE("Offline Mode"),
    TOOLTIP("Tooltip"),
    SHOWS_PAGE("Shows Page"),
    SHOW_PAGE("Show Page"),
    CATCH_UP_PAGE("Catch Up Page"),
    LIVE_PAGE("Live Page"),
    MY_APP_PAGE("My App Page"),
    SETTINGS_PAGE("Settings Page"),
    PUSH("Push");

    private final String text;

    private Category(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
