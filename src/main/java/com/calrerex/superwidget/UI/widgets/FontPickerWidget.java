/*
 * Panel for choosing a custom font file for a text style. The title shows the chosen file's name
 * or a prompt, and tapping it opens the font browser. The load button shows a notice and the clear
 * button drops the choice. A picked path arrives through onIntent, which stores it on the style
 * and updates the title. The fields without modifiers are shared with the click listeners in this
 * package.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

public class FontPickerWidget extends BaseWidget {
    com.calrerex.superwidget.MCSView.TextStyle fontSettings;
    TextView titleView;
    ImageView clearButton;
    private TextView    loadButton;

    public FontPickerWidget(Activity activity, MCSViewAbstract widget, RelativeLayout rootLayout) {
        super(activity, widget, rootLayout);
        // The target must be a TextStyle, or this cast throws ClassCastException.
        fontSettings = (com.calrerex.superwidget.MCSView.TextStyle) widget;
        initViews();
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(IdRes.bg_res_title);
        loadButton = (TextView) rootView.findViewById(IdRes.bg_res_load);

        ((TextView) rootView.findViewById(IdRes.bg_res_selector_title)).setText(ResourceIds.bg_res_title_custom_font);
        titleView.setText(ResourceIds.choose_custom_font);

        clearButton = (ImageView) rootView.findViewById(IdRes.bg_res_btn_clear);
        clearButton.setOnClickListener(new ClearFontClickListener(this));
        String path = fontSettings.getFontFile();
        if (!TextUtils.isEmpty(path)) {
            String fileName = FileUtils.getFileName(path);
            // The extension is cut at the last dot, so a returned name of "Roboto.ttf" shows as
            // "Roboto".
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            titleView.setText(fileName);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(ResourceIds.choose_custom_font);
        }
        titleView.setOnClickListener(new FontBrowseClickListener(this));
        loadButton.setOnClickListener(new FontLoadClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.font_picker_widget;
    }

    @Override
    public void onIntent(Intent intent) {
        Logger.logDebug("FontSrcPicker", "setResultIntent()");
        // Expects the path under the RESULT_PATH extra. The clear button is then shown so
        // ClearFontClickListener can undo the choice.
        String path = intent.getStringExtra("RESULT_PATH");
        fontSettings.setFontFile(path);
        String fileName = FileUtils.getFileName(path);
        fileName = fileName.substring(0, fileName.lastIndexOf("."));
        titleView.setText(fileName);
        clearButton.setVisibility(View.VISIBLE);
    }
}
