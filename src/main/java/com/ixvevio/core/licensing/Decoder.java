/*
 * A class with only static members (its constructor is private). decode runs three steps, and each
 * can end the decoding early. LicenseType is the classification that Credentials reads from the
 * resulting contract.
 */
package com.ixvevio.core.licensing;

import com.ixvevio.core.utility.StringUtil;

/**
 * Reads a runtime licence key, a LicenseContract XML document, and classifies it.
 */
public final class Decoder {

    /**
     * Credentials treats only Trial as possibly valid; every other value makes isLicenseValid
     * false.
     */
    public enum LicenseType {
        Trial,
        InvalidLicence,
        NotSet,
        SubscriptionExpired,
        TrialExpired
    }

    private Decoder() {
    }

    /**
     * No key gives NOTSET_LICENSE. A key that does not parse, or whose contract fails the structure
     * check, gives INVALID_LICENSE. A well-formed contract still gives INVALID_LICENSE: the key
     * code is verified against the contract with the licensor's key material, which is not part of
     * this project, so no key code is ever accepted.
     */
    static LicenseContract decode(String licenseKey) {
        // trim makes a key that holds only whitespace count as absent.
        if (licenseKey == null || licenseKey.trim().isEmpty()) {
            return LicenseContract.NOTSET_LICENSE;
        }

        final LicenseContract contract;
        // Any Exception from deserialize, checked or unchecked, becomes the invalid contract, so a
        // malformed key does not throw out of setRuntimeLicenseKey.
        try {
            contract = LicenseContract.deserialize(licenseKey);
        } catch (Exception e) {
            return LicenseContract.INVALID_LICENSE;
        }

        if (!hasValidStructure(contract)) {
            return LicenseContract.INVALID_LICENSE;
        }

        return verifyKeyCode(contract);
    }

    private static boolean hasValidStructure(LicenseContract contract) {
        // Every text field must be present, at least one developer must be licensed, and expiresOn
        // must differ from Long.MIN_VALUE.
        return !StringUtil.isNullOrEmpty(contract.customer)
                && !StringUtil.isNullOrEmpty(contract.orderId)
                && !StringUtil.isNullOrEmpty(contract.productCode)
                && contract.licensedDevelopers > 0
                && contract.expiresOn != Long.MIN_VALUE
                && !StringUtil.isNullOrEmpty(contract.keyCode);
    }

    /**
     * Verifying a key code needs the licensor's key material, which is not in this project and is
     * not to be made. Without it no key code can be shown genuine, so every contract is refused.
     */
    private static LicenseContract verifyKeyCode(LicenseContract contract) {
        return LicenseContract.INVALID_LICENSE;
    }
}
