package com.calrerex.superwidget.MCSView;

/**
 * Updates the selector of the view that owns the loader task, once the delay posted by
 * ImageBitmapApplier has passed.
 */
class DelayedRefresh implements Runnable
{
    final ImageBitmapApplier task;

    DelayedRefresh(ImageBitmapApplier task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.owner.mMCSImageView.updateSelector();
    }
}
