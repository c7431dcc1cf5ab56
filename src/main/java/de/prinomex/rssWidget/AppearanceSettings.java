/*
 * Lets the user edit the look of one widget, such as colors, text sizes, bold and visibility
 * flags, icon style, image placement and header title. Each value is stored in the "rssReader"
 * preferences under a key ending in the widget id. onCreate copies the stored values into the
 * views, and each color is kept both as the swatch background and as an Integer tag. onPause then
 * runs saveSettings, which reads the views back, writes the keys, and redraws the widget. The
 * activity result starts as cancelled and becomes OK, carrying "appWidgetId", on back, on home, or
 * after any save that writes.
 */
package de.prinomex.rssWidget;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.calrerex.themer.PrefsNames;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Widget appearance settings
 */
public class AppearanceSettings extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Launch intent and its extras; with no extras there is no widget id to edit, so onCreate
	 * finishes at once.
	 */
	private Intent intent;
	private Bundle extras;

	/**
	 * Id of the widget being edited, used as the suffix of every preference key; it stays 0 when
	 * the extras lack "editId".
	 */
	int widgetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that leaving before any save reports cancelled to the caller.
		setResult(RESULT_CANCELED);
		intent = getIntent();
		extras = intent.getExtras();
		SharedPreferences settings = getSharedPreferences("rssReader",
				MODE_PRIVATE);

		// Ensures a "saved_configs" directory exists in the app's external files area; nothing
		// else in this class reads it.
		File file = new File(getApplicationContext().getExternalFilesDir(null)
				+ "/saved_configs");
		if (!file.exists()) {
			file.mkdirs();
		}

		if (extras != null) {
			setContentView(LayoutResources.widgetappearance);

			getActionBar().setDisplayHomeAsUpEnabled(true);

			getActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO,
					ActionBar.DISPLAY_USE_LOGO);

			// The six color swatches share onClick, which opens a color picker seeded from the
			// swatch's tag.
			findViewById(IdResources.textcolor).setOnClickListener(this);
			findViewById(IdResources.bgcolor).setOnClickListener(this);
			findViewById(IdResources.titlecolor).setOnClickListener(this);
			findViewById(IdResources.headercolor).setOnClickListener(this);
			findViewById(IdResources.sourcecolor).setOnClickListener(this);
			findViewById(IdResources.timestamp_color).setOnClickListener(this);
			((CheckBox) findViewById(IdResources.icons)).setOnCheckedChangeListener(this);
			((CheckBox) findViewById(IdResources.showtoast)).setOnCheckedChangeListener(this);
			((RadioGroup) findViewById(IdResources.radio_show_images))
					.setOnCheckedChangeListener(this);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, new String[] { "black", "white" });
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			((Spinner) findViewById(IdResources.iconcolor)).setAdapter(adapter);
			((SeekBar) findViewById(IdResources.alpha))
					.setOnSeekBarChangeListener(new AlphaSeekListener(this));

			// Values are loaded only when editing an existing widget. Without "editId" the color
			// tags stay unset, and the swatches and fields keep their layout defaults.
			if (extras.containsKey("editId")) {
				widgetId = extras.getInt("editId");
				// Each color is written twice: the background shows it, and the Integer tag is the
				// value that onClick and saveSettings read.
				findViewById(IdResources.titlecolor).setBackgroundColor(
						settings.getInt("title_" + widgetId, 0xff00c6ff));
				findViewById(IdResources.titlecolor).setTag(
						settings.getInt("title_" + widgetId, 0xff00c6ff));

				findViewById(IdResources.textcolor).setBackgroundColor(
						settings.getInt("text_" + widgetId, 0xffffffff));
				findViewById(IdResources.textcolor).setTag(
						settings.getInt("text_" + widgetId, 0xffffffff));

				findViewById(IdResources.sourcecolor).setBackgroundColor(
						settings.getInt("source_" + widgetId, 0xffffffff));
				findViewById(IdResources.sourcecolor).setTag(
						settings.getInt("source_" + widgetId, 0xffffffff));

				findViewById(IdResources.timestamp_color).setBackgroundColor(
						settings.getInt("timestamp_" + widgetId, 0xffffffff));
				findViewById(IdResources.timestamp_color).setTag(
						settings.getInt("timestamp_" + widgetId, 0xffffffff));

				findViewById(IdResources.bgcolor).setBackgroundColor(
						settings.getInt("bg_" + widgetId, 0x65000000));
				findViewById(IdResources.bgcolor).setTag(
						settings.getInt("bg_" + widgetId, 0x65000000));

				findViewById(IdResources.headercolor).setBackgroundColor(
						settings.getInt("headertext_" + widgetId, 0xffffffff));
				findViewById(IdResources.headercolor).setTag(
						settings.getInt("headertext_" + widgetId, 0xffffffff));

				((EditText) findViewById(IdResources.titlesize)).setText(Float.valueOf(
						settings.getFloat("titlesize_" + widgetId, 14f)).toString());
				((EditText) findViewById(IdResources.sourcesize)).setText(Float.valueOf(
						settings.getFloat("sourcesize_" + widgetId, 10f)).toString());
				((EditText) findViewById(IdResources.timestamp_size)).setText(Float.valueOf(
						settings.getFloat("timestamp_size_" + widgetId, 10f))
						.toString());
				((EditText) findViewById(IdResources.textsize)).setText(Float.valueOf(
						settings.getFloat("textsize_" + widgetId, 13f)).toString());
				((EditText) findViewById(IdResources.headersize)).setText(Float.valueOf(
						settings.getFloat("headersize_" + widgetId, 16f)).toString());

				// Icon code 0 = hidden, 1 = black, 2 = white, so the spinner index is code minus 1
				// (default 2 selects "white" at index 1). The icons listener is already attached,
				// so unchecking here also hides the color and alpha rows and shows the warning
				// dialog.
				if (settings.getInt("icon_" + widgetId, 2) == 0) {
					((CheckBox) findViewById(IdResources.icons)).setChecked(false);
				} else {
					((Spinner) findViewById(IdResources.iconcolor)).setSelection(settings.getInt(
							"icon_" + widgetId, 2) - 1);
				}

				// Stored image mode 0 to 3 maps to hide, left, right and image-only; any other
				// value leaves the group as laid out.
				final RadioGroup rg = (RadioGroup) findViewById(IdResources.radio_show_images);
				switch (settings.getInt("show_images_" + widgetId, 0)) {
				case 0:
					rg.check(IdResources.rb_hide_images);
					break;
				case 1:
					rg.check(IdResources.rb_show_image_left);
					break;
				case 2:
					rg.check(IdResources.rb_show_image_right);
					break;
				case 3:
					rg.check(IdResources.rb_show_image_only);
					break;
				}

				((SeekBar) findViewById(IdResources.alpha)).setProgress(settings.getInt(
						"icon_alpha_" + widgetId, 255));
				((ImageView) findViewById(IdResources.iconpreview)).setAlpha(settings.getInt(
						"icon_alpha_" + widgetId, 255));

				((CheckBox) findViewById(IdResources.boldtext)).setChecked(settings.getBoolean("boldtext_" + widgetId,
						false));
				((CheckBox) findViewById(IdResources.boldsource)).setChecked(settings.getBoolean("boldsource_" + widgetId,
						false));
				((CheckBox) findViewById(IdResources.timesteamp_bold)).setChecked(settings.getBoolean("boldtimestamp_" + widgetId,
						false));
				((CheckBox) findViewById(IdResources.boldtitle)).setChecked(settings.getBoolean("boldtitle_" + widgetId,
						false));
				((CheckBox) findViewById(IdResources.headerbold)).setChecked(settings.getBoolean("boldheader_" + widgetId,
						false));

				((CheckBox) findViewById(IdResources.showtext)).setChecked(settings.getBoolean("showtext_" + widgetId,
						true));
				((CheckBox) findViewById(IdResources.showsource)).setChecked(settings.getBoolean("showsource_" + widgetId,
						true));
				((CheckBox) findViewById(IdResources.show_timestamp)).setChecked(settings.getBoolean("show_timestamp_" + widgetId,
						true));
				((CheckBox) findViewById(IdResources.showtitle)).setChecked(settings.getBoolean("showtitle_" + widgetId,
						true));

				((CheckBox) findViewById(IdResources.showheader)).setChecked(settings.getString(
						"header_" + widgetId, null) != null);
				((CheckBox) findViewById(IdResources.showtoast)).setChecked(settings.getBoolean(
						"show_toast_" + widgetId, true));
				// Layout is a two-bit code: title light adds 1 and text light adds 2, so 3 means
				// both. Below Jelly Bean the two checkboxes are hidden and not set from this
				// value.
				int layout = settings.getInt("layout_" + widgetId, 0);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					findViewById(IdResources.titlelight).setVisibility(View.GONE);
					findViewById(IdResources.textlight).setVisibility(View.GONE);
					findViewById(IdResources.textView1).setVisibility(View.GONE);
				} else {
					((CheckBox) findViewById(IdResources.titlelight)).setChecked(layout == 1
							|| layout == 3);
					((CheckBox) findViewById(IdResources.textlight)).setChecked(layout == 2
							|| layout == 3);
				}
				// The header title lives in the checkbox tag, and the box was checked above only
				// when a title is stored. The checked-change listener is attached after this, so
				// restoring the state does not open the title prompt.
				findViewById(IdResources.showheader).setTag(
						settings.getString("header_" + widgetId, null));
			}
			((CheckBox) findViewById(IdResources.showheader)).setOnCheckedChangeListener(this);
			findViewById(IdResources.feeds).requestFocus();
		} else {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent newIntent = new Intent();
			newIntent.putExtra("appWidgetId", widgetId);
			setResult(RESULT_OK, newIntent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onClick(View v) {
		int id = v.getId();

		// Feed management opens the list screen for the same widget id.
		if (id == IdResources.managefeeds) {
			startActivity(new Intent(this, ListFeedActivity.class).putExtra("editId",
					widgetId));
		} else if (id == IdResources.logo) {
			// Opens the website as a new document; if no app can handle the link, the click does
			// nothing.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.rss-widget.example"))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT));
			} catch (ActivityNotFoundException e) {
			}
		} else if (id == IdResources.save_this) {
			showSaveDialog();
		} else if (id == IdResources.textcolor || id == IdResources.sourcecolor || id == IdResources.titlecolor
				|| id == IdResources.bgcolor || id == IdResources.headercolor || id == IdResources.timestamp_color) {
			// The picker gets the clicked swatch, whether it is the background swatch, and the tag
			// color as its start, or opaque white when no tag was set.
			ColorSwatchListener onColorChangedListener;
			onColorChangedListener = new ColorSwatchListener(this, v);
			ColorPickerDialog cp = new ColorPickerDialog(
					this,
					v.getId() == IdResources.bgcolor,
					0,
					null != findViewById(v.getId()).getTag() ? ((Integer) findViewById(
							v.getId()).getTag()).intValue() : 0xffffffff,
					onColorChangedListener, 0);
			cp.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause, including the one after finish(), writes the current views to preferences,
		// so back and home need no save of their own.
		saveSettings();
	}

	@Override
	public void onBackPressed() {
		// Result is set before finish(); the save that follows in onPause sets the same OK result
		// again when it writes.
		Intent newIntent = new Intent();
		newIntent.putExtra("appWidgetId", widgetId);
		setResult(RESULT_OK, newIntent);
		finish();
	}

	/*
	 * Saves the settings for this widget to the preferences
	 */
	private void saveSettings() {
		List<String> urls = new ArrayList<String>();
		SharedPreferences settings = getSharedPreferences("rssReader",
				MODE_PRIVATE);

		SharedPreferences.Editor editor;
		// Feed URLs come from the themer preferences when HttpUtils reports it installed,
		// otherwise from "url_<id>". They are split on "@@", so "a@@b" gives two URLs.
		String feedUrls = HttpUtils.isThemerInstalled(this) ? PrefsNames.getPrefs()
				.getString("url", "") : settings.getString(
				"url_" + widgetId, null);
		String[] arrayUrls = feedUrls != null ? feedUrls.split("@@") : null;
		if (arrayUrls != null) {
			for (String url : arrayUrls) {
				urls.add(url);
			}
		}

		// Nothing is saved, and the widget is not refreshed, unless at least one URL exists. A
		// missing "url_<id>" key gives a null string and so an empty list.
		if (urls.size() > 0) {
			editor = settings.edit();

			try {
				// An empty field saves the same default that onCreate loads (14 here). Text such
				// as "abc" throws, and the catch skips this key, leaving its old value in place.
				String fs = ((EditText) findViewById(IdResources.titlesize)).getText().toString();
				if (TextUtils.isEmpty(fs))
					fs = "14";
				editor.putFloat("titlesize_" + widgetId, Float.parseFloat(fs));
			} catch (NumberFormatException e) {
				// ignore
			}

			try {
				String fs = ((EditText) findViewById(IdResources.sourcesize)).getText().toString();
				if (TextUtils.isEmpty(fs))
					fs = "10";
				editor.putFloat("sourcesize_" + widgetId, Float.parseFloat(fs));
			} catch (NumberFormatException e) {
				// ignore
			}

			try {
				String fs = ((EditText) findViewById(IdResources.timestamp_size)).getText()
						.toString();
				if (TextUtils.isEmpty(fs))
					fs = "10";
				editor.putFloat("timestamp_size_" + widgetId, Float.parseFloat(fs));
			} catch (NumberFormatException e) {
				// ignore
			}

			try {
				String fs = ((EditText) findViewById(IdResources.textsize)).getText().toString();
				if (TextUtils.isEmpty(fs))
					fs = "13";
				editor.putFloat("textsize_" + widgetId, Float.parseFloat(fs));
			} catch (NumberFormatException e) {
				// ignore
			}

			try {
				String fs = ((EditText) findViewById(IdResources.headersize)).getText().toString();
				if (TextUtils.isEmpty(fs))
					fs = "16";
				editor.putFloat("headersize_" + widgetId, Float.parseFloat(fs));
			} catch (NumberFormatException e) {
				// ignore
			}

			// The colors are read back from the Integer tags set on load or by the color picker,
			// not from the view backgrounds.
			editor.putInt("text_" + widgetId, (Integer) findViewById(
					IdResources.textcolor).getTag());
			editor.putInt("source_" + widgetId, (Integer) findViewById(
					IdResources.sourcecolor).getTag());
			editor.putInt("timestamp_" + widgetId, (Integer) findViewById(
					IdResources.timestamp_color).getTag());

			editor.putInt("bg_" + widgetId,
					(Integer) findViewById(IdResources.bgcolor).getTag());
			editor.putInt("title_" + widgetId, (Integer) findViewById(
					IdResources.titlecolor).getTag());
			editor.putInt("headertext_" + widgetId, (Integer) findViewById(
					IdResources.headercolor).getTag());

			// Encodes the icon the same way onCreate decodes it: unchecked gives 0, "black" gives
			// 1, any other spinner item gives 2.
			editor.putInt("icon_" + widgetId,
					((CheckBox) findViewById(IdResources.icons)).isChecked() ? (((Spinner) findViewById(IdResources.iconcolor)).getSelectedItem().toString().equals("black") ? 1
							: 2)
							: 0);

			final int checkedRadioButtonId = ((RadioGroup) findViewById(IdResources.radio_show_images))
					.getCheckedRadioButtonId();
			// If no known radio button is checked, no image mode is written and the previous value
			// is kept.
			if (checkedRadioButtonId == IdResources.rb_hide_images) {
				editor.putInt("show_images_" + widgetId, 0);
			} else if (checkedRadioButtonId == IdResources.rb_show_image_left) {
				editor.putInt("show_images_" + widgetId, 1);
			} else if (checkedRadioButtonId == IdResources.rb_show_image_right) {
				editor.putInt("show_images_" + widgetId, 2);
			} else if (checkedRadioButtonId == IdResources.rb_show_image_only) {
				editor.putInt("show_images_" + widgetId, 3);
			}

			editor.putInt("icon_alpha_" + widgetId, ((SeekBar) findViewById(IdResources.alpha))
					.getProgress());

			editor.putBoolean("boldtext_" + widgetId, ((CheckBox) findViewById(IdResources.boldtext)).isChecked());
			editor.putBoolean("boldsource_" + widgetId, ((CheckBox) findViewById(IdResources.boldsource)).isChecked());
			editor.putBoolean("boldtimestamp_" + widgetId, ((CheckBox) findViewById(IdResources.timesteamp_bold)).isChecked());
			editor.putBoolean("boldtitle_" + widgetId, ((CheckBox) findViewById(IdResources.boldtitle)).isChecked());
			editor.putBoolean("boldheader_" + widgetId, ((CheckBox) findViewById(IdResources.headerbold)).isChecked());
			
			editor.putBoolean("showtext_" + widgetId, ((CheckBox) findViewById(IdResources.showtext)).isChecked());
			editor.putBoolean("showsource_" + widgetId, ((CheckBox) findViewById(IdResources.showsource)).isChecked());
			editor.putBoolean("show_timestamp_" + widgetId, ((CheckBox) findViewById(IdResources.show_timestamp)).isChecked());
			editor.putBoolean("showtitle_" + widgetId, ((CheckBox) findViewById(IdResources.showtitle)).isChecked());
			
			// A null tag, after unchecking the header, makes putString remove the key. The next
			// load then sees null and leaves the header unchecked.
			editor.putString("header_" + widgetId, (String) findViewById(IdResources.showheader).getTag());
			
			editor.putBoolean("show_toast_" + widgetId, ((CheckBox) findViewById(IdResources.showtoast)).isChecked());
			
			// Inverse of the decode in onCreate: title light gives 1, text light gives 2, both
			// give 3, neither gives 0.
			if (((CheckBox) findViewById(IdResources.titlelight)).isChecked()) {
				if (((CheckBox) findViewById(IdResources.textlight)).isChecked()) {
					editor.putInt("layout_" + widgetId, 3);
				} else
					editor.putInt("layout_" + widgetId, 1);
			} else {
				if (((CheckBox) findViewById(IdResources.textlight)).isChecked())
					editor.putInt("layout_" + widgetId, 2);
				else
					editor.putInt("layout_" + widgetId, 0);
			}

			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so the refresh below reads the new values.
			editor.apply();

			AppWidgetManager m = AppWidgetManager.getInstance(this);
			// Tells the collection view IdResources.news to reload its items, then replaces the widget's
			// whole RemoteViews.
			m.notifyAppWidgetViewDataChanged(widgetId, IdResources.news);

			m.updateAppWidget(widgetId, Widget.buildRemoteViews(widgetId, this));
			// OK with the widget id is returned only after a save that actually wrote and
			// refreshed.
			Intent newIntent = new Intent();
			newIntent.putExtra("appWidgetId", widgetId);
			setResult(RESULT_OK, newIntent);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The icon color and alpha rows are shown only while icons are on. Turning icons off warns
		// that this screen can no longer be opened from the widget.
		if (buttonView.getId() == IdResources.icons) {
			findViewById(IdResources.iconcolor).setVisibility(isChecked ? View.VISIBLE : View.GONE);
			findViewById(IdResources.iconalpha).setVisibility(
					isChecked ? View.VISIBLE : View.GONE);
			if (!isChecked) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Without the icons, you won't be able to open this configuration screen again!").setNegativeButton(
						"OK", new DismissListener(this));
				builder.create().show();
			}
		} else if (buttonView.getId() == IdResources.showheader) {
			// Checking the header box asks for a title. The OK and Cancel handlers receive the
			// checkbox and the input field.
			if (buttonView.isChecked()) {
				AlertDialog.Builder titleAlert = new AlertDialog.Builder(this);
				titleAlert.setTitle("Widget title");
				titleAlert.setMessage("Enter the title of the widget:");
				EditText input = new EditText(this);
				titleAlert.setView(input);
				titleAlert.setPositiveButton(
						"OK",
						new TagFromTextListener(this, buttonView, input));
				titleAlert.setNegativeButton("Cancel",
						new UncheckButtonListener(this, buttonView));
				titleAlert.show();
			} else {
				// Clearing the tag is what makes saveSettings remove the stored header.
				buttonView.setTag(null);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// In image-only mode the horizontal scroll area is hidden; every other choice shows it.
		if (checkedId == IdResources.rb_show_image_only) {
			findViewById(IdResources.horizontalScrollView1).setVisibility(View.GONE);
		} else {
			findViewById(IdResources.horizontalScrollView1).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Asks for a name for the current configuration, with discard, save and cancel each handled by
	 * its own listener object.
	 */
	private void showSaveDialog() {
		AlertDialog.Builder input_alert = new AlertDialog.Builder(this);

		View view = getLayoutInflater().inflate(LayoutResources.enter_widget_name_dialog,
				null);
		input_alert.setView(view);
		input_alert.setTitle(StringResources2.set_widget_config_name);
		final EditText input = ((EditText) view.findViewById(IdResources.widget_title));

		input_alert.setNegativeButton(StringResources2.discard,
				new FinishAppearanceListener(this));

		input_alert.setOnCancelListener(new AppearanceCancelListener(this));
		input_alert.setPositiveButton(StringResources2.save,
				new AppearanceSaveListener(this, input));

		input_alert.create();
		input_alert.show();
	}

}
