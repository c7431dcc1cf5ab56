/*
 * Base activity for themer screens. It sets up a title-less window with the shared header layout
 * and wires the header's back control to finish the activity. It also offers helpers to set the
 * header title and to swap fragments into the content container with slide animations.
 */
package com.calrerex.themer.categorization;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

public abstract class ThemerBaseActivity extends FragmentActivity {

    private View headerBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_themer_activity);
        headerBar = findViewById(R.id.themer_header_bar);
        // The header must contain back_action_barLL; setActionBarTitle likewise relies on
        // headerBar having been found here.
        headerBar.findViewById(R.id.back_action_barLL).setOnClickListener(new BackClickListener(this));
    }
    

    protected void setActionBarTitle(String title){
        TextView titleView = (TextView) headerBar.findViewById(R.id.actionbar_title);
        FontManager.applyMediumFontView(this, titleView);
        titleView.setText(title);
    }

    protected void pushFragment(Fragment fragment) {
        pushFragment(fragment, true);

    }

    /**
     * Replaces whatever fragment is in R.id.content. When the transaction is on the back stack,
     * Back pops it with the reverse slide animations.
     */
    protected void pushFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(com.calrerex.themer.R.anim.slide_in_right,
                com.calrerex.themer.R.anim.slide_out_left,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        transaction.replace(com.calrerex.themer.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is applied asynchronously and throws if it is called after the activity has saved
        // its state.
        transaction.commit();
    }

}
