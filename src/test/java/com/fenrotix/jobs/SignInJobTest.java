/*
 * Drives sign-in and the account screens from the launcher against local servers. Before each test
 * Device starts them with nobody signed in, and after each test it signs out and stops them.
 * Screens opened for a result are completed by hand with returnResult, because Robolectric does
 * not pass results back on its own. The helpers reachMain, loginAfterLogout, awaitOps and
 * signInKeepingTheScreen run the looper in bounded loops until the expected screen or connection
 * state appears. Tests that change process-wide state, such as the flavour, the default
 * ProxySelector or the login security choice, restore it in finally blocks. smsGateway captures
 * the app's SMS requests so a test can read the OTP the app would have texted.
 */
package com.fenrotix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenrotix.Constants;
import com.fenrotix.FlavourName;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.fragments.PriceViewFragment;
import com.fenrotix.loginRegister.ChangePasswordActivity;
import com.fenrotix.loginRegister.ChangeVerificationActivity;
import com.fenrotix.loginRegister.ForgotPasswordActivity;
import com.fenrotix.loginRegister.GuestRegistrationActivity;
import com.fenrotix.loginRegister.IPOActivity;
import com.fenrotix.loginRegister.LoginActivity;
import com.fenrotix.loginRegister.LoginSettingActivity;
import com.fenrotix.loginRegister.OTPActivity;
import com.fenrotix.loginRegister.OpenAccountActivity;
import com.fenrotix.loginRegister.RegisterAccountActivity;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.host.Device;

/** Signing in and the account screens, each run from the launcher against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    private final Device device = new Device();
    /**
     * Holds the main screen the test last reached. loginAfterLogout, awaitOps and
     * serversGoAwayAndComeBack all read it.
     */
    private Activity main;

    @Before
    public void startServers() throws Exception {
        device.startSignedOut();
    }

    @After
    public void signOutAndStop() {
        device.signOutAndStop();
    }

    @Test
    public void signInOpensThePriceViewAndAWrongPasswordShowsTheServersRefusalOnce() throws Exception {
        Activity login = device.launch();
        // device.signIn only submits the form, so after a refusal it returns the same login
        // activity.
        Activity shown = device.signIn(login, "user1", "wrong99", "1234");
        // The pause leaves time for any retry to show a second toast, so the assertion below also
        // checks that no retry happened.
        device.idle(shown, 1500);
        assertSame(login, shown);
        // the first refusal stays the last word: no silent retry with the same password
        assertEquals("Error logon Interactive Error Code : 3 Invalid password. Try 1 of 3.", ShadowToast.getTextOfLatestToast());
        assertFalse(MyGlobal.isOpsConnected());

        // This local signIn waits through reachMain until MainActivity starts.
        main = signIn(login, "user1", "pass123", "1234");
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PriceViewFragment);
        assertEquals("Welcome\nAnil Kumar", text(main, R.id.txt_username));
        assertEquals("USER1", MyGlobal.userDetails.User.UserID().trim());
    }

    @Test
    public void forgottenPasswordAndCodeBringTheServersAnswer() throws Exception {
        Activity login = device.launch();
        // The ID is typed in lower case, and forgot expects the form to show it in upper case.
        device.type(login, R.id.txtUserID, "user1");
        assertEquals("Your password reset is successfull and send to your registered mobile",
                forgot(login, R.id.txtForgotPassword, "9876543210"));
        assertEquals("Your Verification code reset is successfull and send to your registered mobile",
                forgot(login, R.id.txtForgotVerification, "9876543210"));
        assertEquals("Invalid credentials submitted. Please contact Help Desk.",
                forgot(login, R.id.txtForgotVerification, "1111111111"));
    }

    /**
     * Opens the form from the given link, checks the prefilled ID, enters the contact and submits
     * it. After passing the result back to the login screen, it returns the message of the dialog
     * that then appears.
     */
    private String forgot(Activity login, int link, String contact) throws Exception {
        login.findViewById(link).performClick();
        Activity form = device.runUntilSettled(login, 5000);
        assertTrue(form instanceof ForgotPasswordActivity);
        assertEquals("USER1", text(form, R.id.txtUserID));
        device.type(form, R.id.edt_mobile, contact);
        // The latest dialog is noted before submitting. Without this, the third call could pass on
        // the dialog left by the second call.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishes on submit, and its result has to reach the login screen by hand before
        // the login screen shows the server's answer.
        returnResult(login, form);
        device.runUntilSettled(login, 10000);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertTrue(answer != before && answer.isShowing());
        answer.dismiss();
        return text(answer, android.R.id.message);
    }

    @Test
    public void anExpiredPasswordIsChangedWhenTheServerAsksAndTheNewOneSignsIn() throws Exception {
        Activity login = device.launch();
        // user3's password has expired, so the server's refusal leads to the expiry dialog instead
        // of the main screen.
        device.signIn(login, "user3", "pass333", "3333");
        device.idle(login, 300);
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your password has expired.", text(expired, android.R.id.message));
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Activity change = device.runUntilSettled(login, 5000);
        assertTrue(change instanceof ChangePasswordActivity);
        device.type(change, R.id.edt_new_password, "fresh333");
        device.type(change, R.id.edt_con_new_pass, "fresh333");
        change.findViewById(R.id.btn_submit).performClick();
        // Once the change result is delivered, the login screen goes on to sign in with the new
        // password.
        returnResult(login, change);

        main = reachMain(login);
        // The new password is kept in upper case: fresh333 is stored as FRESH333, both in
        // MyGlobal.password and in globals slot 27.
        assertEquals("FRESH333", MyGlobal.password);
        assertEquals("FRESH333", MyGlobal.globals.get(27));
    }

    @Test
    public void aNewVerificationCodeFromTheLoginScreenSignsInAndAnExpiredOneIsAskedFor() throws Exception {
        Activity login = device.launch();
        device.type(login, R.id.txtUserID, "user1");
        device.type(login, R.id.txtPassword, "pass123");
        device.type(login, R.id.txtVerificationCode, "1234");
        // All three sign-in fields are filled in first, because the new-code button works from the
        // entered credentials.
        login.findViewById(R.id.btnNewVerificationCode).performClick();
        Activity change = device.runUntilSettled(login, 5000);
        assertTrue(change instanceof ChangeVerificationActivity);
        device.type(change, R.id.edt_new_verifi_code, "4321");
        device.type(change, R.id.edt_conf_verifi_code, "4321");
        change.findViewById(R.id.btn_submit).performClick();
        returnResult(login, change);
        main = reachMain(login);
        assertEquals("4321", MyGlobal.verificationCode);
        ((MainActivity) main).logout();
        login = loginAfterLogout();
        // user4's verification code has expired, so this sign-in ends at the expiry dialog.
        device.signIn(login, "user4", "pass444", "4444");
        device.idle(login, 300);
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your verificationcode has expired.", text(expired, android.R.id.message));
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(device.runUntilSettled(login, 5000) instanceof ChangeVerificationActivity);
    }

    @Test
    public void loginSettingsSetTheProfileIdleMinutesAndClearTheSymbols() throws Exception {
        Activity login = device.launch();
        settings(login, "Default", "7", false);
        // Picking Default copies that profile's InteractiveIP into globals slot 3, and the typed
        // idle minutes go into slot 14.
        assertEquals(Constants.getConnectionProfiles().get("Default").InteractiveIP, MyGlobal.globals.get(3));
        assertEquals("Default", MyGlobal.currentProfile);
        assertEquals("7", MyGlobal.globals.get(14));

        settings(login, "Loopback", "3", true);
        assertEquals("127.0.0.1", MyGlobal.opsIP);
        assertEquals("25500", MyGlobal.globals.get(4));
        assertEquals("Loopback", MyGlobal.globals.get(16));
        assertEquals("0", MyGlobal.globals.get(7));
        main = signIn(login, "user1", "pass123", "1234");
        // The three idle minutes set above become 3 × 60 = 180 seconds.
        assertEquals(180, ((MainActivity) main).getIdlingSeconds());
    }

    /**
     * Chooses the profile by matching item text. If no item matches, the selection stays as it
     * was.
     */
    private void settings(Activity login, String profile, String idleMinutes, boolean clearSymbols) throws Exception {
        login.findViewById(R.id.linear_setting).performClick();
        Activity settings = device.runUntilSettled(login, 5000);
        assertTrue(settings instanceof LoginSettingActivity);
        Spinner profiles = settings.findViewById(R.id.spnr_profile);
        assertTrue(profiles.isShown() && settings.findViewById(R.id.btnSetProfile).isShown());
        for (int i = 0; i < profiles.getCount(); i++)
            if (profiles.getItemAtPosition(i).equals(profile))
                profiles.setSelection(i);
        settings.findViewById(R.id.btnSetProfile).performClick();
        device.type(settings, R.id.txtIdlingTime, idleMinutes);
        if (clearSymbols)
            settings.findViewById(R.id.chkClearAllSymbols).performClick();
        settings.findViewById(R.id.btn_done).performClick();
        assertTrue(settings.isFinishing());
        // Robolectric does not take the earlier activity through its lifecycle when another one
        // finishes, so onResume is called here directly.
        new Instrumentation().callActivityOnResume(login); // the login screen is back on top
    }

    @Test
    public void quickSignInWithTheVerificationCodeChosenAfterSigningInOrTheDeviceChosenInSettings() throws Exception {
        try {
            Activity again = quickSignIn(device.launch(), R.id.rdVC);
            Dialog vc = ShadowDialog.getLatestDialog();
            // The quick sign-in dialog shows the saved user ID, so only the code has to be
            // entered.
            assertEquals("USER2", text(vc, R.id.txt_id));
            ((TextView) vc.findViewById(R.id.txt_vc)).setText("9999");
            // The error shows just from setting the text, with no button tapped, so the dialog
            // checks the code as it changes.
            assertEquals("Invalid Verification Code", text(vc, R.id.txtError));
            ((TextView) vc.findViewById(R.id.txt_vc)).setText("5678");
            main = reachMain(again);
            assertEquals(2, MyGlobal.GetLoginSecurity());

            // Settings > Security changes the choice to the device's own check
            Device.drawer(main);
            drawerRow(main, R.id.linear_dr_prefrences, R.id.linear_adv_dr_prefrences).performClick();
            device.idle(main, 300);
            ((ViewPager) main.findViewById(R.id.viewpager_settings)).setCurrentItem(2, false);
            device.idle(main, 300);
            main.findViewById(R.id.rdDevice).performClick();
            // The device-check option stores login security 1, in place of the verification code's
            // 2.
            assertEquals(1, MyGlobal.GetLoginSecurity());
            drawerRow(main, R.id.linear_dr_logout, R.id.linear_adv_dr_logout).performClick();
            again = loginAfterLogout();
            device.idle(again, 300);
            // After the logout, the login screen has opened a biometric prompt of its own, and
            // here it is passed.
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            main = reachMain(again);
            assertEquals("USER2", MyGlobal.userID);
        } finally {
            // Resets the choice so later tests get the normal login form.
            MyGlobal.SetLoginSecurity(0);
        }
    }

    /** Signs in, picks the quick sign-in the main screen offers, logs out and returns the login screen that starts. */
    private Activity quickSignIn(Activity login, int option) throws Exception {
        main = signIn(login, "user2", "demo456", "5678");
        device.idle(main, 300);
        // The main screen offers quick sign-in in a dialog once it has idled, and choosing an
        // option closes it.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(option).performClick();
        assertFalse(offer.isShowing());
        drawerRow(main, R.id.linear_dr_logout, R.id.linear_adv_dr_logout).performClick();
        Activity next = loginAfterLogout();
        device.idle(next, 300);
        return next;
    }

    @Test
    public void openAccountRegisterAccountAndIpoFromTheLoginScreen() throws Exception {
        // The flavour and the default ProxySelector are process-wide, so both are saved here and
        // restored in finally.
        FlavourName flavour = Constants.flavourName;
        ProxySelector network = ProxySelector.getDefault();
        try {
            Activity login = device.launch();
            login.findViewById(R.id.txt_open_account).performClick();
            Activity open = device.runUntilSettled(login, 5000);
            assertTrue(open instanceof OpenAccountActivity);
            // Both open account and IPO load the same address in their web views.
            assertEquals("https://kyc.broker.example/tradesapp", shadowOf((WebView) open.findViewById(R.id.webview)).getLastLoadedUrl());
            login.findViewById(R.id.txt_ipo).performClick();
            Activity ipo = device.runUntilSettled(login, 5000);
            assertTrue(ipo instanceof IPOActivity);
            assertEquals("https://kyc.broker.example/tradesapp", shadowOf((WebView) ipo.findViewById(R.id.webview)).getLastLoadedUrl());

            List<URI> asked = smsGateway();
            // With this flavour, open account leads to RegisterAccountActivity, where before it
            // led to the web-view screen.
            Constants.flavourName = FlavourName.KUVERJI;
            String first = register(login, asked, "Nita Rao", "nita@example.com", "9812345678");
            String second = register(login, asked, "Ravi Shah", "ravi@example.com", "9823456789");
            // Two registrations must get different reference numbers back.
            assertFalse(first.equals(second));
        } finally {
            Constants.flavourName = flavour;
            ProxySelector.setDefault(network);
        }
    }

    @Test
    public void exitLogsOutResumeAndNetworkChangeReconnectAndIdleTimeLogsOut() throws Exception {
        Activity login = device.launch();
        // One idle minute lets the last part of the test sign out after a 61-second absence.
        settings(login, "Loopback", "1", false);
        // Keeping the ActivityController lets the test pause and resume the main screen.
        ActivityController<MainActivity> screen = signInKeepingTheScreen(login);

        // the servers go away while the app is away, and come back: on resume the app signs in again
        screen.pause();
        serversGoAwayAndComeBack();
        screen.resume();
        awaitOps(true);
        // and on a network change
        serversGoAwayAndComeBack();
        // A connectivity broadcast makes the app reconnect, just as resuming did above.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitOps(true);

        // back on the root screen asks to exit; Yes signs out
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Exit?", text(exit, R.id.txt_msg));
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
        // Exit marks the sign-out as manual.
        assertTrue(MyGlobal.isManualLogOff);
        awaitOps(false);

        // away longer than the idle minute set above: coming back signs out
        login = loginAfterLogout();
        screen = signInKeepingTheScreen(login);
        screen.pause();
        // 61 seconds is just past the one idle minute set above.
        Thread.sleep(61000);
        screen.resume();
        awaitOps(false);
        assertTrue(MyGlobal.isManualLogOff);
        // Checks that the idle sign-out started the login screen.
        loginAfterLogout();
    }

    @Test
    public void aGuestRegistersWithTheTextedOtpComesBackFromTheLoginScreenAndEntersOnStart() throws Exception {
        ProxySelector network = ProxySelector.getDefault();
        try {
            // The interception is set up before launch, so the app's first SMS request is
            // recorded.
            List<URI> asked = smsGateway();
            Activity login = device.launch();
            login.findViewById(R.id.linear_guest).performClick();
            Activity form = device.runUntilSettled(login, 5000);
            assertTrue(form instanceof GuestRegistrationActivity);
            device.type(form, R.id.edt_fullname, "Kiran Das");
            device.type(form, R.id.edt_email, "kiran@example.com");
            device.type(form, R.id.edt_number, "9811122233");
            form.findViewById(R.id.btn_register).performClick();
            Activity otp = device.runUntilSettled(form, 10000);
            assertTrue(otp instanceof OTPActivity);
            // Types the OTP taken from the SMS request that was recorded.
            device.type(otp, R.id.edt_otp, otpSent(asked, "9811122233"));
            otp.findViewById(R.id.btn_submit).performClick();
            main = reachMain(otp);
            assertTrue(Guest.IsLoggedIn);
            assertEquals("9811122233", Guest.Mobile());
            assertEquals("kiran@example.com", Guest.Email());
            assertTrue(Guest.IsRegistered());

            // signed out, the registered guest enters from the login screen's guest row without registering again
            drawerRow(main, R.id.linear_dr_logout, R.id.linear_adv_dr_logout).performClick();
            login = loginAfterLogout();
            assertFalse(Guest.IsLoggedIn);
            device.idle(login, 6000); // past the chart server's 5 s retry: a logout is not a dropped link
            assertFalse(MyGlobal.isChartserverConnected());
            login.findViewById(R.id.linear_guest).performClick();
            main = reachMain(login);
            assertTrue(MyGlobal.isChartserverConnected() && MyGlobal.chartServer.IsGuest);
            // Only one SMS was asked for, so entering from the guest row did not register the
            // guest again.
            assertEquals(1, asked.size());

            // the app starts again after a session that was not logged out by hand: the guest enters at once
            drawerRow(main, R.id.linear_dr_logout, R.id.linear_adv_dr_logout).performClick();
            Activity out = loginAfterLogout();
            assertFalse(Guest.IsLoggedIn);
            // Waits up to 50 × 100 ms for the chart server link to drop after the logout.
            for (int i = 0; i < 50 && MyGlobal.isChartserverConnected(); i++) device.idle(out, 100);
            device.idle(out, 1000); // the old session's disconnects end, as they do when its process ends
            // Clearing the flag makes the next launch look like a start after a session that was
            // not logged out by hand.
            MyGlobal.isManualLogOff = false;
            Guest.setIsUserRegistered(false); // as on a device where no account has signed in (other tests here have)
            main = reachMain(device.launch());
            assertTrue(Guest.IsLoggedIn);
            // The guest also enters on start without a second SMS.
            assertEquals(1, asked.size());
        } finally {
            ProxySelector.setDefault(network);
        }
    }

    /** The SMS gateway is not called: its requests are kept here and refused on this machine. */
    private static List<URI> smsGateway() {
        // Builds an OTP request address with dummy arguments only to find out the gateway's host.
        String gateway = URI.create(GuestRegistrationActivity.OpenNowOtpGenerate("0", "0")).getHost();
        ProxySelector network = ProxySelector.getDefault();
        // The list is synchronized because the app's network threads can call select.
        List<URI> asked = Collections.synchronizedList(new ArrayList<>());
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Requests to other hosts go through the previous selector unchanged.
                if (!gateway.equals(uri.getHost()))
                    return network.select(uri);
                asked.add(uri);
                // The request is recorded first. It is then sent through a local proxy on port 1,
                // where the connection is refused.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            // Nothing is done on failure, so the refused connection reaches the app as an error.
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return asked;
    }

    /** Open an account? with the details given, then the texted OTP: returns the reference number the back office answered. */
    private String register(Activity login, List<URI> asked, String name, String email, String number) throws Exception {
        login.findViewById(R.id.txt_open_account).performClick();
        Activity register = device.runUntilSettled(login, 5000);
        assertTrue(register instanceof RegisterAccountActivity);
        device.type(register, R.id.edt_fullname, name);
        device.type(register, R.id.edt_email, email);
        device.type(register, R.id.edt_number, number);
        device.type(register, R.id.edt_city, "Pune");
        device.type(register, R.id.edt_state, "MH");
        register.findViewById(R.id.btn_register).performClick();
        Activity otp = device.runUntilSettled(register, 10000);
        assertTrue(otp instanceof OTPActivity);
        device.type(otp, R.id.edt_otp, otpSent(asked, number));
        otp.findViewById(R.id.btn_submit).performClick();
        device.runUntilSettled(otp, 10000);
        // The group captures the reference number, made of word characters, from the success
        // toast.
        Matcher answer = Pattern.compile("Thank you for registering\\. Your reference number is (\\w+)\\. We will contact you shortly\\.")
                .matcher(ShadowToast.getTextOfLatestToast());
        // The toast text becomes the assertion message, so a failed registration shows what the
        // app said.
        assertTrue(ShadowToast.getTextOfLatestToast(), answer.matches() && otp.isFinishing());
        return answer.group(1);
    }

    /** The OTP the app had texted to the number, as the user reads it. */
    private static String otpSent(List<URI> asked, String number) {
        // Reads the latest recorded request and takes the four digits after "Text=" that come
        // before a '+'. For example, "To=9811122233&Text=4821+" gives 4821.
        Matcher sms = Pattern.compile("To=" + number + "&Text=(\\d{4})\\+").matcher(asked.get(asked.size() - 1).toString());
        assertTrue(sms.find());
        return sms.group(1);
    }

    /**
     * Signs in like signIn, but builds MainActivity itself so the test holds its controller.
     */
    private ActivityController<MainActivity> signInKeepingTheScreen(Activity login) throws InterruptedException {
        device.type(login, R.id.txtUserID, "user1");
        device.type(login, R.id.txtPassword, "pass123");
        device.type(login, R.id.txtVerificationCode, "1234");
        login.findViewById(R.id.btn_signin).performClick();
        // Checks for a started activity every 100 ms, up to 300 times (30 seconds), before
        // failing.
        for (int i = 0; i < 300; i++) {
            device.idle(login, 100);
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                // setup() takes the new screen through create, start and resume before the test
                // waits for the OPS link.
                ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
                main = screen.get();
                awaitOps(true);
                return screen;
            }
        }
        throw new AssertionError("no main screen: " + ShadowToast.getTextOfLatestToast());
    }

    private Activity signIn(Activity login, String user, String password, String verificationCode) throws Exception {
        device.type(login, R.id.txtUserID, user);
        device.type(login, R.id.txtPassword, password);
        device.type(login, R.id.txtVerificationCode, verificationCode);
        login.findViewById(R.id.btn_signin).performClick();
        return reachMain(login);
    }

    /** Runs the looper until the main screen starts: messages shown on the way (e.g. a link that is down) do not stop it. */
    private Activity reachMain(Activity from) throws Exception {
        Activity now = from;
        for (int i = 0; i < 60 && now == from; i++)
            now = device.runUntilSettled(from, 1000);
        // If the main screen is not reached, the failure message shows the last toast, the current
        // context and the OPS connection state.
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + MyGlobal.context + " " + MyGlobal.isOpsConnected(), now instanceof MainActivity);
        return now;
    }

    /** The login screen a logout starts (each start clears the task, so the last one is shown). */
    private Activity loginAfterLogout() throws Exception {
        device.idle(main, 300);
        Intent last = null, next;
        // Drains every intent that was started and keeps only the last one.
        while ((next = shadowOf(main).getNextStartedActivity()) != null)
            last = next;
        assertEquals(LoginActivity.class.getName(), last.getComponent().getClassName());
        return device.open(last);
    }

    /** Stops the servers until the app has seen the link drop and its own retry fail, then starts them again. */
    private void serversGoAwayAndComeBack() throws Exception {
        // Waits until the app sees the link drop before the servers come back.
        device.stopServers();
        awaitOps(false);
        // The 1500 ms idle gives the app's own retry time to fail while the servers are still
        // down.
        device.idle(main, 1500);
        device.startServers();
    }

    private void awaitOps(boolean connected) throws InterruptedException {
        // Polls every 100 ms, up to 200 times (20 seconds), and the failure message shows the last
        // toast.
        for (int i = 0; i < 200 && MyGlobal.isOpsConnected() != connected; i++)
            device.idle(main, 100);
        assertEquals(ShadowToast.getTextOfLatestToast(), connected, MyGlobal.isOpsConnected());
    }

    private static View drawerRow(Activity activity, int normal, int advance) {
        View row = activity.findViewById(normal);
        // Uses the normal drawer row when it exists and is shown, and the advanced row otherwise.
        return row != null && row.isShown() ? row : activity.findViewById(advance);
    }

    /** Hands a finished screen's result back to the one that started it for a result, as the device does. */
    private static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // Takes the caller's pending request and delivers the finished screen's result code and
        // data to it.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
