/*
 * Plain holder for one station's colour settings, each stored as an int. StyleManager parses every
 * field from a hexadecimal string and sets all of them before storing the instance.
 */
package au.com.evvafen.sports.model;

public class Style {
    public int brandColor;
    public int headerColor;
    public int accentColor;
    public int accentText;
    public int childColor;
    public int childTint;
    public int textColor2;
    public int timestampColor;
    public int buttonCardColor;
    public int tooltipColor;
    public int headerIconTint;
    public int tabBarBackgroundColor;
    public int tabBarForegroundColor;
    public int primaryStatusIndicatorColor;
    public int secondaryStatusIndicatorColor;
    public int onboardingTintColor;
    public int headerTextColor;
    public int headerTabSelectionIndicatorColor;
}
