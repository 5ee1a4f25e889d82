package com.priveza.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtil {
    private static final Pattern URL = Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");

    /** The first link inside shared text, such as "看看这个 https://v.example/x 复制打开"; text without one stays as it is. */
    public static String getUrl(String text) {
        Matcher matcher = URL.matcher(text);
        return matcher.find() ? matcher.group() : text;
    }
}
