/*
 * Robolectric tests that drive the real account screens against a KioskServer started before each
 * test and stopped after it. Each test checks both what the screens show and what the server
 * stored. Shared steps come from AppDevice, such as launching screens, tapping views, waiting on
 * conditions while requests run, reading and confirming dialogs, and setting up users. The local
 * helpers type, pickExpiry and fillBilling fill forms one field at a time. The tests then assert
 * on toasts, dialog texts, PreferenceData and the server's users and outbox. A test that points
 * the app at another server restores the saved base URL before it goes on.
 */
package com.elmenix.xpress;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.fragment.StateDialogFragment;
import com.elmenix.xpress.request.RequestFacebookStatus;
import com.elmenix.xpress.utils.GeneratePassword;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.network.StatusCode;
import com.sun.net.httpserver.HttpServer;

import kioskserver.KioskServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15-J21, J23, J25: accounts, logins, profile, password, cards and sessions. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private KioskServer server;
    private PreferenceData preferences;

    @Before
    public void setUp() throws Exception {
        // Each test works against its own server instance, and tearDown stops it again.
        server = AppDevice.startServer();
        AppDevice.sync();
        // Reads the same preferences the screens write, so the assertions see the stored login,
        // session and cards.
        preferences = new PreferenceData(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks the expiry in the month and year dialog the field opens; returns it as YYMM. */
    static String pickExpiry(android.view.View field) throws Exception {
        AppDevice.tap(field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Four years ahead keeps the chosen expiry in the future whenever the test runs. The
        // result is the year's last two digits followed by 12.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 4;
        ((NumberPicker) dialog.findViewById(R.id.numberPickermonth)).setValue(12);
        ((NumberPicker) dialog.findViewById(R.id.numberPickeryear)).setValue(year);
        AppDevice.tap(dialog.findViewById(R.id.buttonSet));
        // substring(2) keeps the last two digits of a four-digit year.
        return String.valueOf(year).substring(2) + "12";
    }

    /** Fills the billing and card part of the registration form, the state from its list. */
    private static void fillBilling(RegistrationActivity form, String card) throws Exception {
        // Waits for the public key to reach the preferences, so the form has it before any card is
        // submitted.
        AppDevice.waitFor(() -> new PreferenceData(form).getPublicKey() != null);
        type(form, R.id.editAddress, "1 Elm Street");
        type(form, R.id.editCity, "Springfield");
        type(form, R.id.editZip, "62701");
        type(form, R.id.editPhone, "5551234567");
        type(form, R.id.editCardNumber, card);
        AppDevice.tap(form.findViewById(R.id.editState));
        // Picks row 14 in whichever attached fragment is the StateDialogFragment. The registration
        // test expects that row to be Illinois.
        for (Fragment fragment : form.getSupportFragmentManager().getFragments())
            if (fragment instanceof StateDialogFragment)
                ((ListView) fragment.getView().findViewById(R.id.listState)).performItemClick(null, 14, 14);
        // The expiry is set through the picker dialog, not typed into the field.
        pickExpiry(form.findViewById(R.id.textexpiry));
    }

    private LoginActivity openLogin() throws Exception {
        HomeActivity home = AppDevice.launch(HomeActivity.class, new Intent());
        // Menu entry 0 on the home screen leads to the login screen, as the next line expects.
        AppDevice.menu(home, 0);
        return AppDevice.next(LoginActivity.class);
    }

    @Test
    public void registeringCreatesTheAccountWithItsCard() throws Exception {
        LoginActivity login = AppDevice.launch(LoginActivity.class, new Intent());
        AppDevice.tap(login.findViewById(R.id.textRegister));
        RegistrationActivity form = AppDevice.next(RegistrationActivity.class);
        type(form, R.id.textUserName, "new@example.com");
        type(form, R.id.textFirstName, "Nora");
        type(form, R.id.textLastName, "Newman");
        type(form, R.id.textPassword, "secret1");
        type(form, R.id.editConfirmPassword, "secret1");
        // The card number "18" is refused on the device, so the first submit only raises the
        // toast.
        fillBilling(form, "18");
        AppDevice.tap(form.findViewById(R.id.toolbartextdone));
        assertEquals("Please Enter Valid Credit Card Number", ShadowToast.getTextOfLatestToast());
        // A number typed with dashes is accepted, and the server later records 4444 as its last
        // four digits.
        type(form, R.id.editCardNumber, "5555-5555-5555-4444");
        // The state chosen by fillBilling is still in the field after the refused submit.
        assertEquals("Illinois", ((EditText) form.findViewById(R.id.editState)).getText().toString());

        AppDevice.tap(form.findViewById(R.id.toolbartextdone));
        // The form finishes only once the server has accepted the account.
        AppDevice.waitFor(form::isFinishing);

        assertEquals("Your account has successfully created.\n Please Login to continue.", ShadowToast.getTextOfLatestToast());
        KioskServer.User user = server.users.get("new@example.com");
        assertEquals("4444", user.cards.get(0).lastFour);
        assertEquals("Illinois", user.state);
    }

    @Test
    public void loginStoresTheSessionAndAWrongPasswordIsRefused() throws Exception {
        AppDevice.register("jane@example.com", "secret1");
        final LoginActivity login = openLogin();
        type(login, R.id.editUserName, "jane@example.com");
        type(login, R.id.editPassword, "wrong-one");
        AppDevice.tap(login.findViewById(R.id.textLogin));
        // A refused login shows a dialog, not a toast, and nothing is stored as logged in.
        AppDevice.waitFor(() -> AppDevice.dialog(login) != null);
        assertEquals("Invalid Combination.Please try again.", AppDevice.dialogMessage(login));
        assertFalse(preferences.isLogin());

        // Closes the dialog so the next attempt's dialog can be waited for.
        AppDevice.confirm(login);
        // An answer with no body is a failure, not a login.
        String base = ServerUrl.BASE_URL;
        // Points the app at a throwaway server that answers every request with an empty body. base
        // keeps the real URL so it can be restored.
        HttpServer empty = AppDevice.answerEveryRequestWith("");
        AppDevice.tap(login.findViewById(R.id.textLogin));
        AppDevice.waitFor(() -> AppDevice.dialog(login) != null);
        // An empty body gives the generic error message, not a login.
        assertEquals(StatusCode.STATUS_ERROR_MESSAGE, AppDevice.dialogMessage(login));
        empty.stop(0);
        // Points the app back at the kiosk server before the real login.
        AppDevice.useServer(base);
        AppDevice.confirm(login);
        type(login, R.id.editPassword, "secret1");
        ((android.widget.CheckBox) login.findViewById(R.id.checkRemember)).setChecked(true);
        // With remember checked, a successful login also stores the credentials read back below.
        AppDevice.tap(login.findViewById(R.id.textLogin));
        AppDevice.waitFor(login::isFinishing);

        assertTrue(preferences.isLogin());
        assertEquals(server.users.get("jane@example.com").session, preferences.getSession());
        assertEquals("1111", preferences.getDefaultCard().getLastFour());
        assertEquals("secret1", preferences.getUserCredentials().get("password"));

        // Logging in without "remember" forgets what was remembered.
        LoginActivity again = AppDevice.launch(LoginActivity.class, new Intent());
        // The remembered password is filled in on a new login screen.
        assertEquals("secret1", ((EditText) again.findViewById(R.id.editPassword)).getText().toString());
        ((android.widget.CheckBox) again.findViewById(R.id.checkRemember)).setChecked(false);
        AppDevice.tap(again.findViewById(R.id.textLogin));
        AppDevice.waitFor(again::isFinishing);
        assertNull(preferences.getUserCredentials());
    }

    /**
     * What the login screen does once Facebook's "me" request answers with the profile: Facebook
     * itself can't be reached here.
     */
    private static void facebookAnswers(LoginActivity login) {
        ReflectionHelpers.callInstanceMethod(login, "showProgress");
        new RequestFacebookStatus(login, 1002, login).requestFacebookStatus("fb-77", "fay@example.com", "Fay", "Fan",
                GeneratePassword.getCurrentTimeStamp(), false);
    }

    @Test
    public void facebookSignUpRegistersAndTheNextFacebookLoginSignsIn() throws Exception {
        LoginActivity login = AppDevice.launch(LoginActivity.class, new Intent());
        facebookAnswers(login);
        // An unknown Facebook id sends the user on to registration with the e-mail already filled
        // in.
        AppDevice.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        RegistrationActivity form = AppDevice.next(RegistrationActivity.class);
        assertEquals("fay@example.com", ((EditText) form.findViewById(R.id.textUserName)).getText().toString());
        fillBilling(form, "4111111111111111");
        AppDevice.tap(form.findViewById(R.id.toolbartextdone));
        AppDevice.waitFor(form::isFinishing);
        // Registering this way marks the login as Facebook and stores the Facebook id on the
        // server.
        assertTrue(preferences.isFacebookLogin());
        assertEquals("fb-77", server.users.get("fay@example.com").facebookId);

        // Clearing the login flag lets a new login screen run the Facebook step again. The id is
        // now known, so the screen signs in and finishes.
        preferences.setLogin(false);
        final LoginActivity again = AppDevice.launch(LoginActivity.class, new Intent());
        facebookAnswers(again);
        AppDevice.waitFor(again::isFinishing);
        assertTrue(preferences.isLogin());
        assertEquals(server.users.get("fay@example.com").session, preferences.getSession());
    }

    @Test
    public void anOldAccountWithoutACardIsCompletedBeforeItSignsIn() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.editUserName, "old@example.com");
        type(login, R.id.editPassword, "oldpass1");
        AppDevice.tap(login.findViewById(R.id.textLogin));
        // The login screen finishes without logging in and hands over to the registration form.
        AppDevice.waitFor(login::isFinishing);
        assertFalse(preferences.isLogin());

        RegistrationActivity form = AppDevice.next(RegistrationActivity.class);
        // The form opens with a dialog that must be confirmed before it is filled in.
        AppDevice.waitFor(() -> AppDevice.dialog(form) != null);
        AppDevice.confirm(form);
        type(form, R.id.textPassword, "oldpass1");
        type(form, R.id.editConfirmPassword, "oldpass1");
        fillBilling(form, "4111111111111111");
        AppDevice.tap(form.findViewById(R.id.toolbartextdone));
        AppDevice.waitFor(form::isFinishing);

        assertTrue(preferences.isLogin());
        assertEquals("1111", preferences.getDefaultCard().getLastFour());
        // Completing the form adds exactly one card to the old account.
        assertEquals(1, server.users.get("old@example.com").cards.size());
    }

    @Test
    public void forgotPasswordMailsANewOneAndSaysWhenTheAddressIsUnknown() throws Exception {
        AppDevice.register("jane@example.com", "secret1");
        LoginActivity login = AppDevice.launch(LoginActivity.class, new Intent());
        AppDevice.tap(login.findViewById(R.id.textForgotPassword));
        final ForgotPasswordActivity forgot = AppDevice.next(ForgotPasswordActivity.class);
        final TextView message = (TextView) forgot.findViewById(R.id.textMessage);

        // The domain has no dot, so the check on the device refuses it before any request.
        type(forgot, R.id.editUserName, "jane@example");
        AppDevice.tap(forgot.findViewById(R.id.textSend));
        assertEquals("Please enter valid Email Id", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.editUserName, "jane@example.com");
        AppDevice.tap(forgot.findViewById(R.id.textSend));
        AppDevice.waitFor(() -> message.getText().toString().startsWith("A new password"));
        // The first outbox entry is addressed to the entered e-mail.
        assertEquals("jane@example.com", server.outbox.get(0)[0]);

        type(forgot, R.id.editUserName, "nobody@example.com");
        AppDevice.tap(forgot.findViewById(R.id.textSend));
        // An unknown address shows the server's message in the same text view.
        AppDevice.waitFor(() -> message.getText().toString().equals("No account uses this e-mail."));
    }

    @Test
    public void myAccountEditsTheProfileAndKeepsTheNewSession() throws Exception {
        AppDevice.signIn("jane@example.com", "secret1");
        MyAccountActivity account = AppDevice.launch(MyAccountActivity.class, new Intent());
        assertEquals("Jane", ((EditText) account.findViewById(R.id.textFirstName)).getText().toString());
        // The fields start read-only. The first tap on done enables them all except the e-mail,
        // which stays locked.
        assertFalse(account.findViewById(R.id.textFirstName).isEnabled() || account.findViewById(R.id.textEmail).isEnabled());
        AppDevice.tap(account.findViewById(R.id.toolbartextdone));
        assertTrue(account.findViewById(R.id.textFirstName).isEnabled());
        assertFalse(account.findViewById(R.id.textEmail).isEnabled());
        type(account, R.id.textFirstName, "Janet");
        type(account, R.id.textPhone, "(555) 987-6543");
        // The second tap on done submits the changes.
        AppDevice.tap(account.findViewById(R.id.toolbartextdone));
        AppDevice.waitFor(() -> "Successfully Updated.".equals(ShadowToast.getTextOfLatestToast()));

        KioskServer.User user = server.users.get("jane@example.com");
        assertEquals("Janet", user.firstName);
        // The app stores the session that comes back with the update, which matches the server's
        // current one.
        assertEquals(user.session, preferences.getSession());
        assertEquals("Janet", preferences.getLoginDetails().getUserData().getUser().getFirstName());
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        AppDevice.signIn("jane@example.com", "secret1");
        MyAccountActivity account = AppDevice.launch(MyAccountActivity.class, new Intent());
        AppDevice.tap(account.findViewById(R.id.textChangePassword));
        final ChangePasswordActivity change = AppDevice.next(ChangePasswordActivity.class);
        type(change, R.id.editOldPassword, "not-it");
        type(change, R.id.editNewPassword, "better2");
        type(change, R.id.editConfirmPassword, "better2");
        AppDevice.tap(change.findViewById(R.id.textSend));
        // A wrong old password comes back as a toast, and the screen stays open.
        AppDevice.waitFor(() -> "Old password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.editOldPassword, "secret1");
        AppDevice.tap(change.findViewById(R.id.textSend));
        AppDevice.waitFor(change::isFinishing);
        assertEquals("Passwords Changed Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(server.users.get("jane@example.com").session, preferences.getSession());
        com.elmenix.xpress.network.RequestParams login = new com.elmenix.xpress.network.RequestParams();
        login.put("username", "jane@example.com");
        login.put("password", "better2");
        // A direct login with the new password shows that the server stored it.
        assertTrue(AppDevice.post("/JSON_LoginUser", login).contains("\"HasError\":false"));
    }

    @Test
    public void cardsAreListedAddedMadeDefaultAndRemoved() throws Exception {
        AppDevice.signIn("jane@example.com", "secret1");
        MyAccountActivity account = AppDevice.launch(MyAccountActivity.class, new Intent());
        AppDevice.tap(account.findViewById(R.id.textCardList));
        final CreditCardListingActivity cards = AppDevice.next(CreditCardListingActivity.class);
        final ListView list = (ListView) cards.findViewById(R.id.creditcardlist);
        // The signed-in user starts with one card.
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 1);

        type(cards, R.id.editFirstName, "Jane");
        type(cards, R.id.editLastName, "Doe");
        // "18" is refused on the device, as in registration.
        type(cards, R.id.cardnumber, "18");
        pickExpiry(cards.findViewById(R.id.textViewExpires));
        AppDevice.tap(cards.findViewById(R.id.textviewadd));
        assertEquals("Please Enter Valid Credit Card Number", ShadowToast.getTextOfLatestToast());
        type(cards, R.id.cardnumber, "5555555555554444");
        AppDevice.tap(cards.findViewById(R.id.textviewadd));
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Card Successfully Added", ShadowToast.getTextOfLatestToast());

        // Tapping the second row and confirming makes the new card the default, both on the server
        // and in the preferences.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AppDevice.confirm(cards);
        KioskServer.User user = server.users.get("jane@example.com");
        AppDevice.waitFor(() -> user.cards.get(1).isDefault);
        AppDevice.waitFor(() -> "4444".equals(preferences.getDefaultCard().getLastFour()));

        // Deleting the first row after confirming leaves only the card ending in 4444.
        AppDevice.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.imgdelete));
        AppDevice.confirm(cards);
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("4444", user.cards.get(0).lastFour);
    }

    @Test
    public void logOutForgetsTheLogin() throws Exception {
        AppDevice.signIn("jane@example.com", "secret1");
        HomeActivity home = AppDevice.launch(HomeActivity.class, new Intent());
        // Menu entry 6 is logout, which asks for confirmation first.
        AppDevice.menu(home, 6);
        assertEquals("Are you Sure you want to Logout?", AppDevice.dialogMessage(home));
        AppDevice.confirm(home);

        assertFalse(preferences.isLogin());
        assertNull(preferences.getLoginDetails());
        assertEquals("You have been Logged Out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSessionUsedElsewhereLogsTheUserOut() throws Exception {
        AppDevice.signIn("jane@example.com", "secret1");
        String first = preferences.getSession();
        com.elmenix.xpress.network.RequestParams elsewhere = new com.elmenix.xpress.network.RequestParams();
        elsewhere.put("username", "jane@example.com");
        elsewhere.put("password", "secret1");
        // A login from outside the app gives the server a new session, so the session stored in
        // the app is no longer current.
        AppDevice.post("/JSON_LoginUser", elsewhere);
        assertNotEquals(first, server.users.get("jane@example.com").session);

        HomeActivity home = AppDevice.launch(HomeActivity.class, new Intent());
        final MyAccountActivity account = AppDevice.launch(MyAccountActivity.class, new Intent());
        // The first tap enables editing, and the second submits with the old session.
        AppDevice.tap(account.findViewById(R.id.toolbartextdone));
        AppDevice.tap(account.findViewById(R.id.toolbartextdone));
        AppDevice.waitFor(account::isFinishing);

        assertFalse(preferences.isLogin());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You are already logged in from a different session"));
        // The session failure closes the account screen but leaves the home screen open.
        assertFalse(home.isFinishing());
    }
}
