/*
 * Handles a tap on an image-type view's menu: after dismissing the menu or a shown editor,
 * position 1 creates a PositionEditor, 2 calls destroy on the target and 3 creates a
 * HotspotWidget. Position 0 picks an editor class by the target's runtime type.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.MCSView.ImageViewWidget;
import com.calrerex.superwidget.MCSView.MusicCoverView;
import com.calrerex.superwidget.MCSView.MusicPlayPauseTextView;
import com.calrerex.superwidget.MCSView.PlayPauseView;
import com.calrerex.superwidget.UI.widgets.HotspotWidget;
import com.calrerex.superwidget.UI.widgets.ImagePickerWidget;
import com.calrerex.superwidget.UI.widgets.ImageSourcePicker;
import com.calrerex.superwidget.UI.widgets.PlayPauseImageWidget;
import com.calrerex.superwidget.UI.widgets.PositionEditor;

class ImageClickListener implements AdapterView.OnItemClickListener {
	final ImageMenuPopup popup;

	ImageClickListener(ImageMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.popup.dismissMenu();
		if (this.popup.target != null) {
			this.popup.target.getMainView();

			switch (position) {
			case 0:
				// Checks run in order and the first match wins: ImageViewWidget gets an
				// ImagePickerWidget, PlayPauseView or MusicPlayPauseTextView a
				// PlayPauseImageWidget, and MusicCoverView an ImageSourcePicker.
				if ((this.popup.target instanceof ImageViewWidget)) {
					this.popup.activeWidget = new ImagePickerWidget(
							this.popup.activity, this.popup.target,
							this.popup.layout);
				} else if (((this.popup.target instanceof PlayPauseView))
						|| ((this.popup.target instanceof MusicPlayPauseTextView)))
					this.popup.activeWidget = new PlayPauseImageWidget(
							this.popup.activity, this.popup.target,
							this.popup.layout);

				else if ((this.popup.target instanceof MusicCoverView)) {
					this.popup.activeWidget = new ImageSourcePicker(
							this.popup.activity, this.popup.target,
							this.popup.layout);
				}
				// A target of none of these types creates nothing and leaves activeWidget holding
				// its previous value.
				break;

			case 1:
				this.popup.activeWidget = new PositionEditor(this.popup.activity,
						this.popup.target, this.popup.layout);
				break;
			case 2:
				this.popup.target.destroy();
				break;
			case 3:
				this.popup.activeWidget = new HotspotWidget(this.popup.activity,
						this.popup.target, this.popup.layout);
			}
		}
	}
}
