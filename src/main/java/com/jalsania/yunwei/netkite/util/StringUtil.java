package com.jalsania.yunwei.netkite.util;

import java.util.regex.Pattern;

public class StringUtil {
    /** A scheme of http or https, a host with an optional port, then an optional path or query. */
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/?#:]+(:\\d+)?([/?#]\\S*)?$",
            Pattern.CASE_INSENSITIVE);

    /** True for an http or https URL; false for null or anything else. */
    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url).matches();
    }
}
