/*
 * Panel for editing a text view's content. It fills an EditText with the target's current text and
 * attaches an EnterTextWatcher to follow edits. Its layout is full width and wraps its height.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSTextView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public class EnterTextWidget extends BaseWidget {

    private EditText textInput;

    public EnterTextWidget(Activity activity, MCSViewAbstract widget, RelativeLayout rootLayout) {
		super(activity, widget, rootLayout);
        this.target = widget;
        // Registering a click listener makes the root clickable, so taps on the panel stop here
        // instead of reaching views beneath it.
        rootView.setOnClickListener(new EnterTextClickListener(this));
        initTextInput();
	}

	private void initTextInput() {
        textInput = (EditText) rootView.findViewById(IdRes.enter_text);
        textInput.setText(((MCSTextView) target).getText());
        textInput.addTextChangedListener(new EnterTextWatcher(this));
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.enter_text_layout;
	}

    @Override
    public RelativeLayout.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
