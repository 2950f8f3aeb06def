/*
 * Sends an e-mail address to the server's forgot-password request and shows the result in a text
 * view under the form. The send button checks the field on the device first, for blank input and
 * then for format, and only an address that passes both starts a RequestForgotPassword, with this
 * activity as its listener. The request answers through four listener callbacks. The start and
 * stop callbacks show and hide a progress dialog the user can't cancel, and the success and error
 * callbacks write a confirmation or the server's message into the same text view.
 */
package com.elmenix.xpress;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmenix.xpress.model.ForgotPasswordResponseModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.request.RequestForgotPassword;
import com.elmenix.xpress.utils.Device;
import com.elmenix.xpress.utils.ValidatorClass;

import dmax.dialog.SpotsDialog;

/**
 * Asks the server to send a new password to the account's e-mail and shows its answer.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements RequestForgotPassword.ForgotPasswordListener {

    private EditText mEditUserName;
    private TextView mTextMessage;
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbarTitle)).setText("Forgot Password");
        findViewById(R.id.toolbarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEditUserName = (EditText) findViewById(R.id.editUserName);
        mTextMessage = (TextView) findViewById(R.id.textMessage);
        findViewById(R.id.textSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank check runs before the format check so an empty field gets its own
                // toast, and the address sent is the same trimmed text that was checked.
                if (mEditUserName.getText().toString().trim().isEmpty())
                    Device.showToastMessage(ForgotPasswordActivity.this, "Please enter Email Id");
                else if (!ValidatorClass.isValidEmail(mEditUserName))
                    Device.showToastMessage(ForgotPasswordActivity.this, "Please enter valid Email Id");
                else
                    new RequestForgotPassword(ForgotPasswordActivity.this, 1000, ForgotPasswordActivity.this)
                            .requestForgotPassword(mEditUserName.getText().toString().trim());
            }
        });
    }

    @Override
    public void onForgotPasswordResponseSuccess(ForgotPasswordResponseModel response) {
        // Success needs a non-null answer with the error flag off and a true return item. Anything
        // else shows the server's error text when there is one, so an unknown address gets the
        // server's own wording, and otherwise a generic message. A null answer therefore never
        // throws here.
        if (response != null && !response.isHasError() && response.isReturnItem())
            mTextMessage.setText("A new password has been sent to your e-mail.");
        else
            mTextMessage.setText(response != null && response.getErrorMessage() != null ? response.getErrorMessage() : "Something went wrong.");
    }

    @Override
    public void onForgotPasswordResponseError(ResponseModel responseModel) {
        // A failed request shows its own text when it has one, and the generic message otherwise.
        mTextMessage.setText(responseModel != null && responseModel.getResponse() != null ? responseModel.getResponse() : "Something went wrong.");
    }

    @Override
    public void onRequestStarted(int requestId) {
        progressDialog = new SpotsDialog(this, R.style.ProgressRequest);
        // The user can't dismiss the dialog while the request runs, so only onRequestStopped
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onRequestStopped(int requestId) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
