/*
 * Checks how license keys given at runtime are classified. Credentials stores the key passed to
 * setRuntimeLicenseKey and reports the decoded contract's licenseType, while Decoder.decode
 * classifies a raw contract string directly. The key is process-wide static state, so clearKey
 * resets it after every test; without that, a key left by one test would change what noKeyIsNotSet
 * sees on its first assertion.
 */
package com.ixvevio.core.licensing;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LicenseCheckTest {

    // The contract the app registers at start-up (MainActivityCore.setUpChartLicense).
    private static final String APP_CONTRACT = "<LicenseContract>\n" +
            "  <Customer>Example Trading Company</Customer>\n" +
            "  <OrderId>ORDER_ID_PLACEHOLDER</OrderId>\n" +
            "  <LicenseCount>1</LicenseCount>\n" +
            "  <IsTrialLicense>false</IsTrialLicense>\n" +
            "  <SupportExpires>11/28/2019 00:00:00</SupportExpires>\n" +
            "  <ProductCode>SC-IOS-ANDROID-2D-ENTERPRISE-SRC</ProductCode>\n" +
            "  <KeyCode>IXVEVIO_LICENSE_KEY_PLACEHOLDER</KeyCode>\n" +
            "</LicenseContract>\n";

    @After
    public void clearKey() {
        Credentials.setRuntimeLicenseKey(null);
    }

    @Test
    public void theAppsContractIsRefusedAsInvalid() {
        Credentials.setRuntimeLicenseKey(APP_CONTRACT);

        assertEquals(Decoder.LicenseType.InvalidLicence, Credentials.getLicenseContract().licenseType);
    }

    @Test
    public void noKeyIsNotSet() {
        assertEquals(Decoder.LicenseType.NotSet, Credentials.getLicenseContract().licenseType);

        // Null, empty and whitespace-only keys all count as no key at all, so blank text is never
        // decoded as a contract and never reported as invalid.
        for (String key : new String[] {null, "", " \n "}) {
            Credentials.setRuntimeLicenseKey(key);
            assertEquals(Decoder.LicenseType.NotSet, Credentials.getLicenseContract().licenseType);
        }
    }

    @Test
    public void noContractIsAccepted() {
        // Turns the contract into a trial and moves its support expiry far forward, so a refusal
        // of this variant cannot come from a lapsed expiry.
        final String futureTrial = APP_CONTRACT
                .replace("<IsTrialLicense>false", "<IsTrialLicense>true")
                .replace("11/28/2019", "12/31/2099");
        // Each variant changes one thing: a trial with a future expiry, the same with a different
        // key code, no KeyCode element, a non-numeric LicenseCount, and truncated XML; every one
        // must decode as InvalidLicence.
        final String[] keys = {
                futureTrial,
                futureTrial.replace("IXVEVIO_LICENSE_KEY_PLACEHOLDER", "A1B2-C3D4-E5F6"),
                APP_CONTRACT.replace("  <KeyCode>IXVEVIO_LICENSE_KEY_PLACEHOLDER</KeyCode>\n", ""),
                APP_CONTRACT.replace("<LicenseCount>1", "<LicenseCount>x"),
                "<LicenseContract><Customer>",
        };

        for (String key : keys) {
            // Passing the key as the assertion message shows which variant failed.
            assertEquals(key, Decoder.LicenseType.InvalidLicence, Decoder.decode(key).licenseType);
        }
    }
}
