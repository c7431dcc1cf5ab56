/*
 * A template list row that shows a folder's name, description and icon. When given null, it shows
 * the built-in empty template entry with its own strings and icon, which is how row 0 of the
 * template list is drawn.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.preset.TemplateFolderInfo;

public class TemplateListItem extends LinearLayout {
	public TemplateListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFolder(TemplateFolderInfo folder) {
		// Both branches set the title, summary and icon, since a reused row may have shown
		// something else.
		if (folder != null) {
			TextView title = (TextView) findViewById(ViewIds.title);
			title.setText(folder.getName());

			TextView summary = (TextView) findViewById(ViewIds.summary);
			summary.setText(folder.getDescription());

			Drawable icon = folder.getIcon();
			// Without an icon, the image view is cleared, so a recycled row shows no other
			// folder's icon.
			((ImageView) findViewById(ViewIds.icon)).setImageDrawable(icon);
		} else {
			((TextView) findViewById(ViewIds.title))
					.setText(StringIds.template_empty_name);
			((TextView) findViewById(ViewIds.summary))
					.setText(StringIds.template_empty_desc);
			((ImageView) findViewById(ViewIds.icon))
					.setImageResource(DrawableIds.ic_empty);
		}
	}
}
