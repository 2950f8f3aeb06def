/*
 * Collects account details, a billing address and a credit card, and sends them to the server
 * either as a new registration or as a profile update. On start it requests a public key for the
 * kiosk and saves it in preferences. The validation methods read that key back to encrypt the card
 * number before calling RequestRegister or RequestUpdateUser. Intent extras set the mode: Facebook
 * mode prefills and locks the name fields and hides a derived password, while old-user mode
 * prefills them and sends an update with the stored user ID and session. After a Facebook
 * registration a status request and a login follow, and the login result is saved to preferences
 * and broadcast before the activity closes.
 */
package com.elmenix.xpress;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.fragment.DialogConfirmFragment;
import com.elmenix.xpress.fragment.StateDialogFragment;
import com.elmenix.xpress.model.FacebookStatusModel;
import com.elmenix.xpress.model.LoginResponseModel;
import com.elmenix.xpress.model.PublicKeyResponseModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.dialog.StateListModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.request.RequestFacebookStatus;
import com.elmenix.xpress.request.RequestLogin;
import com.elmenix.xpress.request.RequestPublicKey;
import com.elmenix.xpress.request.RequestRegister;
import com.elmenix.xpress.request.RequestUpdateUser;
import com.elmenix.xpress.utils.Device;
import com.elmenix.xpress.utils.EncryptCard;
import com.elmenix.xpress.utils.GenerateHash;
import com.elmenix.xpress.utils.GeneratePassword;
import com.elmenix.xpress.utils.Luhn;
import com.elmenix.xpress.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.Calendar;

/**
 * The activity is the listener for every request it starts, so all network results come back
 * through the callbacks below. The dialog-button, number-picker and request start/stop callbacks
 * have empty bodies.
 */
public class RegistrationActivity extends AppCompatActivity implements DialogConfirmFragment.DialogButtonClick,
        StateDialogFragment.Listener, RequestRegister.Listener, NumberPicker.OnValueChangeListener, RequestFacebookStatus.FacebookStatusListener, RequestLogin.LoginListener, RequestPublicKey.Listener, RequestUpdateUser.Listener {

    /**
     * mEdtccHash holds the card number as typed, with dashes inserted by the watcher in initViews;
     * validation strips the dashes before using it.
     */
    private EditText mEdtUserName, mEdtFirstName, mEdtLastName, mEdtPassword, mEdtPhone, mEdtConfirmPassword, mEdtccHash, mEdtAddress, mEdtCity, mEdtState, mEdtZip;
    private View dividerPassword;
    private TextView mTextExpiry;
    private AlertDialog progressDialog;
    /**
     * Card field length after the previous watcher pass; comparing it with the new length tells
     * the watcher whether text grew or shrank.
     */
    private int lengthprevious = 0;
    /**
     * Both are read from intent extras. isFacebook picks validateFacebookRequest on Done and the
     * status-then-login chain after registering; isOldUser makes validateRequest send an update
     * instead of a registration.
     */
    private boolean isFacebook = false, isOldUser;
    /**
     * Request identifiers passed to the Facebook status and login requests that follow a Facebook
     * registration.
     */
    public static int REQUEST_ID_FACEBOOK = 1001, REQUEST_ID_LOGIN = 1002;
    /**
     * Values from the launching intent. facebookId and secretKey derive the hidden password, and
     * session is sent only with the update request.
     */
    private String session, email = null, facebookId = null, firstName = null, lastName = null, secretKey = null;
    /**
     * Used only by the update request in validateRequest.
     */
    private int userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Views must be bound before the extras are applied, because the mode branches below write
        // into these fields.
        initViews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView screenTitle = (TextView) findViewById(R.id.toolbarTitle);
        screenTitle.setText("Registration");
        ImageButton imageBack = (ImageButton) findViewById(R.id.toolbarBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without extras every mode flag stays false and the form behaves as a plain registration.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            email = extras.getString("email");
            facebookId = extras.getString("facebookId");
            firstName = extras.getString("firstName");
            lastName = extras.getString("lastName");
            isFacebook = extras.getBoolean("isFacebook");
            isOldUser = extras.getBoolean("isOldUser");
            secretKey = extras.getString("secretKey");
            session = extras.getString("session");
            userID = extras.getInt("userID");
        }

        // Old users keep their email and names fixed; only password, address, phone and card are
        // edited before validateRequest sends an update.
        if (isOldUser) {
            mEdtUserName.setText(email);
            mEdtUserName.setEnabled(false);
            mEdtFirstName.setText(firstName);
            mEdtFirstName.setEnabled(false);
            mEdtLastName.setText(lastName);
            mEdtLastName.setEnabled(false);

            showOldUserDialog();
        }

        // validateFacebookRequest checks none of the name, email or password fields, so the values
        // set here are what gets registered.
        if (isFacebook) {

            mEdtUserName.setText(email);
            mEdtUserName.setEnabled(false);
            mEdtFirstName.setText(firstName);
            mEdtFirstName.setEnabled(false);
            mEdtLastName.setText(lastName);
            mEdtLastName.setEnabled(false);

            dividerPassword.setVisibility(View.GONE);
            // The password is derived from the Facebook ID and secret key, and
            // onFacebookStatusResponseSuccess derives the login password the same way from the
            // server's reply.
            mEdtPassword.setText(GeneratePassword.getSignature(facebookId, secretKey));
            mEdtPassword.setVisibility(View.GONE);
            mEdtConfirmPassword.setVisibility(View.GONE);
        }

        TextView textview = (TextView) findViewById(R.id.toolbartextdone);
        textview.setVisibility(View.VISIBLE);
        textview.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Done button picks the validation path by mode; each path shows a toast and
                // returns at the first failing check.
                if (isFacebook) {
                    validateFacebookRequest();
                } else {
                    validateRequest();
                }
            }
        });

        setSupportActionBar(toolbar);

        // The progress dialog is not cancelable, so the form is blocked until a key callback
        // dismisses it. A key error closes the activity, and a success without an error flag
        // stores the key for the validation methods.
        showProgress();
        PreferenceData preferenceData = new PreferenceData(RegistrationActivity.this);
        new RequestPublicKey(RegistrationActivity.this, RequestIdentifier.REQUEST_ID_PUBLIC_KEY, RegistrationActivity.this).request(preferenceData.getKioskID());
    }

    /**
     * Validates only address, phone, card and expiry, because Facebook mode fills the identity
     * fields in onCreate. It then encrypts the card and sends a registration.
     */
    private void validateFacebookRequest() {
        String creditCardNumber = mEdtccHash.getText().toString().replace("-", "");
        if (TextUtils.isEmpty(mEdtAddress.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Address");
        } else if (TextUtils.isEmpty(mEdtCity.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter City");
        } else if (TextUtils.isEmpty(mEdtState.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter State");
        } else if (TextUtils.isEmpty(mEdtZip.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Zip");
        } else if (TextUtils.isEmpty(mEdtPhone.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Phone Number");
        } else if (mEdtPhone.getText().toString().trim().length() != 10) {
            Device.showToastMessage(RegistrationActivity.this, "Invalid Phone Number");
        } else if (TextUtils.isEmpty(creditCardNumber) || !Luhn.Check(creditCardNumber) || creditCardNumber.length() < 6) {
            Device.showToastMessage(RegistrationActivity.this, "Enter Valid Credit Card Number");
        } else {

            // "MM-YYYY" is the placeholder set in initViews, so matching it means no expiry was
            // chosen yet.
            if (mTextExpiry.getText().toString().equals("MM-YYYY")) {
                Device.showToastMessage(RegistrationActivity.this, "Please Select Expiry Date");
            } else {

                PreferenceData prefData = new PreferenceData(RegistrationActivity.this);
                PublicKeyResponseModel publicKeyResponseModel = prefData.getPublicKey();
                // The key exists only if the request started in onCreate succeeded and was stored;
                // without it nothing is sent.
                if (publicKeyResponseModel != null) {

                    // The first key in the list is used, and its name is sent so the server can
                    // match the key used for encryption.
                    PublicKeyResponseModel.PublicKeyData publicKeyData = publicKeyResponseModel.getPublicKeyData().get(0);
                    final String encryptedCard = EncryptCard.generateEncryptedCard(publicKeyData.getKey(), creditCardNumber);
                    // For an expiry text of "3 - 2027", splitting on " - " gives "3" and "2027",
                    // so the year becomes "27".
                    String expiryYear = mTextExpiry.getText().toString().split(" - ")[1].substring(2, 4);

                    // Single-digit months get a leading zero, so "3" becomes "03" and the expiry
                    // sent below is "2703", year then month.
                    String expiryMonth = Integer.parseInt(mTextExpiry.getText().toString().split(" - ")[0]) < 10 ? "0" + mTextExpiry.getText().toString().split(" - ")[0] : mTextExpiry.getText().toString().split(" - ")[0];
                    String accountHash = mEdtccHash.getText().toString().replaceAll("-", "");
                    // The hash input is the card digits followed by year and month, e.g.
                    // "4111111111111111" + "27" + "03".
                    String accHash = accountHash + expiryYear + expiryMonth;
                    final String accountName = GenerateHash.sha256Hashing(accHash);
                    final String accountNumberFirstSix = creditCardNumber.substring(0, 6);
                    final String accountNumberLastFour = creditCardNumber.substring(creditCardNumber.length() - 4, creditCardNumber.length());
                    final String keyName = publicKeyData.getName();
                    String cardType = Utils.getCreditCardType(creditCardNumber);
                    String email = mEdtUserName.getText().toString();
                    String password = mEdtPassword.getText().toString();

                    String firstName = mEdtFirstName.getText().toString();
                    String lastName = mEdtLastName.getText().toString();

                    String address = mEdtAddress.getText().toString();
                    String city = mEdtCity.getText().toString();
                    String state = mEdtState.getText().toString();
                    String zip = mEdtZip.getText().toString();
                    String phoneNumber = mEdtPhone.getText().toString();

                    // A null result from the encryption means the card could not be encrypted, so
                    // the user is asked to retry instead of sending a request.
                    if (encryptedCard != null) {

                        showProgress();
                        new RequestRegister(RegistrationActivity.this, RequestIdentifier.REQUEST_ID_REGISTER, RegistrationActivity.this).request(email, password, firstName, lastName, phoneNumber, accountName.trim(), accountNumberLastFour, accountNumberFirstSix, keyName, encryptedCard, cardType, expiryYear + expiryMonth, address, city, state, zip);
                    } else {
                        Device.showToastMessage(RegistrationActivity.this, "Sorry Please try again after sometimes.");
                    }
                } else {
                    Device.showToastMessage(RegistrationActivity.this, "Sorry Please try again after sometimes.");
                }

            }
        }
    }

    /**
     * Full validation used outside Facebook mode. It checks the fields in screen order and stops
     * at the first failure. Valid input becomes an update for old users and a registration for
     * everyone else.
     */
    private void validateRequest() {

        String creditCardNumber = mEdtccHash.getText().toString().replace("-", "");
        if (TextUtils.isEmpty(mEdtFirstName.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Your First Name");
        } else if (TextUtils.isEmpty(mEdtLastName.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Your Last Name");
        } else if (TextUtils.isEmpty(mEdtUserName.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Your Email id");
        } else if (!Device.isValidEmail(mEdtUserName.getText())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Your Valid Email id");
        } else if (TextUtils.isEmpty(mEdtPassword.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Password");
        } else if (mEdtPassword.getText().toString().trim().length() < 6) {
            Device.showToastMessage(RegistrationActivity.this, "Please use Password with minimum six characters");
        } else if (TextUtils.isEmpty(mEdtConfirmPassword.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Confirm Password");
        } else if (!mEdtPassword.getText().toString().trim().equals(mEdtConfirmPassword.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Passwords not matched");
        } else if (TextUtils.isEmpty(mEdtAddress.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Address");
        } else if (TextUtils.isEmpty(mEdtCity.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter City");
        } else if (TextUtils.isEmpty(mEdtState.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Select State");
        } else if (TextUtils.isEmpty(mEdtZip.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Zip");
        } else if (TextUtils.isEmpty(mEdtPhone.getText().toString().trim())) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Phone Number");
        } else if (mEdtPhone.getText().toString().trim().length() != 10) {
            Device.showToastMessage(RegistrationActivity.this, "Invalid Phone Number");
        } else if (TextUtils.isEmpty(creditCardNumber)) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Credit Card Number ");
        } else if (!Luhn.Check(creditCardNumber) || creditCardNumber.length() < 6) {
            Device.showToastMessage(RegistrationActivity.this, "Please Enter Valid Credit Card Number");
        } else {

            if (mTextExpiry.getText().toString().equals("MM-YYYY")) {
                Device.showToastMessage(RegistrationActivity.this, "Please Select Expiry Date");
            } else {
                PreferenceData prefData = new PreferenceData(RegistrationActivity.this);
                PublicKeyResponseModel publicKeyResponseModel = prefData.getPublicKey();
                if (publicKeyResponseModel != null) {
                    PublicKeyResponseModel.PublicKeyData publicKeyData = publicKeyResponseModel.getPublicKeyData().get(0);
                    final String encryptedCard = EncryptCard.generateEncryptedCard(publicKeyData.getKey(), creditCardNumber);
                    String expiryYear = mTextExpiry.getText().toString().split(" - ")[1].substring(2, 4);
                    String expiryMonth = Integer.parseInt(mTextExpiry.getText().toString().split(" - ")[0]) < 10 ? "0" + mTextExpiry.getText().toString().split(" - ")[0] : mTextExpiry.getText().toString().split(" - ")[0];
                    String accountHash = mEdtccHash.getText().toString().replaceAll("-", "");
                    String accHash = accountHash + expiryYear + expiryMonth;
                    final String accountName = GenerateHash.sha256Hashing(accHash);
                    final String accountNumberFirstSix = creditCardNumber.substring(0, 6);
                    final String accountNumberLastFour = creditCardNumber.substring(creditCardNumber.length() - 4, creditCardNumber.length());
                    final String keyName = publicKeyData.getName();
                    String cardType = Utils.getCreditCardType(creditCardNumber);

                    String email = mEdtUserName.getText().toString();
                    String password = mEdtPassword.getText().toString();

                    String firstName = mEdtFirstName.getText().toString();
                    String lastName = mEdtLastName.getText().toString();

                    String address = mEdtAddress.getText().toString();
                    String city = mEdtCity.getText().toString();
                    String state = mEdtState.getText().toString();
                    String zip = mEdtZip.getText().toString();
                    String phoneNumber = mEdtPhone.getText().toString();

                    if (encryptedCard != null) {

                        showProgress();
                        // Old users are updated by user ID and session from the intent; the email
                        // field is not sent in this branch.
                        if (isOldUser) {

                            new RequestUpdateUser(RegistrationActivity.this, RequestIdentifier.REQUEST_ID_UPDATE_USER, RegistrationActivity.this).request(userID, password, firstName, lastName, phoneNumber, accountName.trim(), accountNumberLastFour, accountNumberFirstSix, keyName, encryptedCard, cardType, expiryYear + expiryMonth, address, city, state, zip, session);
                        } else {
                            new RequestRegister(RegistrationActivity.this, RequestIdentifier.REQUEST_ID_REGISTER, RegistrationActivity.this).request(email, password, firstName, lastName, phoneNumber, accountName.trim(), accountNumberLastFour, accountNumberFirstSix, keyName, encryptedCard, cardType, expiryYear + expiryMonth, address, city, state, zip);
                        }
                    } else {
                        Device.showToastMessage(RegistrationActivity.this, "Sorry Please try again after sometimes.");
                    }
                } else {
                    Device.showToastMessage(RegistrationActivity.this, "Sorry Please try again after sometimes.");
                }
            }
        }
    }

    /**
     * Binds every form view and attaches the pickers and card formatting. It must run before any
     * field is read or written.
     */
    private void initViews() {
        mEdtUserName = (EditText) findViewById(R.id.textUserName);
        dividerPassword = findViewById(R.id.dividerPassword);
        mEdtFirstName = (EditText) findViewById(R.id.textFirstName);
        mEdtLastName = (EditText) findViewById(R.id.textLastName);
        mEdtPassword = (EditText) findViewById(R.id.textPassword);
        mEdtPhone = (EditText) findViewById(R.id.editPhone);
        mEdtConfirmPassword = (EditText) findViewById(R.id.editConfirmPassword);
        mEdtccHash = (EditText) findViewById(R.id.editCardNumber);
        mTextExpiry = (TextView) findViewById(R.id.textexpiry);
        mEdtAddress = (EditText) findViewById(R.id.editAddress);
        mEdtCity = (EditText) findViewById(R.id.editCity);
        mEdtState = (EditText) findViewById(R.id.editState);
        mEdtZip = (EditText) findViewById(R.id.editZip);

        // The state field opens a picker dialog, and its choice comes back through
        // onStateSelected.
        mEdtState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StateDialogFragment stateDialog = StateDialogFragment.newInstance();
                stateDialog.show(getSupportFragmentManager(), "");
            }
        });
        // Sets the placeholder that both validation methods treat as "no expiry chosen".
        mTextExpiry.setText("MM-YYYY");
        mTextExpiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExpiryDialog();
            }
        });

        // Adds or removes the dash separators between groups of four card digits
        mEdtccHash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Growth and shrinkage are told apart by comparing with lengthprevious. Calling
                // setText inside this method runs it again before the outer pass finishes, so
                // lengthprevious is updated after each change.
                int length = editable.length();
                if (lengthprevious < length) {

                    // Dashes go in when the text reaches 4, 9 and 14 characters. Typing "1234"
                    // becomes "1234-", and a full number reads "1234-5678-9012-3456".
                    if (editable.length() == 4) {
                        mEdtccHash.setText(mEdtccHash.getText().toString() + "-");
                        mEdtccHash.setSelection(mEdtccHash.getText().length());
                        lengthprevious = mEdtccHash.getText().length();
                    } else if (editable.length() == 9) {
                        mEdtccHash.setText(mEdtccHash.getText() + "-");
                        mEdtccHash.setSelection(mEdtccHash.getText().length());
                        lengthprevious = mEdtccHash.getText().length();
                    } else if (editable.length() == 14) {
                        mEdtccHash.setText(mEdtccHash.getText() + "-");
                        mEdtccHash.setSelection(mEdtccHash.getText().length());
                        lengthprevious = mEdtccHash.getText().length();
                    } else {
                        lengthprevious = length;
                    }
                } else {
                    // On deletion, reaching 4, 9 or 14 characters means a dash was just removed,
                    // so the digit before it is removed too. Backspacing "1234-" leaves "123".
                    if (editable.length() == 4) {
                        String s = mEdtccHash.getText().toString();
                        mEdtccHash.setText(s.substring(0, s.length() - 1));
                        mEdtccHash.setSelection(mEdtccHash.getText().length());
                        lengthprevious = mEdtccHash.length();
                    } else if (editable.length() == 9) {

                        String s = mEdtccHash.getText().toString();
                        mEdtccHash.setText(s.substring(0, s.length() - 1));
                        mEdtccHash.setSelection(mEdtccHash.getText().length());
                        lengthprevious = mEdtccHash.length();
                    } else if (editable.length() == 14) {

                        String s = mEdtccHash.getText().toString();
                        mEdtccHash.setText(s.substring(0, s.length() - 1));
                        mEdtccHash.setSelection(mEdtccHash.getText().length());
                        lengthprevious = mEdtccHash.length();
                    } else {
                        lengthprevious = length;
                    }
                }

            }
        });
    }

    /**
     * Opens a month and year picker. Set writes the choice into mTextExpiry as "month - year",
     * which the validation methods later split on " - ".
     */
    private void showExpiryDialog() {
        final Dialog dialogexpiry = new Dialog(RegistrationActivity.this);
        dialogexpiry.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogexpiry.setContentView(R.layout.dialog_expiry_date);
        final Button buttonCancel, buttonSet;
        final NumberPicker numberPickermonth, numberPickeryear;
        buttonCancel = (Button) dialogexpiry.findViewById(R.id.buttonCancel);
        buttonSet = (Button) dialogexpiry.findViewById(R.id.buttonSet);
        numberPickermonth = (NumberPicker) dialogexpiry.findViewById(R.id.numberPickermonth);
        numberPickeryear = (NumberPicker) dialogexpiry.findViewById(R.id.numberPickeryear);
        Calendar calendar = Calendar.getInstance();
        int currentyear = calendar.get(Calendar.YEAR);
        // Months run 1 to 12 without wrapping, so the picker cannot jump between December and
        // January.
        numberPickermonth.setMaxValue(12);
        numberPickermonth.setMinValue(1);
        numberPickermonth.setWrapSelectorWheel(false);
        numberPickermonth.setOnValueChangedListener(this);

        // Years run from the current year to 50 years ahead, so a past year cannot be picked.
        numberPickeryear.setMaxValue(currentyear + 50);
        numberPickeryear.setMinValue(currentyear);
        numberPickeryear.setWrapSelectorWheel(false);
        numberPickeryear.setOnValueChangedListener(this);

        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calendar.MONTH counts from zero, hence the +1. In April, picking month 3 of the
                // current year is rejected, while month 4 or later is accepted.
                if (currentyear == numberPickeryear.getValue() && numberPickermonth.getValue() < Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    Device.showToastMessage(RegistrationActivity.this, "Please Select Valid Expiry Date");
                } else {
                    // The month is written without padding, e.g. "3 - 2027", and the validation
                    // methods add the leading zero.
                    mTextExpiry.setText(numberPickermonth.getValue() + " - " + numberPickeryear.getValue());
                    String expyear = mTextExpiry.getText().toString().split(" - ")[1].substring(2, 4);
                    String exmonth = Integer.parseInt(mTextExpiry.getText().toString().split(" - ")[0]) < 10 ? "0" + mTextExpiry.getText().toString().split(" - ")[0] : mTextExpiry.getText().toString().split(" - ")[0];
                    System.out.println("year = " + expyear);
                }

                // The dialog closes whether or not the date was accepted; after a rejection the
                // previous text stays.
                dialogexpiry.dismiss();

            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogexpiry.dismiss();
            }
        });
        dialogexpiry.show();
    }

    @Override
    public void onButtonOneClick(@Nullable int requestCode, Object object) {

    }

    @Override
    public void onButtonTwoClick(@Nullable int requestCode, Object object) {

    }

    /**
     * Only the state name is kept; validation checks just that the field is not empty.
     */
    @Override
    public void onStateSelected(StateListModel state) {
        mEdtState.setText(state.getName());
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {

    }

    /**
     * A reply with the error flag set only shows its message. A successful Facebook registration
     * keeps the progress dialog open for the status and login chain, and other registrations close
     * with a prompt to log in.
     */
    @Override
    public void onRegisterResponseSuccess(LoginResponseModel loginResponseModel) {
        if (loginResponseModel.isHasError()) {
            Device.showToastMessage(RegistrationActivity.this, loginResponseModel.getErrorMessage());
            dismissProgress();

        } else {
            if (isFacebook) {
                // Sends the intent's Facebook ID, email and names with the current timestamp;
                // onFacebookStatusResponseSuccess continues the chain.
                new RequestFacebookStatus(RegistrationActivity.this, REQUEST_ID_FACEBOOK, RegistrationActivity.this).requestFacebookStatus(facebookId, email, firstName, lastName, GeneratePassword.getCurrentTimeStamp(), true);
            } else {
                dismissProgress();
                Device.showToastMessage(RegistrationActivity.this, "Your account has successfully created.\n Please Login to continue.");
                finish();
            }
        }
    }

    /**
     * A null response gets a generic message. The Snackbar is indefinite, so it stays until
     * dismissed or replaced.
     */
    @Override
    public void onRegisterResponseError(ResponseModel responseModel) {
        dismissProgress();
        String error;
        if (responseModel != null) {
            error = "Error : " + responseModel.getStatusCode() + " " + responseModel.getResponse();
        } else {
            error = "Something went wrong.";
        }
        Snackbar.make(mEdtUserName, error, Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void onRequestStarted(int requestId) {

    }

    @Override
    public void onRequestStopped(int requestId) {

    }

    @Override
    public void onFacebookStatusResponseSuccess(FacebookStatusModel facebookStatusModel) {
        // Logs in with the email from the status reply and a password derived from its Facebook ID
        // and secret key, the same way onCreate derived the hidden password.
        new RequestLogin(RegistrationActivity.this, REQUEST_ID_LOGIN, RegistrationActivity.this).requestLogin(facebookStatusModel.getEmailId(), GeneratePassword.getSignature(facebookStatusModel.getFacebookId(), facebookStatusModel.getSecretKey()));
    }

    /**
     * Ends the Facebook chain: the progress dialog closes and the error stays visible in an
     * indefinite Snackbar.
     */
    @Override
    public void onFacebookStatusResponseError(ResponseModel responseModel) {
        dismissProgress();
        String error;
        if (responseModel != null) {
            error = "Error : " + responseModel.getStatusCode() + " " + responseModel.getResponse();
        } else {
            error = "Something went wrong.";
        }
        Snackbar.make(mEdtUserName, error, Snackbar.LENGTH_INDEFINITE).show();
    }

    /**
     * Completes the Facebook chain. On success it saves the login state, Facebook flag, user ID,
     * session, default card and rental limit, then broadcasts "login.update.success" and closes.
     * The progress dialog is dismissed on both branches.
     */
    @Override
    public void onLoginResponseSuccess(LoginResponseModel loginResponseModel) {
        if (loginResponseModel.isHasError()) {
            Device.showToastMessage(RegistrationActivity.this, loginResponseModel.getErrorMessage());
        } else {
            PreferenceData preferenceData = new PreferenceData(RegistrationActivity.this);
            preferenceData.setLogin(true);
            preferenceData.setFacebookLogin(true);
            preferenceData.setLoginDetails(loginResponseModel);
            preferenceData.setUserID(loginResponseModel.getUserData().getUser().getUserID());
            preferenceData.setSession(loginResponseModel.getUserData().getUser().getSession());
            preferenceData.setDefaultCard(loginResponseModel.getUserData().getDefaultCard());
            preferenceData.setUserMaxRentals(loginResponseModel.getUserData().getUser().getMaxRentals());

            // A local broadcast, so only receivers registered in this app with
            // LocalBroadcastManager get it.
            Intent intent = new Intent("login.update.success");
            LocalBroadcastManager.getInstance(RegistrationActivity.this).sendBroadcast(intent);
            finish();
        }
        dismissProgress();
    }

    @Override
    public void onLoginResponseError(ResponseModel responseModel) {
        dismissProgress();
        String error;
        if (responseModel != null) {
            error = "Error : " + responseModel.getStatusCode() + " " + responseModel.getResponse();
        } else {
            error = "Something went wrong.";
        }
        Snackbar.make(mEdtUserName, error, Snackbar.LENGTH_INDEFINITE).show();
    }

    /**
     * The key is saved only when the reply has no error flag. The dialog closes either way, so a
     * failed reply leaves the validation methods with whatever key preferences already held.
     */
    @Override
    public void onPublicKeyResponseSuccess(PublicKeyResponseModel publicKeyResponseModel) {
        PreferenceData preferenceData = new PreferenceData(RegistrationActivity.this);
        if (!publicKeyResponseModel.isHasError()) {
            preferenceData.setPublicKey(publicKeyResponseModel);
        }
        dismissProgress();
    }

    /**
     * Without a key no card can be encrypted, so the activity closes instead of showing a form
     * that cannot be submitted.
     */
    @Override
    public void onPublicKeyResponseError(ResponseModel responseModel) {
        Device.showToastMessage(RegistrationActivity.this, "Key Failed.");
        dismissProgress();
        finish();
    }

    /**
     * Saves the same login details as the Facebook login path except the Facebook flag, then
     * broadcasts the same update intent and closes.
     */
    @Override
    public void onUpdateResponseSuccess(LoginResponseModel loginResponseModel) {
        if (loginResponseModel.isHasError()) {
            Device.showToastMessage(RegistrationActivity.this, loginResponseModel.getErrorMessage());
        } else {
            PreferenceData preferenceData = new PreferenceData(RegistrationActivity.this);
            preferenceData.setLogin(true);
            preferenceData.setLoginDetails(loginResponseModel);
            preferenceData.setUserID(loginResponseModel.getUserData().getUser().getUserID());
            preferenceData.setSession(loginResponseModel.getUserData().getUser().getSession());
            preferenceData.setDefaultCard(loginResponseModel.getUserData().getDefaultCard());
            preferenceData.setUserMaxRentals(loginResponseModel.getUserData().getUser().getMaxRentals());

            Intent intent = new Intent("login.update.success");
            LocalBroadcastManager.getInstance(RegistrationActivity.this).sendBroadcast(intent);

            finish();
        }
        dismissProgress();
    }

    @Override
    public void onUpdateResponseError(ResponseModel responseModel) {
        dismissProgress();
        String error;
        if (responseModel != null) {
            error = "Error : " + responseModel.getStatusCode() + " " + responseModel.getResponse();
        } else {
            error = "Something went wrong.";
        }
        Snackbar.make(mEdtUserName, error, Snackbar.LENGTH_INDEFINITE).show();
    }

    /**
     * Each call creates a new dialog and replaces the stored reference, so dismissProgress can
     * only close the latest one; every showProgress needs a matching dismissProgress before the
     * next.
     */
    private void showProgress() {
        progressDialog = new SpotsDialog(this, R.style.ProgressRequest);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The checks let error and success callbacks call this even if no dialog is open.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Tells old users why they must add a card. Only the OK button is shown and the dialog cannot
     * be cancelled. The button callbacks in this activity are empty, so pressing OK leads to no
     * further action here.
     */
    public void showOldUserDialog() {

        DialogContentModel contentModel = new DialogContentModel();
        contentModel.setDialogObject(null);
        contentModel.setDialogTitle("Welcome");
        contentModel.setDialogMessage("In order to make reservations on our new system, you will need to update your profile with at least one valid credit card and the corresponding billing information for that card.");
        contentModel.setDialogButtonOneText("OK");
        contentModel.setDialogButtonTwoText("No");
        contentModel.setDialogHasButtonOne(true);
        contentModel.setDialogHasButtonTwo(false);
        contentModel.setDialogCancelable(false);
        contentModel.setDialogID(1001);

        DialogConfirmFragment.newInstance(contentModel).show(getSupportFragmentManager(), "confirmDialog");

    }
}
