/*
 * Supplies the NseCm checks and message building for an ExchangeOrderFactory. The market-status
 * checks combine the segment's normal, spot and call-auction-2 statuses with the scrip's own
 * status to decide whether an order may go in. With AllowAmends they may rewrite OrderInfo.Book to
 * PO or CA2, and IsPreOpenOK and CreateNewOrder then read that new book. CreateNewOrder builds an
 * OrderEntryRequest inside a GenOrder and stores it in OrderInfo.NewOrder, which SendNewOrder
 * serialises to MyGlobal.sendTransactionToOps. Rejections return false, normally with a reason in
 * ErrorInfo.Msg.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.NseCm.OrderEntryRequest;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.startup.MyDialogMessage;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class NseCmOrderFactory extends ExchangeOrderFactory {
    /**
     * IPO scrips are settled first. An RL book while spot status is 1, or any CA2 book, is
     * accepted at once, skipping every later check.
     */
    @Override
    protected boolean IsMarketStatusOK(IOrderInfo OrderInfo) {

        if (OrderInfo.Scrip.IsIPOScrip()) {
            if (MyGlobal.userDetails.nseCmGlobals.spotMarketStatus() == 1) {
                if ("RL".equals(OrderInfo.Book)) {
                    return true;
                }
            }
            if ("CA2".equals(OrderInfo.Book)) {
                return true;
            }
        }

        // 100: scrip under call auction 2
        if (OrderInfo.Scrip.NormalMarketStatus() == 100) {
            // While call-auction-2 status is 0, a non-CA2 book is rejected without AllowAmends, or
            // rewritten to CA2 with it. At any other call-auction-2 status, the scrip is refused
            // unless the normal status is 1 or 4.
            if (MyGlobal.userDetails.nseCmGlobals.callAuction2MarketStatus() == 0) {
                if ("CA2".equals(OrderInfo.Book) == false) {
                    if (OrderInfo.ErrorInfo.AllowAmends == false) {
                        OrderInfo.ErrorInfo.Msg = "CallAuction2 Scrip";
                        return false;
                    } else {
                        OrderInfo.Book = "CA2";
                    }
                }
            } else if ((MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() != 1) && (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() != 4)) {
                OrderInfo.ErrorInfo.Msg = "Market is not open; Cannot place order for a CA2 scrip.";
                return false;
            }
        }

        // Every check below applies only when the normal status is not 1, and a PO book is then
        // accepted as it stands. For price-discovery scrips, AllowAmends turns the book into PO,
        // except at status 3, where the book is kept and the order still accepted.
        if (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() != 1) {
            if ("PO".equals(OrderInfo.Book)) {
                return true;
            }
            if (OrderInfo.Scrip.IsPriceDiscovery()) {
                if (OrderInfo.ErrorInfo.AllowAmends == false) {
                    OrderInfo.ErrorInfo.Msg = "Market not OPEN";
                    return false;
                } else {
                    if (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() != 3) {
                        OrderInfo.Book = "PO";
                    }
                }
            } else {
                // Scrips without price discovery accept a CA2 book while call-auction-2 status is
                // 0. Otherwise they fail, or with AllowAmends pass with a beforeOpenMessage
                // warning.
                if ("CA2".equals(OrderInfo.Book)) {
                    if (MyGlobal.userDetails.nseCmGlobals.callAuction2MarketStatus() == 0) {
                        return true;
                    }
                }

                if (OrderInfo.ErrorInfo.AllowAmends == false) {
                    OrderInfo.ErrorInfo.Msg = "Market not OPEN";
                    return false;
                } else {
                    OrderInfo.ErrorInfo.beforeOpenMessage = "Market is not OPEN.";
                }
            }
        }
        return true;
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
        } else if (OrderInfo.Client != null && OrderInfo.Client.equals(MyGlobal.userDetails.nseCmGlobals.brokerID())) {
            OrderInfo.ErrorInfo.Msg = "ClientID cannot be the brokerID";
            return false;
        }
        return true;
    }

    /**
     * Only PO and CA2 books are examined; every other book passes unchanged. The checks run in
     * order, the first match decides, and each failure also fills ErrorInfo.Header alongside the
     * message.
     */
    @Override
    protected boolean IsPreOpenOK(IOrderInfo OrderInfo) {
        if ("PO".equals(OrderInfo.Book) || "CA2".equals(OrderInfo.Book)) {
            // These books refuse any nonzero disclosed quantity.
            if (Integer.valueOf(OrderInfo.DisQty).intValue() != 0) {
                OrderInfo.ErrorInfo.Msg = "Disclosed Qty is not allowed in Pre-Open.";
                OrderInfo.ErrorInfo.Header = "Pre-Open Order";
                return false;
            }
            if ("CA2".equals(OrderInfo.Book)) { //CA2 order for a scrip which is not under callauction2
                if (OrderInfo.Scrip.NormalMarketStatus() != 100) {
                    OrderInfo.ErrorInfo.Msg = "This scrip is not allowed in CA2 Preopen.";
                    OrderInfo.ErrorInfo.Header = "CA2 Order Not Allowed";
                    return false;
                }
            }
            // A CA2 book for a scrip at status 100 is accepted outright while call-auction-2
            // status is 0. The IPO rule below therefore applies only outside that case.
            if ((MyGlobal.userDetails.nseCmGlobals.callAuction2MarketStatus() == 0) && (OrderInfo.Scrip.NormalMarketStatus() == 100) && ("CA2".equals(OrderInfo.Book))) {
                return true;
            }
            // For IPO scrips in CA2, a price of 0 is refused. Any priced order is accepted without
            // the session checks below.
            if (("CA2".equals(OrderInfo.Book)) && (OrderInfo.Scrip.IsIPOScrip())) {
                if (Float.valueOf(OrderInfo.Price).floatValue() == 0) {
                    OrderInfo.ErrorInfo.Msg = "Market Order not allowed in CA2";
                    OrderInfo.ErrorInfo.Header = "IPO Market Order Not Allowed";
                    return false;
                } else {
                    return true;
                }
            }
            // Remaining pre-open orders fail while the normal status is 1, 4 or 3. At status 0, a
            // priced order passes, but a price of 0 needs AllowAmends plus a yes to the
            // confirmation dialog. Declining stores Order Cancelled with ShowMsg cleared. Any
            // other status falls through and is accepted.
            if ((MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() == 1) || (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() == 4) || (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() == 3)) {
                OrderInfo.ErrorInfo.Msg = "Cannot place a pre-open order in normal market.";
                OrderInfo.ErrorInfo.Header = "Pre-Open Order Not Allowed";
                return false;
            } else if (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() == 0) {
                if (Float.valueOf(OrderInfo.Price).floatValue() == 0) {
                    if (OrderInfo.ErrorInfo.AllowAmends == false) {
                        OrderInfo.ErrorInfo.Msg = "Market Order in Pre-Open";
                        return false;
                    } else {
                        if (new MyDialogMessage("A Market Order in Pre-Open is considered as a AT-OPEN Order. Do you want to continue?", "ORDER ENTRY FAILED").resullt == false) {
                            {
                                OrderInfo.ErrorInfo.Msg = "Order Cancelled";
                                OrderInfo.ErrorInfo.ShowMsg = false;
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * An empty or zero disclosed quantity means none and is accepted before Qty is parsed. The
     * checks then run in order: minimum percentage, IOC, not above Qty, and board-lot multiple,
     * with the first failure deciding.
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
        // rejected if the allowed percentage is 25. A DisQty above Qty gives more than 100 and is
        // caught by the later check, and a Qty of 0 yields Infinity.
        if (Integer.valueOf(OrderInfo.DisQty).intValue() * 100.0f / Integer.valueOf(OrderInfo.Qty).intValue()
                < MyGlobal.userDetails.nseCmGlobals.disclosedQuantityPercentAllowed()) {
            OrderInfo.ErrorInfo.Msg = "Disc Qty should be atleast " + (int) MyGlobal.userDetails.nseCmGlobals.disclosedQuantityPercentAllowed() + "% of the total qty.";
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
        if (MyGlobal.userDetails.User.NseCmNNF() == 0) {
            OrderInfo.ErrorInfo.Msg = "Invalid NNF, contact HelpDesk.";
            return false;
        }
        return true;
    }

    /**
     * A quantity equal to the freeze quantity is refused: with FreezeQty 10000, Qty 10000 fails
     * and 9999 passes.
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
     * in a GenOrder header. It reads OrderInfo.Book as left by the status checks. Numeric text is
     * parsed with Integer.valueOf, Float.valueOf and new BigDecimal, which throw
     * NumberFormatException on text that is not a number. Returns false, leaving NewOrder
     * untouched, only when a market order lacks a reference price.
     */
    @Override
    public boolean CreateNewOrder(IOrderInfo OrderInfo) {

        OrderEntryRequest order = new OrderEntryRequest();
        order.MessageHeader.setTranscationCode((short) 2000);
        order.MessageHeader.setMessageLength((short) 214);
        order.MessageHeader.setAlphaChar(OrderInfo.Scrip.Symbol());
        order.setModCxlBy("");
        order.setSymbol(OrderInfo.Scrip.Symbol());
        order.setSeries(OrderInfo.Scrip.Series());
        order.setOpBrokerID(OrderInfo.CPBroker);
        order.setSuspended(" ");
        order.setBookType(NseCm.BookType.fromOrderBookType(Enums.OrderBookType.fromString(OrderInfo.Book)));
        order.setBuySell(OrderInfo.BuySell);
        order.setDisclosedVol(OrderInfo.DisQty.equals("") ? 0 : Integer.valueOf(OrderInfo.DisQty));
        order.setTotalVolumeRemaining(Integer.valueOf(OrderInfo.Qty));
        order.setVolume(Integer.valueOf(OrderInfo.Qty));
        order.setPrice(Float.valueOf(OrderInfo.Price));
        order.setTriggerPrice(Float.valueOf(OrderInfo.Trigger));

        order.setGoodTillDate(Integer.valueOf(OrderInfo.Days));
        order.setSettlor(OrderInfo.Settlor);
        order.setProClient(Enums.proClient.fromString(OrderInfo.ProClient));

        // The SL flag is set from the mapped book type, before any pre-open remapping below.
        if (order.BookType() == 3) {
            order.setSL(true);
        }

        // PO and CA2 books ignore Validity: they are always sent as Day plus PreOpen, and a price
        // of 0 adds ATO. A mapped book type of 11 is replaced by 1 here.
        if ("PO".equals(OrderInfo.Book) || "CA2".equals(OrderInfo.Book)) {
            order.setDay(true);
            order.setPreOpen(true);
            if (order.Price() == 0) {
                order.setATO(true);
            }
            if (order.BookType() == 11) {
                order.setBookType((short) 1);
            }
        } else {
            // Outside pre-open, the validity flags are set independently. A Validity other than
            // IOC, GTC or Day leaves all of them off.
            if ("IOC".equals(OrderInfo.Validity)) {
                order.setIOC(true);
            }
            if ("GTC".equals(OrderInfo.Validity)) {
                order.setGTC(true);
            }
            if ("Day".equals(OrderInfo.Validity)) {
                order.setDay(true);
            }

        }


        order.setEntryDateTimeAsDateTime(new GregorianCalendar());
        // A Pro order is booked to the broker ID account; any other order goes to Client.
        if ("Pro".equals(OrderInfo.ProClient)) {
            order.setAccountNumber(MyGlobal.userDetails.nseCmGlobals.brokerID());
        } else {
            order.setAccountNumber(OrderInfo.Client);
        }
        order.setBranchID(MyGlobal.userDetails.nseCmGlobals.branchID());
        order.setTraderID(MyGlobal.userDetails.nseCmGlobals.traderID());
        order.setBrokerID(MyGlobal.userDetails.nseCmGlobals.brokerID());
        // This runs after setBrokerID, so an empty settlor takes the broker ID just set.
        if (order.Settlor().equals("")) {
            order.setSettlor(order.BrokerID());
        }

        order.setSettlementPeriod(MyGlobal.userDetails.nseCmGlobals.normalDefaultSettlementPeriod());
        order.setNNF(MyGlobal.userDetails.User.NseCmNNF());
        order.setStrategy(OrderInfo.Strategy);
        order.setSTPC_Active(MyGlobal.userDetails.User.IsSTPC_CancelActive());

        GenOrder newOrder = new GenOrder();
        newOrder.Header().setTransactionCode((short) 10020);
        newOrder.Header().setExchange((short) 1);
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

        String s = MyGlobal.userDetails.User.BranchCode();
        newOrder.Header().setBranchCode(s);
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

        // For a market order (price 0, which includes pre-open ATO orders), the header price
        // becomes the reference price for this side. If that reference is also 0, the order is
        // rejected.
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

        // The other checks read nseCmGlobals without a null test, so they depend on this test
        // having passed.
        if (MyGlobal.userDetails.nseCmGlobals == null) {
            OrderInfo.ErrorInfo.Msg = "Global info missing.";
            return false;
        }
        return true;
    }

    /**
     * A modification passes while the normal status is 1, for a PO book at any status, or for a
     * CA2 book while call-auction-2 status is 0. Anything else returns false, and Market not OPEN
     * is written only when AllowAmends is true; otherwise Msg keeps its earlier value.
     */
    @Override
    protected boolean IsModMarketStatusOK(IOrderInfo OrderInfo) {
        if (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() == 1) {
            return true;
        } else {
            if ("PO".equals(OrderInfo.Book)) {
                return true;
            }
            if ("CA2".equals(OrderInfo.Book)) {
                if (MyGlobal.userDetails.nseCmGlobals.callAuction2MarketStatus() == 0) {
                    return true;
                }
            }

        }
        if (OrderInfo.ErrorInfo.AllowAmends) {
            OrderInfo.ErrorInfo.Msg = "Market not OPEN";
        }

        return false;
    }
}
