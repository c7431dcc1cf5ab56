package com.calrerex.superwidget.MCSView;

/**
 * Wraps refreshView() so it can be posted as a Runnable.
 */
class WeatherViewRefresher implements Runnable {
	
	private final WeatherView view;
	
	WeatherViewRefresher(WeatherView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		view.refreshView();
	}

}
