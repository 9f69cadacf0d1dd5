/*
 * Runs generic order checks and hands exchange-specific steps to one ExchangeOrderFactory per
 * exchange code. The constructor fills the Factories map. Each Place, Fill and Send method looks
 * up mInput.Scrip.Exchange() in that map and refuses codes with no entry. Every check reports
 * failure by returning false with ErrorInfo.Msg, and sometimes Header, filled in, so callers read
 * the reason from mInput. CancelOrder stands apart: it takes a GenOrder and returns a new
 * OrderErrorInfo instead of writing into an input.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.HashMap;

public class OrdersFactory {
    public static final String OrderEntryFailed = "ORDER ENTRY FAILED";

    /**
     * The checks run in order and stop at the first failure. ScripOK must precede CanPlaceOrderOK
     * and TradingAllowedOK, and UserOK must precede TradingAllowedOK, because those later checks
     * dereference Scrip and User.
     */
    public boolean CanInitializeNewOrder(IOrderInfo mInput) {
        try {
            if (!LogInOK(mInput))
             {
                return false;
            }

            if (!ScripOK(mInput))
             {
                return false;
            }

            if (!CanPlaceOrderOK(mInput))
             {
                return false;
            }

            if (!UserOK(mInput))
             {
                return false;
            }
            if (!TradingAllowedOK(mInput))
             {
                return false;
            }

            if (!ConnectedForNewOrder(mInput))
             {
                return false;
            }

        }
        catch (RuntimeException ex) {
            mInput.ErrorInfo.Msg = ex.getMessage();
            mInput.ErrorInfo.Header = "Error on New Order Check";
            return false;
        }
        return true;
    }

    /**
     * Forwards to the exchange factory's PlaceNewOrder. An exchange code with no map entry, such
     * as 256, fails with a message naming the exchange.
     */
    public boolean CanPlaceNewOrder(IOrderInfo mInput) {
        if (!Factories.containsKey(mInput.Scrip.Exchange())) {
            mInput.ErrorInfo.Msg = "Cannot place order on " + Enums.Exchange.toString(mInput.Scrip.Exchange());
            return false;
        }

        return Factories.get(mInput.Scrip.Exchange()).PlaceNewOrder(mInput);
    }

    public boolean FillNewOrder(IOrderInfo mInput) {
        if (!Factories.containsKey(mInput.Scrip.Exchange())) {
            mInput.ErrorInfo.Msg = "Cannot fill order on " + Enums.Exchange.toString(mInput.Scrip.Exchange());
            return false;
        }

        return Factories.get(mInput.Scrip.Exchange()).FillNewOrder(mInput);
    }

    public boolean SendNewOrder(IOrderInfo mInput) {
        if (!Factories.containsKey(mInput.Scrip.Exchange())) {
            mInput.ErrorInfo.Msg = "Cannot send order to " + Enums.Exchange.toString(mInput.Scrip.Exchange());
            return false;
        }

        return Factories.get(mInput.Scrip.Exchange()).SendNewOrder(mInput);
    }


    /**
     * ModOrderOK runs first, so a missing order is reported before login or connection state.
     * ScripOK guards the Scrip dereference in ConnectedForModOrder. Unlike the new order path,
     * there is no buy/sell or trading-permission check here.
     */
    public boolean CanInitializeModOrder(IOrderInfo mInput) {
        try {

            if (!ModOrderOK(mInput))
             {
                return false;
            }

            if (!BseModIOC_MarketOK(mInput))
             {
                return false;
            }

            if (!LogInOK(mInput))
             {
                return false;
            }

            if (!ScripOK(mInput))
             {
                return false;
            }

            if (!UserOK(mInput))
             {
                return false;
            }
            if (!ConnectedForModOrder(mInput))
             {
                return false;
            }

        }
        catch (RuntimeException ex) {
            mInput.ErrorInfo.Msg = ex.getMessage();
            mInput.ErrorInfo.Header = "Error on Order-Modification Check";
            return false;
        }
        return true;
    }

    public boolean CanPlaceModOrder(IOrderInfo mInput) {
        if (!Factories.containsKey(mInput.Scrip.Exchange())) {
           mInput.ErrorInfo.Msg = "Cannot modify order on " + Enums.Exchange.toString(mInput.Scrip.Exchange());
            return false;
        }

        return Factories.get(mInput.Scrip.Exchange()).PlaceModOrder(mInput);
    }

    public boolean FillModOrder(IOrderInfo mInput) {
        if (!Factories.containsKey(mInput.Scrip.Exchange())) {
            mInput.ErrorInfo.Msg = "Cannot fill modification on " + Enums.Exchange.toString(mInput.Scrip.Exchange());
            return false;
        }

        return Factories.get(mInput.Scrip.Exchange()).FillModOrder(mInput);
    }

    /**
     * Calls DispatchModOrder on the exchange factory, which is the send step for modifications.
     */
    public boolean SendModOrder(IOrderInfo mInput) {
        if (!Factories.containsKey(mInput.Scrip.Exchange())) {
            mInput.ErrorInfo.Msg = "Cannot send modification to " + Enums.Exchange.toString(mInput.Scrip.Exchange());
            return false;
        }

        return Factories.get(mInput.Scrip.Exchange()).DispatchModOrder(mInput);
    }

    /**
     * The exchange codes are single bits from 1 through 128, which lets TradingAllowedOK test
     * permissions with a bitwise AND.
     */
    public OrdersFactory() {
        Factories = new HashMap<Short, ExchangeOrderFactory>();
        Factories.put((short) 1, new NseCmOrderFactory());
        Factories.put((short) 2, new NseFOOrderFactory());
        Factories.put((short) 4, new BseOrderFactory());
        Factories.put((short) 8, new BseFOOrderFactory());
        Factories.put((short) 128, new BseCDOrderFactory());
        Factories.put((short) 32, new McxOrderFactory());
        Factories.put((short) 16, new NseCDOrderFactory());
        Factories.put((short) 64, new NcdexOrderFactory());
        Initialize();
    }

    private boolean OK(IOrderInfo input) {
        if (input.Scrip == null) {
            input.ErrorInfo.Msg = "";
            return false;
        }

        return true;
    }

    private boolean ScripOK(IOrderInfo input) {
        if (input.Scrip == null) {
            input.ErrorInfo.Msg = "Invalid Scrip";
            return false;
        }

        return true;
    }

    private boolean CanPlaceOrderOK(IOrderInfo input) {
        // BuySell 1 gives the buy message; any other value is reported as a sell.
        if (!input.Scrip.CanPlaceOrder(input.BuySell)) {
            if (input.BuySell == 1) {
                input.ErrorInfo.Msg = "This scrip cannot be bought";
            }
            else {
                input.ErrorInfo.Msg = "This scrip cannot be sold";
            }

            input.ErrorInfo.Header = "Cannot place order for scrip";
            return false;
        }

        return true;
    }


    private boolean LogInOK(IOrderInfo input) {
        if (!MyGlobal.userDetails.IsLoggedIn) {
            input.ErrorInfo.Msg = "You are not logged in.";
            return false;
        }

        return true;
    }

    private boolean UserOK(IOrderInfo input) {
        if (MyGlobal.userDetails.User == null) {
            input.ErrorInfo.Msg = "No user exists.";
            input.ErrorInfo.Header = "Invalid EntityID";
            return false;
        }

        return true;
    }

    protected boolean TradingAllowedOK(IOrderInfo input) {
        // TradingAllowed is a bit mask of exchange codes. With a mask of 3 (codes 1 and 2),
        // exchange 2 passes since 3 & 2 = 2, while exchange 4 fails since 3 & 4 = 0.
        if ((MyGlobal.userDetails.User.TradingAllowed() & input.Scrip.Exchange()) != input.Scrip.Exchange()) {
            input.ErrorInfo.Msg = "Trading on " + Enums.Exchange.toString(input.Scrip.Exchange()) + " is not allowed.";
            input.ErrorInfo.Header = "Trading Permission";
            return false;
        }

        return true;
    }

    private boolean ConnectedForNewOrder(IOrderInfo input) {
        // New orders and modifications each have their own connection test in userDetails.
        if (!MyGlobal.userDetails.CanPlaceNewOrder(input.Scrip.Exchange())) {
            input.ErrorInfo.Msg = Enums.Exchange.toString(input.Scrip.Exchange()) + " Exchange is not connected. Cannot place/modify order.";
            return false;
        }

        return true;
    }

    private boolean ConnectedForModOrder(IOrderInfo input) {
        if (!MyGlobal.userDetails.CanPlaceModOrder(input.Scrip.Exchange())) {
            input.ErrorInfo.Msg = Enums.Exchange.toString(input.Scrip.Exchange()) + " Exchange is not connected. Cannot place/modify order.";
            return false;
        }

        return true;
    }

    private boolean ModOrderOK(IOrderInfo input) {
        if (input.ModOrder == null) {
            input.ErrorInfo.Msg = "Cannot find Order.";
            input.ErrorInfo.Header = "Invalid Order";
            return false;
        }

        return true;
    }

    /**
     * IsOK starts false and is set true only after interactiveManager.CancelOrder returns without
     * throwing. Each early return leaves a reason in Msg under the header ORDER CANCELLATION.
     */
    public OrderErrorInfo CancelOrder(GenOrder gOrder) {
        OrderErrorInfo orderResult = new OrderErrorInfo();
        orderResult.IsOK = false;
        orderResult.Header = "ORDER CANCELLATION";

        try {
            if (gOrder == null) {
                orderResult.Msg = "Invalid Order";
                return orderResult;
            }

            if (!MyGlobal.userDetails.IsLoggedIn) {
                orderResult.Msg = "EntityID Not Logged In";
                return orderResult;
            }

            // Status 2 needs a connected exchange and a non-IOC order. Status 1 is refused only
            // while the exchange is connected and its market is open. Any other status is refused.
            if (gOrder.Header().Status() == 2) {
                if (!MyGlobal.userDetails.IsConnected(gOrder.Order.Exchange())) {
                    orderResult.Msg = String.format("%1$s Exchange is not connected. Cannot cancel order.", Enums.Exchange.toString(gOrder.Order.Exchange()));
                    return orderResult;
                }

                if (gOrder.Order.IsIOC())
                {
                    orderResult.Msg = String.format("IOC Order cannot be cancelled.");
                    return orderResult;
                }

                if (gOrder.Order.Exchange() != 4 && gOrder.Order.Exchange() != 8) {
                    gOrder.Order.Exchange();
                }
            }
            else if (gOrder.Header().Status() == 1) {
                if (MyGlobal.userDetails.IsConnected(gOrder.Order.Exchange()) && MyGlobal.userDetails.IsOrderMarketOpen(gOrder)) {
                    orderResult.Msg = String.format("Cannot cancel %1$s Order.", Enums.OrderStatus.toString(gOrder.Header().Status()));
                    return orderResult;
                }
            }
            else {
                orderResult.Msg = String.format("Cannot cancel %1$s Order.", Enums.OrderStatus.toString(gOrder.Header().Status()));
                return orderResult;
            }

            MyGlobal.interactiveManager.CancelOrder(gOrder);

            orderResult.IsOK = true;
            return orderResult;
        }
        catch (RuntimeException ex) {
            orderResult.Msg = "Error : " + ex.getMessage();
            return orderResult;
        }
    }

    private boolean BseModIOC_MarketOK(IOrderInfo mInput) {

        return true;
    }

    private void Initialize() {
    }

    /**
     * The constructor fills this map, every dispatch method reads it, and nothing in this class
     * changes it afterwards.
     */
    private HashMap<Short, ExchangeOrderFactory> Factories = new HashMap<Short, ExchangeOrderFactory>();

}
