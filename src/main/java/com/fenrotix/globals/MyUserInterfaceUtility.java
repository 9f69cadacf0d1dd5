/*
 * Implements the exchange-protocol library's UI interface for this app; MyUIGlobals.Init registers
 * an instance with MyGlobal. Display, toast, guest and login callbacks forward to MyUIGlobals,
 * while settings queries return values from Constants, Constants.master or fixed literals.
 * fillFlavorPrefernces writes server endpoints, profile, layout values and per-scrip-set order
 * defaults into MyGlobal. The version methods let the library compare this build with the user's
 * required minimum, and ShowGuestAlert is a separate static prompt that lets a logged-in guest
 * start signing up.
 */
package com.fenrotix.globals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenrotix.Constants;
import com.fenrotix.FlavourName;
import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.loginRegister.OpenAccountActivity;
import com.fenrotix.loginRegister.RegisterAccountActivity;
import com.fenrotix.notification.MyFirebaseMessagingService;
import com.fenrotix.utils.CryptoHelper;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.IUserInterfaceUtility;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.ConnectionProfile;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.components.OrderDefault;
import com.velvidex.exchangeprotocols.components.PriceViewSettings;

import java.util.HashMap;

public class MyUserInterfaceUtility implements IUserInterfaceUtility {
    @Override
    public String getMessagingToken() {
        // Reads the messaging token from stored preferences through the shared MyGlobal context,
        // so Init must already have set that context.
        return MyFirebaseMessagingService.getTokenFromPrefs(MyGlobal.context);
    }

    @Override
    public void displayLogin() {
        MyUIGlobals.displayLogin();
    }

    @Override
    public void redisplayDefaultPriceView() {
        MyUIGlobals.redisplayDefaultPriceView();
    }

    @Override
    public void displayPriceView(boolean hideTreeview) {
        // The library's hideTreeview flag is passed on as the show argument of
        // MyUIGlobals.displayPriceView.
        MyUIGlobals.displayPriceView(hideTreeview);
    }

    @Override
    public void displayOrdersBook() {
        MyUIGlobals.displayOrdersBook();
    }

    @Override
    public void displayTradesBook() {
        MyUIGlobals.displayTradesBook();
    }

    @Override
    public void displayNetPositions() {
        MyUIGlobals.displayNetPositions();
    }

    @Override
    public void displayNotification(String message, int notificationID) {
        MyUIGlobals.displayNotification(message, notificationID);
    }

    @Override
    public OrderDefault getOrderDefault(short scripSet) {
        return Constants.getOrderDefault(scripSet);
    }

    @Override
    public int LineBorder() {
        return Constants.LineBorder;
    }

    @Override
    public int[] priceviewsettings_columnorder() {
        return Constants.priceviewsettings_columnorder;
    }

    @Override
    public int priceviewsettings_colorOnChange2() {
        // Returns a colour value from master, unlike priceviewsettings_colorOnChange, which only
        // returns a fixed boolean.
        return Constants.master.ColorsOnChange();
    }

    @Override
    public boolean disableSquaredOff_OpenPositions() {
        return Constants.disableSquaredOff_OpenPositions;
    }

    @Override
    public HashMap<String, ConnectionProfile> getConnectionProfiles() {
        return Constants.getConnectionProfiles();
    }

    @Override
    public void setSortGlyph(boolean asc, TextView tv) {
        MyUIGlobals.setSortGlyph(asc, tv);
    }

    @Override
    public void removeSortGlyph(TextView... tvs) {
        MyUIGlobals.removeSortGlyph(tvs);
    }

    @Override
    public boolean isChartServerEnabled() {
        // Chart server support follows the advanced-version setting.
        return Constants.isAdvancedVersion;
    }

    @Override
    public void InvalidLogin() {
        MyUIGlobals.InvalidLogin();

    }

    /**
     * Overwrites the MyGlobal connection settings with this flavour's hosts, ports and hub key,
     * then rebuilds the price-view settings and order defaults.
     */
    @Override
    public void fillFlavorPrefernces()

    {
        MyGlobal.opsIP = "tradesapp.broker.example";
        MyGlobal.hubIP = "tradesapp.broker.example";
        MyGlobal.chartServerIP = "tradesapp.broker.example";
        MyGlobal.guestHubIP = "tradesapp.broker.example";

        MyGlobal.opsPort = 25500;
        MyGlobal.hubPort = 25512;
        MyGlobal.chartServerPort = 27001;
        MyGlobal.guestHubPort = 25513;
        MyGlobal.currentProfile = Constants.currentProfile;
        MyGlobal.LineSpacing = Constants.LineSpacing;
        MyGlobal.LineBorder = Constants.LineBorder;
        MyGlobal.hubKey = "YOUR_HUB_KEY";

        // A fresh PriceViewSettings replaces any settings held before this call.
        MyGlobal.priceViewSettings = new PriceViewSettings();
        // Clearing first means the map holds exactly these six scrip sets after each call, with
        // nothing left from an earlier fill.
        MyGlobal.orderDefaults.clear();
        MyGlobal.orderDefaults.put((short) 1, Constants.getOrderDefault((short) 1));
        MyGlobal.orderDefaults.put((short) 2, Constants.getOrderDefault((short) 2));
        MyGlobal.orderDefaults.put((short) 16, Constants.getOrderDefault((short) 16));
        MyGlobal.orderDefaults.put((short) 4, Constants.getOrderDefault((short) 4));
        MyGlobal.orderDefaults.put((short) 32, Constants.getOrderDefault((short) 32));
        MyGlobal.orderDefaults.put((short) 64, Constants.getOrderDefault((short) 64));
        MyGlobal.globalFlag = Constants.flag;
        MyGlobal.SocketTimeoutSecs = Constants.SocketTimeoutSecs;
    }

    @Override
    public int Version() {
        // This build number is compared with the user's minimum in isMinimumVersionOK.
        return 58;
    }

    /**
     * Passes when no user is loaded or the user's minimum is 0. Otherwise Version must be at least
     * the minimum: a minimum of 60 fails against 58, and a minimum of 55 passes.
     */
    @Override
    public boolean isMinimumVersionOK() {
        if (MyGlobal.userDetails.User == null)
            return true;
        if (MyGlobal.userDetails.User.MinimumAndroidVersion() == 0)
            return true;
        if (Version() >= MyGlobal.userDetails.User.MinimumAndroidVersion())
            return true;

        return false;
    }


    /************************** App Specific ***********************************************/
    @Override
    public void prompttoUpdate() {
        MyUIGlobals.promptToupdate();
    }

    @Override
    public boolean priceviewsettings_colorOnChange() {
        return true;
    }

    @Override
    public boolean isGuestLoginEnabled() {
        return Constants.master.isGuestLoginEnabled();
    }

    @Override
    public boolean bypassLoginForRegisteredGuest() {
        return Constants.master.bypassLoginForRegisteredGuest();
    }

    @Override
    public void GuestRegistrationExpired() {
        MyUIGlobals.GuestRegistrationExpired();
    }

    @Override
    public void GuestVersionOutdated() {
        MyUIGlobals.GuestVersionOutdated();
    }

    @Override
    public void showToast(final String msg, MessageSource message_source_userID, Object msg_data) {
        MyUIGlobals.showToast(msg, message_source_userID, msg_data);
    }

    @Override
    public int priceviewsettings_layout() {
        return 3;
    }


    @Override
    public Boolean isAutoAuthentication() {
        // Always false, so the library is told not to authenticate automatically.
        return false;
    }

    @Override
    public Boolean LogoutOutOnIdlingTimeout() {
        return Constants.master.LogoutOnIdlingTimeout();
    }

    @Override
    public String getAutoLoginEncryption(String pass) throws Exception {
        // Encrypts the password with CryptoHelper; any exception it throws is passed on to the
        // library.
        return CryptoHelper.encrypt(pass);
    }

    @Override
    public int IdlingTime() {
        return 60;
    }

    /**
     * Returns false and shows nothing when no guest is logged in. Otherwise it shows a custom
     * dialog that can be dismissed by tapping outside, and returns true right away without waiting
     * for a choice. No only closes the dialog. Yes closes it and opens the registration screen for
     * two flavours or the account-opening screen for all others.
     */
    public static boolean ShowGuestAlert(final Context context) {
        //First check if guest.
        if (!Guest.IsLoggedIn)
            return false;

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the dialog supplies the container through setView.
        View dialogView= inflater.inflate(R.layout.dialog_login, null);

        alertDialog.setView(dialogView);
        alertDialog.setCanceledOnTouchOutside(true);

        CustomText btnNo=dialogView.findViewById(R.id.btn_no);
        CustomText btnYes=dialogView.findViewById(R.id.btn_yes);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                if (Constants.flavourName == FlavourName.SARAL | Constants.flavourName == FlavourName.KUVERJI)
                    context.startActivity(new Intent(context, RegisterAccountActivity.class));
                else
                    context.startActivity(new Intent(context, OpenAccountActivity.class));
            }
        });

        alertDialog.show();
        return true;
    }
}
