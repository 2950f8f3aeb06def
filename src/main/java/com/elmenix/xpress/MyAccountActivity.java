/*
 * Shows the signed-in user's stored profile and lets them edit and resubmit it. Fields load from
 * PreferenceData and start disabled. The toolbar label, switching between Edit and Done, is the
 * only record of edit mode; the back arrow, onBackPressed and the confirm dialog all read it.
 * Done, the dialog's YES and the Snackbar RETRY run the same field checks before sending a
 * RequestAccountUpdate, whose start and stop callbacks show and hide a progress dialog. A
 * successful reply rebuilds the saved login details from the edited fields plus the stored values
 * this screen cannot change, then returns to view mode.
 */
package com.elmenix.xpress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.fragment.DialogConfirmFragment;
import com.elmenix.xpress.fragment.StateDialogFragment;
import com.elmenix.xpress.model.AccountUpdateModel;
import com.elmenix.xpress.model.LoginResponseModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.dialog.StateListModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.StatusCode;
import com.elmenix.xpress.request.RequestAccountUpdate;
import com.elmenix.xpress.utils.Device;

import dmax.dialog.SpotsDialog;

public class MyAccountActivity extends BaseActivity implements RequestAccountUpdate.AccountUpdateListener, StateDialogFragment.Listener, DialogConfirmFragment.DialogButtonClick {

    /**
     * A single formatter instance, attached to textPhone in initializeUI; it reformats the number
     * as it is typed, and the 14-character check reads that formatted text.
     */
    private PhoneNumberFormattingTextWatcher mPhoneWatcher = new PhoneNumberFormattingTextWatcher();
    private EditText textFirstName, textLastName, textEmail, textPhone, textAddress, textZipCode, textCity, textStateId;
    private PreferenceData preferenceData;
    private TextView textViewEdit;
    /**
     * Passed as the request id for every account update; the progress callbacks receive it but do
     * not branch on it.
     */
    private static int REQUEST_ID_UPDATE_ACCOUNT = 1000;
    /**
     * Holds only the most recent progress dialog, because onRequestStarted replaces it on each
     * request.
     */
    private AlertDialog progressDialog;
    private CheckBox checkUpdates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("My Account");
        ImageButton buttonBack = (ImageButton) findViewById(R.id.toolbarBack);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done means unsaved edits may exist, so leaving asks for confirmation first; in
                // view mode the screen simply closes.
                if (textViewEdit.getText().toString().equals("Done")) saveDialog();
                else finish();
            }
        });

        // Assigned in onCreate, so it is set before any click handler can run; the Done handler
        // and updateRequest read the user ID and session from it.
        preferenceData = new PreferenceData(MyAccountActivity.this);
        textViewEdit = (TextView) findViewById(R.id.toolbartextdone);
        textViewEdit.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
        textViewEdit.setText("Edit");
        textViewEdit.setVisibility(View.VISIBLE);
        textViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the edit-mode flag: Edit means the fields are read-only and
                // Done means they are editable.
                if (textViewEdit.getText().toString().equals("Edit")) {
                    textViewEdit.setText("Done");
                    setEditTextEnable(true);
                } else {
                    // Checks run in order and only the first failing field is reported; for
                    // example, with both city and zip empty, only Please Enter City is shown.
                    if (TextUtils.isEmpty(textFirstName.getText().toString().trim())) {
                        Device.showToastMessage(MyAccountActivity.this, "First Name is Empty.");
                    } else if (TextUtils.isEmpty(textLastName.getText().toString().trim())) {
                        Device.showToastMessage(MyAccountActivity.this, "Last Name is Empty.");
                    } else if (TextUtils.isEmpty(textAddress.getText().toString().trim())) {
                        Device.showToastMessage(MyAccountActivity.this, "Please Enter Address");
                    } else if (TextUtils.isEmpty(textCity.getText().toString().trim())) {
                        Device.showToastMessage(MyAccountActivity.this, "Please Enter City");
                    } else if (TextUtils.isEmpty(textStateId.getText().toString().trim())) {
                        Device.showToastMessage(MyAccountActivity.this, "Please Enter State");
                    } else if (TextUtils.isEmpty(textZipCode.getText().toString().trim())) {
                        Device.showToastMessage(MyAccountActivity.this, "Please Enter Zip");
                    } else if (TextUtils.isEmpty(textPhone.getText().toString().trim())) {
                        Device.showToastMessage(MyAccountActivity.this, "Please Enter Phone Number");
                    } else if (textPhone.getText().toString().trim().length() != 14) {
                        // formatted number is expected to be 14 characters long
                        Device.showToastMessage(MyAccountActivity.this, "Invalid Phone Number");
                    } else {
                        String address = textAddress.getText().toString();
                        String city = textCity.getText().toString();
                        String state = textStateId.getText().toString();
                        String zip = textZipCode.getText().toString();
                        // Email is sent from its field, but setEditTextEnable never enables that
                        // field, so it carries the loaded value. This activity is the listener, so
                        // the reply arrives in onAccountUpdateResponseSuccess or
                        // onAccountUpdateResponseError.
                        new RequestAccountUpdate(MyAccountActivity.this, REQUEST_ID_UPDATE_ACCOUNT, MyAccountActivity.this).requestAccountUpdate(textFirstName.getText().toString(),
                                textLastName.getText().toString(),
                                preferenceData.getUserID(),
                                preferenceData.getSession(),
                                textEmail.getText().toString(),
                                textPhone.getText().toString(),
                                address, zip, state, city, checkUpdates.isChecked());
                    }
                }
            }
        });

        // initializeUI assigns every view that setEditTextEnable touches, so it must run first;
        // otherwise the disable call would hit null fields.
        initializeUI();
        setEditTextEnable(false);
        // Keeps the keyboard from opening on entry, since every field starts disabled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Enables or disables all editable inputs together; email is not in this set, so it never
     * becomes editable.
     */
    private void setEditTextEnable(boolean flag) {
        textFirstName.setEnabled(flag);
        textLastName.setEnabled(flag);
        textPhone.setEnabled(flag);
        textFirstName.requestFocus();
        // The keyboard is requested only when enabling; disabling leaves the keyboard as it is.
        if (flag) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(textPhone, InputMethodManager.SHOW_IMPLICIT);
        }
        textAddress.setEnabled(flag);
        textZipCode.setEnabled(flag);
        textStateId.setEnabled(flag);
        textCity.setEnabled(flag);
        checkUpdates.setEnabled(flag);
    }

    private void initializeUI() {
        textFirstName = (EditText) findViewById(R.id.textFirstName);
        textLastName = (EditText) findViewById(R.id.textLastName);
        textEmail = (EditText) findViewById(R.id.textEmail);
        textPhone = (EditText) findViewById(R.id.textPhone);
        textAddress = (EditText) findViewById(R.id.textAddress);
        textZipCode = (EditText) findViewById(R.id.textZipCode);
        textCity = (EditText) findViewById(R.id.textCity);
        textStateId = (EditText) findViewById(R.id.textStateId);
        checkUpdates = (CheckBox) findViewById(R.id.checkUpdates);
        textPhone.addTextChangedListener(mPhoneWatcher);
        // The state field opens a picker dialog instead of taking typed text; the chosen name
        // comes back through onStateSelected.
        textStateId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateDialogFragment.newInstance().show(getSupportFragmentManager(), "");
            }
        });
        TextView textChangePassword = (TextView) findViewById(R.id.textChangePassword);
        TextView textCardList = (TextView) findViewById(R.id.textCardList);
        textCardList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountActivity.this, CreditCardListingActivity.class);
                startActivity(intent);
            }
        });
        // A separate PreferenceData is read here. If the stored user is null, the fields keep
        // their layout contents.
        PreferenceData preferenceData = new PreferenceData(MyAccountActivity.this);
        LoginResponseModel.User user = preferenceData.getLoginDetails().getUserData().getUser();
        if (user != null) {
            textFirstName.setText(user.getFirstName());
            textLastName.setText(user.getLastName());
            textFirstName.clearFocus();
            textEmail.setText(user.getEmail());
            textPhone.setText(user.getPhone());
            textAddress.setText(user.getAddress());
            textZipCode.setText(user.getZipCode());
            textStateId.setText(user.getState());
            textCity.setText(user.getCity());
            checkUpdates.setChecked(user.isReceiveUpdates());

        }
        // Accounts signed in through Facebook get no change-password link.
        if (preferenceData.isFacebookLogin())
            textChangePassword.setVisibility(View.GONE);
        else
            textChangePassword.setVisibility(View.VISIBLE);
        textChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onAccountUpdateResponseSuccess(AccountUpdateModel responseModel) {
        // A reply flagged hasError keeps Done mode and the typed values, so the user can press
        // Done again.
        if (!responseModel.isHasError()) {
            PreferenceData preferenceData = new PreferenceData(this);
            // The reply's return item becomes the new session; it is saved in preferences here and
            // also on the rebuilt user.
            preferenceData.setSession(responseModel.getReturnItem());
            LoginResponseModel.UserData data = preferenceData.getLoginDetails().getUserData();
            LoginResponseModel.User user = preferenceData.getLoginDetails().getUserData().getUser();
            // User and UserData are created through loginResponseModel with the qualified new
            // syntax, because inner classes need an enclosing instance.
            LoginResponseModel loginResponseModel = new LoginResponseModel();
            LoginResponseModel.User updatedUser = loginResponseModel.new User();
            LoginResponseModel.UserData userData = loginResponseModel.new UserData();
            updatedUser.setFirstName(textFirstName.getText().toString());
            updatedUser.setLastName(textLastName.getText().toString());
            updatedUser.setName(textFirstName.getText().toString() + " " + textLastName.getText().toString());
            // Values this screen cannot edit (email, user ID, forced password change, latest
            // activity and max rentals) are copied from the stored user so the rewrite keeps them.
            updatedUser.setEmail(user.getEmail());
            updatedUser.setUserID(user.getUserID());
            updatedUser.setForceChangePassword(user.isForceChangePassword());
            updatedUser.setLatestActivity(user.getLatestActivity());
            updatedUser.setPhone(textPhone.getText().toString());
            updatedUser.setAddress(textAddress.getText().toString());
            updatedUser.setZipCode(textZipCode.getText().toString());
            updatedUser.setState(textStateId.getText().toString());
            updatedUser.setCity(textCity.getText().toString());
            updatedUser.setSession(responseModel.getReturnItem());
            updatedUser.setReceiveUpdates(checkUpdates.isChecked());
            updatedUser.setMaxRentals(user.getMaxRentals());

            // The default card and the error fields also carry over from the stored details, so
            // only the profile fields change.
            userData.setDefaultCard(data.getDefaultCard());
            userData.setUser(updatedUser);
            loginResponseModel.setUserData(userData);
            loginResponseModel.setHasError(preferenceData.getLoginDetails().isHasError());
            loginResponseModel.setErrorCode(preferenceData.getLoginDetails().getErrorCode());
            loginResponseModel.setErrorMessage(preferenceData.getLoginDetails().getErrorMessage());

            // Replaces the whole stored login object, which initializeUI reads the next time this
            // screen is created.
            preferenceData.setLoginDetails(loginResponseModel);
            // Resetting the label and disabling the fields returns the screen to view mode, so
            // back then exits without the save prompt.
            textViewEdit.setText("Edit");
            Device.showToastMessage(this, "Successfully Updated.");
            setEditTextEnable(false);
        } else {
            Device.showToastMessage(this, "Error Please try again.");
        }
    }

    @Override
    public void onAccountUpdateResponseError(ResponseModel responseModel) {
        dismissProgress();
        // A failed status is treated as an expired session. The broadcast reaches onSessionFailed,
        // which closes this screen. Any other error shows a Snackbar that stays until dismissed
        // and can retry the update.
        if (responseModel.getStatusCode() == StatusCode.STATUS_SESSION_FAILED)
            sendBroadcast(new Intent(ACTION_SESSION_FAILED));
        else
            Snackbar.make(textLastName, responseModel.getResponse(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // RETRY reruns validation on the current field values before sending
                            // again.
                            updateRequest();
                        }
                    })
                    .show();
    }


    @Override
    public void onRequestStarted(int requestId) {
        // A new non-cancelable dialog is made for each request, so back and outside taps cannot
        // close it until onRequestStopped dismisses it.
        progressDialog = new SpotsDialog(this, R.style.ProgressRequest);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onRequestStopped(int requestId) {
        // The dialog is null only if no request has started yet.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onSessionFailed(Context context, Intent intent) {
        // Closes the screen without saving pending edits.
        finish();
    }

    /**
     * This screen takes no action on beacon or home-refresh broadcasts.
     */
    @Override
    public void onBeaconInRange(Context context, Intent intent) {

    }

    @Override
    public void onHomeRefresh(Context context, Intent intent) {

    }

    /**
     * YES routes to onButtonOneClick and NO to onButtonTwoClick; cancelling the dialog by back or
     * an outside tap leaves the screen in edit mode.
     */
    private void saveDialog() {
        DialogContentModel modelDialog = new DialogContentModel();
        modelDialog.setDialogTitle("Are you Sure ?");
        modelDialog.setDialogMessage("Want to Save Changes?");
        modelDialog.setDialogButtonOneText("YES");
        modelDialog.setDialogButtonTwoText("NO");
        modelDialog.setDialogHasButtonOne(true);
        modelDialog.setDialogHasButtonTwo(true);
        modelDialog.setDialogCancelable(true);
        DialogConfirmFragment.newInstance(modelDialog).
                show(getSupportFragmentManager(), "confirmDialog");
    }

    @Override
    public void onButtonOneClick(@Nullable int requestId, Object data) {
        // The dialog is shown only in Done mode, so the usual path is updateRequest; the Edit
        // branch switches into editing if the label reads Edit.
        if (textViewEdit.getText().toString().equals("Edit")) {
            textViewEdit.setText("Done");
            setEditTextEnable(true);
        } else {
            updateRequest();
        }
    }

    /**
     * This is called by the confirm dialog's YES and by the Snackbar RETRY. It checks the same
     * fields as the Done handler, then sends the same request.
     */
    private void updateRequest() {
        if (TextUtils.isEmpty(textFirstName.getText().toString().trim())) {
            Device.showToastMessage(this, "First Name is Empty.");
        } else if (TextUtils.isEmpty(textLastName.getText().toString().trim())) {
            Device.showToastMessage(this, "Last Name is Empty.");
        } else if (TextUtils.isEmpty(textAddress.getText().toString().trim())) {
            Device.showToastMessage(this, "Please Enter Address");
        } else if (TextUtils.isEmpty(textCity.getText().toString().trim())) {
            Device.showToastMessage(this, "Please Enter City");
        } else if (TextUtils.isEmpty(textStateId.getText().toString().trim())) {
            Device.showToastMessage(this, "Please Enter State");
        } else if (TextUtils.isEmpty(textZipCode.getText().toString().trim())) {
            Device.showToastMessage(this, "Please Enter Zip");
        } else if (TextUtils.isEmpty(textPhone.getText().toString().trim())) {
            Device.showToastMessage(this, "Please Enter Phone Number");
        } else if (textPhone.getText().toString().trim().length() != 14) {
            Device.showToastMessage(this, "Invalid Phone Number");
        } else {
            String address = textAddress.getText().toString();
            String city = textCity.getText().toString();
            String state = textStateId.getText().toString();
            String zip = textZipCode.getText().toString();

            new RequestAccountUpdate(MyAccountActivity.this, REQUEST_ID_UPDATE_ACCOUNT, MyAccountActivity.this).requestAccountUpdate(textFirstName.getText().toString(),
                    textLastName.getText().toString(),
                    preferenceData.getUserID(),
                    preferenceData.getSession(),
                    textEmail.getText().toString(),
                    textPhone.getText().toString(), address, zip, state, city, checkUpdates.isChecked());
        }
    }

    @Override
    public void onButtonTwoClick(@Nullable int requestId, Object data) {
        // NO closes the screen; the typed changes are lost because nothing was written to
        // preferences.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the toolbar back arrow, so the system back button cannot skip
        // the save prompt.
        if (textViewEdit.getText().toString().equals("Done")) saveDialog();
        else finish();
    }

    @Override
    public void onStateSelected(StateListModel stateModel) {
        // Fills the state field with the picked name; that text is what gets validated, sent and
        // stored.
        textStateId.setText(stateModel.getName());
    }


}
