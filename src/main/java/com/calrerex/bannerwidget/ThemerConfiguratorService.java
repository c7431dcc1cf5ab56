package com.calrerex.bannerwidget;

import android.content.Context;

import com.calrerex.themer.configurationService.BaseConfigurationService;

public class ThemerConfiguratorService extends BaseConfigurationService {

	/**
	 * Both hooks do nothing, so applying or reverting a configuration leaves this widget
	 * unchanged.
	 */
	@Override
	protected void onApplyConfiguration(Context context, int appWidgetId, String id) {
	}

	@Override
	protected void onRevertConfiguration(Context context, int appWidgetId, String id) {
	}

}
