/*
 * Runs the screen where the signed-in user changes their password. It has three input fields that
 * drop spaces as they are typed, press-and-hold icons that reveal each field, and a button that
 * checks the fields and posts the old and new password to the server. The reply comes back as a
 * broadcast whose action is the bundle id plus "ChangePassword". The receiver registered in
 * onCreate hands that broadcast to onBroadcastReceived, which dismisses the loading dialog and
 * either closes the screen on success or shows an error dialog. The same className string is given
 * to CommonDataService together with the parcel type "ChangePDP", and onBroadcastReceived switches
 * on that parcel type.
 */
package com.excel.kgteacherapp.parent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.view.ParseResponse;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity implements BroadcastInterface {
    private EditText oldPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    private Button changePasswordUpdateButton;
    private RelativeLayout oldpasswordPreviewIconLayout, newpasswordPreviewIconLayout, confirmpasswordPreviewIconLayout;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; it forwards matching
     * intents to onBroadcastReceived through the BroadcastInterface this activity implements.
     */
    private BroadcastReceiver receiver;
    /**
     * Serves as the intent filter action and is also passed to CommonDataService, so both must use
     * the same value; it stays empty until onCreate builds it.
     */
    private String className = "";
    private ConstraintLayout changePasswordLayout;
    private ImageView back_imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        // The receiver must exist before registerReceiver on the next lines, and registration
        // happens before any request can be sent from the button.
        receiver = new CommonBroadcastReceiver(this);
        className = Constants.getBundleId(this) + "ChangePassword";
        // Only intents whose action equals className reach this screen, so replies for other
        // screens built from other class names are ignored here.
        registerReceiver(receiver, new IntentFilter(className));
        initUIElements();
    }

    /*****************************************
     this function is to initalize the id's
     *********************************************/
    private void initUIElements() {
        // These lookups only work after setContentView above; called earlier they would return
        // null.
        oldPasswordEditText = findViewById(R.id.oldpasswordEditText);
        newPasswordEditText = findViewById(R.id.newPasswordEditText);
        confirmPasswordEditText = findViewById(R.id.confirmPasswordEditText);
        changePasswordUpdateButton = findViewById(R.id.changePasswordUpdateButton);
        oldpasswordPreviewIconLayout = findViewById(R.id.oldpasswordPreviewIconLayout);
        newpasswordPreviewIconLayout = findViewById(R.id.newpasswordPreviewIconLayout);
        confirmpasswordPreviewIconLayout = findViewById(R.id.confirmpasswordPreviewIconLayout);
        changePasswordLayout = findViewById(R.id.changePasswordLayout);
        // A touch anywhere on the background layout closes the soft keyboard through
        // changePasswordTouchListener.
        changePasswordLayout.setOnTouchListener(changePasswordTouchListener);
        oldPasswordEditText.requestFocus();
        oldPasswordEditText.setFocusable(true);
        oldPasswordEditText.setCursorVisible(true);
        back_imageView = findViewById(R.id.back_imageView);
        back_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //FOR CHECKING SPACE WHILE TYPING
        oldPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Removes every space and writes the text back. setText fires this watcher again,
                // but the new text has no space, so the second pass does nothing. The cursor is
                // moved to the end because replacing the text resets it. Example: typing "ab c"
                // leaves "abc" with the cursor at 3. A space inserted in the middle is also
                // removed, and the cursor still jumps to the end.
                if (oldPasswordEditText.getText().toString().contains(" ")) {
                    String str = oldPasswordEditText.getText().toString().replace(" ", "");
                    oldPasswordEditText.setText(str, TextView.BufferType.EDITABLE);
                    oldPasswordEditText.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //FOR CHECKING SPACE WHILE TYPING
        newPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same space stripping and cursor placement as the old password field.
                if (newPasswordEditText.getText().toString().contains(" ")) {
                    String str = newPasswordEditText.getText().toString().replace(" ", "");
                    newPasswordEditText.setText(str, TextView.BufferType.EDITABLE);
                    newPasswordEditText.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //FOR CHECKING SPACE WHILE TYPING
        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same space stripping and cursor placement as the old password field.
                if (confirmPasswordEditText.getText().toString().contains(" ")) {
                    String str = confirmPasswordEditText.getText().toString().replace(" ", "");
                    confirmPasswordEditText.setText(str, TextView.BufferType.EDITABLE);
                    confirmPasswordEditText.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        changePasswordUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failing one shows a snackbar. The
                // order is: empty old, empty new, empty confirm, old equal to new, then new equal
                // to confirm, which sends the request. Example: old "a1", new "a1", confirm "b2"
                // shows old_new_password_not_same and not the mismatch message. All comparisons
                // are exact, case-sensitive String.equals.
                if (oldPasswordEditText.getText().toString().isEmpty()) {
                    Constants.mLearnSnackBar(getCurrentFocus(), getResources().getString(R.string.old_password));
                } else if (newPasswordEditText.getText().toString().isEmpty()) {
                    Constants.mLearnSnackBar(getCurrentFocus(), getResources().getString(R.string.new_password));
                } else if (confirmPasswordEditText.getText().toString().isEmpty()) {
                    Constants.mLearnSnackBar(getCurrentFocus(), getResources().getString(R.string.confirm_password));
                } else if (oldPasswordEditText.getText().toString().equals(newPasswordEditText.getText().toString())) {
                    Constants.mLearnSnackBar(getCurrentFocus(), getResources().getString(R.string.old_new_password_not_same));
                } else if (newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                    sendChangePasswordRequest();
                } else {
                    Constants.mLearnSnackBar(getCurrentFocus(), getResources().getString(R.string.password_not_same));
                }
            }
        });
        // Each eye-icon layout gets its own listener, which toggles only its own field.
        oldpasswordPreviewIconLayout.setOnTouchListener(oldpasswordPreviewOnTouchListner);
        newpasswordPreviewIconLayout.setOnTouchListener(newpasswordPreviewOnTouchListner);
        confirmpasswordPreviewIconLayout.setOnTouchListener(confirmpasswordPreviewOnTouchListner);
    }//end of init function

    /*********************************************
     This function helps to touch on outside layout to hide keyBoard
     ********************************************/
    private View.OnTouchListener changePasswordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed, so the touch still reaches the layout's
            // normal handling.
            hideKeyboard(v); // Hide keyBoard
            return false;
        }
    };

    /*****************************************
     This function will hide the keyboard
     ********************************************/
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /***********************
     ON TOUCH LISTNER
     *****************/
    private View.OnTouchListener oldpasswordPreviewOnTouchListner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Pressing shows plain text and releasing or cancelling masks it again, so the
            // password is visible only while the icon is held. Returning true on ACTION_DOWN is
            // what lets this listener receive the matching ACTION_UP.
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    oldPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end after the display switches between masked
                    // and plain text.
                    oldPasswordEditText.setSelection(oldPasswordEditText.getText().length());
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    oldPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPasswordEditText.setSelection(oldPasswordEditText.getText().length());
                    return true;
                // Cancel occurs when the gesture is taken away, for example by a parent view, and
                // it masks the field so the text never stays revealed.
                case MotionEvent.ACTION_CANCEL:
                    /* When action is cancelled. **/
                    System.out.println("ACTION_CANCEL");
                    /* set Transformation Method. **/
                    oldPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPasswordEditText.setSelection(oldPasswordEditText.getText().length());
                    return true;

                // Other actions, such as movement while holding, are not consumed and change
                // nothing.
                default: {
                    return false;
                }

            }
        }

    };

    /**
     * Same press-to-reveal behaviour for the new password field.
     */
    private View.OnTouchListener newpasswordPreviewOnTouchListner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    newPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    newPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    /* When action is cancelled. **/
                    System.out.println("ACTION_CANCEL");
                    /* set Transformation Method. **/
                    newPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                    return true;

                default: {
                    return false;
                }

            }
        }

    };

    /**
     * Same press-to-reveal behaviour for the confirm password field.
     */
    private View.OnTouchListener confirmpasswordPreviewOnTouchListner = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    confirmPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordEditText.setSelection(confirmPasswordEditText.getText().length());
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordEditText.setSelection(confirmPasswordEditText.getText().length());
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    /* When action is cancelled. **/
                    System.out.println("ACTION_CANCEL");
                    /* set Transformation Method. **/
                    confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordEditText.setSelection(confirmPasswordEditText.getText().length());
                    return true;

                default: {
                    return false;
                }

            }
        }

    };
    /********************************************
     THIS FUNCTION HELPS TO SEND CHANGE PASSWORD REQUEST TO SERVER
     *******************************************/
    private void sendChangePasswordRequest() {
        // Without a network no request is built; any open dialog is dismissed and the no-network
        // message is shown instead.
        if (Constants.isNetworkAvailable(this)) {
            // The loading dialog stays open until onBroadcastReceived dismisses it when the reply
            // or error marker arrives.
            ApplicationDialogManager.show(this, "Loading");
            try {
                JSONObject jsonRequest = new JSONObject();
                // Only the old and new passwords are sent; the confirm field is checked on the
                // device only.
                jsonRequest.put("userid", User.getActiveUser(getApplicationContext()).userId);
                jsonRequest.put("schoolid", Constants.getSchoolId(getApplicationContext()));
                jsonRequest.put("oldpwd", oldPasswordEditText.getText().toString());
                jsonRequest.put("newpwd", newPasswordEditText.getText().toString());
                // "ChangePDP" is the parcel type that the case label in onBroadcastReceived
                // matches, so both strings must be changed together.
                new CommonDataService(getApplicationContext(), className, "ChangePDP", new JSONObject())
                        .volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_GET_CHANGE_PASSWORD, jsonRequest);
                Log.v("ChangePassword", "Change password request sent");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate; a receiver still registered when the
        // activity is destroyed is reported by Android as leaked.
        unregisterReceiver(receiver);
        finish();
        super.onDestroy();
    }

    /*****************************************
     THIS OVERRIDE FUNCTION IS INVOKED FROM CommonBroadcastReceiver CLASS
     *************************************************/
    @Override
    public void onBroadcastReceived(Intent intent) {
        // A null intent is ignored without touching the dialog.
        if (intent == null) {
            return;
        }
        try {
            // parcelType names the extra that holds the payload; missing keys give "". If the
            // intent has no extras, getExtras returns null and the resulting exception is caught
            // and printed below.
            String parcelType = intent.getExtras().getString("parcelType", "");
            String parcelData = intent.getExtras().getString(parcelType, "");
            // Error markers are checked before the switch, which only handles real replies.
            if (parcelData.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(this);
            }
            else if (parcelData.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(this);
            }
            else switch (parcelType) {
                /********************************************************
                 THIS CASE HELPS TO RECIVED RESPONSE FROM SERVER FOR CHANGE PASSWORD REQUEST
                 ********************************************************/
                case "ChangePDP":
                    // An empty payload under "ChangePDP" is treated as a server error rather than
                    // a failed change.
                    if (!parcelData.isEmpty()) {
                        ApplicationDialogManager.dismiss();
                        // ParseResponse decides success. On success a toast is shown and finish
                        // closes the screen; otherwise a dialog reports the failure and the user
                        // stays on the screen.
                        if (ParseResponse.parseResponseStatus(parcelData)) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.passwordchange_success), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(this, getString(R.string.passwordchange_failed), getString(R.string.info), getString(R.string.ok), null, null, null);
                        }
                    } else {
                        ApplicationDialogManager.dismiss();
                        Constants.myLearnDialogWithMessage(this, getString(R.string.server_error), getString(R.string.info), getString(R.string.ok), null, null, null);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }//end of broadCast Override function

}
