/*
 * Signs in under Robolectric and checks two research screens. On the market movers tabs, all six
 * pages must list the same six NSE equities, and the first four must be sorted by their ranking
 * column. Under the drawer, advisories are counted per segment and side, and corporate actions are
 * checked per period filter. Rows are read from each page's RecyclerView through Device.texts, and
 * fixed idle steps give the downloads time to land.
 */
package com.fenrotix.jobs;

import static com.fenrotix.jobs.MarketWatchJobTest.idle;
import static com.fenrotix.jobs.MarketWatchJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrotix.R;
import com.google.android.material.tabs.TabLayout;
import com.velvidex.exchangeprotocols.MyGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketResearchJobTest {

    private final Device device = new Device();

    @Before
    public void startServers() throws Exception {
        device.startSignedOut();
    }

    @After
    public void stopServers() {
        device.signOutAndStop();
    }

    /** The movers tab's six pages rank the NSE equities by the chart server's toppers. */
    @Test
    public void marketMoversRankTheEquitiesSixWays() throws Exception {
        Activity main = signIn(device);
        main.findViewById(R.id.rel_tab_markertmovers).performClick();
        idle(main, 1000);
        TabLayout tabs = main.findViewById(R.id.tablayout_mm);
        ViewPager pager = main.findViewById(R.id.viewpager_mm);
        assertEquals(6, tabs.getTabCount());
        // Every page, the 52-week ones included, must show exactly these six symbols, each taken
        // as the first word of a row's first text.
        TreeSet<String> equities = new TreeSet<>(List.of("HDFCBANK", "ICICIBANK", "INFY", "RELIANCE", "SBIN", "TCS"));
        for (int t = 0; t < 6; t++) {
            tabs.getTabAt(t).select();
            idle(main, 800);
            RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(t).getView().findViewById(R.id.recycler_top_gainers);
            List<List<String>> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) rows.add(Device.texts(list.getChildAt(i)));
            TreeSet<String> symbols = new TreeSet<>();
            for (List<String> r : rows) symbols.add(r.get(0).split(" ")[0]);
            assertEquals(tabs.getTabAt(t).getText().toString(), equities, symbols);
            // [symbol, exchange-time, ltp, column 1, column 2, change %]
            Comparator<List<String>> order;
            switch (t) {
                // Gainers descend and losers ascend by change %, the sixth text; pages 2 and 3
                // descend by the fifth text. List.sort is stable, so rows with equal values keep
                // their screen order and still match.
                case 0: order = Comparator.comparing((List<String> r) -> number(r.get(5))).reversed(); break;
                case 1: order = Comparator.comparing((List<String> r) -> number(r.get(5))); break;
                case 2: order = Comparator.comparing((List<String> r) -> number(r.get(4))).reversed(); break;
                case 3: order = Comparator.comparing((List<String> r) -> number(r.get(4))).reversed(); break;
                default: continue;  // the 52-week pages: the highs and lows are the chart server's own
            }
            List<List<String>> sorted = new ArrayList<>(rows);
            sorted.sort(order);
            // A sorted copy equals the shown rows only if the screen already lists them in that
            // order.
            assertEquals(tabs.getTabAt(t).getText().toString(), sorted, rows);
        }
    }

    /** Advisories by segment and side, and corporate actions by period, from the chart server's downloads. */
    @Test
    public void drawerListsAdvisoriesAndCorporateActions() throws Exception {
        Activity main = signIn(device);
        idle(main, 3000);  // the advisories' download (the map an earlier sign-in filled is refilled)
        // After the first wait, polls up to 50 × 200 ms until the global map holds at least five
        // advisories.
        for (int i = 0; i < 50 && MyGlobal.advisories.size() < 5; i++) idle(main, 200);
        main.findViewById(R.id.img_openDrawer).performClick();
        idle(main, 300);
        main.findViewById(R.id.linear_adv_dr_advisory).performClick();
        idle(main, 1500);
        TabLayout tabs = main.findViewById(R.id.tablayout_advisory);
        ViewPager pager = main.findViewById(R.id.viewpager_rs);
        int[] perSegment = {4, 1, 0, 0};  // NSE calls 1, 2, 4, 5; the NIFTY future; no currency or commodity calls
        for (int t = 0; t < 4; t++) {
            tabs.getTabAt(t).select();
            idle(main, 500);
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(t).getView();
            // Each tab's full adapter count, not just its bound rows, must match that segment's
            // number of calls.
            assertEquals(tabs.getTabAt(t).getText().toString(), perSegment[t],
                    ((RecyclerView) page.findViewById(R.id.recycler_equities)).getAdapter().getItemCount());
        }
        tabs.getTabAt(0).select();
        idle(main, 500);
        View equity = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        ((Spinner) equity.findViewById(R.id.spnr2)).setSelection(2);  // Sell
        idle(main, 500);
        RecyclerView calls = equity.findViewById(R.id.recycler_equities);
        // With Sell chosen, only the one TCS call remains. Resetting the spinner to index 0
        // afterwards leaves the page unfiltered for later use.
        assertEquals(1, calls.getAdapter().getItemCount());
        assertTrue(Device.texts(calls).toString(), Device.texts(calls).get(0).startsWith("TCS"));
        ((Spinner) equity.findViewById(R.id.spnr2)).setSelection(0);
        idle(main, 200);

        main.findViewById(R.id.img_back).performClick();
        idle(main, 500);
        main.findViewById(R.id.img_openDrawer).performClick();
        idle(main, 300);
        main.findViewById(R.id.linear_dr_corporate_action).performClick();
        idle(main, 1500);
        // forthcoming (ex-date after yesterday), latest first
        assertEquals(List.of("HDFCBANK", "RELIANCE", "SBIN", "TCS"), symbols(main.findViewById(R.id.recycler_corporateaction)));
        // Each pair holds a period index for spinner2 and the symbols expected, space-separated
        // and in order.
        for (String[] period : new String[][]{{"3", "INFY RELIANCE"}, {"2", "INFY"}}) {
            main.findViewById(R.id.img_filter_corporate_action).performClick();
            ((Spinner) main.findViewById(R.id.spinner2)).setSelection(Integer.parseInt(period[0]));
            idle(main, 200);
            main.findViewById(R.id.btn_apply).performClick();
            idle(main, 500);
            assertEquals(List.of(period[1].split(" ")), symbols(main.findViewById(R.id.recycler_corporateaction)));
        }
    }

    private static List<String> symbols(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads each bound row's symbol text in list order.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.txtSymbol)).getText().toString());
        return out;
    }

    private static float number(String text) {
        // Strips the percent sign so that a change text such as "2.5%" parses as 2.5.
        return Float.parseFloat(text.replace("%", ""));
    }
}
