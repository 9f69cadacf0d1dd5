package com.fenrotix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;


import com.fenrotix.Constants;
import com.fenrotix.FlavourName;
import com.fenrotix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BackOfficeJobTest {

    /** The current financial year's first year (April to March): the stand-in reads its data moved into it. */
    private static final String FY = Integer.toString(LocalDate.now().minusMonths(3).getYear());

    private final Device device = new Device();
    private final FlavourName flavour = Constants.flavourName;
    private Activity main;

    /** Logs out from the drawer before the servers stop: a dropped session would log itself in again on the next test's servers. */
    @After
    public void tearDown() throws Exception {
        try {
            if (main != null && main.findViewById(R.id.linear_adv_dr_logout) != null) {
                Device.drawer(main, main.findViewById(R.id.linear_dr_logout).isShown() ? R.id.linear_dr_logout : R.id.linear_adv_dr_logout);
                device.idle(main, 300);
            }
        } finally {
            Constants.flavourName = flavour;
            device.stopServers();
        }
    }

    private Activity signIn(FlavourName chosen) throws Exception {
        Constants.flavourName = chosen;
        Thread.sleep(1000); // lets an earlier class's dropped session give up its one retry
        device.startServers();
        return main = device.signIn(device.launch(), "USER1", "pass123", "1234");
    }


    /** Runs the looper until the screen shows the text, and returns what it shows. */
    private List<String> waitFor(Activity main, String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<String> shown;
        do {
            device.idle(main, 200);
            shown = Device.texts(main.findViewById(R.id.content_frame));
        } while (!shown.contains(text) && System.currentTimeMillis() < end);
        return shown;
    }

    private void filter(Activity main, String exchange, int[] fields, String... values) {
        main.findViewById(R.id.img_filter).performClick();
        for (int i = 0; i < fields.length; i++) device.type(main, fields[i], values[i]);
        if (exchange != null) {
            Spinner spinner = main.findViewById(R.id.spnr_exchange);
            for (int i = 0; i < spinner.getCount(); i++)
                if (spinner.getItemAtPosition(i).equals(exchange)) spinner.setSelection(i);
        }
        main.findViewById(R.id.btn_apply).performClick();
    }

    @Test
    public void jsonBackOfficeScreensShowTheClientsBooks() throws Exception {
        signIn(FlavourName.SARAL);

        Device.drawer(main, R.id.linear_dr_back_office, R.id.txt_ledger);
        filter(main, "NSE_CASH", new int[]{R.id.edt_from_date, R.id.edt_to_date}, "01/06/" + FY, "31/10/" + FY);
        // NSE_CASH only, margin left out: the balance before 1 June opens, then two entries of the range
        assertEquals("[Ledger, 01-06-" + FY + ", Opening Balance, 48224.50, 0.00, 48224.50, 22-06-" + FY + ", Bill, 70424.50, 0.00, 22200.00, "
                + "30-08-" + FY + ", Payment, 50424.50, 20000.00, 0.00]", waitFor(main, "50424.50").toString());
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_pl_summary);
        filter(main, "NSE_CASH", new int[]{R.id.edt_fin_year, R.id.edt_to_date}, FY, "30/09/" + FY);
        // 15 RELIANCE at 1455.60 less 19825 cost, 30 INFY at 1672.15 less 48600
        assertEquals("[P&L Summary, 3573.5, RELIANCE, 2009.00, 20, 1385.00, INFY, 1564.50, 30, 1620.00]",
                waitFor(main, "3573.5").toString());
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_holding_bo);
        filter(main, null, new int[]{R.id.edt_fin_year, R.id.edt_to_date}, FY, "31/08/" + FY);
        // TCS came in November; SBIN has no close by 31 August
        assertEquals("[Holdings, RELIANCE, 15, INE002A01018, 1368.90, 20533.50, INFY, 30, INE009A01021, 1598.40, 47952.00, "
                + "SBIN, 50, INE062A01020, 0.00, 0.00]", waitFor(main, "47952.00").toString());
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_financial_info);
        filter(main, null, new int[]{R.id.edt_fin_year}, FY);
        assertEquals("[Financial Info, Opening Balance, 44349.50, Total Debit, 74980.40, Total Credit, 82450.00, "
                + "Balance (NSE_CASH), 50389.10, Balance (BSE_CASH), -43820.00, Balance (NSE_FNO), 45250.00, "
                + "Closing Balance, 51819.10]", waitFor(main, "51819.10").toString());
    }

    @Test
    public void dptradeBackOfficeSendsBasicAuthAndShowsNamedFields() throws Exception {
        signIn(FlavourName.DPTRADE);

        Device.drawer(main, R.id.linear_dr_back_office, R.id.txt_ledger);
        filter(main, null, new int[]{R.id.edt_from_date}, "01/10/" + FY);
        // the year's end is the to-date, margin entries count; the server's running balance is shown
        assertEquals("[Ledger, 01-10-" + FY + ", Opening Balance, 31604.50, 0.00, 31604.50, 16-10-" + FY + ", B26081, 51854.50, 0.00, 20250.00, "
                + "18-11-" + FY + ", J26011, 51819.10, 35.40, 0.00]", waitFor(main, "51819.10").toString());
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_pl_summary);
        // the year so far, valued at the latest closes
        assertEquals("[P&L Summary, 24493.75, RELIANCE, 2243.00, INFY, 1074.00, SBIN, 715.00, NIFTY26DECFUT, 20250.00, TCS, 211.75]",
                waitFor(main, "24493.75").toString());
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_holding_bo);
        filter(main, null, new int[]{R.id.edt_to_date}, "31/08/" + FY);
        assertEquals("[Holdings, RELIANCE, 15, INE002A01018, 1368.90, 20533.50, INFY, 30, INE009A01021, 1598.40, 47952.00, "
                + "SBIN, 50, INE062A01020, 0.00, 0.00]", waitFor(main, "47952.00").toString());
    }

    @Test
    public void goldmineLedgerSummaryOpensTheSegmentsStatementAndPortfolioWatchUsesLivePrices() throws Exception {
        signIn(FlavourName.GOLDMINE);

        Device.drawer(main, R.id.linear_dr_back_office, R.id.txt_ledger_gm);
        assertEquals("[18/11/" + FY + ", NseCM, 50389.10, 08/07/" + FY + ", BseCM, -43820.00, 16/10/" + FY + ", NseFO, 45250.00]",
                waitFor(main, "45250.00").toString());
        RecyclerView summary = main.findViewById(R.id.recycler_ledger_gm);
        summary.getChildAt(2).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("[Ledger Segment NseFO, 01/04/" + FY + ", 10000.00, 10000.00, 02/09/" + FY + ", 15000.00, 25000.00, 16/10/" + FY + ", 20250.00, 45250.00]",
                waitFor(main, "45250.00").toString());
        // the statement's filter starts on the tapped segment
        filter(main, null, new int[]{R.id.edt_from_date, R.id.edt_to_date}, "01Oct" + FY, "31Oct" + FY);
        assertEquals("[Ledger Segment NseFO, 01/10/" + FY + ", 25000.00, 25000.00, 16/10/" + FY + ", 20250.00, 45250.00]",
                waitFor(main, "01/10/" + FY).toString());
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_portfolio_watch_gm);
        waitFor(main, "86425.00");
        main.findViewById(R.id.btn_portfolio_detail).performClick();
        List<String> rows = waitFor(main, "RELIANCE EQ");
        // the BSE holding has no instrument in the scrip master and is left out; each row is valued at the hub's price
        double current = 0;
        for (String name : new String[]{"INFY EQ", "RELIANCE EQ", "TCS EQ"}) {
            int at = rows.indexOf(name);
            double qty = Double.parseDouble(rows.get(at + 1)), price = Double.parseDouble(rows.get(at + 3));
            assertTrue(price > 0);
            assertEquals(qty * price, Double.parseDouble(rows.get(at + 5)), 0.005);
            current += qty * price;
        }
        assertFalse(rows.contains("INE062A01020"));
        assertEquals(String.format("%.2f", current), ((TextView) main.findViewById(R.id.txt_current_value)).getText().toString());
    }

    @Test
    public void webBackOfficeOpensTheStandInsLoginPage() throws Exception {
        signIn(FlavourName.INVESTMENTOR);
        Device.drawer(main, R.id.linear_dr_back_office);
        String url = shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/backoffice/login", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Client code"));
    }

    @Test
    public void markethubAdvanceBackOfficeRowsAndMutualFund() throws Exception {
        signIn(FlavourName.MARKETHUB);
        Device.drawer(main, R.id.linear_adv_dr_back_office, R.id.txt_adv_dr_funds);
        assertTrue(waitFor(main, "51819.10").contains("Closing Balance"));
        main.findViewById(R.id.img_back).performClick();
        Device.drawer(main, R.id.txt_adv_dr_bo_ledger);
        // every exchange, margin left out, from the year's start
        List<String> ledger = waitFor(main, "26819.10");
        assertEquals("34349.50", ledger.get(3));
        assertEquals("26819.10", ledger.get(ledger.size() - 3));
        main.findViewById(R.id.img_back).performClick();
        // rows without a back-office report leave the screen as it is
        Device.drawer(main, R.id.txt_adv_dr_margin);
        assertTrue(Device.texts(main.findViewById(R.id.content_frame)).contains("Symbol"));

        Device.drawer(main, R.id.linear_adv_dr_mutual_fund, R.id.txt_adv_dr_mf_buy_sell);
        Uri mf = Uri.parse(shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("mf.funds-portal.example", mf.getHost());
        assertEquals("USER1", mf.getQueryParameter("ClientCode"));
        long since1980 = System.currentTimeMillis() / 1000 - 315532800L;
        assertEquals(since1980, Long.parseLong(mf.getQueryParameter("SessionNo")), 60 * 60 * 24);
    }
}
