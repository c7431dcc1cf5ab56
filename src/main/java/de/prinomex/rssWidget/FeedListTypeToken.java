package de.prinomex.rssWidget;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Type of Feedly's subscription list: objects whose values may be strings, numbers or arrays.
 */
class FeedListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
    final ListFeedActivity activity;

    FeedListTypeToken(ListFeedActivity activity) {
        this.activity = activity;
    }
}
