/*
 * Shows the icon badge settings as a list on the shared settings layout. UnreadBadgeFinishListener
 * handles the back button and UnreadBadgeAdapter supplies the rows. The launcher preferences from
 * PrefsNames and an editor for them are kept in package-visible fields.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.view.ActivityStyler;

public class UnreadcountBadgeSetting extends Activity {


    /**
     * Row positions 0 to 2, in the same order as titleIds.
     */
    private final int rowHomescreen = 0;
    private final int rowAppDrawer = 1;
    private final int rowByApp = 2;


    final int[] titleIds;

    /**
     * Holds only resource ids, which are constants, so the array can be built before the activity
     * has a Context.
     */
    public UnreadcountBadgeSetting() {
        titleIds = new int[]{
                R.string.badge_enable_homescreen,
                R.string.badge_enable_appdrawer,
                R.string.badge_setting_byapp,
        };

    }

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.themersetting_layout);
        View header = findViewById(R.id.themer_header_bar);
        TextView title = (TextView) header.findViewById(R.id.actionbar_title);
        title.setText(getString(R.string.iconbadges));
        FontManager.applyMediumFontView(this, (TextView) header.findViewById(R.id.actionbar_title));
        LinearLayout backButton = (LinearLayout) header.findViewById(R.id.back_action_barLL);
        backButton.setOnClickListener(new UnreadBadgeFinishListener(this));
        ListView list = (ListView) findViewById(R.id.listview);
        adapter = new UnreadBadgeAdapter(this);
        list.setAdapter(adapter);
  		
		// Assigned after the adapter is created and attached, so prefs and editor are still null
		// while its constructor runs.
		prefs = PrefsNames.getPrefs();
		editor = prefs.edit();
		ActivityStyler.applyStyle(this);

	}


    SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
    private UnreadBadgeAdapter adapter;

    /**
     * Keeps the default back behaviour, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
