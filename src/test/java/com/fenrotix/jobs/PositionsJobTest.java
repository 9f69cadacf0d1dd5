/*
 * Drives the signed-in app under Robolectric against local servers that Device starts, checking
 * two journeys end to end. The first journey buys two lots at market from a holding, converts one
 * lot to another product and squares off the rest. The second picks a gateway and bank on the
 * fund-transfer screen. Each test clicks views and lets the app run with device.idle, then checks
 * both the screens and the static stores the app fills (OrderStore, TradeStore, NetStore,
 * MyGlobal). The shared main field lets each finally block log out and stop the servers even when
 * an assertion fails.
 */
package com.fenrotix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrotix.R;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.components.Gateways;
import com.velvidex.exchangeprotocols.components.OrderDefault;
import com.velvidex.exchangeprotocols.interactive.Net;
import com.velvidex.exchangeprotocols.interactive.NetStore;
import com.velvidex.exchangeprotocols.interactive.OrderStore;
import com.velvidex.exchangeprotocols.interactive.TradeStore;
import com.velvidex.exchangeprotocols.protocols.Enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class PositionsJobTest {

    private final Device device = new Device();
    /**
     * Set by signIn inside each test and read by openTransactions and the finally blocks; JUnit
     * makes a new instance per test, so if signIn throws it is still null when logOut is called.
     */
    private Activity main;

    @Test
    public void aMarketBuyTradesIsConvertedAndSquaredOffFromNetPositions() throws Exception {
        // A copy of the global order defaults, taken before the Settings screen edits that same
        // map. The finally block puts these entries back so later tests see the original defaults.
        Map<Short, OrderDefault> defaults = new HashMap<>(MyGlobal.orderDefaults);
        device.startServers();
        try {
            main = device.signIn(device.launch(), "USER1", "pass123", "1234");
            Device.dismissDialog();
            main.findViewById(R.id.rel_tab_holding).performClick();
            // Each wait gives the screen and its server replies time to arrive before the next
            // lookup; on an unfilled RecyclerView, getChildAt(0) returns null.
            device.idle(main, 2000);
            RecyclerView holdings = main.findViewById(R.id.recycler_holding);
            // The row is tapped first and only then is its detail button looked up on the same
            // child. The convert and square-off rows below follow the same two-step pattern.
            holdings.getChildAt(0).performClick();
            device.idle(main, 200);
            holdings.getChildAt(0).findViewById(R.id.btn_detail).performClick();
            device.idle(main, 500);
            main.findViewById(R.id.btn_buy).performClick();
            device.idle(main, 500);
            // order defaults from the order screen's Settings (2 lots, market price, Normal) fill the next order screen
            main.findViewById(R.id.img_setting).performClick();
            device.idle(main, 500);
            select(main.findViewById(R.id.spnr_price), "Market");
            select(main.findViewById(R.id.spnr_product), "Normal");
            device.type(main, R.id.txtQty, "2");
            main.findViewById(R.id.btn_save).performClick();
            device.idle(main, 500);
            main.findViewById(R.id.img_back).performClick();
            device.idle(main, 500);
            main.findViewById(R.id.btn_buy).performClick();
            device.idle(main, 500);
            // Quantity 2 and price 0 show that the saved defaults filled the second order screen:
            // the market choice leaves the price field at 0.
            assertEquals("2", ((TextView) main.findViewById(R.id.txt_qty_value)).getText().toString());
            assertEquals(0f, Float.parseFloat(((TextView) main.findViewById(R.id.txt_price_value)).getText().toString()), 0f);
            main.findViewById(R.id.btn_place_order).performClick();
            device.idle(main, 300);
            // The confirmation answer is what lets the order go out; the 2 s wait lets the order,
            // trade and net updates reach the stores checked next.
            device.confirm(main);
            device.idle(main, 2000);

            // values().iterator().next() throws NoSuchElementException if no order completed. With
            // one trade expected, the first completed order is the buy, and 11 is the header
            // status it must carry.
            GenOrder bought = OrderStore.CompletedOrders.values().iterator().next();
            assertEquals(11, bought.Header().Status());
            assertEquals(1, TradeStore.Trades.size());
            // Two lots bought give the single net row a quantity of 2.
            Net net = NetStore.Nets.values().iterator().next();
            assertEquals(2, net.NetQty());

            // Transactions: the trade book and net positions show the trade
            ViewPager pager = openTransactions(1);
            RecyclerView trades = main.findViewById(R.id.recycler_trade_book);
            assertTrue(Device.texts(trades.getChildAt(0)).contains("Bought"));
            trades.getChildAt(0).performClick();
            device.idle(main, 200);
            trades.getChildAt(0).findViewById(R.id.btn_detail).performClick();
            device.idle(main, 500);
            // Device.texts flattens the detail into label, value, label, value…, so each value is
            // read one index after its label. For example, "Side" at index k means the side is at
            // k+1. A missing label gives -1 and so reads element 0.
            List<String> detail = Device.texts(main.findViewById(R.id.recycler_trade_detail));
            assertEquals("Buy", detail.get(detail.indexOf("Side") + 1));
            assertEquals("INFY", detail.get(detail.indexOf("Symbol") + 1));
            assertEquals("2", detail.get(detail.indexOf("Qty") + 1));
            assertEquals(bought.Order.StrExchangeOrderNumber(), detail.get(detail.indexOf("OrderNo") + 1));
            // Reopens the transactions tab because the trade-detail screen replaced it; net
            // positions sit at pager index 2.
            pager = openTransactions(1);
            pager.setCurrentItem(2);
            device.idle(main, 500);

            // convert 1 of the 2 bought from Normal to another product (10076)
            RecyclerView nets = main.findViewById(R.id.recycler_net_position);
            nets.getChildAt(0).performClick();
            device.idle(main, 200);
            nets.getChildAt(0).findViewById(R.id.btn_convert).performClick();
            device.idle(main, 500);
            android.widget.Spinner products = main.findViewById(R.id.spnr_product);
            // Takes the first spinner product that isn't Normal. If Normal is the only item, to
            // stays null and the check below looks for "null 1".
            String to = null;
            for (int i = 0; i < products.getCount() && to == null; i++)
                if (!products.getItemAtPosition(i).toString().equals("Normal")) { products.setSelection(i); to = products.getItemAtPosition(i).toString(); }
            device.type(main, R.id.txt_netconvert_qty, "1");
            main.findViewById(R.id.btn_done).performClick();
            device.idle(main, 300);
            device.confirm(main);
            device.idle(main, 2000);
            // Converting 1 of 2 keeps the total across net rows at 2 while splitting it one per
            // product, e.g. ["Normal 1", "<other> 1"]. The held list is the failure message.
            int total = 0;
            List<String> held = new ArrayList<>();
            for (Net n : NetStore.Nets.values()) { held.add(Enums.ProductType.toString(n.Product()) + " " + n.NetQty()); total += n.NetQty(); }
            assertEquals(2, total);
            assertTrue(held.toString(), held.contains("Normal 1") && held.contains(to + " 1"));

            // square off the Normal position from its row: a market sell of its net quantity
            openTransactions(2);
            nets = main.findViewById(R.id.recycler_net_position);
            // Stops at the first laid-out row whose texts include Normal and opens its square-off
            // screen.
            for (int i = 0; i < nets.getChildCount(); i++)
                if (Device.texts(nets.getChildAt(i)).contains("Normal")) {
                    nets.getChildAt(i).performClick();
                    device.idle(main, 200);
                    nets.getChildAt(i).findViewById(R.id.btn_square_off).performClick();
                    break;
                }
            device.idle(main, 500);
            // A price of 0 makes this a market sell, as with the defaults above.
            device.type(main, R.id.txt_price_value, "0");
            main.findViewById(R.id.btn_place_order).performClick();
            device.idle(main, 300);
            device.confirm(main);
            device.idle(main, 2000);
            for (Net n : NetStore.Nets.values())
                assertEquals(Enums.ProductType.toString(n.Product()), Enums.ProductType.toString(n.Product()).equals("Normal") ? 0 : 1, n.NetQty());
            // The square-off adds a second trade to the buy's; the conversion adds none.
            assertEquals(2, TradeStore.Trades.size());
        } finally {
            // Refills the same map in place rather than replacing it, then logs out and stops the
            // servers even if a step above failed.
            MyGlobal.orderDefaults.clear();
            MyGlobal.orderDefaults.putAll(defaults);
            device.logOut(main);
            device.stopServers();
        }
    }

    @Test
    public void fundTransferOffersTheServersGatewaysAndOpensTheChosenBanksPage() throws Exception {
        device.startServers();
        try {
            main = device.signIn(device.launch(), "USER1", "pass123", "1234");
            Device.dismissDialog();
            // the screen lists the gateways known when it opens: YES BANK once its banks have come (awaited at most 10 s)
            for (long end = System.currentTimeMillis() + 10000; Gateways.getAllGateways().length < 2 && System.currentTimeMillis() < end; )
                device.idle(main, 200);
            main.findViewById(R.id.linear_dr_fund_transfer).performClick();
            device.idle(main, 1000);
            // the gateways the stand-in's file offers, flagged in the user's globals
            android.widget.Spinner gateways = main.findViewById(R.id.spnGateway);
            // Spinner items are compared with equals on the item object, so the adapter must hold
            // Strings in this order.
            assertEquals(2, gateways.getCount());
            assertEquals("ATOM", gateways.getItemAtPosition(0));
            assertEquals("YES BANK", gateways.getItemAtPosition(1));
            select(gateways, "YES BANK");
            device.idle(main, 300);
            android.widget.Spinner banks = main.findViewById(R.id.spnYesBanks);
            // The bank spinner must be visible once the second gateway is chosen, which shows the
            // choice reached the screen.
            assertEquals(android.view.View.VISIBLE, banks.getVisibility());
            select(banks, "ICICI BANK");
            main.findViewById(R.id.btn_pay).performClick();
            device.idle(main, 300);
            // Pay starts an activity rather than an in-app screen. Robolectric records its intent,
            // whose data must be the page for the chosen gateway and bank; a null intent (nothing
            // started) fails with a NullPointerException.
            android.content.Intent page = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals("http://127.0.0.1:18080/payments/yesbank/icici", page.getDataString());
        } finally {
            device.logOut(main);
            device.stopServers();
        }
    }

    /**
     * Leaves the spinner on the last item whose text equals item. If none matches, the selection
     * is unchanged, so a later assertion reveals a wrong label.
     */
    private static void select(android.widget.Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
    }

    /**
     * Clicks the transactions tab, waits, moves its pager to page (1 is the trade book and 2 the
     * net positions in these tests), then returns the pager so callers can switch again.
     */
    private ViewPager openTransactions(int page) throws Exception {
        main.findViewById(R.id.rel_tab_transaction).performClick();
        device.idle(main, 1000);
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        device.idle(main, 500);
        return pager;
    }
}
