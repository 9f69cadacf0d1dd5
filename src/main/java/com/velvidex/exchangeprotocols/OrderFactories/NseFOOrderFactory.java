/*
 * Validates and builds new orders for the exchange that OrdersFactory keys under code 2, by
 * overriding ExchangeOrderFactory's check hooks. Each Is...OK check either returns true or returns
 * false after writing a reason to mInput.ErrorInfo.Msg. CreateNewOrder turns the string fields of
 * IOrderInfo into an MsOeRequest wrapped in a GenOrder and stores it in mInput.NewOrder.
 * SendNewOrder then sends that stored order's bytes, so it needs a successful CreateNewOrder
 * first. Session, broker, branch and NNF values come from the shared MyGlobal.userDetails.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.NseFO.MsOeRequest;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class NseFOOrderFactory extends ExchangeOrderFactory {

    @Override
    protected boolean IsMarketStatusOK(IOrderInfo mInput) {
        // A status other than 1 blocks the order only when AllowAmends is false. Otherwise the
        // order passes with beforeOpenMessage set, and OrderErrorInfo.getConfirmationMessage puts
        // that text into the confirmation prompt.
        if (MyGlobal.userDetails.nseFOGlobals.normalMarketStatus() != 1) {
            if (!mInput.ErrorInfo.AllowAmends) {
                mInput.ErrorInfo.Msg = "Market not OPEN";
                return false;
            }

            mInput.ErrorInfo.beforeOpenMessage = "Market is not OPEN.";
        }

        return true;
    }

    @Override
    protected boolean IsModMarketStatusOK(IOrderInfo mOrderInfo) {
        // Modifications use the same market status rule as new orders.
        return IsMarketStatusOK(mOrderInfo);
    }

    @Override
    protected boolean IsProClientOK(IOrderInfo mInput) {
        // The base class checks run first. Then a Pro account is refused, and so is a client ID
        // equal to the broker ID; that comparison is made only when Client is non-null.
        if (!super.IsProClientOK(mInput)) {
            return false;
        }

        if ("Pro".equals(mInput.ProClient)) {
            mInput.ErrorInfo.Msg = "PRO Account not allowed in mobile.";
            return false;
        }

        if (mInput.Client != null && mInput.Client.equals(MyGlobal.userDetails.nseFOGlobals.brokerID())) {
            mInput.ErrorInfo.Msg = "ClientID cannot be the brokerID";
            return false;
        }

        return true;
    }

    @Override
    protected boolean IsPreOpenOK(IOrderInfo mInput) {
        // Orders on the PO or CA2 books are refused, and the message reports that this exchange
        // has no price discovery session.
        if (("PO".equals(mInput.Book) || "CA2".equals(mInput.Book)))
        {
            mInput.ErrorInfo.Msg = Enums.Exchange.toString(mInput.Scrip.Exchange()) + " does not have Price Discovery Session.";
            return false;
        }

        return true;
    }

    @Override
    protected boolean IsDiscQtyOK(IOrderInfo mInput) {
        // Only the exact string "0" passes, so "", "00" and any positive disclosed quantity are
        // refused; a null DisQty throws.
        if (mInput.DisQty.equals("0")) {
            return true;
        }

        mInput.ErrorInfo.Msg = "Disclosed Qty not allowed in NseFO.";
        return false;
    }


    @Override
    protected boolean IsNNFOK(IOrderInfo mInput) {
        // An NNF of 0 in the user profile is refused; CreateNewOrder copies this same value into
        // the order.
        if (MyGlobal.userDetails.User.NseFoNNF() == 0) {
            mInput.ErrorInfo.Msg = "Invalid NNF, contact HelpDesk.";
            return false;
        }

        return true;
    }

    @Override
    protected boolean IsFreezeOK(IOrderInfo mInput) {
        // Qty is parsed as an int, so a non-numeric value throws NumberFormatException. The limit
        // is exclusive: with a freeze qty of 1800, a qty of 1800 is refused and 1799 passes.
        final int qty = Integer.valueOf(mInput.Qty);
        if (qty >= mInput.Scrip.FreezeQty()) {
            mInput.ErrorInfo.Msg = "Qty should be less than the freeze qty allowed: " + mInput.Scrip.FreezeQty();
            return false;
        }
        return true;
    }

    @Override
    public boolean CreateNewOrder(IOrderInfo mInput) {
        final MsOeRequest newOrder = new MsOeRequest();
        newOrder.MessageHeader.setTranscationCode((short) 2000);

        newOrder.MessageHeader.setMessageLength((short) 240);  //todo check this message length

        newOrder.MessageHeader.setAlphaChar(mInput.Scrip.Symbol());

        newOrder.setModCxlBy(""); //this is ideally passed only for mod, cxl and store orders

        newOrder.setTokenNo(mInput.Scrip.Token());
        newOrder.setInstrumentName(mInput.Scrip.InstrumentName());
        newOrder.setSymbol(mInput.Scrip.Symbol());
        newOrder.setExpiryDate(mInput.Scrip.ExpiryDate());
        // A strike of -1 is sent as 0, and other strikes are divided by 100, so 1950000 becomes
        // 19500.0.
        newOrder.setStrikePrice(mInput.Scrip.intStrikePrice() == -1 ? 0 : mInput.Scrip.intStrikePrice() / 100.0f);
        newOrder.setOptionType(mInput.Scrip.originalOptionName());

        newOrder.setCounterPartyBrokerId(mInput.CPBroker);
        newOrder.setBookType(NseCm.BookType.fromOrderBookType(Enums.OrderBookType.fromString(mInput.Book)));
        newOrder.setBuySell(mInput.BuySell);
        // The quantity, price, trigger and days strings are parsed here, so any non-numeric one
        // throws instead of returning false.
        newOrder.setDisclosedVolume(Integer.valueOf(mInput.DisQty));
        newOrder.setTotalVolumeRemaining(Integer.valueOf(mInput.Qty));
        newOrder.setVolume(Integer.valueOf(mInput.Qty));
        newOrder.setPrice(Float.valueOf(mInput.Price));
        newOrder.setTriggerPrice(Float.valueOf(mInput.Trigger));
        newOrder.setGoodTillDate(Integer.valueOf(mInput.Days));
        newOrder.setSettlor(mInput.Settlor);
        newOrder.setProClient(Enums.proClient.fromString(mInput.ProClient));
        newOrder.setCOL(false);
        // When the book type converted from mInput.Book is 3, the SL flag is also set.
        if (newOrder.BookType() == 3) {
            newOrder.setSL(true);
        }

        // Validity sets at most one of the IOC, GTC and Day flags; any other string leaves all
        // three unset.
        if ("IOC".equals(mInput.Validity)) {
            newOrder.setIOC(true);
        }

        if ("GTC".equals(mInput.Validity)) {
            newOrder.setGTC(true);
        }

        if ("Day".equals(mInput.Validity)) {
            newOrder.setDay(true);
        }

        newOrder.setEntryDateTimeAsDateTime(new GregorianCalendar());  //todo check this code


        newOrder.setAccountNumber(mInput.Client);
        ///// this is for OWN orders
        if (newOrder.Settlor().equals("")) {
            newOrder.setSettlor(MyGlobal.userDetails.nseFOGlobals.brokerID());
        }

        newOrder.setBranchID(MyGlobal.userDetails.nseFOGlobals.branchID());
        newOrder.setTraderID(MyGlobal.userDetails.nseFOGlobals.traderID());
        newOrder.setBrokerID(MyGlobal.userDetails.nseFOGlobals.brokerID());
        newOrder.setSettlementPeriod(MyGlobal.userDetails.nseFOGlobals.normalDefaultSettlementPeriod());
        newOrder.setNNF(MyGlobal.userDetails.User.NseFoNNF());
        newOrder.setCloseoutFlag("");
        newOrder.setMinFillAon(0);  ///// default is "0"

        newOrder.setOpenClose("O");
        newOrder.setCoverUncover("V");

        newOrder.setGiveupFlag("P");


        newOrder.setStrategy(mInput.Strategy);
        newOrder.setSTPC_Active(MyGlobal.userDetails.User.IsSTPC_CancelActive());

        final GenOrder gOrder = new GenOrder();
        gOrder.Header().setTransactionCode((short) 10020);
        gOrder.Header().setExchange((short) 2);
        gOrder.setProductType(Enums.ProductType.fromString(mInput.DelSquareOff));

        gOrder.Header().setFlag1(mInput.Flag1);
        gOrder.Header().SetMobileFlag();
        // When the order's exchange is not connected, bit 1 of Flag1 is added, so 0 becomes 2.
        // This step comes after setFlag1(mInput.Flag1), so the caller's bits are kept.
        if (!MyGlobal.userDetails.IsConnected(mInput.Scrip.Exchange())) {
            gOrder.Header().setFlag1((short) (gOrder.Header().Flag1() | (1 << 1)));
        }

        gOrder.Header().setBasketNo(mInput.BasketNo);
        gOrder.Header().setFlag3(mInput.Flag3);
        // new BigDecimal throws NumberFormatException if ExitTrigger or ExitPrice is not numeric.
        gOrder.Header().setExitTrigger(new BigDecimal(mInput.ExitTrigger));
        gOrder.Header().setExitPrice(new BigDecimal(mInput.ExitPrice));
        gOrder.Header().setRelatedUserOrderNo(mInput.RelatedUserOrderNo);
        gOrder.Header().setFlag4(mInput.Flag4);

        gOrder.Header().setBranchCode(MyGlobal.userDetails.User.BranchCode());
        gOrder.Header().setUserID(MyGlobal.userDetails.UserID);
        gOrder.Header().setInstrumentType(mInput.Scrip.InstrumentName());
        gOrder.Header().setToken(mInput.Scrip.Token());

        // Set last traded price for order, falling back to close price
        final Instrument ins = MyGlobal.getInstrument(mInput.Scrip.TokenID());
        if (ins != null) {
            float ltp = ins.Tick().ltp();
            if (ltp == 0) {
                ltp = ins.Tick().close();
            }

            gOrder.Header().setLastTradedPrice(ltp);
        }

        gOrder.Header().setStatus((short) 1);
        gOrder.Order = newOrder;


        // A price of 0 replaces the header LTP with the reference price for this token and side.
        // If that is also 0, the order is refused and mInput.NewOrder is left unchanged.
        if (gOrder.Order.Price() == 0) {
            gOrder.Header().setLastTradedPrice(MyGlobal.interactiveManager.ReferencePrice(mInput.Scrip.TokenID(), newOrder.BuySell()));
            if (gOrder.Order.Price() == 0 && gOrder.Header().LastTradedPrice() == 0) {
                mInput.ErrorInfo.Msg = "Cannot place this market order as reference price cannot be determined.";
                return false;
            }

        }

        // NewOrder is assigned only here, after every step above has passed.
        mInput.NewOrder = gOrder;
        return true;
    }


    @Override
    public boolean SendNewOrder(IOrderInfo mInput) {
        // Sends whatever CreateNewOrder stored in mInput.NewOrder and returns true once the bytes
        // are handed to sendTransactionToOps.
        MyGlobal.sendTransactionToOps(mInput.NewOrder.GetBytes());
        return true;
    }

    @Override
    protected boolean IsGlobalsPresent(IOrderInfo mInput) {
        // This is the only method here that tests nseFOGlobals for null; the other checks and
        // CreateNewOrder dereference it directly.
        if (MyGlobal.userDetails.nseFOGlobals == null) {
            mInput.ErrorInfo.Msg = "Global info missing.";
            return false;
        }
        return true;
    }

}
