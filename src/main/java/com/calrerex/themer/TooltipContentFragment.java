/*
 * Builds one tooltip page. It inflates the content layout, gives the title and bottom link the
 * medium font and the message the regular font, then fills each text from the fragment arguments.
 */
package com.calrerex.themer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrerex.themer.storage.FontManager;

public class TooltipContentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; a null bundle would throw at the first
        // containsKey call, and TooltipPagerAdapter sets all three keys on every page.
        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.tutorial_tooltip_dialog_content, container, false);
        TextView title = (TextView) view.findViewById(R.id.header_title);
        TextView message = (TextView) view.findViewById(R.id.dialog_message);
        TextView bottomLink = (TextView) view.findViewById(R.id.dismiss_button);
        FontManager.applyMediumFont(getActivity(), title);
        FontManager.applyRegularFont(getActivity(), message);
        FontManager.applyMediumFont(getActivity(), bottomLink);
        // Each text is replaced only when its key is present, so a missing key leaves the layout's
        // own text.
        if (bundle.containsKey("tooltipDialog_title")) {
            title.setText(bundle.getString("tooltipDialog_title", ""));
        }
        if (bundle.containsKey("tooltipDialog_message")) {
            message.setText(bundle.getString("tooltipDialog_message", ""));
        }
        if (bundle.containsKey("tooltipDialog_dismiss_button")) {
            bottomLink.setText(bundle.getString("tooltipDialog_dismiss_button", ""));
        }
        return view;
    }
}
