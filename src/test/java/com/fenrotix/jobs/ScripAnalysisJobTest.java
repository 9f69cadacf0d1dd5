/*
 * Checks the advance scrip detail against the local hub and chart server that Device runs: the
 * option chain tab, price alerts that are created, triggered and deleted, and the full-screen
 * chart with daily bars. Each test begins signed out with the static alert maps emptied. It signs
 * in through MarketWatchJobTest's helpers, opens a scrip's detail, picks tabs with page and polls
 * with waitFor until server data reaches MyGlobal or the views. The Keyboard shadow makes hiding
 * the keyboard report whether it was showing, so done can tell a tap that only closed it. After
 * each test the chart study's bar duration and time span are put back.
 */
package com.fenrotix.jobs;

import static com.fenrotix.jobs.MarketWatchJobTest.idle;
import static com.fenrotix.jobs.MarketWatchJobTest.rowWith;
import static com.fenrotix.jobs.MarketWatchJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrotix.R;
import com.fenrotix.fragments.advancefragments.FullChartViewFragment;
import com.google.android.material.tabs.TabLayout;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.General.IPriceBar;
import com.velvidex.exchangeprotocols.Technicals.OptionChainPair;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;
import com.velvidex.exchangeprotocols.protocols.Packet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import stubs.host.Device;

/** The full-screen chart, the option chain and the price alerts, from the advance scrip detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ScripAnalysisJobTest.Keyboard.class)
public class ScripAnalysisJobTest {

    /** As on a device, hiding the keyboard reports true only when it was showing (Robolectric's always says true). */
    @Implements(InputMethodManager.class)
    public static class Keyboard extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver resultReceiver) {
            // Visibility is read before super runs, because super hides the keyboard and a later
            // read would say false; the earlier read is what gets returned.
            boolean shown = isSoftInputVisible();
            super.hideSoftInputFromWindow(windowToken, flags, resultReceiver);
            return shown;
        }
    }

    private final Device device = new Device();
    /**
     * Saved at construction and restored in stopServers, because choosing Daily on the full chart
     * changes these MyGlobal fields, which every later test shares.
     */
    private final short barDuration = MyGlobal.MyChartStudy._barDuration, timeSpan = MyGlobal.MyChartStudy._timeSpan;

    @Before
    public void startServers() throws Exception {
        // a fresh app holds no alerts; the stand-in starts with none either
        ReminderTrigger.PendingTriggers.clear();
        ReminderTrigger.CompletedTriggers.clear();
        // Nobody is signed in yet; each test signs in itself through MarketWatchJobTest.signIn.
        device.startSignedOut();
    }

    @After
    public void stopServers() {
        device.signOutAndStop();
        // @After runs even when a test fails, so the study fields are always reset.
        MyGlobal.MyChartStudy._barDuration = barDuration;
        MyGlobal.MyChartStudy._timeSpan = timeSpan;
    }

    /** The NIFTY future's option chain tab lists a row per strike of NIFTY's options in the F&O master, call and put priced by the chart server. */
    @Test
    public void optionChainShowsTheUnderlyingsStrikesFromTheChartServer() throws Exception {
        Activity main = signIn(device);
        main.findViewById(R.id.rel_tab_recent_search).performClick();
        idle(main, 300);
        // MarketWatchJobTest.page opens page 1 of the recent-search pager, the derivatives search,
        // and returns that page's view.
        View search = MarketWatchJobTest.page(main, main.findViewById(R.id.tablayout_rs), main.findViewById(R.id.viewpager_rs), 1);
        ((TextView) search.findViewById(R.id.edt_search_derivatives)).setText("NIFTY");
        idle(main, 300);
        ((RecyclerView) search.findViewById(R.id.recycler_derivatives)).getChildAt(0).findViewById(R.id.txt_quote).performClick();
        idle(main, 1500);
        assertEquals("FNO35001", MyGlobal.selectedInstrument.scrip.TokenID());

        // Tab 5 is the option chain; its rows are built only after the chain arrives, so waitFor
        // polls for the first child.
        View chainTab = page(main, 5);
        RecyclerView rows = chainTab.findViewById(R.id.recycler_option_chain);
        waitFor(main, () -> rows.getChildCount() > 0);

        // the master's options on the future's underlying: strike -> seed closes of its call and put
        String asset = Integer.toString(MyGlobal.selectedInstrument.scrip.AssetToken());
        TreeMap<String, float[]> expected = new TreeMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/data/broker/scrips/nsefo.txt"))) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || !f[1].equals(asset) || !f[5].startsWith("OPT")) continue;
            expected.computeIfAbsent(String.format("%.2f", Float.parseFloat(f[7])), k -> new float[2])[f[6].equals("CE") ? 0 : 1] = close(f[8]);
        }
        TreeMap<String, List<String>> shown = new TreeMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.put(text(row, R.id.txtStrike), List.of(text(row, R.id.txtCallPrice), text(row, R.id.txtPutPrice)));
        }
        // Only set equality is compared, so the lexical order of the String keys doesn't matter;
        // no strike may be missing or extra.
        assertEquals(expected.keySet(), shown.keySet());

        // each price as the chain carries it (in paise), within the hub's 5% band around the option's close
        for (OptionChainPair pair : MyGlobal.selectedInstrument.OptChain.Values().values().iterator().next()) {
            float[] closes = expected.get(pair.strStrike());
            float call = pair.Call.Price() / 100f, put = pair.Put.Price() / 100f;
            assertEquals(List.of(String.format("%.2f", call), String.format("%.2f", put)), shown.get(pair.strStrike()));
            assertTrue(Math.abs(call - closes[0]) <= closes[0] * 0.05f + 0.05f && Math.abs(put - closes[1]) <= closes[1] * 0.05f + 0.05f);
        }
    }

    /**
     * Alerts on RELIANCE: one with a simple condition the price meets (after a Done with no condition is refused),
     * triggered by the chart server; one with an advanced and a technical condition that stays pending, then deleted.
     */
    @Test
    public void userSetsAlertsTheChartServerTriggersAndDeletesOne() throws Exception {
        Activity main = signIn(device);
        openReliance(main);
        // The threshold is half of this price truncated to an int, e.g. 1402.3 gives 701. The
        // price already stands above it, so the server fires the alert on its next step.
        float ltp = MyGlobal.selectedInstrument.Tick().ltp();

        // a simple condition: the price above half of what it is now
        reminders(main).findViewById(R.id.btnNew).performClick();
        idle(main, 300);
        View create = screen(main);
        ((TextView) create.findViewById(R.id.txtMessage)).setText("Half price");
        // With no condition yet, Done must be refused with a toast; done stops as soon as that
        // toast shows.
        done(main, create.findViewById(R.id.btnDone));
        assertEquals("Please create at least one condition for the Alert.", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.btnCondition).performClick();
        idle(main, 300);
        View simple = screen(main);
        assertEquals("Price", ((Spinner) simple.findViewById(R.id.spSimpleTopic)).getSelectedItem());
        assertEquals("Greater Than", ((Spinner) simple.findViewById(R.id.spSimpleLogic)).getSelectedItem());
        ((TextView) simple.findViewById(R.id.txtSimpleNumeric)).setText(Integer.toString((int) (ltp / 2)));
        simple.findViewById(R.id.btnDone).performClick();
        idle(main, 300);
        create = screen(main);
        // The composer shows each condition as one text: topic, symbol, number.
        assertEquals(List.of("Price > " + (int) (ltp / 2)), Device.texts(create.findViewById(R.id.rvAlertComposer)));
        done(main, create.findViewById(R.id.btnDone));

        // an advanced condition (last trade price above a number it can't reach) and the first technical signal
        reminders(main).findViewById(R.id.btnNew).performClick();
        idle(main, 300);
        create = screen(main);
        create.findViewById(R.id.btnAdvanced).performClick();
        idle(main, 300);
        View advanced = screen(main);
        Spinner topic = advanced.findViewById(R.id.spTopic);
        // The same spTopic spinner changes with each OK. It first shows the subject, Last trade,
        // then the logic, Greater Than; position 1 is picked before the number is typed, and the
        // composer later reads "Last trade price > 1000000".
        assertEquals("Last trade", topic.getSelectedItem());
        ((Spinner) advanced.findViewById(R.id.spSubTopic)).setSelection(0);
        advanced.findViewById(R.id.btnConditionOK).performClick();
        idle(main, 300);
        assertEquals("Greater Than", topic.getSelectedItem());
        advanced.findViewById(R.id.btnConditionOK).performClick();
        idle(main, 300);
        topic.setSelection(1);
        idle(main, 300);
        ((TextView) advanced.findViewById(R.id.txtNumber)).setText("1000000");
        advanced.findViewById(R.id.btnConditionOK).performClick();
        idle(main, 300);
        // Done must be visible after the third OK, which shows the advanced condition is complete.
        assertEquals(View.VISIBLE, advanced.findViewById(R.id.btnConditionDone).getVisibility());
        advanced.findViewById(R.id.btnConditionDone).performClick();
        idle(main, 300);
        screen(main).findViewById(R.id.btnTechnicals).performClick();
        idle(main, 300);
        RecyclerView signals = screen(main).findViewById(R.id.rvTechSelections);
        // The first signal's label is read before the tap, so the composer check can expect it
        // verbatim.
        String signal = Device.texts(signals.getChildAt(0)).get(0);
        signals.getChildAt(0).performClick();
        screen(main).findViewById(R.id.btnTechDone).performClick();
        idle(main, 300);
        create = screen(main);
        assertEquals(List.of("Last trade price > 1000000", signal), Device.texts(create.findViewById(R.id.rvAlertComposer)));
        ((TextView) create.findViewById(R.id.txtMessage)).setText("Far above");
        done(main, create.findViewById(R.id.btnDone));

        // the chart server triggers the first on its next price step: it leaves Pending for Completed
        View reminders = reminders(main);
        RecyclerView pendingRows = reminders.findViewById(R.id.rvAlerts);
        RecyclerView completedRows = reminders.findViewById(R.id.rvCompletedReminders);
        // Both lists live in the reminders pager; waitFor allows the server up to 15 s to trigger
        // the half-price alert.
        waitFor(main, () -> Device.texts(completedRows).contains("Half price"));
        // The toast reads "REMINDER Triggered: ", then the scrip's label, a space and the alert
        // message.
        assertTrue(ShadowToast.showedToast("REMINDER Triggered: " + MyGlobal.selectedInstrument.scrip.Label0() + " Half price"));
        assertEquals(List.of("Far above"), Device.texts(pendingRows));

        // a swipe and Yes deletes the pending one, here and on the chart server: a new session downloads none
        MarketWatchJobTest.drag(main, pendingRows, pendingRows.getChildAt(0), -pendingRows.getWidth() * 0.9f, 0, false);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(main, 300);
        assertEquals(0, pendingRows.getAdapter().getItemCount());
        Device.signOut();
        // as after a restart, the alerts come only from the chart server's download
        ReminderTrigger.PendingTriggers.clear();
        ReminderTrigger.CompletedTriggers.clear();
        // After clearing both maps, only the next session's download can refill them. The
        // completed map must then hold exactly the triggered alert, and the pending entry must be
        // empty or absent, with getOrDefault covering absent.
        Thread.sleep(1000);
        Activity again = signIn(device);
        waitFor(again, () -> ReminderTrigger.CompletedTriggers.containsKey("NSE2885"));
        assertEquals(List.of("Half price"), new ArrayList<>(ReminderTrigger.CompletedTriggers.get("NSE2885").keySet()));
        assertTrue(ReminderTrigger.PendingTriggers.getOrDefault("NSE2885", new java.util.LinkedHashMap<>()).isEmpty());
    }

    /** A tap on the info tab's chart opens the full chart: daily bars come from the chart server, and the placeholder licence shows its message. */
    @Test
    public void fullChartGetsDailyBarsAndShowsTheLicenceMessage() throws Exception {
        Activity main = signIn(device);
        openReliance(main);
        // Tab 1's chart area opens FullChartViewFragment in content_frame, which the next lines
        // check.
        page(main, 1).findViewById(R.id.linear_chart).performClick();
        idle(main, 1000);
        Fragment full = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(full instanceof FullChartViewFragment);
        Spinner interval = full.getView().findViewById(R.id.spnr_interval);
        for (int i = 0; i < interval.getCount(); i++)
            if (interval.getItemAtPosition(i).equals("Daily")) interval.setSelection(i);
        List<IPriceBar> bars = new ArrayList<>();
        // Each poll refills bars from the instrument for the study's current duration and span, so
        // the list follows the latest download; polling ends once any bar is present.
        waitFor(main, () -> {
            bars.clear();
            bars.addAll(MyGlobal.selectedInstrument.getChartBars(MyGlobal.MyChartStudy.BarDuration(), MyGlobal.MyChartStudy.TimeSpan()));
            return !bars.isEmpty();
        });
        // 8 is the bar duration the study holds after Daily is picked.
        assertEquals(8, MyGlobal.MyChartStudy.BarDuration());

        // the stand-in's history ends yesterday at the close the hub quotes (1402.30); today's bar follows once traded
        IPriceBar last = bars.get(bars.size() - 1);
        // For bars […, yesterday, today], the last bar starts at or after today's start, so index
        // size-2 is checked instead.
        if (last.StartTime() >= Packet.todayAsSecondsSince1980()) last = bars.get(bars.size() - 2);
        assertEquals(1402.3f, last.Close(), 0.001f);

        IxveVioSurface chart = full.getView().findViewById(R.id.chart_full);
        // The licence message is the first drawable in the chart view's overlay. It is reached
        // through private fields by reflection (mOverlayViewGroup, mDrawables, then text), so
        // renaming any of them breaks this lookup.
        List<Drawable> overlay = ReflectionHelpers.getField(ReflectionHelpers.getField(chart.getOverlay(), "mOverlayViewGroup"), "mDrawables");
        String message = ReflectionHelpers.getField(overlay.get(0), "text");
        assertTrue(message, message.startsWith("Sorry! Your license token appears to be invalid."));
    }

    /**
     * Scans prices.txt for a line starting "FNO|token|" and returns its third field as the close.
     * A token with no line fails the test, naming the token, instead of yielding zero.
     */
    private static float close(String token) throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/data/broker/prices.txt")))
            if (line.startsWith("FNO|" + token + "|")) return Float.parseFloat(line.split("\\|")[2]);
        throw new AssertionError("no price for " + token);
    }

    /** Opens RELIANCE's advance detail from the NIFTY price view. */
    private static void openReliance(Activity main) {
        Spinner views = main.findViewById(R.id.spnPriceViews);
        for (int i = 0; i < views.getCount(); i++)
            if (views.getItemAtPosition(i).toString().equals("NIFTY")) views.setSelection(i);
        idle(main, 1500);
        // rowWith finds the price row showing both texts; the token check then confirms the tap
        // selected that scrip.
        rowWith(main.findViewById(R.id.viewPrices), "RELIANCE", "NSE").performClick();
        idle(main, 1500);
        assertEquals("NSE2885", MyGlobal.selectedInstrument.scrip.TokenID());
    }

    /** The detail's tab i, selected. */
    private static View page(Activity main, int i) {
        // Selecting the tab scrolls the pager, and after the wait the view of adapter item i is
        // returned; Fragment.getView is null while that fragment has no view.
        TabLayout tabs = main.findViewById(R.id.tablayout_priceview_advance);
        ViewPager pager = main.findViewById(R.id.viewpager_priceview_advance);
        tabs.getTabAt(i).select();
        idle(main, 1000);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The detail's Reminders tab, its Pending and Completed pages side by side (the tab's fragment is restored after a return). */
    private static View reminders(Activity main) {
        // Tab 4 is Reminders. Its nested pager is looked up from the activity, so whichever
        // reminders fragment is attached at that moment is found.
        page(main, 4);
        return main.findViewById(R.id.viewpager_reminders);
    }

    private static View screen(Activity main) {
        // Returns the view of the fragment now filling content_frame; the alert screens replace
        // one another there, so callers read it again after each navigation.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** Done on the alert screen; a tap that only closes the keyboard is repeated, as a user does. */
    private static void done(Activity main, View button) {
        Fragment before = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        int toasts = ShadowToast.shownToastCount();
        // At most two taps, stopping once a new toast shows or content_frame holds a different
        // fragment. With the Keyboard shadow, a first tap that only hid the keyboard changes
        // neither, so the second tap follows.
        for (int i = 0; i < 2 && ShadowToast.shownToastCount() == toasts
                && ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame) == before; i++) {
            button.performClick();
            idle(main, 300);
        }
    }

    private static void waitFor(Activity main, BooleanSupplier condition) {
        // The condition is checked first, so one already true returns at once. Otherwise the test
        // fails with "timed out" once 15 s have passed, idling 200 ms between checks.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(main, 200);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
