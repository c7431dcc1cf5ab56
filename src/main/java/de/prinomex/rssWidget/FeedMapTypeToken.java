/*
 * Gson TypeToken subclass that fixes the type HashMap<String, String>, so a JSON object of strings
 * is read into such a map.
 */
package de.prinomex.rssWidget;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Type of Feedly's token answer.
 */
class FeedMapTypeToken extends TypeToken<HashMap<String, String>> {
    final ListFeedActivity activity;

    FeedMapTypeToken(ListFeedActivity activity) {
        this.activity = activity;
    }
}
