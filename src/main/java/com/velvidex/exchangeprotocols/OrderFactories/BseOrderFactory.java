/*
 * Validates and builds BSE orders on top of ExchangeOrderFactory. RatifyNewOrder and
 * RatifyModOrder run the base checks first, then BSE-specific checks in a fixed order, and stop at
 * the first failure; each failing check writes its text into inObj.ErrorInfo and returns false.
 * Several protected hooks of the base factory are overridden here (market status, pre-open,
 * pro/client, price band, disclosed quantity, NNF, globals). The checks read shared state from
 * MyGlobal: user details, BSE session globals, the instrument cache and globalFlag. CreateNewOrder
 * turns the validated input into an OrderEntry inside a GenOrder and stores it in inObj.NewOrder.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

import com.velvidex.exchangeprotocols.Bse.MarketPictureRecord3;
import com.velvidex.exchangeprotocols.Bse.OrderEntry;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class BseOrderFactory extends ExchangeOrderFactory {
    @Override
    public boolean RatifyNewOrder(IOrderInfo inObj) {
        // The first failing check decides the message left in ErrorInfo, so the order of these
        // calls matters.
        if (!super.RatifyNewOrder(inObj)) return false;
        // The institutional and optional-demat checks apply only to new orders; the modify path
        // skips them and adds the pre-open ATO check instead.
        if (!IsBseInstOrderOK(inObj)) return false;
        if (!IsPCAStatusOK(inObj)) return false;
        if (!CombinedMktAndIOCOK(inObj)) return false;
        if (!IsOptionalDematOK(inObj)) return false;
        return true;
    }

    @Override
    public boolean RatifyModOrder(IOrderInfo inObj) {
        if (!super.RatifyModOrder(inObj)) return false;
        if (!IsPCAStatusOK(inObj)) return false;
        if (!CombinedMktAndIOCOK(inObj)) return false;
        if (!ModATOOK(inObj)) return false;
        return true;
    }

    protected boolean IsBseInstOrderOK(IOrderInfo inObj) {
        // Only tokens in the inclusive range 600000..699999 are refused: 599999 and 700000 pass,
        // while 650000 fails.
        if (inObj.Scrip.Token() < 600000) return true;
        if (inObj.Scrip.Token() > 699999) return true;

        inObj.ErrorInfo.Msg = "This is a Bse Institutional Scrip. You do not have permission to trade in this scrip.";
        return false;
    }

    protected boolean IsPCAStatusOK(IOrderInfo inObj) {
        // These rules apply only when the scrip's normal market status is 300, which the messages
        // call a Periodic Call Auction. Any other status passes unchanged.
        if (inObj.Scrip.NormalMarketStatus() == 300) {
            if (MyGlobal.userDetails.bseGlobals.PcaSession() != 1) {
                inObj.ErrorInfo.Msg = "Periodic Call Auction not Open";
                return false;
            }

            if ("SL".equals(inObj.Book)) {
                inObj.ErrorInfo.Msg = "Stop Loss is not allowed for PCA.";
                inObj.ErrorInfo.Header = "PCA Order";
                return false;
            }

            // DisQty is text, so Integer.valueOf throws NumberFormatException on empty or
            // non-numeric input instead of returning false.
            if (Integer.valueOf(inObj.DisQty) != 0) {
                inObj.ErrorInfo.Msg = "Disclosed Qty is not allowed for PCA.";
                inObj.ErrorInfo.Header = "PCA Order";
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean IsMarketStatusOK(IOrderInfo inObj) {
        // Pre-open book orders skip the session and AllowOrders checks here; IsPreOpenOK handles
        // them instead.
        if ("PO".equals(inObj.Book)) return true;

        // Only in sessions 0 and 1 are price-discovery scrips refused. The AllowOrders gate below
        // applies to every non-PO order in any session.
        if (MyGlobal.userDetails.bseGlobals.Session() == 0 || MyGlobal.userDetails.bseGlobals.Session() == 1) {
            if (inObj.Scrip.IsPriceDiscovery()) {
                inObj.ErrorInfo.Msg = "Market not OPEN";
                return false;
            }
        }

        if (!MyGlobal.userDetails.bseGlobals.AllowOrders()) {
            inObj.ErrorInfo.Msg = "Market not OPEN";
            return false;
        }
        return true;
    }

    @Override
    protected boolean IsPreOpenOK(IOrderInfo inObj) {
        // Only the PO and CA2 books are checked; orders in every other book pass.
        if (!("PO".equals(inObj.Book) || "CA2".equals(inObj.Book))) return true;

        if (Integer.valueOf(inObj.DisQty) != 0) {
            inObj.ErrorInfo.Msg = "Disclosed Qty is not allowed in Pre-Open.";
            inObj.ErrorInfo.Header = "Pre-Open Order";
            return false;
        }
        // In sessions 0 and 1 a zero price, meaning a market order, is refused. In any other
        // session the scrip's normal market status must be 100.
        if (MyGlobal.userDetails.bseGlobals.Session() == 0 || MyGlobal.userDetails.bseGlobals.Session() == 1) {
            if (Float.valueOf(inObj.Price) == 0) {
                inObj.ErrorInfo.Msg = "Market Order in Pre-Open";
                return false;
            }
        } else {
            if (inObj.Scrip.NormalMarketStatus() != 100) {
                inObj.ErrorInfo.Msg = "Cannot place a pre-open order in normal market.";
                inObj.ErrorInfo.Header = "Pre-Open Order Not Allowed";
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean IsProClientOK(IOrderInfo inObj) {
        if (!super.IsProClientOK(inObj)) return false;
        // The base pro/client check must pass first. After that, any order marked "Pro" is refused
        // on BSE.
        if ("Pro".equals(inObj.ProClient)) {
            inObj.ErrorInfo.Msg = "Pro Trading not allowed";
            return false;
        }
        return true;
    }

    @Override
    protected boolean IsDPROK(IOrderInfo inObj) {
        // When bit value 2 of globalFlag is set, the price band check is skipped entirely.
        if ((MyGlobal.globalFlag & 2) == 2) return true;

        float fPrice = Float.valueOf(inObj.Price);
        // The integer cast truncates the price, so zero and any price below 1, such as 0.75, skip
        // the band check.
        if ((int) fPrice == 0) return true;

        Instrument inst = MyGlobal.getInstrument(inObj.Scrip.TokenID());
        // With no cached instrument or no valid tick, no band is known and the order is accepted.
        if (inst == null || !inst.IsValidTick()) return true;

        MarketPictureRecord3 tick = (MarketPictureRecord3)inst.Tick();
        // Circuit limits are held as integer hundredths, so dividing by 100 gives price units for
        // the message.
        float fLowerCktLvl = tick.lowerCktLimit() / 100.0f;
        float fUpperCktLvl = tick.upperCktLimit() / 100.0f;

        // A limit of zero or less means the band is unknown, so the order is accepted.
        if (fLowerCktLvl <= 0 || fUpperCktLvl <= 0) return true;

        // The comparison is made in hundredths. With limits 9000 and 11000 (90.00 to 110.00), a
        // price of 101.237 becomes 10123 and passes, while 110.01 becomes 11001 and fails.
        float fInputPrice2 = (int)(fPrice * 100.0f);
        if (fInputPrice2 < (float)Math.floor(fLowerCktLvl * 100.0f) || fInputPrice2 > (float)Math.floor(fUpperCktLvl * 100.0f)) {
            inObj.ErrorInfo.Msg = "Price is beyond DPR of " + fLowerCktLvl + " - " + fUpperCktLvl;
            return false;
        }

        return true;
    }

    @Override
    protected boolean IsTriggerDPROK(IOrderInfo inObj) {
        // Only SL orders carry a trigger. The band logic matches IsDPROK but is applied to
        // Trigger, and it has no globalFlag bypass.
        if (!"SL".equals(inObj.Book)) return true;

        float fPrice = Float.valueOf(inObj.Trigger);
        if ((int) fPrice == 0) return true;

        Instrument inst = MyGlobal.getInstrument(inObj.Scrip.TokenID());
        if (inst == null || !inst.IsValidTick()) return true;

        MarketPictureRecord3 tick = (MarketPictureRecord3)inst.Tick();
        float fLowerCktLvl = tick.lowerCktLimit() / 100.0f;
        float fUpperCktLvl = tick.upperCktLimit() / 100.0f;

        if (fLowerCktLvl <= 0 || fUpperCktLvl <= 0) return true;

        float fInputPrice2 = (int)(fPrice * 100.0f);
        if (fInputPrice2 < (float)Math.floor(fLowerCktLvl * 100.0f) || fInputPrice2 > (float)Math.floor(fUpperCktLvl * 100.0f)) {
            inObj.ErrorInfo.Msg = "Trigger Price is beyond DPR of " + fLowerCktLvl + " - " + fUpperCktLvl;
            return false;
        }

        return true;
    }

    @Override
    protected boolean IsDiscQtyOK(IOrderInfo inObj) {
        // DisQty must not exceed Qty and must be a whole multiple of the board lot; zero passes
        // both tests. With a lot of 50, a DisQty of 100 passes and 120 fails.
        if (Integer.valueOf(inObj.DisQty) > Integer.valueOf(inObj.Qty)) {
            inObj.ErrorInfo.Msg = "Disc Qty cannot be more than the Order Qty";
            return false;
        }
        if (Integer.valueOf(inObj.DisQty) % inObj.Scrip.BoardLotQty() != 0) {
            inObj.ErrorInfo.Msg = "Disc Qty not in multiples of market lot of " + inObj.Scrip.BoardLotQty();
            return false;
        }
        return true;
    }

    private boolean CombinedMktAndIOCOK(IOrderInfo ObjToBeUsed) {
        // Both market and stop-loss orders are refused when combined with IOC validity, on both
        // the new and the modify path.
        if ("MK".equals(ObjToBeUsed.Book)) {
            if ("IOC".equals(ObjToBeUsed.Validity)) {
                ObjToBeUsed.ErrorInfo.Msg = "New Market and IOC combination is invalid.";
                return false;
            }
        }

        if ("SL".equals(ObjToBeUsed.Book)) {
            if ("IOC".equals(ObjToBeUsed.Validity)) {
                ObjToBeUsed.ErrorInfo.Msg = "StopLoss and IOC combination is invalid.";
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean IsNNFOK(IOrderInfo inObj) {
        // An NNF value of zero is treated as not configured for the user.
        if (MyGlobal.userDetails.User.BseNNF() == 0) {
            inObj.ErrorInfo.Msg = "Invalid NNF, contact HelpDesk.";
            return false;
        }
        return true;
    }

    private boolean IsOptionalDematOK(IOrderInfo inObj) {
        // If the BSE globals allow optional demat scrips, every order passes. Otherwise any order
        // in such a scrip is refused, whatever the BuySell side.
        if (MyGlobal.userDetails.bseGlobals.AllowOptionalDematScrips()) return true;

        if (inObj.Scrip.IsOptionalDemat()) {
            if (inObj.BuySell == 1) {
                inObj.ErrorInfo.Msg = "Trading in optional demat scrips is not allowed.";
                return false;
            }
            else {
                inObj.ErrorInfo.Msg = "Trading in optional demat scrips is not allowed.";
                return false;
            }
        }

        return true;
    }

    private boolean ModATOOK(IOrderInfo inObj) {
        // The flags come from the order being modified. CreateNewOrder sets 0x0002 for
        // retention-100 (pre-open) orders and 0x0008 for pre-open orders at price zero. A pre-open
        // order that was not placed at price zero therefore cannot be modified to price zero.
        if ((inObj.ModOrder.Order.OrderFlags() & 0x0002) == 0x0002) {
            if ((inObj.ModOrder.Order.OrderFlags() & 0x0008) != 0x0008) {
                if (Float.valueOf(inObj.Price) == 0) {
                    inObj.ErrorInfo.Msg = "A Bse PreOpen Limit Order cannot be converted to a ATO Order.";
                    inObj.ErrorInfo.Header = "Pre-Open Order";
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected boolean IsModMarketStatusOK(IOrderInfo inObj) {
        // The cast requires the modified order's Order to be an OrderEntry. This override checks
        // only that the trader who placed the original order is connected; it does not look at the
        // session.
        int iTraderID = ((OrderEntry)inObj.ModOrder.Order).intTraderID();

        if (!MyGlobal.userDetails.IsBserUserConnected(iTraderID)) {
            inObj.ErrorInfo.Msg = "Bse Trader Number " + (new Integer(iTraderID)).toString() + " is not connected. Cannot place order.";
            return false;
        }
        return true;
    }

    @Override
    public boolean CreateNewOrder(IOrderInfo inObj) {
        // Fields are filled from the scrip, the user and the input. Order numbers, trader ID,
        // message tag and fill counters start at zero for a new order.
        OrderEntry newOrderEntry = new OrderEntry();

        newOrderEntry.setToken(inObj.Scrip.Token());
        newOrderEntry.setSymbol(inObj.Scrip.Symbol());
        newOrderEntry.setSeries(inObj.Scrip.Series());
        newOrderEntry.setIntStrikePrice (inObj.Scrip.intStrikePrice());
        newOrderEntry.setOptionTypeCore (inObj.Scrip.OptionName());
        newOrderEntry.setIntExpiry (inObj.Scrip.ExpiryDate());
        newOrderEntry.setOrderType((short) 1);
        newOrderEntry.setUserOrderNumber((short) 0);
        newOrderEntry.setMsgTag(0);
        newOrderEntry.setNNF(MyGlobal.userDetails.User.BseNNF());
        newOrderEntry.setExchangeOrderNumber(0L);
        newOrderEntry.setAccountNumber(inObj.Client);
        newOrderEntry.setIntTraderID(0);
        newOrderEntry.setSettlor(inObj.Settlor);
        newOrderEntry.setProClient(Enums.proClient.fromString(inObj.ProClient));
        newOrderEntry.setBuySell(inObj.BuySell);

        // PO orders always get book type 1 and retention 100, whatever Validity holds. Other books
        // map EOSES to 1, EOD to 2 and IOC to 0. Any other validity is refused before
        // inObj.NewOrder is assigned.
        if ("PO".equals(inObj.Book)) {//pre-open
            newOrderEntry.setOrderBookType((short) 1);
            newOrderEntry.setRetention((short) 100);
        } else {
            newOrderEntry.setOrderBookType(Enums.OrderBookType.fromString(inObj.Book));

            if ("EOSES".equals(inObj.Validity)) {
                newOrderEntry.setRetention((short) 1);
            } else if ("EOD".equals(inObj.Validity)) {
                newOrderEntry.setRetention((short) 2);
            } else if ("IOC".equals(inObj.Validity)) {
                newOrderEntry.setRetention((short) 0);
            } else {
                inObj.ErrorInfo.Msg = inObj.Validity + " validity not allowed for BSE Order.";
                return false;
            }
        }

        newOrderEntry.setAuctionNumber((short) 0);
        newOrderEntry.setDeliveryType("");
        // Qty, DisQty, Price, Trigger and Protection are parsed from text here, and malformed text
        // throws instead of failing validation.
        newOrderEntry.setDisclosedVolume(Integer.valueOf(inObj.DisQty));
        newOrderEntry.setTotalVolumeRemaining(Integer.valueOf(inObj.Qty));
        newOrderEntry.setVolume(Integer.valueOf(inObj.Qty));
        newOrderEntry.setPrice(Float.valueOf(inObj.Price));
        newOrderEntry.setTriggerPrice(Float.valueOf(inObj.Trigger));
        newOrderEntry.setMarketProtection(Short.valueOf(inObj.Protection));
        // Volume-before-modification and disclosed-remaining are copied from the values just set,
        // so this line must stay after the volume setters.
        newOrderEntry.setVolumeBeforeModification(newOrderEntry.Volume());
        newOrderEntry.setVolumeFilledToday(0);
        newOrderEntry.setDisclosedVolRemaining(newOrderEntry.DisclosedVolume());
        newOrderEntry.setMinFillAon(0);
        newOrderEntry.setEntryDateTimeAsDateTime(new GregorianCalendar());
        newOrderEntry.setModifiedTime(new GregorianCalendar());
        newOrderEntry.setLogTime(0);
        newOrderEntry.setRemarks("");
        newOrderEntry.setReasonCode((short) 0);
        newOrderEntry.setReason("");
        newOrderEntry.setKilledQty(0);

        // Flags are built up from zero, and later steps depend on earlier bits. IOC adds 0x0400,
        // retention 1 adds 0x0080 and any other retention adds 0x1000. Retention 100 adds 0x0002,
        // book type 3 adds 0x2000, and a zero price adds 0x0008 for pre-open or 0x4000 otherwise.
        // For example, an EOD limit order at 100 ends with only 0x1000.
        newOrderEntry.setOrderFlags(0);
        if ("IOC".equals(inObj.Validity)) {
            newOrderEntry.setOrderFlags(newOrderEntry.OrderFlags() | 0x0400);
        }

        // Pre-open orders (retention 100) fall into the else branch, so they carry 0x1000 as well
        // as 0x0002.
        if (newOrderEntry.Retention() == 1) {
            newOrderEntry.setOrderFlags(newOrderEntry.OrderFlags() | 0x0080);
        } else {
            newOrderEntry.setOrderFlags(newOrderEntry.OrderFlags() | 0x1000);
        }

        if (newOrderEntry.Retention() == 100) {
            newOrderEntry.setOrderFlags(newOrderEntry.OrderFlags() | 0x0002);
        }

        if (newOrderEntry.OrderBookType() == 3) {
            newOrderEntry.setOrderFlags(newOrderEntry.OrderFlags() | 0x2000);
        }

        if (newOrderEntry.Price() == 0) {
            if (newOrderEntry.Retention() == 100) {
                newOrderEntry.setOrderFlags(newOrderEntry.OrderFlags() | 0x0008);
            } else {
                newOrderEntry.setOrderFlags(newOrderEntry.OrderFlags() | 0x4000);
            }
        }

        // The first matching rule sets the order instrument: book type 6 gives 8, then the IOC
        // flag gives 9, book type 3 gives 3, a zero price gives 8, and anything else gives 2. An
        // IOC market order outside books 3 and 6 therefore gets 9, because the IOC test comes
        // before the price test.
        if (newOrderEntry.OrderBookType() == 6) {
            newOrderEntry.setOrderInstrument((short) 8);
        } else if ((newOrderEntry.OrderFlags() & 0x0400) == 0x0400) {
            newOrderEntry.setOrderInstrument((short) 9);
        } else if (newOrderEntry.OrderBookType() == 3) {
            newOrderEntry.setOrderInstrument((short) 3);
        } else if (newOrderEntry.Price() == 0) {
            newOrderEntry.setOrderInstrument((short) 8);
        } else {
            newOrderEntry.setOrderInstrument((short) 2);
        }

        newOrderEntry.setProductID(inObj.Scrip.BseProductID());
        newOrderEntry.setPartitionID(inObj.Scrip.BsePartitionID());
        newOrderEntry.setStrategy(inObj.Strategy);

        GenOrder genOrder = new GenOrder();
        // The header carries routing fields such as transaction code 10020 and exchange 4, plus
        // the caller's flags and exit-trigger details.
        genOrder.Header().setTransactionCode((short) 10020);
        genOrder.Header().setExchange((short) 4);
        genOrder.setProductType(Enums.ProductType.fromString(inObj.DelSquareOff));
        genOrder.Header().setFlag1(inObj.Flag1);
        genOrder.Header().SetMobileFlag();
        // If the scrip's exchange is not connected, bit value 2 is added to Flag1 on top of the
        // caller's value.
        if (!MyGlobal.userDetails.IsConnected(inObj.Scrip.Exchange())) genOrder.Header().setFlag1((short)(genOrder.Header().Flag1() | 2));
        genOrder.Header().setBasketNo(inObj.BasketNo);
        genOrder.Header().setFlag3(inObj.Flag3);
        // new BigDecimal(String) throws NumberFormatException if ExitTrigger or ExitPrice is not a
        // plain number.
        genOrder.Header().setExitTrigger(new BigDecimal(inObj.ExitTrigger));
        genOrder.Header().setExitPrice(new BigDecimal(inObj.ExitPrice));
        genOrder.Header().setRelatedUserOrderNo(inObj.RelatedUserOrderNo);
        genOrder.Header().setFlag4(inObj.Flag4);

        String sHostCode = MyGlobal.userDetails.User.BranchCode();
        genOrder.Header().setBranchCode(sHostCode);
        genOrder.Header().setUserID(MyGlobal.userDetails.UserID);
        genOrder.Header().setInstrumentType(inObj.Scrip.InstrumentName());
        genOrder.Header().setToken(inObj.Scrip.Token());

        // The last traded price falls back to the close when ltp is zero. If the instrument is not
        // cached, the header price is left unset here.
        Instrument inst = MyGlobal.getInstrument(inObj.Scrip.TokenID());
        if (inst != null) {
            float fCurrPrice = inst.Tick().ltp();
            if (fCurrPrice == 0)
                fCurrPrice = inst.Tick().close();
            genOrder.Header().setLastTradedPrice(fCurrPrice);
        }

        genOrder.Header().setStatus((short) 1);
        genOrder.Order = newOrderEntry;

        // For a zero-price order the header price is replaced by the reference price for the
        // order's side. If that is also zero, the order is refused and inObj.NewOrder is not
        // assigned.
        if (genOrder.Order.Price() == 0) {
            genOrder.Header().setLastTradedPrice(MyGlobal.interactiveManager.ReferencePrice(inObj.Scrip.TokenID(), newOrderEntry.BuySell()));
            if (genOrder.Order.Price() == 0 && genOrder.Header().LastTradedPrice() == 0) {
                inObj.ErrorInfo.Msg = "Cannot place this market order as reference price cannot be determined.";
                return false;
            }
        }
        inObj.NewOrder = genOrder;
        return true;
    }


    @Override
    protected boolean IsGlobalsPresent(IOrderInfo inObj){
        // Without BSE globals, the session, PCA and AllowOrders state read by the other checks is
        // unavailable, so the order is refused.
        if(MyGlobal.userDetails.bseGlobals == null) {
            inObj.ErrorInfo.Msg = "Global info missing.";
            return false;
        }
        return true;
    }
}
