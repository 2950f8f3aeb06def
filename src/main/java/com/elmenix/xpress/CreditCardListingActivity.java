/*
 * Lets the signed-in user list, add, delete and choose a default among their saved payment cards,
 * or pick one card to hand back to the calling screen. Startup fetches an encryption public key
 * and then the card list. Every later add, delete or default change goes through a server request
 * whose success callback reloads or updates the shared cardlist, which the adapter draws. A new
 * card is checked locally, encrypted with the stored public key, hashed with its expiry and sent.
 * Programmatic clicks on the default row are absorbed through the isFirst flag so they do not open
 * the set-default dialog.
 */
package com.elmenix.xpress;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elmenix.xpress.adapter.CardListAdapter;
import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.fragment.DialogConfirmFragment;
import com.elmenix.xpress.model.CommonResponseModel;
import com.elmenix.xpress.model.CreditCardDetailsModel;
import com.elmenix.xpress.model.CreditCardModel;
import com.elmenix.xpress.model.PublicKeyResponseModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.network.StatusCode;
import com.elmenix.xpress.request.RequestAddCreditCard;
import com.elmenix.xpress.request.RequestDeleteCreditCard;
import com.elmenix.xpress.request.RequestGetCreditCardDetails;
import com.elmenix.xpress.request.RequestPublicKey;
import com.elmenix.xpress.request.RequestSetDefaultCreditCard;
import com.elmenix.xpress.utils.Device;
import com.elmenix.xpress.utils.EncryptCard;
import com.elmenix.xpress.utils.GenerateHash;
import com.elmenix.xpress.utils.Luhn;
import com.elmenix.xpress.utils.Utils;
import com.elmenix.xpress.view.NonScrollListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the listener for every request and dialog it starts, so each result comes back to a
 * callback here and is routed by type rather than by request ID.
 */
public class CreditCardListingActivity extends BaseActivity implements DialogConfirmFragment.DialogButtonClick,
        NumberPicker.OnValueChangeListener, CardListAdapter.CardProcessingListener, RequestAddCreditCard.AddCreditCardListener,
        RequestDeleteCreditCard.DeleteCreditCardListener, RequestGetCreditCardDetails.CreditCardDetailsListener,
        RequestSetDefaultCreditCard.Listener, RequestPublicKey.Listener {
    /**
     * Request and dialog IDs handed to requests and confirmation dialogs; dialog callbacks branch
     * on the two DIALOG_ID values.
     */
    private static int REQUEST_ID_ADD_CARD = 1006;
    private static int REQUEST_ID_REMOVE_CARD = 1007;
    private static int REQUEST_ID_CARD_INFO = 1005;
    private static int DIALOG_ID_SET_DEFAULT_CARD = 2002;
    private static int DIALOG_ID_DELETE_CARD = 2001;
    private static int REQUEST_ID_SET_DEFAULT_CARD = 1007;
    private int removeccID;
    private EditText mEdtFirstName, mEdtLastName, editCCHash;
    private CheckBox checkDefault;
    private TextView textViewEdit, textExpires;
    /**
     * Length of the card number text after the last watcher pass; comparing it with the new length
     * tells typing apart from deleting.
     */
    private int lengthprevious = 0;
    private NonScrollListView listViewcreditcard;
    private CardListAdapter cardListAdapter;
    /**
     * Backing list shared with cardListAdapter; it is cleared and refilled in place, so the
     * adapter must be notified after each change.
     */
    private List<CreditCardDetailsModel> cardlist;
    private AlertDialog progressDialog;
    /**
     * When true, the next list item click is swallowed; it is set before each programmatic
     * performItemClick on the default row so that click opens no dialog.
     */
    private boolean isFirst = true;
    public static final String ARGS_HIDE_REMOVE = "hideRemove";
    public static final String ARGS_SELECTED_CARD = "selectedCard";
    /**
     * Set from the "isCardSelection" intent extra; in this mode a Done button returns the chosen
     * card and row taps open no set-default dialog.
     */
    private boolean isCardSelection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_listing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.toolbarTitle)).setText("Debit/Credit Card");
        findViewById(R.id.toolbarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only a present extras bundle can turn on selection mode; without extras the screen
            // stays in manage mode.
            isCardSelection = bundle.getBoolean("isCardSelection", false);
            if (isCardSelection) {
                ((TextView) findViewById(R.id.toolbarTitle)).setText("Select CC");
                textViewEdit = findViewById(R.id.toolbartextdone);
                textViewEdit.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
                textViewEdit.setText("Done");
                textViewEdit.setVisibility(View.VISIBLE);

                textViewEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Done returns the adapter's selected item under ARGS_SELECTED_CARD
                            // with RESULT_OK; if reading the selection throws, the exception is
                            // printed and the activity stays open.
                            System.out.println("Selected: " + cardListAdapter.getSelectedPosition());
                            System.out.println("Selected: " + cardListAdapter.getItem(cardListAdapter.getSelectedPosition()));
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(ARGS_SELECTED_CARD, cardListAdapter.getItem(cardListAdapter.getSelectedPosition()));
                            CreditCardListingActivity.this.setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }


        initializeView();
    }

    private void initializeView() {

        cardlist = new ArrayList<>();

        listViewcreditcard = findViewById(R.id.creditcardlist);
        mEdtFirstName = findViewById(R.id.editFirstName);
        mEdtLastName = findViewById(R.id.editLastName);
        editCCHash = findViewById(R.id.cardnumber);
        textExpires = findViewById(R.id.textViewExpires);
        checkDefault = findViewById(R.id.checkDefault);
        TextView textviewadd = findViewById(R.id.textviewadd);

        // The adapter gets the same list instance, so later edits to cardlist show up after
        // notifyDataSetChanged.
        cardListAdapter = new CardListAdapter(this, cardlist, isCardSelection);
        listViewcreditcard.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViewcreditcard.setAdapter(cardListAdapter);

        final PreferenceData preferenceData = new PreferenceData(this);
        textExpires.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExpiryDialog();
            }
        });
        // Inserts a dash after every 4 digits while typing and removes it again when deleting
        editCCHash.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // setText inside this method fires the watcher again before lengthprevious is updated;
            // the nested pass takes the else branches and only records the new length.
            @Override
            public void afterTextChanged(Editable s) {
                // Typing: when the text reaches 4, 9 or 14 characters a dash is appended, so
                // "1234567890123456" shows as "1234-5678-9012-3456".
                if (lengthprevious < s.length()) {
                    if (s.length() == 4) {
                        editCCHash.setText(editCCHash.getText().toString() + "-");
                        editCCHash.setSelection(editCCHash.getText().length());
                        lengthprevious = editCCHash.getText().length();
                    } else if (s.length() == 9) {
                        editCCHash.setText(editCCHash.getText() + "-");
                        editCCHash.setSelection(editCCHash.getText().length());
                        lengthprevious = editCCHash.getText().length();
                    } else if (s.length() == 14) {
                        editCCHash.setText(editCCHash.getText() + "-");
                        editCCHash.setSelection(editCCHash.getText().length());
                        lengthprevious = editCCHash.getText().length();
                    } else {
                        lengthprevious = s.length();
                    }
                } else {

                    // Deleting: reaching 4, 9 or 14 means a dash was just removed, so the digit
                    // before it is removed too; deleting the dash in "1234-" leaves "123".
                    if (s.length() == 4) {

                        String ccnumber = editCCHash.getText().toString();
                        editCCHash.setText(ccnumber.substring(0, ccnumber.length() - 1));
                        editCCHash.setSelection(editCCHash.getText().length());
                        lengthprevious = editCCHash.getText().length();
                    } else if (s.length() == 9) {
                        String ccnumber = editCCHash.getText().toString();
                        editCCHash.setText(ccnumber.substring(0, ccnumber.length() - 1));
                        editCCHash.setSelection(editCCHash.getText().length());
                        lengthprevious = editCCHash.getText().length();
                    } else if (s.length() == 14) {
                        String ccnumber = editCCHash.getText().toString();
                        editCCHash.setText(ccnumber.substring(0, ccnumber.length() - 1));
                        editCCHash.setSelection(editCCHash.getText().length());
                        lengthprevious = editCCHash.getText().length();
                    } else {
                        lengthprevious = s.length();
                    }
                }
            }
        });

        // The progress dialog stays up through the public key call and the card list call that
        // follows it; the card list callbacks dismiss it.
        showProgress();
        new RequestPublicKey(this, RequestIdentifier.REQUEST_ID_PUBLIC_KEY, this).request(preferenceData.getKioskID());

        textviewadd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dashes added by the watcher are stripped before validation, hashing and
                // encryption.
                String cardNumber = editCCHash.getText().toString().replace("-", "");

                if (TextUtils.isEmpty(mEdtFirstName.getText().toString().trim())) {
                    Device.showToastMessage(CreditCardListingActivity.this, "Please Enter First Name");
                } else if (TextUtils.isEmpty(mEdtLastName.getText().toString().trim())) {
                    Device.showToastMessage(CreditCardListingActivity.this, "Please Enter Last Name");
                } else if (TextUtils.isEmpty(cardNumber) || !Luhn.Check(cardNumber) || cardNumber.length() < 6) {
                    Device.showToastMessage(CreditCardListingActivity.this, "Please Enter Valid Credit Card Number");
                } else if (textExpires.getText().toString().equals("MM-YYYY")) {
                    Device.showToastMessage(CreditCardListingActivity.this, "Please Enter Expiry Date");
                } else {
                    final PreferenceData preferenceData = new PreferenceData(CreditCardListingActivity.this);
                    // The key is the one stored by onPublicKeyResponseSuccess; if no key was ever
                    // stored, the card is not sent.
                    PublicKeyResponseModel publicKey = preferenceData.getPublicKey();
                    if (publicKey != null) {

                        // Only the first key entry is used: its key encrypts the number and its
                        // name goes to the server as keyID.
                        PublicKeyResponseModel.PublicKeyData data = publicKey.getPublicKeyData().get(0);

                        String card = EncryptCard.generateEncryptedCard(data.getKey(), cardNumber);


                        // From "3 - 2027" the year part "2027" gives "27" and the month "3" is
                        // padded to "03".
                        String cardExpireYear = textExpires.getText().toString().split(" - ")[1].substring(2, 4);
                        String cardExpireMonth = Integer.parseInt(textExpires.getText().toString().split(" - ")[0]) < 10 ? "0" + textExpires.getText().toString().split(" - ")[0] : textExpires.getText().toString().split(" - ")[0];
                        // Hashes the bare digits followed by the two-digit year and month, e.g.
                        // digits + "27" + "03".
                        String hashCard = GenerateHash.sha256Hashing(editCCHash.getText().toString().replaceAll("-", "") + cardExpireYear + cardExpireMonth);
                        String firstSix = cardNumber.substring(0, 6);
                        String lastFour = cardNumber.substring((cardNumber.length() - 4), cardNumber.length());
                        String keyID = data.getName();
                        String cardType = Utils.getCreditCardType(cardNumber);
                        String firstName = mEdtFirstName.getText().toString();
                        String lastName = mEdtLastName.getText().toString();
                        // Expiry is sent as YYMM, e.g. "2703".
                        String expire = cardExpireYear + cardExpireMonth;

                        // A null result from encryption leads to a retry message instead of a
                        // request.
                        if (card != null) {
                            showProgress();
                            new RequestAddCreditCard(CreditCardListingActivity.this, REQUEST_ID_ADD_CARD, CreditCardListingActivity.this)
                                    .request(preferenceData.getUserID(), firstName, lastName, preferenceData.getSession(), hashCard, lastFour, firstSix, keyID, card, cardType, expire, checkDefault.isChecked());
                        } else {
                            Device.showToastMessage(CreditCardListingActivity.this, "Sorry Please try again after sometimes.");
                        }

                    } else {
                        Device.showToastMessage(CreditCardListingActivity.this, "Sorry Please try again after sometimes.");
                    }
                }

            }
        });

        listViewcreditcard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long arg3) {
                // The first click after isFirst is set is the programmatic one on the default row;
                // it only clears the flag.
                System.out.println("isFirst: " + isFirst);
                if (isFirst) {
                    isFirst = false;
                    return;
                }
                System.out.println("isCardSelection: " + isCardSelection);
                if (isCardSelection) {
                    return;
                }
                CreditCardDetailsModel cardPosition = (CreditCardDetailsModel) parent.getItemAtPosition(position);
                DialogContentModel dialogContentModel = new DialogContentModel();
                // The dialog carries the card's CCID, which onButtonOneClick reads back as an int.
                dialogContentModel.setDialogObject(cardPosition.getCCID());
                dialogContentModel.setDialogTitle("Are you Sure ?");
                dialogContentModel.setDialogMessage("Are you Sure to set this card as your default one ?");
                dialogContentModel.setDialogButtonOneText("OK");
                dialogContentModel.setDialogButtonTwoText("Cancel");
                dialogContentModel.setDialogHasButtonOne(true);
                dialogContentModel.setDialogHasButtonTwo(true);
                dialogContentModel.setDialogCancelable(false);
                dialogContentModel.setDialogID(DIALOG_ID_SET_DEFAULT_CARD);
                DialogConfirmFragment.newInstance(dialogContentModel).show(getSupportFragmentManager(), "confirmDialog");
            }
        });
    }

    @Override
    public void onPublicKeyResponseSuccess(PublicKeyResponseModel response) {
        final PreferenceData preferenceData = new PreferenceData(this);
        if (!response.isHasError())
            preferenceData.setPublicKey(response);
        new RequestGetCreditCardDetails(this, REQUEST_ID_CARD_INFO, this).requestCreditCardDetails(preferenceData.getUserID(), preferenceData.getSession());
    }

    @Override
    public void onPublicKeyResponseError(ResponseModel errorModel) {
        final PreferenceData preferenceData = new PreferenceData(this);
        new RequestGetCreditCardDetails(this, REQUEST_ID_CARD_INFO, this).requestCreditCardDetails(preferenceData.getUserID(), preferenceData.getSession());
    }

    @Override
    public void onAddCreditCardResponseSuccess(CommonResponseModel responseModel) {
        // Reloading the list re-clicks the default row, so isFirst is set to swallow that click.
        isFirst = true;
        Device.showBeautifulToast(this, "Card Successfully Added", true);
        final PreferenceData preferenceData = new PreferenceData(this);
        // Progress shown by the add click stays visible until the reloaded list arrives.
        new RequestGetCreditCardDetails(this, REQUEST_ID_CARD_INFO, this).requestCreditCardDetails(preferenceData.getUserID(), preferenceData.getSession());

    }

    @Override
    public void onAddCreditCardResponseError(ResponseModel errorModel) {
        dismissProgress();
        handleErrorCase(errorModel);
    }

    @Override
    public void onSetDefaultCardResponseSuccess(int requestID, CommonResponseModel returnModel) {
        if (returnModel.isTrue()) {
            for (int i = 0; i < cardlist.size(); i++) {
                if (cardlist.get(i).getCCID() == requestID) {
                    cardlist.get(i).setDefault(true);
                    new PreferenceData(CreditCardListingActivity.this).setDefaultCard(cardlist.get(i));
                } else
                    cardlist.get(i).setDefault(false);
            }

            // In selection mode, a user-started default change that succeeds ends the activity
            // with RESULT_OK and no extras.
            if (!isFirst && isCardSelection) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            cardListAdapter.notifyDataSetChanged();
        } else {
            // On a refused change the server's message is shown when it reports an error, then
            // refreshCardList puts the selection back on the current default.
            if (returnModel.isHasError())
                Device.showToastMessage(this, returnModel.getErrorMessage());
            else
                Device.showToastMessage(this, "Please try again later.");
            refreshCardList();
        }
        dismissProgress();
    }

    @Override
    public void onSetDefaultCardResponseError(ResponseModel errorModel) {
        dismissProgress();
        handleErrorCase(errorModel);
    }

    /**
     * Builds the month/year picker; the chosen value is written into textExpires as "M - YYYY",
     * which the add handler splits on " - ".
     */
    private void showExpiryDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_expiry_date);

        // set the custom dialog components
        Button cancel = (Button) dialog.findViewById(R.id.buttonCancel);
        final Button set = (Button) dialog.findViewById(R.id.buttonSet);
        final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.numberPickermonth);

        final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.numberPickeryear);
        Calendar mCal = Calendar.getInstance();
        // Years run from the current year to 50 years ahead, and neither wheel wraps around.
        int currentyear = mCal.get(Calendar.YEAR);

        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setWrapSelectorWheel(false);
        monthPicker.setOnValueChangedListener(this);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        yearPicker.setMaxValue(currentyear + 50);
        yearPicker.setMinValue(currentyear);
        yearPicker.setWrapSelectorWheel(false);

        yearPicker.setOnValueChangedListener(this);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Calendar.MONTH counts from 0, hence the +1; in April, picking 3 in the current
                // year is rejected while picking 4 is accepted.
                if (currentyear == yearPicker.getValue() && monthPicker.getValue() < Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    Device.showToastMessage(CreditCardListingActivity.this, "Please Select Valid Expiry Date");
                } else {
                    textExpires.setText(monthPicker.getValue() + " - " + yearPicker.getValue());

                    String cardExpireYear = textExpires.getText().toString().split(" - ")[1].substring(2, 4);
                    String cardExpireMonth = Integer.parseInt(textExpires.getText().toString().split(" - ")[0]) < 10 ? "0" + textExpires.getText().toString().split(" - ")[0] : textExpires.getText().toString().split(" - ")[0];
                    System.out.println("year = " + cardExpireYear);
                }

                // The dialog closes whether or not the date was accepted; on rejection textExpires
                // keeps its earlier value.
                dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    @Override
    public void deleteCardPressed(CreditCardDetailsModel selectedCard) {
        if (cardlist.size() > 1) {
            DialogContentModel dialogContentModel = new DialogContentModel();
            dialogContentModel.setDialogObject(selectedCard);
            dialogContentModel.setDialogTitle("Are you Sure ?");
            dialogContentModel.setDialogMessage("Are you Sure to remove this card ?");
            dialogContentModel.setDialogButtonOneText("OK");
            dialogContentModel.setDialogButtonTwoText("Cancel");
            dialogContentModel.setDialogHasButtonOne(true);
            dialogContentModel.setDialogHasButtonTwo(true);
            dialogContentModel.setDialogCancelable(true);
            dialogContentModel.setDialogID(DIALOG_ID_DELETE_CARD);
            DialogConfirmFragment.newInstance(dialogContentModel).show(getSupportFragmentManager(), "confirmDialog");
        } else Device.showBeautifulToast(this, "You must have at least 1 credit card to browse and reserve movies.", true);

    }


    @Override
    public void onDeleteCreditCardResponseSuccess(int id, CommonResponseModel model) {
        isFirst = true;
        final PreferenceData preferenceData = new PreferenceData(this);
        new RequestGetCreditCardDetails(this, REQUEST_ID_CARD_INFO, this).requestCreditCardDetails(preferenceData.getUserID(), preferenceData.getSession());
    }

    @Override
    public void onDeleteCreditCardResponseError(ResponseModel errorModel) {
        dismissProgress();
        handleErrorCase(errorModel);
    }

    /**
     * With no error model a generic message is shown; Snackbar failures fall back to a toast so
     * the message still appears.
     */
    private void handleErrorCase(ResponseModel errorModel) {

        String defaultMsg = getString(R.string.text_something_wrong_happened);
        if (errorModel == null) {
            try {
                Snackbar.make(textExpires, defaultMsg, Snackbar.LENGTH_INDEFINITE).show();
            } catch (Exception e) {
                Device.showToastMessage(CreditCardListingActivity.this, defaultMsg);
                e.printStackTrace();
            }
        } else {
            // A failed session sends ACTION_SESSION_FAILED. Its handler, onSessionFailed, closes this
            // activity. No message is shown in that case.
            if (errorModel.getStatusCode() == StatusCode.STATUS_SESSION_FAILED) {
                sendBroadcast(new Intent(ACTION_SESSION_FAILED));
            } else {
                // The server's response text is shown as is, in an indefinite Snackbar anchored on
                // textExpires.
                String msg = errorModel.getResponse();
                try {
                    Snackbar.make(textExpires, msg, Snackbar.LENGTH_INDEFINITE).show();
                } catch (Exception e) {
                    Device.showToastMessage(CreditCardListingActivity.this, msg);
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Rebuilds cardlist from the response, marks and saves the default card, clears the add form
     * and ends the progress started by the request chain.
     */
    @Override
    public void onCreditCardDetailsResponseSuccess(CreditCardModel model) {

        cardlist.clear();
        for (int i = 0; i < model.getReturnItem().size(); i++) {

            // Entries whose last four digits are empty or "0000" are left out of the list.
            if (validateUser(model.getReturnItem().get(i).getLastFour()))
                cardlist.add(model.getReturnItem().get(i));
        }

        cardListAdapter.notifyDataSetChanged();
        // Each card flagged default is saved and clicked programmatically; with isFirst set, the
        // first of those clicks is swallowed by the item click listener.
        for (int i = 0; i < cardlist.size(); i++) {
            if (cardlist.get(i).isDefault()) {
                new PreferenceData(this).setDefaultCard(cardlist.get(i));
                listViewcreditcard.performItemClick(
                        listViewcreditcard.getAdapter().getView(i, null, null),
                        i,
                        listViewcreditcard.getAdapter().getItemId(i));
            }
        }
        // The form is reset only after a successful load, so after an add the fields stay filled
        // if reloading fails.
        editCCHash.setText("");
        textExpires.setText("MM-YYYY");
        mEdtFirstName.setText("");
        mEdtLastName.setText("");
        dismissProgress();
    }

    private boolean validateUser(String lastFour) {
        if (!TextUtils.isEmpty(lastFour) && !lastFour.equals("0000")) return true;
        return false;
    }

    @Override
    public void onCreditCardDetailsResponseError(ResponseModel errorModel) {
        dismissProgress();
        handleErrorCase(errorModel);
    }

    @Override
    public void onBeaconInRange(Context context, Intent intent) {

    }

    @Override
    public void onHomeRefresh(Context context, Intent intent) {

    }

    @Override
    public void onSessionFailed(Context context, Intent intent) {
        finish();
    }

    @Override
    public void onButtonOneClick(int dialogID, Object obj) {
        final PreferenceData preferenceData = new PreferenceData(this);
        if (dialogID == DIALOG_ID_DELETE_CARD) {
            CreditCardDetailsModel selectedCard = (CreditCardDetailsModel) obj;
            showProgress();
            new RequestDeleteCreditCard(this, REQUEST_ID_REMOVE_CARD, this).requestDeleteCreditCard(preferenceData.getUserID(), preferenceData.getSession(), selectedCard.getCCID(), selectedCard.getCCHash());
        }
        if (dialogID == DIALOG_ID_SET_DEFAULT_CARD) {
            int cardPosition = (int) obj;

            showProgress();
            new RequestSetDefaultCreditCard(this, REQUEST_ID_SET_DEFAULT_CARD, this).request(preferenceData.getUserID(), preferenceData.getSession(), cardPosition);
        }
    }

    @Override
    public void onButtonTwoClick(int dialogID, Object obj) {
        if (dialogID == DIALOG_ID_SET_DEFAULT_CARD) {
            refreshCardList();
        }
    }

    @Override
    public void onRequestStarted(int requestID) {

    }

    @Override
    public void onRequestStopped(int requestID) {

    }

    /**
     * Refills cardlist with its own entries, redraws the list and re-clicks each default row;
     * isFirst is set first so the first of those clicks opens no dialog.
     */
    private void refreshCardList() {
        isFirst = true;
        List<CreditCardDetailsModel> list = new ArrayList<>();
        list.addAll(cardlist);
        cardlist.clear();
        cardlist.addAll(list);
        cardListAdapter.notifyDataSetChanged();
        for (int i = 0; i < cardlist.size(); i++) {
            if (cardlist.get(i).isDefault()) {
                listViewcreditcard.performItemClick(
                        listViewcreditcard.getAdapter().getView(i, null, null),
                        i,
                        listViewcreditcard.getAdapter().getItemId(i));
            }
        }
    }

    @Override
    public void onCardSelected(int position, CreditCardDetailsModel model, CompoundButton buttonView) {
    }
}
