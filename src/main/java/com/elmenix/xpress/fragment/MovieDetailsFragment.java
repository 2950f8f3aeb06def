/*
 * Shows one product's details, read from the local database, and lets the user put a DVD or
 * Blu-ray copy of it into the local cart. onCreate reads the id, genre and category arguments.
 * onViewCreated picks a query, fills every view from product.get(0) and stores dvdId and bluRayId,
 * splitting "|"-separated fields where part 0 is the DVD and part 1 the Blu-ray. A reserve tap
 * checks the cart, then the login, then starts a reservation-status request with this fragment as
 * listener. onStatusResponseSuccess shows a confirm dialog targeted back at this fragment, and
 * onButtonOneClick adds the chosen disc to the cart on OK, so these callbacks need the state
 * onViewCreated set.
 */
package com.elmenix.xpress.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmenix.xpress.LoginActivity;
import com.elmenix.xpress.MovieDetailsActivity;
import com.elmenix.xpress.ProductCartActivity;
import com.elmenix.xpress.R;
import com.elmenix.xpress.VideoViewActivity;
import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.DiscTypeIntDef;
import com.elmenix.xpress.data.GenreIntDef;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ReservationStatusModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestIdentifier;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.elmenix.xpress.request.RequestReservationStatus;
import com.elmenix.xpress.utils.Device;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as click listener for its own buttons, as button callback for the confirm dialogs it
 * shows, and as listener of the reservation-status request it starts.
 */
public class MovieDetailsFragment extends Fragment implements
        View.OnClickListener, DialogConfirmFragment.DialogButtonClick, RequestReservationStatus.Listener {

    /**
     * Bundle key for the product id; newInstance and onCreate write and read the literal "id",
     * which has the same value.
     */
    public static final String ARGS_ID = "id";

    /**
     * Dialog ids are stored in DialogContentModel and come back to onButtonOneClick, where only
     * DIALOG_ID_DELIVERED and DIALOG_ID_NOT_RESERVED lead to a cart insert.
     */
    public static final int DIALOG_ID_PAID = 3000;
    public static final int DIALOG_ID_DELIVERED = 3001;
    public static final int DIALOG_ID_NOT_RESERVED = 3002;
    private static final int DIALOG_ID_LIMIT_EXCEEDED = 3003;
    private static final int DIALOG_ID_ALREADY_IN_CART = 3004;

    private static final String ARGS_PRODUCT_MODEL = "productModel";
    private ArrayList<String> genreList;

    /**
     * Set by the query in onViewCreated; every reader here uses only element 0, so an empty result
     * makes get(0) throw.
     */
    ArrayList<ProductModel> product;

    /**
     * Key for the single-product queries; if the bundle lacks "id", Bundle.getString puts null
     * here.
     */
    String productId = "";
    /**
     * With no arguments this stays OTHERS, which falls through to the genres lookup in onViewCreated.
     */
    private int genreType = GenreIntDef.OTHERS;
    /**
     * Replaced on each reserve tap and never cleared, so onStop acts on the most recent request.
     */
    private RequestReservationStatus requestReservationStatus;
    private TextView textMovieDetails;
    private TextView textReleasingOn;
    /**
     * Elapsed-realtime milliseconds of the last accepted click, used by the one-second debounce in
     * onClick.
     */
    private long lastClickTime = 0;
    /**
     * Ids sent with the DVD and Blu-ray reserve taps; onButtonOneClick compares the dialog's id
     * with them to choose the price.
     */
    private int dvdId;
    private int bluRayId;
    /**
     * Passed to the disc-type and genre queries; onViewCreated calls equals on it, so it must not
     * be null.
     */
    String category = "";

    /**
     * An instance method that returns a new fragment; the keys "id", "category" and "GENRE_TYPE"
     * must match the ones onCreate reads.
     */
    public MovieDetailsFragment newInstance(String id,int genreType,String category) {
        MovieDetailsFragment fragment = new MovieDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_ID, id);
        args.putString("category", category);
        args.putInt("GENRE_TYPE", genreType);
        fragment.setArguments(args);
        return fragment;
    }

    public MovieDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, productId and category stay "" and genreType stays OTHERS.
        if (getArguments() != null) {
            // A missing "GENRE_TYPE" key gives 0 from getInt, and a missing "category" key gives
            // null.
            productId = getArguments().getString("id");
            genreType= getArguments().getInt("GENRE_TYPE");
            category=getArguments().getString("category");
        }
    }


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_movie_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps this instance across configuration changes, but onViewCreated still reruns and
        // queries again when the view is rebuilt.
        setRetainInstance(true);

        LocalExpressDatabase database = new LocalExpressDatabase(getActivity());
        // Picks the query. NEW_RELEASE or the search-result category reads new releases, then
        // coming soon, top rented, the two disc types, and anything else by genre. The search-result
        // test sits in the first branch, so it wins over any genreType.
        if (genreType == GenreIntDef.NEW_RELEASE || category.equals(getContext().getString(R.string.search_result))) {
            product = database.getSingleNewReleased(productId);
        } else if (genreType == GenreIntDef.COMING_SOON) {
            product = database.getSingleComingSoonProducts(productId);
        }else if (genreType == GenreIntDef.TOP_RENTERS) {
            product = database.getSingleTopRented(productId);
        }else if (genreType == GenreIntDef.DISC_BLU_RAY) {
            // Both disc branches make the same call with productId and category, so DISC_BLU_RAY
            // and DISC_DVD give the same result for the same arguments.
            product = database.getSingleDiskTypeProduct(productId,category);
        }else if (genreType == GenreIntDef.DISC_DVD) {
            product = database.getSingleDiskTypeProduct(productId,category);
        }else {
            product = database.getSingleGenresTypeProduct(productId,category);

        }

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.imageProductCover);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The cover is one grid column wide: screen width divided by grid_count, e.g. 1080 pixels
        // with grid_count 3 gives 360 pixels, and the height wraps.
        simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(width / getResources().getInteger(R.integer.grid_count), RelativeLayout.LayoutParams.WRAP_CONTENT));
        Uri uri = null;
        // Only the first "|"-separated thumbnail is used, appended to BASE_IMAGE_URL; without a
        // "|", the whole value is appended.
        if (product.get(0).getThumbnailTypes() != null && product.get(0).getThumbnailTypes().contains("|")) {
            String[] imageUrls = product.get(0).getThumbnailTypes().split("\\|");
            // A value made only of pipes, such as "|", splits to an empty array because split
            // drops trailing empty strings, so uri stays null and no image is set.
            if (imageUrls.length > 0) {
                uri = Uri.parse(ServerUrl.BASE_IMAGE_URL + imageUrls[0]);

            }
        } else {
            uri = Uri.parse(ServerUrl.BASE_IMAGE_URL + product.get(0).getThumbnailTypes());

        }
        if (uri != null) {
            simpleDraweeView.setImageURI(uri);
        }
        ((TextView) view.findViewById(R.id.textMovieTitle)).setText(product.get(0).getTitle());
        textMovieDetails = (TextView) view.findViewById(R.id.textMovieDetails);
        textReleasingOn = (TextView) view.findViewById(R.id.textReleasingOn);
        System.out.println("PriceTypes : " + product.get(0).getPriceTypes());
        System.out.println("FormatIDTypes : " + product.get(0).getFormatIDTypes());
        TextView textBluRayPrice = (TextView) view.findViewById(R.id.textBluRayPrice);
        final TextView textDvdPrice = (TextView) view.findViewById(R.id.textDvdPrice);
        TextView textExtraBluRayPrice = (TextView) view.findViewById(R.id.textExtraBluRayPrice);
        TextView textExtraDvdPrice = (TextView) view.findViewById(R.id.textExtraDvdPrice);
        // Both prices start at 0, and any part that fails to parse keeps its 0.
        float dvdPrice=0,bluRayPrice=0;
        // Example: "1.75|2.00" gives dvdPrice 1.75 and bluRayPrice 2.00. If the first part fails,
        // the catch skips the second parse, so bluRayPrice stays 0 as well.
        if (product.get(0).getPriceTypes() != null && product.get(0).getPriceTypes().contains("|")) {
            ///// dvd ||| blu-ray
            String[] priceTypes = product.get(0).getPriceTypes().split("\\|");
            dvdPrice = 0;
            bluRayPrice = 0;

            try {
                dvdPrice = Float.parseFloat(priceTypes[0]);
                bluRayPrice = Float.parseFloat(priceTypes[1]);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

            // Coming-soon items show a release date instead of prices. The stored
            // "yyyy-MM-dd" is shown as "MM/dd/yyyy", or "n/a" when it can't be parsed.
            if (genreType == GenreIntDef.COMING_SOON) {
                /////// for coming soon only

                String releaseDate = "n/a";

                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(product.get(0).getReleaseDate());
                    releaseDate = new SimpleDateFormat("MM/dd/yyyy").format(date);
                } catch (ParseException e) {
                    e.printStackTrace();

                }
                // This branch shows rating, run time and year only; the two price fields are left
                // as they are.
                textMovieDetails.setText(product.get(0).getRating() + " / " + product.get(0).getRunTime() + " min / " + product.get(0).getReleaseYear());
                textReleasingOn.setText("Releasing On: " + releaseDate);
                textReleasingOn.setVisibility(View.VISIBLE);
            } else {
                // "%.2f" rounds to two places using the default locale, e.g. 1.5 shows as 1.50,
                // while the price fields below show the raw split text.
                textMovieDetails.setText(product.get(0).getRating() + " / " + product.get(0).getRunTime() + " min / "
                        + product.get(0).getReleaseYear() + "\n" +
                        "DVD: $" + String.format("%.2f", dvdPrice) + " per day" + "\n" + "BluRay: $" + String.format("%.2f", bluRayPrice) + " per day");
                textDvdPrice.setText("$" + priceTypes[0]);
                textBluRayPrice.setText("$" + priceTypes[1]);
                textReleasingOn.setVisibility(View.GONE);
            }

        } else {
            // With one price and no "|", only dvdPrice is parsed, and bluRayPrice stays 0 here.
            // Both price fields show the same raw text.
            dvdPrice = 0;
            try {
                if (product.get(0).getPriceTypes() != null)
                    dvdPrice = Float.parseFloat(product.get(0).getPriceTypes());
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            // Same release-date handling as in the split-price branch above.
            if (genreType == GenreIntDef.COMING_SOON) {
                /////// for coming soon only
                String releaseDate = "n/a";

                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(product.get(0).getReleaseDate());
                    releaseDate = new SimpleDateFormat("MM/dd/yyyy").format(date);
                } catch (ParseException e) {
                    e.printStackTrace();

                }
                textMovieDetails.setText(product.get(0).getRating() + " / " + product.get(0).getRunTime() + " min / " + product.get(0).getReleaseYear());
                textReleasingOn.setText("Releasing On: " + releaseDate);
                textReleasingOn.setVisibility(View.VISIBLE);
            } else {
                textMovieDetails.setText(product.get(0).getRating() + " / " + product.get(0).getRunTime() + " min / "
                        + product.get(0).getReleaseYear() + "\n" + "$" + String.format("%.2f", dvdPrice)+" per day");
                textDvdPrice.setText("$" + product.get(0).getPriceTypes());
                textBluRayPrice.setText("$" + product.get(0).getPriceTypes());
                textReleasingOn.setVisibility(View.GONE);
            }
        }

        final ImageButton reserveDvdButton = (ImageButton) view.findViewById(R.id.imageButtonReserveDvd);
        final ImageButton reserveBluRayButton = (ImageButton) view.findViewById(R.id.imageButtonReserveBluRay);

        // A "|" in getProductIDs() means both discs exist. Otherwise getDiscFormat() decides,
        // compared case-insensitively with "DVD" and "Blu-ray", and any other format hides both
        // buttons and extra prices.
        if (product.get(0).getProductIDs().contains("|")) {
            reserveDvdButton.setVisibility(View.VISIBLE);
            reserveBluRayButton.setVisibility(View.VISIBLE);
            textExtraDvdPrice.setVisibility(View.VISIBLE);
            textExtraBluRayPrice.setVisibility(View.VISIBLE);
        } else {
            if (product.get(0).getDiscFormat().equalsIgnoreCase("DVD")) {
                reserveBluRayButton.setVisibility(View.GONE);
                reserveDvdButton.setVisibility(View.VISIBLE);
                textExtraBluRayPrice.setVisibility(View.GONE);
                textExtraDvdPrice.setVisibility(View.VISIBLE);
            } else if (product.get(0).getDiscFormat().equalsIgnoreCase("Blu-ray")) {
                reserveBluRayButton.setVisibility(View.VISIBLE);
                reserveDvdButton.setVisibility(View.GONE);
                textExtraBluRayPrice.setVisibility(View.VISIBLE);
                textExtraDvdPrice.setVisibility(View.GONE);
            } else {
                reserveBluRayButton.setVisibility(View.GONE);
                reserveDvdButton.setVisibility(View.GONE);
                textExtraDvdPrice.setVisibility(View.GONE);
                textExtraBluRayPrice.setVisibility(View.GONE);
            }
        }
        // Runs after the format checks, so coming-soon items hide both buttons and extra prices
        // whatever their format.
        if (genreType == GenreIntDef.COMING_SOON) {

            reserveBluRayButton.setVisibility(View.GONE);
            reserveDvdButton.setVisibility(View.GONE);
            textExtraDvdPrice.setVisibility(View.GONE);
            textExtraBluRayPrice.setVisibility(View.GONE);
        }

        // Both ids start as the single product id, so a one-format product sends the same id from
        // either button. The split below replaces them, e.g. "101|202" gives dvdId 101 and
        // bluRayId 202. If the second part fails to parse, the DVD id is already replaced and the
        // Blu-ray id keeps the default.
        dvdId = product.get(0).getProductID();
        bluRayId = product.get(0).getProductID();
        System.out.println("getProductIDs : " + product.get(0).getProductIDs());
        if (product.get(0).getProductIDs().contains("|")) {
            String[] productIds = product.get(0).getProductIDs().split("\\|");
            try {
                dvdId = Integer.parseInt(productIds[0]);
                bluRayId = Integer.parseInt(productIds[1]);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }


        // The two reserve buttons and the trailer link share onClick, which tells them apart by
        // view id.
        reserveBluRayButton.setOnClickListener(this);
        reserveDvdButton.setOnClickListener(this);
        TextView textPlayTrailer = (TextView) view.findViewById(R.id.buttonPlayTrailer);
        textPlayTrailer.setOnClickListener(this);
        TextView textLabelActors = (TextView) view.findViewById(R.id.textLabelActors);
        TextView textMovieActors = (TextView) view.findViewById(R.id.textMovieActors);
        TextView textMovieDescription = (TextView) view.findViewById(R.id.textMovieDescription);
        TextView textLabelDescription = (TextView) view.findViewById(R.id.textLabelDescription);
        TextView textLabelDirector = (TextView) view.findViewById(R.id.textLabelDirector);
        TextView textMovieDirector = (TextView) view.findViewById(R.id.textMovieDirector);
        // Only the first "|"-separated description is shown. Without a "|", getDescription() is
        // used, and the view is hidden when that is empty or null.
        if (product.get(0).getDescriptionTypes() != null && product.get(0).getDescriptionTypes().contains("|")) {
            String[] descriptionTypes = product.get(0).getDescriptionTypes().split("\\|");

            textMovieDescription.setText(descriptionTypes[0]);
        } else {
            if (!TextUtils.isEmpty(product.get(0).getDescription())) {
                textMovieDescription.setText(product.get(0).getDescription());
            } else {
                textMovieDescription.setVisibility(View.GONE);
            }
        }

        // Cast and director are stored "|"-separated and shown comma-separated, e.g. "A|B" becomes
        // "A, B". An empty or null value hides the view.
        if (!TextUtils.isEmpty(product.get(0).getCast())) {
            textMovieActors.setText(product.get(0).getCast().replaceAll("\\|", ", "));
        } else {
            textMovieActors.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(product.get(0).getDirector())) {
            textMovieDirector.setText(product.get(0).getDirector().replaceAll("\\|", ", "));


        } else {
            textMovieDirector.setVisibility(View.GONE);

        }

    }


    /**
     * Runs on OK of a status dialog. dialogObject is the product id set in
     * onStatusResponseSuccess; it stays 0 if the cast fails. For split ids, the matching id picks
     * dvdPrice or bluRayPrice. For a single id, the disc format picks, and both prices
     * hold the same value.
     */
    @Override
    public void onButtonOneClick(int dialogId, Object dialogObject) {
        // The limit and already-in-cart dialogs only inform the user, so OK changes nothing for
        // them.
        if (dialogId == DIALOG_ID_DELIVERED || dialogId == DIALOG_ID_NOT_RESERVED) {
            int productId = 0;
            try {

                // Unboxes the Integer set by setDialogObject; a null object throws
                // NullPointerException inside this try, which leaves productId at 0.
                productId = (int) dialogObject;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            double dvdPrice = 0, bluRayPrice = 0;
            if (product.get(0).getPriceTypes() != null && product.get(0).getPriceTypes().contains("|")) {
                ///// dvd ||| blu-ray
                String[] priceTypes = product.get(0).getPriceTypes().split("\\|");
                dvdPrice = 0;
                bluRayPrice = 0;

                try {
                    dvdPrice = Double.parseDouble(priceTypes[0]);
                    bluRayPrice = Double.parseDouble(priceTypes[1]);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else {
                dvdPrice = 0;
                try {
                    dvdPrice = Double.parseDouble(product.get(0).getPriceTypes());
                    bluRayPrice = Double.parseDouble(product.get(0).getPriceTypes());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }

            // With split ids, a productId that matches neither dvdId nor bluRayId, such as 0 after
            // a failed cast, inserts nothing.
            LocalExpressDatabase database = new LocalExpressDatabase(getActivity());
            if (product.get(0).getProductIDs().contains("|")) {
                if (dvdId == productId) {
                    database.insertCart(productId, product.get(0), dvdPrice);
                } else if (bluRayId == productId) {
                    database.insertCart(productId, product.get(0), bluRayPrice);
                }

            } else {
                // Same case-insensitive format test as onViewCreated; a format that is neither
                // "DVD" nor "Blu-ray" inserts nothing.
                if (product.get(0).getDiscFormat().equalsIgnoreCase("DVD")) {
                    database.insertCart(productId, product.get(0), dvdPrice);
                } else if (product.get(0).getDiscFormat().equalsIgnoreCase("Blu-ray")) {
                    database.insertCart(productId, product.get(0), bluRayPrice);
                }
            }


            // getView() is null once the view is destroyed, so a toast is shown instead of the
            // snackbar.
            if (getView() != null) {
                Snackbar snackbar = Snackbar.make(getView(), "Do you wish to Check Out.", Snackbar.LENGTH_LONG).setAction("View Cart",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Opening the cart also finishes the hosting activity.
                                Intent intent = new Intent(getActivity(), ProductCartActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                snackbar.show();
            } else {
                Device.showBeautifulToast(getActivity(), "Successfully Added to Cart.", false);

            }

        }


    }

    /**
     * Left empty, so the second button changes nothing.
     */
    @Override
    public void onButtonTwoClick(int dialogId, Object dialogObject) {

    }

    /**
     * If a request was ever started, cancels it and hides the progress shown by onRequestStarted.
     * The field is not cleared, so every later onStop makes both calls again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (requestReservationStatus != null) {
            requestReservationStatus.cancelRequest();
            ((MovieDetailsActivity) getActivity()).dismissProgress();
        }
    }

    /**
     * Chooses one of three dialogs, checked in this order so the cart limit wins: limit exceeded,
     * previously delivered, or a plain confirm. The product id goes into the dialog object so that
     * onButtonOneClick knows which disc to add.
     */
    @Override
    public void onStatusResponseSuccess(ReservationStatusModel response, int productFormat, int productId, ProductModel productModel) {
        System.out.println("Product ID : " + productId);
        boolean deliveredProduct = false;

        PreferenceData data = new PreferenceData(getActivity());
        // The server's maximum is saved in preferences and read back below.
        data.setUserMaxRentals(response.getProductStatus().getMaxRentals());

        // Any reservation with status LIVE_DELIVERED, DELIVERED or DIRECT_KIOSK, compared
        // case-insensitively, marks the movie as rented before.
        for (int i = 0; i < response.getProductStatus().getReservations().size(); i++) {
            if (response.getProductStatus().getReservations().get(i).getStatus().equalsIgnoreCase("LIVE_DELIVERED") ||
                    response.getProductStatus().getReservations().get(i).getStatus().equalsIgnoreCase("DELIVERED") ||
                    response.getProductStatus().getReservations().get(i).getStatus().equalsIgnoreCase("DIRECT_KIOSK")) {
                deliveredProduct = true;
            }
        }

        int maximumItems = data.getUserMaxRentals();

        // Caps the allowed cart size at 4: a server value of 6 allows 4, 2 allows 2, and 0 refuses
        // every add because any cart count is at least 0.
        if (maximumItems > 4) {
            maximumItems = 4;
        }

        LocalExpressDatabase database = new LocalExpressDatabase(getActivity());

        DialogContentModel content = new DialogContentModel();
        content.setDialogObject(productId);
        // With a cap of 2 and 2 items already in the cart, this branch refuses the next add.
        if (database.getCartCount() >= maximumItems) {
            content.setDialogID(DIALOG_ID_LIMIT_EXCEEDED);
            content.setDialogTitle("Sorry!!");
            // The wording depends on the cap: 0 says the user already holds getMaxAllowedRentals()
            // movies, 4 names the cart limit, and any other value names both the cap and the
            // server's allowed total.
            if (maximumItems == 0) {
                String message = new StringBuilder()
                        .append("You can’t Reserve  ")
                        .append("<b> \"" + product.get(0).getTitle() + "\"</b>")
                        .append(" , Because you already have " + response.getProductStatus().getMaxAllowedRentals() + " movies.").append("Please go to My Account to see your Reserved Movies.")
                        .toString();
                content.setDialogMessage(message);
            } else if (maximumItems == 4) {
                String message = new StringBuilder()
                        .append("Sorry - can't add movie into your cart!")
                        .append(" \n")
                        .append("Your cart has reached the 4 reservations limit.")
                        .toString();
                content.setDialogMessage(message);
            } else {
                String message = new StringBuilder()
                        .append("Sorry!  You can't select more than ")
                        .append(maximumItems)
                        .append(" movies.")
                        .append("\n")
                        .append("You have reached DVDXpress limit of ")
                        .append(response.getProductStatus().getMaxAllowedRentals())
                        .append(" simultaneous rentals!")
                        .append("\n")
                        .append("Please return some movies or contact customer service if you believe your rental total is wrong.")
                        .toString();
                content.setDialogMessage(message);
            }

            content.setDialogButtonOneText("OK");
            content.setDialogButtonTwoText("Cancel");
            content.setDialogHasButtonOne(true);
            // A single button and no cancel, so OK is the only way out, and onButtonOneClick
            // ignores this dialog id.
            content.setDialogHasButtonTwo(false);
            content.setDialogCancelable(false);
        } else if (deliveredProduct) {
            content.setDialogID(DIALOG_ID_DELIVERED);
            content.setDialogTitle("Are you Sure?");
            // The DVD button sends the DVD format; any other value is worded as Blu-ray.
            if (productFormat == DiscTypeIntDef.DVD) {

                String message =
                        new StringBuilder()
                                .append("You have previously rented this movie. Do you want to add ")
                                .append(" \n ")
                                .append("<b> \"" + product.get(0).getTitle() + "\"</b>")
                                .append(" DVD")
                                .append("\n to your cart?")
                                .toString();
                content.setDialogMessage(message);
            } else {

                String message =
                        new StringBuilder()
                                .append("You have previously rented this movie. Do you want to add ")
                                .append(" \n ")
                                .append("<b> \"" + product.get(0).getTitle() + "\"</b>")
                                .append(" Blu-Ray")
                                .append("\n to your cart?")
                                .toString();
                content.setDialogMessage(message);
            }


            content.setDialogButtonOneText("OK");
            content.setDialogButtonTwoText("Cancel");
            content.setDialogHasButtonOne(true);
            content.setDialogHasButtonTwo(true);
            content.setDialogCancelable(false);
        } else {

            // Not delivered and within the limit: a plain confirm with the same buttons as the
            // delivered case.
            content.setDialogID(DIALOG_ID_NOT_RESERVED);
            content.setDialogTitle("Are you Sure ?");
            if (productFormat == DiscTypeIntDef.DVD) {
                String message = new StringBuilder()
                        .append("Would you like to add")
                        .append(" \n ")
                        .append("<b> \"" + product.get(0).getTitle() + "\"</b>")
                        .append(" DVD")
                        .append("\n to your cart?")
                        .toString();
                content.setDialogMessage(message);
            } else {
                String message = new StringBuilder()
                        .append("Would you like to add ")
                        .append(" \n ")
                        .append("<b> \"" + product.get(0).getTitle() + "\"</b>")
                        .append(" Blu-Ray")
                        .append("\n to your cart?")
                        .toString();
                content.setDialogMessage(message);
            }

            content.setDialogButtonOneText("OK");
            content.setDialogButtonTwoText("Cancel");
            content.setDialogHasButtonOne(true);
            content.setDialogHasButtonTwo(true);
            content.setDialogCancelable(false);
        }
        DialogFragment confirmFragment = DialogConfirmFragment.newInstance(content);
        // Setting this fragment as target ties the dialog to it, and this fragment implements
        // DialogButtonClick.
        confirmFragment.setTargetFragment(this, 0);
        confirmFragment.show(getActivity().getSupportFragmentManager(), DialogConfirmFragment.class.getSimpleName());
    }

    @Override
    public void onStatusResponseError(ResponseModel responseModel) {

        // A failed session is passed on as BaseActivity.ACTION_SESSION_FAILED. Any other error
        // shows the server's message, or a generic one without a model, in a snackbar that stays
        // until dismissed.
        if (responseModel != null && responseModel.getStatusCode() == StatusCode.STATUS_SESSION_FAILED) {
            Intent intent = new Intent(BaseActivity.ACTION_SESSION_FAILED);
            getActivity().sendBroadcast(intent);
        } else {
            String message = "Something went wrong.";
            if (responseModel != null) {
                message = responseModel.getResponse();
            }
            // Anchored on textMovieDetails, which onViewCreated sets.
            Snackbar snackbar = Snackbar.make(textMovieDetails, message, Snackbar.LENGTH_INDEFINITE);
            snackbar.show();

        }
    }

    /**
     * Progress lives on the host, so the fragment must sit in MovieDetailsActivity, or this cast
     * throws ClassCastException.
     */
    @Override
    public void onRequestStarted(int requestId) {
        ((MovieDetailsActivity) getActivity()).showProgress();
    }

    @Override
    public void onRequestStopped(int requestId) {
        ((MovieDetailsActivity) getActivity()).dismissProgress();
    }

    @Override
    public void onClick(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Only accepted clicks update the time, so taps are dropped until 1000 ms after the last
        // accepted one.
        lastClickTime = SystemClock.elapsedRealtime();

        if (view.getId() == R.id.buttonPlayTrailer) {

            System.out.println("Trailer: " + product.get(0).getTrailerURL());

            // An empty trailer URL shows a toast. Otherwise the id is the text after the last "=",
            // e.g. "a?v=abc" gives "abc"; a URL with no "=" is passed whole, since lastIndexOf
            // gives -1 and substring(0) keeps everything.
            if (product.get(0).getTrailerURL().length() > 0) {
                Intent intent = new Intent(view.getContext(), VideoViewActivity.class);
                String youTubeID = product.get(0).getTrailerURL().substring(product.get(0).getTrailerURL().lastIndexOf("=") + 1);
                intent.putExtra("youTubeId", youTubeID);
                startActivity(intent);
            } else
                Device.showToastMessage(getActivity(), "No Trailer Available");


        } else if (view.getId() == R.id.imageButtonReserveDvd) {
            PreferenceData data = new PreferenceData(getContext());
            LocalExpressDatabase database = new LocalExpressDatabase(getActivity());
            // The cart check comes before the login check, so the alert shows even when logged
            // out. The DVD format tells onStatusResponseSuccess this is the DVD.
            if (database.isInCart(dvdId)) {
                productAlreadyInCartAlert();
            } else if (data.isLogin()) {
                // A new request object on each tap replaces the stored one; the DVD format and
                // dvdId travel with it into onStatusResponseSuccess.
                requestReservationStatus = new RequestReservationStatus(getActivity(), RequestIdentifier.REQUEST_ID_RESERVATION_STATUS, this);
                requestReservationStatus.request(data.getUserID(), data.getSession(), dvdId, DiscTypeIntDef.DVD, product.get(0));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }

        } else if (view.getId() == R.id.imageButtonReserveBluRay) {
            // Same order as the DVD branch, using bluRayId and the Blu-ray format.
            PreferenceData data = new PreferenceData(getContext());
            LocalExpressDatabase database = new LocalExpressDatabase(getActivity());
            if (database.isInCart(bluRayId)) {
                productAlreadyInCartAlert();
            } else if (data.isLogin()) {
                requestReservationStatus = new RequestReservationStatus(getActivity(), RequestIdentifier.REQUEST_ID_RESERVATION_STATUS,
                        this);
                requestReservationStatus.request(data.getUserID(), data.getSession(), bluRayId, DiscTypeIntDef.BLU_RAY, product.get(0));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }

    /**
     * An information dialog: null object, one OK button, cancelable, and an id that
     * onButtonOneClick ignores. It is shown under the tag "confirmDialog", not the class-name tag
     * that onStatusResponseSuccess uses.
     */
    private void productAlreadyInCartAlert() {
        DialogContentModel content = new DialogContentModel();
        content.setDialogObject(null);
        content.setDialogTitle("Already In Cart");
        content.setDialogMessage("This product is already in your cart.");
        content.setDialogButtonOneText("OK");
        content.setDialogButtonTwoText("Cancel");
        content.setDialogHasButtonOne(true);
        content.setDialogHasButtonTwo(false);
        content.setDialogCancelable(true);
        content.setDialogID(DIALOG_ID_ALREADY_IN_CART);
        DialogFragment confirmFragment = DialogConfirmFragment.newInstance(content);
        confirmFragment.setTargetFragment(this, 0);
        confirmFragment.show(getActivity().getSupportFragmentManager(), "confirmDialog");
    }
}
