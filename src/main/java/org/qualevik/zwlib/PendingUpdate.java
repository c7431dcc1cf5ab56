/*
 * Groups the widget ids that depend on one update source. UpdateService.queueUpdate adds further
 * ids to an existing entry with an equal source, so each entry starts with exactly one id.
 */
package org.qualevik.zwlib;

import java.util.ArrayList;
import java.util.List;

import org.qualevik.zwlib.callbacks.BooleanPredicate;

class PendingUpdate {
    protected List<Integer> widgetIds = new ArrayList<Integer>();
    protected BooleanPredicate updateSource;

    PendingUpdate(int widgetId, BooleanPredicate source) {
        widgetIds.add(widgetId);
        updateSource = source;
    }
}
