/*
 * Shows the main menu as an untitled dialog whose grid uses the adapter and click listener
 * supplied to it. setAdapter must be called before the dialog is first created or shown, because
 * onCreate reads the adapter field only then.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

public class MainMenuDialog extends Dialog {

    private MainMenuAdapter adapter;
    private Activity activity;
    private AdapterView.OnItemClickListener itemClickListener;

    public MainMenuDialog(Activity activity, AdapterView.OnItemClickListener itemClickLister, int theme) {
        super(activity, R.style.Theme_main_menu_Dialog);
        this.activity = activity;
        this.itemClickListener = itemClickLister;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_dialog_layout);

        GridView menuView = (GridView) findViewById(R.id.dialog_content);
        menuView.setAdapter(adapter);
        menuView.setOnItemClickListener(itemClickListener);

    }

    public void setAdapter(MainMenuAdapter adapter) {
        this.adapter = adapter;
    }

}
