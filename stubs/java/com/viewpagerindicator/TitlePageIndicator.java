/*
 * Stand-in for com.viewpagerindicator.TitlePageIndicator (Android-ViewPagerIndicator, served only as an
 * apklib): shows the title of the ViewPager's current page, with the previous and next titles beside it;
 * tapping a side title moves the pager there.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitlePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private final TextView previous;
    private final TextView current;
    private final TextView next;
    private int selectedColor = Color.WHITE;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        previous = addTitle(context, Gravity.LEFT, -1);
        current = addTitle(context, Gravity.CENTER, 0);
        next = addTitle(context, Gravity.RIGHT, 1);
        current.setTextColor(selectedColor);
    }

    private TextView addTitle(Context context, int gravity, final int step) {
        TextView view = new TextView(context);
        view.setGravity(gravity);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null && step != 0) {
                    pager.setCurrentItem(pager.getCurrentItem() + step);
                }
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    public void setViewPager(ViewPager view) {
        pager = view;
        pager.setOnPageChangeListener(this);
        update();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        current.setTextColor(color);
    }

    private CharSequence titleAt(PagerAdapter adapter, int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return "";
        }
        CharSequence title = adapter.getPageTitle(position);
        return title != null ? title : "";
    }

    private void update() {
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        int position = pager.getCurrentItem();
        previous.setText(titleAt(adapter, position - 1));
        current.setText(titleAt(adapter, position));
        next.setText(titleAt(adapter, position + 1));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        update();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        update();
    }
}
