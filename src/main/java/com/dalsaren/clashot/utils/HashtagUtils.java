package com.dalsaren.clashot.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds hashtags in free text.
 */
public class HashtagUtils {

    /**
     * A '#' followed by letters, digits or '_', the same characters a tag may hold when typed in
     * AddTagsView.
     */
    private static final Pattern HASHTAG_PATTERN = Pattern.compile("#[\\p{L}\\p{N}_]+");

    private HashtagUtils() {
    }

    /**
     * Returns the hashtags of the text with their '#', in order of appearance and without repeats.
     * "Sunset #beach #sea #beach!" gives [#beach, #sea]. Null or text without tags gives an empty
     * list.
     */
    public static List<String> parseHashtags(String text) {
        List<String> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        Matcher matcher = HASHTAG_PATTERN.matcher(text);
        while (matcher.find()) {
            String tag = matcher.group();
            if (!result.contains(tag)) {
                result.add(tag);
            }
        }
        return result;
    }
}
