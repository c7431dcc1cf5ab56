/*
 * When run, ends the delete target's drag, leaves the launcher's spring-loaded drag mode, then
 * completes the drop for the held drag object.
 */
package com.calrerex.themer;

class DropCompleteRunnable implements Runnable {
    final DeleteDropTarget target;
    final DragObject dragObject;

    DropCompleteRunnable(DeleteDropTarget target, DragObject dragObject) {
        this.target = target;
        this.dragObject = dragObject;
    }

    @Override
    public void run() {
        target.onDragEnd();
        target.launcher.exitSpringLoadedDragMode();
        target.completeDrop(dragObject);
    }
}
