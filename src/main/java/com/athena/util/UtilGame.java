package com.athena.util;

import java.util.Locale;

public class UtilGame {

    /**
     * Dots as thousands separators: 1250000 gives "1.250.000".
     */
    public static String formatAG(long ag) {
        return String.format(Locale.US, "%,d", ag).replace(',', '.');
    }
}
