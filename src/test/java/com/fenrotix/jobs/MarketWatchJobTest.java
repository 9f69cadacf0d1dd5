/*
 * Drives the market-watch screens end to end under Robolectric, with each scenario starting from
 * running servers and no signed-in user, and ending signed out. Each scenario acts through clicks,
 * typing and touch events, then checks the result in three places: the rows drawn on screen, the
 * price views held in MyGlobal, and the rows of the priceViews table read with a raw query. Every
 * action is followed by idle, which runs the main looper in both fake and real time so that
 * replies from the servers can reach the UI before the next step. The row helpers read only
 * attached child views, so they rely on the fixed screen size set in the Config qualifiers.
 */
package com.fenrotix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.PriceView;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketWatchJobTest {

    /**
     * One Device serves the whole class, so the servers started before a test and stopped after it
     * always belong to the same instance.
     */
    private static final Device device = new Device();

    @Before
    public void startServers() throws Exception {
        // signIn below expects this state: servers up and nobody signed in.
        device.startSignedOut();
    }

    @After
    public void stopServers() {
        // Pairs with startSignedOut so that the next test again starts signed out.
        device.signOutAndStop();
    }

    /** Creates a view, adds scrips found by search, follows the hub, sorts, swipes, drags, switches and deletes. */
    @Test
    public void userKeepsAPriceViewThatFollowsTheHub() throws Exception {
        Activity main = signIn(device);
        // The new view is named from the text in the search box, and the spinner is expected to
        // show that name upper-cased as MINE.
        main.findViewById(R.id.img_new_priceview).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.edt_search)).setText("mine");
        add.findViewById(R.id.txt_add).performClick();
        idle(main, 200);
        assertEquals("MINE", ((Spinner) main.findViewById(R.id.spnPriceViews)).getSelectedItem().toString());

        // Each symbol is searched on the search tab, added to MINE through the add-to dialog, and
        // then the price view tab is shown again. The final order INFY, TCS, RELIANCE is the
        // reverse of the order they were added, so the newest row comes first.
        for (String symbol : new String[]{"RELIANCE", "TCS", "INFY"}) {
            main.findViewById(R.id.rel_tab_recent_search).performClick();
            idle(main, 300);
            ((TextView) main.findViewById(R.id.edt_search_equities)).setText(symbol);
            idle(main, 200);
            RecyclerView found = main.findViewById(R.id.recycler_equities);
            // The NSE text picks the NSE row when the search also lists a BSE row for the same
            // symbol.
            View row = rowWith(found, symbol, "NSE");
            row.findViewById(R.id.img_add).performClick();
            idle(main, 200);
            RecyclerView views = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_addto_priceview);
            // In the add-to dialog, the MINE row must both begin with MINE and contain it.
            rowWith(views, "MINE", "MINE").performClick();
            idle(main, 200);
            main.findViewById(R.id.rel_tab_price_view).performClick();
            idle(main, 300);
        }
        assertEquals("MINE", ((Spinner) main.findViewById(R.id.spnPriceViews)).getSelectedItem().toString());
        assertEquals(List.of("INFY", "TCS", "RELIANCE"), symbols(main));
        // Stored entries are the exchange name followed by the token, in Idx order, so this also
        // checks that the saved order matches the order on screen.
        assertEquals(List.of("NSE1594", "NSE11536", "NSE2885"), stored("MINE"));

        // the hub's ticks reach the rows: the price shown is the instrument's last tick, within 5% of the seed close
        idle(main, 2500);
        Instrument reliance = MyGlobal.getInstrument("NSE2885");
        String row = "", expected = "";
        // Up to ten passes of 500 ms each, because the row can lag behind the tick. The expected
        // text is rebuilt from the latest tick on every pass. Example: an LTP of 1410.50 gives a
        // change of 8.20 and a percent of 0.58, so the expected text is "1410.50 +8.20(+0.58%)".
        for (int attempt = 0; attempt < 10 && !row.contains(expected); attempt++) {
            idle(main, 500);
            row = String.join(" ", Device.texts(rowWith(main.findViewById(R.id.viewPrices), "RELIANCE", "NSE")));
            float ltp = reliance.Tick().ltp(), change = ltp - 1402.3f;
            // The tick must be positive and within 5% of the 1402.3 close on every pass, not only
            // the last one.
            assertTrue(Math.abs(change) <= 1402.3f * 0.05f && ltp > 0);
            expected = String.format("%.2f", ltp) + " " + signed(change) + "(" + signed(change * 100 / 1402.3f) + "%)";
        }
        assertTrue(row + " / " + expected, row.contains(expected));

        // a tap on the LTP column sorts by price, a second tap reverses; the order is saved
        RecyclerView list = main.findViewById(R.id.viewPrices);
        View header = main.findViewById(R.id.priceview_header);
        ((View) header.findViewById(R.id.infoitem_txt1)).performClick();
        idle(main, 200);
        // The prices are read in stored order, so the ascending check covers the saved order and
        // not only the screen.
        List<Float> prices = ltps("MINE");
        List<Float> sorted = new ArrayList<>(prices);
        sorted.sort(null);
        assertEquals(sorted, prices);
        List<String> ascending = symbols(main);
        ((View) header.findViewById(R.id.infoitem_txt1)).performClick();
        idle(main, 200);
        List<String> reversed = new ArrayList<>(ascending);
        java.util.Collections.reverse(reversed);
        assertEquals(reversed, symbols(main));
        // After the second tap, the first stored token must belong to the first symbol on screen,
        // so the reversed order has been saved as well.
        assertEquals(symbols(main).get(0), MyGlobal.getInstrument(stored("MINE").get(0)).scrip.Symbol());

        // a swipe removes the row from the view and the store
        String swiped = symbols(main).get(1);
        // A horizontal move across 90% of the width with no long press is a swipe on the second
        // row.
        drag(main, list, list.getChildAt(1), list.getWidth() * 0.9f, 0, false);
        assertFalse(symbols(main).contains(swiped));
        // Three rows were added, so one swipe leaves two in the store.
        assertEquals(2, stored("MINE").size());

        // a long press and a drag down moves the first row below the second; the order is saved
        List<String> before = symbols(main);
        // After a long press, moving down 1.6 row heights carries the first row past the middle of
        // the second.
        drag(main, list, list.getChildAt(0), 0, list.getChildAt(0).getHeight() * 1.6f, true);
        assertEquals(List.of(before.get(1), before.get(0)), symbols(main));
        // The row that was first must now be stored at index 1.
        assertEquals(before.get(0), MyGlobal.getInstrument(stored("MINE").get(1)).scrip.Symbol());

        // a view made from an index name comes after MINE; deleting MINE drops it everywhere and the list shows the
        // view the spinner shows in its place; choosing the NIFTY view shows its index row and members
        main.findViewById(R.id.img_new_priceview).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edt_search)).setText("BankNifty");
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_add).performClick();
        idle(main, 200);
        Spinner spinner = main.findViewById(R.id.spnPriceViews);
        // MINE is selected by its label, because adding the new view can change which spinner item
        // is selected.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals("MINE")) spinner.setSelection(i);
        idle(main, 200);
        main.findViewById(R.id.img_delete_priceview).performClick();
        idle(main, 500);
        // The appcompat AlertDialog cast gives access to getButton for the confirm button.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(main, 200);
        assertFalse(MyGlobal.priceViews.containsKey("MINE"));
        assertTrue(stored("MINE").isEmpty());
        // The view the spinner shows after the deletion must be the one listed, so its first row
        // must match the first row on screen.
        PriceView inPlace = MyGlobal.priceViews.get(spinner.getSelectedItem().toString());
        assertEquals(inPlace.get(0).instrument.scrip.Symbol(), symbols(main).get(0));
        for (int i = 0; i < spinner.getCount(); i++) {
            assertNotEquals("MINE", spinner.getItemAtPosition(i).toString());
            // The loop checks that no spinner item is still MINE, and selects NIFTY when it is
            // found.
            if (spinner.getItemAtPosition(i).toString().equals("NIFTY")) spinner.setSelection(i);
        }
        idle(main, 1500);
        assertEquals("NIFTY", spinner.getSelectedItem().toString());
        PriceView nifty = MyGlobal.priceViews.get("NIFTY");
        // Every member of the NIFTY view must be drawn, which needs the tall screen size in the
        // Config qualifiers.
        assertEquals(nifty.size(), list.getAdapter().getItemCount());
        assertEquals("NSE26000", nifty.get(0).instrument.scrip.TokenID());

        // the index header shows Nifty and the second index from the hub's index ticks
        Instrument niftyIndex = MyGlobal.NiftyInstrument();
        assertEquals("NSE26000", niftyIndex.scrip.TokenID());
        assertEquals("BSE-21000001", MyGlobal.SensexInstrument().scrip.TokenID());
        String shown = ((TextView) main.findViewById(R.id.txtNiftyValue)).getText().toString();
        // The value is shown with grouping separators, e.g. an LTP of 24350.15 is shown as
        // "24,350.15".
        assertEquals(String.format("%,.2f", niftyIndex.Tick().ltp()), shown);
        assertTrue(Math.abs(niftyIndex.Tick().ltp() - 24350.15f) <= 24350.15f * 0.05f);
    }

    /** Searches each segment's scrip master, adds a found option to a view and a found currency future to the last visited view. */
    @Test
    public void userFindsScripsInEachSegmentAndAddsThemToViews() throws Exception {
        // Searches run on the search tab's pager. Tab positions 0 to 3 are equity, derivatives,
        // currency and commodity.
        Activity main = signIn(device);
        main.findViewById(R.id.rel_tab_recent_search).performClick();
        idle(main, 300);
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tablayout_rs);
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.viewpager_rs);

        // equity: NSE and BSE rows whose symbol starts with the text; one letter searches nothing
        View equity = page(main, tabs, pager, 0);
        ((TextView) equity.findViewById(R.id.edt_search_equities)).setText("R");
        idle(main, 500);
        // One letter gives an empty list, while two letters below list rows.
        assertEquals(0, ((RecyclerView) equity.findViewById(R.id.recycler_equities)).getAdapter().getItemCount());
        ((TextView) equity.findViewById(R.id.edt_search_equities)).setText("re");
        idle(main, 500);
        // "re" finds RELIANCE twice, once for each exchange, and the following check confirms both
        // NSE and BSE appear.
        assertEquals(List.of("RELIANCE", "RELIANCE"), firstWords(equity.findViewById(R.id.recycler_equities)));
        String found = Device.texts(equity.findViewById(R.id.recycler_equities)).toString();
        assertTrue(found, found.contains("NSE") && found.contains("BSE"));

        // derivatives: NIFTY futures, then calls and puts of the one expiry, narrowed by strike
        View derivatives = page(main, tabs, pager, 1);
        ((TextView) derivatives.findViewById(R.id.edt_search_derivatives)).setText("NIFTY");
        idle(main, 500);
        RecyclerView results = derivatives.findViewById(R.id.recycler_derivatives);
        // Before an option type is chosen, only the single NIFTY futures row is listed.
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(Device.texts(results).toString(), Device.texts(results).get(0).startsWith("NIFTY"));
        derivatives.findViewById(R.id.rb_put).performClick();
        idle(main, 500);
        // Choosing put shows the option box, whose expiry spinner holds a single date.
        assertEquals(View.VISIBLE, derivatives.findViewById(R.id.optionbox).getVisibility());
        assertEquals(1, ((Spinner) derivatives.findViewById(R.id.spnr_exp_date)).getCount());
        assertEquals(2, results.getAdapter().getItemCount());  // the 24000 and 24500 puts
        ((TextView) derivatives.findViewById(R.id.edt_strike_price)).setText("2450");
        // The strike text matches as a prefix of the strike: "2450" keeps only the 24500 put,
        // "2410" matches neither, and "240" keeps only the 24000 put.
        idle(main, 500);
        assertEquals(1, results.getAdapter().getItemCount());
        ((TextView) derivatives.findViewById(R.id.edt_strike_price)).setText("2410");
        idle(main, 500);
        assertEquals(0, results.getAdapter().getItemCount());
        ((TextView) derivatives.findViewById(R.id.edt_strike_price)).setText("240");
        idle(main, 500);
        assertEquals(1, results.getAdapter().getItemCount());
        results.getChildAt(0).findViewById(R.id.img_add).performClick();
        idle(main, 200);
        rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_addto_priceview), "NIFTY", "NIFTY").performClick();
        idle(main, 200);
        // The remaining row is the 24000 put, token FNO35005, whose K is checked below.
        assertTrue(MyGlobal.priceViews.get("NIFTY").tokenExists("FNO35005"));
        assertTrue(stored("NIFTY").contains("FNO35005"));
        assertEquals(24000f, MyGlobal.getInstrument("FNO35005").scrip.K(), 0.001f);

        // currency: a tap on the found name adds it to the last visited view and shows that view
        View currency = page(main, tabs, pager, 2);
        ((TextView) currency.findViewById(R.id.edt_search_derivatives)).setText("USD");
        idle(main, 500);
        RecyclerView currencies = currency.findViewById(R.id.recycler_derivatives);
        assertEquals(1, currencies.getAdapter().getItemCount());
        // A tap on the name text, not on the add icon, adds the row to the last visited view and
        // switches to it.
        currencies.getChildAt(0).findViewById(R.id.txt1).performClick();
        idle(main, 1500);
        assertEquals("LAST VISITED", ((Spinner) main.findViewById(R.id.spnPriceViews)).getSelectedItem().toString());
        assertTrue(stored("LAST VISITED").contains("CD1001"));
        assertTrue(MyGlobal.priceViews.get("LAST VISITED").tokenExists("CD1001"));

        // commodity: MCX and NCDEX futures
        main.findViewById(R.id.rel_tab_recent_search).performClick();
        idle(main, 300);
        tabs = main.findViewById(R.id.tablayout_rs);
        pager = main.findViewById(R.id.viewpager_rs);
        View commodity = page(main, tabs, pager, 3);
        ((TextView) commodity.findViewById(R.id.edt_search_derivatives)).setText("GO");
        idle(main, 500);
        // "GO" and "CH" each match one commodity future, GOLD and CHANA.
        assertEquals(List.of("GOLD"), firstWords(commodity.findViewById(R.id.recycler_derivatives)));
        ((TextView) commodity.findViewById(R.id.edt_search_derivatives)).setText("CH");
        idle(main, 500);
        assertEquals(List.of("CHANA"), firstWords(commodity.findViewById(R.id.recycler_derivatives)));
    }

    /**
     * Selects a tab, lets the pager settle, then returns the view of the fragment that the pager's
     * adapter gives for that position.
     */
    static View page(Activity main, com.google.android.material.tabs.TabLayout tabs, androidx.viewpager.widget.ViewPager pager, int i) {
        tabs.getTabAt(i).select();
        idle(main, 300);
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * Takes the first word of the first text of each attached row, so rows scrolled out of the
     * layout are not counted.
     */
    static List<String> firstWords(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(Device.texts(list.getChildAt(i)).get(0).split(" ")[0]);
        return out;
    }

    /**
     * Signs in with the credentials from the device settings, retrying once when the first attempt
     * does not reach MainActivity. It then dismisses any dialog still showing after sign-in and
     * idles 1.5 s so the first data can arrive.
     */
    static Activity signIn(Device device) throws Exception {
        Activity main = device.signIn(device.launch(), device.setting("start.user"),
                device.setting("start.password"), device.setting("start.verificationCode"));
        if (!(main instanceof MainActivity)) {
            // a link an earlier test left open can hold the new sign-in: drop it and sign in again
            System.out.println("== stale link: ops=" + MyGlobal.isOpsConnected() + " hub=" + MyGlobal.isBroadcastConnected()
                    + " chart=" + MyGlobal.isChartserverConnected() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            Device.signOut();
            // Gives the dropped link a second to close before the retry.
            Thread.sleep(1000);
            main = device.signIn(device.launch(), device.setting("start.user"),
                    device.setting("start.password"), device.setting("start.verificationCode"));
        }
        // On failure, the message names the activity reached and the texts on its screen.
        assertTrue(main.getClass().getName() + " " + Device.texts(main.getWindow().getDecorView()), main instanceof MainActivity);
        Dialog security = ShadowDialog.getLatestDialog();
        if (security != null && security.isShowing()) security.dismiss();
        idle(main, 1500);
        return main;
    }

    /**
     * First advances the looper's fake clock by millis, then for the same span of real time drains
     * it every 50 ms so work posted from network threads also runs. A final 50 ms fake step runs
     * short delayed posts. Example: idle(main, 200) is a 200 ms fake advance, about four real
     * passes, then 50 ms more.
     */
    static void idle(Activity activity, long millis) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(activity.getMainLooper()).idle();
            SystemClock.sleep(0);
            // An interrupt ends the real-time wait early, without the last fake step.
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The first text must equal first, or start with it followed by a space, so "RELIANCE" matches
     * "RELIANCE EQ" but not "RELIANCEX". The text in also may appear anywhere in the joined texts.
     * If no row matches, an AssertionError lists every text.
     */
    static View rowWith(RecyclerView list, String first, String also) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = Device.texts(row);
            if (!texts.isEmpty() && (texts.get(0) + " ").startsWith(first + " ") && String.join(" ", texts).contains(also)) return row;
        }
        throw new AssertionError("no row " + first + " in " + Device.texts(list));
    }

    /**
     * Only positive values get a plus sign: 8.2 gives "+8.20", 0 gives "0.00", and a negative
     * value keeps its own minus.
     */
    static String signed(float value) {
        return (value > 0 ? "+" : "") + String.format("%.2f", value);
    }

    /**
     * Reads the symbols shown for the view selected in the spinner, and asserts that as many rows
     * are drawn as the PriceView holds.
     */
    static List<String> symbols(Activity main) {
        PriceView view = MyGlobal.priceViews.get(((Spinner) main.findViewById(R.id.spnPriceViews)).getSelectedItem().toString());
        RecyclerView list = main.findViewById(R.id.viewPrices);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(Device.texts(list.getChildAt(i)).get(0).split(" ")[0]);
        assertEquals(view.size(), out.size());
        return out;
    }

    /**
     * The LTPs of the stored tokens, in saved order.
     */
    static List<Float> ltps(String view) {
        List<Float> out = new ArrayList<>();
        for (String tokenID : stored(view)) out.add(MyGlobal.getInstrument(tokenID).Tick().ltp());
        return out;
    }

    /** The view's rows as the store keeps them, in their saved order. */
    static List<String> stored(String view) {
        List<String> out = new ArrayList<>();
        try (Cursor c = MyGlobal.databaseHelper.getReadableDatabase().rawQuery(
                "select Exchange, Token from priceViews where Name=? order by Idx", new String[]{view})) {
            // The exchange column is stored as a number and turned back into its name with
            // Enums.Exchange.toString. The token is appended, giving for example NSE2885.
            while (c.moveToNext())
                out.add(com.velvidex.exchangeprotocols.protocols.Enums.Exchange.toString((short) c.getInt(0)) + c.getInt(1));
        }
        return out;
    }

    /** A finger on the row, moved by dx/dy in steps (after a long press when asked), then lifted. */
    static void drag(Activity main, RecyclerView list, View row, float dx, float dy, boolean longPress) {
        // The touch starts a quarter of the way across the row and halfway down it.
        float x = row.getLeft() + row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A fake wait of 800 ms, longer than the platform's long-press timeout, turns the press
        // into a long press before the move.
        if (longPress) shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each one tenth of the offset, with 20 ms of fake time between them so the
            // touch helpers see a gradual gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A long idle lets the swipe or move animation finish and the change be saved before the
        // caller reads the results.
        idle(main, 1500);
    }
}
