/*
 * Shows tutorial progress as a row of image views inflated from tut_indicator. Each setProgress
 * call resets every child to the black drawable and gives a step-specific drawable only to the
 * child at the current index. setSteps should come first: steps defaults to 0, which selects the
 * five-step drawables, and setSteps also hides the last child when the layout holds more children
 * than steps.
 */
package com.calrerex.themer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;

public class TutIndicator extends LinearLayout{
	private static final String TAG = TutIndicator.class.getSimpleName();
	private int steps;

	public TutIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);			
		LayoutInflater.from(context).inflate(R.layout.tut_indicator, this, true);
	}	
	public void setProgress(int progress){
		int count = getChildCount();
		ImageView view;
		for(int i=0;i<count;i++){
			// The cast assumes every child of this layout is an ImageView, and throws
			// ClassCastException otherwise.
			view = (ImageView) getChildAt(i);
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.indicator_black));
			// A progress outside 0 to count-1 leaves every indicator black.
			if(i==progress){
				
				// With four steps, index 1 shows tip1 and index 3 shows start, so the setup
				// drawable is skipped. Any other count keeps the order welcome, setup, tip1, tip2,
				// start.
				switch(progress){
					case 0:
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.indicator_welcome));
					break;
					case 1:
						if(steps == 4){
							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.indicator_tip1));
						}
						else {
							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.indicator_setup));
						}
					break;
					case 2:
						if(steps == 4){
							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.indicator_tip2));
						} else {
							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.indicator_tip1));
						}
					break;
					case 3:
						if(steps == 4){
							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.indicator_start));
						} else {
							view.setBackgroundDrawable(getResources().getDrawable(R.drawable.indicator_tip2));
						}
					break;
					case 4:
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.indicator_start));
					break;
				
				}
			}
		}
	}
	public void setSteps(int steps){
		this.steps = steps;
		Logger.logDebug(TAG, "setSteps ="+steps);
		int count = getChildCount();
		// Only the last child is hidden, so five children with steps 4 leaves four visible. A gap
		// of two or more still hides just one child, and a later larger steps value does not make
		// it visible again.
		if(count>steps) getChildAt(count-1).setVisibility(View.GONE); 
		Logger.logDebug(TAG, "setSteps ="+steps);		
	}
	
}
