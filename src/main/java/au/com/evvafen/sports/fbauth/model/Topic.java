/*
 * Holds three on/off preferences for news notifications, catch-up notifications and automatic
 * downloads, as a plain bean with getters and setters.
 */
package au.com.evvafen.sports.fbauth.model;

public class Topic {
    /**
     * Primitive booleans default to false, so a flag that was never set reads as disabled.
     */
    public boolean newsNotificationsEnabled;
    public boolean catchupNotificationsEnabled;
    public boolean autoDownloadsEnabled;

    @Override
    public String toString() {
        // Labels are shortened and values quoted, for example Values{newsEnabled='true',
        // catchupEnabled='false', autoEnabled='false'}.
        return "Values{" +
                "newsEnabled='" + newsNotificationsEnabled + '\'' +
                ", catchupEnabled='" + catchupNotificationsEnabled + '\'' +
                ", autoEnabled='" + autoDownloadsEnabled + '\'' +
                '}';
    }

    public boolean isNewsNotificationsEnabled() {
        return newsNotificationsEnabled;
    }

    public void setNewsNotificationsEnabled(boolean newsNotificationsEnabled) {
        this.newsNotificationsEnabled = newsNotificationsEnabled;
    }

    public boolean isCatchupNotificationsEnabled() {
        return catchupNotificationsEnabled;
    }

    public void setCatchupNotificationsEnabled(boolean catchupNotificationsEnabled) {
        this.catchupNotificationsEnabled = catchupNotificationsEnabled;
    }

    public boolean isAutoDownloadsEnabled() {
        return autoDownloadsEnabled;
    }

    public void setAutoDownloadsEnabled(boolean autoDownloadsEnabled) {
        this.autoDownloadsEnabled = autoDownloadsEnabled;
    }
}
