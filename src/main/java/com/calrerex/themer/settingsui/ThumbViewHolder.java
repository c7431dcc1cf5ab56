package com.calrerex.themer.settingsui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a thumbnail image and its label.
 */
class ThumbViewHolder {
    /**
     * Fields are package-visible and start null until assigned.
     */
    ImageView thumb;
    TextView label;
}
