/*
 * Runs a startup sync behind one progress dialog, then opens HomeActivity with this screen's
 * extras. It fetches products changed since a stored timestamp, then kiosks, then genres, and may
 * also cancel a lingering live reservation. Each step starts from the previous step's callback or
 * AsyncTask.onPostExecute, so the order is fixed. Products are written on a background thread
 * before kiosks are requested, and kiosks are written and the cart cleared before genres are
 * requested. Any error dismisses the dialog and shows an indefinite Snackbar whose RETRY restarts
 * the whole chain from the product request, not from the step that failed.
 */
package com.elmenix.xpress;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.beacon.EddyBeaconService;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.CancelResponseModel;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.KioskWithTSModel;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ProductsWithTSModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.request.RequestCancelReservations;
import com.elmenix.xpress.request.RequestGenres;
import com.elmenix.xpress.request.RequestKioskWithTS;
import com.elmenix.xpress.request.RequestProductsWithTS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class UpdatesActivity extends BaseActivity implements RequestGenres.Listener, RequestProductsWithTS.Listener, RequestKioskWithTS.Listener, RequestCancelReservations.Listener {

    /**
     * Log tag for IOExceptions raised while writing products.
     */
    private String TAG = UpdatesActivity.class.getSimpleName();
    private PreferenceData preferenceData;
    private TextView textMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_updates);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.img_toolbar_logo);

        preferenceData = new PreferenceData(this);
        textMessage = (TextView) findViewById(R.id.textMessage);
        requestProductsList();
        // Sets the beacon service's static flag as soon as the screen is created, regardless of
        // how the sync turns out.
        EddyBeaconService.isRunning = true;
        System.out.println("isRunning onCreate : " + EddyBeaconService.isRunning);
    }

    private void requestProductsList() {
        showProgress();
        // Sends the last saved product timestamp so only newer products come back. That timestamp
        // advances only after a successful insert, so a failed write means the next run asks again
        // from the same point.
        new RequestProductsWithTS(this, RequestIdentifier.REQUEST_ID_PRODUCT_LIST, this).request(preferenceData.getProductLastUpdated());
    }

    /**
     * The three BaseActivity broadcast hooks are empty here, so beacon, session-failure and
     * home-refresh broadcasts are ignored while syncing.
     */
    @Override
    public void onBeaconInRange(Context context, Intent intent) {
    }

    @Override
    public void onSessionFailed(Context context, Intent intent) {
    }

    @Override
    public void onHomeRefresh(Context context, Intent intent) {
    }

    @Override
    public void onProductsResponseSuccess(ProductsWithTSModel model) {
        // On success the progress dialog stays open because the chain continues. The reply's new
        // timestamp goes to the task, which saves it after the rows are written.
        if (!model.isHasError()) {
            new AsyncInsertProductsToExpressDatabase(model.getReturnItem().getNewTS())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, model.getReturnItem().getProducts());
        } else {
            // Error flag set in an otherwise delivered reply: the dialog is closed and the user
            // can restart from the product request.
            dismissProgress();
            Snackbar.make(textMessage, model.getErrorMessage(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestProductsList();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onProductsResponseError(ResponseModel model) {
        dismissProgress();
        Snackbar.make(textMessage, model.getResponse(), Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestProductsList();
                    }
                })
                .show();
    }

    /**
     * Runs on the thread pool. It filters out products without a thumbnail, writes the rest in
     * bulk, then saves the new product timestamp; onPostExecute then requests kiosks.
     */
    private class AsyncInsertProductsToExpressDatabase extends AsyncTask<ArrayList<ProductModel>, Void, Void> {

        /**
         * Server timestamp from the product reply. It is stored only if prepareDatabase and
         * insertProductsBulk both finish without an IOException.
         */
        long newTS;

        AsyncInsertProductsToExpressDatabase(long newTS) {
            this.newTS = newTS;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(ArrayList<ProductModel>... params) {
            ArrayList<ProductModel> products = params[0];
            ArrayList<ProductModel> newProducts = new ArrayList<>();

            System.out.println("Product Size: " + products.size());
            for (int i = 0; i < products.size(); i++) {
                // Keeps a product only if its trimmed thumbnail is non-empty. For example, a
                // thumbnail of "  " trims to "" and that product is dropped.
                if (!TextUtils.isEmpty(products.get(i).getThumbnail().trim())) {
                    newProducts.add(products.get(i));
                }
                System.out.println("Product: " + products.get(i).toString());
            }
            LocalExpressDatabase expressDatabase = new LocalExpressDatabase(UpdatesActivity.this);
            try {
                expressDatabase.prepareDatabase();
                expressDatabase.insertProductsBulk(newProducts);
                // Saved after the insert, so the timestamp never moves ahead of the data actually
                // stored.
                preferenceData.setProductLastUpdated(newTS);
            } catch (IOException ioe) {
                // The error is only logged. onPostExecute still runs, so the chain goes on to
                // kiosks even when no products were saved.
                Log.e(TAG, ioe.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread once doInBackground returns, and passes the last saved kiosk
            // timestamp for an incremental kiosk list.
            new RequestKioskWithTS(UpdatesActivity.this, RequestIdentifier.REQUEST_ID_KIOSK_LIST, UpdatesActivity.this).request(preferenceData.getKioskLastUpdated());
        }
    }

    @Override
    public void onGetKiosksResponseSuccess(KioskWithTSModel model) {
        // An error flag in the kiosk reply is handled like a network error, but RETRY restarts at
        // the product request.
        if (model.isHasError()) {
            dismissProgress();
            Snackbar.make(textMessage, model.getErrorMessage(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestProductsList();
                        }
                    })
                    .show();
        } else {
            // Unlike products, the kiosk timestamp is saved before the rows are written, so it
            // advances even if the insert or a later step does not complete.
            preferenceData.setKioskLastUpdated(model.getReturnItem().getNewTS());
            new AsyncInsertKioskToExpressDatabase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, model.getReturnItem().getKiosks());
        }
    }


    /**
     * Writes the kiosk list and empties the cart on a background thread, and always returns null.
     * onPostExecute then requests genres, which keeps kiosk storage ahead of the genre step.
     */
    public class AsyncInsertKioskToExpressDatabase extends AsyncTask<ArrayList<KioskWithTSModel.Kiosk>, Void, KioskListModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected KioskListModel doInBackground(ArrayList<KioskWithTSModel.Kiosk>... params) {
            ArrayList<KioskWithTSModel.Kiosk> kioskList = params[0];
            LocalExpressDatabase expressDatabase = new LocalExpressDatabase(UpdatesActivity.this);
            expressDatabase.insertKioskListBulk(kioskList);
            // The cart is emptied on every successful kiosk sync.
            expressDatabase.clearCart();

            return null;
        }

        @Override
        protected void onPostExecute(KioskListModel model) {
            super.onPostExecute(model);
            new RequestGenres(UpdatesActivity.this, RequestIdentifier.REQUEST_ID_GENRES, UpdatesActivity.this).request();
        }
    }

    @Override
    public void onGetKiosksResponseError(ResponseModel model) {
        dismissProgress();

        Snackbar.make(textMessage, model.getResponse(), Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestProductsList();
                    }
                })
                .show();
    }

    /**
     * Status 0 clears the stored live reservation. Any other status leaves it set, so the next run
     * of this screen tries the cancel again. Either way the flow continues to HomeActivity.
     */
    @Override
    public void onCancelReservationResponseSuccess(CancelResponseModel model) {
        if (model.getStatus() == 0) {
            preferenceData.setLiveReserved(null);
        }
        dismissProgress();

        Intent intent = new Intent(UpdatesActivity.this, HomeActivity.class);
        // Forwards this screen's own launch extras, if there are any, unchanged to HomeActivity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        finish();
    }

    /**
     * A failed cancel offers RETRY, which reruns the entire sync and ends by attempting this
     * cancel again.
     */
    @Override
    public void onCancelReservationResponseError(ResponseModel model) {
        dismissProgress();

        Snackbar.make(textMessage, model.getResponse(), Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestProductsList();
                    }
                })
                .show();
    }

    @Override
    public void onRequestStarted(int reqCode) {
    }

    @Override
    public void onRequestStopped(int reqCode) {
    }

    /**
     * Each add at index 0 pushes the previous ones right. The list therefore starts with New
     * Release, Top Renters, Blu-Ray, DVD and Coming Soon, followed by the server's genres in their
     * original order.
     */
    @Override
    public void onGenresResponseSuccess(ArrayList<String> list) {
        list.add(0, "Coming Soon");
        list.add(0, "DVD");
        list.add(0, "Blu-Ray");
        list.add(0, "Top Renters");
        list.add(0, "New Release");

        // Remove unnecessary genres.
        String[] elementsToRemove = new String[]{"", null, "Documentary", "Mystery", "Thriller", "Kids", "Western"};
        // removeAll drops every occurrence of each listed value, including empty strings and
        // nulls. For example, [..., "Action", "", "Kids", "Drama"] becomes [..., "Action",
        // "Drama"].
        list.removeAll(Arrays.asList(elementsToRemove));

        // The cleaned list is saved to preferences for later screens to read.
        preferenceData.setGenresList(list);

        // A live reservation is still stored, for example after a failed payment. It is cancelled
        // by kiosk and code, and HomeActivity is opened from onCancelReservationResponseSuccess
        // instead of here, while the dialog stays up.
        if (preferenceData.getLiveReserved() != null) {
            new RequestCancelReservations(this, RequestIdentifier.REQUEST_ID_CANCEL_RESERVATIONS, this).request(0,
                    preferenceData.getLiveReserved().getKioskID(),
                    preferenceData.getLiveReserved().getReservationCode());

        } else {
            // Nothing to cancel, so the sync ends here: close the dialog and go home with the same
            // extras.
            dismissProgress();
            Intent intent = new Intent(this, HomeActivity.class);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                intent.putExtras(bundle);

            startActivity(intent);
            finish();
        }
    }

    /**
     * A genre error also restarts from products, so products and kiosks are fetched again, though
     * only changes since the saved timestamps.
     */
    @Override
    public void onGenresResponseError(ResponseModel model) {
        dismissProgress();

        Snackbar.make(textMessage, model.getResponse(), Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestProductsList();
                    }
                })
                .show();
    }
}
