package com.excel.kgteacherapp.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Action button declared in layouts: an image view that takes clicks.
 */
public class FloatingActionButton extends AppCompatImageView {

    /**
     * Only the layout-inflation constructor exists, so it cannot be built in code from a context
     * alone.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
