/*
 * Builds a kiosk home screen as a vertical stack of titled rows that scroll sideways, one row for
 * each genre-list entry whose query returns products. When isLoadLocal is set, the rows are built
 * at once. Otherwise RequestInventory is asked for the kiosk's inventory, and on success the same
 * background build runs, reading the rows from LocalExpressDatabase rather than from the response.
 * AsyncGenerateHome runs the queries off the main thread and adds the views in onPostExecute. One
 * progress dialog serves every path; it is shown while loading and closed when the rows are added,
 * on error, in onStop and in onDestroy. Tapping a product opens MovieDetailsActivity with the IDs
 * of up to 21 products around it.
 */
package com.elmenix.xpress.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmenix.xpress.MovieDetailsActivity;
import com.elmenix.xpress.R;
import com.elmenix.xpress.adapter.ProductListAdapter;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.GenreIntDef;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.listener.RecycleViewItemClickListener;
import com.elmenix.xpress.model.HomeWithKioskProductModel;
import com.elmenix.xpress.model.KioskBasedInventory;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.request.RequestInventory;
import com.elmenix.xpress.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *  Home for a selected kiosk. Loads the inventory from the server, or from the local database only,
 *  and shows one horizontal product list per genre.
 *
 */
public class DefaultHomeWithKioskFragment extends Fragment implements RequestInventory.InventoryListener {

    /**
     * Argument and extra keys. ARGS_PRODUCT_IDS and ARGS_CATEGORY are also used by
     * DefaultHomeWithoutKioskFragment, so both screens send the details screen the same extra
     * keys.
     */
    public static final String ARGS_IS_LOAD_LOCAL = "isLoadLocal";
    public static final String ARGS_PRODUCT_IDS = "productIds";
    public static final String ARGS_GENRE_LIST = "genreList";
    public static final String ARGS_CATEGORY = "category";
    /**
     * Request code
     */
    public static final int REQUEST_ID_INVENTORY = 1000;
    private static final String ARGS_PRODUCT_MODELS = "productModels";
    private static final String ARGS_POSITION = "position";

    /**
     * UI components
     */
    private LinearLayout recycleViewContainer;
    /**
     * Application components
     */
    private ArrayList<String> genreList;
    /**
     * Set from the arguments in onCreate. It is false when no arguments were given, which sends
     * onViewCreated down the server-request path.
     */
    private boolean isLoadLocal;
    /**
     * Created lazily by showProgress and then reused, so repeated show calls from onViewCreated,
     * onRequestStarted and onStart never stack dialogs.
     */
    private Dialog progressDialog;
    /**
     * Holds the latest build, so onStop can cancel it and onStart can tell whether a cancelled
     * build must run again.
     */
    private AsyncGenerateHome asyncGenerateHome;

    public DefaultHomeWithKioskFragment() {
    }

    /**
     * @param genreList List of genres.
     * @param isLoadLocal Flag will load local or do HTTP request call.
     * @return A new instance of fragment {@link DefaultHomeWithKioskFragment}.
     */
    public static DefaultHomeWithKioskFragment newInstance(ArrayList<String> genreList, boolean isLoadLocal) {
        DefaultHomeWithKioskFragment fragment = new DefaultHomeWithKioskFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_IS_LOAD_LOCAL, isLoadLocal);
        args.putStringArrayList(ARGS_GENRE_LIST, genreList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, genreList stays null and isLoadLocal stays false, so the fragment
        // must come from newInstance before a build can read the genres.
        if (getArguments() != null) {
            genreList = getArguments().getStringArrayList(ARGS_GENRE_LIST);
            isLoadLocal = getArguments().getBoolean(ARGS_IS_LOAD_LOCAL);
        }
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

        // The local path shows progress itself, because no RequestInventory callback will call
        // onRequestStarted here.
        if (isLoadLocal) {
            showProgress();

            // Just load from local storage
            asyncGenerateHome = new AsyncGenerateHome();
            // executeOnExecutor exists from API 11 and lets this build run in parallel with other
            // AsyncTasks; older versions only have execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncGenerateHome.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                asyncGenerateHome.execute();
            }

        } else {
            // Request inventory
            requestInventory();

        }
    }

    private void requestInventory() {
        PreferenceData preferenceData = new PreferenceData(getActivity());

        RequestInventory requestInventory = new RequestInventory(getActivity(), REQUEST_ID_INVENTORY, this);
        // The kiosk and user IDs come from the saved preferences; the outcome arrives through the
        // InventoryListener methods below.
        requestInventory.requestInventoryWithKiosk(preferenceData.getKioskID(), preferenceData.getUserID(), 1000000);
    }

    @Override
    public void onRequestStarted(int requestID) {
        // Used on the server path only. On a RETRY, showProgress reshows the existing dialog
        // instead of making a new one.
        showProgress();
    }

    @Override
    public void onInventoryResponseSuccess(ArrayList<KioskBasedInventory> kioskBasedInventoryArrayList) {
        // The same build as the local path runs here, and it reads its rows from
        // LocalExpressDatabase rather than from the list passed in.
        asyncGenerateHome = new AsyncGenerateHome();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncGenerateHome.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncGenerateHome.execute();
        }

    }

    @Override
    public void onInventoryResponseError(ResponseModel responseModel) {
        // The snackbar stays until dismissed. RETRY calls requestInventory again, which goes back
        // through onRequestStarted and reshows the dialog.
        Snackbar.make(recycleViewContainer, responseModel.getResponse(), Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestInventory();
                    }
                })
                .show();
        dismissProgress();
    }

    @Override
    public void onRequestStopped(int requestID) {

    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Dismiss progress dialog
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Create and show progress dialog
     */
    public void showProgress() {
        // The first call builds a non-cancelable SpotsDialog; later calls only reshow it if it is
        // hidden, so there is at most one dialog.
        if (progressDialog == null) {
            progressDialog = new SpotsDialog(getActivity(), R.style.ProgressRequest);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Add horizontal product view to the default fragment.
     *
     * @param genreType      Genre ID
     * @param genreName      Genre name
     * @param productModels  Array list of product model
     */
    private void addHorizontalProductView(final int genreType, final String genreName, final ArrayList<ProductModel> productModels) {
        // Category TextView
        TextView textView = new TextView(getActivity());
        // The one-argument setTextAppearance exists from API 23; older versions need the overload
        // that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(android.R.style.TextAppearance_Large);
        } else {
            textView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
        }
        textView.setTextColor(Color.WHITE);
        // 5 dp is converted to pixels for the screen density and used as horizontal padding only.
        int padding = Utils.dpToPx(getActivity(), 5);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(genreName);

        // Product horizontal list
        RecyclerView recyclerView = new RecyclerView(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnItemTouchListener(new RecycleViewItemClickListener(getActivity(), new RecycleViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String productID = productModels.get(position).getProductIDs();
                // Take up to 10 products on either side of the clicked one.
                int beforePos = position - 10;
                // afterPos is exclusive for subList, hence the +11, which covers positions
                // position-10 through position+10, 21 items at most. For example, position 3 in a
                // list of 50 gives the range 0 to 14, which is 14 items; position 25 in a list of
                // 30 gives 15 to 30, which is 15 items.
                int afterPos = position + 11;
                beforePos = (beforePos <= 0 ? 0 : beforePos);
                afterPos = (afterPos >= productModels.size() ? productModels.size() : afterPos);

                ArrayList<String> productIDs = new ArrayList<>();
                // subList is a view on productModels, read inside the loop to build the ID list
                // and the new index.
                List<ProductModel> productModelsSub = productModels.subList(beforePos, afterPos);
                for (int i = 0; i < productModelsSub.size(); i++) {
                    // Get compatible movie and TV shows IDs.
                    productIDs.add(String.valueOf(productModelsSub.get(i).getProductIDs()));
                    // Maps the clicked item to its index inside the window by matching IDs; with
                    // position 25 and a window starting at 15, it becomes 10. If the window holds
                    // the same ID twice, the last match wins.
                    if (productID.equals(productModelsSub.get(i).getProductIDs())) {
                        // Get the index position
                        position = i;
                    }
                }

                productModelsSub = new ArrayList<>(productModelsSub);

                Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
                // This is an index into productIDs, not into the full row.
                intent.putExtra(ARGS_POSITION, position);
                intent.putExtra("GENRE_TYPE", genreType);
                intent.putExtra(ARGS_PRODUCT_IDS, productIDs);
                intent.putExtra(ARGS_CATEGORY, genreName);

                startActivity(intent);
            }
        }));
        // The adapter gets the full row list; only the click handler trims it to a window.
        recyclerView.setAdapter(new ProductListAdapter(genreType, getActivity(), productModels));

        // Add views
        recycleViewContainer.addView(textView);
        // Rows stack in call order, so the order of the build's result is the order on screen.
        recycleViewContainer.addView(recyclerView);
    }

    /**
     * Reads rows on a background thread and adds them to the container on the main thread. A
     * cancelled instance skips onPostExecute, and onStart relies on that to rerun it.
     */
    private class AsyncGenerateHome extends AsyncTask<Void, Void, ArrayList<HomeWithKioskProductModel>> {

        @Override
        protected ArrayList<HomeWithKioskProductModel> doInBackground(Void... voids) {

            ArrayList<HomeWithKioskProductModel> homeWithKioskProductModels = new ArrayList<>();
            // If the fragment is detached, an empty list is returned and no rows are added.
            if (getActivity() != null) {
                // Configure genres and read from local database.
                LocalExpressDatabase expressDatabase = new LocalExpressDatabase(getActivity());
                // The genreList order decides the rows. Indexes 0 to 4 are fixed special rows of the
                // types below, titled by genreList. Later entries are queried as
                // genres.
                for (int i = 0; i < genreList.size(); i++) {
                    // Each special row is added only when its query returns products, so the
                    // screen can show fewer rows than genreList has entries, and a list shorter
                    // than five yields only the special rows it reaches.
                    if (i == 0) {
                        // First one should always new releases
                        ArrayList<ProductModel> nearByKioskProduct = expressDatabase.getNewReleasedWithKiosk();
                        if (nearByKioskProduct.size() > 0) {
                            homeWithKioskProductModels.add(new HomeWithKioskProductModel(GenreIntDef.NEW_RELEASE, genreList.get(i), nearByKioskProduct));
                        }

                    } else if (i == 1) {
                        // Second one should always top renters
                        ArrayList<ProductModel> topProduct = expressDatabase.getTopRented();
                        if (topProduct.size() > 0) {
                            homeWithKioskProductModels.add(new HomeWithKioskProductModel(GenreIntDef.TOP_RENTERS, genreList.get(i), topProduct));
                        }

                    } else if (i == 2) {
                        // Third one should always movies
                        ArrayList<ProductModel> moviesProduct = expressDatabase.getDiskTypeProduct(genreList.get(i));
                        // At indexes 2 and 3, the genreList entry is both the row title and the
                        // disc type passed to getDiskTypeProduct.
                        if (moviesProduct.size() > 0) {
                            homeWithKioskProductModels.add(new HomeWithKioskProductModel(GenreIntDef.DISC_BLU_RAY, genreList.get(i), moviesProduct));
                        }

                    } else if (i == 3) {
                        // Fourth one should always TV shows
                        ArrayList<ProductModel> tvShowsProduct = expressDatabase.getDiskTypeProduct(genreList.get(i));
                        if (tvShowsProduct.size() > 0) {
                            homeWithKioskProductModels.add(new HomeWithKioskProductModel(GenreIntDef.DISC_DVD, genreList.get(i), tvShowsProduct));
                        }

                    } else if (i == 4) {
                        // Fifth one should always coming soon
                        ArrayList<ProductModel> comingSoonProducts = expressDatabase.getComingSoonProducts();
                        if (comingSoonProducts.size() > 0) {
                            homeWithKioskProductModels.add(new HomeWithKioskProductModel(GenreIntDef.COMING_SOON, genreList.get(i), comingSoonProducts));
                        }

                    } else {
                        // Rest of the genres
                        ArrayList<ProductModel> productModels = expressDatabase.getGenresTypeProduct(genreList.get(i));
                        if (productModels.size() > 0) {
                            // Plain genres use the two-argument model, so no GenreIntDef type is
                            // given here.
                            homeWithKioskProductModels.add(new HomeWithKioskProductModel(genreList.get(i), productModels));
                        }
                    }
                }
            }

            return homeWithKioskProductModels;
        }

        @Override
        protected void onPostExecute(ArrayList<HomeWithKioskProductModel> homeWithKioskProductModels) {
            super.onPostExecute(homeWithKioskProductModels);
            // A build can finish after the activity is gone or finishing; the views are then left
            // untouched, and onStop or onDestroy closes the dialog.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (getActivity() != null) {
                for (int i = 0; i < homeWithKioskProductModels.size(); i++) {
                    addHorizontalProductView(homeWithKioskProductModels.get(i).getGenreType(), homeWithKioskProductModels.get(i).getCategoryName(), homeWithKioskProductModels.get(i).getProductList());
                }
            }
            // The dialog is closed only after every row has been added.
            dismissProgress();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A build that onStop cancelled before its rows were added starts again.
        if (asyncGenerateHome != null && asyncGenerateHome.isCancelled() && recycleViewContainer.getChildCount() == 0) {
            showProgress();
            asyncGenerateHome = new AsyncGenerateHome();
            asyncGenerateHome.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (asyncGenerateHome != null) {
            // cancel(true) interrupts a running build and keeps its onPostExecute from running. On
            // a build that has already finished, it does nothing and isCancelled stays false, so
            // onStart will not rebuild rows that are already shown.
            asyncGenerateHome.cancel(true);
            // Dismissed here because a cancelled build never reaches its own dismissProgress call.
            dismissProgress();
        }
    }
}
