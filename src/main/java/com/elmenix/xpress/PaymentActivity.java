/*
 * Runs the checkout screen for products already reserved at a kiosk. It takes the reservation
 * results from the launching intent, loads the cart from the local database and shows undiscounted
 * or promo totals. From there the user can pick a card, apply or remove a promo code, pay, or
 * cancel the reservation. Each choice opens a DialogConfirmFragment whose first button comes back
 * to onButtonOneClick by dialog ID; that method sends the server request, and the matching
 * listener callback updates the totals or leaves the screen. approvedProducts, promoProducts,
 * defaultCard and the text of the coupon label are the shared state these steps read and change.
 */
package com.elmenix.xpress;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elmenix.xpress.adapter.CartProductListAdapter;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.data.RentTypeIntDef;
import com.elmenix.xpress.fragment.DialogConfirmFragment;
import com.elmenix.xpress.model.AuthorisePaymentResponseModel;
import com.elmenix.xpress.model.CancelResponseModel;
import com.elmenix.xpress.model.CreditCardDetailsModel;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.LiveReservedModel;
import com.elmenix.xpress.model.LoginResponseModel;
import com.elmenix.xpress.model.MultiResponseModel;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.PromoCodeResponseModel;
import com.elmenix.xpress.model.ReservedProductsModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.network.StatusCode;
import com.elmenix.xpress.request.RequestApplyPromoCode;
import com.elmenix.xpress.request.RequestAuthorisePayment;
import com.elmenix.xpress.request.RequestCancelReservations;
import com.elmenix.xpress.utils.Device;
import com.elmenix.xpress.utils.Utils;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, dialog-button handler and listener for the authorise, cancel and
 * promo-code requests, so every user action and every network result is handled by methods of this
 * class.
 */
public class PaymentActivity extends AppCompatActivity implements View.OnClickListener,
        DialogConfirmFragment.DialogButtonClick, CartProductListAdapter.DeleteCartListener, RequestAuthorisePayment.Listener,
        RequestCancelReservations.Listener, RequestApplyPromoCode.Listener {

    /**
     * Per-product reservation results from the launching screen. They are read only when the
     * failed-products dialog is confirmed, where each entry whose status is not "0" has its
     * product deleted from the local cart. This stays null when the intent had no extras.
     */
    private ArrayList<MultiResponseModel> reservations;
    /**
     * The list object handed to the adapter. It is refilled in place with clear then addAll rather
     * than reassigned, so the adapter keeps pointing at the current contents.
     */
    private List<ProductModel> lockedProducts;
    private LocalExpressDatabase expressDatabase;
    /**
     * Cart rows read from the local database. They feed the undiscounted totals, the base price in
     * promo totals, and the product list sent with promo and payment requests when no promo prices
     * are held.
     */
    private ArrayList<ProductModel> approvedProducts;
    private RecyclerView listCartItems;
    private CartProductListAdapter adapter;
    private PreferenceData preferenceData;
    private TextView textDiscount, textPrice, textSubTotal, textTotalPrice, textPaymentTax, textSubTotalPrice, textCoupon;
    /**
     * Taken from the first cart product only and used only for promo totals, while undiscounted
     * totals apply each product's own rate. It stays 0 when the cart is empty at start.
     */
    private double taxRate;
    /**
     * Card used for payment. It starts as the stored default and is replaced, for this screen
     * only, by a card picked in the card listing. While it is null, payment is refused with a
     * toast.
     */
    private CreditCardDetailsModel defaultCard;
    /**
     * Elapsed-realtime value of the last accepted click, which onClick uses to drop taps that come
     * less than a second later.
     */
    private long lastClickTime;
    /**
     * A nonzero value from the intent makes onCreate show the failed-products dialog.
     */
    private int failedCount;
    /**
     * productIds is stored with the live reservation. failedProductIds is handed to the local
     * database to look up the titles shown in the failed-products dialog.
     */
    private String productIds, failedProductIds;
    public static final String ARGS_RESERVATIONS = "reservations";
    public static final String ARGS_PRODUCT_IDS = "productIds";
    public static final String ARGS_PRODUCT_FAILED_COUNT = "failedCount";
    public static final String ARGS_PRODUCT_FAILED_IDS = "failedProductIds";
    public static final String ARGS_RESERVATION_CODE = "reservationCode";
    public static final String ARGS_KIOSK_ID = "kioskID";
    public static final String ARGS_DISCLAIMER = "disclaimer";
    public static final String ARGS_KIOSK_DATE = "kioskDate";
    /**
     * These three labels double as the coupon state. onClick compares textCoupon's current text
     * against them to pick a dialog, so changing a label string also changes that matching.
     */
    public static final String LABEL_REMOVE_COUPON = "Remove Promo Code";
    public static final String LABEL_ENTER_COUPON = "Enter Promo Code";
    public static final String INVALID_COUPON = "Invalid Promo Code";
    private SpotsDialog progressDialog;
    private String reservationCode;
    /**
     * Null while no promo is applied. After a successful promo it holds the server-priced
     * products, so payment sends those prices. It is set back to null when the promo is removed or
     * rejected.
     */
    private ArrayList<ReservedProductsModel> promoProducts;
    /**
     * Each dialog is created with one of these IDs, and the same ID comes back in onButtonOneClick
     * to choose the action for the pressed button.
     */
    public static final int DIALOG_ID_CANCEL_RESERVATION = 2000;
    public static final int DIALOG_ID_FAILED_PRODUCTS = 2001;
    public static final int DIALOG_ID_CONFIRM_PAYMENT = 2002;
    public static final int DIALOG_ID_APPLY_COUPON = 2003;
    public static final int DIALOG_ID_REMOVE_COUPON = 2004;
    public static final int DIALOG_ID_INVALID_COUPON = 2005;

    /**
     * Back does not leave directly. It asks whether to cancel the reservation, and the activity
     * finishes only after the server confirms the cancellation.
     */
    @Override
    public void onBackPressed() {
        cancelReservationDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Set labels
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Payment");
        // Listen to events
        ImageButton toolbarBack = (ImageButton) findViewById(R.id.toolbarBack);
        toolbarBack.setOnClickListener(this);

        // The default card is read once here; later changes come only from onActivityResult.
        preferenceData = new PreferenceData(PaymentActivity.this);
        defaultCard = preferenceData.getDefaultCard();
        //gets passed values from the intent
        Bundle bundle = getIntent().getExtras();
        // Without extras every passed value keeps its default: the reservation list and strings
        // stay null and failedCount stays 0, so no failed-products dialog appears.
        if (bundle != null) {
            reservations = bundle.getParcelableArrayList(ARGS_RESERVATIONS);
            productIds = bundle.getString(ARGS_PRODUCT_IDS);
            failedCount = bundle.getInt(ARGS_PRODUCT_FAILED_COUNT);
            failedProductIds = bundle.getString(ARGS_PRODUCT_FAILED_IDS);
            reservationCode = bundle.getString(ARGS_RESERVATION_CODE);
        }
        // Built from the intent values exactly as received, so null IDs or a null code are stored
        // as null.
        LiveReservedModel liveReservedModel = new LiveReservedModel();
        liveReservedModel.setKioskID(preferenceData.getKioskID());
        liveReservedModel.setProductIDs(productIds);
        liveReservedModel.setReservationCode(reservationCode);
        //save reservation to be resumed later
        preferenceData.setLiveReserved(liveReservedModel);

        TextView textPickupLocation = (TextView) findViewById(R.id.textPickupLocation);

        // When no kiosk details are stored, the pickup location keeps its layout text.
        KioskListModel kiosk = preferenceData.getKioskDetails();
        if (kiosk != null)
            textPickupLocation.setText(Utils.kioskAddress(kiosk));

        //accesses the local database of the app
        expressDatabase = new LocalExpressDatabase(PaymentActivity.this);
        textCoupon = (TextView) findViewById(R.id.textCoupon);
        textCoupon.setOnClickListener(this);
        //sets default card text
        TextView textChangeCc = (TextView) findViewById(R.id.textChangeCc);
        textChangeCc.setOnClickListener(this);
        TextView textDefaultCard = (TextView) findViewById(R.id.textDefaultCard);

        // Without a default card, both labels keep their layout text. The last-four string has any
        // run of twelve X characters removed before it is shown.
        if (defaultCard != null) {
            textChangeCc.setText("Change CC >");
            textDefaultCard.setText("Last 4 digit of CC : " + preferenceData.getDefaultCard().getLastFour().replace("XXXXXXXXXXXX", ""));
        }
        // The cart is read here and read again only after the failed-products dialog removes
        // entries.
        approvedProducts = expressDatabase.getCartProducts();
        //gets product taxRate
        if (approvedProducts.size() > 0)
            taxRate = approvedProducts.get(0).getTaxRate();

        lockedProducts = new ArrayList<>();
        //sets layout for recycler view
        listCartItems = (RecyclerView) findViewById(R.id.listCartItems);
        listCartItems.setHasFixedSize(true);
        // Cart items scroll sideways in a single row.
        listCartItems.setLayoutManager(new LinearLayoutManager(PaymentActivity.this, LinearLayoutManager.HORIZONTAL, false));

        //pop up when one of the products cannot be reserved
        if (failedCount != 0)
            failedProductsDialog();

        // The failed-products dialog was only shown above, so the list and totals built here still
        // include the failed products until its OK button deletes them from the cart.
        lockedProducts.addAll(approvedProducts);
        //list of product to be shown
        adapter = new CartProductListAdapter(PaymentActivity.this, lockedProducts, false);
        listCartItems.setAdapter(adapter);
        textPrice = (TextView) findViewById(R.id.textPrice);
        textDiscount = (TextView) findViewById(R.id.textDiscount);
        textSubTotal = (TextView) findViewById(R.id.textSubTotal);
        textPaymentTax = (TextView) findViewById(R.id.textPaymentTax);
        textTotalPrice = (TextView) findViewById(R.id.textTotalPrice);
        // The screen starts with undiscounted totals. textCoupon is not set here, so its first
        // label comes from the layout.
        setProductPrice(approvedProducts);

        TextView payNow = (TextView) findViewById(R.id.payNow);
        payNow.setOnClickListener(this);

    }

    /**
     * Taps are throttled to one per second. For example, after a tap accepted at 5000 ms, a tap at
     * 5600 ms is dropped (600 < 1000) and does not move the window, so the next accepted tap comes
     * at 6000 ms or later.
     */
    @Override
    public void onClick(View v) {
        //prevents multiple clicks i.e. click once in a second maximum
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == R.id.textChangeCc) {
            //has the option to change credit card or add one
            Intent intent = new Intent(PaymentActivity.this, CreditCardListingActivity.class);
            // The listing is opened with the isCardSelection and hideRemove flags set, and its
            // result returns to onActivityResult under request code 2000.
            intent.putExtra("isCardSelection", true);
            intent.putExtra("hideRemove", true);
            startActivityForResult(intent, 2000);
        } else if (v.getId() == R.id.payNow) {
            // Pay Now only opens the confirmation; the payment request is sent when that dialog's
            // first button is pressed.
            confirmPaymentDialog();
        } else if (v.getId() == R.id.textCoupon) {
            // The label text decides the action. The enter and invalid labels both open promo
            // entry, the remove label asks to confirm removal, and any other text does nothing.
            String buttonTitle = textCoupon.getText().toString();
            if (buttonTitle.equals(LABEL_ENTER_COUPON)) {
                //allows user to enter coupon/promo code
                applyCouponCodeDialog();
            } else if (buttonTitle.equals(LABEL_REMOVE_COUPON)) {
                //prompt user to remove promo code
                removeCouponDialog();
            } else if (buttonTitle.equals(INVALID_COUPON)) {
                //allow user to re-enter promo code
                applyCouponCodeDialog();
            }
        } else if (v.getId() == R.id.toolbarBack) {
            onBackPressed();
        }
    }

    /**
     * Calculates the sub total price for products
     *
     * @param cartProducts ArrayList of products
     */
    private void setProductPrice(ArrayList<ProductModel> cartProducts) {
        // Sums the rental price and each product's own tax. For example, 2.99 and 1.99 at 7% give
        // a subtotal of 4.98 and tax of 0.2093 + 0.1393 = 0.3486, shown as $0.35, for a total of
        // 5.3286, shown as $5.33. An empty list shows $0.00 everywhere.
        double totalPrice = 0;
        double totalTaxAmount = 0;
        // Calculate rental price of the cart items
        for (int i = 0; i < cartProducts.size(); i++) {
            totalPrice += cartProducts.get(i).getRentalPrice();
            totalTaxAmount += (cartProducts.get(i).getRentalPrice() * cartProducts.get(i).getTaxRate() / 100);
        }

        // Discount is always zero here because no promo prices are involved.
        textDiscount.setText("$0.00");
        textSubTotal.setText("$" + String.format("%.2f", totalPrice));
        textPrice.setText("$" + String.format("%.2f", totalPrice));
        textPaymentTax.setText("$" + String.format("%.2f", totalTaxAmount));
        textTotalPrice.setText("$" + String.format("%.2f", totalPrice + totalTaxAmount));
    }

    /**
     * Calculates the sub total price for products with promotion applied
     *
     * @param cartProducts ArrayList of products with promotional prices
     */
    private void setPromoProductPrice(ArrayList<ReservedProductsModel> cartProducts) {
        // Keeps the server list so confirming payment sends these prices; the base price shown
        // still comes from approvedProducts.
        promoProducts = cartProducts;
        double productPrice = 0;
        // Calculate rental price of the cart items
        for (int i = 0; i < approvedProducts.size(); i++)
            productPrice += approvedProducts.get(i).getRentalPrice();
        textPrice.setText("$" + String.format("%.2f", productPrice));

        double actualPrice = 0;
        for (int i = 0; i < cartProducts.size(); i++) {
            actualPrice += cartProducts.get(i).getPrice();
        }
        // The subtotal works out to the sum of promo prices. For example, base 3.00 + 2.00 = 5.00
        // and promo 2.00 + 1.50 = 3.50 give a discount of 1.50 and a subtotal of 3.50.
        double discountPrice = productPrice - actualPrice;
        double totalPrice = productPrice - discountPrice;
        // Tax uses the single stored rate. Continuing the example at 8%, tax is 0.28 and the total
        // is $3.78.
        double taxAmount = (taxRate * totalPrice / 100);

        textDiscount.setText("$" + String.format("%.2f", discountPrice));
        textSubTotal.setText("$" + String.format("%.2f", totalPrice));
        textPaymentTax.setText("$" + String.format("%.2f", taxAmount));
        textTotalPrice.setText("$" + String.format("%.2f", totalPrice + taxAmount));
    }

    /**
     * Error code 531 while a promo is applied shows the invalid-coupon dialog with the server
     * message and keeps the screen open for another code. The same code with no promo applied
     * takes the path below.
     */
    @Override
    public void onAuthorisePaymentResponseSuccess(AuthorisePaymentResponseModel paymentResponse) {
        dismissProgress();
        //prompt user to enter new code
        if (paymentResponse.getErrorCode() == 531 && promoProducts != null)
            invalidCouponDialog(paymentResponse.getErrorMessage());
        else {
            //clears login details when the session failed
            if (paymentResponse.getErrorCode() == StatusCode.STATUS_SESSION_FAILED) {
                preferenceData.setLogin(false);
                preferenceData.setLoginDetails(null);
            }
            // Every other reply, including a failed session, opens the status screen. It passes
            // the success flag as a boolean under ARGS_RESERVATIONS, the kiosk ID as -1, and the
            // server's disclaimer and pickup date, then finishes this screen so back does not
            // return to it.
            Intent intent = new Intent(PaymentActivity.this, ReservationStatusActivity.class);
            intent.putExtra(ARGS_RESERVATIONS, paymentResponse.getReturnItem().isSuccess());
            intent.putExtra(ARGS_KIOSK_ID, -1);
            intent.putExtra(ARGS_RESERVATION_CODE, reservationCode);
            intent.putExtra(ARGS_DISCLAIMER, paymentResponse.getReturnItem().getReserveResponse().getDateDisclaimer());
            intent.putExtra(ARGS_KIOSK_DATE, paymentResponse.getReturnItem().getReserveResponse().getKioskPickupDate());
            startActivity(intent);
            finish();
        }
    }

    /**
     * The request failed without a payment reply. The progress dialog closes, the response text is
     * shown, and the screen stays so payment can be tried again.
     */
    @Override
    public void onAuthorisePaymentResponseError(ResponseModel errorResponse) {
        dismissProgress();
        Device.showToastMessage(PaymentActivity.this, errorResponse.getResponse());
    }

    /**
     * The local cart is emptied only after the server confirms the cancellation, then the screen
     * closes.
     */
    @Override
    public void onCancelReservationResponseSuccess(CancelResponseModel cancelResponse) {
        //clears the data pertaining to reservation
        expressDatabase.clearCart();
        dismissProgress();
        finish();
    }

    /**
     * On failure only the progress dialog closes. The cart and screen stay, so back can be pressed
     * again to retry.
     */
    @Override
    public void onCancelReservationResponseError(ResponseModel errorResponse) {
        dismissProgress();
    }

    /**
     * A reply can still carry an error flag. On success the label switches to the remove label and
     * the promo prices are applied; on error the message is toasted and the label is left
     * unchanged. Progress closes in both cases.
     */
    @Override
    public void onPromoCodeResponseSuccess(PromoCodeResponseModel paymentResponse) {
        if (!paymentResponse.isHasError()) {
            textCoupon.setText(LABEL_REMOVE_COUPON);
            setPromoProductPrice(paymentResponse.getCartProducts());
        } else
            Device.showToastMessage(PaymentActivity.this, paymentResponse.getErrorMessage());
        dismissProgress();
    }

    @Override
    public void onPromoCodeResponseError(ResponseModel errorResponse) {
        dismissProgress();
        Device.showToastMessage(PaymentActivity.this, errorResponse.getResponse());
    }

    /**
     * Only the dialog from the latest showProgress call is referenced, so only that one can be
     * dismissed here.
     */
    public void dismissProgress() {
        //closes progress bars
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * A new dialog is created per call and cannot be cancelled by the user, so it stays up until a
     * response callback dismisses it.
     */
    public void showProgress() {
        //for dialog box that has indicator that automatically animates
        progressDialog = new SpotsDialog(PaymentActivity.this, R.style.ProgressRequest);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Only request code 2000 with non-null data is handled, and the result code is not checked.
     * The chosen card replaces defaultCard in memory only; the stored default in preferences is
     * not changed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //updates the card with the one selected in the card listing
        if (requestCode == 2000) {
            if (data != null) {
                defaultCard = (CreditCardDetailsModel) data.getExtras().getSerializable("selectedCard");
                TextView textDefaultCard = (TextView) findViewById(R.id.textDefaultCard);
                textDefaultCard.setText("Last 4 digit of CC : " + defaultCard.getLastFour().replace("XXXXXXXXXXXX", ""));
            }
        }
    }

    /**
     * No action is taken here for the second button of any dialog.
     */
    @Override
    public void onButtonTwoClick(int dialogId, Object dialogObject) {

    }

    /**
     * Dispatches the first button of every dialog by its ID. Promo, cancel and payment branches
     * start a request and show progress; the others only change local state.
     */
    @Override
    public void onButtonOneClick(int dialogId, Object dialogObject) {
        //update payment information
        if (dialogId == DIALOG_ID_INVALID_COUPON) {
            // Rejecting an invalid code and confirming removal both revert locally to the enter
            // label and undiscounted totals, with no server call.
            textCoupon.setText(LABEL_ENTER_COUPON);
            promoProducts = null;
            setProductPrice(approvedProducts);
        } else if (dialogId == DIALOG_ID_REMOVE_COUPON) {
            textCoupon.setText(LABEL_ENTER_COUPON);
            promoProducts = null;
            setProductPrice(approvedProducts);
        } else if (dialogId == DIALOG_ID_APPLY_COUPON) {
            // For the apply dialog the entered text comes back as the dialog object.
            String promoCode = (String) dialogObject;
            if (!TextUtils.isEmpty(promoCode)) {
                // The promo request always sends the undiscounted list built from
                // approvedProducts, even when a promo is already applied.
                ArrayList<ReservedProductsModel> reservedProducts = getReservedProducts(approvedProducts);
                Gson gson = new Gson();
                String requestProducts = gson.toJson(reservedProducts);
                showProgress();
                new RequestApplyPromoCode(PaymentActivity.this, RequestIdentifier.REQUEST_ID_APPLY_PROMO_CODE,
                        PaymentActivity.this).request(preferenceData.getUserID(), promoCode, preferenceData.getKioskID(), requestProducts);
            } else
                Device.showBeautifulToast(PaymentActivity.this, "Empty Promo Code", false);
        } else if (dialogId == DIALOG_ID_FAILED_PRODUCTS) {
            //deletes products whose reservation status is not "0"
            for (int d = 0; d < reservations.size(); d++)
                if (!reservations.get(d).getStatus().equals("0"))
                    try {
                        // Product IDs arrive as strings. A non-numeric ID is logged and skipped so
                        // the remaining entries are still processed.
                        expressDatabase.deleteItemFromCart(Integer.parseInt(reservations.get(d).getProductId()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
            // Reloads the cart after deletions. The tax rate is refreshed only if products remain,
            // so an emptied cart keeps the previous rate.
            approvedProducts = expressDatabase.getCartProducts();
            //gets product taxRate
            if (approvedProducts.size() > 0)
                taxRate = approvedProducts.get(0).getTaxRate();
            lockedProducts.clear();
            lockedProducts.addAll(approvedProducts);
            adapter.notifyDataSetChanged();
            // Totals go back to undiscounted prices; promoProducts is not changed by this branch.
            setProductPrice(approvedProducts);
        } else if (dialogId == DIALOG_ID_CANCEL_RESERVATION) {
            // The cancel request is sent with 0, the stored kiosk ID and the reservation code; its
            // reply arrives in the cancel callbacks.
            showProgress();
            //cancels the reservation on the server
            new RequestCancelReservations(PaymentActivity.this, RequestIdentifier.REQUEST_ID_CANCEL_RESERVATIONS, PaymentActivity.this)
                    .request(0, preferenceData.getKioskID(), reservationCode);
        } else if (dialogId == DIALOG_ID_CONFIRM_PAYMENT) {
            //verifies products are still in reservation cart
            if (expressDatabase.getCartCount() > 0) {
                // When the local cart is empty, pressing Yes does nothing and shows no message.
                ArrayList<ReservedProductsModel> reservedProducts;
                // Promo prices are sent when a non-empty promo list is held; otherwise each cart
                // product goes at its rental price.
                if (promoProducts != null && promoProducts.size() > 0)
                    reservedProducts = promoProducts;
                else
                    //get array list of products
                    reservedProducts = getReservedProducts(approvedProducts);
                //convert products to json
                Gson gson = new Gson();
                //request data sent to rent products
                int userID = preferenceData.getUserID();
                int kioskID = preferenceData.getKioskID();
                // The stored session string is passed in the request's second position, separately
                // from the account email taken from the login details below.
                String localEmail = preferenceData.getSession();
                LoginResponseModel loginResponse = preferenceData.getLoginDetails();
                String firstName = loginResponse.getUserData().getUser().getFirstName();
                String lastName = loginResponse.getUserData().getUser().getLastName();
                String email = loginResponse.getUserData().getUser().getEmail();
                String products = gson.toJson(reservedProducts);
                //pays with the selected card if it exists
                if (defaultCard != null) {
                    // Only the card hash and the first-six and last-four values are taken from the
                    // card for the request.
                    String cardHash = defaultCard.getCCHash();
                    String firstSix = defaultCard.getFirstSix();
                    String lastFour = defaultCard.getLastFour();
                    //server request to check out products
                    showProgress();
                    // Uses request ID 2000, sends two parameters as empty strings, and delivers
                    // the reply to the authorise callbacks above.
                    new RequestAuthorisePayment(PaymentActivity.this, 2000, PaymentActivity.this)
                            .request(userID, localEmail, kioskID, "", firstName, lastName,
                                    reservationCode, email, "", cardHash, firstSix, lastFour, products);
                } else
                    Device.showToastMessage(PaymentActivity.this, "Payment Failed Please try again later.");
            }
        }
    }

    /**
     * Looks up the failed products in the local cart and lists their titles as numbered bold HTML
     * lines. For example, two titles A and B give the plural message followed by
     * "<br><b>1.A</b><br><b>2.B</b>". Only the OK button is shown and the dialog cannot be
     * dismissed, so the user has to press OK, which deletes the failed products.
     */
    private void failedProductsDialog() {
        //handles failed products reservation
        ArrayList<ProductModel> cartProducts = expressDatabase.getCartReservedProducts(failedProductIds);
        DialogContentModel contentModel = new DialogContentModel();
        contentModel.setDialogObject(null);
        contentModel.setDialogTitle("Sorry!");
        StringBuilder displayMessage = new StringBuilder();
        if (cartProducts.size() > 1)
            displayMessage.append("Live Reservation Failed. Could not find free disc of specified products");
        else
            displayMessage.append("Live Reservation Failed. Could not find free disc of specified product");
        //display product title
        for (int a = 0; a < cartProducts.size(); a++)
            displayMessage.append("<br><b>" + (a + 1) + "." + cartProducts.get(a).getTitle() + "</b>");
        contentModel.setDialogMessage(displayMessage.toString());
        contentModel.setDialogButtonOneText("OK");
        contentModel.setDialogButtonTwoText("Cancel");
        contentModel.setDialogHasButtonOne(true);
        contentModel.setDialogHasButtonTwo(false);
        contentModel.setDialogCancelable(false);
        contentModel.setDialogID(DIALOG_ID_FAILED_PRODUCTS);
        //displays dialog
        DialogConfirmFragment confirmDialog = DialogConfirmFragment.newInstance(contentModel);
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Shows a text field with the message. The entered code returns as the dialog object to
     * onButtonOneClick under DIALOG_ID_APPLY_COUPON.
     */
    private void applyCouponCodeDialog() {
        //handles prompt for promo code from user
        DialogContentModel contentModel = new DialogContentModel();
        contentModel.setDialogObject(null);
        contentModel.setDialogTitle("Use Promotion Code!");
        contentModel.setDialogEditWithMessage(true);
        contentModel.setDialogEditHint("Promotion Code");
        contentModel.setDialogMessage("Please enter your Promotion Code to get fabulous discounts");
        contentModel.setDialogButtonOneText("Apply Code");
        contentModel.setDialogButtonTwoText("Cancel");
        contentModel.setDialogHasButtonOne(true);
        contentModel.setDialogHasButtonTwo(true);
        contentModel.setDialogCancelable(true);
        contentModel.setDialogID(DIALOG_ID_APPLY_COUPON);
        //show dialog
        DialogConfirmFragment confirmDialog = DialogConfirmFragment.newInstance(contentModel);
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Yes sends the cancel request; No closes the dialog with no action, and the reservation
     * stays.
     */
    private void cancelReservationDialog() {
        //handles prompt for canceling reservations
        DialogContentModel contentModel = new DialogContentModel();
        contentModel.setDialogObject(null);
        contentModel.setDialogTitle("Are you Sure ?");
        contentModel.setDialogMessage("Are you sure you want to cancel Movies?");
        contentModel.setDialogButtonOneText("Yes");
        contentModel.setDialogButtonTwoText("No");
        contentModel.setDialogHasButtonOne(true);
        contentModel.setDialogHasButtonTwo(true);
        contentModel.setDialogCancelable(true);
        contentModel.setDialogID(DIALOG_ID_CANCEL_RESERVATION);
        //shows dialog
        DialogConfirmFragment confirmDialog = DialogConfirmFragment.newInstance(contentModel);
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Shows the server's message with only an OK button, and the dialog cannot be dismissed. OK
     * drops the promo and restores undiscounted totals.
     */
    private void invalidCouponDialog(String message) {
        //alert for invalid promo codes
        DialogContentModel contentModel = new DialogContentModel();
        contentModel.setDialogObject(null);
        contentModel.setDialogTitle("Error!");
        contentModel.setDialogMessage(message);
        contentModel.setDialogButtonOneText("OK");
        contentModel.setDialogButtonTwoText("No");
        contentModel.setDialogHasButtonOne(true);
        contentModel.setDialogHasButtonTwo(false);
        contentModel.setDialogCancelable(false);
        contentModel.setDialogID(DIALOG_ID_INVALID_COUPON);

        DialogConfirmFragment confirmDialog = DialogConfirmFragment.newInstance(contentModel);
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Yes removes the promo locally only, with no request to the server.
     */
    private void removeCouponDialog() {
        //prompt confirm removal of promo code
        DialogContentModel contentModel = new DialogContentModel();
        contentModel.setDialogObject(null);
        contentModel.setDialogTitle("Are you Sure?");
        contentModel.setDialogMessage("Are you sure you want to remove the Coupon");
        contentModel.setDialogButtonOneText("Yes");
        contentModel.setDialogButtonTwoText("No");
        contentModel.setDialogHasButtonOne(true);
        contentModel.setDialogHasButtonTwo(true);
        contentModel.setDialogCancelable(false);
        contentModel.setDialogID(DIALOG_ID_REMOVE_COUPON);
        //shows prompt to remove promo code
        DialogConfirmFragment confirmDialog = DialogConfirmFragment.newInstance(contentModel);
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Refuses to open the confirmation while no card is selected. Otherwise the dialog shows the
     * card's last digits, with any twelve-X mask removed, as bold HTML.
     */
    private void confirmPaymentDialog() {
        //no card to pay with
        if (defaultCard == null) {
            Device.showToastMessage(PaymentActivity.this, "Payment Failed Please try again later.");
            return;
        }
        //confirm payment
        DialogContentModel contentModel = new DialogContentModel();
        contentModel.setDialogObject(null);
        contentModel.setDialogTitle("Confirm Payment");
        contentModel.setDialogMessage("Please confirm that you wish to use Credit Card ending with <b>"
                + defaultCard.getLastFour().replace("XXXXXXXXXXXX", "") + "</b> for this purchase.");
        contentModel.setDialogButtonOneText("Yes");
        contentModel.setDialogButtonTwoText("No");
        contentModel.setDialogHasButtonOne(true);
        contentModel.setDialogHasButtonTwo(true);
        contentModel.setDialogCancelable(false);
        contentModel.setDialogID(DIALOG_ID_CONFIRM_PAYMENT);
        //shows prompt to confirm payment
        DialogConfirmFragment confirmDialog = DialogConfirmFragment.newInstance(contentModel);
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * Iterates through {@link ArrayList} of products and add each of them to {@link ArrayList}
     * of {@link ReservedProductsModel} to be used in the request to rent the available products
     *
     * @param products {@link ArrayList} of products that have been reserved
     * @return {@link ReservedProductsModel} compatible {@link ArrayList}
     */
    private ArrayList<ReservedProductsModel> getReservedProducts(ArrayList<ProductModel> products) {
        // Converts each cart product into a one-day rental with no extra days, not a purchase, at
        // its rental price and rent type, keeping its ID, format and title. An empty input gives
        // an empty list, which Gson serialises as "[]".
        ArrayList<ReservedProductsModel> reservedProducts = new ArrayList<>();
        for (int p = 0; p < products.size(); p++) {
            ReservedProductsModel model = new ReservedProductsModel();
            model.setProductId(products.get(p).getProductID());
            model.setExtraDays(0);
            model.setFormat(products.get(p).getFormatID());
            model.setIsBuy(false);
            model.setPrice(products.get(p).getRentalPrice());
            model.setTitle(products.get(p).getTitle());
            model.setRentalDays(1);
            model.setPriceType(RentTypeIntDef.RENT);
            reservedProducts.add(model);
        }
        return reservedProducts;
    }

    /**
     * Progress is shown and dismissed directly around each request, so the start and stop hooks
     * are left empty.
     */
    @Override
    public void onRequestStarted(int requestId) {

    }

    @Override
    public void onRequestStopped(int requestId) {

    }

    /**
     * Items cannot be deleted from the cart on this screen, so the delete callback takes no
     * action.
     */
    @Override
    public void deleteCartItem(ProductModel model) {

    }
}
