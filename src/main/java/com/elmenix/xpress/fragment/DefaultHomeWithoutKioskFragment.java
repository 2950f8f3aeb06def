/*
 * Builds the home screen shown before any kiosk is chosen: up to three titled, sideways-scrolling
 * rows of new releases, top rented products and coming-soon products. onViewCreated always asks
 * RequestInventory for inventory without a kiosk. onRequestStarted shows a progress dialog, an
 * error shows a RETRY snackbar, and success starts AsyncHomeWithoutKioskTask, which reads the
 * three lists from LocalExpressDatabase in the background and adds the non-empty ones in a fixed
 * order. Tapping a product opens MovieDetailsActivity when kiosk details are saved in
 * PreferenceData, and LocationActivity otherwise.
 */
package com.elmenix.xpress.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.cwac.security.RuntimePermissionUtils;
import com.elmenix.xpress.LocationActivity;
import com.elmenix.xpress.MovieDetailsActivity;
import com.elmenix.xpress.R;
import com.elmenix.xpress.adapter.ProductListAdapter;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.GenreIntDef;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.listener.RecycleViewItemClickListener;
import com.elmenix.xpress.model.KioskBasedInventory;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.request.RequestInventory;
import com.elmenix.xpress.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

/**
 * This fragment let the default home not connecting to any kiosk
 *
 */
public class DefaultHomeWithoutKioskFragment extends Fragment implements RequestInventory.InventoryListener {


    /**
     * REQUEST_ID_INVENTORY is the request ID given to RequestInventory; REQUEST_LOCATION is the
     * request code used when starting LocationActivity.
     */
    private static final int REQUEST_ID_INVENTORY = 1000;
    private static final int REQUEST_LOCATION = 1001;
    /**
     * Row titles, listed in the order the rows are added.
     */
    private static final String HOME_NEW_RELEASE = "New Release";
    private static final String HOME_TOP_RENTERS = "Top Renters";
    private static final String HOME_COMING_SOON = "Coming Soon";
    private static final String ARGS_PRODUCT_MODELS = "productModels";
    private static final String ARGS_POSITION = "position";
    /**
     * UI components
     */
    private LinearLayout recycleViewContainer;

    /**
     * Application components
     */
    private SpotsDialog progressDialog;
    /**
     * Read in requestInventory for the kiosk and user IDs, and in each click to choose between the
     * details screen and the location screen.
     */
    private PreferenceData preferenceData;
    private RuntimePermissionUtils utils;

    // Debug
    private String TAG = DefaultHomeWithoutKioskFragment.class.getSimpleName();

    public DefaultHomeWithoutKioskFragment() {
    }

    public static DefaultHomeWithoutKioskFragment newInstance() {
        DefaultHomeWithoutKioskFragment fragment = new DefaultHomeWithoutKioskFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceData = new PreferenceData(getActivity());
        utils = new RuntimePermissionUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_default_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycleViewContainer = (LinearLayout) view.findViewById(R.id.recycleViewContainer);
        // There is no local-only path here: every view creation starts a server request.
        requestInventory();
    }

    @Override
    public void onInventoryResponseSuccess(ArrayList<KioskBasedInventory> kioskBasedInventoryArrayList) {
        // The list passed in is not read; the rows come from LocalExpressDatabase.
        new AsyncHomeWithoutKioskTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onInventoryResponseError(ResponseModel responseModel) {
        // Relies on onRequestStarted having already created the dialog for this request.
        progressDialog.dismiss();
        Snackbar.make(recycleViewContainer, responseModel.getResponse(), Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestInventory();
                    }
                })
                .show();
    }

    private void requestInventory() {
        RequestInventory requestInventory = new RequestInventory(getActivity(), REQUEST_ID_INVENTORY, this);

        // Uses the saved kiosk and user IDs; the outcome comes back through the listener methods
        // in this class.
        requestInventory.requestInventoryWithoutKiosk(preferenceData.getKioskID(), preferenceData.getUserID(), 20);
    }

    @Override
    public void onRequestStarted(int requestID) {
        // Show progress dialog
        progressDialog = new SpotsDialog(getActivity(), R.style.ProgressRequest);
        // Each request start makes a fresh dialog and stores it, so a RETRY replaces the reference
        // to the one the earlier error dismissed.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onRequestStopped(int requestID) {

    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before any request has started.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Add horizontal product view to default home without kiosk
     *
     * @param genreType      genre used by the product list adapter
     * @param category       category name
     * @param productModels  product model list. Note. this need to be small. Don't try to pass large list.
     */
    private void addHorizontalProductView(final int genreType, final String category, final ArrayList<ProductModel> productModels) {
        Log.d(TAG, category);
        // Category TextView
        TextView textView = new TextView(getActivity());
        // The overload that takes a Context is used on every API level here.
        textView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
        textView.setTextColor(Color.WHITE);
        int padding = Utils.dpToPx(getActivity(), 5);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(category);

        // Product horizontal list
        RecyclerView recyclerView = new RecyclerView(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnItemTouchListener(new RecycleViewItemClickListener(getActivity(), new RecycleViewItemClickListener.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onItemClick(View view, int position) {
                // With a saved kiosk the details screen opens; without one, the user is first sent
                // to choose a location.
                if (preferenceData.getKioskDetails() != null) {
                    Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
                    // As on the kiosk home: the row's product IDs, its category and its type.
                    ArrayList<String> productIDs = new ArrayList<>();
                    // Unlike the kiosk home, the whole row is sent, so position needs no remapping
                    // and indexes productIDs directly.
                    for (ProductModel productModel : productModels) {
                        productIDs.add(productModel.getProductIDs());
                    }
                    intent.putExtra(ARGS_POSITION, position);
                    intent.putExtra("GENRE_TYPE", genreType);
                    intent.putExtra(DefaultHomeWithKioskFragment.ARGS_PRODUCT_IDS, productIDs);
                    intent.putExtra(DefaultHomeWithKioskFragment.ARGS_CATEGORY, category);

                    startActivity(intent);
                } else {
                    // Ask for current location
                    Intent intent = new Intent(getActivity(), LocationActivity.class);
                    // Started on the activity, so the REQUEST_LOCATION result reaches the
                    // activity's onActivityResult rather than this fragment's.
                    getActivity().startActivityForResult(intent, REQUEST_LOCATION);
                }
            }
        }));
        recyclerView.setAdapter(new ProductListAdapter(genreType, getActivity(), productModels));

        // Add views
        recycleViewContainer.addView(textView);
        recycleViewContainer.addView(recyclerView);
    }

    /**
     * Reads the three lists off the main thread. The order of the result list is the contract
     * between doInBackground and onPostExecute.
     */
    public class AsyncHomeWithoutKioskTask extends AsyncTask<ArrayList<ProductModel>, Void, ArrayList<ArrayList<ProductModel>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ArrayList<ProductModel>> doInBackground(ArrayList<ProductModel>... arrayLists) {
            // Read the home lists from local database.
            LocalExpressDatabase expressDatabase = new LocalExpressDatabase(getActivity());

            ArrayList<ProductModel> topRentedProduct = expressDatabase.getTopRented();

            ArrayList<ProductModel> newReleasedProduct = expressDatabase.getNewReleased();

            ArrayList<ProductModel> comingSoonProducts = expressDatabase.getComingSoonProducts();

            ArrayList<ArrayList<ProductModel>> productListHashMap = new ArrayList<>();
            // Index 0 holds new releases, 1 top rented and 2 coming soon. onPostExecute reads the
            // lists by these indexes, so both must change together.
            productListHashMap.add(newReleasedProduct);
            productListHashMap.add(topRentedProduct);
            productListHashMap.add(comingSoonProducts);

            return productListHashMap;
        }

        @Override
        protected void onPostExecute(ArrayList<ArrayList<ProductModel>> arrayListArrayList) {
            super.onPostExecute(arrayListArrayList);
            // The screen was left while the lists were read; onDestroy closed the dialog.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Empty lists add no row. The adapter gets the OTHERS, TOP_RENTERS and COMING_SOON types.
            if (arrayListArrayList.get(0).size() > 0) {
                addHorizontalProductView(GenreIntDef.OTHERS, HOME_NEW_RELEASE, arrayListArrayList.get(0));
            }
            if (arrayListArrayList.get(1).size() > 0) {
                addHorizontalProductView(GenreIntDef.TOP_RENTERS, HOME_TOP_RENTERS, arrayListArrayList.get(1));
            }
            if (arrayListArrayList.get(2).size() > 0) {
                addHorizontalProductView(GenreIntDef.COMING_SOON, HOME_COMING_SOON, arrayListArrayList.get(2));
            }

            // Reached only while the activity is still running; the early return relies on
            // onDestroy to close the dialog.
            progressDialog.dismiss();
        }
    }
}
