/*
 * Lays items out vertically and, after each scroll step, checks whether the step moved downward
 * and left the last item of the list given through setList visible; if so, it calls
 * sendPaginationRequest with that item's position.
 */
package com.excel.kgteacherapp.gallery.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.entities.Event;

import java.util.ArrayList;

/**
 * Vertical list layout that asks its listener for the next page when a scroll brings the last
 * loaded item into view.
 */
public class CustomPaginationManager extends LinearLayoutManager {
    private final PaginationListener paginationListener;
    /**
     * Holds the caller's list itself, not a copy, so items the caller appends move the trigger
     * point.
     */
    private ArrayList<Event> list = new ArrayList<>();

    public CustomPaginationManager(Context context, PaginationListener paginationListener) {
        super(context);
        this.paginationListener = paginationListener;
    }

    public void setList(ArrayList<Event> list) {
        this.list = list;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        int lastVisiblePosition = findLastVisibleItemPosition();
        // scrolled is positive only for downward movement that actually happened; the request
        // repeats on every such step while the last item stays visible.
        if (scrolled > 0 && !list.isEmpty() && lastVisiblePosition == list.size() - 1) {
            paginationListener.sendPaginationRequest(lastVisiblePosition);
        }
        return scrolled;
    }
}
