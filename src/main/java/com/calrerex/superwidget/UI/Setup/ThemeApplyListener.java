/*
 * Copies the text styling of a text view the user picks in a dialog onto the edited text view.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.DialogInterface;

import com.calrerex.superwidget.MCSView.MCSTextView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.properties.TextProperties;

import java.util.ArrayList;

class ThemeApplyListener implements DialogInterface.OnClickListener {
    final SetupActivity activity;
    final MCSViewAbstract item;
    final ArrayList options;

    ThemeApplyListener(SetupActivity activity, MCSViewAbstract item, ArrayList options) {
        this.activity = activity;
        this.item = item;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the edited item and the chosen option must be MCSTextView; any other type throws
        // ClassCastException.
        MCSTextView text = (MCSTextView) item;
        MCSTextView source = (MCSTextView) options.get(which);

        TextProperties props = (TextProperties) text.getProperties();
        TextProperties sourceProps = (TextProperties) source.getProperties();
        // Six style properties are copied: color, shadow, font file, upper-case flag, size and
        // style. Other text properties are kept.
        props.color = sourceProps.color;
        props.textShadow = sourceProps.textShadow;
        props.fontFile = sourceProps.fontFile;
        props.upperCase = sourceProps.upperCase;
        props.textSize = sourceProps.textSize;
        props.textStyle = sourceProps.textStyle;
        text.releaseListeners();
    }
}
