/*
 * Shows the result of a reservation payment, and the "reservations" extra picks which branch runs.
 * On failure it shows the failed panel and sends a cancel request for the reservation code, using
 * the stored kiosk ID when the intent carried none. A blocking progress dialog stays up until
 * either cancel callback dismisses it. On success it clears the stored live reservation and fills
 * in the confirmation, disclaimer and pickup text. Both branches empty the local cart, and the OK
 * buttons close the screen, the success one first broadcasting a home refresh.
 */
package com.elmenix.xpress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.CancelResponseModel;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.request.RequestCancelReservations;
import com.elmenix.xpress.utils.Utils;

import dmax.dialog.SpotsDialog;

public class ReservationStatusActivity extends AppCompatActivity implements RequestCancelReservations.Listener {

    /**
     * True only when the payment succeeded. It stays false when the intent has no extras, so the
     * failed branch runs by default.
     */
    private boolean reservations;
    /**
     * Stays -1 only when the intent has no extras at all, because Bundle.getInt returns 0 for a
     * missing key. In that case onCreate falls back to the kiosk ID saved in PreferenceData.
     */
    private int kioskID = -1;
    private String reservationCode, disclaimer;
    private String kioskDate;
    private LocalExpressDatabase expressDatabase;
    private SpotsDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_status);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reservations = bundle.getBoolean("reservations");
            kioskID = bundle.getInt("kioskID");
            reservationCode = bundle.getString("reservationCode");
            disclaimer = bundle.getString("disclaimer");
            kioskDate = bundle.getString("kioskDate");
        }

        LinearLayout success = (LinearLayout) findViewById(R.id.paymentSuccess);
        TextView textDetails = (TextView) findViewById(R.id.textDetails);
        TextView textMessage = (TextView) findViewById(R.id.confirmedTitle);
        Button buttonFailedOk = (Button) findViewById(R.id.buttonFailedOk);
        Button buttonSuccessOk = (Button) findViewById(R.id.buttonSuccessOk);
        TextView textDisclaimer = (TextView) findViewById(R.id.textDisclaimer);
        LinearLayout failed = (LinearLayout) findViewById(R.id.paymentFailed);
        expressDatabase = new LocalExpressDatabase(this);

        // PAYMENT FAILED
        PreferenceData preferenceData = new PreferenceData(this);
        // Failed payment: the reservation made before payment is cancelled on the server while the
        // failed panel is shown.
        if (!reservations) {
            failed.setVisibility(View.VISIBLE);
            success.setVisibility(View.GONE);

            // The dialog cannot be cancelled by the user, so the screen stays blocked until
            // onCancelReservationResponseSuccess or onCancelReservationResponseError dismisses it.
            showProgress();
            if (kioskID == -1) {
                kioskID = preferenceData.getKioskID();
            }
            // This activity is the listener, so the reply comes back to the cancel callbacks
            // below. The first argument is 0 here, as it is in the equivalent call in
            // UpdatesActivity.
            new RequestCancelReservations(this, RequestIdentifier.REQUEST_ID_CANCEL_RESERVATIONS, this).request(0, kioskID, reservationCode);

        }
        // PAYMENT SUCCESS
        else {
            // Clearing the live reservation means UpdatesActivity.onGenresResponseSuccess finds
            // getLiveReserved() null on its next run and skips its own cancel request.
            preferenceData.setLiveReserved(null);

            failed.setVisibility(View.GONE);
            success.setVisibility(View.VISIBLE);
            textMessage.setText("Reservation " + reservationCode + " CONFIRMED!\n HELD UNTIL " + kioskDate);
            textDisclaimer.setText("Disclaimer: " + disclaimer);

            // Uses the saved kiosk details for a pickup address when there are any. Otherwise it
            // shows a generic pickup message.
            KioskListModel model = preferenceData.getKioskDetails();
            if (model != null)
                textDetails.setText("Please pick up your reservation from :\n" + Utils.kioskAddress(model) + "\nat your earliest convenience.");
            else
                textDetails.setText("Please pick-up reservation at your earliest convenience as this is also the \"Due Back By\" return time for your pre-paid rental reservation.");
        }

        // Clear shopping cart
        expressDatabase.clearCart();

        buttonFailedOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        buttonSuccessOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcasts ACTION_HOME_REFRESH before finishing, so BaseActivity subclasses
                // receive onHomeRefresh. The failed button only finishes.
                sendBroadcast(new Intent(BaseActivity.ACTION_HOME_REFRESH));
                finish();
            }
        });

    }

    /**
     * Skips super, so the system back key does nothing and the two OK buttons are the only way
     * out.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    public void onRequestStarted(int reqCode) {

    }

    @Override
    public void onRequestStopped(int reqCode) {

    }

    /**
     * Either cancel outcome only dismisses the dialog. The failed panel stays the same whatever
     * the server answered.
     */
    @Override
    public void onCancelReservationResponseSuccess(CancelResponseModel model) {
        dismissProgress();
    }

    @Override
    public void onCancelReservationResponseError(ResponseModel model) {
        dismissProgress();
    }

    private void showProgress() {
        // Each call builds a new dialog and overwrites the field, so dismissProgress closes only
        // the most recent one.
        progressDialog = new SpotsDialog(this, R.style.ProgressRequest);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        progressDialog.dismiss();
    }

}
