/*
 * Fills a scrolling grid with one TemplatePickerItem per template in a folder, arranged in columns
 * of balanced height. loadTemplates starts FillAsync, which lists the templates and builds and
 * positions the items off the UI thread. In onPostExecute it adds the items to the grid and swaps
 * the progress view for the scroller. Templates needing more than 2 widget columns are laid out
 * after the narrow ones, in half as many wider columns. Clicks on items reach this layout's
 * onClick and are forwarded to the listener set with setOnItemClickListener.
 */
package org.qualevik.zwlib.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.LinkedList;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.preset.TemplateFolderInfo;
import org.qualevik.zwlib.preset.TemplateInfo;
import org.qualevik.zwlib.util.Logger;

@SuppressLint("NewApi")
public class TemplatePickerLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Null until setOnItemClickListener is called; clicks are dropped while it is null.
     */
    private OnClickListener itemClickListener;

    public TemplatePickerLayout(Context context) {
        super(context);
    }

    public TemplatePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplatePickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadTemplates(TemplateFolderInfo folder) {
        new FillAsync(this).execute(folder);
    }

    static class FillAsync extends AsyncTask<TemplateFolderInfo, Void, Void> {
        final TemplatePickerLayout layout;

        private TemplateInfo[] templates;
        /**
         * Items built in the background, held here until addViews attaches them to the grid.
         */
        private LinkedList<View> views = new LinkedList<View>();

        FillAsync(TemplatePickerLayout layout) {
            this.layout = layout;
        }

        @Override
        protected Void doInBackground(TemplateFolderInfo... folders) {
            return arrangeItems(folders);
        }

        @Override
        protected void onPostExecute(Void result) {
            addViews(result);
        }

        protected Void arrangeItems(TemplateFolderInfo... folders) {
            if (Logger.enabled)
                Logger.debug("TemplatePickerLayout", "Loading started: " + folders[0]);

            templates = folders[0].listTemplates();

            final DisplayMetrics metrics = layout.getResources().getDisplayMetrics();
            final float margin = metrics.density * 30;
            // The screen width minus a 30 dp margin, split evenly among the columns below.
            final float space = metrics.widthPixels - margin;

            LinkedList<TemplateInfo> wideTemplates = new LinkedList<TemplateInfo>(),
                    narrowTemplates = new LinkedList<TemplateInfo>();

            for (int i = 0; i < templates.length; i++) {
                if (templates[i].getInfo().widgetMinCols > 2) {
                    wideTemplates.add(templates[i]);
                } else {
                    narrowTemplates.add(templates[i]);
                }
            }

            // Width in dp decides the columns. For example, 1080 px at density 3 is 360 dp, not
            // above 576, so narrow templates get 2 columns of (1080 - 90) / 2 = 495 px and wide
            // ones 1 column of 990 px.
            if (metrics.widthPixels / metrics.density > 576) {
                int baseId = layout.layoutGroup(views, space / 4, narrowTemplates, 4, 0);
                // The wide group takes the id returned for the narrow group as its base, so its
                // items start below the tallest narrow column.
                layout.layoutGroup(views, space / 2, wideTemplates, 2, baseId);
            } else {
                int baseId = layout.layoutGroup(views, space / 2, narrowTemplates, 2, 0);
                layout.layoutGroup(views, space, wideTemplates, 1, baseId);
            }

            if (Logger.enabled)
                Logger.debug("TemplatePickerLayout", "Loading complete: " + folders[0]);
            return null;
        }

        protected void addViews(Void result) {
            // Runs on the UI thread after arrangeItems, which is why the views are only attached
            // here.
            final RelativeLayout grid = (RelativeLayout) layout.findViewById(ViewIds.grid);

            layout.findViewById(ViewIds.progress).setVisibility(View.GONE);
            layout.findViewById(ViewIds.scroller).setVisibility(View.VISIBLE);

            for (View view : views) {
                grid.addView(view);
            }
        }
    }

    /**
     * Places each template in the column with the least accumulated height, sizes it to itemWidth
     * and appends it to views. Item ids are baseId + i + 1, and the id returned is that of the
     * last item in the tallest column.
     */
    final int layoutGroup(LinkedList<View> views, float itemWidth, LinkedList<TemplateInfo> templates,
                          int amount, int baseId) {
        // Each column holds its accumulated height and the id of its lowest item, starting at 0
        // and baseId.
        int[][] cols = new int[amount][2];

        for (int i = 0; i < amount; i++)
            cols[i] = new int[]{0, baseId};

        for (int i = 0; i < templates.size(); i++) {
            final TemplateInfo template = templates.get(i);
            final int currentId = baseId + i + 1;

            TemplatePickerItem item = (TemplatePickerItem) View.inflate(getContext(),
                    LayoutIds.dialog_template_picker_item, null);
            item.setId(currentId);

            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int) itemWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            item.setTemplate(template);
            item.setOnClickListener(this);

            final int index = findExtremeRow(cols, false);

            // An item goes to the right of the lowest item in the column to its left, or at the
            // parent's left edge in column 0.
            if (index > 0) {
                layout.addRule(RelativeLayout.RIGHT_OF, cols[index - 1][1]);
            } else {
                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            // Every column starts at baseId, so with baseId 0 the first row aligns to the parent's
            // top; otherwise it sits below the item with id baseId.
            if (cols[index][1] > 0) {
                layout.addRule(RelativeLayout.BELOW, cols[index][1]);
            } else {
                layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }

            // The column grows by the item's preview height plus its 80 dp allowance, and the item
            // becomes the anchor for the next one placed in that column.
            cols[index][0] += item.getPreviewHeight();
            cols[index][1] = currentId;

            layout.setMargins(5, 10, 10, 10);

            item.setLayoutParams(layout);
            views.add(item);
        }

        return cols[findExtremeRow(cols, true)][1];
    }

    @Override
    public void onClick(View item) {
        if (Logger.enabled)
            Logger.verbose("TemplatePickerLayout", "Clicked: " + item);

        if (itemClickListener != null)
            itemClickListener.onClick(item);
    }

    /**
     * Returns the index of the column whose accumulated height (rows[i][0]) is the lowest, or the
     * highest when taller is set.
     */
    private static int findExtremeRow(int[][] rows, boolean taller) {
        int ret = 0;

        for (int i = 1; i < rows.length; i++) {
            final int amount = rows[i][0];

            // Ties keep the earlier index because both comparisons are strict: heights {300, 200,
            // 200} give 1 for the lowest, and {300, 200, 300} give 0 for the tallest.
            if (!taller && amount < rows[ret][0] || taller && amount > rows[ret][0]) {
                ret = i;
            }
        }

        return ret;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        itemClickListener = listener;
    }
}
