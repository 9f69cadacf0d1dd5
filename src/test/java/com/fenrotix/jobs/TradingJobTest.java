/*
 * Drives the signed-in app on an emulated device through two flows from end to end. The first
 * places, modifies and cancels orders from a scrip's detail screen and its advisory tab, then
 * checks the limits and message screens. The second sends a fund transfer request to a payment
 * gateway. Each test signs in through the shared Device, taps views by id and lets the main looper
 * run with idle. It then polls the app's global stores (OrderStore, TradeStore, MyGlobal) through
 * waitFor until the server's replies arrive. The navigation helpers always start from a top-level
 * tab, so they work from whatever screen is showing.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrotix.R;
import com.fenrotix.fragments.messages.ExchangeMessagesFragment;
import com.fenrotix.fragments.messages.MessageHistoryFragment;
import com.fenrotix.fragments.messages.TransactionMessagesFragment;
import com.google.android.material.tabs.TabLayout;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.components.Gateways;
import com.velvidex.exchangeprotocols.interactive.OrderStore;
import com.velvidex.exchangeprotocols.interactive.TradeStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradingJobTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own Device.
     */
    private final Device device = new Device();
    /**
     * Stays null until signIn runs, which tells the teardown whether there is a screen to leave.
     */
    private Activity main;

    @Before
    public void startServers() throws Exception {
        // Every test starts signed out and signs in itself, so a test may also set global state
        // before signing in.
        device.startSignedOut();
    }

    @After
    public void stopServers() {
        // leave the screens that listen to the app's stores (the message history), so later tests' messages don't reach them
        if (main != null) {
            main.findViewById(R.id.rel_tab_price_view).performClick();
            // Half a second of looper time lets the tab switch finish before sign-out.
            idle(main, 500);
        }
        // Runs even when main is null, so a test that failed before signing in still stops the
        // servers.
        device.signOutAndStop();
    }

    /**
     * From RELIANCE's detail: a limit sell that rests (the limits screen counts it, the order detail modifies and cancels
     * it, the message history shows its three steps), a market buy that trades at the last price, and a buy from its
     * advisory call.
     */
    @Test
    public void ordersFromTheScripDetailAndItsAdvisoryWithLimitsAndMessages() throws Exception {
        // as in a fresh process: this session's exposures and advisory calls, not those an earlier sign-in left
        MyGlobal.EntityExposures.clear();
        MyGlobal.advisories.clear();
        MyGlobal.lastAdvisoryModified = 0;
        main = signIn(device);
        // Page 0 of the detail pager holds the buy and sell buttons that open the order screen.
        ViewPager detail = openReliance();
        ((FragmentStatePagerAdapter) detail.getAdapter()).getItem(0).getView().findViewById(R.id.btn_sell).performClick();
        idle(main, 500);
        // The order screen shows its side, so "Sell" proves the sell button opened it.
        assertEquals("Sell", text(R.id.txt_side));
        // limit prices outside the 5% the stand-in's price walks around the close (1402.30), inside the day's range
        String above = "1490.00", below = "1320.00";
        // These two values drive the margin check below: 2 × 1490.00 = 2980 used.
        device.type(main, R.id.txt_qty_value, "2");
        device.type(main, R.id.txt_price_value, above);
        placeAndConfirm();
        // A sell is side 2 in OrderStore, so live(2, 2) waits for a resting sell of 2; the market
        // buy below checks that buys are side 1.
        GenOrder sell = waitFor("a live RELIANCE sell", () -> live(2, 2));
        assertEquals(Float.parseFloat(above), sell.Order.Price(), 0.001f);
        // The exchange number is needed later, because the order's detail screen and the
        // transaction messages are matched on its string form.
        assertTrue(sell.Order.ExchangeOrderNumber() > 0);
        // the book row: symbol, side, quantity, price, product and status
        assertEquals(List.of("RELIANCE EQ", "Sell", "2", above, "Normal", "Pending"), bookRow(sell, above).subList(1, 7));

        // Limits: one segment per exchange USER1 trades; NSE's margin is the resting sell's value, out of the 50 lakh deposit
        main.findViewById(R.id.linear_dr_exposures).performClick();
        // The spinner and the margin fields fill in after the exposures arrive, so the wait needs
        // both the three segments and a non-empty limit.
        Spinner segments = waitFor("the exposures", () -> {
            Spinner s = main.findViewById(R.id.spnExposures);
            return s != null && s.getCount() == 3 && !text(R.id.txt_margin_set_limit).isEmpty() ? s : null;
        });
        assertEquals("NseEq", segments.getItemAtPosition(0).toString().trim());
        // With 2 at 1490.00, the used margin is 2980 and the available margin is 5000000 − 2980 =
        // 4997020; %.0f formats both without decimals, as the screen shows them.
        String used = String.format("%.0f", 2 * Float.parseFloat(above));
        assertEquals("Deposit 5000000", text(R.id.txt_total_deposit).trim());
        assertEquals("5000000", text(R.id.txt_margin_set_limit));
        assertEquals(used, text(R.id.txt_margin_utilized));
        assertEquals(String.format("%.0f", 5000000 - Float.parseFloat(used)), text(R.id.txt_margin_available));

        // modify to 4 from the order's detail screen, then cancel it from there
        bookRow(sell, above);
        // bookRow left the order's detail screen open, so this is that screen's modify button.
        main.findViewById(R.id.btn_modify).performClick();
        idle(main, 500);
        // Only the quantity changes; bookRow later finds the row again by the same limit price.
        device.type(main, R.id.txt_qty_value, "4");
        placeAndConfirm();
        waitFor("the modified sell", () -> live(2, 4));
        // The book is reopened so that the detail screen shows the modified order before it is
        // deleted.
        bookRow(sell, above);
        main.findViewById(R.id.btn_delete).performClick();
        idle(main, 300);
        // Deleting asks for confirmation, and confirm presses the dialog's positive button.
        confirm();
        // The wait returns true instead of the map's emptiness, because waitFor treats both null
        // and false as "not yet".
        waitFor("the cancellation", () -> OrderStore.LiveOrders.isEmpty() ? true : null);
        // A cancelled order leaves LiveOrders and is found in CompletedOrders under the same live
        // order id.
        assertEquals(6, OrderStore.CompletedOrders.get(sell.Order.LiveOrder_ID()).Header().Status());

        // a market buy (price 0) from the detail trades in full at the last price
        detail = openReliance();
        ((FragmentStatePagerAdapter) detail.getAdapter()).getItem(0).getView().findViewById(R.id.btn_buy).performClick();
        idle(main, 500);
        assertEquals("Buy", text(R.id.txt_side));
        // The last price is read before placing, so the trade price is compared with the price at
        // placing; the 0.5% tolerance allows for movement in between.
        float ltp = MyGlobal.selectedInstrument.Tick().ltp();
        device.type(main, R.id.txt_qty_value, "3");
        // Price 0 makes it a market order, which is why the completed order's price stays 0.
        device.type(main, R.id.txt_price_value, "0");
        placeAndConfirm();
        // TradeStore holds no trade until now, because the sell only rested, so its first trade is
        // the market buy's.
        GenTrade trade = waitFor("the market buy's trade", () -> TradeStore.Trades.isEmpty() ? null : TradeStore.Trades.values().iterator().next());
        // The trade's order id keys CompletedOrders, which links the trade back to the order it
        // filled.
        GenOrder bought = OrderStore.CompletedOrders.get(trade.Trade.OrderID());
        assertEquals(1, bought.Order.BuySell());
        assertEquals(0f, bought.Order.Price(), 0f);
        assertEquals(3, trade.Trade.TradedQty());
        assertEquals(11, bought.Header().Status());
        assertEquals(ltp, trade.Trade.TradePrice(), ltp * 0.005f);

        // the advisory tab's open call (Buy RELIANCE) opens the order screen on its side
        waitFor("RELIANCE's open call", () -> MyGlobal.advisories.values().stream()
                .anyMatch(c -> c.TokenID().equals("NSE2885") && c.Status() == 1) ? true : null);
        // The advisory tab is page 3 of the detail pager, and its view may not exist until the tab
        // is selected, hence the wait.
        ViewPager calls = openReliance();
        ((TabLayout) main.findViewById(R.id.tablayout_priceview_advance)).getTabAt(3).select();
        View call = waitFor("the call's row", () -> {
            View page = ((FragmentStatePagerAdapter) calls.getAdapter()).getItem(3).getView();
            return page == null ? null : page.findViewById(R.id.txt_buy_or_sell);
        });
        // Clicking the call's side text opens the order screen with the call's side and scrip
        // filled in.
        call.performClick();
        idle(main, 500);
        assertEquals("Buy", text(R.id.txt_side));
        assertTrue(text(R.id.txtAction).startsWith("RELIANCE"));
        device.type(main, R.id.txt_qty_value, "1");
        // 1320.00 lies below the price the scrip trades at, so the advised buy rests in LiveOrders
        // for live(1, 1) to find.
        device.type(main, R.id.txt_price_value, below);
        placeAndConfirm();
        GenOrder advised = waitFor("the advised buy", () -> live(1, 1));
        assertEquals(Float.parseFloat(below), advised.Order.Price(), 0.001f);

        // Messages: NSE's messages from the hub, and the cancelled sell's history from its transaction message
        main.findViewById(R.id.linear_dr_messages).performClick();
        // On the messages pager, page 1 holds the exchange's messages and page 2 holds the
        // transaction messages.
        idle(main, 1000);
        ViewPager pages = main.findViewById(R.id.viewpager_messages);
        pages.setCurrentItem(1);
        // Waits until a known exchange message has arrived before the list is checked for another
        // one.
        List<String> exchange = waitFor("NSE's messages", () -> {
            List<String> t = Device.texts(shown(ExchangeMessagesFragment.class));
            return t.contains("Securities in the ban period for F&O: none.") ? t : null;
        });
        assertTrue(exchange.toString(), exchange.contains("Trading in the equity segment will be in the normal market from 09:15."));
        pages.setCurrentItem(2);
        idle(main, 500);
        // Transaction messages name an order as "#<exchange number> SELL", and the rows and the
        // history are matched on that text.
        String no = sell.Order.StrExchangeOrderNumber();
        RecyclerView transactions = shown(TransactionMessagesFragment.class).findViewById(R.id.recycler_transactional);
        // Every row that mentions the sell is clicked, which opens the history screen for it.
        for (int i = 0; i < transactions.getChildCount(); i++)
            if (String.join(" ", Device.texts(transactions.getChildAt(i))).contains("#" + no + " SELL")) transactions.getChildAt(i).performClick();
        idle(main, 1000);
        List<String> history = Device.texts(shown(MessageHistoryFragment.class).findViewById(R.id.recycler_transactional_history));
        // Each step must appear, in any order, as a message for this sell that ends with the
        // step's name.
        for (String step : List.of("CONFIRMED", "MODIFIED", "CANCELLED"))
            assertTrue(history.toString(), history.stream().anyMatch(m -> m.contains("#" + no + " SELL") && m.endsWith(step)));
        // No buy message appears, so the history holds only the selected order's messages.
        assertFalse(history.toString(), history.stream().anyMatch(m -> m.contains(" BUY ")));
    }

    /**
     * The broker's products for ATOM and banks for YES BANK are offered; the ATOM request carries the chosen bank account
     * and the amount in paise; the stand-in's answer opens its page.
     */
    @Test
    public void fundTransferSendsTheAtomRequestAndOpensTheGatewaysPage() throws Exception {
        main = signIn(device);
        // Bank details load after sign-in, and the screen lists only what it knows when it opens,
        // so both loads are awaited first.
        waitFor("USER1's banks", () -> Gateways.getBankDetail("USER1", "STATE BANK OF INDIA"));
        waitFor("YES BANK's banks", Gateways::IsYesEnabled); // the screen lists those known when it opens
        main.findViewById(R.id.linear_dr_fund_transfer).performClick();
        idle(main, 1000);
        assertEquals("ATOM", ((Spinner) main.findViewById(R.id.spnGateway)).getSelectedItem());
        // the broker's lists: the products ATOM pays for, and the banks YES BANK pays from (in the app's map order)
        assertEquals(List.of("NSE Cash", "NSE F&O", "NSE Currency"), items(main.findViewById(R.id.spnProducts)));
        // Set.copyOf makes the check ignore the map order the list arrives in.
        assertEquals(Set.of("HDFC BANK", "ICICI BANK", "STATE BANK OF INDIA"), Set.copyOf(items(main.findViewById(R.id.spnYesBanks))));
        Spinner banks = main.findViewById(R.id.spnBanks);
        // The user has two bank accounts on offer; the wanted one is picked by its full label.
        assertEquals(2, banks.getCount());
        for (int i = 0; i < banks.getCount(); i++)
            if (banks.getItemAtPosition(i).equals("STATE BANK OF INDIA (30012345678)")) banks.setSelection(i);
        idle(main, 300);
        // Selecting the bank fills the payment account with the number in the label's brackets.
        assertEquals("30012345678", text(R.id.txt_payment_account));
        device.type(main, R.id.txt_payment_amount, "2500.75");
        main.findViewById(R.id.btn_pay).performClick();
        idle(main, 300);
        assertEquals("Your payment request is being processed. Please wait..", ShadowToast.getTextOfLatestToast());
        // The gateway's reply starts a view intent, which is read from the shadow's queue of
        // started activities.
        Intent page = waitFor("the gateway's page", () -> Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The payment number changes from run to run, hence \d+; the bank code, the account and
        // the amount with both decimals are fixed.
        assertTrue(page.getDataString(), page.getDataString().matches(
                "http://127\\.0\\.0\\.1:18080/payments/atom\\?client=USER1&payment=\\d+&bank=102&account=30012345678&amount=2500\\.75"));

        // a larger amount with paise is sent to the paisa
        device.type(main, R.id.txt_payment_amount, "150000.29");
        // The same screen is reused; 150000.29 must arrive unrounded, which shows that paise
        // survive at larger amounts.
        main.findViewById(R.id.btn_pay).performClick();
        page = waitFor("the gateway's page", () -> Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(page.getDataString(), page.getDataString().endsWith("&amount=150000.29"));
    }

    /**
     * Opens the scrip's detail: it picks the watch list by its label in the price view, clicks the
     * scrip's row for the exchange and returns the detail pager. Each idle gives the next screen
     * time to load its data.
     */
    private ViewPager openReliance() {
        main.findViewById(R.id.rel_tab_price_view).performClick();
        idle(main, 1000);
        Spinner views = main.findViewById(R.id.spnPriceViews);
        for (int i = 0; i < views.getCount(); i++)
            if (views.getItemAtPosition(i).toString().equals("NIFTY")) views.setSelection(i);
        idle(main, 1500);
        rowWith(main.findViewById(R.id.viewPrices), "RELIANCE", "NSE").performClick();
        idle(main, 2000);
        return main.findViewById(R.id.viewpager_priceview_advance);
    }

    /**
     * Reads a spinner's items as strings in adapter order.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i).toString());
        return items;
    }

    /**
     * Returns a live order of the scrip with the given side and quantity, or null so that waitFor
     * keeps polling. Symbols are trimmed first, so a padded symbol still matches.
     */
    private GenOrder live(int side, int volume) {
        for (GenOrder o : OrderStore.LiveOrders.values())
            if (o.Order.Symbol().trim().equals("RELIANCE") && o.Order.BuySell() == side && o.Order.Volume() == volume) return o;
        return null;
    }

    /** The order's row in the order book (opened, so that its buttons show); returns its texts. */
    private List<String> bookRow(GenOrder order, String price) {
        // Starts from the transaction tab, so it works from any screen.
        main.findViewById(R.id.rel_tab_transaction).performClick();
        idle(main, 1000);
        RecyclerView book = main.findViewById(R.id.recycler_order_book);
        View row = null;
        // Rows are matched by scrip and price, and a later match replaces an earlier one, so the
        // last matching row is used.
        for (int i = 0; i < book.getChildCount(); i++)
            if (Device.texts(book.getChildAt(i)).containsAll(List.of("RELIANCE EQ", price))) row = book.getChildAt(i);
        // On failure, the message lists every text in the book.
        assertTrue(Device.texts(book).toString(), row != null);
        row.performClick();
        idle(main, 200);
        // The texts are read after the row expands but before the detail screen replaces the book.
        List<String> texts = Device.texts(row);
        row.findViewById(R.id.btn_detail).performClick();
        idle(main, 500);
        // The detail screen's number ties it to this order, not just to a row with the same price.
        assertEquals("Order No: " + order.Order.StrExchangeOrderNumber(), text(R.id.txt_order_number));
        return texts;
    }

    /** The view of the shown fragment of a class, searched through the screen's fragments and their pages. */
    private View shown(Class<? extends Fragment> type) {
        View v = find(((FragmentActivity) main).getSupportFragmentManager(), type);
        if (v == null) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return v;
    }

    /**
     * Searches depth first: a fragment's children are searched before its next sibling. Only a
     * resumed fragment that has a view is returned.
     */
    private static View find(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed() && f.getView() != null) return f.getView();
            View v = find(f.getChildFragmentManager(), type);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Polls up to 100 times with 100 ms of looper time between tries, so a condition gets about 10
     * s. A null or Boolean.FALSE result means "not yet"; any other value is returned, so one call
     * both waits and yields what it found.
     */
    private <T> T waitFor(String what, Supplier<T> found) {
        for (int i = 0; i < 100; i++) {
            T t = found.get();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            idle(main, 100);
        }
        throw new AssertionError("no " + what + " in 10 s");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Places the order, then presses yes on the confirmation dialog that the place button opens.
     */
    private void placeAndConfirm() {
        main.findViewById(R.id.btn_place_order).performClick();
        idle(main, 300);
        confirm();
    }

    /**
     * The latest dialog may be an AndroidX or a platform AlertDialog, and each cast reaches that
     * class's getButton.
     */
    private void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        Button yes = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
        idle(main, 300);
    }
}
