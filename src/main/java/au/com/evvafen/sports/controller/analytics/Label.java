/*
 * Analytics label texts; toString supplies the Label parameter that AnalyticsManager sends.
 */
package au.com.evvafen.sports.controller.analytics;

public enum Label {
    SKIP ("Skip"),

    FACEBOOK ("Facebook"),
    GOOGLE("Google"),
    EMAIL ("Email"),

    /**
     * The numbered prefixes mark the sign-up step, from 1 for Name to 3 for DOB, each with a Next
     * and a Cancel label.
     */
    NAME_NEXT ("1 - Name - Next"),
    NAME_CANCEL ("1 - Name - Cancel"),
    EMAIL_NEXT ("2 - Email - Next"),
    EMAIL_CANCEL("2 - Email - Cancel"),
    DOB_NEXT("3 - DOB - Next"),
    DOB_CANCEL("3 - DOB - Cancel"),

    COMPLETE("Complete"),
    VERIFY_SCREEN("Verify Screen"),
    DOWNLOAD("Download"),
    ON("On"),
    OFF("Off"),
    WITH_DOWNLOAD("With download"),
    WITHOUT_DOWNLOAD("Without download"),
    SUBSCRIBE_SKIP("Subscribe_Skip"),
    /**
     * The trailing comma before the semicolon is legal and lets constants be appended without
     * editing the line before.
     */
    ;

    private final String text;

    private Label(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
