/*
 * Analytics action names; toString returns the text that AnalyticsManager uses as the Firebase
 * event name and passes as the Google Analytics action.
 */
package au.com.evvafen.sports.controller.analytics;

public enum Action {
    SIGN_UP ("Sign_Up"),
    SIGN_UP_SUCCESS("Sign_Up_Success"),
    SIGN_UP_FAIL("Sign_Up_Fail"),
    SIGN_UP_EMAIL("Sign_Up_Email"),
    LOGIN("Login"),
    LOGIN_SUCCESS("Login_Success"),
    LOGIN_FAIL("Login_Fail"),
    CATCHUP("Catch_Up"),
    SHOW_PAGE("Show_Page"),
    START_DOWNLOAD("Start_Download"),
    CANCEL_DOWNLOAD("Cancel_Download"),
    COMPLETE_DOWNLOAD("Complete_Download"),
    DATE("Date"),
    CELLULAR("Cellular_Alert"),
    PLAY("Play"),
    MANUAL_DELETE("Manual_Delete"),
    AUTO_DELETE("Auto_Delete"),
    BACK_TO_ONLINE("Back_To_Online_Mode"),
    CHANGE("Change"),
    /**
     * CATCHUP_PAGE sends the same "Catch_Up" text as CATCHUP, so the two cannot be told apart once
     * sent.
     */
    CATCHUP_PAGE("Catch_Up"),
    YOUR_DOWNLOAD_PAGE("Your_Downloads"),
    YOUR_SHOWS_PAGE("Your_Shows"),
    DOWNLOAD_PAGE("Download"),
    SUBSCRIBE("Subscribe"),
    UNSUBSCRIBE("Unsubscribe"),
    CANCEL_SUBSCRIBE("Subscribe_PopOver_Cancel"),
    DONE_SUBSCRIBE("Subscribe_PopOver_Done"),
    SKIP ("Skip"),
    /**
     * APP_OPEN is the only text here that has a space in place of an underscore.
     */
    APP_OPEN("App Open")
    ;

    private final String text;

    private Action(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
