/*
 * Lists the user's reservations grouped by status and lets the user cancel one. On create it
 * requests reservations for the stored user ID and session. Each returned entry is matched to a
 * local product row and sorted into pending, cancelled or completed lists, which are shown as
 * expanded groups of an expandable list, or an empty message is shown when none match. The adapter
 * calls removeMovie, which opens a confirm dialog carrying the product. Its OK button sends a
 * cancel request, and a status 0 reply reloads the whole list. Session-failure errors are
 * rebroadcast so onSessionFailed closes the screen.
 */
package com.elmenix.xpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elmenix.xpress.adapter.ViewReservationExpandableAdapter;
import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.fragment.DialogConfirmFragment;
import com.elmenix.xpress.model.CancelResponseModel;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ViewReservationListModel;
import com.elmenix.xpress.model.ViewReservationModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.network.StatusCode;
import com.elmenix.xpress.request.RequestCancelReservations;
import com.elmenix.xpress.request.RequestViewReservations;
import com.elmenix.xpress.utils.Device;

import java.util.ArrayList;
import java.util.List;

public class ViewReservationActivity extends BaseActivity implements
        DialogConfirmFragment.DialogButtonClick, RequestViewReservations.Listener, ViewReservationExpandableAdapter.Listener, RequestCancelReservations.Listener {

    private ExpandableListView expandableListMovies;
    private TextView textEmpty;
    private ArrayList<ProductModel> reservedProducts;
    /**
     * Groups handed to the adapter. The list is rebuilt from scratch on each successful load, so a
     * reload after a cancel never duplicates groups.
     */
    private ArrayList<ViewReservationListModel> listModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_reservation);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbarTitle)).setText("View Reservations");
        findViewById(R.id.toolbarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        textEmpty = (TextView) findViewById(R.id.textEmpty);
        expandableListMovies = (ExpandableListView) findViewById(R.id.expandableListReservedMovies);
        // Removes the default expand arrow. Every group is expanded in code once data arrives.
        expandableListMovies.setGroupIndicator(null);
        requestViewReservations();
    }

    /**
     * Also called after a successful cancel to refresh the list. Each call opens a new progress
     * dialog, which the response callbacks dismiss.
     */
    private void requestViewReservations() {
        PreferenceData preferenceData = new PreferenceData(this);
        showProgress();
        new RequestViewReservations(this, RequestIdentifier.REQUEST_ID_VIEW_RESERVATIONS, this).request(preferenceData.getUserID(), preferenceData.getSession());
    }



    /**
     * Reached through the ACTION_SESSION_FAILED broadcast that the error handlers below send.
     */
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

    @Override
    public void onViewReservationResponseSuccess(ViewReservationModel model) {
        dismissProgress();

        // The empty message is hidden first and shown again only if no group ends up with any
        // items.
        if (!model.isHasError()) {
            List<ViewReservationModel.ReservedProductsDetails> productsDetailsList = model.getReservedMovies();
            textEmpty.setVisibility(View.GONE);
            LocalExpressDatabase expressDatabase = new LocalExpressDatabase(this);

            listModels = new ArrayList<>();

            ArrayList<ProductModel> completedList = new ArrayList<>();
            ArrayList<ProductModel> cancelledList = new ArrayList<>();
            ArrayList<ProductModel> pendingList = new ArrayList<>();

            ProductModel myProductModel = null;

            for (int i = 0; i < productsDetailsList.size(); i++) {

                // Looks up the local product by product and kiosk ID, passing the reservation
                // details along. Entries with no local match return null and are skipped, so they
                // appear in no group.
                myProductModel = expressDatabase.getReservedProducts(
                        String.valueOf(productsDetailsList.get(i).getProductID()),
                        String.valueOf(productsDetailsList.get(i).getKioskID()), productsDetailsList.get(i));
                if (myProductModel != null) {

                    // LIVE_PENDING, LIVE_PAID and PENDING go to Pending. LIVE_FAILED,
                    // LIVE_EXPIRED, LIVE_CANCELED, FAILED and CANCELED go to Cancelled, and
                    // LIVE_DELIVERED goes to Completed. OK, OK_REPLACEMENT, LIVE_OK and any
                    // unknown status are not shown. For example, entries PENDING, OK and CANCELED
                    // give one Pending item and one Cancelled item.
                    if (productsDetailsList.get(i).getStatus().equals("LIVE_PENDING")) {
                        pendingList.add(myProductModel);      //    pending_live
                    } else if (productsDetailsList.get(i).getStatus().equals("LIVE_FAILED")) {
                        cancelledList.add(myProductModel);      //    failed_live
                    } else if (productsDetailsList.get(i).getStatus().equals("LIVE_EXPIRED")) {
                        cancelledList.add(myProductModel);      //    failed_live
                    } else if (productsDetailsList.get(i).getStatus().equals("LIVE_PAID")) {
                        pendingList.add(myProductModel);      //    pending_live
                    } else if (productsDetailsList.get(i).getStatus().equals("LIVE_DELIVERED")) {
                        completedList.add(myProductModel);          //    success_live
                    } else if (productsDetailsList.get(i).getStatus().equals("LIVE_CANCELED")) {
                        cancelledList.add(myProductModel);      //    canceled_live
                    } else if (productsDetailsList.get(i).getStatus().equals("PENDING")) {
                        pendingList.add(myProductModel);      //    pending_prepaid
                    } else if (productsDetailsList.get(i).getStatus().equals("FAILED")) {
                        cancelledList.add(myProductModel);      //    failed_prepaid
                    } else if (productsDetailsList.get(i).getStatus().equals("CANCELED")) {
                        cancelledList.add(myProductModel);      //    canceled_prepaid
                    } else if (productsDetailsList.get(i).getStatus().equals("OK")) {
                    } else if (productsDetailsList.get(i).getStatus().equals("OK_REPLACEMENT")) {
                    } else if (productsDetailsList.get(i).getStatus().equals("LIVE_OK")) {
                    }
                }
            }

            // Groups are added in the fixed order Pending, Cancelled, Completed, and empty ones
            // are left out. A group's index therefore depends on which lists are non-empty, not on
            // its status.
            if (pendingList.size() > 0) {
                ViewReservationListModel viewReservationListModel = new ViewReservationListModel();
                viewReservationListModel.setReservationStatus("Pending");
                viewReservationListModel.setProductList(pendingList);
                listModels.add(viewReservationListModel);
            }
            if (cancelledList.size() > 0) {
                ViewReservationListModel viewReservationListModel = new ViewReservationListModel();
                viewReservationListModel.setReservationStatus("Cancelled");
                viewReservationListModel.setProductList(cancelledList);
                listModels.add(viewReservationListModel);
            }
            if (completedList.size() > 0) {
                ViewReservationListModel viewReservationListModel = new ViewReservationListModel();
                viewReservationListModel.setReservationStatus("Completed");
                viewReservationListModel.setProductList(completedList);
                listModels.add(viewReservationListModel);
            }

            if (listModels.size() > 0) {
                ViewReservationExpandableAdapter expandableAdapter = new ViewReservationExpandableAdapter(this, listModels, this);
                expandableListMovies.setAdapter(expandableAdapter);
                // Expands every group by index so all reservations are visible without tapping.
                for (int i = 0; i < listModels.size(); i++) {
                    expandableListMovies.expandGroup(i);
                }
            } else {
                // Reached when every entry was unmatched or had an unlisted status, as well as
                // when the reply held no entries.
                expandableListMovies.setVisibility(View.GONE);
                textEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            // The reply carried an error flag: only a toast is shown, and the list and empty text
            // keep their previous state.
            Device.showToastMessage(this, model.getErrorMessage());
        }

    }

    @Override
    public void onViewReservationResponseError(ResponseModel model) {
        dismissProgress();

        // A failed status means the session expired. The broadcast reaches onSessionFailed, which
        // closes this screen.
        if (model.getStatusCode() == StatusCode.STATUS_SESSION_FAILED)
            sendBroadcast(new Intent(BaseActivity.ACTION_SESSION_FAILED));
        else {
            String message = model != null ? model.getResponse() : "Something went wrong.";
            // Indefinite with no action, so the message stays until the user dismisses it or
            // another Snackbar replaces it. This screen offers no retry.
            Snackbar.make(textEmpty, message, Snackbar.LENGTH_INDEFINITE)
                    .show();
        }
    }

    @Override
    public void onCancelReservationResponseSuccess(CancelResponseModel model) {
        dismissProgress();

        // Status 0 means the cancel went through, so the list is fetched again. Otherwise the
        // server's message is shown and the list is left as it is.
        if (model.getStatus() == 0) {
            requestViewReservations();
        } else {
            Device.showBeautifulToast(this, model.getMessage(), true);
        }

    }

    @Override
    public void onCancelReservationResponseError(ResponseModel model) {
        dismissProgress();

        if (model.getStatusCode() == StatusCode.STATUS_SESSION_FAILED)
            sendBroadcast(new Intent(BaseActivity.ACTION_SESSION_FAILED));
        else {
            String message = model != null ? model.getResponse() : "Something went wrong.";
            Snackbar.make(textEmpty, message, Snackbar.LENGTH_INDEFINITE).show();
        }

    }

    /**
     * Called by the adapter when the user asks to remove an item. The product is stored as the
     * dialog object so it comes back in onButtonOneClick.
     */
    @Override
    public void removeMovie(ProductModel productModel) {
        DialogContentModel dialogContentModel = new DialogContentModel();
        dialogContentModel.setDialogObject(productModel);
        dialogContentModel.setDialogTitle("Are you Sure ?");
        // The message wraps the quoted title in <br> and <b> markup.
        dialogContentModel.setDialogMessage("Are you Sure to remove " + " <br><b>\"" + productModel.getTitle() + "\"</b> from your reservations ?");
        dialogContentModel.setDialogButtonOneText("OK");
        dialogContentModel.setDialogButtonTwoText("Cancel");
        dialogContentModel.setDialogHasButtonOne(true);
        dialogContentModel.setDialogHasButtonTwo(true);
        dialogContentModel.setDialogCancelable(true);
        DialogConfirmFragment.newInstance(dialogContentModel).show(getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * OK in the confirm dialog: the object is the ProductModel stored in removeMovie. Its product
     * ID, reservation kiosk ID and reservation code identify what to cancel.
     */
    @Override
    public void onButtonOneClick(int ID, Object object) {
        ProductModel myProductModel = null;
        try {
            myProductModel = (ProductModel) object;
        } catch (Exception e) {
            e.printStackTrace();
        }

        showProgress();
        new RequestCancelReservations(this, 2000, this).request(myProductModel.getProductID(),
                myProductModel.getReservationKioskId(), myProductModel.getReservationCode());
    }

    /**
     * Declining the confirm dialog sends no request and leaves the list unchanged.
     */
    @Override
    public void onButtonTwoClick(int ID, Object object) {

    }

    @Override
    public void onRequestStarted(int reqCode) {

    }

    @Override
    public void onRequestStopped(int reqCode) {

    }

}
