/*
 * Lets the user pick a kiosk from a list and a map. Kiosks are found near the device's last known
 * position or near a typed or saved 5-digit zip code. Both searches end the same way: the returned
 * distances are written to the local database, the matching kiosk rows are read back into the list
 * shared with the adapter, and the map markers are redrawn. Picking a kiosk may first ask for
 * confirmation when the cart has items, then checks that the kiosk is online, and only then saves
 * it and finishes the host activity. The Google API client is connected in onStart and
 * disconnected in onStop, and it supplies the coordinates held in mLatitude and mLongitude.
 */
package com.elmenix.xpress.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonsware.cwac.security.RuntimePermissionUtils;
import com.elmenix.xpress.R;
import com.elmenix.xpress.adapter.KioskListAdapter;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.KioskStatusModel;
import com.elmenix.xpress.model.LocationId;
import com.elmenix.xpress.model.NearestLocationModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.network.StatusCode;
import com.elmenix.xpress.request.RequestKioskStatus;
import com.elmenix.xpress.request.RequestNearestKioskLocations;
import com.elmenix.xpress.request.RequestZipSearch;
import com.elmenix.xpress.utils.Device;
import com.elmenix.xpress.utils.Utils;
import com.elmenix.xpress.view.NonScrollListView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Locale;

public class LocationFragment extends Fragment implements DialogConfirmFragment.DialogButtonClick,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        RequestNearestKioskLocations.NearestLocationListener,RequestKioskStatus.Listener, RequestZipSearch.Listener, OnMapReadyCallback {

    /**
     * Dialog ids that DialogConfirmFragment passes back to onButtonOneClick and onButtonTwoClick,
     * which use them to tell the dialogs apart.
     */
    public static final int DIALOG_ID_CART_NOT_EMPTY = 3001;
    public static final int DIALOG_ID_KIOSK_NOT_ONLINE = 3002;
    public static final int DIALOG_ID_GPS_SETTINGS = 3003;
    public static int REQUEST_ID_NEAREST_KIOSK = 1000;
    /**
     * Request code given to requestPermissions. onRequestPermissionsResult does not check it.
     */
    public static final int RC_LOCATION_PERMISSION = 141;
    /**
     * Fine and coarse location are both required: haveNecessaryPermissions is true only when both
     * are granted.
     */
    private static final String[] PERMISSIONS_TO_GRAND = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * One fragment per kiosk, with the location id as the first argument and the formatted
     * distance as the second. For example, id 7 at 2.50 gives " WHEN 7 THEN 2.50 ". The pieces are
     * joined and handed to updateKioskDistance.
     */
    String UPDATE = " WHEN %1$s THEN %2$s ";
    private AlertDialog mDialog;
    private NonScrollListView listNearestKiosks;
    private TextView mTextEmpty;
    private EditText editSearchZipCode;
    private LocalExpressDatabase expressDatabase;
    private ArrayList<KioskListModel> nearestKioskList;
    private KioskListAdapter kioskListAdapter;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private RuntimePermissionUtils mUtils;
    private GoogleApiClient mGoogleApiClient;
    /**
     * 0.0 for both coordinates means no fix has been read yet. onConnected relies on this to spot
     * the first fix.
     */
    private Double mLatitude = 0.0;
    private Double mLongitude = 0.0;
    /**
     * Keeps the nearest-kiosk request that is in flight so that the next call to
     * requestNearestKiosks can cancel it.
     */
    private RequestNearestKioskLocations nearestKioskRequest;

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any lifecycle callback that checks permissions, since onConnected and
        // onRequestPermissionsResult both use mUtils.
        mUtils = new RuntimePermissionUtils(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The client is connected only while the GPS provider is on. With GPS off,
        // mGoogleApiClient can stay null, and onConnected never runs, so no position is read.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Built once and kept across stop and start cycles. Each onStart reconnects the same
            // client.
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
            mGoogleApiClient.connect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialize(view);
    }

    private void initialize(View view) {

        // The fragment takes over the host activity's toolbar and turns its first menu button into
        // a "search nearby" trigger.
        Toolbar mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ImageButton menuOne = (ImageButton) mToolbar.findViewById(R.id.toolbarMenuOne);
        menuOne.setImageResource(R.drawable.ic_search_near_by);

        expressDatabase = new LocalExpressDatabase(getActivity());
        listNearestKiosks = (NonScrollListView) view.findViewById(R.id.list);
        editSearchZipCode = (EditText) view.findViewById(R.id.editSearchZipCode);
        TextView locationName = (TextView) view.findViewById(R.id.textLocation);
        TextView locationAddress = (TextView) view.findViewById(R.id.textAddress);
        mTextEmpty = (TextView) view.findViewById(R.id.textEmpty);
        LinearLayout containerLastKioskLocation = (LinearLayout) view.findViewById(R.id.containerLastLocation);
        View viewDividerLastLocation = view.findViewById(R.id.viewDividerLastLocation);

        PreferenceData mPreferenceData = new PreferenceData(getActivity());
        // With a saved kiosk, the first search goes by that kiosk's zip code and not by GPS. If
        // the saved zip is empty, no search runs until the user starts one. With no saved kiosk, a
        // nearest search runs at once, using whatever coordinates are held, which is 0.0/0.0
        // before any fix.
        if (mPreferenceData.getKioskDetails() != null) {
            containerLastKioskLocation.setVisibility(View.VISIBLE);
            viewDividerLastLocation.setVisibility(View.VISIBLE);

            KioskListModel mKioskListModel = mPreferenceData.getKioskDetails();
            locationName.setText(mKioskListModel.getName());
            locationAddress.setText(Utils.lastKioskAddress(mKioskListModel));

            if (!TextUtils.isEmpty(mKioskListModel.getZipCode()))
                new RequestZipSearch(getActivity(), 1, this).request(mKioskListModel.getZipCode());
        } else
            requestNearestKiosks();


        menuOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNearestKiosks();
            }
        });

        ImageView imageview = (ImageView) view.findViewById(R.id.transparent_image);
        // The transparent image sits over the map. Blocking interception on DOWN and MOVE keeps
        // the drag on the map, and returning false lets the event reach the map underneath. The
        // request passes from the list up through its parent views.
        imageview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        listNearestKiosks.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        listNearestKiosks.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        listNearestKiosks.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });
        // Responses refill this same list in place and then notify the adapter, so the list object
        // is never replaced.
        nearestKioskList = new ArrayList<>();
        kioskListAdapter = new KioskListAdapter(getActivity(), nearestKioskList);
        listNearestKiosks.setAdapter(kioskListAdapter);
        listNearestKiosks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A non-empty cart routes the choice through a confirm dialog that carries the
                // kiosk as its dialog object. The status check then happens in onButtonOneClick.
                if (expressDatabase.getCartCount() > 0) {

                    DialogContentModel dialogContentModel = new DialogContentModel();
                    dialogContentModel.setDialogObject(nearestKioskList.get(position));
                    dialogContentModel.setDialogID(DIALOG_ID_CART_NOT_EMPTY);
                    dialogContentModel.setDialogTitle("Change Kiosk?");
                    dialogContentModel.setDialogMessage(getActivity().getString(R.string.cart_not_empty));
                    dialogContentModel.setDialogButtonOneText("Change");
                    dialogContentModel.setDialogButtonTwoText("Cancel");
                    dialogContentModel.setDialogHasButtonOne(true);
                    dialogContentModel.setDialogHasButtonTwo(true);
                    dialogContentModel.setDialogCancelable(false);
                    android.support.v4.app.DialogFragment alertDialog = DialogConfirmFragment.newInstance(dialogContentModel);
                    alertDialog.setTargetFragment(LocationFragment.this, 0);
                    alertDialog.show(getActivity().getSupportFragmentManager(), "confirmDialog");

                } else {
                    KioskListModel mKioskListModel = nearestKioskList.get(position);
                    RequestKioskStatus mRequestKioskStatus = new RequestKioskStatus(getActivity(),
                            RequestIdentifier.REQUEST_ID_KIOSK_STATUS, LocationFragment.this,
                            mKioskListModel);
                    // The status request carries the kiosk model, and it comes back in
                    // onKioskStatusResponseSuccess as listModel.
                    mRequestKioskStatus.request(new int[]{mKioskListModel.getKioskID()});
                }
            }
        });

        editSearchZipCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the length is checked. Exactly 5 characters are sent as a zip search,
                    // and empty text or any other length shows the toast instead.
                    if (TextUtils.isEmpty(v.getText()) || !(v.getText().length() == 5))
                        Device.showBeautifulToast(getActivity(), "Please enter 5 digit numeric Zip Code or turn on Location Services/GPS to choose your nearest kiosk location!", true);
                    else
                        new RequestZipSearch(getActivity(), 1, LocationFragment.this).request(v.getText().toString());
                    // The keyboard is hidden whether or not a search was sent. Returning true
                    // consumes the search action, and any other action returns false so the
                    // default handling still applies.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later and stores the map. Until then googleMap is null, and addMarker
        // does nothing.
        mapFragment.getMapAsync(this);
    }

    public void requestNearestKiosks() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The dialog does not stop the search. The request below still goes out with the held
        // coordinates.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            DialogContentModel dialogContentModel = new DialogContentModel();
            dialogContentModel.setDialogObject(null);
            dialogContentModel.setDialogID(DIALOG_ID_GPS_SETTINGS);
            dialogContentModel.setDialogTitle("GPS not Enabled");
            dialogContentModel.setDialogMessage("Please enter 5 digit numeric Zip Code or just turn on Location Services/GPS to choose your nearest kiosk location!");
            dialogContentModel.setDialogButtonOneText("Settings");
            dialogContentModel.setDialogButtonTwoText("Cancel");
            dialogContentModel.setDialogHasButtonOne(true);
            dialogContentModel.setDialogHasButtonTwo(true);
            dialogContentModel.setDialogCancelable(true);
            android.support.v4.app.DialogFragment alertDialog = DialogConfirmFragment.newInstance(dialogContentModel);
            alertDialog.setTargetFragment(LocationFragment.this, 0);
            alertDialog.show(getActivity().getSupportFragmentManager(), "confirmDialog");
        }

        // Clears any typed zip so the field does not suggest that the list came from a zip search.
        editSearchZipCode.setText("");
        // A newer search replaces one still running, whose answer would come too late.
        if (nearestKioskRequest != null) {
            nearestKioskRequest.cancelRequest();
        }
        nearestKioskRequest = new RequestNearestKioskLocations(getActivity(), REQUEST_ID_NEAREST_KIOSK, this);
        nearestKioskRequest.requestNearestLocation(String.valueOf(mLatitude), String.valueOf(mLongitude));
    }


    private void selectKiosk(KioskListModel mListModel) {
        // Items carted for the previously chosen kiosk are dropped before the new kiosk is saved,
        // which matches the warning shown when the cart is not empty.
        expressDatabase.clearCart();
        PreferenceData mPreferenceData = new PreferenceData(getActivity());
        mPreferenceData.setKioskID(mListModel.getKioskID());
        mPreferenceData.setKioskDetails(mListModel);
        // RESULT_OK tells the calling activity that a kiosk was chosen. The screen closes right
        // away.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onNearestKioskLocationResponseSuccess(NearestLocationModel mNearestLocationModel) {
        // Each distance is multiplied by 0.000621371 and formatted to two decimals with Locale.US,
        // so the separator is always a dot. For example, 1609.34 gives 1.0000, which becomes
        // "1.00".
        if (mNearestLocationModel.getReturnItem().size() > 0) {
            StringBuilder updateDistance = new StringBuilder();
            for (int n = 0; n < mNearestLocationModel.getReturnItem().size(); n++) {
                updateDistance.append(
                        String.format(UPDATE, String.valueOf(mNearestLocationModel.getReturnItem().get(n).getLocationID()),
                                String.valueOf(String.format(Locale.US, "%.2f", mNearestLocationModel.getReturnItem().get(n).getDistance() * 0.000621371))));
            }
            expressDatabase.updateKioskDistance(updateDistance.toString());
        } else mTextEmpty.setVisibility(View.VISIBLE);

        // Builds a comma-separated id list. Item 0 starts the builder and each later item adds
        // ",id", so ids 4, 9 and 12 give "4,9,12".
        StringBuilder kioskIds = new StringBuilder();
        for (int i = 0; i < mNearestLocationModel.getReturnItem().size(); i++) {
            if (i != 0) {
                kioskIds.append(",")
                        .append(mNearestLocationModel.getReturnItem().get(i).getLocationID());
            } else {
                kioskIds = new StringBuilder(String.valueOf(mNearestLocationModel.getReturnItem().get(i).getLocationID()));
            }
        }

        nearestKioskList.clear();
        // The kiosk rows come from the local database, not from the response. Only ids that
        // getKioskList finds end up in the list.
        nearestKioskList.addAll(expressDatabase.getKioskList(kioskIds.toString()));
        kioskListAdapter.notifyDataSetChanged();

        if (kioskListAdapter.getCount() > 0)
            mTextEmpty.setVisibility(View.GONE);
        else mTextEmpty.setVisibility(View.VISIBLE);

        // Passing true lets the camera center on the device position when the saved kiosk is not
        // among the results.
        addMarker(nearestKioskList, googleMap, true);
    }

    @Override
    public void onNearestKioskLocationResponseError(ResponseModel mResponseModel) {
        dismissProgress();
        // An indefinite Snackbar stays on screen until it is dismissed or replaced.
        Snackbar.make(editSearchZipCode, mResponseModel.getResponse(), Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void onKioskStatusResponseSuccess(KioskStatusModel mStatusModel, KioskListModel listModel) {
        // The request asked about a single kiosk, so only the first returned item's online flag is
        // checked. Any error, an empty result or a null listModel all lead to the not-online
        // dialog.
        if (!mStatusModel.isHasError() && mStatusModel.getReturnItem().size() > 0 &&
                mStatusModel.getReturnItem().get(0).isOnline() && listModel != null) {
            selectKiosk(listModel);
        } else {
            DialogContentModel dialogContentModel = new DialogContentModel();
            dialogContentModel.setDialogObject(null);
            dialogContentModel.setDialogID(DIALOG_ID_KIOSK_NOT_ONLINE);
            dialogContentModel.setDialogTitle("Sorry!!");
            dialogContentModel.setDialogMessage(getActivity().getString(R.string.kiosk_not_online));
            dialogContentModel.setDialogButtonOneText("OK");
            dialogContentModel.setDialogButtonTwoText("Cancel");
            dialogContentModel.setDialogHasButtonOne(true);
            // A single OK button is shown. onButtonOneClick has no case for
            // DIALOG_ID_KIOSK_NOT_ONLINE, so pressing it does nothing more.
            dialogContentModel.setDialogHasButtonTwo(false);
            dialogContentModel.setDialogCancelable(false);
            android.support.v4.app.DialogFragment alertDialog = DialogConfirmFragment.newInstance(dialogContentModel);
            alertDialog.setTargetFragment(LocationFragment.this, 0);
            alertDialog.show(getActivity().getSupportFragmentManager(), "confirmDialog");

        }
    }

    @Override
    public void onKioskStatusResponseError(ResponseModel mResponseModel) {
        dismissProgress();
        Snackbar.make(editSearchZipCode, mResponseModel.getResponse(), Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void onZipSearchResponseSuccess(NearestLocationModel mNearestLocationModel) {
        // This local database instance hides the field of the same name within this method.
        LocalExpressDatabase expressDatabase = new LocalExpressDatabase(getActivity());
        if (mNearestLocationModel.getReturnItem().size() > 0) {
            StringBuilder updateDistance = new StringBuilder();
            for (int n = 0; n < mNearestLocationModel.getReturnItem().size(); n++) {
                updateDistance.append(
                        String.format(UPDATE, String.valueOf(mNearestLocationModel.getReturnItem().get(n).getLocationID()),
                                String.valueOf(String.format(Locale.US, "%.2f", mNearestLocationModel.getReturnItem().get(n).getDistance() * 0.000621371))));
            }
            expressDatabase.updateKioskDistance(updateDistance.toString());
        } else mTextEmpty.setVisibility(View.VISIBLE);

        // It stays null when nothing came back, and then the database lookup is skipped, leaving
        // the list empty.
        String kioskIds = null;
        for (int i = 0; i < mNearestLocationModel.getReturnItem().size(); i++) {
            if (i != 0) {
                kioskIds += "," + mNearestLocationModel.getReturnItem().get(i).getLocationID();
            } else {
                kioskIds = String.valueOf(mNearestLocationModel.getReturnItem().get(i).getLocationID());
            }
        }

        nearestKioskList.clear();
        if (kioskIds != null)
            nearestKioskList.addAll(expressDatabase.getKioskList(kioskIds));
        if (kioskListAdapter.getCount() > 0)
            mTextEmpty.setVisibility(View.GONE);
        else mTextEmpty.setVisibility(View.VISIBLE);
        kioskListAdapter.notifyDataSetChanged();
        // Passing false means the camera goes to the saved kiosk if it is listed, and otherwise to
        // the first result, never to the device position.
        addMarker(nearestKioskList, googleMap, false);
    }


    @Override
    public void onZipSearchResponseError(ResponseModel mResponseModel) {
        dismissProgress();
        // A server error status is shown as a zip code that does not exist. Other errors show the server
        // message.
        Snackbar.make(listNearestKiosks, mResponseModel.getStatusCode() == StatusCode.STATUS_SERVER_ERROR ? "Zip Code does not exist .. please try again" : mResponseModel.getResponse(), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestStarted(int requestId) {
        try {
            // A single progress dialog is created once and reused for every request. It cannot be
            // cancelled, so it stays up until onRequestStopped or an error callback dismisses it.
            // Any exception from showing it is printed and ignored.
            if (mDialog == null) {
                mDialog = new SpotsDialog(getActivity(), R.style.ProgressRequest);
                mDialog.setCancelable(false);
                mDialog.show();
            } else {
                if (!mDialog.isShowing())
                    mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgress() {
        try {
            if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestStopped(int requestId) {
        dismissProgress();
    }

    /**
     * Redraws every marker from scratch. The saved kiosk gets the selected icon, which is matched
     * by the stored kiosk id and only when saved details exist. The camera then goes to the first
     * target that applies, at zoom 10: the saved kiosk, the device position when
     * moveToUserLocation is true, or the first kiosk in the list. With an empty list and
     * moveToUserLocation false, the camera stays where it is.
     */
    public void addMarker(ArrayList<KioskListModel> mArrayList, GoogleMap googleMap, boolean moveToUserLocation) {
        if (googleMap != null) {
            googleMap.clear();
            PreferenceData preferenceData = new PreferenceData(getActivity());
            KioskListModel preferenceKiosk = preferenceData.getKioskDetails();
            int prefKioskId = preferenceData.getKioskID();
            int selectedMarkerPosition = -1;

            for (int i = 0; i < mArrayList.size(); i++) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(mArrayList.get(i).getLatitude(), mArrayList.get(i).getLongitude()));

                if (preferenceKiosk != null && mArrayList.get(i).getKioskID() == prefKioskId) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_s_kiosk));
                    selectedMarkerPosition = i;
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_ns_kiosk));
                }
                googleMap.addMarker(markerOptions);
            }

            if (selectedMarkerPosition != -1) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(mArrayList.get(selectedMarkerPosition).getLatitude(),
                                mArrayList.get(selectedMarkerPosition).getLongitude())).zoom(10).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else if (moveToUserLocation) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(mLatitude, mLongitude)).zoom(10).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else if (mArrayList.size() > 0) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(mArrayList.get(0).getLatitude(), mArrayList.get(0).getLongitude())).zoom(10).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    //-------------------Current LatLng-------------------------------------------------//
    @Override
    @TargetApi(23)

    public void onConnected(Bundle bundle) {
        // Without both permissions on a runtime-permission device, the dialog is requested and the
        // location is read later in onRequestPermissionsResult.
        if (!haveNecessaryPermissions() && mUtils.useRuntimePermissions()) {
            requestPermissions(PERMISSIONS_TO_GRAND, RC_LOCATION_PERMISSION);
        } else {
            try {
                // getLastLocation can return null, for example when no fix is cached. In that case
                // the coordinates stay as they were.
                Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (location != null) {
                    System.out.println("Location :" + location.toString());
                    // The search the screen started with had no position yet: with no saved
                    // kiosk, it runs again from the first fix.
                    boolean firstFix = mLatitude == 0.0 && mLongitude == 0.0;
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    if (firstFix && new PreferenceData(getActivity()).getKioskDetails() == null) {
                        requestNearestKiosks();
                    }
                }
            } catch (SecurityException e) {
                System.out.println("Location Exception:" + e.getMessage());
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with connect in onStart. The null check covers the case where GPS was off at start
        // and the client was never built.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    private boolean haveNecessaryPermissions() {
        return mUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && mUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // If permission is still missing, the search runs anyway with the held coordinates. If
        // permission is granted, a fresh last location is read first. Both branches search whether
        // or not a location was found.
        if (!haveNecessaryPermissions()) {
            requestNearestKiosks();
        } else {
            try {
                Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (location != null) {
                    System.out.println("Location :" + location.toString());
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();

                }
                requestNearestKiosks();
            } catch (SecurityException e) {
                System.out.println("Location Exception:" + e.getMessage());
            }
        }
    }

    @Override
    public void onButtonOneClick(int dialogID, Object dialogObject) {
        switch (dialogID) {
            case DIALOG_ID_CART_NOT_EMPTY:
                // The kiosk stored in the dialog is checked for online status. If it is online,
                // selectKiosk clears the cart and saves it.
                KioskListModel mKioskListModel = (KioskListModel) dialogObject;
                RequestKioskStatus mRequestKioskStatus = new RequestKioskStatus(getActivity(),
                        RequestIdentifier.REQUEST_ID_KIOSK_STATUS, LocationFragment.this,
                        mKioskListModel);
                mRequestKioskStatus.request(new int[]{mKioskListModel.getKioskID()});
                break;

            case DIALOG_ID_GPS_SETTINGS:
                // Opens the system location settings. When GPS is turned on and the screen starts
                // again, onStart connects the client.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                break;
        }

    }

    /**
     * Cancel takes no action for any of the dialog ids.
     */
    @Override
    public void onButtonTwoClick(int dialogID, Object dialogObject) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The method returns only when both fine and coarse are denied, so the my-location layer
        // is enabled when either one is granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
    }
}
