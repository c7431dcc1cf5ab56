/*
 * A test on a View, answered by each subclass's accept method.
 */
package com.calrerex.themer.ui;

import android.view.View;

public abstract class ViewPredicate {
    public abstract boolean accept(View view);
}
