/*
 * Formats the current moment as text to the minute.
 */
package com.talmetec.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The current time as "yyyy-MM-dd HH:mm".
     */
    public static String getCurTime() {
        // A new formatter per call keeps SimpleDateFormat's mutable state unshared, and Locale.US
        // fixes the digits whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
