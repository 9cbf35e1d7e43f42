/*
 * Builds one Style per station from the station's hexadecimal colour values and keeps the styles
 * in a map keyed by station id, reached through a lazily created singleton. initStyles must run
 * before getStyle, which otherwise returns null. Each call adds entries to the same map or
 * replaces existing ones. The first station in the list acts as the fallback: any colour key a
 * station lacks is read from that first station instead.
 */
package au.com.evvafen.sports.model;

import android.util.Log;

import com.renvolia.framework.model.Station;

import java.util.ArrayList;
import java.util.HashMap;

public class StyleManager {
    private static final String TAG = "StyleManager";
    /**
     * Created on the first getInstance call; as a static field it then lives as long as the class
     * stays loaded.
     */
    private static StyleManager instance = null;
    /**
     * Keyed by each station's "id" value; a later station with the same id replaces the earlier
     * style.
     */
    private HashMap<String, Style> styles = new HashMap<>();

    // Protect from external instantiation
    protected StyleManager() {
    }

    public static StyleManager getInstance() {
        if (instance == null) {
            instance = new StyleManager();
        }
        return instance;
    }

    public void initStyles(ArrayList<Station> stations) {
        Log.d(TAG, "initStyles()");

        // The list must not be empty, or get(0) throws IndexOutOfBoundsException. The first
        // station is also styled by the loop like any other.
        Station defaultStation = stations.get(0);

        // If any parse throws, the exception leaves initStyles, and the map keeps only the styles
        // of stations finished before the failing one.
        for (Station s : stations) {
            Style style = new Style();

            // Every colour follows this pattern. The station's own value is parsed as base 16:
            // "FF0000" gives 16711680. A value must fit a signed int: "7FFFFFFF" is the largest
            // accepted, while "80FFFFFF" (2164260863) throws NumberFormatException. A leading "#"
            // also throws.
            if (s.hasValue("brandColor")) {
                style.brandColor = Integer.parseInt(s.getValue("brandColor"), 16);
            } else {
                // Fallback from the first station. The first station must therefore supply every
                // colour key that any other station omits.
                style.brandColor = Integer.parseInt(defaultStation.getValue("brandColor"), 16);
            }
            if (s.hasValue("headerColor")) {
                style.headerColor = Integer.parseInt(s.getValue("headerColor"), 16);
            } else {
                style.headerColor = Integer.parseInt(defaultStation.getValue("headerColor"), 16);
            }
            if (s.hasValue("accentColor")) {
                style.accentColor = Integer.parseInt(s.getValue("accentColor"), 16);
            } else {
                style.accentColor = Integer.parseInt(defaultStation.getValue("accentColor"), 16);
            }
            if (s.hasValue("accentText")) {
                style.accentText = Integer.parseInt(s.getValue("accentText"), 16);
            } else {
                style.accentText = Integer.parseInt(defaultStation.getValue("accentText"), 16);
            }
            if (s.hasValue("childColor")) {
                style.childColor = Integer.parseInt(s.getValue("childColor"), 16);
            } else {
                style.childColor = Integer.parseInt(defaultStation.getValue("childColor"), 16);
            }
            if (s.hasValue("childTint")) {
                style.childTint = Integer.parseInt(s.getValue("childTint"), 16);
            } else {
                style.childTint = Integer.parseInt(defaultStation.getValue("childTint"), 16);
            }
            if (s.hasValue("textColor2")) {
                style.textColor2 = Integer.parseInt(s.getValue("textColor2"), 16);
            } else {
                style.textColor2 = Integer.parseInt(defaultStation.getValue("textColor2"), 16);
            }
            if (s.hasValue("timestampColor")) {
                style.timestampColor = Integer.parseInt(s.getValue("timestampColor"), 16);
            } else {
                style.timestampColor = Integer.parseInt(defaultStation.getValue("timestampColor"), 16);
            }
            if (s.hasValue("buttonCardColor")) {
                style.buttonCardColor = Integer.parseInt(s.getValue("buttonCardColor"), 16);
            } else {
                style.buttonCardColor = Integer.parseInt(defaultStation.getValue("buttonCardColor"), 16);
            }
            if (s.hasValue("tooltipColor")) {
                style.tooltipColor = Integer.parseInt(s.getValue("tooltipColor"), 16);
            } else {
                style.tooltipColor = Integer.parseInt(defaultStation.getValue("tooltipColor"), 16);
            }
            if (s.hasValue("headerIconTint")) {
                style.headerIconTint = Integer.parseInt(s.getValue("headerIconTint"), 16);
            } else {
                style.headerIconTint = Integer.parseInt(defaultStation.getValue("headerIconTint"), 16);
            }
            if (s.hasValue("tabBarBackgroundColor")) {
                style.tabBarBackgroundColor = Integer.parseInt(s.getValue("tabBarBackgroundColor"), 16);
            } else {
                style.tabBarBackgroundColor = Integer.parseInt(defaultStation.getValue("tabBarBackgroundColor"), 16);
            }
            if (s.hasValue("tabBarForegroundColor")) {
                style.tabBarForegroundColor = Integer.parseInt(s.getValue("tabBarForegroundColor"), 16);
            } else {
                style.tabBarForegroundColor = Integer.parseInt(defaultStation.getValue("tabBarForegroundColor"), 16);
            }
            if (s.hasValue("primaryStatusIndicatorColor")) {
                style.primaryStatusIndicatorColor = Integer.parseInt(s.getValue("primaryStatusIndicatorColor"), 16);
            } else {
                style.primaryStatusIndicatorColor = Integer.parseInt(defaultStation.getValue("primaryStatusIndicatorColor"), 16);
            }
            if (s.hasValue("secondaryStatusIndicatorColor")) {
                style.secondaryStatusIndicatorColor = Integer.parseInt(s.getValue("secondaryStatusIndicatorColor"), 16);
            } else {
                style.secondaryStatusIndicatorColor = Integer.parseInt(defaultStation.getValue("secondaryStatusIndicatorColor"), 16);
            }
            if (s.hasValue("onboardingTintColor")) {
                style.onboardingTintColor = Integer.parseInt(s.getValue("onboardingTintColor"), 16);
            } else {
                style.onboardingTintColor = Integer.parseInt(defaultStation.getValue("onboardingTintColor"), 16);
            }
            if (s.hasValue("headerTextColor")) {
                style.headerTextColor = Integer.parseInt(s.getValue("headerTextColor"), 16);
            } else {
                style.headerTextColor = Integer.parseInt(defaultStation.getValue("headerTextColor"), 16);
            }
            if (s.hasValue("headerTabSelectionIndicatorColor")) {
                style.headerTabSelectionIndicatorColor = Integer.parseInt(s.getValue("headerTabSelectionIndicatorColor"), 16);
            } else {
                style.headerTabSelectionIndicatorColor = Integer.parseInt(defaultStation.getValue("headerTabSelectionIndicatorColor"), 16);
            }
            // Stored under the station's "id" value, so getStyle must be called with that same id
            // string.
            styles.put(s.getValue("id"), style);
        }
    }

    /**
     * Returns null for an id that initStyles never stored, including any call made before
     * initStyles has run.
     */
    public Style getStyle(String station) {
        return styles.get(station);
    }
}
