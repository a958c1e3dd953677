// Stand-in for ViewPagerIndicator (com.itsronald.widget.ViewPagerIndicator): a ViewPager decor
// view that draws no page dots.
package com.itsronald.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

@ViewPager.DecorView
public class ViewPagerIndicator extends ViewGroup {

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays out no children, so any view placed inside stays unpositioned; the library positions
     * its page dots here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
