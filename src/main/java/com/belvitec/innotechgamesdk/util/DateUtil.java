package com.belvitec.innotechgamesdk.util;

import java.text.SimpleDateFormat;
import java.util.*;

public class DateUtil {
    /**
     * Today's date in the device's default time zone, formatted yyyy-MM-dd with US digits whatever
     * the user's locale.
     */
    public static String getCurrentDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
