// Stand-in for the maker's video player SDK: no decoding, the time formatting helper.
package com.youku.player.util;

import java.util.Locale;

public class PlayerUtil {

    /** Milliseconds as "mm:ss", e.g. 75000 gives "01:15"; minutes go past 59 rather than adding hours. */
    public static String getFormatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
