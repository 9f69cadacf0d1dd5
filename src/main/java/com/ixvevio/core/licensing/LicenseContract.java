/*
 * Holds one license's terms as immutable fields and converts them to and from a small XML
 * document. serialize writes a LicenseContract root with one child element per field, formatting
 * the expiry with a seconds-precision US-locale pattern. deserialize walks the root's children
 * with a pull parser and uses readTagValue to read each element's text. Fields missing from the
 * input keep defaults: empty strings, a zero count, a false trial flag, a Long.MIN_VALUE expiry
 * and a null key code. The parsed result is given the InvalidLicence type rather than a type read
 * from the XML.
 */
package com.ixvevio.core.licensing;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

final class LicenseContract {
    
    private static final String KEY_CODE = "KeyCode";
    private static final String PRODUCT_CODE = "ProductCode";
    private static final String SUPPORT_EXPIRES = "SupportExpires";
    private static final String IS_TRIAL_LICENSE = "IsTrialLicense";
    private static final String LICENSE_COUNT = "LicenseCount";
    private static final String ORDER_ID = "OrderId";
    private static final String CUSTOMER = "Customer";
    private static final String LICENSE_CONTRACT = "LicenseContract";
    /**
     * Both serialize and deserialize use this pattern, and it has no milliseconds, so a round trip
     * truncates the expiry to whole seconds. For example, 86,400,750 ms is read back as 86,400,000
     * ms, with both sides using the default time zone.
     */
    private static final String DATE_FORMAT_STRING = "MM/dd/yyyy HH:mm:ss";
    
    /**
     * Sentinel with null strings, zero developers and a Long.MIN_VALUE expiry, which is the same
     * expiry deserialize uses when SupportExpires is absent or unparsable.
     */
    static final LicenseContract INVALID_LICENSE = new LicenseContract(
            Decoder.LicenseType.InvalidLicence, null, null, 0,
            Long.MIN_VALUE, false, null, null);
    
    /**
     * Identical to INVALID_LICENSE except for its NotSet type.
     */
    static final LicenseContract NOTSET_LICENSE = new LicenseContract(
            Decoder.LicenseType.NotSet, null, null, 0,
            Long.MIN_VALUE, false, null, null);

    final Decoder.LicenseType licenseType;
    final String customer;
    final String orderId;
    final int licensedDevelopers;
    /**
     * Milliseconds since the epoch, converted through Date when written under the SupportExpires
     * tag.
     */
    final long expiresOn;
    final boolean isTrialLicense;
    final String productCode;
    final String keyCode;

    public LicenseContract(final Decoder.LicenseType licenseType, final String customer, final String orderId, final int licensedDevelopers, final long expiresOn, final boolean isTrialLicense, final String productCode, final String keyCode)
    {
        this.licenseType = licenseType;
        this.customer = customer;
        this.orderId = orderId;
        this.licensedDevelopers = licensedDevelopers;
        this.expiresOn = expiresOn;
        this.isTrialLicense = isTrialLicense;
        this.productCode = productCode;
        this.keyCode = keyCode;
    }

    /**
     * Writes the elements in a fixed order, but deserialize does not rely on that order because it
     * dispatches on each element's name.
     */
    final String serialize() throws IOException {
        final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", LICENSE_CONTRACT);

        serializer.startTag("", CUSTOMER);
        serializer.text(this.customer);
        serializer.endTag("", CUSTOMER);
        
        serializer.startTag("", ORDER_ID);
        serializer.text(this.orderId);
        serializer.endTag("", ORDER_ID);

        serializer.startTag("", LICENSE_COUNT);
        serializer.text(Integer.toString(this.licensedDevelopers));
        serializer.endTag("", LICENSE_COUNT);
        
        serializer.startTag("", IS_TRIAL_LICENSE);
        serializer.text(Boolean.toString(this.isTrialLicense));
        serializer.endTag("", IS_TRIAL_LICENSE);
        
        serializer.startTag("", SUPPORT_EXPIRES);
        serializer.text(new SimpleDateFormat(DATE_FORMAT_STRING, Locale.US).format(new Date(this.expiresOn)));
        serializer.endTag("", SUPPORT_EXPIRES);
        
        serializer.startTag("", PRODUCT_CODE);
        serializer.text(this.productCode);
        serializer.endTag("", PRODUCT_CODE);

        // Key Code is optional
        if (this.keyCode != null) {
            serializer.startTag("", KEY_CODE);
            serializer.text(this.keyCode);
            serializer.endTag("", KEY_CODE);
        }

        serializer.endTag("", LICENSE_CONTRACT);
        serializer.endDocument();

        return writer.toString();
    }

    /**
     * Loops until next returns an END_TAG. readTagValue leaves the parser on each child's end tag,
     * so the following next moves to the next child's start tag or to the root's closing tag,
     * which ends the loop. The root start tag itself passes through the switch without matching
     * any case.
     */
    static LicenseContract deserialize(final String value) throws XmlPullParserException, IOException {
        final XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(value));

        String customer = "";
        String orderId = "";
        int licenseCount = 0;
        long supportExpiresDate = Long.MIN_VALUE;
        boolean isTrialLicense = false;
        String productCode = "";
        String keyCode = null;
        
        while (parser.next() != XmlPullParser.END_TAG) {
            final String name = parser.getName();
            if (name != null) {
                switch (name) {
                    case CUSTOMER:
                        customer = readTagValue(parser, CUSTOMER);
                        break;
                    case ORDER_ID:
                        orderId = readTagValue(parser, ORDER_ID);
                        break;
                    case LICENSE_COUNT:
                        // An empty LicenseCount element makes readTagValue return null, which
                        // parseInt rejects with NumberFormatException.
                        licenseCount = Integer.parseInt(readTagValue(parser, LICENSE_COUNT));
                        break;
                    case IS_TRIAL_LICENSE:
                        // parseBoolean turns null, and any text other than true in any letter
                        // case, into false.
                        isTrialLicense = Boolean.parseBoolean(readTagValue(parser, IS_TRIAL_LICENSE));
                        break;
                    case SUPPORT_EXPIRES:
                        String expiresDateString = readTagValue(parser, SUPPORT_EXPIRES);
                        try {
                            supportExpiresDate = new SimpleDateFormat(DATE_FORMAT_STRING, Locale.US).parse(expiresDateString).getTime();
                        } catch (ParseException e) {
                            // An unparsable date falls back to the same value used when the tag is
                            // missing.
                            supportExpiresDate = Long.MIN_VALUE;
                            e.printStackTrace();
                        }
                        break;
                    case PRODUCT_CODE:
                        productCode = readTagValue(parser, PRODUCT_CODE);
                        break;
                    case KEY_CODE:
                        keyCode = readTagValue(parser, KEY_CODE);
                        break;
                }
            }
        }
        
        final Decoder.LicenseType licenseType = Decoder.LicenseType.InvalidLicence;
        // The ternaries turn null from empty elements into empty strings. keyCode stays null, so a
        // later serialize leaves the KeyCode element out again.
        return new LicenseContract(licenseType,
                customer != null ? customer : "", 
                orderId != null ? orderId : "",
                licenseCount,
                supportExpiresDate,
                isTrialLicense,
                productCode != null ? productCode : "",
                keyCode);
    }

    /**
     * Expects the parser on the start tag of the named element in no namespace and leaves it on
     * the matching end tag. Returns the element's text, or null for an empty element such as
     * <Customer/>. require throws XmlPullParserException when the element holds anything other
     * than plain text.
     */
    private static String readTagValue(final XmlPullParser parser, final String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", tag);
        String result = null;
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, "", tag);
        return result;
    }


}
