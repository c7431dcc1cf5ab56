/*
 * Runnable that SlideShowView.setSize posts to refresh the view's selector 200 ms after each
 * resize.
 */
package com.calrerex.superwidget.MCSView;

class SlideShowViewRefresher implements Runnable {
    final SlideShowView slideShowView;

    SlideShowViewRefresher(SlideShowView slideShowView) {
        this.slideShowView = slideShowView;
    }

    @Override
    public void run() {
        slideShowView.updateSelector();
    }
}
