/*
 * Holds the app-wide settings that other classes read as static fields. The flavour and the
 * back-office base address are read once from system properties when the class loads. MyMaster
 * supplies the layout, colour and login choices, and the static methods supply the order defaults
 * and server connection profiles. The mutable static fields are plain shared state with no
 * locking. currentProfile names a key of the map that getConnectionProfiles builds.
 */
package com.fenrotix;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.ConnectionProfile;
import com.velvidex.exchangeprotocols.components.OrderDefault;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.HashMap;

/**
 * Build settings. The flavour is read once, from the system property fenrotix.flavour (one of
 * FlavourName, default MARKETHUB); the screens compare it themselves. isAdvancedVersion (the advance
 * screens and the chart server) is read at the app's start (AppController) from fenrotix.advanced
 * (default true). The back-office, news and notification addresses are built on fenrotix.backoffice.url
 * (default http://127.0.0.1:18080).
 */
public class Constants {

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for any value that is not
     * exactly a FlavourName constant, which makes loading Constants fail. "markethub" is rejected,
     * while "MARKETHUB" is accepted.
     */
    public static FlavourName flavourName = FlavourName.valueOf(System.getProperty("fenrotix.flavour", FlavourName.MARKETHUB.name()));

    static final int BackOfficePort = 18080;
    /**
     * Read once at class load, so changing the property later has no effect. The default has no
     * trailing slash, which suits BackOffice paths that start with '/'.
     */
    static String BackOfficeUrl = System.getProperty("fenrotix.backoffice.url", "http://127.0.0.1:" + BackOfficePort);

    /**
     * Always a MyMaster, whatever flavourName holds, so all flavours share these layouts, colours
     * and login rules.
     */
    public static final FlavourMaster master = new MyMaster();

    /**
     * Bit mask of drawer rows and detail tabs to hide (see MainActivityCore.setAllVisisibility).
     */
    public static int HiddenDrawers = 0;
    public static int LineBorder = 1;
    public static int LineSpacing = 0;
    public static int SocketTimeoutSecs = 10;
    /**
     * Bit 1 remembers the user id on the login screen.
     */
    public static int flag = 1;
    /**
     * Matches the "Default" key of getConnectionProfiles.
     */
    public static String currentProfile = "Default";

    public static boolean disableSquaredOff_OpenPositions = false;
    public static boolean isAdvancedVersion = true;
    public static boolean isCreatePin = false;
    public static boolean isIpoUrl = true;
    public static boolean isOpenAccount = true;

    /**
     * Enums.ColumnContent codes: LTP, Change(%), Volume, then the spare columns.
     */
    public static int[] priceviewsettings_columnorder = {0, 9, 4, 1, 2, 5, 3, 7, 8};

    static final String DefaultHost = "tradesapp.broker.example";
    static final String LoopbackHost = "127.0.0.1";

    /**
     * One lot at LTP, normal product, no alerts.
     */
    public static OrderDefault getOrderDefault(short exchange) {
        // A new object on every call, so a caller may change the one it gets without touching
        // anyone else's.
        return new OrderDefault(exchange, Enums.PriceType.LTP, 1, Enums.ProductType.Normal, 0, 0);
    }

    public static HashMap<String, ConnectionProfile> getConnectionProfiles() {
        // A fresh map on every call. Each key equals its profile's own name, and each profile
        // lists four host/port pairs.
        HashMap<String, ConnectionProfile> profiles = new HashMap<>();
        profiles.put("Default", new ConnectionProfile("Default",
                DefaultHost, 25500,
                DefaultHost, 25512,
                DefaultHost, 27001,
                DefaultHost, 25513));
        // The broker stand-in on this machine (stubs.broker.BrokerServer, default ports); its hubs take MyGlobal.hubKey.
        profiles.put("Loopback", new ConnectionProfile("Loopback",
                LoopbackHost, 25500,
                LoopbackHost, 25512,
                LoopbackHost, 27001,
                LoopbackHost, 25513));
        return profiles;
    }

    /**
     * Every answer is a fixed constant except notificationApi, which reads MyGlobal.userID when it
     * is called.
     */
    public static class MyMaster implements FlavourMaster {

        @Override
        public int loginLayout() {
            return R.layout.activity_login;
        }

        @Override
        public int drawerLayout() {
            return R.layout.nav_drawer;
        }

        @Override
        public int changePasswordLayout() {
            return R.layout.activity_change_password;
        }

        @Override
        public int changeVerificationLayout() {
            return R.layout.activity_change_verification;
        }

        @Override
        public boolean isGuestLoginEnabled() {
            return true;
        }

        @Override
        public boolean bypassLoginForRegisteredGuest() {
            return true; // a registered guest enters on start, unless the last session was logged out by hand
        }

        @Override
        public boolean AllowBiometrics() {
            return true;
        }

        @Override
        public boolean LogoutOnIdlingTimeout() {
            return true;
        }

        @Override
        public int ColorsOnChange() {
            // 1 selects background colouring, in the scale FlavourMaster documents.
            return 1;
        }

        @Override
        public int BuyColor() {
            return 0xFF1E88E5;
        }

        @Override
        public int SellColor() {
            return 0xFFE53935;
        }

        @Override
        public int CandleUpColorPen() {
            return 0xFF43A047;
        }

        @Override
        public int CandleDownColorPen() {
            return 0xFFE53935;
        }

        @Override
        public int CandleUpColorBrush() {
            return 0xFF43A047;
        }

        @Override
        public int CandleDownColorBrush() {
            return 0xFFE53935;
        }

        @Override
        public String notificationApi() {
            // The address holds at least the base and "/notifications", so it is always longer
            // than two characters and the FlavourMaster rule never disables the list here.
            return BackOffice.CreateUrl("/notifications", "ClientCode", MyGlobal.userID);
        }

        @Override
        public boolean AtomProductAllowed(String displayName) {
            // Every product is allowed, whatever displayName holds.
            return true;
        }
    }
}
