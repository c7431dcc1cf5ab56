package com.calrerex.superwidget.MCSView;

/**
 * Wraps refreshView() so it can be posted as a Runnable.
 */
class ViewRefreshTask3 implements Runnable {
	
	private final WeatherView view;
	
	ViewRefreshTask3(WeatherView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		view.refreshView();
	}

}
