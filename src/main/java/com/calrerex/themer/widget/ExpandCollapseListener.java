package com.calrerex.themer.widget;

/**
 * Listener to use for layout expansion and collapse events
 */
public interface ExpandCollapseListener {
}
