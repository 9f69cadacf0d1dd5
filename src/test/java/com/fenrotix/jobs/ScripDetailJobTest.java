/*
 * Checks the scrip detail screen in both app flavours against the local hub and chart server: the
 * normal detail with price, best five, depth and info, and the advance detail's seven tabs,
 * including pivots worked from the shown prices. Each test starts signed out, signs in through
 * MarketWatchJobTest's helpers, picks the index view and taps the scrip's row. It then reads each
 * panel as flattened texts with Device.texts, where every value sits right after its label. The
 * flavour comes from a system property set before launch; @After restores
 * Constants.isAdvancedVersion and clears the property so neither carries into later tests.
 */
package com.fenrotix.jobs;

import static com.fenrotix.jobs.MarketWatchJobTest.idle;
import static com.fenrotix.jobs.MarketWatchJobTest.rowWith;
import static com.fenrotix.jobs.MarketWatchJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.fragments.normalFragments.PriceViewDetailFragment;
import com.google.android.material.tabs.TabLayout;
import com.velvidex.exchangeprotocols.MyGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScripDetailJobTest {

    private final Device device = new Device();
    /**
     * Captured at construction and restored in stopServers, since the normal-flavour test sets the
     * property that decides the flavour.
     */
    private final boolean advanced = Constants.isAdvancedVersion;

    @Before
    public void startServers() throws Exception {
        device.startSignedOut();
    }

    @After
    public void stopServers() {
        device.signOutAndStop();
        Constants.isAdvancedVersion = advanced;
        System.clearProperty("fenrotix.advanced");
    }

    /** Normal flavour (started with -Dfenrotix.advanced=false): a tap on a NIFTY row shows its price, best five, depth and info from the hub. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)  // the app starts at the launch, after the setting, as in the start's JVM
    public void normalDetailShowsTheTappedScripsDepthAndInfo() throws Exception {
        // Must come before signIn, which launches the app that reads this property.
        System.setProperty("fenrotix.advanced", "false");
        Activity main = signIn(device);
        Spinner views = main.findViewById(R.id.spnPriceViews);
        for (int i = 0; i < views.getCount(); i++)
            if (views.getItemAtPosition(i).toString().equals("NIFTY")) views.setSelection(i);
        idle(main, 1500);
        rowWith(main.findViewById(R.id.viewPrices), "RELIANCE", "NSE").performClick();
        idle(main, 1500);
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PriceViewDetailFragment);
        assertEquals("NSE2885", MyGlobal.selectedInstrument.scrip.TokenID());
        assertTrue(text(main, R.id.txt_header).startsWith("RELIANCE"));

        // one tick paints all: bid and ask one tick (0.05) either side of the price, ten lots each; change from the close 1402.30
        float ltp = Float.parseFloat(text(main, R.id.txt_main_ltp));
        // Retries up to five times, 300 ms apart, until the best bid equals ltp - 0.05 (e.g. ltp
        // 1403.10 expects "1403.05"). If it still differs, the assertions below fail on the last
        // read.
        for (int i = 0; i < 5 && !text(main, R.id.txtBuyPrice1).equals(String.format("%.2f", ltp - 0.05f)); i++) {
            idle(main, 300);  // a tick that came between the two reads of one repaint
            ltp = Float.parseFloat(text(main, R.id.txt_main_ltp));
        }
        // Within 5% of the close: 1402.3 × 0.05 ≈ 70.12, so about 1332.19 to 1472.42.
        assertTrue(Math.abs(ltp - 1402.3f) <= 1402.3f * 0.05f);
        assertEquals(String.format("%.2f", ltp - 0.05f), text(main, R.id.txtBuyPrice1));
        assertEquals(String.format("%.2f", ltp + 0.05f), text(main, R.id.txtSellPrice1));
        assertEquals("10", text(main, R.id.txtBuyQty1));
        assertEquals("10", text(main, R.id.txtSellQty1));
        // The change is absolute, then a percentage of the close: ltp 1416.32 gives
        // "14.02(1.00%)".
        assertEquals(String.format("%.2f(%.2f%%)", ltp - 1402.3f, (ltp - 1402.3f) * 100 / 1402.3f), text(main, R.id.txt_main_change));

        List<String> depth = Device.texts(main.findViewById(R.id.recycler_depth));
        assertEquals("1402.30", depth.get(depth.indexOf("Close") + 1));
        float open = Float.parseFloat(depth.get(depth.indexOf("Open") + 1));
        float high = Float.parseFloat(depth.get(depth.indexOf("High") + 1)), low = Float.parseFloat(depth.get(depth.indexOf("Low") + 1));
        // Open and price must both sit within the day's low-high range.
        assertTrue(low <= open && open <= high && low <= ltp && ltp <= high);

        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The normal detail has two tabs; tab 1 holds the info list.
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        idle(main, 500);
        List<String> info = Device.texts(main.findViewById(R.id.recycler_info));
        float hi52 = MyGlobal.selectedInstrument.scrip.Hi52W();
        assertTrue(hi52 >= ltp && hi52 > 1402.3f);
        assertEquals(String.format("%.2f", hi52), info.get(info.indexOf("52W High") + 1));
        assertEquals("1682.75", info.get(info.indexOf("DPR High") + 1));
        assertEquals("1121.85", info.get(info.indexOf("DPR Low") + 1));
    }

    /** Advance flavour: depth, info, technicals (pivots from the shown OHLC), advisory and corporate actions of the tapped scrip. */
    @Test
    public void advanceDetailShowsTheScripsTabsFromHubAndChartServer() throws Exception {
        Activity main = signIn(device);
        Spinner views = main.findViewById(R.id.spnPriceViews);
        for (int i = 0; i < views.getCount(); i++)
            if (views.getItemAtPosition(i).toString().equals("NIFTY")) views.setSelection(i);
        idle(main, 1500);
        rowWith(main.findViewById(R.id.viewPrices), "RELIANCE", "NSE").performClick();
        idle(main, 2000);
        TabLayout tabs = main.findViewById(R.id.tablayout_priceview_advance);
        ViewPager pager = main.findViewById(R.id.viewpager_priceview_advance);
        // The page indexes used below follow this order: 0 Depth, 1 Info, 2 Technical, 3 Advisory,
        // 6 Corporate Action.
        assertEquals(List.of("Depth", "Info", "Technical", "Advisory", "Reminders", "Option chain", "Corporate Action"), titles(tabs));

        List<String> depth = page(main, tabs, pager, 0);
        float ltp = Float.parseFloat(depth.get(depth.indexOf("LTP") + 1));
        assertEquals("1402.30", depth.get(depth.indexOf("Close") + 1));
        assertTrue(Math.abs(ltp - 1402.3f) <= 1402.3f * 0.05f);

        List<String> info = page(main, tabs, pager, 1);
        assertEquals("INE002A01018", info.get(info.indexOf("ISIN") + 1));
        assertEquals("1682.75", info.get(info.indexOf("DPR High") + 1));

        // pivots: the classic row from yesterday's high, low and close that the Changes part shows
        page(main, tabs, pager, 2);
        TabLayout techTabs = pager.findViewById(R.id.tablayout_technical);
        techTabs.getTabAt(3).select();
        idle(main, 1000);
        // Texts come from the whole technical page after its fourth inner tab is selected.
        List<String> tech = Device.texts(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView());
        assertTrue(tech.toString(), tech.contains("5 DMA") && tech.contains("RSI (14)"));
        int y = tech.indexOf("Yesterday");
        // The Yesterday row's high, low and close sit 2, 3 and 4 places after the label. For
        // example, high 1420, low 1390 and close 1402.30 give PP 1404.10, R1 = 2·PP − low =
        // 1418.20 and S1 = 2·PP − high = 1388.20.
        float high = Float.parseFloat(tech.get(y + 2)), low = Float.parseFloat(tech.get(y + 3)), close = Float.parseFloat(tech.get(y + 4));
        float pp = (high + low + close) / 3;
        assertEquals(String.format("%.2f", pp), tech.get(tech.indexOf("PP") + 1));
        assertEquals(String.format("%.2f", 2 * pp - low), tech.get(tech.indexOf("R1") + 1));
        assertEquals(String.format("%.2f", 2 * pp - high), tech.get(tech.indexOf("S1") + 1));

        // Tab 3 is Advisory; tab 6 is Corporate Action, which must list both actions.
        assertTrue(page(main, tabs, pager, 3).contains("Accumulate Reliance on dips."));
        List<String> actions = page(main, tabs, pager, 6);
        assertTrue(actions.toString(), actions.contains("Bonus issue 1:1") && actions.contains("Dividend - Rs 10 per share"));

    }

    private static List<String> titles(TabLayout tabs) {
        List<String> out = new java.util.ArrayList<>();
        // Tab labels in display order; a tab without text would throw a NullPointerException here.
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    /**
     * Selects tab i, waits, then flattens the view of adapter item i, so callers read each value
     * at its label's index + 1.
     */
    private static List<String> page(Activity main, TabLayout tabs, ViewPager pager, int i) {
        tabs.getTabAt(i).select();
        idle(main, 1500);
        return Device.texts(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView());
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
