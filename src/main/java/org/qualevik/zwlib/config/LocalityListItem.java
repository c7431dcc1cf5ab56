/*
 * Works as a list row that behaves as a Checkable by passing every check call to a child CheckBox
 * found after inflation. This lets a ListView in choice mode drive the box. It also fills the
 * row's title and summary text.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.util.Logger;

public class LocalityListItem extends LinearLayout implements Checkable {
    private CheckBox checkBox;

    public LocalityListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both views are looked up on each call, so the inflated layout must contain the title and
     * summary ids.
     */
    public void setTitleAndSummary(String title, String summary) {
        ((TextView)findViewById(ViewIds.title)).setText(title);
        ((TextView)findViewById(ViewIds.summary)).setText(summary);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs, or if the layout has no check id, setChecked and toggle do nothing and
        // isChecked reports false.
        checkBox = (CheckBox) findViewById(ViewIds.check);
    }

    @Override
    public boolean isChecked() {
        return checkBox != null?checkBox.isChecked():false;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkBox != null)
            checkBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        if (Logger.enabled)
            Logger.debug("ModuleListItem", "Toggle");
        if (checkBox != null)
            checkBox.toggle();
    }
}
