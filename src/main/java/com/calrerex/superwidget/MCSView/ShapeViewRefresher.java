/*
 * Runnable that ShapeView posts to refresh that view's selector after a delay.
 */
package com.calrerex.superwidget.MCSView;

class ShapeViewRefresher implements Runnable {
    final ShapeView shapeView;

    ShapeViewRefresher(ShapeView shapeView) {
        this.shapeView = shapeView;
    }

    @Override
    public void run() {
        shapeView.updateSelector();
    }
}
