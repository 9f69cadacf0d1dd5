/*
 * Contract through which screens read per-flavour layouts, login choices, price and candle
 * colours, and the notification address. Constants.master supplies the one implementation,
 * MyMaster, so a change here must be matched there.
 */
package com.fenrotix;

/**
 * Per-flavour settings that the screens ask for. Colours are ARGB values, layouts are resource ids.
 */
public interface FlavourMaster {
    int loginLayout();
    int drawerLayout();
    int changePasswordLayout();
    int changeVerificationLayout();

    boolean isGuestLoginEnabled();
    boolean bypassLoginForRegisteredGuest();
    boolean AllowBiometrics();
    boolean LogoutOnIdlingTimeout();

    /**
     * 0 none, 1 background, 2 text (the order of the price view settings spinner).
     */
    int ColorsOnChange();
    int BuyColor();
    int SellColor();
    int CandleUpColorPen();
    int CandleDownColorPen();
    int CandleUpColorBrush();
    int CandleDownColorBrush();

    /**
     * Address of the notification list; two characters or fewer disables it.
     */
    String notificationApi();
    boolean AtomProductAllowed(String displayName);
}
