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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import stubs.backoffice.BackOfficeBooks;
import stubs.backoffice.BackOfficeServer;
import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BackOfficeJobTest {

    /** The current financial year's first year (April to March) and first day: the stand-in reads its data into it. */
    private static final String FY = Integer.toString(LocalDate.now().minusMonths(3).getYear());
    private static final LocalDate FY_START = LocalDate.of(Integer.parseInt(FY), 4, 1);
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DMMMY = DateTimeFormatter.ofPattern("ddMMMyyyy", Locale.US);

    private final Device device = new Device();
    /** The stand-in's books: the dates and figures that depend on the day follow from the same rows as its answers. */
    private final BackOfficeBooks books = new BackOfficeBooks(new File(device.setting("backoffice.dataDir")),
            Integer.parseInt(device.setting("backoffice.dataFinancialYear")));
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
        return waitFor(main, shown -> shown.contains(text));
    }

    /** Runs the looper until what the screen shows passes the check (at most 10 s), and returns it. */
    private List<String> waitFor(Activity main, Predicate<List<String>> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<String> shown;
        do {
            device.idle(main, 200);
            shown = Device.texts(main.findViewById(R.id.content_frame));
        } while (!done.test(shown) && System.currentTimeMillis() < end);
        return shown;
    }

    /** A date of the data files as the stand-in reads it today, as the filters take it. */
    private String day(String date) {
        return books.day(date).format(DMY);
    }

    /**
     * The ledger screen's rows of USER1's entries: date (the from-date for the opening row), type, running balance,
     * debit and credit; DPTRADE counts the margin entries and shows the voucher in place of the type.
     */
    private List<String> ledger(LocalDate from, LocalDate to, Set<String> exchanges, boolean dptrade) throws IOException {
        List<String> shown = new ArrayList<>(List.of("Ledger"));
        for (BackOfficeBooks.Entry e : books.ledger("USER1", from, to, exchanges, dptrade))
            shown.addAll(List.of((e.date == null ? from : e.date).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                    dptrade && !e.voucher.isEmpty() ? e.voucher : e.type, BackOfficeServer.amt(e.balance),
                    BackOfficeServer.amt(e.debit), BackOfficeServer.amt(e.credit)));
        return shown;
    }

    /** The holdings screen's rows of USER1's holdings as of the day: scrip, quantity, ISIN, close and value. */
    private List<String> holdings(LocalDate asOf) throws IOException {
        List<String> shown = new ArrayList<>(List.of("Holdings"));
        for (BackOfficeBooks.Holding h : books.holdings("USER1", asOf))
            shown.addAll(List.of(h.scrip, Long.toString(h.total()), h.isin, BackOfficeServer.amt(h.closingRate),
                    BackOfficeServer.amt(h.total() * h.closingRate)));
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
        filter(main, "NSE_CASH", new int[]{R.id.edt_from_date, R.id.edt_to_date}, day("2026-06-01"), day("2026-10-31"));
        // NSE_CASH only, margin left out: the balance before the from-date opens, then the entries of the range
        // (in the data's own year: 48224.50 opening, the 22 June bill and the 30 August payment, 50424.50 at the end)
        List<String> ledger = ledger(books.day("2026-06-01"), books.day("2026-10-31"), Set.of("NSE_CASH"), false);
        assertEquals(ledger, waitFor(main, ledger::equals));
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_pl_summary);
        filter(main, "NSE_CASH", new int[]{R.id.edt_fin_year, R.id.edt_to_date}, FY, day("2026-09-30"));
        // the total, then per scrip the position's value at its last close less its cost, the open quantity and
        // average (in the data's own year: 15 RELIANCE at 1455.60 less 19825 cost, 30 INFY at 1672.15 less 48600)
        List<String> pl = new ArrayList<>(List.of("P&L Summary", ""));
        double total = 0;
        for (BackOfficeBooks.PLRow p : books.pl("USER1", FY_START, books.day("2026-09-30"), Set.of("NSE_CASH"), false)) {
            pl.addAll(List.of(p.scrip, BackOfficeServer.amt(p.notional()), Long.toString(p.openQty),
                    BackOfficeServer.amt(BackOfficeServer.avg(p.openValue, p.openQty))));
            total += Double.parseDouble(BackOfficeServer.amt(p.notional()));
        }
        pl.set(1, Double.toString(total));
        assertEquals(pl, waitFor(main, pl::equals));
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_holding_bo);
        filter(main, null, new int[]{R.id.edt_fin_year, R.id.edt_to_date}, FY, day("2026-08-31"));
        // in the data's own year TCS (November) is not yet in, and SBIN has no close by 31 August
        List<String> holdings = holdings(books.day("2026-08-31"));
        assertEquals(holdings, waitFor(main, holdings::equals));
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_financial_info);
        filter(main, null, new int[]{R.id.edt_fin_year}, FY);
        assertEquals("[Financial Info, Opening Balance, 44349.50, Total Debit, 74980.40, Total Credit, 82450.00, "
                + "Balance (NSE_CASH), 50389.10, Balance (BSE_CASH), -43820.00, Balance (NSE_FNO), 45250.00, "
                + "Closing Balance, 51819.10]", waitFor(main, "51819.10").toString());
        // another year chosen in the filter shows that year's figures; the field takes the year the financial year begins in
        filter(main, null, new int[]{R.id.edt_fin_year}, Integer.toString(FY_START.getYear() - 1));
        assertEquals("Financial year (e.g. 2023 for 2023-2024)", ((TextView) main.findViewById(R.id.edt_fin_year)).getHint().toString());
        assertEquals("[Financial Info, Opening Balance, 0.00, Total Debit, 15650.50, Total Credit, 60000.00, "
                + "Balance (NSE_CASH), 37549.50, Balance (BSE_CASH), -3200.00, Balance (NSE_FNO), 10000.00, "
                + "Closing Balance, 44349.50]", waitFor(main, "15650.50").toString());

        // the drawer's Transaction row opens the order book
        Device.drawer(main, R.id.linear_dr_transaction);
        assertTrue(main.findViewById(R.id.recycler_order_book).isShown());
    }

    @Test
    public void dptradeBackOfficeSendsBasicAuthAndShowsNamedFields() throws Exception {
        signIn(FlavourName.DPTRADE);

        Device.drawer(main, R.id.linear_dr_back_office, R.id.txt_ledger);
        filter(main, null, new int[]{R.id.edt_from_date}, day("2026-10-01"));
        // the year's end is the to-date, margin entries count; the server's running balance is shown
        List<String> ledger = ledger(books.day("2026-10-01"), FY_START.plusYears(1).minusDays(1), null, true);
        assertEquals(ledger, waitFor(main, ledger::equals));
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_pl_summary);
        // the year so far, valued at the latest closes
        assertEquals("[P&L Summary, 24493.75, RELIANCE, 2243.00, INFY, 1074.00, SBIN, 715.00, NIFTY26DECFUT, 20250.00, TCS, 211.75]",
                waitFor(main, "24493.75").toString());
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        Device.drawer(main, R.id.txt_holding_bo);
        filter(main, null, new int[]{R.id.edt_to_date}, day("2026-08-31"));
        List<String> holdings = holdings(books.day("2026-08-31"));
        assertEquals(holdings, waitFor(main, holdings::equals));
    }

    @Test
    public void goldmineLedgerSummaryOpensTheSegmentsStatementAndPortfolioWatchUsesLivePrices() throws Exception {
        signIn(FlavourName.GOLDMINE);

        Device.drawer(main, R.id.linear_dr_back_office, R.id.txt_ledger_gm);
        assertEquals("[" + day("2026-11-18") + ", NseCM, 50389.10, " + day("2026-07-08")
                + ", BseCM, -43820.00, " + day("2026-10-16") + ", NseFO, 45250.00]", waitFor(main, "45250.00").toString());
        RecyclerView summary = main.findViewById(R.id.recycler_ledger_gm);
        summary.getChildAt(2).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("[Ledger Segment NseFO, 01/04/" + FY + ", 10000.00, 10000.00, " + day("2026-09-02")
                + ", 15000.00, 25000.00, " + day("2026-10-16") + ", 20250.00, 45250.00]", waitFor(main, "45250.00").toString());
        // the statement's filter starts on the tapped segment: its date, credit or else debit, and balance
        filter(main, null, new int[]{R.id.edt_from_date, R.id.edt_to_date}, books.day("2026-10-01").format(DMMMY), books.day("2026-10-31").format(DMMMY));
        List<String> statement = new ArrayList<>(List.of("Ledger Segment NseFO"));
        for (BackOfficeBooks.Entry e : books.ledger("USER1", books.day("2026-10-01"), books.day("2026-10-31"), Set.of("NSE_FNO"), true))
            statement.addAll(List.of((e.date == null ? books.day("2026-10-01") : e.date).format(DMY),
                    BackOfficeServer.amt(e.credit == 0 ? e.debit : e.credit), BackOfficeServer.amt(e.balance)));
        assertEquals(statement, waitFor(main, statement::equals));
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();

        // left before its download ends (the download held until then), then opened again
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Device.drawer(main, R.id.txt_portfolio_watch_gm);
        main.findViewById(R.id.img_back).performClick();
        shadowOf(main.getMainLooper()).idle();
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        device.idle(main, 500);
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
        assertEquals("https", mf.getScheme());
        assertEquals("mf.funds-portal.example", mf.getHost());
        assertEquals("USER1", mf.getQueryParameter("ClientCode"));
        long since1980 = System.currentTimeMillis() / 1000 - 315532800L;
        assertEquals(since1980, Long.parseLong(mf.getQueryParameter("SessionNo")), 60 * 60 * 24);
    }
}
