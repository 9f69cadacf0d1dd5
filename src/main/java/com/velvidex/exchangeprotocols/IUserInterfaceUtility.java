/*
 * Callback contract that the app's UI layer implements so the exchange-protocol code can read user
 * and flavor settings, such as idle timeout, price-view layout, order defaults and connection
 * profiles. Through the same contract that code asks the UI to show screens, sort glyphs, toasts
 * and notifications, or to react to invalid logins and outdated guest versions.
 */
package com.velvidex.exchangeprotocols;

import android.widget.TextView;

import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.components.ConnectionProfile;
import com.velvidex.exchangeprotocols.components.OrderDefault;

import java.util.HashMap;

public interface IUserInterfaceUtility {
    void InvalidLogin();

    int Version();

    int LineBorder();

    int IdlingTime();

    OrderDefault getOrderDefault(short exchange_);

    Boolean LogoutOutOnIdlingTimeout();

    /**
     * Declared with a checked Exception, so every caller must catch or rethrow it.
     */
    String getAutoLoginEncryption(String text) throws Exception;

    /**
     * The brackets after the parameter list make the return type int[], the same as writing int[]
     * priceviewsettings_columnorder().
     */
    int priceviewsettings_columnorder()[];

    int priceviewsettings_layout();

    void fillFlavorPrefernces();

    boolean priceviewsettings_colorOnChange();

    int priceviewsettings_colorOnChange2();

    void GuestVersionOutdated();

    void GuestRegistrationExpired();

    HashMap<String, ConnectionProfile> getConnectionProfiles();

    boolean isChartServerEnabled();

    void showToast(String message, MessageSource source, Object sourceid);

    void redisplayDefaultPriceView();

    boolean isGuestLoginEnabled();

    boolean bypassLoginForRegisteredGuest();

    void displayNotification(String message, int requestCode);

    boolean isMinimumVersionOK();

    String getMessagingToken();

    boolean disableSquaredOff_OpenPositions();

    Boolean isAutoAuthentication();

    void displayNetPositions();

    void displayTradesBook();

    void displayPriceView(boolean filterByBookmarks);

    void setSortGlyph(boolean ascending, TextView textView);

    void displayOrdersBook();

    void displayLogin();

    void removeSortGlyph(TextView... items);

    void prompttoUpdate();
}
