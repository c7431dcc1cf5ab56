/*
 * Subclasses Gson's TypeToken so that the HashMap<String, ?> type is kept at runtime for
 * FeedlyAuthTask's parsing.
 */
package de.prinomex.rssWidget;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken extends TypeToken<HashMap<String, ?>> {
    final FeedlyAuthTask task;

    HashMapTypeToken(FeedlyAuthTask task) {
        this.task = task;
    }
}
