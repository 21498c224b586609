package com.ixlevia.stickers.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeParser {

    /**
     * The date of the given milliseconds as month/day/year, e.g. "06/14/2018".
     */
    public static String parseStartTimeMMddyyyy(long millis) {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(millis));
    }
}
