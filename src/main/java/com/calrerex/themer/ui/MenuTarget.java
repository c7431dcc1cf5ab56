package com.calrerex.themer.ui;

/**
 * What a menu entry acts on; ViewActionPair pairs one with the ViewPredicate that picks its views.
 */
interface MenuTarget {
}
