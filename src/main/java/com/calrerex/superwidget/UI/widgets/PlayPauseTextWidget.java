/*
 * Edits a music play/pause text view's two labels in a settings row. Each field is filled from the
 * stored play or pause text and then gets its own watcher.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.MusicPlayPauseTextView;

public class PlayPauseTextWidget extends BaseWidget{
	private EditText playText;
	private EditText pauseText;
	
	public PlayPauseTextWidget(Activity activity, MCSViewAbstract target, RelativeLayout row_layout) {
		super(activity, target, row_layout);
		this.target = target;
		rootView.setOnClickListener(new PlayPauseTextNoOpListener(this));
		setupTextFields();
	}

	private void setupTextFields(){
		playText = (EditText) rootView.findViewById(IdRes.enter_text_play);
		// target must be a MusicPlayPauseTextView, or these casts throw ClassCastException.
		playText.setText(((MusicPlayPauseTextView)target).getPlayText());
		// The watcher is added after setText, so the initial fill does not reach it.
		playText.addTextChangedListener(new PlayTextWatcher(this));
		
		pauseText = (EditText) rootView.findViewById(IdRes.enter_text_pause);
		pauseText.setText(((MusicPlayPauseTextView)target).getPauseText());
		pauseText.addTextChangedListener(new PauseTextWatcher(this));
	}
	
	
	@Override
	protected int getLayoutId() {
		return LayoutRes.playpause_text_layout;
	}

	@Override
	public android.widget.RelativeLayout.LayoutParams createLayoutParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
}
