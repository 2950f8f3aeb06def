/*
 * Lets a signed-in user change their password: a form collects the old, new and confirm entries,
 * checks them on the device, and only then sends a request built from the stored user ID and
 * session. The request object reports back through the listener callbacks here, which open and
 * close a blocking progress dialog, store the new session and saved credentials on success, and
 * either broadcast a session failure or show the server message on error. progressDialog is shared
 * state; it is created in onRequestStarted and dismissed by the other callbacks.
 */
package com.elmenix.xpress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.ChangePasswordModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.StatusCode;
import com.elmenix.xpress.request.RequestChangePassword;
import com.elmenix.xpress.utils.Device;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements RequestChangePassword.ChangePasswordListener {

    /**
     * Request code passed to RequestChangePassword and handed back in onRequestStarted and
     * onRequestStopped; those callbacks ignore it here.
     */
    private static int CHANGE_PASSWORD_REQUEST = 1004;

    /**
     * Kept as a field, unlike the other inputs, because the success callback reads it to store the
     * new password in saved credentials.
     */
    private EditText editTextConfirmPassword;
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView textToolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        textToolbarTitle.setText("Change Password");

        ImageButton imageButton = (ImageButton) findViewById(R.id.toolbarBack);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initializeUI();

    }

    /**
     * Binds the form; the old and new fields stay local and are captured by the send listener as
     * final.
     */
    private void initializeUI() {

        final EditText editTextOldPassword = (EditText) findViewById(R.id.editOldPassword);

        final EditText editTextNewPassword = (EditText) findViewById(R.id.editNewPassword);

        editTextConfirmPassword = (EditText) findViewById(R.id.editConfirmPassword);

        TextView textCancel = (TextView) findViewById(R.id.textCancel);

        TextView textSend = (TextView) findViewById(R.id.textSend);

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows one toast and sends nothing; for
                // example, new password "abc" fails the six-character rule before the confirm
                // field is looked at.
                if (TextUtils.isEmpty(editTextOldPassword.getText().toString())) {
                    Device.showToastMessage(ChangePasswordActivity.this, "Please Enter Old Password");
                } else if (TextUtils.isEmpty(editTextNewPassword.getText().toString())) {
                    Device.showToastMessage(ChangePasswordActivity.this, "Please Enter New Password");
                } else if (editTextNewPassword.getText().toString().length() < 6) {
                    Device.showToastMessage(ChangePasswordActivity.this,
                            "Please use Password with minimum six characters");
                } else if (TextUtils.isEmpty(editTextConfirmPassword.getText().toString())) {
                    Device.showToastMessage(ChangePasswordActivity.this, "Please enter Confirm Password");
                } else if (!editTextNewPassword.getText().toString().
                        equals(editTextConfirmPassword.getText().toString())) {
                    Device.showToastMessage(ChangePasswordActivity.this, "Password not matching");
                } else {

                    // Reaches this branch only when the new and confirm entries are equal and
                    // non-empty, so either one could be sent as the new password.
                    PreferenceData preferenceData = new PreferenceData(ChangePasswordActivity.this);

                    RequestChangePassword requestChangePassword = new RequestChangePassword(ChangePasswordActivity.this,
                            CHANGE_PASSWORD_REQUEST, ChangePasswordActivity.this);
                    requestChangePassword.requestChangePassword(preferenceData.getUserID(),
                            editTextOldPassword.getText().toString(),
                            editTextNewPassword.getText().toString(), preferenceData.getSession());
                }
            }
        });
    }

    /**
     * Assumes onRequestStarted already created progressDialog, since it is dismissed without a
     * null check.
     */
    @Override
    public void onChangePasswordResponseSuccess(ChangePasswordModel responseModel) {
        progressDialog.dismiss();

        Device.showToastMessage(this, "Passwords Changed Successfully.");

        PreferenceData preferenceData = new PreferenceData(this);
        // The server returns a replacement session, which later requests read back from
        // PreferenceData.
        preferenceData.setSession(responseModel.getNewSession());

        // Saved credentials are rewritten only when some already exist, keeping the stored email
        // and swapping in the new password.
        if (preferenceData.getUserCredentials() != null) {
            HashMap<String, String> userCredentials = new HashMap<>();
            userCredentials.put("email", preferenceData.getUserCredentials().get("email"));
            userCredentials.put("password", editTextConfirmPassword.getText().toString());
            preferenceData.setUserCredentials(userCredentials);
        }

        finish();
    }

    @Override
    public void onChangePasswordResponseError(ResponseModel responseModel) {
        progressDialog.dismiss();

        // A failed session is broadcast instead of shown, so the onSessionFailed handler can close
        // this screen; any other error shows the server's response text.
        if (responseModel.getStatusCode() == StatusCode.STATUS_SESSION_FAILED)
            sendBroadcast(new Intent(ACTION_SESSION_FAILED));
        else
            Device.showToastMessage(this, responseModel.getResponse());
    }

    @Override
    public void onRequestStarted(int requestCode) {
        // Not cancelable, so the user can't dismiss it while the request is running.
        progressDialog = new SpotsDialog(this, R.style.ProgressRequest);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onRequestStopped(int requestCode) {
        progressDialog.dismiss();
    }

    @Override
    public void onSessionFailed(Context context, Intent intent) {
        finish();
    }

    @Override
    public void onBeaconInRange(Context context, Intent intent) {

    }

    @Override
    public void onHomeRefresh(Context context, Intent intent) {

    }

}
