/*
 * Keeps one process-wide licence contract in a static field. setRuntimeLicenseKey replaces it with
 * the result of Decoder.decode, and every provider's checks read it back through
 * getLicenseContract. isLicenseValid combines the contract's type with the whole days left before
 * its expiry time.
 */
package com.ixvevio.core.licensing;

import java.util.concurrent.TimeUnit;

/**
 * Base of the licence providers: reports the state of the runtime licence key set through
 * setRuntimeLicenseKey. Before a key is set the licence is NotSet.
 */
public abstract class Credentials {

    /**
     * Volatile, so a key set on one thread is seen by checks running on any other thread.
     */
    private static volatile LicenseContract licenseContract = LicenseContract.NOTSET_LICENSE;

    public Credentials() {
    }

    /**
     * Decodes and stores the key for every provider. Setting it again replaces the earlier one.
     */
    public static void setRuntimeLicenseKey(String licenseKey) {
        licenseContract = Decoder.decode(licenseKey);
    }

    static LicenseContract getLicenseContract() {
        return licenseContract;
    }

    protected final Decoder.LicenseType getLicenseType() {
        return getLicenseContract().licenseType;
    }

    /**
     * Only a trial with days left is valid; no other licence type is.
     */
    protected final boolean isLicenseValid() {
        // A trial with less than 24 hours left already fails this check, because the day count
        // truncates to 0.
        return getLicenseType() == Decoder.LicenseType.Trial && getLicenseDaysRemaining() > 0;
    }

    /**
     * Whole days until the contract expires for a trial, 0 for any other type.
     */
    protected final int getLicenseDaysRemaining() {
        final LicenseContract contract = getLicenseContract();
        if (contract.licenseType != Decoder.LicenseType.Trial) {
            return 0;
        }

        // toDays truncates toward zero, so 36 hours left gives 1. An expiry more than a day in the
        // past gives a negative count, which max raises to 0.
        return (int) Math.max(0, TimeUnit.MILLISECONDS.toDays(contract.expiresOn - System.currentTimeMillis()));
    }
}
