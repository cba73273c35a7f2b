/*
 * Blocks dragging by making both touch hooks return false while pagingEnabled is false, its
 * default; setPagingEnabled(true) hands events back to the normal ViewPager handling.
 */
package com.excel.kgteacherapp.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipes are ignored unless paging is enabled; pages change through setCurrentItem.
 */
public class SwipeDisabledViewPager extends ViewPager {
    private boolean pagingEnabled = false;

    public SwipeDisabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so while paging is off the ViewPager never sees the event, and
        // touches still reach the page's own views.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
