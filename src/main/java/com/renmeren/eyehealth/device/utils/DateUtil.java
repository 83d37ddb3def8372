package com.renmeren.eyehealth.device.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times sent to the server are UTC; times shown to the user are in the phone's time zone.
 */
public class DateUtil {

    private static final String TAG = "DateUtil";

    private static final String UTC_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String SHOW_PATTERN = "yyyy-MM-dd";

    /**
     * Now in UTC, e.g. "2020-01-02 10:11:12".
     */
    public static String getCurrentUTCDateString() {
        // Locale.CHINA fixes ASCII digits. The time zone, not the locale, is what makes this UTC.
        SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * A UTC server time ("2010-04-30T16:00:00Z", "2010-04-30T16:00:00.123+00:00",
     * "2010-04-30 16:00:00" or "2010-05-01") as a date in the phone's time zone, e.g.
     * "2010-05-01" at UTC+8. A bare date is kept as it is; text that is no such time is returned
     * unchanged.
     */
    public static String parseTimeToCurrentTimeZone(CharSequence utcTime) {
        // Null and blank-free empty text both give "", not the text itself.
        if (TextUtils.isEmpty(utcTime)) {
            return "";
        }
        String text = utcTime.toString().trim();
        // Fraction of seconds and the UTC marker carry nothing the date needs.
        String plain = text.replace('T', ' ')
                .replaceAll("\\.\\d+", "")
                .replaceAll("(Z|[+-]00:?00)$", "");
        // Anything longer than yyyy-MM-dd has a time part and is read as UTC. A bare date is read
        // in the phone's zone, so it keeps its day.
        boolean hasTime = plain.length() > 10;
        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat(hasTime ? UTC_PATTERN : SHOW_PATTERN, Locale.CHINA);
            utcFormat.setTimeZone(hasTime ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
            // Strict parsing: "2010-13-01" fails and comes back unchanged instead of rolling over
            // into the next year.
            utcFormat.setLenient(false);
            Date date = utcFormat.parse(plain);
            SimpleDateFormat localFormat = new SimpleDateFormat(SHOW_PATTERN, Locale.CHINA);
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date);
        } catch (ParseException e) {
            Log.e(TAG, "parseTimeToCurrentTimeZone: " + text);
            return text;
        }
    }
}
