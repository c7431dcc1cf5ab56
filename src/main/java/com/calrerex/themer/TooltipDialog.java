/*
 * Top-aligned, full-width, non-cancelable dialog hosting a two-page pager filled by
 * TooltipPagerAdapter. Touches on the pager are swallowed by TouchConsumer, and the button
 * advances it through NextButtonListener, which reads this class's package-visible viewPager and
 * actionListener fields. The arguments decide whether the pager opens on the tutorial page or
 * directly on the set-as-default page. Either way, reaching that second page stores
 * set_default_already_shown. The dismiss listener is told on every dismissal, before the
 * superclass handles it.
 */
package com.calrerex.themer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class TooltipDialog extends DialogFragment {
    /**
     * Package-visible so NextButtonListener can call it; when it stays null, finishing only
     * dismisses the dialog.
     */
    DialogActionListener actionListener;
    private DialogDismissListener dismissListener;
    /**
     * Package-visible for NextButtonListener; assigned in onCreateView, so it is null before the
     * view exists.
     */
    ViewPager viewPager;
    private TooltipPagerAdapter pagerAdapter;

    public void setActionListener(DialogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDismissListener(DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature must be requested before the content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.TOP);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so this style and theme are in place when the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Tooltip_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // -1 is MATCH_PARENT for the width; the height is the full display height in pixels.
            // Being non-cancelable, the dialog is not closed by the back key or outside touches.
            dialog.getWindow().setLayout(-1, metrics.heightPixels);
            dialog.setCancelable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required: getBoolean on a null bundle throws, and a missing
        // "tooltip_show_tutorial" key reads as false, which opens on page 1.
        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.tutorial_tooltip_dialog, null);
        viewPager = (ViewPager) view.findViewById(R.id.tooltip_viewpager);
        pagerAdapter = new TooltipPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnTouchListener(new TouchConsumer(this));
        view.findViewById(R.id.tooltip_viewpager_button).setOnClickListener(new NextButtonListener(this));
        if (bundle.getBoolean("tooltip_show_tutorial")) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
            // Stored here because the page-change listener is attached only afterwards and does
            // not see this initial selection.
            PrefsNames.setDefaultAlreadyShown(true);
        }
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the dismiss call made by NextButtonListener.
        if (dismissListener != null) {
            dismissListener.onDialogDismissed();
        }
        super.onDismiss(dialog);
    }
}
