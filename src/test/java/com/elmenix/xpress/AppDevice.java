package com.elmenix.xpress;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.LoginResponseModel;
import com.elmenix.xpress.model.PublicKeyResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.utils.EncryptCard;
import com.elmenix.xpress.utils.GenerateHash;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import kioskserver.KioskServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part in a run: points the app at a server, starts screens as the system does and
 * lets the main thread run while requests are answered.
 */
public class AppDevice {

    /**
     * Points ServerUrl's base URLs at the server whose base URL ends in /V1, and pauses the
     * choreographer, whose free run would keep the progress dialog's animation going for ever.
     */
    public static void useServer(String baseUrl) {
        ServerUrl.BASE_URL = baseUrl;
        ServerUrl.BASE_IMAGE_URL = baseUrl.substring(0, baseUrl.length() - "V1".length()) + "m/";
        ShadowChoreographer.setPaused(true);
    }

    /** Starts a stand-in server on a free port and points the app at it. */
    public static KioskServer startServer() throws Exception {
        KioskServer server = new KioskServer();
        useServer("http://127.0.0.1:" + server.start(0) + "/V1");
        return server;
    }

    /** Points the app at a server on this machine that answers every request with 200 and the body. */
    public static HttpServer answerEveryRequestWith(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        useServer("http://127.0.0.1:" + server.getAddress().getPort() + "/V1");
        return server;
    }

    /** Runs the main thread until the condition holds; fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Creates, starts and shows the activity for the intent, as the system does. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the activity that the app started last, which must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        return launch(type, intent);
    }

    /** Runs the start-up sync as the launcher does and returns the screen it opens. */
    public static Intent sync() throws Exception {
        final UpdatesActivity splash = launch(UpdatesActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> splash.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Stores the kiosk as the chosen one, as the kiosk screen does. */
    public static void chooseKiosk(int kioskId) {
        PreferenceData preferences = new PreferenceData(RuntimeEnvironment.getApplication());
        preferences.setKioskID(kioskId);
        preferences.setKioskDetails(new com.elmenix.xpress.dao.LocalExpressDatabase(RuntimeEnvironment.getApplication()).getKioskWithID(kioskId));
    }

    public static final String CARD = "4111111111111111", EXPIRY = "3012";

    /** Registers an account with a card on the server and stores its login, as the login screen does. */
    public static LoginResponseModel signIn(String email, String password) throws Exception {
        register(email, password);
        RequestParams login = new RequestParams();
        login.put("username", email);
        login.put("password", password);
        LoginResponseModel model = new Gson().fromJson(post("/JSON_LoginUser", login), LoginResponseModel.class);
        PreferenceData preferences = new PreferenceData(RuntimeEnvironment.getApplication());
        preferences.setLogin(true);
        preferences.setLoginDetails(model);
        preferences.setUserID(model.getUserData().getUser().getUserID());
        preferences.setSession(model.getUserData().getUser().getSession());
        preferences.setDefaultCard(model.getUserData().getDefaultCard());
        preferences.setUserMaxRentals(model.getUserData().getUser().getMaxRentals());
        return model;
    }

    /** Registers an account with the card CARD on the server. */
    public static void register(String email, String password) throws Exception {
        RequestParams user = new RequestParams();
        user.put("userName", email);
        user.put("password", password);
        user.put("firstName", "Jane");
        user.put("lastName", "Doe");
        user.put("phone", "5551234567");
        user.put("address", "1 Elm Street");
        user.put("city", "Springfield");
        user.put("state", "Illinois");
        user.put("zipCode", "62701");
        putCard(user, CARD);
        user.put("expireDate", EXPIRY);
        post("/JSON_AddUser", user);
    }

    /** Puts the card, expiring EXPIRY, in the form as the card screens send it: hashed and encrypted. */
    public static void putCard(RequestParams form, String card) throws Exception {
        PublicKeyResponseModel.PublicKeyData publicKey = new Gson().fromJson(post("/JSON_GetPublicKeys", new RequestParams()),
                PublicKeyResponseModel.class).getPublicKeyData().get(0);
        form.put("ccHash", java.net.URLEncoder.encode(GenerateHash.sha256Hashing(card + EXPIRY), "UTF-8"));
        form.put("lastFour", card.substring(card.length() - 4));
        form.put("firstSix", card.substring(0, 6));
        form.put("KeyID", publicKey.getName());
        form.put("encCardNumber", java.net.URLEncoder.encode(EncryptCard.generateEncryptedCard(publicKey.getKey(), card), "UTF-8"));
    }

    /** Opens the home screen's menu and taps its item at the position. */
    public static void menu(HomeActivity home, int position) {
        tap(home.findViewById(R.id.toolMenu));
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.ListView) menu.getContentView().findViewById(R.id.listView)).performItemClick(null, position, position);
    }

    /** Posts the form to the server's endpoint and returns the body of the answer. */
    public static String post(String endpoint, RequestParams form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrl.BASE_URL + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** Lets two seconds pass since the screen's last accepted tap, then taps the view. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The confirm dialog the screen shows last, or null. */
    public static View dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View shown = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof com.elmenix.xpress.fragment.DialogConfirmFragment) {
                android.app.Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) shown = dialog.findViewById(R.id.dialogOk).getRootView();
            }
        return shown;
    }

    public static String dialogMessage(FragmentActivity activity) {
        View dialog = dialog(activity);
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.textDialogMessage)).getText().toString();
    }

    /** Taps the confirm dialog's first button (OK, Reserve...). */
    public static void confirm(FragmentActivity activity) {
        tap(dialog(activity).findViewById(R.id.dialogOk));
    }

    /** The text of the snackbar the screen shows, or null. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** The page of the movie details pager that is showing. */
    public static View page(MovieDetailsActivity details) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) details.findViewById(R.id.moviePager);
        for (android.support.v4.app.Fragment fragment : details.getSupportFragmentManager().getFragments())
            if (fragment.getView() != null && fragment.getUserVisibleHint()) return fragment.getView();
        return pager.getChildAt(0);
    }

    public static String pageText(MovieDetailsActivity details, int id) {
        return ((TextView) page(details).findViewById(id)).getText().toString();
    }

    /** The text of the app's asset. */
    public static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
            return text.toString("UTF-8");
        }
    }
}
