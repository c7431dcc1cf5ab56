/*
 * Builds the badge look for count text views: color, a corner position inside a RelativeLayout,
 * and a rounded, optionally bordered background. Values are cached in one instance whose setters
 * change the two enabled flags until the next refresh.
 */
package com.calrerex.themer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.themer.preferences.BadgePreferences;

/**
 * One shared holder of badge styling read from BadgePreferences; it reads them when made, and again
 * on refresh() after they change.
 */
public class WidgetStyle {
    /**
     * Shared for the whole process. The Context given on first use is kept for preference reads
     * and for resources.
     */
    private static WidgetStyle instance = null;
    private final Context context;

    private WidgetStyle(Context c) {
        this.context = c;
        refresh();
    }

    public static WidgetStyle getInstance(Context c) {
        if (instance == null) {
            instance = new WidgetStyle(c);
        }
        return instance;
    }

    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;
    private int cornerStyle;
    private int textColor;
    private int ruleIds[];
    private boolean badgeEnabled;
    private boolean badgeAnimated;
    
    public void refresh() {
        backgroundColor = BadgePreferences.getBadgeBgColor(context);
        strokeColor = BadgePreferences.getBadgeBorderColor(context);
        strokeWidth = BadgePreferences.getBadgeBorderWidth(context);
        cornerStyle = BadgePreferences.getBadgeShape(context);
        textColor = BadgePreferences.getBadgeTextColor(context);
        int position = BadgePreferences.getBadgePosition(context);
        // The position preference maps 0 to bottom-right, 1 to top-right, 2 to bottom-left, and
        // any other value to top-left. Element 0 is the vertical rule and element 1 the horizontal
        // rule.
        switch (position) {
            case 0:
                ruleIds = new int[] { RelativeLayout.ALIGN_BOTTOM, RelativeLayout.ALIGN_RIGHT };
                break;
            case 1:
                ruleIds = new int[] { RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT };
                break;
            case 2:
                ruleIds = new int[] { RelativeLayout.ALIGN_BOTTOM, RelativeLayout.ALIGN_LEFT };
                break;
            default:
                ruleIds = new int[] { RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_LEFT };

        }

        // badgeEnabled follows the homescreen badge setting, and badgeAnimated follows the app
        // drawer badge setting.
        badgeEnabled = PrefsNames.isHomescreenBadgeEnabled();
        badgeAnimated = PrefsNames.isAppdrawerBadgeEnabled();
    }

    private Drawable createBackground() {
        int cornerRadius = 0;
        // Shape 1 gives square corners, 2 gives 10 dp, and any other value gives 3 dp, with dp
        // converted to pixels for the current display.
        switch (cornerStyle) {
            case 1:
                cornerRadius = 0;
                break;
            case 2:
                cornerRadius = DensityUtils.dpToPx(context.getResources(), 10);
                break;
            default:
                cornerRadius = DensityUtils.dpToPx(context.getResources(), 3);
                break;
        }

        GradientDrawable d = new GradientDrawable();
        d.setColor(backgroundColor);
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(cornerRadius);
        // A border is drawn only when the width is positive, so a width of 0 or less gives a fill
        // with no stroke.
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor);
        }

        return d;
    }

    /**
     * The second argument is the anchor view id for both rules, and each call builds a new
     * background.
     */
    public void applyStyle(TextView tv, int size) {
        tv.setTextColor(textColor);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Uses the rule IDs that refresh stored, so position changes take effect only after
        // refresh.
        rlp.addRule(ruleIds[0], size);
        rlp.addRule(ruleIds[1], size);
        tv.setLayoutParams(rlp);
        tv.setBackground(createBackground());
    }
    
    public String formatCount(int c) {
        String s;
        // Pads with one space on each side. For example, 42 gives " 42 ", 1000 or more gives "
        // 999+ ", and -5 gives " -5 ".
        if (c > 999) {
            s = " 999+ ";
        } else {
            StringBuilder sb = new StringBuilder(" ");
            sb.append(Integer.toString(c));
            sb.append(" ");
            s = sb.toString();
        }
        return s;
    }
    

    public boolean getBadgeEnabled() {
        return badgeEnabled;
    }
    
    public void setBadgeEnabled(boolean enabled) {
        // Overrides the cached value only until the next refresh, which reads the preference
        // again.
        this.badgeEnabled = enabled;
    }
    
    public boolean getBadgeAnimated() {
        return badgeAnimated;
    }
    
    public void setBadgeAnimated(boolean animated) {
        // Like the other setter, this is overwritten when refresh runs next.
        this.badgeAnimated = animated;
    }
}
