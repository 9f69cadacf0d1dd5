/*
 * Walks one order through its life: a buy placed from holdings, two modifies, then a cancel. Each
 * step is checked against OrderStore and the screens. waitForLive polls LiveOrders until an order
 * with the given symbol and volume appears, so each confirm is followed by that wait instead of a
 * fixed delay. The servers, sign-in and logout surround the whole test in try/finally.
 * assertHolding and dialogMessage read row and dialog texts by position.
 */
package com.fenrotix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrotix.R;
import com.fenrotix.adapter.transactions.OrderBookAdapter;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.components.DownloadManager;
import com.velvidex.exchangeprotocols.interactive.OrderStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

    private final Device device = new Device();
    private Activity main;

    @Test
    public void placeModifyAndCancelAnOrderFromHoldingsAndTheOrderBook() throws Exception {
        device.startServers();
        try {
            // Without this reset, admin messages already received in this process would not be
            // sent again, and the Messages check below would miss them.
            DownloadManager.LastAdminMsgsRecievedTime = 0; // as in a fresh process: the day's admin messages come again
            main = device.signIn(device.launch(), "USER1", "pass123", "1234");
            // Clears the dialog shown after sign-in so the clicks below reach the main screen.
            Device.dismissDialog();

            // Holdings: INFY (first row) -> detail -> Buy
            main.findViewById(R.id.rel_tab_holding).performClick();
            device.idle(main, 2000);
            RecyclerView holdings = main.findViewById(R.id.recycler_holding);
            // the stand-in's holdings file (20 INFY at 1450, 10 RELIANCE at 1385) with the hub's last prices
            assertHolding(Device.texts(holdings.getChildAt(0)), "INFOSYS LIMITED", 20, "1450.00");
            assertHolding(Device.texts(holdings.getChildAt(1)), "RELIANCE INDUSTRIES LTD", 10, "1385.00");
            // The first click opens the row's buttons, and the second opens the holding's detail.
            holdings.getChildAt(0).performClick();
            device.idle(main, 200);
            holdings.getChildAt(0).findViewById(R.id.btn_detail).performClick();
            device.idle(main, 500);
            main.findViewById(R.id.btn_buy).performClick();
            device.idle(main, 500);

            // the factory refuses a zero quantity with its own message
            device.type(main, R.id.txt_qty_value, "0");
            device.type(main, R.id.txt_price_value, "1400.00");
            // The price is valid but the quantity is zero, so the rejection comes from the
            // quantity check.
            main.findViewById(R.id.btn_place_order).performClick();
            device.idle(main, 300);
            assertEquals("Qty cannot be zero or less or fractional", dialogMessage());
            Device.dismissDialog();

            // a resting limit buy of 3 at 1400, under the walking price (band 5% around 1502.75)
            device.type(main, R.id.txt_qty_value, "3");
            // The price 1400.00 typed earlier is still in its field and is reused.
            main.findViewById(R.id.btn_place_order).performClick();
            device.idle(main, 300);
            device.confirm(main);
            // The order must appear as live with volume 3 at the typed price.
            GenOrder live = waitForLive("INFY", 3);
            assertEquals(1400f, live.Order.Price(), 0.001f);
            // A buy is expected to carry BuySell 1.
            assertEquals(1, live.Order.BuySell());

            // Messages: the day's admin messages for USER1 (ALL and USER1's own), and the order's confirmation
            main.findViewById(R.id.linear_dr_messages).performClick();
            device.idle(main, 1000);
            ViewPager pages = main.findViewById(R.id.viewpager_messages);
            List<String> admin = Device.texts(pages);
            assertTrue(admin.toString(), admin.containsAll(Arrays.asList("Markets open at 09:15 today.",
                    "NIFTY December futures trade in lots of 75.", "Your KYC details are complete.")));
            // The page at index 2 holds order messages. The expected line includes the exchange
            // order number of the live order.
            pages.setCurrentItem(2);
            device.idle(main, 500);
            assertTrue(Device.texts(pages).toString(), Device.texts(pages).contains("ORDER NseCm  : #" + live.Order.StrExchangeOrderNumber() + " BUY RL INFY EQ 3 @ 1400.0  CONFIRMED"));

            // Orders tab: order book row -> Modify to 5 -> confirm
            main.findViewById(R.id.rel_tab_transaction).performClick();
            device.idle(main, 1000);
            RecyclerView book = main.findViewById(R.id.recycler_order_book);
            // The newest order is the first row, and a click on it opens its buttons.
            book.getChildAt(0).performClick();
            device.idle(main, 200);
            book.getChildAt(0).findViewById(R.id.btn_modify).performClick();
            device.idle(main, 500);
            device.type(main, R.id.txt_qty_value, "5");
            main.findViewById(R.id.btn_place_order).performClick();
            device.idle(main, 300);
            device.confirm(main);
            // The price is unchanged by the modify, so only the volume moves to 5.
            live = waitForLive("INFY", 5);
            assertEquals(1400f, live.Order.Price(), 0.001f);

            // the order's detail screen: its number, and Modify from there to 4
            main.findViewById(R.id.rel_tab_transaction).performClick();
            device.idle(main, 1000);
            // The book is looked up again after the tab is reopened.
            book = main.findViewById(R.id.recycler_order_book);
            book.getChildAt(0).performClick();
            device.idle(main, 200);
            book.getChildAt(0).findViewById(R.id.btn_detail).performClick();
            device.idle(main, 500);
            // The detail screen must show the same exchange order number as the live order.
            assertEquals("Order No: " + live.Order.StrExchangeOrderNumber(), ((TextView) main.findViewById(R.id.txt_order_number)).getText().toString());
            main.findViewById(R.id.btn_modify).performClick();
            device.idle(main, 500);
            device.type(main, R.id.txt_qty_value, "4");
            main.findViewById(R.id.btn_place_order).performClick();
            device.idle(main, 300);
            device.confirm(main);
            live = waitForLive("INFY", 4);

            // cancel from the order book
            main.findViewById(R.id.rel_tab_transaction).performClick();
            device.idle(main, 1000);
            book = main.findViewById(R.id.recycler_order_book);
            book.getChildAt(0).performClick();
            device.idle(main, 200);
            book.getChildAt(0).findViewById(R.id.btn_delete).performClick();
            device.idle(main, 300);
            device.confirm(main);
            device.idle(main, 2000);
            // After the cancel, no order is left live.
            assertTrue(OrderStore.LiveOrders.isEmpty());
            // The cancelled order moves to CompletedOrders under the same LiveOrder_ID, with
            // header status 6.
            assertEquals(6, OrderStore.CompletedOrders.get(live.Order.LiveOrder_ID()).Header().Status());

            // the filter's status Cancelled, applied, lists the cancelled order
            main.findViewById(R.id.img_filter_orderbook).performClick();
            Spinner status = main.findViewById(R.id.spinner2);
            for (int i = 0; i < status.getCount(); i++)
                if (status.getItemAtPosition(i).equals("Cancelled")) status.setSelection(i);
            main.findViewById(R.id.btn_apply).performClick();
            device.idle(main, 300);
            // lookup holds the rows after filtering, and it must include the cancelled order.
            List<GenOrder> shown = ((OrderBookAdapter) book.getAdapter()).lookup;
            assertTrue(shown.toString(), shown.contains(OrderStore.CompletedOrders.get(live.Order.LiveOrder_ID())));
        } finally {
            // Logs out and stops the servers even if an assertion above fails.
            device.logOut(main);
            device.stopServers();
        }
    }

    /** A holdings row: name, last price, quantity, buy price, ..., and its profit = quantity x (last - buy). */
    private static void assertHolding(List<String> row, String name, int qty, String buy) {
        assertEquals(row.toString(), name, row.get(0));
        assertEquals(Integer.toString(qty), row.get(2));
        assertEquals(buy, row.get(3));
        float last = Float.parseFloat(row.get(1));
        assertTrue(row.toString(), last > 0 && last != Float.parseFloat(buy));
        assertEquals(String.format("%.2f", qty * (last - Float.parseFloat(buy))), row.get(row.size() - 1));
    }

    /**
     * Makes up to 40 passes, each after device.idle(main, 100). The stored symbol is trimmed
     * before it is compared. On failure, the error lists the live and completed orders.
     */
    private GenOrder waitForLive(String symbol, int volume) throws Exception {
        for (int i = 0; i < 40; i++) {
            device.idle(main, 100);
            for (GenOrder o : OrderStore.LiveOrders.values())
                if (o.Order.Symbol().trim().equals(symbol) && o.Order.Volume() == volume) return o;
        }
        throw new AssertionError("no live order " + symbol + " x" + volume + ": " + OrderStore.LiveOrders + " " + OrderStore.CompletedOrders);
    }

    private String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The message view of the latest dialog, under the platform id android.R.id.message.
        TextView m = d.findViewById(android.R.id.message);
        return m.getText().toString();
    }
}
