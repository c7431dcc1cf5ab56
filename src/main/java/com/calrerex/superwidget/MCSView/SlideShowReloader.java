/*
 * Runnable that calls a SlideShowView's releaseListeners again, which loads its image again after
 * a delay.
 */
package com.calrerex.superwidget.MCSView;

class SlideShowReloader implements Runnable {
    final SlideShowView slideShowView;

    SlideShowReloader(SlideShowView slideShowView) {
        this.slideShowView = slideShowView;
    }

    @Override
    public void run() {
        slideShowView.releaseListeners();
    }
}
