/*
 * Shows one settings section, chosen by the int extra "index". onCreate builds the section
 * fragment through PreferenceFragmentFactory every time but adds it only on a fresh start. After
 * recreation the fragment manager restores the fragment added before, and the new instance is used
 * only to read the title. That title comes from the "title" entry of the fragment's arguments and
 * fills both the activity title and the header bar.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.view.ActivityStyler;
import com.calrerex.themer.preferences.fragments.PreferenceFragmentFactory;

/**
 * Hosts the fragment of a single settings section.
 */
public class SettingsSectionActivity extends Activity {

    private static final String TAG = SettingsSectionActivity.class.getSimpleName();
    int sectionIndex = 0;
    String sectionTitle = "";
    Fragment fragment  ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_section_activity);
        LinearLayout  backLL = (LinearLayout) findViewById(R.id.back_action_barLL);
        backLL.setOnClickListener(new SettingsSectionCloseListener(this)) ;

        FontManager.applyMediumFontView(this, (TextView)findViewById(R.id.actionbar_title) );

        // getExtras must not be null, so the starting intent has to carry the index extra.
        sectionIndex = getIntent().getExtras().getInt("index");

        fragment = PreferenceFragmentFactory
                .createFragment(this, sectionIndex);

        // add the fragment to content
        FragmentManager fragmentManager = getFragmentManager() ;
        // Skipped on recreation so that a second copy of the fragment is not added on top of the
        // restored one.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction() ;
            ft.add(R.id.settings_section_content, fragment) ;
            ft.commit() ;
        }

        // Requires arguments holding a title; a missing one throws here.
        sectionTitle = fragment.getArguments().getCharSequence("title").toString() ;

        this.setTitle(sectionTitle);
        TextView title =   (TextView)findViewById(R.id.actionbar_title) ;
        title.setText(sectionTitle); // add the title here     

        ActivityStyler.applyStyle(this);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button acts as back.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data) ;
    }

    /**  
     * Returns the add-action view of the action bar.
    */
    public View getActionBarAddView() {
        // Returns null when the current layout has no view with this id.
        return findViewById(R.id.action_bar_add_action);
    }

}
