package au.com.evvafen.sports.controller.helper;

import au.com.evvafen.sports.model.FullMatchItem;
import au.com.evvafen.sports.model.MatchItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time strings for a scheduled match, in the device's time zone. The feeds give the
 * start as UTC "yyyy-MM-dd'T'HH:mm:ss'Z'". The results are never null: an unreadable time gives "".
 */
public class FixtureHelpers {

    private static final String INPUT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String DATE_FORMAT = "EEE',' d MMM";
    private static final String TIME_FORMAT = "h:mma";

    /**
     * e.g. "Sat, 5 Mar"
     */
    public static String getDateDisplayStringScheduled(MatchItem match) {
        return format(match.whenStartedUtc, DATE_FORMAT);
    }

    /**
     * e.g. "7:40PM" (callers lower-case it)
     */
    public static String getTimeDisplayStringScheduled(MatchItem match) {
        return format(match.whenStartedUtc, TIME_FORMAT);
    }

    public static String getDateDisplayStringScheduled(FullMatchItem match) {
        return format(match.scheduledTime, DATE_FORMAT);
    }

    public static String getTimeDisplayStringScheduled(FullMatchItem match) {
        return format(match.scheduledTime, TIME_FORMAT);
    }

    /**
     * New formatters on every call, as SimpleDateFormat is not thread-safe.
     */
    private static String format(String utc, String pattern) {
        if (utc == null)
            return "";
        SimpleDateFormat inputFormat = new SimpleDateFormat(INPUT_FORMAT, Locale.UK);
        // The 'Z' is quoted, so the zone has to be set for the time to be read as UTC.
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = inputFormat.parse(utc);
            return new SimpleDateFormat(pattern, Locale.UK).format(date);
        } catch (ParseException e) {
            return "";
        }
    }
}
