/*
 * Non-cancelable loading dialog whose layout shows a message and an animated dots image. Its
 * window and views are built in onCreate, which runs on the first show. Because of that,
 * setMessage before showing only changes the text that onCreate applies, while updateMessage
 * writes to the view directly. showDialogProgress shows the dialog and starts the animation taken
 * from the image background, and dismissDialogProgress stops it and dismisses. The lifecycle
 * callbacks maintain the static displayed flag, which ApplicationDialogManager reads through
 * isDisplayed.
 */
package com.excel.kgteacherapp.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.excel.kgteacherapp.R;

public class CustomDialogProgress extends Dialog {
    /**
     * displayed is static, so it is shared by every instance; each dialog keeps its own message.
     */
    private static boolean displayed = false;
    private String message = "";
    private TextView dialogTitle = null;
    private ImageView preLoaderDotsImageView;
    AnimationDrawable preloaderAnimation;
    private int outerLayoutTag = -1;
    int theme = 0;
    private boolean isFullScreenModeRequired = true;

    private ImageView preloader;

    /**
     * The constructor's context; ApplicationDialogManager compares it to decide whether the held
     * dialog can be reused, and onCreate reads colors from it.
     */
    public Context parentContext;


    public CustomDialogProgress(Context context) {
        super(context, R.style.customDialogeProgress);
        // Each new instance starts with the loading text.
        message = context.getResources().getString(R.string.loading);
        parentContext = context;
    }

    public CustomDialogProgress(Context context, boolean isFullScreenModeRequired) {
        super(context, R.style.customDialogeProgress);
        message = context.getResources().getString(R.string.loading);
        parentContext = context;
        this.isFullScreenModeRequired = isFullScreenModeRequired;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Precondition: the layout must already be set by a shown dialog, because findViewById finds
     * nothing before the content view exists.
     */
    public void updateMessage(String message) {
        this.message = message;
        if (dialogTitle == null) {
            dialogTitle = findViewById(R.id.dialogBodyTitle);
        }
        dialogTitle.setText(message);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Fullscreen flags are applied only when full screen mode is required.
        if (isFullScreenModeRequired) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.loading_dialog);

        preLoaderDotsImageView = findViewById(R.id.preLoaderDotsImageView);

        // R.drawable.loader must be an AnimationDrawable, because showDialogProgress casts this
        // background to one.
        preLoaderDotsImageView.setBackgroundResource(R.drawable.loader);

        dialogTitle = this.findViewById(R.id.dialogBodyTitle);

        ConstraintLayout dialogProgressLayout = this.findViewById(R.id.dialogProgressLayout);
        dialogProgressLayout.setBackground(Constants.getColoredBackgroundWithCorner(parentContext.getResources().getColor(R.color.whiteColor), 5));

        // Back presses and outside touches cannot close the dialog; only dismissDialogProgress or
        // dismiss does.
        setCancelable(false);
        dialogTitle.setText(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        displayed = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        displayed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        displayed = false;
    }

    public void showDialogProgress() {

        if (!this.isShowing()) {
            this.show();

            // The animation is read after show(), because onCreate (run by the first show) is what
            // assigns preLoaderDotsImageView.
            preloaderAnimation = (AnimationDrawable) preLoaderDotsImageView.getBackground();
            preloaderAnimation.start();
        }

    }

    public void dismissDialogProgress() {

        if (this.isShowing()) {

            preloaderAnimation.stop();
            this.dismiss();
        }
        // Reset even when this dialog was not showing, and because the flag is static, isDisplayed
        // then reports false for every instance.
        displayed = false;

    }
}
