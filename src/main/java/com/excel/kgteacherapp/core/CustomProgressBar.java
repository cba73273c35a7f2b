/*
 * Compound view that inflates a bordered track holding a primary bar and a secondary view, then
 * tints both green. Progress is shown only through the primary bar's ConstraintLayout parameters.
 * setProgressWidth either gives the bar a pixel width or stretches it to the right edge, and
 * resetProgressBar clears both. animateView grows a given view horizontally from zero, then fades
 * in a given text view.
 */
package com.excel.kgteacherapp.core;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.excel.kgteacherapp.R;

public class CustomProgressBar extends ConstraintLayout {

    Context context;
    public View layout;
    public View secondaryView;
    public View primaryView;

    /**
     * XML inflation constructor; the layout is attached to this view so the lookups below find its
     * children, and setTheme needs those fields set first.
     */
    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_progress_bar, this, true);

        layout = findViewById(R.id.layout);
        secondaryView = findViewById(R.id.secondaryProgress);
        primaryView = findViewById(R.id.primaryProgressBar);

        setTheme();
    }

    public void resetProgressBar() {
        LayoutParams layoutParams = (LayoutParams) primaryView
                .getLayoutParams();
        // Undoes the full-width case of setProgressWidth by dropping the constraint to the
        // parent's right edge and zeroing the width.
        layoutParams.rightToRight = -1;
        layoutParams.width = 0;
        primaryView.setLayoutParams(layoutParams);
    }

    public void setProgressWidth(double primaryProgress, double secondaryProgress, String formattedText) {
        LayoutParams layoutParams = (LayoutParams) primaryView
                .getLayoutParams();

        // When both values match, the bar is constrained to the parent's right edge (0 is the
        // parent id) and, with width 0, fills the width instead of using a fixed width.
        if (primaryProgress == secondaryProgress) {
            layoutParams.rightToRight = 0;
            layoutParams.width = 0;
        } else {
            layoutParams.rightToRight = -1;
            // primaryProgress is used directly as a pixel width and truncated, so 120.7 gives 120;
            // secondaryProgress only decides the full-width case.
            layoutParams.width = (int) primaryProgress;
        }
        primaryView.setLayoutParams(layoutParams);
    }

    // animating view to start
    public void animateView(final View view, final View progressTextView) {

        // Scales X from 0 to full size over 1000 ms; with the pivot at the default 0,0, the view
        // grows from its left edge.
        Animation anim = new ScaleAnimation(
                0f, 1f, // Start and end values for the X axis scaling
                1f, 1f); // Start and end values for the Y axis scaling
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            } //Animation start
            @Override
            public void onAnimationEnd(Animation animation) {

                // The text starts fading in only after the bar has finished growing.
                textViewAnimation(progressTextView);
            } //Animation end


            @Override
            public void onAnimationRepeat(Animation animation) {
            } //Animation repeat

        });
        anim.setDuration(1000); // in milliseconds
        view.startAnimation(anim);
    }

    private void textViewAnimation(View progressTextView) {
        // Fades the text view from transparent to opaque over 100 ms; its listener takes no
        // action.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(100); // in milliseconds
        progressTextView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            } //Animation repeat

        });
    }

    public void setTheme() {
        // The casts assume the track background is a GradientDrawable and the bar background a
        // LayerDrawable; any other drawable throws ClassCastException here.
        GradientDrawable layoutGradientDrawable = (GradientDrawable) layout.getBackground();
        // Draws a 1-pixel green border around the track.
        layoutGradientDrawable.setStroke(1, getResources().getColor(R.color.green_light));

        LayerDrawable primaryViewDrawable = (LayerDrawable) primaryView.getBackground().getCurrent();
        // SRC_OVER draws the green over the bar's layers.
        primaryViewDrawable.setColorFilter(getResources().getColor(R.color.green_light), PorterDuff.Mode.SRC_OVER);

    }
}
