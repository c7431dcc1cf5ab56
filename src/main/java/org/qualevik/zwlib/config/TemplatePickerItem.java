/*
 * A picker entry that shows a template's name and screenshot and reports the size the picker
 * layout needs to place it. setTemplate stores the template, sets the title and waits up to one
 * second for the screenshot. If no Bitmap arrives in that time, the entry shows a corrupted notice
 * and takes a fixed 72 by 72 preview size. TemplatePickerLayout reads getPreviewHeight to balance
 * its columns, and the fragment reads getTemplateInfo on a click.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.preset.TemplateInfo;
import org.qualevik.zwlib.util.Logger;

public class TemplatePickerItem extends LinearLayout {
    private static int previewHeight, previewWidth;
    private TemplateInfo template;
    /**
     * Stays true unless setTemplate receives a Bitmap screenshot.
     */
    private boolean corrupted = true;

    public TemplatePickerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTemplate(final TemplateInfo template) {
        this.template = template;

        ((TextView) findViewById(ViewIds.title)).setText(template.getName());

        // The screenshot is fetched on a pool thread, while get() blocks the caller for at most
        // 1000 ms.
        ExecutorService service = Executors.newCachedThreadPool();

        try {
            Object result = service.submit(
                    new Callable<Object>() {
                        @Override
                        public Object call() {
                            return template.getScreenshot();
                        }
                    }
            ).get(1000, TimeUnit.MILLISECONDS);

            // A null or non-Bitmap result leaves corrupted true.
            if (result != null && (result instanceof Bitmap)) {
                Bitmap bitmap = (Bitmap) result;
                ((ImageView) findViewById(ViewIds.preview)).setImageBitmap(bitmap);

                previewWidth = bitmap.getWidth();
                previewHeight = bitmap.getHeight();

                corrupted = false;
            }
        } catch (InterruptedException err) {
            Logger.error("TemplatePickerItem", "InterruptedException: " + err.getMessage());
        } catch (ExecutionException err) {
            Logger.error("TemplatePickerItem", "ExecutionException: " + err.getMessage());
        } catch (TimeoutException err) {
            Logger.error("TemplatePickerItem", "TimeoutException: " + err.getMessage());
        }

        // Reached after a timeout, an interruption, an exception thrown by getScreenshot, or a
        // missing bitmap.
        if (corrupted) {
            String error = getResources().getString(StringIds.text_corrupted);
            ((TextView) findViewById(ViewIds.summary)).setText(error);

            previewWidth = 72;
            previewHeight = 72;
        }
    }

    public int getPreviewWidth() { return previewWidth; }

    public int getPreviewHeight() {
        // For example, a 200 px preview at density 2 gives 200 + 2 * 80 = 360 px.
        final float scale = getResources().getDisplayMetrics().density;

        // Preview height plus 80dp, scaled by density.
        return (int) (previewHeight + scale * 80);
    }

    /**
     * Read by the fragment's clickListener to find which template was tapped.
     */
    public TemplateInfo getTemplateInfo() { return template; }
}
