/*
 * Shows the cart stored in LocalExpressDatabase as a horizontal list, with the rental subtotal,
 * tax and total, plus recommended titles picked by the first cart item's genre. Adding a
 * recommended title sends a reservation-status request, and its reply chooses which confirm dialog
 * appears. The dialog's first button, handled in onButtonOneClick, changes the database and then
 * refills both lists and the totals from it. Confirming the cart sends one multi-reservation
 * request covering every cart item. Unless every item fails, the outcome goes to PaymentActivity.
 * A single lastClickTime field throttles the confirm, add and delete taps together.
 */
package com.elmenix.xpress;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elmenix.xpress.adapter.CartProductListAdapter;
import com.elmenix.xpress.adapter.RecommendedProductListAdapter;
import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.DiscTypeIntDef;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.fragment.DialogConfirmFragment;
import com.elmenix.xpress.listener.RecycleViewItemClickListener;
import com.elmenix.xpress.manager.ActivityFinishReceiver;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.MultiResponseModel;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ReservationStatusModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.network.StatusCode;
import com.elmenix.xpress.request.RequestMultiReservation;
import com.elmenix.xpress.request.RequestReservationStatus;
import com.elmenix.xpress.utils.Device;
import com.elmenix.xpress.utils.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Activity hosting My Cart Screen.
 */

public class ProductCartActivity extends BaseActivity implements
        DialogConfirmFragment.DialogButtonClick, RecommendedProductListAdapter.AddCartMovie,
        CartProductListAdapter.DeleteCartListener, RequestMultiReservation.ReservationListener, RequestReservationStatus.Listener {

    /**
     * Extra keys under which onReservationResponseSuccess passes the reservation outcome to
     * PaymentActivity.
     */
    public static final String ARGS_RESERVATIONS = "reservations";
    public static final String ARGS_PRODUCT_IDS = "productIds";
    public static final String ARGS_PRODUCT_FAILED_COUNT = "failedCount";
    public static final String ARGS_PRODUCT_FAILED_IDS = "failedProductIds";
    public static final String ARGS_RESERVATION_CODE = "reservationCode";

    /**
     * Dialog IDs that onButtonOneClick switches on. Each dialog built on this screen carries one,
     * so the shared callback can tell which question was answered.
     */
    public static final int DIALOG_ID_PAID = 3000;
    public static final int DIALOG_ID_DELIVERED = 3001;
    public static final int DIALOG_ID_NOT_RESERVED = 3002;
    public static final int DIALOG_ID_ALL_FAILED = 3003;
    public static final int DIALOG_ID_DELETE = 4001;

    /**
     * Used only for the cart-limit dialog from onStatusResponseSuccess, whose first button does
     * nothing.
     */
    private static final int DIALOG_ID_LIMIT_EXCEEDED = 3004;

    private RecyclerView listCartItems;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime. Confirm, add and delete all
     * compare against it and update it, so any of those taps within 2000 ms of another accepted
     * one is dropped.
     */
    private long lastClickTime;
    private TextView textPrize, textSubTotal, textCartTax, textTotalPrize;
    private LocalExpressDatabase expressDatabase;
    private RecommendedProductListAdapter recommendedProductListAdapter;
    private CartProductListAdapter cartProductListAdapter;
    /**
     * These list instances are handed to the adapters in onCreate and afterwards are only cleared
     * and refilled, never replaced, so notifyDataSetChanged sees the new contents.
     */
    private List<ProductModel> cartList;
    private List<ProductModel> productList;
    /**
     * Registered in onCreate for ACTION_PRODUCT_RESERVED and unregistered in onDestroy.
     */
    private ActivityFinishReceiver receiver;
    public static final String ACTION_PRODUCT_RESERVED = "PRODUCT_RESERVED";

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate. Registration and removal must stay paired,
        // since unregistering a receiver that was never registered throws.
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onSessionFailed(Context context, Intent intent) {
        // A failed session closes the cart screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView so that any Fresco drawee views in the
        // layout can inflate.
        Fresco.initialize(this);
        setContentView(R.layout.activity_product_cart);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PRODUCT_RESERVED);
        receiver = new ActivityFinishReceiver();
        registerReceiver(receiver, intentFilter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cartList = new ArrayList<>();
        productList = new ArrayList<>();
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("My Cart");
        ImageButton toolbarBack = (ImageButton) findViewById(R.id.toolbarBack);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView donetextIcon = (TextView) findViewById(R.id.toolbartextdone);
        donetextIcon.setVisibility(View.VISIBLE);
        donetextIcon.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
        donetextIcon.setText("Browse");
        expressDatabase = new LocalExpressDatabase(this);
        textPrize = (TextView) findViewById(R.id.textPrize);
        textSubTotal = (TextView) findViewById(R.id.textSubTotal);
        textTotalPrize = (TextView) findViewById(R.id.textTotalPrice);
        textCartTax = (TextView) findViewById(R.id.textCartTax);
        // Totals sum the rental prices and add each item's tax as price times taxRate / 100. For
        // example, prices 3.00 and 2.00 at rate 10 give subtotal 5.00, tax 0.30 + 0.20 = 0.50 and
        // total 5.50. Both price labels show the pre-tax sum.
        ArrayList<ProductModel> dataUpdate = expressDatabase.getCartProducts();
        double rentalTotal = 0, rentalTax = 0;
        for (int k = 0; k < dataUpdate.size(); k++) {
            rentalTotal = rentalTotal + dataUpdate.get(k).getRentalPrice();
            rentalTax = rentalTax + ((dataUpdate.get(k).getRentalPrice() * dataUpdate.get(k).getTaxRate()) / 100);
        }
        textPrize.setText("$" + String.format("%.2f", rentalTotal));
        textSubTotal.setText("$" + String.format("%.2f", rentalTotal));
        textCartTax.setText("$" + String.format("%.2f", rentalTax));
        textTotalPrize.setText("$" + String.format("%.2f", (rentalTax + rentalTotal)));
        // Browse closes the cart, the same as the back arrow.
        donetextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listCartItems = (RecyclerView) findViewById(R.id.listCartItems);
        listCartItems.setHasFixedSize(true);
        listCartItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // cartList mirrors the database cart, and the cart adapter is built on this same list
        // object.
        cartList.addAll(expressDatabase.getCartProducts());
        cartProductListAdapter = new CartProductListAdapter(this, cartList, true);
        listCartItems.setAdapter(cartProductListAdapter);

        RecyclerView listRecommendedItems = (RecyclerView) findViewById(R.id.listRecommendedItems);
        listRecommendedItems.setHasFixedSize(true);
        listRecommendedItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The item-click handler is empty, so tapping a recommended row does nothing through this
        // listener.
        listRecommendedItems.addOnItemTouchListener(new RecycleViewItemClickListener(this, new RecycleViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }));
        final PreferenceData preferenceData = new PreferenceData(this);
        String recommendedGenre = "";
        // The genre is the text before the first "|" in the first cart item's genres, so
        // "Action|Drama" gives "Action". A value without "|" is used whole. An empty cart leaves
        // "", which is also the value the empty-genre branch passes.
        if (cartList.size() > 0) {
            recommendedGenre = cartList.get(0).getGenres();
            if (recommendedGenre.contains("|"))
                if (recommendedGenre.split("\\|").length > 0)
                    recommendedGenre = recommendedGenre.split("\\|")[0];
        }
        if (TextUtils.isEmpty(recommendedGenre))
            productList.addAll(expressDatabase.getRecommendedByGenre(""));
        else
            productList.addAll(expressDatabase.getRecommendedByGenre(recommendedGenre));
        recommendedProductListAdapter = new RecommendedProductListAdapter(this, productList);
        listRecommendedItems.setAdapter(recommendedProductListAdapter);
        TextView textPickupLocation = (TextView) findViewById(R.id.textPickupLocation);
        // The pickup address is set only when kiosk details are stored; otherwise the layout's own
        // text stays.
        KioskListModel kioskListModel = preferenceData.getKioskDetails();
        if (kioskListModel != null)
            textPickupLocation.setText(Utils.kioskAddress(kioskListModel));
        final TextView confirmReservation = (TextView) findViewById(R.id.confirmReservation);
        confirmReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps within 2000 ms of the last accepted one, so a double tap sends only
                // one reservation request.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                // The cart is re-read from the database here rather than taken from cartList, so
                // the request matches the stored cart at tap time.
                if (expressDatabase.getCartCount() > 0) {
                    ArrayList<ProductModel> prodList = expressDatabase.getCartProducts();
                    String[] productID = new String[prodList.size()];
                    String[] paidPrice = new String[prodList.size()];
                    Double[] priceWithVAT = new Double[prodList.size()];
                    // The arrays are parallel by cart position: index k of productID and paidPrice
                    // belong to the same cart item, as strings.
                    for (int k = 0; k < prodList.size(); k++) {
                        productID[k] = String.valueOf(prodList.get(k).getProductID());
                        paidPrice[k] = String.valueOf(prodList.get(k).getRentalPrice());
                        priceWithVAT[k] = prodList.get(k).getRentalPrice() + (prodList.get(k).getRentalPrice() * prodList.get(k).getTaxRate() / 100);
                    }
                    // The listener is this activity, so results arrive in
                    // onReservationResponseSuccess or onReservationResponseError.
                    new RequestMultiReservation(ProductCartActivity.this, 1000, ProductCartActivity.this).requestReservation(
                            productID, preferenceData.getKioskID(), paidPrice, false, "");
                } else {
                    Device.showToastMessage(ProductCartActivity.this, "Cart Empty");
                }
            }
        });
        // Confirm is offered only when the cart has at least one item. onButtonOneClick repeats
        // this check after each change.
        if (expressDatabase.getCartCount() > 0)
            confirmReservation.setVisibility(View.VISIBLE);
        else
            confirmReservation.setVisibility(View.GONE);
    }


    /**
     * Handles the first button of every confirm dialog on this screen and picks the action by
     * dialog ID. The dialog object's type depends on the ID: ProductModel for the add dialogs, an
     * Integer product ID for delete, and null for all-failed.
     */
    @Override
    public void onButtonOneClick(int dialogID, Object dialogObject) {
        if (dialogID == DIALOG_ID_ALL_FAILED) {
            // When every reservation failed, the cart is emptied before leaving.
            expressDatabase.clearCart();
            finish();
        } else if (dialogID == DIALOG_ID_DELIVERED || dialogID == DIALOG_ID_NOT_RESERVED) {
            // The ProductModel set as dialog object in onStatusResponseSuccess is stored with its
            // rental price. The screen is then rebuilt from the database: cart list,
            // recommendations (the first cart item may now differ), totals and confirm visibility.
            ProductModel productModel = (ProductModel) dialogObject;
            expressDatabase.insertCart(productModel.getProductID(), productModel, productModel.getRentalPrice());
            cartList.clear();
            cartList.addAll(expressDatabase.getCartProducts());
            cartProductListAdapter.notifyDataSetChanged();
            String recommendedGenre = "";
            if (cartList.size() > 0) {
                recommendedGenre = cartList.get(0).getGenres();
                if (recommendedGenre.contains("|"))
                    if (recommendedGenre.split("\\|").length > 0)
                        recommendedGenre = recommendedGenre.split("\\|")[0];
            }
            // Refilled in place because recommendedProductListAdapter was built on this list.
            productList.clear();
            if (TextUtils.isEmpty(recommendedGenre))
                productList.addAll(expressDatabase.getRecommendedByGenre(""));
            else
                productList.addAll(expressDatabase.getRecommendedByGenre(recommendedGenre));
            recommendedProductListAdapter.notifyDataSetChanged();
            // Same totals rule as onCreate: the subtotal is the sum of rental prices, and tax is
            // price times taxRate / 100 per item.
            ArrayList<ProductModel> dataUpdate = expressDatabase.getCartProducts();
            double rentalTotal = 0, rentalTax = 0;
            for (int k = 0; k < dataUpdate.size(); k++) {
                rentalTotal = rentalTotal + dataUpdate.get(k).getRentalPrice();
                rentalTax = rentalTax + ((dataUpdate.get(k).getRentalPrice() * dataUpdate.get(k).getTaxRate()) / 100);
            }
            textPrize.setText("$" + String.format("%.2f", rentalTotal));
            textSubTotal.setText("$" + String.format("%.2f", rentalTotal));
            textCartTax.setText("$" + String.format("%.2f", rentalTax));
            textTotalPrize.setText("$" + String.format("%.2f", (rentalTax + rentalTotal)));
            TextView confirmReservation = (TextView) findViewById(R.id.confirmReservation);
            if (expressDatabase.getCartCount() > 0)
                confirmReservation.setVisibility(View.VISIBLE);
            else
                confirmReservation.setVisibility(View.GONE);
        } else if (dialogID == DIALOG_ID_PAID || dialogID == DIALOG_ID_LIMIT_EXCEEDED) {
            // These dialogs only inform, so OK just closes them.
            return;
        } else if (dialogID == DIALOG_ID_DELETE) {
            // This is the boxed product ID stored by deleteCartItem. After removal the screen is
            // rebuilt as after an add. An empty cart hides the confirm button, and recommendations
            // fall back to "".
            Integer productID = (Integer) dialogObject;
            expressDatabase.deleteItemFromCart(productID);
            cartList.clear();
            cartList.addAll(expressDatabase.getCartProducts());
            cartProductListAdapter.notifyDataSetChanged();
            String recommendedGenre = "";
            if (cartList.size() > 0) {
                recommendedGenre = cartList.get(0).getGenres();
                if (recommendedGenre.contains("|"))
                    if (recommendedGenre.split("\\|").length > 0)
                        recommendedGenre = recommendedGenre.split("\\|")[0];
            }
            productList.clear();
            if (TextUtils.isEmpty(recommendedGenre))
                productList.addAll(expressDatabase.getRecommendedByGenre(""));
            else
                productList.addAll(expressDatabase.getRecommendedByGenre(recommendedGenre));
            recommendedProductListAdapter.notifyDataSetChanged();
            ArrayList<ProductModel> dataUpdate = expressDatabase.getCartProducts();
            double rentalTotal = 0, rentalTax = 0;
            for (int k = 0; k < dataUpdate.size(); k++) {
                rentalTotal = rentalTotal + dataUpdate.get(k).getRentalPrice();
                rentalTax = rentalTax + ((dataUpdate.get(k).getRentalPrice() * dataUpdate.get(k).getTaxRate()) / 100);
            }
            textPrize.setText("$" + String.format("%.2f", rentalTotal));
            textSubTotal.setText("$" + String.format("%.2f", rentalTotal));
            textCartTax.setText("$" + String.format("%.2f", rentalTax));
            textTotalPrize.setText("$" + String.format("%.2f", (rentalTax + rentalTotal)));
            TextView confirmReservation = (TextView) findViewById(R.id.confirmReservation);
            if (expressDatabase.getCartCount() > 0)
                confirmReservation.setVisibility(View.VISIBLE);
            else
                confirmReservation.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel needs no action for any dialog here.
     */
    @Override
    public void onButtonTwoClick(int dialogID, Object dialogObject) {
    }

    @Override
    public void onBeaconInRange(Context beaconContext, Intent data) {

    }

    @Override
    public void onHomeRefresh(Context context, Intent data) {

    }

    /**
     * Progress is not tied to these hooks. addMovieToCart shows it, and the status callbacks
     * dismiss it.
     */
    @Override
    public void onRequestStarted(int requestID) {

    }

    @Override
    public void onRequestStopped(int requestID) {

    }

    @Override
    public void addMovieToCart(ProductModel productModel) {

        // Shares the 2000 ms throttle with confirm and delete.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        // The progress indicator stays up until onStatusResponseSuccess or onStatusResponseError
        // dismisses it.
        showProgress();
        // The product model is sent along with the request and is received by
        // onStatusResponseSuccess, where it decides the dialog text and becomes the dialog object.
        PreferenceData preferenceData = new PreferenceData(this);
        // The DVD format is sent as DVD, and every other format as Blu-ray.
        new RequestReservationStatus(this, RequestIdentifier.REQUEST_ID_RESERVATION_STATUS, this).request(
                preferenceData.getUserID(),
                preferenceData.getSession(),
                productModel.getProductID(),
                productModel.getFormatID() != DiscTypeIntDef.DVD ? DiscTypeIntDef.BLU_RAY : DiscTypeIntDef.DVD, productModel);
    }

    @Override
    public void deleteCartItem(ProductModel productModel) {
        // Throttled with the other taps; a rejected tap shows no dialog.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        DialogContentModel dialogContentModel = new DialogContentModel();
        dialogContentModel.setDialogID(DIALOG_ID_DELETE);
        // Only the product ID travels with the dialog. onButtonOneClick casts it back to Integer
        // to delete the row.
        dialogContentModel.setDialogObject(productModel.getProductID());
        dialogContentModel.setDialogTitle("Are you Sure ?");
        // The message wraps the quoted title and disc format in <b> tags.
        dialogContentModel.setDialogMessage("Want to Remove " + "<b>" + "\"" + productModel.getTitle() + " - " + productModel.getDiscFormat() + "\"" + "</b>" + " from the cart?");
        dialogContentModel.setDialogButtonOneText("OK");
        dialogContentModel.setDialogButtonTwoText("Cancel");
        dialogContentModel.setDialogHasButtonOne(true);
        dialogContentModel.setDialogHasButtonTwo(true);
        dialogContentModel.setDialogCancelable(true);
        DialogConfirmFragment.newInstance(dialogContentModel).show(getSupportFragmentManager(), "confirmDialog");
    }

    @Override
    public void onReservationResponseSuccess(ArrayList<MultiResponseModel> response) {

        // Tallies the per-product results. Status "0" counts as success and adds its product ID to
        // productIds. Any other status adds the ID to failedIds. A null entry counts as failed but
        // records no ID. For example, results [12 ok, 15 fail, null, 18 ok] give productIds
        // "12,18", failedIds "15", failedCount 2 and successCount 2.
        int failedCount = 0, successCount = 0;
        StringBuilder productIds = new StringBuilder();
        StringBuilder failedIds = new StringBuilder();
        String reservationCode = null;
        for (int k = 0; k < response.size(); k++) {
            if (response.get(k) != null) {
                if (response.get(k).getStatus().equals("0")) {
                    if (productIds.length() == 0) {
                        productIds.append(response.get(k).getProductId());
                    } else {
                        productIds.append("," + response.get(k).getProductId());
                    }
                    // reservationCode ends up as the message of the last successful entry and
                    // stays null when none succeeded.
                    reservationCode = response.get(k).getMessage();
                    successCount++;
                } else {
                    if (failedIds.length() == 0) {
                        failedIds.append(response.get(k).getProductId());
                    } else {
                        failedIds.append("," + response.get(k).getProductId());
                    }
                    failedCount++;
                }
            } else {
                failedCount++;
            }
        }
        // An empty response also lands here, since a failedCount of 0 equals a size of 0 and there
        // are no successes. A single success sends the user to payment instead.
        if (failedCount == response.size() && successCount == 0) {
            // Any exception while building or showing the dialog is printed and swallowed, and the
            // screen stays open.
            try {
                DialogContentModel dialogContentModel = new DialogContentModel();
                dialogContentModel.setDialogObject(null);
                dialogContentModel.setDialogID(DIALOG_ID_ALL_FAILED);
                dialogContentModel.setDialogTitle("Sorry!!");
                dialogContentModel.setDialogMessage("Live Reservation Failed. Could not find free disc of specified product");
                dialogContentModel.setDialogButtonOneText("OK");
                dialogContentModel.setDialogButtonTwoText("Cancel");
                dialogContentModel.setDialogHasButtonOne(true);
                dialogContentModel.setDialogHasButtonTwo(false);
                // The dialog is not cancelable and has no second button, so the only way out is
                // OK, which clears the cart and finishes.
                dialogContentModel.setDialogCancelable(false);
                DialogConfirmFragment.newInstance(dialogContentModel).show(getSupportFragmentManager(), "confirmDialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A partial success still proceeds. The full response list, the joined IDs, the
            // failure count and the code go to PaymentActivity, and this screen finishes so Back
            // does not return to the cart.
            Intent paymentIntent = new Intent(this, PaymentActivity.class);
            paymentIntent.putExtra(ARGS_RESERVATIONS, response);
            paymentIntent.putExtra(ARGS_PRODUCT_IDS, productIds.toString());
            paymentIntent.putExtra(ARGS_PRODUCT_FAILED_COUNT, failedCount);
            paymentIntent.putExtra(ARGS_PRODUCT_FAILED_IDS, failedIds.toString());
            paymentIntent.putExtra(ARGS_RESERVATION_CODE, reservationCode);
            startActivity(paymentIntent);
            finish();
        }
    }


    @Override
    public void onReservationResponseError(ResponseModel responseModel) {
        dismissProgress();
        if (responseModel != null) {
            // A failed session ends by broadcast. Any other status shows the server's text
            // in a snackbar that stays until dismissed.
            if (responseModel.getStatusCode() == StatusCode.STATUS_SESSION_FAILED) {
                sendBroadcast(new Intent(ACTION_SESSION_FAILED));
            } else {
                String response = responseModel.getResponse();
                Snackbar.make(listCartItems, response, Snackbar.LENGTH_INDEFINITE).show();
            }
        } else {
            // A null model gets a fixed message instead of server text.
            Snackbar.make(listCartItems, "Something went wrong.", Snackbar.LENGTH_INDEFINITE).show();
        }
    }


    @Override
    public void onStatusResponseSuccess(ReservationStatusModel response, int formatID,
                                        int remainingDays, ProductModel productModel) {
        dismissProgress();
        PreferenceData userDetails = new PreferenceData(this);
        // The server's max rentals are saved to preferences and read back below, then capped at 4:
        // 6 becomes 4, and 2 stays 2.
        userDetails.setUserMaxRentals(response.getProductStatus().getMaxRentals());
        // Marks the product as previously rented when any reservation's status is LIVE_DELIVERED,
        // DELIVERED or DIRECT_KIOSK, compared ignoring case.
        boolean isDeliveredProduct = false;
        for (int k = 0; k < response.getProductStatus().getReservations().size(); k++) {
            if (response.getProductStatus().getReservations().get(k).getStatus().
                    equalsIgnoreCase("LIVE_DELIVERED") || response.getProductStatus().getReservations().get(k).getStatus().
                    equalsIgnoreCase("DELIVERED") || response.getProductStatus().getReservations().get(k).getStatus().
                    equalsIgnoreCase("DIRECT_KIOSK")) {
                isDeliveredProduct = true;
            }
        }
        int maximumItems = userDetails.getUserMaxRentals();
        maximumItems = (maximumItems > 4) ? 4 : maximumItems;
        // Checks run in order: cart limit first, then previous rental, then the plain add
        // question. A full cart therefore blocks the add even for a title rented before.
        LocalExpressDatabase expressDatabase = new LocalExpressDatabase(this);
        DialogContentModel dialogContentModel = new DialogContentModel();
        dialogContentModel.setDialogObject(productModel);
        // With a cap of 2 and two items in the cart, 2 >= 2 gives the limit dialog. With a cap of
        // 0 every add is refused, and the message quotes getMaxAllowedRentals.
        if (expressDatabase.getCartCount() >= maximumItems) {
            dialogContentModel.setDialogID(DIALOG_ID_LIMIT_EXCEEDED);
            dialogContentModel.setDialogTitle("Sorry!!!");
            if (maximumItems == 0) {
                dialogContentModel.setDialogMessage("You can\u2019t Reserve  <b> \"" + productModel.getTitle() + "\"</b>" + " , Because you already have " + response.getProductStatus().
                        getMaxAllowedRentals() + " movies." + "Please go to My Account to see your Reserved Movies.");
            } else if (maximumItems == 4) {
                dialogContentModel.setDialogMessage("Sorry - can't add movie into your cart! \nYour cart has reached the 4 reservations limit.");
            } else {
                dialogContentModel.setDialogMessage("Sorry!  You can't select more than " + maximumItems + " movies.\nYou have reached DVDXpress limit of " + response.getProductStatus().
                        getMaxAllowedRentals() + " simultaneous rentals!\nPlease return some movies or contact customer service if you believe your rental total is wrong.");
            }
            dialogContentModel.setDialogButtonOneText("OK");
            dialogContentModel.setDialogButtonTwoText("Cancel");
            dialogContentModel.setDialogHasButtonOne(true);
            dialogContentModel.setDialogHasButtonTwo(false);
            dialogContentModel.setDialogCancelable(false);
        } else if (isDeliveredProduct) {
            // OK on this dialog, as on DIALOG_ID_NOT_RESERVED, inserts the product in
            // onButtonOneClick.
            dialogContentModel.setDialogID(DIALOG_ID_DELIVERED);
            dialogContentModel.setDialogTitle("Are you Sure?");
            // The DVD format is labelled DVD. Every other format is labelled Blu-Ray.
            if (formatID == DiscTypeIntDef.DVD) {
                dialogContentModel.setDialogMessage("You have previously rented this movie. Do you want to add  \n <b> \"" + productModel.getTitle() + "\"</b>" + " DVD" + "\n to your cart?");
            } else {
                dialogContentModel.setDialogMessage("You have previously rented this movie. Do you want to add  \n <b> \"" + productModel.getTitle() + "\"</b>" + " Blu-Ray" + "\n to your cart?");
            }
            dialogContentModel.setDialogButtonOneText("OK");
            dialogContentModel.setDialogButtonTwoText("Cancel");
            dialogContentModel.setDialogHasButtonOne(true);
            dialogContentModel.setDialogHasButtonTwo(true);
            dialogContentModel.setDialogCancelable(false);
        } else {
            dialogContentModel.setDialogID(DIALOG_ID_NOT_RESERVED);
            dialogContentModel.setDialogTitle("Are you Sure ?");
            if (formatID == DiscTypeIntDef.DVD) {
                dialogContentModel.setDialogMessage("Would you like to add  \n <b> \"" + productModel.getTitle() + "\"</b>" + " DVD" + "\n to your cart?");
            } else {
                dialogContentModel.setDialogMessage("Would you like to add  \n <b> \"" + productModel.getTitle() + "\"</b>" + " Blu-Ray" + "\n to your cart?");
            }
            dialogContentModel.setDialogButtonOneText("OK");
            dialogContentModel.setDialogButtonTwoText("Cancel");
            dialogContentModel.setDialogHasButtonOne(true);
            dialogContentModel.setDialogHasButtonTwo(true);
            dialogContentModel.setDialogCancelable(false);
        }
        // All three outcomes show the dialog built above under the same tag.
        DialogConfirmFragment.newInstance(dialogContentModel).show(getSupportFragmentManager(), "confirmDialog");
    }


    @Override
    public void onStatusResponseError(ResponseModel responseModel) {
        // Handled the same way as onReservationResponseError. A session failure broadcasts
        // ACTION_SESSION_FAILED. Other errors show the server text, or a fixed fallback when the
        // model is null, in an indefinite snackbar.
        dismissProgress();
        if (responseModel != null && responseModel.getStatusCode() == StatusCode.STATUS_SESSION_FAILED) {
            sendBroadcast(new Intent(ACTION_SESSION_FAILED));
        } else {
            String errorMsg = responseModel != null ? responseModel.getResponse() : "Something went wrong.";
            Snackbar.make(listCartItems, errorMsg, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    private void deleteDialog() {

    }

    private class ProductComparator implements Comparator<ProductModel> {

        @Override
        public int compare(ProductModel lhs, ProductModel rhs) {
            return lhs.getTitle().equals(rhs.getTitle()) && (lhs.getFormatID() == rhs.getFormatID()) ? 0 : -1;
        }
    }
}
