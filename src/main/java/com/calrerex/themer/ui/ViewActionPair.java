/*
 * Pairs a ViewPredicate with a MenuTarget and cannot be changed; the constructor takes the
 * predicate first.
 */
package com.calrerex.themer.ui;

final class ViewActionPair {
    final MenuTarget target;
    final ViewPredicate predicate;

    ViewActionPair(ViewPredicate viewPredicate, MenuTarget menuTarget) {
        target = menuTarget;
        predicate = viewPredicate;
    }
}
