/*
 * Drives the signed-in app under Robolectric against the servers that Device starts before each
 * test and stops after it, and checks two screens against the same data the app itself downloaded.
 * The first test taps a scrip in a price view and opens its Technical tab. It then rebuilds the
 * expected Signals rows and Changes figures from that instrument's signal items and fixture
 * values. The second walks the Analytics cards, matching the technical groups to MyGlobal's lists
 * and each day's scrips for one signal to the scrips' own technicals, then builds and runs a trade
 * finder. Both lean on until(), which polls the main looper, because the data arrives
 * asynchronously.
 */
package com.fenrotix.jobs;

import static com.fenrotix.jobs.MarketWatchJobTest.idle;
import static com.fenrotix.jobs.MarketWatchJobTest.rowWith;
import static com.fenrotix.jobs.MarketWatchJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrotix.R;
import com.fenrotix.fragments.drawers.AnalyticCardsFragment;
import com.google.android.material.tabs.TabLayout;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Display;
import com.velvidex.exchangeprotocols.Technicals.TechSignalValues;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnalyticsJobTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Device, whose servers
     * are started and stopped around that test.
     */
    private final Device device = new Device();

    @Before
    public void startServers() throws Exception {
        device.startSignedOut();
    }

    @After
    public void stopServers() {
        device.signOutAndStop();
    }

    /** The Technical tab's Signals and Changes of a tapped scrip, from the chart server's signal and fixed values. */
    @Test
    public void technicalsShowTheScripsSignalsAndChanges() throws Exception {
        Activity main = signIn(device);
        Spinner views = main.findViewById(R.id.spnPriceViews);
        // Selects the last item whose text is NIFTY; with no match the selection is left as it
        // was.
        for (int i = 0; i < views.getCount(); i++)
            if (views.getItemAtPosition(i).toString().equals("NIFTY")) views.setSelection(i);
        idle(main, 1500);
        rowWith(main.findViewById(R.id.viewPrices), "RELIANCE", "NSE").performClick();
        idle(main, 1000);
        // Held from the tap onward, so every later read uses this one instrument even if the
        // global selection changes.
        Instrument reliance = MyGlobal.selectedInstrument;
        ViewPager pager = main.findViewById(R.id.viewpager_priceview_advance);
        ((TabLayout) main.findViewById(R.id.tablayout_priceview_advance)).getTabAt(2).select();
        idle(main, 500);
        // Polls until the fixture and at least one signal item have arrived; without both, the
        // expected lists built below would be empty or throw.
        until(main, () -> reliance.Fixture() != null && !reliance.GetSignalItems().isEmpty());
        View tech = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView();
        TabLayout techTabs = tech.findViewById(R.id.tablayout_technical);
        FragmentStatePagerAdapter techPages = (FragmentStatePagerAdapter) ((ViewPager) tech.findViewById(R.id.viewpager_technical)).getAdapter();

        // signals: one row a signal value, its date and the display text of its id, the latest day first
        techTabs.getTabAt(1).select();
        idle(main, 500);
        RecyclerView signals = techPages.getItem(1).getView().findViewById(R.id.recycler_signals);
        // The list must show exactly as many rows as there are signal items before it is compared,
        // so a partly bound list is never checked.
        until(main, () -> signals.getChildCount() == reliance.GetSignalItems().size());
        List<String> expected = new ArrayList<>();
        int newest = Integer.MAX_VALUE;
        for (TechSignalValues.Item item : reliance.GetSignalItems()) {
            // Dates may never increase down the list: dates 9, 9, 7 pass, but 7 followed by 9
            // fails, so the latest day comes first.
            assertTrue(item.Date <= newest);
            newest = item.Date;
            // Each expected row is the date as seriesFromExpiry renders it, then the description
            // that signalDisplays holds for the item's value, joined by a space.
            expected.add(Packet.seriesFromExpiry(item.Date) + " " + MyGlobal.signalDisplays.get(item.Value).Description);
        }
        List<String> shown = new ArrayList<>();
        // Device.texts gives a row's texts in order, and joining them with single spaces makes
        // them comparable to the expected strings.
        for (int i = 0; i < signals.getChildCount(); i++) shown.add(String.join(" ", Device.texts(signals.getChildAt(i))));
        assertEquals(expected, shown);

        // changes: the price against the close 1 week .. 1 year back (fixed values 48, 50 .. 56), and the lakhs traded since
        techTabs.getTabAt(3).select();
        idle(main, 500);
        RecyclerView changes = techPages.getItem(3).getView().findViewById(R.id.recycler_changes);
        String[] periods = {"1 WTD", "1 MTD", "3 MTD", "6 MTD", "1 YTD"};
        // the page keeps the price it was filled at: every row's change must come from that one price, a price of the day
        until(main, () -> changes.getAdapter().getItemCount() >= 12);
        List<String> rows = new ArrayList<>();
        // Reads positions 0 to 11 and keeps only views with exactly two texts. Ten must remain:
        // five changes (rows 0-4), then five traded figures (rows 5-9), each group in the periods'
        // order.
        for (int i = 0; i < 12; i++) {
            // Scrolling each position into view first makes findViewByPosition return a bound view
            // rather than null.
            changes.scrollToPosition(i);
            idle(main, 50);
            List<String> texts = Device.texts(changes.getLayoutManager().findViewByPosition(i));
            if (texts.size() == 2) rows.add(texts.get(0) + " " + texts.get(1));
        }
        assertEquals(10, rows.size());
        float back0 = reliance.Fixture().Item((short) 48);
        // Recovers the price the page used from the first row. substring(6) drops the six
        // characters of "1 WTD ", so a row "1 WTD 2.50" over a back value of 1000 gives 1000 ×
        // 1.025 = 1025. That price must lie within the day's low-high range, with 0.1 of slack.
        float price = back0 * (1 + Float.parseFloat(rows.get(0).substring(6)) / 100);
        assertTrue(price + " " + reliance.Tick().low() + "-" + reliance.Tick().high(),
                price >= reliance.Tick().low() - 0.1f && price <= reliance.Tick().high() + 0.1f);
        // For k = 0..4 the back close is fixture item 48 + 2k (48, 50 … 56) and the traded figure
        // is integer 49 + 2k (49, 51 … 57). Every change must equal (price − back) × 100 / back
        // within 0.02, which proves all rows share the one price.
        for (int k = 0; k < 5; k++) {
            assertTrue(rows.get(k), rows.get(k).startsWith(periods[k] + " "));
            float back = reliance.Fixture().Item((short) (48 + 2 * k));
            assertEquals(rows.get(k), (price - back) * 100 / back, Float.parseFloat(rows.get(k).substring(6)), 0.02f);
            assertEquals(periods[k] + " " + reliance.Fixture().IntegerAt((short) (49 + 2 * k)), rows.get(5 + k));
        }
    }

    /** Analytics: technical groups down to the scrips that gave a signal each day; a trade finder created and run. */
    @Test
    public void analyticsFindScripsBySignalAndByCondition() throws Exception {
        Activity main = signIn(device);
        main.findViewById(R.id.img_openDrawer).performClick();
        idle(main, 300);
        main.findViewById(R.id.linear_dr_analytics).performClick();
        idle(main, 500);
        RecyclerView cards = main.findViewById(R.id.rvCards);
        List<String> titles = new ArrayList<>();
        // Takes each visible card's first text as its title; the order of the cards is part of the
        // check.
        for (int i = 0; i < cards.getChildCount(); i++) titles.add(Device.texts(cards.getChildAt(i)).get(0));
        assertEquals(List.of("Reminders", "Trade Finder", "Radar", "Technicals"), titles);
        // the radar card opens nothing: the app has no radar screen
        cards.getChildAt(2).findViewById(R.id.cvItem).performClick();
        idle(main, 300);
        assertTrue(screen(main) instanceof AnalyticCardsFragment);

        // technicals: the chart server's signal groups, a group's signals, the scrips per day and exchange
        cards.getChildAt(3).findViewById(R.id.cvItem).performClick();
        idle(main, 500);
        RecyclerView groups = main.findViewById(R.id.rcTechItems);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) names.add(String.join(" ", Device.texts(groups.getChildAt(i))));
        List<String> wanted = new ArrayList<>();
        // Expected group rows are each group's short name and name joined by a space, in
        // MyGlobal.signalGroups order, so the screen must list every group in that same order.
        for (Display.Group g : MyGlobal.signalGroups) wanted.add(g.ShortName + " " + g.Name);
        assertEquals(wanted, names);
        // The BRK group must be present because the next step taps it.
        assertTrue(names.toString(), names.contains("BRK Breakouts"));
        rowWith(groups, "BRK", "Breakouts").findViewById(R.id.lnTechItem).performClick();
        idle(main, 500);
        RecyclerView signals = main.findViewById(R.id.rvTechGorupDetail);
        assertEquals(List.of("New 20-day high", "New 20-day low", "Gap up", "Gap down"), firstTexts(signals));

        // the scrips' own technicals give the expected lists (today's bar still moves, so only past days are compared)
        String[] equities = {"NSE2885", "NSE11536", "NSE1594", "NSE1333", "NSE3045", "NSE4963", "BSE500325", "BSE532540", "BSE500209", "BSE500180"};
        // Requests each scrip's technicals directly so that their signal items can serve as the
        // expected lists below.
        for (String id : equities) MyGlobal.getInstrument(id).RequestTechnicals();
        int signal = 0;
        // Looks up the signal's id by its description; if no display matches, signal stays 0.
        for (Display d : MyGlobal.signalDisplays.values()) if (d.Description.equals("New 20-day high")) signal = d.ID;
        rowWith(signals, "New 20-day high", "New").findViewById(R.id.lnTechGroupDetail).performClick();
        idle(main, 500);
        // Copied into a final local so that the lambdas below can capture it.
        final int high = signal;
        // Waits until every scrip's fixture has arrived and OverallSignals holds an entry for the
        // signal id.
        until(main, () -> {
            for (String id : equities) if (MyGlobal.getInstrument(id).Fixture() == null) return false;
            return MyGlobal.OverallSignals.containsKey(high);
        });
        Spinner dates = main.findViewById(R.id.spnDates), exchanges = main.findViewById(R.id.spnExchange);
        // The dates spinner must be non-empty and list exactly as many dates as OverallSignals
        // holds for the signal.
        until(main, () -> dates.getCount() > 0 && dates.getCount() == MyGlobal.OverallSignals.get(high).size());
        idle(main, 300);
        RecyclerView list = main.findViewById(R.id.rv);
        String today = Packet.seriesFromExpiry(Packet.todayAsSecondsSince1980());
        int compared = 0;
        for (int d = 0; d < dates.getCount(); d++) {
            dates.setSelection(d);
            idle(main, 200);
            String date = dates.getSelectedItem().toString();
            for (int e : new int[]{0, 1, 0}) {  // NSE, BSE and NSE again
                exchanges.setSelection(e);
                idle(main, 200);
                TreeSet<String> expected = new TreeSet<>();
                for (String id : equities) {
                    Instrument instrument = MyGlobal.getInstrument(id);
                    // Only scrips of the selected exchange count, judged by id prefix: index 0 is
                    // NSE and index 1 is BSE.
                    if (!id.startsWith(e == 0 ? "NSE" : "BSE")) continue;
                    // A scrip is expected once if any of its items has this signal's value and a
                    // date that renders as the selected date. The TreeSets make both order and
                    // duplicates irrelevant.
                    for (TechSignalValues.Item item : instrument.GetSignalItems())
                        if (item.Value == high && Packet.seriesFromExpiry(item.Date).equals(date)) expected.add(instrument.scrip.Label0());
                }
                TreeSet<String> shown = new TreeSet<>();
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Every shown row must carry the selected date, even on today, whose symbols
                    // are not compared.
                    assertEquals(date, ((TextView) list.getChildAt(i).findViewById(R.id.txtDate)).getText().toString());
                    shown.add(((TextView) list.getChildAt(i).findViewById(R.id.txtSymbol)).getText().toString());
                }
                if (date.equals(today)) continue;
                assertEquals(date + " " + exchanges.getSelectedItem(), expected, shown);
                // Counts the symbols compared, so the final check fails if every past day happened
                // to be empty.
                compared += shown.size();
            }
        }
        assertTrue(compared > 0);
        // Three back taps unwind the scrip list, the signal list and the group list to reach the
        // cards screen, which the next assert checks.
        for (int back = 0; back < 3; back++) {
            main.findViewById(R.id.img_back).performClick();
            idle(main, 300);
        }

        // trade finder: Bank Nifty's members priced above 1000, from the server's prices (no member walks across 1000)
        assertTrue(screen(main) instanceof AnalyticCardsFragment);
        ((RecyclerView) main.findViewById(R.id.rvCards)).getChildAt(1).findViewById(R.id.cvItem).performClick();
        idle(main, 500);
        main.findViewById(R.id.img_new_trade_finder).performClick();
        idle(main, 500);
        main.findViewById(R.id.lnTradeFinderFilter).performClick();
        idle(main, 300);
        // The filter opens as a dialog, and ShadowDialog returns the most recently shown one so
        // its views can be set.
        Dialog filter = ShadowDialog.getLatestDialog();
        select(filter.findViewById(R.id.spnExchanges), "NSE");
        select(filter.findViewById(R.id.spnNseIndex), "BankNifty");
        idle(main, 200);
        filter.findViewById(R.id.btnOK).performClick();
        idle(main, 200);
        // The chosen exchange and index appear together as one filter line.
        assertEquals("NSE BankNifty", ((TextView) main.findViewById(R.id.txtFIlter)).getText().toString());
        main.findViewById(R.id.btnCondition).performClick();
        idle(main, 500);
        select(main.findViewById(R.id.spSimpleTopic), "Price");
        select(main.findViewById(R.id.spSimpleLogic), "Greater Than");
        ((TextView) main.findViewById(R.id.txtSimpleNumeric)).setText("1000");
        main.findViewById(R.id.btnDone).performClick();
        idle(main, 500);
        // The condition list must show the one condition as "Price > 1000". The second Done leads
        // to the results list that is waited on below.
        assertEquals(List.of("Price > 1000"), firstTexts(main.findViewById(R.id.rvTradeFinderAlerts)));
        main.findViewById(R.id.btnDone).performClick();
        idle(main, 500);

        RecyclerView results = main.findViewById(R.id.rvTradeFinders);
        // Polls until at least one result row is bound.
        until(main, () -> results.getChildCount() > 0);
        String description = ((TextView) main.findViewById(R.id.txtDesccription)).getText().toString();
        assertTrue(description, description.contains("NSE BankNifty") && description.contains("Price > 1000"));
        TreeSet<String> found = new TreeSet<>(), above = new TreeSet<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            List<String> row = Device.texts(results.getChildAt(i));
            // The symbol is the first word of a row's first text; the row's second text is its
            // price and must exceed 1000.
            found.add(row.get(0).split(" ")[0]);
            assertTrue(row.toString(), Float.parseFloat(row.get(1)) > 1000);
        }
        // Expected symbols are those of the three members whose last price is above 1000. Exactly
        // two must qualify, and the found set must equal them.
        for (String id : new String[]{"NSE1333", "NSE3045", "NSE4963"})
            if (MyGlobal.getInstrument(id).Tick().ltp() > 1000) above.add(MyGlobal.getInstrument(id).scrip.Symbol());
        assertEquals(above, found);
        assertEquals(2, found.size());
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    private static void until(Activity main, BooleanSupplier condition) {
        // Checks the condition before each 200 ms idle, up to 75 times. The closing assert
        // evaluates it once more, so a condition met during the last idle still passes.
        for (int i = 0; i < 75 && !condition.getAsBoolean(); i++) idle(main, 200);
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The fragment now in the content frame, used to tell which screen is showing.
     */
    private static Fragment screen(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Selects the last item whose text matches, then asserts the selection. An absent item fails
     * unless it was already the selected one.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
        assertEquals(item, spinner.getSelectedItem().toString());
    }

    /**
     * The first text of each row currently laid out, in list order; rows not laid out are left
     * out.
     */
    private static List<String> firstTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(Device.texts(list.getChildAt(i)).get(0));
        return out;
    }
}
