/*
 * Keeps one app-wide progress dialog in a static field and routes all showing, message changes and
 * dismissal through synchronized static methods. The show overloads create or replace the held
 * dialog and set its text, then hand off to show(Context) to display it. dismiss stops the dialog
 * and clears the field, so the next show builds a fresh instance. A failure while showing or
 * dismissing is printed and the field is cleared rather than thrown to the caller.
 */
package com.excel.kgteacherapp.core;

import android.content.Context;

public class ApplicationDialogManager {
    /**
     * Null whenever no dialog is held; only the show overloads assign it, and dismiss and
     * reinitDialog clear it.
     */
    public static CustomDialogProgress customDialogProgress;

    public static void reinitDialog() {
        dismiss();
        customDialogProgress = null;
    }

    public static synchronized void show(Context context, String message) {

        if (context == null) {
            return;
        }

        // A dialog held for another context is dismissed and dropped, so the message lands on a
        // dialog of this context.
        if (customDialogProgress != null && customDialogProgress.parentContext != context) {
            dismiss();
        }
        if (customDialogProgress == null) {
            customDialogProgress = new CustomDialogProgress(context);
        }

        customDialogProgress.setMessage(message);
        // show(Context) calls showDialogProgress only if the held dialog is not already showing.
        show(context);
    }

    /**
     * Unlike the two-argument form, this one does not compare contexts, and isFullScreenMode takes
     * effect only when a new dialog is built here.
     */
    public static synchronized void show(Context context, String message, boolean isFullScreenMode) {
        if (context == null) return;

        if (customDialogProgress == null) {
            customDialogProgress = new CustomDialogProgress(context, isFullScreenMode);
        }

        // displayed is static in CustomDialogProgress, so this is true while any dialog instance
        // is started; the held one is dismissed and a fresh instance is built instead of reusing it.
        if (customDialogProgress.isDisplayed()) {
            dismiss();
            customDialogProgress = new CustomDialogProgress(context, isFullScreenMode);
        }

        customDialogProgress.setMessage(message);
        show(context);
    }

    public static synchronized boolean isShowing() {
        if (customDialogProgress == null) {
            return false;
        }

        return customDialogProgress.isShowing();
    }

    public static synchronized void updateMessage(String message) {
        if (customDialogProgress == null) {
            return;
        }

        // updateMessage writes straight to the title view of the shown layout, so it is only
        // reached while the dialog is showing.
        if (!customDialogProgress.isShowing()) {
            return;
        }

        customDialogProgress.updateMessage(message);
    }

    public static synchronized void show(Context context) {
        // The outer try covers building and showing a new dialog in the else branch, and the inner
        // one covers showing a held dialog; both print the error and dismiss, which leaves the
        // field null.
        try {
            if (customDialogProgress != null) {
                if (!customDialogProgress.isShowing()) {
                    try {
                        customDialogProgress.showDialogProgress();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        dismiss();
                    }
                }
            } else {
                if (context != null) {
                    customDialogProgress = new CustomDialogProgress(context);
                    customDialogProgress.showDialogProgress();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    public static synchronized void dismiss() {
        try {
            if (customDialogProgress != null) {
                if (customDialogProgress.isShowing()) {
                    customDialogProgress.dismissDialogProgress();
                }
                // Cleared even when the dialog was not showing, so a later show always starts from
                // a new instance.
                customDialogProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            customDialogProgress = null;
        }
    }
}
