/*
 * Decodes and encodes a 152-byte trade or stop-loss confirmation: bytes 0–39 are read through a
 * MessageHeader built on the same array, and the rest are fixed-offset fields reached by getters
 * and setters. The header's transaction code decides how the message is treated: 2212 is handled
 * as a stop-loss trigger and 2222 as a trade, and TradeID, TradeType and DisplayString branch on
 * it. CanUpdateOrder checks that a confirm is the next fill of an order. TradeFromUpdatedOrder, or
 * OnStopFromUpdatedOrder for a trigger, then writes the confirm's values into that order and wraps
 * this object in a GenTrade.
 */
package com.velvidex.exchangeprotocols.NseCm;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITrade;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class TradeConfirm extends Packet implements ITrade
{
    /**
     * Header view built over the same array given to the constructor; SequenceNumber, LogTime and
     * every transaction-code branch read through it.
     */
    public MessageHeader MessageHeader;
    /**
     * The string fields are fixed-width (BrokerID 48–52, AccountNumber 58–67, Symbol 131–140,
     * Series 141–142), and the last field, ProClient, ends at byte 151, so the offsets fill
     * exactly this size.
     */
    public static final int PacketSize = 152;
    private final static int HeaderSize = 40;
    /**
     * Prefix of the OrderID and TradeID strings, and the only exchange name IsEqualTo accepts.
     */
    public final static String strExchange = "NSE";

    public TradeConfirm(byte[] buffer)
    {
        super(buffer);
        MessageHeader = new MessageHeader(buffer);
    }

    /**
     * Package-private; produces an all-zero 152-byte message, so numeric fields read as 0 and
     * every flag reads as clear.
     */
    TradeConfirm()
    {
        this(new byte[PacketSize]);
    }

    public String BrokerID()
    {
        return getString(48, 5);
    }
    public void setBrokerID(String value)
    {
        putString(48, value, 5);
    }

    @Override
    public String AccountNumber()
    {
        return getString(58, 10);
    }
    @Override
    public void setAccountNumber(String value)
    {
        putString(58, value, 10);
    }

    public String ActivityType()
    {
        return getString(112, 2);
    }
    public void setActivityType(String value)
    {
        putString(112, value, 2);
    }

    public String OpBrokerID()
    {
        return getString(126, 5);
    }
    public void setOpBrokerID(String value)
    {
        putString(126, value, 5);
    }

    @Override
    public String Symbol()
    {
        return getString(131, 10);
    }
    @Override
    public void setSymbol(String value)
    {
        putString(131, value, 10);
    }

    @Override
    public String Series()
    {
        return getString(141, 2);
    }
    @Override
    public void setSeries(String value)
    {
        putString(141, value, 2);
    }

    /**
     * The 8 bytes at 40 hold the bits of a double, not an integer: they are read as a long,
     * reinterpreted as a double and truncated. For example, order 1001 is stored as the bit
     * pattern of 1001.0, and integers above 2^53 cannot all be represented, so they round on
     * write.
     */
    @Override
    public long ExchangeOrderNumber()
    {
        return (long)Double.longBitsToDouble(longFromBigEndian(40));
    }

    @Override
    public void setExchangeOrderNumber(long orderNumber)
    {
        longToBigEndian(Double.doubleToLongBits((double)orderNumber), 40);
    }

    @Override
    public String StrExchangeOrderNumber() {
        return Long.toString(ExchangeOrderNumber());
    }

    @Override
    public void setStrExchangeOrderNumber(String exchangeOrderNumber) {
        setExchangeOrderNumber(Utility.toLong(exchangeOrderNumber));
    }

    /**
     * Uses the same double-bit encoding as ExchangeOrderNumber, at offset 118.
     */
    public long OpOrderNumber()
    {
        return (long)Double.longBitsToDouble(longFromBigEndian(118));
    }

    public void setOpOrderNumber(long orderNumber)
    {
        longToBigEndian(Double.doubleToLongBits((double)orderNumber), 118);
    }

    public int TraderNumber()
    {
        return intFromBigEndian(54);
    }
    public void setTraderNumber(int value)
    {
        intToBigEndian(value, 54);
    }

    @Override
    public short BuySell()
    {
        return shortFromBigEndian(68);
    }
    @Override
    public void setBuySell(short value)
    {
        shortToBigEndian(value, 68);
    }

    @Override
    public int OriginalVolume()
    {
        return intFromBigEndian(70);
    }
    @Override
    public void setOriginalVolume(int value)
    {
        intToBigEndian(value, 70);
    }

    public int DisclosedVolume()
    {
        return intFromBigEndian(74);
    }
    public void setDisclosedVolume(int value)
    {
        intToBigEndian(value, 74);
    }

    @Override
    public int RemainingVolume()
    {
        return intFromBigEndian(78);
    }
    @Override
    public void setRemainingVolume(int value)
    {
        intToBigEndian(value, 78);
    }


    public int DisclosedVolumeRemaining()
    {
        return intFromBigEndian(82);
    }
    public void setDisclosedVolumeRemaining(int value)
    {
        intToBigEndian(value, 82);
    }

    /**
     * Returns 0 whenever the ATO flag is set, whatever is stored; otherwise it returns the raw int
     * divided by 100, so 10125 becomes 101.25.
     */
    public float Price()                                // Price*100 in the raw data
    {
        if (ATO()) return (float)0.0;
        return ((float)intFromBigEndian(86) / (float)100.0);
    }
    /**
     * Multiplies by 100 and truncates toward zero, so digits past the second decimal are dropped:
     * 101.257 is stored as 10125.
     */
    public void setPrice(float value)
    {
        intToBigEndian((int)(value * 100), 86);
    }

    public int GTD()
    {
        return intFromBigEndian(92);
    }
    public void setGTD(int value)
    {
        intToBigEndian(value, 92);
    }

    @Override
    public int TradeNumber()
    {
        return intFromBigEndian(96);
    }
    @Override
    public void setTradeNumber(int value)
    {
        intToBigEndian(value, 96);
    }

    @Override
    public String StrTradeNumber()
    {
        return Integer.toString(TradeNumber());
    }
    @Override
    public void setStrTradeNumber(String value)
    {
        this.setTradeNumber(Utility.toInt(value));
    }

    @Override
    public int TradedQty()
    {
        return intFromBigEndian(100);
    }
    @Override
    public void setTradedQty(int value)
    {
        intToBigEndian(value, 100);
    }

    /**
     * Uses the same scaled-by-100 encoding as Price, at offset 104, but has no ATO override.
     */
    @Override
    public float TradePrice()                           // Price*100 in the raw data
    {
        return ((float)intFromBigEndian(104) / (float)100.0);
    }

    @Override
    public void setTradePrice(float value)
    {
        intToBigEndian((int)(value * 100), 104);
    }

    @Override
    public int VolumeFilledToday()
    {
        return intFromBigEndian(108);
    }

    @Override
    public void setVolumeFilledToday(int value)
    {
        intToBigEndian(value, 108);
    }

    /**
     * TradeTime is not a separate field: it reads and writes ActivityTime at offset 114.
     */
    @Override
    public int TradeTime()
    {
        return ActivityTime();
    }

    @Override
    public void setTradeTime(int value)
    {
        this.setActivityTime(value);
    }

    public int ActivityTime()
    {
        return intFromBigEndian(114);
    }

    public void setActivityTime(int value)
    {
        intToBigEndian(value, 114);
    }

    public GregorianCalendar Time()
    {
        return ActivityAsDateTime();
    }

    public GregorianCalendar ActivityAsDateTime()
    {
        return Packet.dateFromSecondsSince1980(ActivityTime());
    }

    public short BookType()
    {
        return shortFromBigEndian(144);
    }

    public void setBookType(short value)
    {
        shortToBigEndian(value, 144);
    }

    public int NewVolume()
    {
        return intFromBigEndian(146);
    }
    public void setNewVolume(int value)
    {
        intToBigEndian(value, 146);
    }

    @Override
    public short ProClient()
    {
        return shortFromBigEndian(150);
    }
    @Override
    public void setProClient(short value)
    {
        shortToBigEndian(value, 150);
    }

    /**
     * The status flag word sits at offset 90. Each boolean accessor below tests or rewrites one
     * bit number of it through IsFlagSet, SetFlag and ClearFlag, and each setter reads the current
     * word first so the other bits are kept.
     */
    public short StFlags()
    {
        return shortFromBigEndian(90);
    }

    public void setStFlags(short value)
    {
        shortToBigEndian(value, 90);
    }

    public boolean Frozen()
    {
        return IsFlagSet(StFlags(), 4);
    }

    public void setFrozen(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 4));
        else
            setStFlags(ClearFlag(StFlags(), 4));
    }

    public boolean PreOpen()
    {
        return IsFlagSet(StFlags(), 3);
    }

    public void setPreOpen(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 3));
        else
            setStFlags(ClearFlag(StFlags(), 3));
    }

    public boolean Modified()
    {
        return IsFlagSet(StFlags(), 5);
    }

    public void setModified(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 5));
        else
            setStFlags(ClearFlag(StFlags(), 5));
    }

    public boolean Traded()
    {
        return IsFlagSet(StFlags(), 6);
    }

    public void setTraded(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 6));
        else
            setStFlags(ClearFlag(StFlags(), 6));
    }

    public boolean MatchedInd()
    {
        return IsFlagSet(StFlags(), 7);
    }

    public void setMatchedInd(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 7));
        else
            setStFlags(ClearFlag(StFlags(), 7));
    }

    public boolean MF()
    {
        return IsFlagSet(StFlags(), 8);
    }

    public void setMF(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 8));
        else
            setStFlags(ClearFlag(StFlags(), 8));
    }


    public boolean AON()
    {
        return IsFlagSet(StFlags(), 9);
    }

    public void setAON(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 9));
        else
            setStFlags(ClearFlag(StFlags(), 9));
    }

    public boolean IOC()
    {
        return IsFlagSet(StFlags(), 10);
    }

    public void setIOC(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 10));
        else
            setStFlags(ClearFlag(StFlags(), 10));
    }


    public boolean GTC()
    {
        return IsFlagSet(StFlags(), 11);
    }

    public void setGTC(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 11));
        else
            setStFlags(ClearFlag(StFlags(), 11));
    }


    public boolean Day()
    {
        return IsFlagSet(StFlags(), 12);
    }

    public void setDay(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 12));
        else
            setStFlags(ClearFlag(StFlags(), 12));
    }


    public boolean SL()
    {
        return IsFlagSet(StFlags(), 13);
    }

    public void setSL(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 13));
        else
            setStFlags(ClearFlag(StFlags(), 13));
    }


    public boolean Market()
    {
        return IsFlagSet(StFlags(), 14);
    }

    public void setMarket(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 14));
        else
            setStFlags(ClearFlag(StFlags(), 14));
    }


    public boolean ATO()
    {
        return IsFlagSet(StFlags(), 15);
    }

    public void setATO(boolean value)
    {
        if (value)
            setStFlags(SetFlag(StFlags(), 15));
        else
            setStFlags(ClearFlag(StFlags(), 15));
    }

    /**
     * "NSE" followed by the decimal order number, for example "NSE1001".
     */
    public String OrderID()
    {
        return strExchange + ExchangeOrderNumber();
    }

    /**
     * Rebuilds the flags in the order-side layout. Flag numbers 4–14 become mask 1<<n (Frozen 4
     * becomes 0x0010, Market 14 becomes 0x4000), while ATO, number 15, becomes 0x0008 and PreOpen,
     * number 3, becomes 0x0002. Flag numbers 0–2 are not carried over.
     */
    public short OrderFlags()
    {
        short of = 0;
        if (Frozen()) of |= 0x0010;
        if (Modified()) of |= 0x0020;
        if (Traded()) of |= 0x0040;
        if (MatchedInd()) of |= 0x0080;
        if (MF()) of |= 0x0100;
        if (AON()) of |= 0x0200;
        if (IOC()) of |= 0x0400;
        if (GTC()) of |= 0x0800;
        if (Day()) of |= 0x1000;
        if (SL()) of |= 0x2000;
        if (Market()) of |= 0x4000;
        if (ATO()) of |= 0x0008;
        if (PreOpen()) of |= 0x0002;
        return of;
    }

    /**
     * The sequence number is the header's TimeStamp1 field, so setting it rewrites that timestamp.
     */
    public long SequenceNumber()
    {
        return MessageHeader.TimeStamp1();
    }
    public void setSequenceNumber(long value)
    {
        MessageHeader.setTimeStamp1(value);
    }

    /**
     * Translates the raw book type at offset 144 into the order-side code; both order-update
     * methods store this translated value on the order.
     */
    public short OrderBookType()
    {
        return NseCm.BookType.toOrderBookType(BookType());
    }


    /**
     * The digits are joined with no separator. Trade 55 on order 1001 gives "NSE551001"; a 2212
     * trigger on order 1001 with sequence 7 gives "NSE10017".
     */
    public String TradeID()
    {
        if (MessageHeader.TranscationCode() == 2212)    // in case of SLTPs we have to combine order id with timestamp
            return strExchange + ExchangeOrderNumber() + SequenceNumber();
        else
            return strExchange + TradeNumber() + ExchangeOrderNumber();
    }

    /**
     * Copies the backing array, so the returned confirm can be changed without affecting this one.
     */
    public ITransactable Clone()
    {
        return new TradeConfirm((byte[]) _buffer.clone());
    }

    /**
     * Returns 1 for transaction code 2222 and 2 for every other code, including 2212.
     */
    public short TradeType()
    {
        return (short) (MessageHeader.TranscationCode() == 2222 ? 1 : 2);
    }

    public String ShortScripName()
    {
        return Symbol() + " " + Series();
    }

    public int LogTime()
    {
        return MessageHeader.LogTime();
    }

    /**
     * Compares header LogTime first and breaks ties with SequenceNumber; if both are equal it
     * returns false, so a message is never newer than itself.
     */
    public boolean IsNewerThan(ITransactable other)
    {
        if (LogTime() > other.LogTime()) return true;
        if (LogTime() == other.LogTime() && SequenceNumber() > other.SequenceNumber()) return true;
        return false;
    }

    @Override
    public boolean CanUpdateOpsOrder(GenOrder order) {
        return CanUpdateOrder(order);
    }

    /**
     * True only when this confirm's cumulative filled volume equals the order's filled volume so
     * far plus this fill. With 100 filled, a fill of 50 and a confirm total of 150, it returns
     * true; the same confirm replayed after the order reached 150 gives 200 ≠ 150, so it returns
     * false. Throws ClassCastException if order.Order is not an OrderEntryRequest.
     */
    public boolean CanUpdateOrder(GenOrder order)
    {
        return (VolumeFilledToday() == TradedQty() +
            ((OrderEntryRequest)order.Order).VolumeFilledToday());
    }

    /**
     * The same test for an order passed directly rather than wrapped in a GenOrder.
     */
    public boolean CanUpdateClientOrder(IOrder order)
    { return (VolumeFilledToday() == TradedQty() +
            ((OrderEntryRequest)order).VolumeFilledToday()); }

    /**
     * Builds a trade record (transaction code 10030) from the order's header fields and this
     * confirm, then updates the order in place. Each call subtracts TradedQty from the remaining
     * volume and adds it to the filled volume, so calling it twice for one confirm counts the fill
     * twice; CanUpdateOrder is the check that rejects such a replay.
     */
    public GenTrade TradeFromUpdatedOrder(GenOrder order)
    {
        GenTrade trade = new GenTrade();
        trade.Header().setTransactionCode((short) 10030);
        trade.Header().setUserID( order.Header().UserID());
        trade.Header().setFlag1( order.Header().Flag1());
        trade.Header().setBasketNo( order.Header().BasketNo());
        trade.Header().setBranchCode( order.Header().BranchCode());
        trade.Header().setToken( order.Header().Token());
        trade.Header().setInstrumentType( order.Header().InstrumentType());

        trade.Trade = this;
        trade.Header().setDayTrade( order.Header().DayTrade());
        trade.Header().setUserOrderNumber( order.Order.UserOrderNumber());
        trade.Header().setExchange( Exchange ());
        trade.Header().setValueMultiplier(order.Order.ValueMultiplier());

        // LastModified, VolumeFilledToday and ExecTimeStamp are reached only through this cast,
        // which throws if the order is another type.
        OrderEntryRequest orderInRequest = (OrderEntryRequest)order.Order;
        order.Order.setPrice(Price());
        order.Order.setTriggerPrice((float)0.0);
        order.Order.setOrderFlags(OrderFlags());
        // Only moves the last-modified time forward, so an older confirm processed late does not
        // roll it back.
        if (orderInRequest.LastModified() < TradeTime())
            orderInRequest.setLastModified(TradeTime());
        order.Order.setOrderBookType(OrderBookType());
        order.Order.setVolume(OriginalVolume());
        // For example, 200 remaining and a fill of 50 leaves 150; once the remainder reaches 0,
        // the order status becomes 11.
        order.Order.setTotalVolumeRemaining(order.Order.
            TotalVolumeRemaining() - TradedQty());
        orderInRequest.setVolumeFilledToday(orderInRequest.VolumeFilledToday() + TradedQty());
        if (order.Order.TotalVolumeRemaining() == 0)
            order.Header().setStatus((short) 11);
        // Applies the same forward-only rule to the execution timestamp, taken from the header's
        // TimeStamp2.
        if (orderInRequest.ExecTimeStamp() < MessageHeader.TimeStamp2())
            orderInRequest.setExecTimeStamp(MessageHeader.TimeStamp2());

        return trade;
    }

    /**
     * Applies a stop-loss trigger to the order: it sets status 2, takes price, book type and
     * disclosed volumes from this message, zeroes the trigger price and returns a trade record
     * with code 10040. Unlike TradeFromUpdatedOrder, it overwrites LastModified even when the
     * stored value is newer.
     */
    public GenTrade OnStopFromUpdatedOrder(GenOrder order)
    {
        OrderEntryRequest orderInRequest = (OrderEntryRequest)order.Order;
        order.Header().setStatus((short) 2);
        // Only book type 3 has its volume and remaining volume reset from this message; other book
        // types keep their current volumes.
        if (order.Order.OrderBookType() == 3)       // restore the full order volume
        {
            order.Order.setVolume(OriginalVolume());
            order.Order.setTotalVolumeRemaining(RemainingVolume());
        }
        order.Order.setPrice(Price());
        order.Order.setTriggerPrice((float)0.0);
        // Clears 0x2000, the mask OrderFlags uses for SL, so the order no longer reads as a
        // stop-loss order.
        order.Order.setOrderFlags(order.Order.OrderFlags() & ~0x2000);
        orderInRequest.setLastModified(TradeTime());
        order.Order.setOrderBookType(OrderBookType());
        order.Order.setDisclosedVolume(DisclosedVolume());
        orderInRequest.setDisclosedVolRemaining(DisclosedVolumeRemaining());

        return new GenTrade((short) 10040, order.Header().UserID(),
                order.Order.UserOrderNumber(), order.Order.Exchange(),
                order.Header().Token(), order.Header().InstrumentType(),
                order.Header().BranchCode(), order.Header().DayTrade(),
                this, order.Header().Flag1(), order.Header().BasketNo());
    }

    /**
     * Returns trade text for code 2222, stop-loss text for 2212 and an empty string for any other
     * code, with xtrainfo appended to non-empty results. Quantity shows as filled/total, where
     * total is RemainingVolume plus TradedQty: a fill of 50 with 150 left shows "50/200".
     */
    public String DisplayString(String xtrainfo)
    {
        String buysell = (BuySell() == 1 ? " BOUGHT " : " SOLD ");
        String str = "TRADE NseCm " + buysell + Symbol() + " " +
            Series() + " " + TradedQty() + "/" + (RemainingVolume() +
            TradedQty()) + " @ " + TradePrice() + " = " +
            (TradePrice() * TradedQty()) + " (Order #" +
            ExchangeOrderNumber() + ") Trade #" + TradeNumber() + xtrainfo;
        if (MessageHeader.TranscationCode() == 2212)    // SLTP
        {
            buysell = (BuySell() == 1 ? " BUY " : " SELL ");
            str = "STOP LOSS TRIGGERED: NseCm " + Symbol() + " " + Series() + " " + buysell +
                OriginalVolume() + " @ Rs. " + Price() + " " + (Day() ? "DAY" : "") + (GTC() ? "GTC " : "")
                + " Order #" + ExchangeOrderNumber() + xtrainfo;
        }
        else if (MessageHeader.TranscationCode() != 2222)
            str = "";
        return str;
    }

    /**
     * Uses the same filled/total quantity format as DisplayString, without side or order number.
     */
    public String tickerMsg() {
        return Symbol() + " " + Series() + " " + TradedQty() + "/" + (RemainingVolume() + TradedQty()) + " @" +
                TradePrice();
    }

    /**
     * Always 1 January 1980 (month index 0 is January), so SpanExpiry always returns "19800101".
     */
    public GregorianCalendar Expiry() {
        return new GregorianCalendar(1980, 0, 1);
    }

    public String SpanExpiry() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        return f.format(Expiry().getTime());
    }

    @Override
    public String OldAccountNumber() {
        return "";
    }

    @Override
    public void setOldAccountNumber(String oldAccountNumber) {}

    public String DisplayClient()
    {
        return AccountNumber();
    }

    public float StrikePrice()
    {
        return (float)0.0;
    }

    public String OptionType()
    {
        return "";
    }

    public String PriceFormat()
    {
        return "%.2f";
    }

    /**
     * The padding argument is not used; matches only when exchange is "NSE" and id equals the
     * decimal order number, such as "1001".
     */
    public boolean IsEqualTo(String exchange, String id, int padding)
    {
        return (exchange.equals (strExchange) && id.equals(StrExchangeOrderNumber()));
    }
    /**
     * This and the following members return fixed values: exchange 1, not spanable, limit segment
     * 1, product family 1 and integer expiry 0.
     */
    public short Exchange()
    {
        return 1;
    }

    public boolean IsSpanable()
    {
        return false;
    }

    public long LimitSegment()
    {
        return 1L;
    }

    public int ProductFamily()
    {
        return 1;
    }

    public int intExpiry()
    {
        return 0;
    }

    /**
     * The whole message length, header included, equal to PacketSize.
     */
    public int length()
    {
        return PacketSize;
    }
}
