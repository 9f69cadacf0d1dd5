/*
 * Wraps the fixed 42-byte reply to a login request and reads its fields at fixed byte offsets from
 * 4 onward. The constructor rejects any buffer whose length is not exactly 42, so each getter can
 * read its offset without further bounds checks. The two dates are stored as int seconds since
 * 1980, and each has a second getter that turns the raw value into a calendar through the shared
 * dateFromSecondsSince1980 helper.
 */
package com.velvidex.exchangeprotocols.General;

import java.util.GregorianCalendar;

public class AuthenticationOut extends GeneralPacket {
    /**
     * Possible values of the short returned by getAuthenticationCode. They run from 0 to 22 with
     * no gaps.
     */
    public static final short Authenticated = 0;
    public static final short PasswordExpired = 1;
    public static final short InvalidNewPassword = 2;
    public static final short InvalidPassword = 3;
    public static final short PasswordNotSet = 4;
    public static final short ExceededAttempts = 5;
    public static final short InvalidUserType = 6;
    public static final short InactiveUser = 7;
    public static final short TryAgain = 8;
    public static final short UserAlreadyConnected = 9;
    public static final short VersionOutdated = 10;
    public static final short VerificationCodeExpired = 11;
    public static final short InvalidNewVerificationCode = 12;
    public static final short InvalidVerificationCode = 13;
    public static final short VerificationCodeNotSet = 14;
    public static final short ExceededVerificationAttempts = 15;
    public static final short InvalidDetailsSubmitted = 16;
    public static final short PasswordSendThruMail = 17;
    public static final short PasswordSendThruSMS = 18;
    public static final short PasswordSendThruMailAndSMS = 19;
    public static final short VerificationCodeSendThruMail = 20;
    public static final short VerificationCodeSendThruSMS = 21;
    public static final short VerificationCodeSendThruMailAndSMS = 22;

    public AuthenticationOut(byte[] msg) {
        super(msg);
        // The check requires an exact match, so a truncated or padded buffer fails here rather
        // than at a later read.
        if (msg.length != PacketSize)
            throw new RuntimeException("Invalid length for AuthenticationOut");
    }

    public short getAuthenticationCode() {
        return shortFromLittleEndian(4);
    }

    public int getPasswordExpiryDate() {
        return intFromLittleEndian(6);
    }

    /**
     * Converts the raw expiry seconds into a calendar. It re-reads the buffer on each call.
     */
    public GregorianCalendar getPasswordExpiryDateAsDate() {
        return dateFromSecondsSince1980(getPasswordExpiryDate());
    }

    public int getSystemDate() {
        return intFromLittleEndian(10);
    }

    public GregorianCalendar getSystemDateAsDate() {
        return dateFromSecondsSince1980(getSystemDate());
    }

    public short getFailedAttempts() {
        return shortFromLittleEndian(14);
    }

    public short getMaxAttempts() {
        return shortFromLittleEndian(16);
    }

    /**
     * The string occupies bytes 18 to 41 (18 + 24 = 42), so it ends exactly at the packet
     * boundary.
     */
    public String getMinimumVersion() {
        return getString(18, 24);
    }

    @Override
    public int length() {
        return PacketSize;
    }

    public static final int PacketSize = 42;
}
