/*
 * Click listener that holds a launcher reference but does nothing when clicked.
 */
package com.calrerex.themer;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
	final Launcher launcher;

	EmptyClickListener2(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onClick(View view) {

	}

}
