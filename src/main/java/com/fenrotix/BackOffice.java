/*
 * Builds the GET addresses the app uses for back-office reports, news and registration, and picks
 * the fragment for an advance back-office drawer row. Every address goes through CreateUrl, which
 * puts Constants.BackOfficeUrl before the path and appends name/value pairs as a URL-encoded
 * query. Report paths also carry the flavour in lower case, through reportPath. MyGlobal.userID is
 * read each time an address is built, so the client code is the one set at that moment, and a null
 * id gives an empty ClientCode.
 */
package com.fenrotix;

import androidx.fragment.app.Fragment;

import com.fenrotix.fragments.backofficefragments.FinancialInfoFragment;
import com.fenrotix.fragments.backofficefragments.HoldingBoFragment;
import com.fenrotix.fragments.backofficefragments.LedgerFragment;
import com.fenrotix.fragments.backofficefragments.PandLSummaryFragment;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Addresses of the back office. Every report is asked for the logged-in client under
 * Constants.BackOfficeUrl + "/backoffice/" + flavour, since each flavour's back office answers in
 * its own format (JSON columns, DPTRADE named fields, GOLDMINE XML).
 */
public class BackOffice {

    /**
     * Web login page of the back office (INVESTMENTOR, ACMLTRADE).
     */
    public static String link = Constants.BackOfficeUrl + "/backoffice/login";

    /**
     * Yields base + /backoffice/<flavour>/ledger with ClientCode, FromDate, ToDate, Exchange,
     * Margin and FinYear in that order. finYearStart is written as plain decimal text, so a
     * negative value keeps its minus sign.
     */
    public static String CreateLedgerUrl(String from, String to, String exchange, String marginFlag, int finYearStart) {
        return CreateUrl(reportPath("ledger"), "ClientCode", MyGlobal.userID, "FromDate", from, "ToDate", to,
                "Exchange", exchange, "Margin", marginFlag, "FinYear", Integer.toString(finYearStart));
    }

    /**
     * GOLDMINE asks here for its ledger summary, with both arguments empty.
     */
    public static String CreateHoldingsUrl(String toDate, String finYear) {
        return CreateUrl(reportPath("holdings"), "ClientCode", MyGlobal.userID, "ToDate", toDate, "FinYear", finYear);
    }

    /**
     * GOLDMINE asks here for its portfolio watch, with all arguments empty.
     */
    public static String CreatePLUrl(String toDate, String exchange, String finYear) {
        return CreateUrl(reportPath("pl"), "ClientCode", MyGlobal.userID, "ToDate", toDate, "Exchange", exchange, "FinYear", finYear);
    }

    public static String CreateFinancialSummaryUrl(String finYear) {
        return CreateUrl(reportPath("financialsummary"), "ClientCode", MyGlobal.userID, "FinYear", finYear);
    }

    /**
     * The host the caller names is not used: news comes from the same base address.
     */
    public static String CreateNewsUrl(String hostPort, String date, String time, String category) {
        // Unlike the reports, the path has no flavour and no ClientCode, so every flavour and user
        // gets the same news query for the same arguments.
        return CreateUrl("/news", "Date", date, "Time", time, "Category", category);
    }

    /**
     * An account applicant's details (KUVERJI, SARAL), sent once the OTP texted to the number is confirmed.
     */
    public static String CreateRegistrationUrl(String name, String email, String number, String city, String state) {
        return CreateUrl("/backoffice/register", "Name", name, "Email", email, "Mobile", number, "City", city, "State", state);
    }

    /**
     * Display name of a GOLDMINE segment code, the reverse of LedgerStatementFragment.getSegment.
     * An unknown code is shown as it is.
     */
    public static String getSegment(String code) {
        // Codes are matched as exact strings, so "01" or " 1" falls to default and comes back
        // unchanged, and a null code throws NullPointerException. Some codes, such as 3221225472,
        // do not fit in an int, so they are compared only as text here.
        switch (code) {
            case "1": return "NseCM";
            case "12": return "NseFO";
            case "2": return "BseCM";
            case "48": return "BseFo";
            case "1536": return "CD";
            case "8192": return "NSDL";
            case "16384": return "CDSL";
            case "3145728": return "MCX";
            case "12582912": return "NCDEX";
            case "6144": return "MsxCD";
            case "64": return "McxSxCm";
            case "384": return "McxSxFo";
            case "32768": return "NseMFSS";
            case "3221225472": return "NSECO";
            case "805306368": return "BCX";
            case "134217728": return "NXSEL";
            default: return code;
        }
    }

    /**
     * Advance drawer rows that have a back-office report; the others give null.
     */
    public static Fragment getAdvanceBackofficeFragment(AdvanceBackOfficeType type) {
        // A new fragment is made on every call. A null type throws NullPointerException, and
        // callers must handle the null that default returns.
        switch (type) {
            case MARKETHUB_FUND: return FinancialInfoFragment.newInstance();
            case MARKETHUB_HOLDING: return HoldingBoFragment.newInstance();
            case MARKETHUB_LEDGER: return LedgerFragment.newInstance();
            case MARKETHUB_PLSUMMARY: return PandLSummaryFragment.newInstance();
            default: return null;
        }
    }

    private static String reportPath(String report) {
        return "/backoffice/" + Constants.flavourName.name().toLowerCase(Locale.US) + "/" + report;
    }

    /**
     * Base address + path + query of name/value pairs, values URL-encoded (null as empty).
     */
    static String CreateUrl(String path, String... namesAndValues) {
        // The path is appended as it is; every path here starts with '/', which suits a base
        // without a trailing slash.
        StringBuilder sb = new StringBuilder(Constants.BackOfficeUrl).append(path);
        // Pairs are read two at a time, and a trailing name without a value is dropped. With no
        // pairs, no '?' is added. Example: ("/x", "A", "a b", "B", null) gives base + /x?A=a+b&B=.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // Only values are encoded; names are written as given.
            sb.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1]));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        // Null becomes an empty value rather than the text "null".
        if (value == null) return "";
        try {
            // Form encoding turns a space into '+' and '&' into %26, so a value cannot split the
            // query into extra pairs.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not run in
            // practice; if it did, the value would go out unencoded.
            return value;
        }
    }
}
