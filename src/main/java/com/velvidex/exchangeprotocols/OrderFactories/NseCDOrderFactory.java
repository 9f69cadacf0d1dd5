/*
 * Supplies the NseCD-specific checks and message building for an ExchangeOrderFactory. The Is…
 * overrides read the shared IOrderInfo and reject by returning false, normally after writing a
 * reason into ErrorInfo.Msg. CreateNewOrder turns the same IOrderInfo into an MsOeRequest wrapped
 * in a GenOrder, and stores it in OrderInfo.NewOrder only on success. SendNewOrder later
 * serialises that stored order to MyGlobal.sendTransactionToOps. Session, broker and NNF values
 * come from MyGlobal.userDetails, whose nseCDGlobals must be non-null, which IsGlobalsPresent
 * tests.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.NseCD.MsOeRequest;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class NseCDOrderFactory extends ExchangeOrderFactory {

    /**
     * Accepts whenever normalMarketStatus is 1. At any other status the order is rejected when
     * AllowAmends is false. When AllowAmends is true it is still accepted, with a warning placed
     * in beforeOpenMessage instead of Msg.
     */
    @Override
    protected boolean IsMarketStatusOK(IOrderInfo OrderInfo) {
        if (MyGlobal.userDetails.nseCDGlobals.normalMarketStatus() != 1) {
            if (OrderInfo.ErrorInfo.AllowAmends == false) {
                OrderInfo.ErrorInfo.Msg = "Market not OPEN";
                return false;
            } else {
                OrderInfo.ErrorInfo.beforeOpenMessage = "Market is not OPEN.";
            }
        }
        return true;
    }

    /**
     * Modifications follow exactly the same session rule as new orders.
     */
    @Override
    protected boolean IsModMarketStatusOK(IOrderInfo OrderInfo) {
        return IsMarketStatusOK(OrderInfo);
    }

    /**
     * Runs the base check first. It then refuses a Pro account and any client ID equal to the
     * segment broker ID; a null Client skips that comparison.
     */
    @Override
    protected boolean IsProClientOK(IOrderInfo OrderInfo) {
        if (super.IsProClientOK(OrderInfo) == false) {
            return false;
        }
        if ("Pro".equals(OrderInfo.ProClient)) {
            OrderInfo.ErrorInfo.Msg = "PRO Account not allowed in mobile.";
            return false;
        } else if (OrderInfo.Client != null && OrderInfo.Client.equals(MyGlobal.userDetails.nseCDGlobals.brokerID())) {
            OrderInfo.ErrorInfo.Msg = "ClientID cannot be the brokerID";
            return false;
        }
        return true;
    }

    /**
     * This segment accepts no PO or CA2 book at all. The rejection message takes the exchange name
     * from the scrip.
     */
    @Override
    protected boolean IsPreOpenOK(IOrderInfo OrderInfo) {
        if ("PO".equals(OrderInfo.Book)
                || "CA2".equals(OrderInfo.Book)) {
            OrderInfo.ErrorInfo.Msg = Enums.Exchange.toString(OrderInfo.Scrip.Exchange()) + " does not have Price Discovery Session.";
            return false;
        }
        return true;
    }

    /**
     * An empty or zero disclosed quantity means none and is accepted before Qty is parsed. The
     * checks then run in order: minimum percentage, IOC, not above Qty, and board-lot multiple.
     * The first failure sets the message and stops.
     */
    @Override
    protected boolean IsDiscQtyOK(IOrderInfo OrderInfo) {
        if (OrderInfo.DisQty.equals("")) {
            return true;
        }
        if (Integer.valueOf(OrderInfo.DisQty).intValue() == 0) {
            return true;
        }
        // The ratio is taken in float percent: DisQty 200 of Qty 1000 gives 20.0, which is
        // rejected if the allowed percentage is 25. A DisQty above Qty gives more than 100 and
        // passes here, to be caught below. A Qty of 0 yields Infinity rather than an exception.
        if (Integer.valueOf(OrderInfo.DisQty).intValue() * 100.0f / Integer.valueOf(OrderInfo.Qty).intValue()
                < MyGlobal.userDetails.nseCDGlobals.disclosedQuantityPercentAllowed()) {
            OrderInfo.ErrorInfo.Msg = "Disc Qty should be atleast " + (int) MyGlobal.userDetails.nseCDGlobals.disclosedQuantityPercentAllowed() + "% of the total qty.";
            return false;
        }
        if ("IOC".equals(OrderInfo.Validity)) {
            OrderInfo.ErrorInfo.Msg = "IOC Order cannot have Disc Qty";
            return false;
        }

        if (Integer.valueOf(OrderInfo.DisQty).intValue() > Integer.valueOf(OrderInfo.Qty).intValue()) {
            OrderInfo.ErrorInfo.Msg = "Disc Qty cannot be more than the Order Qty";
            return false;
        }

        // With a board lot of 100, a DisQty of 250 leaves 50 and is rejected, while 300 passes.
        if (Integer.valueOf(OrderInfo.DisQty).intValue() % OrderInfo.Scrip.BoardLotQty() != 0) {
            OrderInfo.ErrorInfo.Msg = "Disc Qty not in multiples of market lot of " + OrderInfo.Scrip.BoardLotQty();
            return false;
        }

        return true;
    }

    /**
     * A zero NNF in the user record blocks every order in this segment.
     */
    @Override
    protected boolean IsNNFOK(IOrderInfo OrderInfo) {
        if (MyGlobal.userDetails.User.NseCdNNF() == 0) {
            OrderInfo.ErrorInfo.Msg = "Invalid NNF, contact HelpDesk.";
            return false;
        }
        return true;
    }

    /**
     * A quantity equal to the freeze quantity is already refused: with FreezeQty 10000, Qty 10000
     * fails and 9999 passes.
     */
    @Override
    protected boolean IsFreezeOK(IOrderInfo OrderInfo) {
        if (Integer.valueOf(OrderInfo.Qty).intValue() >= OrderInfo.Scrip.FreezeQty()) {
            OrderInfo.ErrorInfo.Msg = "Qty should be less than the freeze qty allowed: " + OrderInfo.Scrip.FreezeQty();
            return false;
        }
        return true;
    }

    /**
     * Fills the exchange request from OrderInfo, the scrip and the segment globals, then wraps it
     * in a GenOrder header. Numeric text is parsed with Integer.valueOf, Float.valueOf and new
     * BigDecimal, which throw NumberFormatException on text that is not a number. Returns false,
     * leaving NewOrder untouched, only when a market order has no usable reference price.
     */
    @Override
    public boolean CreateNewOrder(IOrderInfo OrderInfo) {
        MsOeRequest order = new MsOeRequest();
        order.MessageHeader.setTranscationCode((short) 2000);
        order.MessageHeader.setMessageLength((short) 240);
        order.MessageHeader.setAlphaChar(OrderInfo.Scrip.Symbol());
        order.setModCxlBy("");
        order.setTokenNo(OrderInfo.Scrip.Token());
        order.setInstrumentName(OrderInfo.Scrip.InstrumentName());
        order.setSymbol(OrderInfo.Scrip.Symbol());
        order.setExpiryDate(OrderInfo.Scrip.ExpiryDate());
        // A stored strike of -1 is sent as 0. Any other value is scaled down: for example,
        // 750000000 becomes 75.0.
        order.setStrikePrice(OrderInfo.Scrip.intStrikePrice() == -1 ? 0 : OrderInfo.Scrip.intStrikePrice() / 10000000.0f);
        order.setOptionType(OrderInfo.Scrip.originalOptionName());
        order.setCounterPartyBrokerId(OrderInfo.CPBroker);
        // The book string is mapped through the NseCm BookType table. A resulting book type of 3
        // turns on the SL flag below.
        order.setBookType(NseCm.BookType.fromOrderBookType(Enums.OrderBookType.fromString(OrderInfo.Book)));
        order.setBuySell(OrderInfo.BuySell);
        order.setDisclosedVolume(OrderInfo.DisQty.equals("") ? 0 : Integer.valueOf(OrderInfo.DisQty));
        order.setTotalVolumeRemaining(Integer.valueOf(OrderInfo.Qty));
        order.setVolume(Integer.valueOf(OrderInfo.Qty));
        order.setPrice(Float.valueOf(OrderInfo.Price));
        order.setTriggerPrice(Float.valueOf(OrderInfo.Trigger));

        order.setGoodTillDate(Integer.valueOf(OrderInfo.Days));
        order.setSettlor(OrderInfo.Settlor);
        order.setProClient(Enums.proClient.fromString(OrderInfo.ProClient));

        order.setCOL(false);
        if (order.BookType() == 3) {
            order.setSL(true);
        }

        // The three validity flags are set independently. A Validity other than IOC, GTC or Day
        // leaves all of them off.
        if ("IOC".equals(OrderInfo.Validity)) {
            order.setIOC(true);
        }
        if ("GTC".equals(OrderInfo.Validity)) {
            order.setGTC(true);
        }
        if ("Day".equals(OrderInfo.Validity)) {
            order.setDay(true);
        }


        order.setEntryDateTimeAsDateTime(new GregorianCalendar());
        order.setAccountNumber(OrderInfo.Client);
        // An empty settlor falls back to the segment broker ID.
        if (order.Settlor().equals("")) {
            order.setSettlor(MyGlobal.userDetails.nseCDGlobals.brokerID());
        }
        order.setBranchID(MyGlobal.userDetails.nseCDGlobals.branchID());
        order.setTraderID(MyGlobal.userDetails.nseCDGlobals.traderID());
        order.setBrokerID(MyGlobal.userDetails.nseCDGlobals.brokerID());
        order.setSettlementPeriod(MyGlobal.userDetails.nseCDGlobals.normalDefaultSettlementPeriod());

        order.setNNF(MyGlobal.userDetails.User.NseCdNNF());
        order.setCloseoutFlag("");
        order.setMinFillAon(0);
        order.setOpenClose("O");
        order.setCoverUncover("V");
        order.setGiveupFlag("P");
        order.setValueMultiplier(OrderInfo.Scrip.ValueMultiplier());
        order.setStrategy(OrderInfo.Strategy);
        order.setSTPC_Active(MyGlobal.userDetails.User.IsSTPC_CancelActive());

        GenOrder newOrder = new GenOrder();
        newOrder.Header().setTransactionCode((short) 10020);
        newOrder.Header().setExchange((short) 16);
        newOrder.setProductType(Enums.ProductType.fromString(OrderInfo.DelSquareOff));
        newOrder.Header().setFlag1(OrderInfo.Flag1);
        newOrder.Header().SetMobileFlag();
        // Example: a Flag1 of 5 with the exchange disconnected becomes 5 | 2 = 7.
        if (!MyGlobal.userDetails.IsConnected(OrderInfo.Scrip.Exchange())) {
            // flag 2: exchange not connected
            newOrder.Header().setFlag1((short) (newOrder.Header().Flag1() | 2));
        }
        newOrder.Header().setBasketNo(OrderInfo.BasketNo);
        newOrder.Header().setFlag3(OrderInfo.Flag3);
        newOrder.Header().setExitTrigger(new BigDecimal(OrderInfo.ExitTrigger));
        newOrder.Header().setExitPrice(new BigDecimal(OrderInfo.ExitPrice));
        newOrder.Header().setRelatedUserOrderNo(OrderInfo.RelatedUserOrderNo);
        newOrder.Header().setFlag4(OrderInfo.Flag4);

        newOrder.Header().setBranchCode(MyGlobal.userDetails.User.BranchCode());
        newOrder.Header().setUserID(MyGlobal.userDetails.UserID);

        newOrder.Header().setInstrumentType(OrderInfo.Scrip.InstrumentName());
        newOrder.Header().setToken(OrderInfo.Scrip.Token());

        {
            // The header price starts as the last traded price and falls back to the close when
            // LTP is 0. If no instrument is found, it is not set here.
            Instrument instrument = MyGlobal.getInstrument(OrderInfo.Scrip.TokenID());
            if (instrument != null) {
                float ltp = instrument.Tick().ltp();
                if (ltp == 0) {
                    ltp = instrument.Tick().close();
                }
                newOrder.Header().setLastTradedPrice(ltp);
            }
        }

        newOrder.Header().setStatus((short) 1);

        newOrder.Order = order;

        // For a market order (price 0), the header price is replaced by the interactive manager's
        // reference price for this side. If that reference is also 0, the order is rejected.
        if (newOrder.Order.Price() == 0) {
            newOrder.Header().setLastTradedPrice(MyGlobal.interactiveManager.ReferencePrice(OrderInfo.Scrip.TokenID(), order.BuySell()));
            if ((newOrder.Order.Price() == 0)
                    && (newOrder.Header().LastTradedPrice() == 0)) {
                OrderInfo.ErrorInfo.Msg = "Cannot place this market order as reference price cannot be determined.";
                return false;
            }
        }
        OrderInfo.NewOrder = newOrder;
        return true;
    }

    @Override
    public boolean SendNewOrder(IOrderInfo OrderInfo) {
        // Depends on CreateNewOrder having stored NewOrder. Returns true whatever the send does.
        MyGlobal.sendTransactionToOps(OrderInfo.NewOrder.GetBytes());
        return true;
    }

    @Override
    protected boolean IsGlobalsPresent(IOrderInfo OrderInfo) {

        // The checks above read nseCDGlobals without a null test, so they depend on this test
        // having passed.
        if (MyGlobal.userDetails.nseCDGlobals == null) {
            OrderInfo.ErrorInfo.Msg = "Global info missing.";
            return false;
        }
        return true;
    }
}
