/*
 * Feeds each touch on a RecyclerView row into a GestureDetector. A completed tap becomes onClick,
 * and a long press becomes onLongClick, on the RubricsEvaluationRecyclerAdapter ClickListener.
 * Both times the row is found from the touch coordinates. The listener never claims the event, so
 * the list keeps scrolling normally.
 */
package com.excel.kgteacherapp.teach.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on a RecyclerView row with the row's adapter position.
 */
public class RecyclerTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    private final RubricsEvaluationRecyclerAdapter.ClickListener clickListener;
    private final GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView,
                                 final RubricsEvaluationRecyclerAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the up event of
                // a tap, which is the signal for onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Uses the long-press event's own coordinates to find the row under the finger.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row
                    // that is being removed.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false leaves the gesture to the RecyclerView and its rows.
        return false;
    }
}
