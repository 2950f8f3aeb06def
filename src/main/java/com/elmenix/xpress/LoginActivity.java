/*
 * Signs a user in with e-mail and password or through Facebook, then stores the session or sends
 * the user to registration. For e-mail login, validate checks the fields, saves or clears the
 * remembered credentials, shows a progress dialog and sends a RequestLogin whose reply reaches
 * onLoginResponseSuccess or onLoginResponseError. For Facebook login, the SDK callback reads the
 * profile with a Graph request, logs out of the SDK and sends a RequestFacebookStatus; a
 * registered, valid user then gets a second RequestLogin with a signature as password, and any
 * other user goes to RegistrationActivity. One progress dialog field is shared across these steps,
 * and a local "login.update.success" broadcast closes the screen.
 */
package com.elmenix.xpress;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.fragment.DialogConfirmFragment;
import com.elmenix.xpress.model.CreditCardDetailsModel;
import com.elmenix.xpress.model.FacebookStatusModel;
import com.elmenix.xpress.model.LoginResponseModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.request.RequestFacebookStatus;
import com.elmenix.xpress.request.RequestLogin;
import com.elmenix.xpress.utils.Device;
import com.elmenix.xpress.utils.GeneratePassword;
import com.elmenix.xpress.utils.ValidatorClass;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import dmax.dialog.SpotsDialog;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements RequestFacebookStatus.FacebookStatusListener,
        RequestLogin.LoginListener, DialogConfirmFragment.DialogButtonClick {

    private EditText mEditUserName;
    private EditText mEditPassword;
    private CheckBox checkRemember;
    private TextView textFacebookLogin;
    private TextView mTextLogin;
    private TextView mTextRegister;
    private TextView mTextForgotPassword;
    /**
     * Request IDs tag each request so that onRequestStopped can tell the two login requests apart
     * from the Facebook status request, which it does not handle.
     */
    private static int REQUEST_ID_LOGIN = 1000;
    private static int REQUEST_ID_LOGIN_FACEBOOK = 1001;
    private static int REQUEST_ID_FACEBOOK_STATUS = 1002;
    /**
     * This ID is passed to the alert dialog; the button callbacks receive it but take no action on
     * it.
     */
    private static final int DIALOG_ID_LOGIN_ALERT = 2000;

    /**
     * Created in onCreate before the LoginButton registers with it; onActivityResult forwards
     * every result here, which is how the SDK delivers the login outcome to the registered
     * callback.
     */
    private CallbackManager callbackManager;
    /**
     * Holds the most recent SpotsDialog. Each showProgress call overwrites it, so only the latest
     * dialog can be dismissed through this field.
     */
    private AlertDialog progressDialog;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the callback manager is created and before setContentView
        // inflates the layout that holds the LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton mToolbarBack = (ImageButton) findViewById(R.id.toolbarBack);
        ((TextView) findViewById(R.id.toolbarTitle)).setText("Login");
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEditUserName = (EditText) findViewById(R.id.editUserName);
        mEditPassword = (EditText) findViewById(R.id.editPassword);
        checkRemember = (CheckBox) findViewById(R.id.checkRemember);
        textFacebookLogin = (TextView) findViewById(R.id.textFacebookLogin);
        mTextLogin = (TextView) findViewById(R.id.textLogin);
        mTextRegister = (TextView) findViewById(R.id.textRegister);
        mTextForgotPassword = (TextView) findViewById(R.id.textForgotPassword);

        // Remembered credentials prefill the form. A non-null map also ticks Remember, so the next
        // login keeps saving them unless the user clears the box.
        PreferenceData preferenceData = new PreferenceData(LoginActivity.this);
        HashMap<String, String> userCred = preferenceData.getUserCredentials();
        if (userCred != null) {
            checkRemember.setChecked(true);
            mEditUserName.setText(userCred.get("email"));
            mEditPassword.setText(userCred.get("password"));
        }

        mTextLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
        mTextRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registrationIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(registrationIntent);
            }
        });
        mTextForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent forgotPasswordIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(forgotPasswordIntent);
            }
        });
        final LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);
        // Only the email read permission is requested, because the flow below stops unless the
        // profile returns an e-mail address.
        loginButton.setReadPermissions(Arrays.asList("email"));
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // The access token drives a Graph "me" request. Its fields are set on the
                // parameters below before executeAsync, and the callback runs once the reply
                // arrives.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                                System.out.println("Graph Response  : " + graphResponse.getRawResponse());
                                String emailId = null;
                                String facebookID = null;
                                String firstName = null;
                                String lastName = null;
                                // A failed request hands back no object; the e-mail then stays unknown.
                                if (jsonObject != null) {
                                    try {
                                        // E-mail is read only if present. Id and names use
                                        // getString, which throws JSONException on a missing key
                                        // and leaves every later field null; e.g. a missing
                                        // "first_name" keeps emailId and facebookID but leaves
                                        // firstName and lastName null.
                                        if (jsonObject.has("email")) {
                                            emailId = jsonObject.getString("email");
                                        }
                                        facebookID = jsonObject.getString("id");
                                        firstName = jsonObject.getString("first_name");
                                        lastName = jsonObject.getString("last_name");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Logging out of the SDK right after the profile is read means a
                                // later Facebook tap starts a new login instead of reusing this
                                // token.
                                LoginManager.getInstance().logOut();
                                // Without an e-mail the flow stops with a toast. With one, the
                                // profile and a GeneratePassword timestamp go to the server, and
                                // onFacebookStatusResponseSuccess reads the reply.
                                if (emailId != null) {
                                    showProgress();
                                    new RequestFacebookStatus(LoginActivity.this, REQUEST_ID_FACEBOOK_STATUS, LoginActivity.this).
                                            requestFacebookStatus(facebookID, emailId, firstName, lastName, GeneratePassword.getCurrentTimeStamp(), false);
                                } else {
                                    Device.showToastMessage(LoginActivity.this, "Cannot retrieve Email Id.");
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // Cancel and error are ignored, so no message appears when the Facebook login is
            // dropped or fails.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        textFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text view stands in for the SDK button: performClick starts the same
                // Facebook login as tapping the LoginButton itself.
                loginButton.performClick();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // While registered, any "login.update.success" local broadcast closes this screen through
        // broadcastReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("login.update.success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * This method is used for validating the credentials for Login.
     */
    private void validate() {
        hideSoftKeyboard();
        // Checks run in order and stop at the first failure: a bad e-mail shows only the e-mail
        // toast, even if the password is also empty.
        if (!ValidatorClass.isValidEmail(mEditUserName)) {
            Device.showToastMessage(LoginActivity.this, "Enter valid Email");
        } else if (TextUtils.isEmpty(mEditPassword.getText())) {
            Device.showToastMessage(LoginActivity.this, "Please Enter Password");
        } else {
            // With Remember ticked, the typed e-mail and password are stored before the request is
            // sent, so they stay saved even if the login then fails. With it unticked, stored
            // credentials are cleared by passing null.
            if (checkRemember.isChecked()) {
                PreferenceData preferenceData = new PreferenceData(LoginActivity.this);
                HashMap<String, String> userCred = new HashMap<>();
                userCred.put("email", mEditUserName.getText().toString());
                userCred.put("password", mEditPassword.getText().toString());
                preferenceData.setUserCredentials(userCred);
            } else {
                new PreferenceData(LoginActivity.this).setUserCredentials(null);
            }
            showProgress();
            new RequestLogin(LoginActivity.this, REQUEST_ID_LOGIN, LoginActivity.this).
                    requestLogin(mEditUserName.getText().toString(), mEditPassword.getText().toString());
        }
    }


    @Override
    public void onLoginResponseSuccess(LoginResponseModel mLoginResponseModel) {
        // Both e-mail and Facebook logins end here, since each RequestLogin uses this activity as
        // listener. Login counts as complete only when the default card passes validateUser; then
        // the login flag, full response, user ID, session, default card and rental limit are
        // stored. Otherwise RegistrationActivity opens flagged isOldUser, with the e-mail, names,
        // session and user ID. Either way this screen finishes.
        if (validateUser(mLoginResponseModel.getUserData().getDefaultCard())) {
            PreferenceData preferenceData = new PreferenceData(LoginActivity.this);
            preferenceData.setLogin(true);
            preferenceData.setLoginDetails(mLoginResponseModel);
            preferenceData.setUserID(mLoginResponseModel.getUserData().getUser().getUserID());
            preferenceData.setSession(mLoginResponseModel.getUserData().getUser().getSession());
            preferenceData.setDefaultCard(mLoginResponseModel.getUserData().getDefaultCard());
            preferenceData.setUserMaxRentals(mLoginResponseModel.getUserData().getUser().getMaxRentals());
        } else {
            Intent registrationIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
            registrationIntent.putExtra("email", mLoginResponseModel.getUserData().getUser().getEmail());
            registrationIntent.putExtra("firstName", mLoginResponseModel.getUserData().getUser().getFirstName());
            registrationIntent.putExtra("lastName", mLoginResponseModel.getUserData().getUser().getLastName());
            registrationIntent.putExtra("isOldUser", true);
            registrationIntent.putExtra("session", mLoginResponseModel.getUserData().getUser().getSession());
            registrationIntent.putExtra("userID", mLoginResponseModel.getUserData().getUser().getUserID());
            startActivity(registrationIntent);
        }
        finish();
        dismissProgress();
    }

    /**
     * Accepts a card only when it exists and its last four digits are neither empty nor "0000";
     * e.g. null → false, "" → false, "0000" → false, "4242" → true.
     */
    private boolean validateUser(CreditCardDetailsModel creditCardDetailsModel) {
        if (null == creditCardDetailsModel) {
            return false;
        }
        if (TextUtils.isEmpty(creditCardDetailsModel.getLastFour())) {
            return false;
        }
        return !creditCardDetailsModel.getLastFour().equals("0000");
    }

    @Override
    public void onLoginResponseError(ResponseModel mResponseModel) {
        dismissProgress();
        // The dialog closes before the alert appears. A null response gives "Something went
        // wrong.", status code 170 gives the fixed invalid-combination text, and any other status
        // shows the server's own response text.
        loginAlert(mResponseModel != null ? mResponseModel.getStatusCode() == 170 ?
                "Invalid Combination.Please try again." : mResponseModel.getResponse() : "Something went wrong.");
    }

    @Override
    public void onFacebookStatusResponseSuccess(FacebookStatusModel mFacebookStatusModel) {
        // A registered, valid user gets a RequestLogin with ID 1001, using the e-mail and a
        // signature built from the Facebook id and secret key as password; nothing here closes the
        // dialog for that path. Every other user goes to RegistrationActivity with the Facebook
        // details and isFacebook set, and the dialog closes. Both registration branches build the
        // same intent.
        if (mFacebookStatusModel.isRegisteredUser()) {
            if (mFacebookStatusModel.isValidUser()) {
                new RequestLogin(LoginActivity.this, REQUEST_ID_LOGIN_FACEBOOK, LoginActivity.this).
                        requestLogin(mFacebookStatusModel.getEmailId(), GeneratePassword.getSignature(mFacebookStatusModel.getFacebookId(), mFacebookStatusModel.getSecretKey()));
            } else {
                Intent registrationIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
                registrationIntent.putExtra("facebookId", mFacebookStatusModel.getFacebookId());
                registrationIntent.putExtra("email", mFacebookStatusModel.getEmailId());
                registrationIntent.putExtra("firstName", mFacebookStatusModel.getFirstName());
                registrationIntent.putExtra("lastName", mFacebookStatusModel.getLastName());
                registrationIntent.putExtra("secretKey", mFacebookStatusModel.getSecretKey());
                registrationIntent.putExtra("isFacebook", true);
                startActivity(registrationIntent);
                dismissProgress();
            }
        } else {
            Intent registrationIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
            registrationIntent.putExtra("facebookId", mFacebookStatusModel.getFacebookId());
            registrationIntent.putExtra("email", mFacebookStatusModel.getEmailId());
            registrationIntent.putExtra("firstName", mFacebookStatusModel.getFirstName());
            registrationIntent.putExtra("lastName", mFacebookStatusModel.getLastName());
            registrationIntent.putExtra("secretKey", mFacebookStatusModel.getSecretKey());
            registrationIntent.putExtra("isFacebook", true);
            startActivity(registrationIntent);
            dismissProgress();
        }
    }

    @Override
    public void onFacebookStatusResponseError(ResponseModel mResponseModel) {
        dismissProgress();
        loginAlert(mResponseModel != null ? mResponseModel.getStatusCode() == 170 ?
                "Invalid Combination.Please try again." : mResponseModel.getResponse() : "Something went wrong.");
    }

    /**
     * Each call builds a new non-cancelable SpotsDialog, so back cannot close it. It stays open
     * until dismissProgress or onRequestStopped closes it.
     */
    private void showProgress() {
        progressDialog = new SpotsDialog(LoginActivity.this, R.style.ProgressRequest);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Checks for a dialog that was never created or is no longer showing, so a second call has no
     * effect.
     */
    private void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onRequestStopped(int requestID) {
        // Only the two login request IDs close the dialog here. The Facebook status request relies
        // on its own response handlers instead.
        if (requestID == REQUEST_ID_LOGIN_FACEBOOK || requestID == REQUEST_ID_LOGIN)
            progressDialog.dismiss();
    }

    @Override
    public void onRequestStarted(int requestID) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager lets the Facebook SDK finish its login and call the
        // registered FacebookCallback; without it onSuccess would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Builds a one-button, non-cancelable "Alert" dialog through DialogConfirmFragment; a second
     * button text is set but hidden by setDialogHasButtonTwo(false). Any exception while building
     * or showing it is printed and swallowed, so the user then sees no alert.
     */
    public void loginAlert(String message ) {
        try {
            DialogContentModel mDialogContentModel = new DialogContentModel();
            mDialogContentModel.setDialogObject(null);
            mDialogContentModel.setDialogTitle("Alert");
            mDialogContentModel.setDialogMessage(message);
            mDialogContentModel.setDialogButtonOneText("Ok");
            mDialogContentModel.setDialogButtonTwoText("No");
            mDialogContentModel.setDialogHasButtonOne(true);
            mDialogContentModel.setDialogHasButtonTwo(false);
            mDialogContentModel.setDialogCancelable(false);
            mDialogContentModel.setDialogID(DIALOG_ID_LOGIN_ALERT);

            DialogConfirmFragment.newInstance(mDialogContentModel).
                    show(getSupportFragmentManager(), "confirmDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither dialog button triggers any further action in this activity.
     */
    @Override
    public void onButtonOneClick(@Nullable int dialogID, Object dialogObject) {

    }

    @Override
    public void onButtonTwoClick(@Nullable int dialogID, Object dialogObject) {

    }
}
