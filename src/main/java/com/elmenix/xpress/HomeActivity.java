/*
 * Runs the main screen of a disc-rental app: a toolbar with search, cart and menu buttons, a kiosk
 * bar, a row of genre radio buttons, and a fragment container. That container is swapped between a
 * kiosk home, a no-kiosk home, a genre listing and a movie search. Most actions first check
 * whether PreferenceData holds a selected kiosk; if it does not, they send the user to
 * LocationActivity, and an OK result from there reloads the kiosk home. A beacon intent, from the
 * launching intent or from onBeaconInRange, opens a confirm dialog whose Reserve button sends a
 * one-item reservation through RequestInstantReserve; on success, ReservationStatusActivity opens.
 * Shared state is the stored preferences, the local cart database, one debounce timestamp used by
 * most buttons, and a running flag that gates beacon dialogs.
 */
package com.elmenix.xpress;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elmenix.xpress.base.BaseActivity;
import com.elmenix.xpress.beacon.EddyBeaconService;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.data.DiscTypeIntDef;
import com.elmenix.xpress.data.GenreIntDef;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.data.RentTypeIntDef;
import com.elmenix.xpress.fragment.DefaultHomeWithKioskFragment;
import com.elmenix.xpress.fragment.DefaultHomeWithoutKioskFragment;
import com.elmenix.xpress.fragment.DialogConfirmFragment;
import com.elmenix.xpress.fragment.GenreViewFragment;
import com.elmenix.xpress.fragment.MovieSearchFragment;
import com.elmenix.xpress.model.CreditCardDetailsModel;
import com.elmenix.xpress.model.InstantReserveModel;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.model.LoginResponseModel;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ReservedProductsModel;
import com.elmenix.xpress.model.dialog.DialogContentModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.request.RequestInstantReserve;
import com.elmenix.xpress.utils.Device;
import com.elmenix.xpress.utils.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Acts as the confirm-dialog button listener and the instant-reservation listener. It also
 * overrides the session, home-refresh and beacon callbacks it inherits, which is how outside
 * events reach this screen.
 */
public class HomeActivity extends BaseActivity implements
        DialogConfirmFragment.DialogButtonClick,
        RequestInstantReserve.Listener {

    /**
     * Page codes sent as the "page" extra to HtmlLoaderActivity from the popup menu.
     */
    public static final int PAGE_ABOUT = 1;
    public static final int PAGE_FAQ = 2;
    public static final int PAGE_PRIVACY = 3;
    public static final int PAGE_CONTACT = 4;

    public static final String ARGS_YOUTUBE_ID = "youTubeId";

    /**
     * Request code for LocationActivity; onActivityResult reacts only to this code with RESULT_OK.
     */
    private static final int REQUEST_LOCATION = 1001;
    /**
     * Passed to RequestInstantReserve as its request code.
     */
    private static final int REQUEST_INSTANT_RESERVATION = 1002;

    /**
     * Set on the first back press and cleared by a delayed runnable 2000 ms later; a second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private PreferenceData preferenceData;
    private TextView mTextBadge;
    private LocalExpressDatabase db;
    /**
     * Flip animation loaded in onCreate, aimed at the cart badge and replayed by onResume whenever
     * the badge is shown.
     */
    private AnimatorSet set;
    private RadioGroup radioGroup;
    /**
     * Shared debounce timestamp. Each listener that checks it blocks all the others too, so
     * tapping search and then the cart within 2000 ms ignores the cart tap.
     */
    private long lastClickTime = 0;
    /**
     * True between onStart and onStop; showBeaconDialog returns early while it is false.
     */
    private boolean running = true;

    /**
     * Refreshes the cart badge each time the screen returns, since another activity may have
     * changed the cart. With a logged-in user and, for example, 3 cart items, the badge shows "3",
     * becomes visible and flips. With zero items it is hidden. When nobody is logged in, the badge
     * is left in whatever state it had.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (preferenceData != null) {
            if (preferenceData.isLogin()) {
                if (db != null) {
                    if (db.getCartCount() > 0) {
                        if (mTextBadge != null) {
                            mTextBadge.setText(String.valueOf(db.getCartCount()));
                            mTextBadge.setVisibility(View.VISIBLE);
                            set.start();
                            return;
                        }
                    }
                    mTextBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press inside the 2000 ms window finishes the activity. It also sets the static
        // EddyBeaconService.isRunning flag to false.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            EddyBeaconService.isRunning = false;
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Device.showBeautifulToast(HomeActivity.this, "Please click again to exit", false);
        // The Handler is created on the main thread, so the reset runs on the UI thread 2000 ms
        // after the first press.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before any of its image views are inflated, so this call
        // comes before setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared so that only the toolbar's own layout shows.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        db = new LocalExpressDatabase(HomeActivity.this);
        mTextBadge = (TextView) findViewById(R.id.mTextBadge);
        preferenceData = new PreferenceData(this);

        // The animator is loaded once and bound to the badge here. onResume only calls start on
        // it.
        set = (AnimatorSet) AnimatorInflater.loadAnimator(HomeActivity.this, R.animator.flip_animation);
        set.setTarget(mTextBadge);


        ImageButton toolSearch = (ImageButton) findViewById(R.id.toolSearch);
        toolSearch.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {

                // Taps within 2000 ms of the last accepted tap on any debounced control are
                // ignored. Example: an accepted tap at 10,000 ms blocks taps until 12,000 ms.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                System.out.println("Search");
                // Search needs a kiosk. Without one, the user picks a kiosk first and the search
                // fragment is not opened.
                if (preferenceData.getKioskDetails() != null) {
                    // Clears the genre selection, since the search fragment replaces any genre
                    // view.
                    radioGroup.clearCheck();
                    setSearchMoviesWithKiosk();
                } else {
                    Intent intent = new Intent(HomeActivity.this, LocationActivity.class);
                    startActivityForResult(intent, REQUEST_LOCATION);
                }
            }
        });

        // This is a second database instance captured by the cart listener; onResume and the badge
        // use the db field.
        final LocalExpressDatabase expressDatabase = new LocalExpressDatabase(HomeActivity.this);
        ImageButton toolCart = (ImageButton) findViewById(R.id.toolCart);
        toolCart.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                System.out.println("Cart");

                // Checks run in order: kiosk, then login, then a non-empty cart. The first one
                // that fails decides where the user goes.
                if (preferenceData.getKioskDetails() != null) {
                    if (preferenceData.isLogin()) {
                        if (expressDatabase.getCartCount() > 0) {
                            Intent intent = new Intent(HomeActivity.this, ProductCartActivity.class);
                            startActivity(intent);
                        } else {
                            Device.showBeautifulToast(HomeActivity.this, "Shopping Cart is empty" +
                                    ".\nPlease choose a movie first!", false);
                        }
                    } else {
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(HomeActivity.this, LocationActivity.class);
                    startActivityForResult(intent, REQUEST_LOCATION);
                }

            }
        });

        final ImageButton toolMenu = (ImageButton) findViewById(R.id.toolMenu);
        toolMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                PopupWindow popupWindow = popupMenu();
                // A new popup is built on every accepted tap, so the menu reflects the current
                // login state.
                popupWindow.showAsDropDown(toolMenu, 0, 0);

            }
        });

        LinearLayout kioskContainer = (LinearLayout) findViewById(R.id.kioskContainer);
        kioskContainer.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(HomeActivity.this, LocationActivity.class);
                startActivityForResult(intent, REQUEST_LOCATION);
            }
        });


        TextView textKioskPlace = (TextView) findViewById(R.id.textKioskPlace);
        // Shows the saved kiosk's address at startup, or a prompt when no kiosk has been chosen
        // yet.
        KioskListModel kioskDetails = preferenceData.getKioskDetails();
        if (kioskDetails != null) {
            textKioskPlace.setText(Utils.kioskBottomBarAddress(kioskDetails));
        } else {
            textKioskPlace.setText("Select a Kiosk");
        }


        radioGroup = (RadioGroup) findViewById(R.id.containerGenres);
        ArrayList<String> genresList = preferenceData.getGenresList();
        // The genre buttons, the first home fragment and the movies and toolbar-icon listeners are
        // all set up inside dynamicViewGenres. They exist only when a stored genre list is
        // present.
        if (genresList != null) {
            dynamicViewGenres(genresList);
        }

        // Handles a beacon intent that launched the activity. If that intent has no extras,
        // nothing is shown.
        showBeaconDialog(getIntent());

    }

    /**
     * The list flag is passed straight to the kiosk home fragment. Callers pass true from the
     * movies button and false everywhere else.
     */
    public void setHomeWithKiosk(ArrayList<String> genresList, boolean list) {
        FragmentManager home = getSupportFragmentManager();
        FragmentTransaction transaction = home.beginTransaction();
        transaction.replace(R.id.fragmentContainer, DefaultHomeWithKioskFragment.newInstance(genresList, list));
        // commitAllowingStateLoss lets the swap go ahead even after the activity state has been
        // saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    public void setHomeWithoutKiosk() {
        FragmentManager home = getSupportFragmentManager();
        FragmentTransaction transaction = home.beginTransaction();
        transaction.replace(R.id.fragmentContainer, DefaultHomeWithoutKioskFragment.newInstance());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows one genre's products. The index is the genre button's position, and the name is the
     * button's text.
     */
    public void setGenreView(int genreType, int index, ArrayList<ProductModel> productModel,
                             String name) {
        FragmentManager home = getSupportFragmentManager();
        FragmentTransaction transaction = home.beginTransaction();
        transaction.replace(R.id.fragmentContainer, GenreViewFragment.newInstance(genreType, index,
                productModel, name));
        transaction.commitAllowingStateLoss();
    }

    public void setSearchMoviesWithKiosk() {
        FragmentManager home = getSupportFragmentManager();
        FragmentTransaction transaction = home.beginTransaction();
        transaction.replace(R.id.fragmentContainer, MovieSearchFragment.newInstance());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds one radio button per genre name, each with its list index as its view id, and puts a
     * 1-pixel, full-height spacer after each one. The index id is what setSingleHomeViewWithKiosk
     * branches on. The method then shows the first home fragment and wires the movies button and
     * the toolbar icon.
     */
    public void dynamicViewGenres(final ArrayList<String> names) {
        for (int j = 0; j < names.size(); j++) {
            final RadioButton radioButton = new RadioButton(HomeActivity.this);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setText(names.get(j));
            // The ids start at 0 and follow the order of names. The spacer views get no id, so
            // they do not disturb this numbering.
            radioButton.setId(j);
            radioButton.setBackgroundResource(R.drawable.button_selector);
            radioButton.setTextColor(Color.WHITE);
            // Padding is 10 dp above and below and 15 dp at the sides, converted to pixels for the
            // current screen density.
            int paddingTop = Utils.dpToPx(this, 10);
            int paddingRight = Utils.dpToPx(this, 15);
            radioButton.setPadding(paddingRight, paddingTop, paddingRight, paddingTop);
            radioGroup.addView(radioButton);
            View view = new View(this);
            // A width of 1 and a height of -1 (MATCH_PARENT) make a thin full-height divider
            // between buttons.
            view.setLayoutParams(new LinearLayout.LayoutParams(1, -1));
            radioGroup.addView(view);
            // Genre taps skip the shared debounce. Without a kiosk, the check is cleared so that
            // no genre stays selected while the user picks a kiosk.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onClick(View view) {
                    if (preferenceData.getKioskDetails() != null) {
                        setSingleHomeViewWithKiosk(radioButton.getId(), radioButton.getText().toString());
                    } else {
                        radioGroup.clearCheck();
                        Intent intent = new Intent(HomeActivity.this, LocationActivity.class);
                        startActivityForResult(intent, REQUEST_LOCATION);
                    }
                }
            });

        }
        if (preferenceData.getKioskDetails() != null) {
            setHomeWithKiosk(names, false);
        } else {
            setHomeWithoutKiosk();
        }

        TextView moviesButton = (TextView) findViewById(R.id.buttonMovies);
        moviesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                if (preferenceData.getKioskDetails() != null) {
                    // Both the movies button and the toolbar icon rebuild the home fragment and
                    // clear the genre selection. They differ only in the list flag they pass.
                    setHomeWithKiosk(names, true);
                } else {
                    setHomeWithoutKiosk();
                }
                radioGroup.clearCheck();
            }
        });

        ImageButton imageButton = (ImageButton) findViewById(R.id.toolbarIcon);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                if (preferenceData.getKioskDetails() != null) {
                    setHomeWithKiosk(names, false);
                } else {
                    setHomeWithoutKiosk();
                }
                radioGroup.clearCheck();
            }
        });
    }

    /**
     * Maps the button index to a data query and a genre type. Index 0 is new releases for the
     * kiosk, 1 is top rented, 2 and 3 are disc-type queries by the button text, 4 is coming soon,
     * and anything higher is a genre query by name. Index 2 keeps the initial DISC_BLU_RAY type,
     * while index 3 switches to DISC_DVD.
     */
    public void setSingleHomeViewWithKiosk(int id, String name) {
        ArrayList<ProductModel> productModel;
        int genreType = GenreIntDef.DISC_BLU_RAY;
        // A fresh database helper is created for each tap, separate from the db field.
        LocalExpressDatabase database = new LocalExpressDatabase(HomeActivity.this);
        if (id == 0) {
            productModel = database.getNewReleasedWithKiosk();
            genreType = GenreIntDef.NEW_RELEASE;
        } else if (id == 1) {
            productModel = database.getTopRented();
            genreType = GenreIntDef.TOP_RENTERS;
        } else if (id == 2) {
            productModel = database.getDiskTypeProduct(name);
        } else if (id == 3) {
            productModel = database.getDiskTypeProduct(name);
            genreType = GenreIntDef.DISC_DVD;
        } else if (id == 4) {
            productModel = database.getComingSoonProducts();
            genreType = GenreIntDef.COMING_SOON;
        } else {
            productModel = database.getGenresTypeProduct(name);
            genreType = GenreIntDef.OTHERS;
        }

        setGenreView(genreType, id, productModel, name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TextView textKioskPlace = (TextView) findViewById(R.id.textKioskPlace);
        // Only a successful return from LocationActivity is handled. The kiosk and genres are read
        // back from preferences rather than from the result intent.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            KioskListModel kioskDetails = preferenceData.getKioskDetails();
            if (kioskDetails != null) {
                radioGroup.clearCheck();
                // The genre list is read again from preferences, so a kiosk change can bring a
                // different list into the home fragment.
                setHomeWithKiosk(preferenceData.getGenresList(), false);
                textKioskPlace.setText(Utils.kioskBottomBarAddress(kioskDetails));
            } else {
                textKioskPlace.setText("Select a Kiosk");
            }
        }

    }

    /**
     * Builds a dropdown menu whose items depend on login state. Logged in, there are 7 items
     * (indices 0 to 6), ending with Log Out. Logged out, there are 5 items (indices 0 to 4). So
     * cases 5 and 6 below are reachable only when logged in.
     */
    private PopupWindow popupMenu() {

        PopupWindow popupWindow = new PopupWindow(this);
        // This local PreferenceData shadows the field, and the click handler reads login state
        // from it when an item is tapped.
        PreferenceData preferenceData = new PreferenceData(this);
        ArrayList<String> menuList = new ArrayList<>();

        if (preferenceData.isLogin()) {
            menuList.clear();
            menuList.add("My Account");
            menuList.add("My Movies");
            menuList.add("About DVDXpress");
            menuList.add("FAQ");
            menuList.add("Privacy Policy");
            menuList.add("Contact Us");
            menuList.add("Log Out");
        } else {
            menuList.clear();
            menuList.add("Login");
            menuList.add("About DVDXpress");
            menuList.add("FAQ");
            menuList.add("Privacy Policy");
            menuList.add("Contact Us");
        }

        View view = getLayoutInflater().inflate(R.layout.popup_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(this,
                R.layout.list_popup, menuList);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                System.out.println("position " + i);
                // Positions shift by one when logged in, since "My Movies" is inserted
                switch (i) {
                    case 0:
                        if (preferenceData.isLogin()) {
                            Intent intent = new Intent(HomeActivity.this, MyAccountActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                        break;

                    case 1:
                        if (preferenceData.isLogin()) {
                            Intent intent = new Intent(HomeActivity.this,
                                    ViewReservationActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, HtmlLoaderActivity.class);
                            intent.putExtra("page", PAGE_ABOUT);
                            startActivity(intent);
                        }
                        break;

                    case 2:
                        if (preferenceData.isLogin()) {
                            Intent intent = new Intent(HomeActivity.this, HtmlLoaderActivity.class);
                            intent.putExtra("page", PAGE_ABOUT);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, HtmlLoaderActivity.class);
                            intent.putExtra("page", PAGE_FAQ);
                            startActivity(intent);
                        }
                        break;

                    case 3:
                        if (preferenceData.isLogin()) {
                            Intent intent = new Intent(HomeActivity.this, HtmlLoaderActivity.class);
                            intent.putExtra("page", PAGE_FAQ);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, HtmlLoaderActivity.class);
                            intent.putExtra("page", PAGE_PRIVACY);
                            startActivity(intent);
                        }
                        break;

                    case 4:
                        if (preferenceData.isLogin()) {
                            Intent intent = new Intent(HomeActivity.this, HtmlLoaderActivity.class);
                            intent.putExtra("page", PAGE_PRIVACY);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, HtmlLoaderActivity.class);
                            intent.putExtra("page", PAGE_CONTACT);
                            startActivity(intent);
                        }
                        break;
                    // Index 5 exists only in the logged-in list, where it is Contact Us.
                    case 5:
                        Intent intent = new Intent(HomeActivity.this, HtmlLoaderActivity.class);
                        intent.putExtra("page", PAGE_CONTACT);
                        startActivity(intent);
                        break;

                    // Log Out opens a confirm dialog with no dialog ID set. onButtonOneClick
                    // treats any ID other than the beacon and instant-reserve IDs as a confirmed
                    // logout.
                    case 6:
                        DialogContentModel content = new DialogContentModel();
                        content.setDialogObject(null);
                        content.setDialogTitle("Logout");
                        content.setDialogMessage("Are you Sure you want to Logout?");
                        content.setDialogButtonOneText("OK");
                        content.setDialogButtonTwoText("Cancel");
                        content.setDialogHasButtonOne(true);
                        content.setDialogHasButtonTwo(true);
                        content.setDialogCancelable(true);
                        DialogConfirmFragment.newInstance(content).show
                                (getSupportFragmentManager(), "confirmDialog");

                        break;
                }
                // The popup is dismissed after any item, including the logout dialog, which is
                // shown on its own.
                popupWindow.dismiss();
            }
        });

        // The popup is half the screen width; for example, a 1080-pixel-wide display gives a
        // 540-pixel menu.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        width /= 2;

        popupWindow.setFocusable(true);
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        return popupWindow;
    }

    /**
     * Dialog IDs that onButtonOneClick branches on. The beacon dialog uses the first, and
     * showDialog's message dialog uses the second.
     */
    private static final int DIALOG_ID_BEACON = 3001;
    private static final int DIALOG_ID_INSTANT_RESERVE = 3002;

    /**
     * Handles the first button of every confirm dialog this screen shows. The beacon ID starts a
     * reservation from the dialog's bundle. The instant-reserve ID does nothing. Any other ID logs
     * the user out, clears the stored login details and hides the badge.
     */
    @Override
    public void onButtonOneClick(int requestCode, Object object) {
        if (requestCode == DIALOG_ID_BEACON) {
            // The bundle is the beacon intent's extras, attached by showBeaconDialog. The product,
            // kiosk, tax and price values are read from it by key.
            Bundle bundle = (Bundle) object;
            if (bundle != null) {
                PreferenceData prefs = new PreferenceData(this);
                if (prefs.isLogin()) {
                    int productID = bundle.getInt("productID");
                    int kioskID = bundle.getInt("kioskID");
                    double taxRate = bundle.getDouble("taxRate");
                    double rentalPrice = bundle.getDouble("rentalPrice");
                    String title = bundle.getString("title");

                    // The tax rate is a percentage. For example, a price of 2.00 at 8.5 gives 2.00
                    // + 0.17 = 2.17.
                    double grandTotal = rentalPrice + (rentalPrice * taxRate / 100);
                    int userID = prefs.getUserID();
                    String authToken = prefs.getSession();

                    // Name and email come from the stored login response. This path assumes that
                    // response is present whenever isLogin is true.
                    LoginResponseModel login = prefs.getLoginDetails();
                    String firstName = login.getUserData().getUser().getFirstName();
                    String lastName = login.getUserData().getUser().getLastName();
                    String email = login.getUserData().getUser().getEmail();

                    CreditCardDetailsModel card = prefs.getDefaultCard();

                    ArrayList<ReservedProductsModel> reservedProducts = new ArrayList<>();
                    // The reservation is always a single one-day DVD rental with no extra days, at
                    // the beacon's rental price.
                    ReservedProductsModel model = new ReservedProductsModel();

                    model.setProductId(productID);
                    model.setExtraDays(0);
                    model.setFormat(DiscTypeIntDef.DVD);
                    model.setIsBuy(false);
                    model.setPrice(rentalPrice);
                    model.setTitle(title);
                    model.setRentalDays(1);
                    model.setPriceType(RentTypeIntDef.RENT);
                    reservedProducts.add(model);

                    // The product list is sent to the request as a JSON string.
                    String products = new Gson().toJson(reservedProducts);

                    String cardToken = null;
                    String cardType = null;
                    String cardNumber = null;

                    // A request is sent only when a default card is saved. Without one, the user
                    // sees a failure toast and no request is made.
                    if (card != null) {
                        cardToken = card.getCCHash();
                        cardType = card.getFirstSix();
                        cardNumber = card.getLastFour();

                        // The progress indicator opened here is closed by the success and error
                        // callbacks.
                        showProgress();
                        RequestInstantReserve instantReserve = new RequestInstantReserve(this,
                                REQUEST_INSTANT_RESERVATION, this);
                        instantReserve.requestInstantReservation(productID, userID, grandTotal,
                                false, authToken, kioskID, firstName, lastName, email, "",
                                cardToken, cardType, cardNumber, products);
                    } else {
                        Device.showToastMessage(this, "Payment Failed Please try again later.");
                    }
                } else {
                    // Uses the instant-reserve dialog ID, so pressing OK falls into the branch
                    // that does nothing.
                    showDialog("You are not logged in");
                }
            }
        } else {
            if (requestCode != DIALOG_ID_INSTANT_RESERVE) {
                Device.showBeautifulToast(this, "You have been Logged Out", true);
                preferenceData.setLogin(false);
                preferenceData.setFacebookLogin(false);
                preferenceData.setLoginDetails(null);
                mTextBadge.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onButtonTwoClick(int requestCode, Object object) {

    }

    @Override
    public void onStart() {
        running = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        running = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSessionFailed(Context context, Intent intent) {
        final String msg = "You are already logged in from a different session and have been " +
                "automatically logged out - You cannot be logged into two device or " +
                "browser sessions simultaneously";
        Device.showBeautifulToast(this, msg, true);
        preferenceData.setLogin(false);
        preferenceData.setLoginDetails(null);
    }

    @Override
    public void onHomeRefresh(Context context, Intent intent) {
        ArrayList<String> genresList = preferenceData.getGenresList();

        if (preferenceData.getKioskDetails() != null) {
            setHomeWithKiosk(genresList, false);
        } else {
            setHomeWithoutKiosk();
        }
        radioGroup.clearCheck();
    }

    @Override
    public void onBeaconInRange(Context context, Intent intent) {
        showBeaconDialog(intent);
    }

    /**
     * Shows the instant-reservation prompt for the title in the intent extras. It returns early
     * without extras or while the activity is stopped, so a beacon broadcast arriving in the
     * background shows nothing.
     */
    private void showBeaconDialog(Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        if (!running) return;

        double taxRate = bundle.getDouble("taxRate");
        double rentalPrice = bundle.getDouble("rentalPrice");
        String title = bundle.getString("title");

        DialogContentModel content = new DialogContentModel();
        content.setDialogID(DIALOG_ID_BEACON);
        // The whole extras bundle is attached so that onButtonOneClick can read the product, kiosk
        // and price from it.
        content.setDialogObject(bundle);
        content.setDialogTitle("Instant Reservation");
        content.setDialogMessage("Would you like to reserve the movie \n<b> " + title + "</b>\n " +
                "disc from your nearest kiosk?");
        content.setDialogButtonOneText("Reserve");
        content.setDialogButtonTwoText("Cancel");
        content.setDialogHasButtonOne(true);
        content.setDialogHasButtonTwo(true);
        // The dialog cannot be cancelled, so the user has to choose Reserve or Cancel; Cancel does
        // nothing.
        content.setDialogCancelable(false);
        DialogConfirmFragment.newInstance(content).show
                (getSupportFragmentManager(), "confirmDialog");
    }

    @Override
    public void onRequestStarted(int requestCode) {

    }

    @Override
    public void onInstantReservationSuccess(InstantReserveModel output) {

        System.out.println("Success: " + output.getMessage());
        Intent intent = new Intent(this, ReservationStatusActivity.class);
        intent.putExtra("reservations", output.isReservationStatus());
        intent.putExtra("kioskID", output.getKioskID());
        intent.putExtra("reservationCode", output.getReservationCode());
        intent.putExtra("disclaimer", output.getDateDisclaimer());
        intent.putExtra("kioskDate", output.getKioskPickupDate());
        startActivity(intent);
        dismissProgress();

    }

    @Override
    public void onInstantReservationError(ResponseModel errorInput) {
        System.out.println("Error: " + errorInput.getResponse());
        showDialog(errorInput.getResponse());
        dismissProgress();
    }

    @Override
    public void onRequestStopped(int requestCode) {

    }

    /**
     * A one-button dialog with the instant-reserve ID. Its OK press is ignored by
     * onButtonOneClick, so it only informs the user.
     */
    private void showDialog(final String message) {
        DialogContentModel content = new DialogContentModel();
        content.setDialogID(DIALOG_ID_INSTANT_RESERVE);
        content.setDialogObject(null);
        content.setDialogTitle("Instant Reservation");
        content.setDialogMessage(message);
        content.setDialogButtonOneText("OK");
        content.setDialogButtonTwoText("Cancel");
        content.setDialogHasButtonOne(true);
        content.setDialogHasButtonTwo(false);
        content.setDialogCancelable(false);
        DialogConfirmFragment.newInstance(content).show
                (getSupportFragmentManager(), "confirmDialog");
    }

}
