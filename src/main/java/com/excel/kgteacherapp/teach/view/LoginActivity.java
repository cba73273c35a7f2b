/*
 * Login screen that checks the username, password and school code, then sends a form-encoded token
 * request through CommonDataService. Replies arrive as broadcasts whose action is className, which
 * is the same tag passed to every CommonDataService, and they are handled in onBroadcastReceived.
 * A successful token reply saves the school id and starts a user-details request. Only a user
 * whose userFoundAsType is "Parent" is marked logged in and sent to StudentListActivity; any other
 * user has their saved user data, login flag and school id cleared. The receiver is registered in
 * onCreate before any request can be sent, and it is unregistered in onDestroy.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.excel.kgteacherapp.core.Constants;
import com.excel.kgteacherapp.parent.StudentListActivity;
import com.excel.kgteacherapp.teach.data_classes.User;
import com.excel.kgteacherapp.teach.web_service.BroadcastInterface;
import com.excel.kgteacherapp.teach.web_service.CommonBroadcastReceiver;
import com.excel.kgteacherapp.teach.web_service.CommonDataService;
import com.excel.kgteacherapp.teach.web_service.data_service.RESPONSE_TYPE;
import com.excel.kgteacherapp.teach.web_service.data_service.WebServicesURL;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements BroadcastInterface {
    EditText schoolCodeEditText;
    /**
     * Built in onCreate from the bundle id plus "LoginActivity". It serves as the receiver's
     * intent-filter action and as the tag given to each CommonDataService.
     */
    String className = "";
    BroadcastReceiver receiver;
    ConstraintLayout loginContainer, loginContentLayout;
    ScrollView loginScrollView;
    Button loginButton;
    EditText userNameEditText, passwordEditText;
    /**
     * Holds the school code read at the last accepted submit; it is set only inside the login
     * click handler.
     */
    String school_code = "";
    RelativeLayout passwordPreviewIconLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // The receiver is registered before initUiElements and before any request.
        // RECEIVER_NOT_EXPORTED stops other apps from delivering broadcasts to it.
        receiver = new CommonBroadcastReceiver(this);
        className = Constants.getBundleId(this) + "LoginActivity";
        this.registerReceiver(receiver, new IntentFilter(className),
                Context.RECEIVER_NOT_EXPORTED);

        initUiElements();

        // Strips spaces as they are typed. setText fires onTextChanged again, but the second pass
        // finds no space, so the recursion stops after one extra call. For example, "ab c" becomes
        // "abc" and the cursor moves to index 3.
        userNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (userNameEditText.getText().toString().contains(" ")) {
                    String strr = userNameEditText.getText().toString().replace(" ", "");
                    userNameEditText.setText(strr, TextView.BufferType.EDITABLE);
                    userNameEditText.setSelection(strr.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Strips spaces from the password in the same way as the username, so a password can never
        // contain a space.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordEditText.getText().toString().contains(" ")) {
                    String strr = passwordEditText.getText().toString().replace(" ", "");
                    passwordEditText.setText(strr, TextView.BufferType.EDITABLE);
                    passwordEditText.setSelection(strr.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounces the button: a tap less than 1000 ms after the last accepted tap is
                // ignored. For example, an accepted tap at 5000 ms followed by one at 5600 ms
                // gives 600 < 1000, so the second tap is dropped. Because mLastClickTime starts at
                // 0, the first tap passes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Fields are checked in the order username, password, school code, and only the
                // first empty one gets a snackbar.
                if (userNameEditText.getText().toString().isEmpty()) {
                    Constants.mLearnSnackBar(getCurrentFocus(), getString(R.string.emptyUserName));
                } else if (passwordEditText.getText().toString().isEmpty()) {
                    Constants.mLearnSnackBar(getCurrentFocus(), getString(R.string.password_empty));
                } else if (schoolCodeEditText.getText().toString().isEmpty()) {
                    Constants.mLearnSnackBar(getCurrentFocus(), getString(R.string.school_code_empty_text));
                } else {
                    if (Constants.isNetworkAvailable(LoginActivity.this)) {
                        // The loading dialog opened here normally stays up through both requests.
                        // It is closed only on an error, a failure dialog or a successful
                        // user-details reply.
                        ApplicationDialogManager.show(LoginActivity.this, "Loading");
                        try {
                            String userName = userNameEditText.getText().toString();
                            String password = passwordEditText.getText().toString();
                            school_code = schoolCodeEditText.getText().toString();
                            // Builds a form-encoded body. User-entered values go through
                            // URLEncoder, so a password "a&b" is sent as "a%26b" and cannot split
                            // into an extra parameter. The constant values are appended without
                            // encoding.
                            String urlLogin = "grant_type="
                                    + Constants.GRANT_TYPE + "&username="
                                    + URLEncoder.encode(userName)
                                    + "&password="
                                    + URLEncoder.encode(password)
                                    + "&client_id=" + Constants.CLIENT_ID
                                    + "&client_secret="
                                    + Constants.CLIENT_SECRET + "&orgId=" + URLEncoder.encode(school_code);

                            JSONObject jsonObject = new JSONObject();
                            // The JSONObject is empty; the actual payload is the urlLogin string
                            // passed to volleyFetchData. The "Login" tag is what
                            // onBroadcastReceived later matches as the reply's parcelType.
                            CommonDataService cds = new CommonDataService(getApplicationContext(),
                                    className, "Login", jsonObject);
                            cds.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.POST, WebServicesURL.SERVICE_TOKEN, urlLogin);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ApplicationDialogManager.dismiss();
                        Constants.showNoNetworkAvailableMessage(LoginActivity.this);
                    }
                }
            }
        });
        passwordPreviewIconLayout.setOnTouchListener(passwordPreviewOnTouchListner);
    }

    private void initUiElements() {
        loginButton = findViewById(R.id.loginButton);
        userNameEditText = findViewById(R.id.userNameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        schoolCodeEditText = findViewById(R.id.schoolCodeEditText);
        loginScrollView = findViewById(R.id.loginScrollView);
        loginContainer = findViewById(R.id.loginContainer);
        loginContentLayout = findViewById(R.id.loginContentLayout);
        // Touching the content area hides the keyboard. The listener returns false, so the touch
        // is still handled normally afterwards.
        loginContentLayout.setOnTouchListener(loginLayoutTouchListener);

        passwordPreviewIconLayout = findViewById(R.id.passwordPreviewIconLayout);

        // Gives initial focus to the username field so typing can start at once.
        userNameEditText.requestFocus();
        userNameEditText.setFocusable(true);
        userNameEditText.setCursorVisible(true);
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private long mLastClickTime = 0;

    /**
     * Created at field initialisation, so it already exists when initUiElements attaches it during
     * onCreate.
     */
    private View.OnTouchListener loginLayoutTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            hideKeyboard(view);
            return false;
        }
    };



    /**
     * Press-and-hold reveal: ACTION_DOWN shows the plain text, and ACTION_UP or ACTION_CANCEL
     * masks it again. Returning true for ACTION_DOWN is required for the view to receive the later
     * ACTION_UP. Any other action returns false and is left unhandled.
     */
    private View.OnTouchListener passwordPreviewOnTouchListner = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    passwordEditText.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    //forces the cursor to the end of the input
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    break;
                case MotionEvent.ACTION_UP:
                    passwordEditText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    System.out.println("ACTION_CANCEL");
                    passwordEditText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

    /**
     * Second step of login, called only after a successful token reply. The request tag
     * "GetUserDetails" routes its reply to the user-details branch of onBroadcastReceived.
     */
    private void getUserDetails(String userId) {
        ApplicationDialogManager.show(this, "Loading");
        if (Constants.isNetworkAvailable(LoginActivity.this)) {
            try {

                // The URL has the form userId/schoolId/roleId. The school id is read from storage,
                // where saveSchoolId has just written it, so the save must happen before this
                // call. An empty userId leaves an empty path segment.
                String url = WebServicesURL.SERVICE_USER_DETAILS + userId + "/" + Constants.getSchoolId(this)
                        + "/" + Constants.roleId;

                CommonDataService cds = new CommonDataService(getApplicationContext(),
                        className, "GetUserDetails", new JSONObject());
                cds.volleyFetchData(RESPONSE_TYPE.JSON_OBJECT, Request.Method.GET, url, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ApplicationDialogManager.dismiss();
            Constants.showNoNetworkAvailableMessage(LoginActivity.this);
        }
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        if (intent == null) return;
        // Any parse or extras failure is caught below: the loading dialog is dismissed and the
        // login is reported as failed.
        try {
            // parcelType names the extras key that holds the payload. It is expected to be one of
            // the tags given to CommonDataService.
            String type = intent.getExtras().getString("parcelType", "");
            String data = intent.getExtras().getString(type, "");

            // The "serviceError" and "networkError" markers are checked before the type, so they
            // are handled the same way for both requests.
            if (data.equals("serviceError")) {
                ApplicationDialogManager.dismiss();
                Constants.showServerErrorMessage(LoginActivity.this);
            } else if (data.equals("networkError")) {
                ApplicationDialogManager.dismiss();
                Constants.showNoNetworkAvailableMessage(LoginActivity.this);
            } else {
                if (type.equals("Login")) {
                    // An empty Login payload is treated as a failed login.
                    if (data.isEmpty()) {
                        ApplicationDialogManager.dismiss();
                        Constants.myLearnDialogWithMessage(this,
                                getString(R.string.login_failed_header),
                                getString(R.string.info), getString(R.string.ok),
                                null, null, null);
                    } else {
                        // "invalid_grant" gets the credentials-error message rather than the
                        // generic failure.
                        if (data.equals("invalid_grant")) {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(this,
                                    getString(R.string.login_failed_error),
                                    getString(R.string.login_failed_header), getString(R.string.ok),
                                    null, null, null);
                        } else {
                            // optString returns "" for a missing SchoolId or UserId instead of
                            // throwing. A malformed body throws here and falls into the catch
                            // below. The dialog is left open because getUserDetails continues the
                            // flow.
                            JSONObject jsonObject = new JSONObject(data);
                            Constants.saveSchoolId(LoginActivity.this, jsonObject.optString("SchoolId", ""));
                            getUserDetails(jsonObject.optString("UserId", ""));
                        }
                    }
                } else {
                    if (type.equals("GetUserDetails")) {
                        // parseResponseStatus decides success. User.getActiveUser is read right
                        // after parseUserDetails, so the user it returns reflects this reply.
                        if (ParseResponse.parseResponseStatus(data)) {
                            ApplicationDialogManager.dismiss();
                            ParseResponse.parseUserDetails(data, this);
                            User user = User.getActiveUser(this);
                            // The type check uses equalsIgnoreCase, so "parent" or "PARENT" also
                            // passes.
                            if (user.userFoundAsType.equalsIgnoreCase("Parent")) {
                                Constants.isUserLoggedIn = true;
                                Constants.saveLogin(LoginActivity.this, Constants.isUserLoggedIn);
                                Intent intent1 = new Intent(this, StudentListActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // pressing back from the student list cannot return to this login
                                // screen.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent1);
                                finish();
                            } else {
                                // A non-Parent user is rolled back fully: login flag, user data
                                // and school id are all cleared, so no partial session remains.
                                Constants.isUserLoggedIn = false;
                                User.clearUserData(LoginActivity.this);
                                Constants.saveLogin(LoginActivity.this, Constants.isUserLoggedIn);
                                Constants.clearSchoolId(LoginActivity.this);
                                Constants.myLearnDialogWithMessage(this,
                                        getString(R.string.login_failed_error),
                                        getString(R.string.info), getString(R.string.ok),
                                        null, null, null);
                            }
                        } else {
                            ApplicationDialogManager.dismiss();
                            Constants.myLearnDialogWithMessage(this,
                                    getString(R.string.login_failed_header),
                                    getString(R.string.info), getString(R.string.ok),
                                    null, null, null);
                        }
                    } else {
                        // Handles a reply whose type matches neither request tag.
                        ApplicationDialogManager.dismiss();
                        Constants.myLearnDialogWithMessage(this, getString(R.string.login_failed_header),
                                getString(R.string.info), getString(R.string.ok), null,
                                null, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationDialogManager.dismiss();
            Constants.myLearnDialogWithMessage(this, getString(R.string.login_failed_header),
                    getString(R.string.info), getString(R.string.ok), null,
                    null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(receiver);
        finish();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
