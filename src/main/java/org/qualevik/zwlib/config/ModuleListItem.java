/*
 * A list row for one module: it fills a title, a summary and an icon from a ModulePreset, and it
 * exposes the row's check box as the view's Checkable state so that the list's choice mode can
 * check rows through it.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.util.Logger;

public class ModuleListItem extends LinearLayout implements Checkable {

    private CheckBox checkBox;

    public ModuleListItem(Context c, AttributeSet a) {
        super(c, a);
    }

    public void setModule(ModulePreset t) {
        // A null module leaves the row as it was, so a recycled row keeps its old text.
        if (t != null) {
            TextView titleView = (TextView) this.findViewById(ViewIds.title);
            titleView.setText(t.getName());

            TextView summaryView = (TextView) this.findViewById(ViewIds.summary);
            summaryView.setText(t.getRenderText());

            ImageView iv = (ImageView) this.findViewById(ViewIds.icon);
            // The icon is the image resource id that getRenderHeight returns.
            iv.setImageResource(t.getRenderHeight());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The check box is found only once inflation finishes. Before that, isChecked reports
        // false and setChecked and toggle do nothing.
        checkBox = (CheckBox) this.findViewById(ViewIds.check);
    }

    @Override
    public boolean isChecked() {
        if (checkBox != null) {
            return checkBox.isChecked();
        } else {
            return false;
        }
    }

    @Override
    public void setChecked(boolean b) {
        if (checkBox != null) {
            checkBox.setChecked(b);
        }
    }

    @Override
    public void toggle() {
        if (Logger.enabled) {
            Logger.debug("ModuleListItem", "Toggle");
        }
        if (checkBox != null) {
            checkBox.toggle();
        }
    }

}
