/*
 * Turns a past Date into a relative age label measured against the current clock: a long form
 * prefixed with Published, and a short form. Both compare hour bucket numbers since the epoch, and
 * the short form also compares minute buckets, rather than exact spans. From a difference of 24
 * hours on, both fall back to a d MMM yyyy date.
 */
package au.com.evvafen.sports.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FuzzyDate {

    private static final int MILLISECONDS_IN_AN_HOUR = 3600 * 1000;
    private static final int MILLISECONDS_IN_A_MINUTE = 60 * 1000;
    /**
     * This formatter is shared by both methods, and SimpleDateFormat holds mutable state, so calls
     * should come from one thread.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());

    public static String getFuzzyDate(Context context, Date input) {
        String output = "";
        long input1 = input.getTime();

        long input2 = new Date().getTime();

        // Whole-hour buckets count boundary crossings. For example, 10:59 to 11:01 gives a diff of
        // 1 and "1 hour ago" after two minutes. A future date gives a negative diff and reads as
        // just now.
        long input1Hours = input1 / MILLISECONDS_IN_AN_HOUR;
        long input2Hours = input2 / MILLISECONDS_IN_AN_HOUR;
        int diff = (int) (input2Hours - input1Hours);

        if (diff == 1) {
            output = "Published " + diff + " hour ago";
        } else if (diff > 1 && diff < 24) {
            output = "Published " + diff + " hours ago";
        } else if (diff < 0 || diff == 0) {
            // Now
            output = "Published just now";
        } else {
            // Day, date
            output = "Published " + sdf.format(input);
        }

        return output;
    }

    public static String getFuzzyDateShort(Context context, Date input) {
        String output = "";
        long input1 = input.getTime();
        long input2 = new Date().getTime();

        long input1Hours = input1 / MILLISECONDS_IN_AN_HOUR;
        long input2Hours = input2 / MILLISECONDS_IN_AN_HOUR;
        int hoursDiff = (int) (input2Hours - input1Hours);

        long input1Minutes = input1 / MILLISECONDS_IN_A_MINUTE;
        long input2Minutes = input2 / MILLISECONDS_IN_A_MINUTE;
        int minutesDiff = (int) (input2Minutes - input1Minutes);

        // An input 20 minutes old within the same hour gives minutesDiff 20 and hoursDiff 0, so
        // the result is "20 mins". If those 20 minutes cross an hour boundary, hoursDiff is 1 and
        // the result is "1 hour".
        if (minutesDiff <= 1 && hoursDiff <= 0) {
            // Now
            output = "Just now";
        } else if (hoursDiff==0 && minutesDiff>1) {
            // Mins
            output = minutesDiff + " mins";
        }else if (hoursDiff == 1) {
            // 1 h
            output = "1 hour";
        } else if (hoursDiff > 1 && hoursDiff < 24) {
            // x h
            output = hoursDiff + " hours";
        } else {
            // date
            output = sdf.format(input);
        }
        return output;
    }
}
