package com.calrerex.themer.widget;

/**
 * Interface to identify expandable elements.
 */
public interface Expandable {

    /**
     * If the view is expanded.
     * 
     * @return true if it is, or false otherwise.
     */
    boolean isExpanded();

    /**
     * Method to check if the user should have the option to expand the view.
     * 
     * @return true if the view should be expandable, or false otherwise.
     */
    boolean isExpandable();
}
