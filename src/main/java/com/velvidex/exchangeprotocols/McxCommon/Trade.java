/*
 * Maps a fixed 176-byte trade record onto named fields at fixed offsets and exposes it through
 * ITrade. Getters read from the one packet buffer and setters write back into it, so every
 * accessor sees the same bytes. Prices are kept as whole hundredths and divided by 100 on read.
 * TradeID, SequenceNumber, Series and the display texts are recomputed from those fields on each
 * call. The order-update methods go the other way: they apply this fill to a GenOrder, mutating
 * the order and sometimes this packet, then hand back a GenTrade that wraps this packet.
 */
package com.velvidex.exchangeprotocols.McxCommon;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.MCX.MCX;
import com.velvidex.exchangeprotocols.MCX.OrderEntry;
import com.velvidex.exchangeprotocols.MCX.SpreadEntry;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITrade;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class Trade extends Packet implements ITrade
{
    /**
     * The body starts at 0, so the offsets below are absolute. The fields run back to back, and
     * the last one, SlbmOrderID at byte 175, ends exactly at PacketSize 176.
     */
    private static int bodyOffset = 0;
    /**
     * Prices travel as integers in hundredths: setOrderPrice(1234.56f) stores round(123456.0) =
     * 123456, and OrderPrice reads 123456 / 100 = 1234.56.
     */
    private static float Divisor = 100.0f;
    public static final int PacketSize = 176;
    /**
     * Prefix for OrderID and TradeID, and the name IsEqualTo compares the caller's exchange
     * against.
     */
    private static String strExchange = "MCX";
    @Override
    public int length() {
        return PacketSize;
    }

    public Trade(byte[] packet)
    {
        super(packet);
    }

    /**
     * Package-only constructor that backs a new trade with a zeroed 176-byte buffer, so every
     * field reads as zero or empty until it is set.
     */
    Trade()
    {
        super(new byte[PacketSize]);
    }

    @Override
    public long ExchangeOrderNumber()
    {
        // Occupies bytes 0 to 7. The string accessors below render and parse this same value in
        // decimal.
        return longFromLitttleEndian(bodyOffset + 0);
    }
    @Override
    public void setExchangeOrderNumber(long value)
    {
        longToLittleEndian(value, bodyOffset + 0);
    }
    @Override
    public String StrExchangeOrderNumber()
    {
        return Long.toString(ExchangeOrderNumber());
    }
    @Override
    public void setStrExchangeOrderNumber(String value)
    {
        setExchangeOrderNumber(Utility.toLong(value));
    }
    public int LogonID()
    {
        return intFromLittleEndian(bodyOffset + 8);
    }
    public void setLogonID( int value)
    {
        intToLittleEndian(value, bodyOffset + 8);
    }
    @Override
    public short BuySell()
    {
        return shortFromLittleEndian(bodyOffset + 12);
    }
    @Override
    public void setBuySell( short value)
    {
        shortToLittleEndian(value, bodyOffset + 12);
    }
    @Override
    public int OriginalVolume()
    {
        // Together with RemainingVolume this is copied onto the order when a stop-loss fires, in
        // OnStopFromUpdatedOrder.
        return intFromLittleEndian(bodyOffset + 14);
    }
    @Override
    public void setOriginalVolume( int value)
    {
        intToLittleEndian(value, bodyOffset + 14);
    }
    public int DisclosedQty()
    {
        return intFromLittleEndian(bodyOffset + 18);
    }
    public void setDisclosedQty( int value)
    {
        intToLittleEndian(value, bodyOffset + 18);
    }
    @Override
    public int RemainingVolume()
    {
        // tickerMsg and DisplayString add TradedQty to this value to show the order's total, so it
        // holds what is left after this fill.
        return intFromLittleEndian(bodyOffset + 22);
    }
    @Override
    public void setRemainingVolume( int value)
    {
        intToLittleEndian(value, bodyOffset + 22);
    }
    public int DisclosedQtyRemaining()
    {
        return intFromLittleEndian(bodyOffset + 26);
    }
    public void setDisclosedQtyRemaining( int value)
    {
        intToLittleEndian(value, bodyOffset + 26);
    }
    public float OrderPrice()
    {
        return intFromLittleEndian(bodyOffset + 30) / Divisor;
    }
    public void setOrderPrice( float value)
    {
        // Rounds rather than truncates, so a float product that lands a fraction below a whole
        // hundredth still stores that hundredth.
        intToLittleEndian(Math.round(value * Divisor), bodyOffset + 30);
    }
    public int CPBrokerID()
    {
        return intFromLittleEndian(bodyOffset + 34);
    }
    public void setCPBrokerID( int value)
    {
        intToLittleEndian(value, bodyOffset + 34);
    }
    @Override
    public int TradeNumber()
    {
        return intFromLittleEndian(bodyOffset + 38);
    }
    @Override
    public void setTradeNumber( int value)
    {
        intToLittleEndian(value, bodyOffset + 38);
    }
    @Override
    public String StrTradeNumber()
    {
        return Integer.toString(TradeNumber());
    }
    @Override
    public void setStrTradeNumber( String value)
    {
        setTradeNumber(Utility.toInt(value));
    }
    @Override
    public int TradedQty()
    {
        return intFromLittleEndian(bodyOffset + 42);
    }
    @Override
    public void setTradedQty( int value)
    {
        intToLittleEndian(value, bodyOffset + 42);
    }
    @Override
    public float TradePrice()
    {
        return intFromLittleEndian(bodyOffset + 46) / Divisor;
    }
    @Override
    public void setTradePrice( float value)
    {
        // Scaled and rounded exactly like setOrderPrice.
        intToLittleEndian(Math.round(value * Divisor), bodyOffset + 46);
    }
    @Override
    public int VolumeFilledToday()
    {
        // A cumulative figure. CanUpdateClientOrder checks it against the order's own fill plus
        // TradedQty.
        return intFromLittleEndian(bodyOffset + 50);
    }
    @Override
    public void setVolumeFilledToday( int value)
    {
        intToLittleEndian(value, bodyOffset + 50);
    }
    @Override
    public int TradeTime()
    {
        // Also serves as LogTime and as the base of SequenceNumber. Time converts it with
        // dateFromSecondsSince1980.
        return intFromLittleEndian(bodyOffset + 54);
    }
    @Override
    public void setTradeTime( int value)
    {
        intToLittleEndian(value, bodyOffset + 54);
    }
    public int InstrumentID()
    {
        return intFromLittleEndian(bodyOffset + 58);
    }
    public void setInstrumentID( int value)
    {
        intToLittleEndian(value, bodyOffset + 58);
    }
    public short TypeOfOrder()
    {
        return shortFromLittleEndian(bodyOffset + 62);
    }
    public void setTypeOfOrder( short value)
    {
        shortToLittleEndian(value, bodyOffset + 62);
    }
    @Override
    public short ProClient()
    {
        return shortFromLittleEndian(bodyOffset + 64);
    }
    @Override
    public void setProClient( short value)
    {
        shortToLittleEndian(value, bodyOffset + 64);
    }
    @Override
    public String AccountNumber()
    {
        // Text fields are fixed width: the account uses bytes 66 to 76, the participant 77 to 89
        // and the reference 90 to 105. Each getter and setter pair uses the same width, so the
        // next field starts where this one ends.
        return getNulledString(bodyOffset + 66, 11);
    }
    @Override
    public void setAccountNumber( String value)
    {
        putMcxNulledString(bodyOffset + 66, value, 11);
    }
    public String ParticipantID()
    {
        return getNulledString(bodyOffset + 77, 13);
    }
    public void setParticipantID( String value)
    {
        putMcxNulledString(bodyOffset + 77, value, 13);
    }
    public String UserReferenceText()
    {
        return getNulledString(bodyOffset + 90, 16);
    }
    public void setUserReferenceText( String value)
    {
        putMcxNulledString(bodyOffset + 90, value, 16);
    }
    public int Echo()
    {
        return intFromLittleEndian(bodyOffset + 106);
    }
    public void setEcho( int value)
    {
        intToLittleEndian(value, bodyOffset + 106);
    }
    public float SpreadPrice()
    {
        return intFromLittleEndian(bodyOffset + 110) / Divisor;
    }
    public void setSpreadPrice( float value)
    {
        intToLittleEndian(Math.round(value * Divisor), bodyOffset + 110);
    }
    public int SpreadInstrumentID()
    {
        return intFromLittleEndian(bodyOffset + 114);
    }
    public void setSpreadInstrumentID( int value)
    {
        intToLittleEndian(value, bodyOffset + 114);
    }
    public short Status()
    {
        return shortFromLittleEndian(bodyOffset + 118);
    }
    public void setStatus( short value)
    {
        shortToLittleEndian(value, bodyOffset + 118);
    }
    public String ParticipantClearingMemberID()
    {
        return getNulledString(bodyOffset + 120, 13);
    }
    public void setParticipantClearingMemberID( String value)
    {
        putMcxNulledString(bodyOffset + 120, value, 13);
    }
    @Override
    public String Symbol()
    {
        return getNulledString(bodyOffset + 133, 11);
    }
    @Override
    public void setSymbol( String value)
    {
        putMcxNulledString(bodyOffset + 133, value, 11);
    }
    @Override
    public int intExpiry()
    {
        return intFromLittleEndian(bodyOffset + 144);
    }
    public void setIntExpiry( int value)
    {
        intToLittleEndian(value, bodyOffset + 144);
    }
    public long MLRefNo()
    {
        return longFromLitttleEndian(bodyOffset + 148);
    }
    public void setMLRefNo( long value)
    {
        longToLittleEndian(value, bodyOffset + 148);
    }
    public boolean IsSpread()
    {
        // A trade counts as a spread when MLRefNo is nonzero or the flag byte at 156 is set.
        // setIsSpread only touches that byte, so after setIsSpread(false) this still returns true
        // while MLRefNo is nonzero.
        return (MLRefNo() != 0) || (_buffer[bodyOffset + 156] != 0);
    }
    public void setIsSpread( boolean value)
    {
        if (value)
        {
            _buffer[bodyOffset + 156] = 1;
        }
        else
        {
            _buffer[bodyOffset + 156] = 0;
        }
    }
    public short Option()
    {
        // Two bytes at 157 and 158, right after the one-byte spread flag, so this and the fields
        // after it start at odd offsets.
        return shortFromLittleEndian(bodyOffset + 157);
    }
    //setter missing
    public int OrderLastUserUpdateTime()
    {
        return intFromLittleEndian(bodyOffset + 159);
    }
    public void setOrderLastUserUpdateTime( int value)
    {
        intToLittleEndian(value, bodyOffset + 159);
    }
    public int intStrikePrice()
    {
        return intFromLittleEndian(bodyOffset + 163);
    }
    public void setIntStrikePrice( int value)
    {
        intToLittleEndian(value, bodyOffset + 163);
    }
    public long TerminalInfo()
    {
        return longFromLitttleEndian(bodyOffset + 167);
    }
    public void setTerminalInfo( long value)
    {
        longToLittleEndian(value, bodyOffset + 167);
    }
    public byte SlbmOrderID()
    {
        // The final byte of the record, at index 175.
        return _buffer[bodyOffset + 175];
    }
    public void setSlbmOrderID( byte value)
    {
        _buffer[bodyOffset + 175] = value;
    }

    @Override
    public String ShortScripName()
    {
        // Joins Symbol and Series with a single space. The fill path can overwrite both with the
        // order's symbol and expiry.
        return Symbol() + " " + Series();
    }
    @Override
    public String Series()
    {
        // Recomputed from intExpiry on each call, and setSeries stores nothing, so changing the
        // series means calling setIntExpiry.
        return seriesFromExpiry(intExpiry());
    }
    @Override
    public void setSeries( String value)
    {       
    }
    @Override
    public int LogTime()
    {
        return TradeTime();
    }
    @Override
    public float StrikePrice()
    {
        // A stored 525000 reads as 5250.0, on the same hundredths scale as the prices.
        return intStrikePrice()/Divisor;
    }
    @Override
    public String OptionType()
    {
        // Zero means no option and yields an empty string, without going through Enums.OptionType.
        return Option() == 0 ? "" : Enums.OptionType.toString(Option());
    }
    @Override
    public GregorianCalendar Time()
    {
        return dateFromSecondsSince1980(TradeTime());
    }
    @Override
    public ITransactable Clone()
    {
        // Copies the byte array, so the clone and this trade stop sharing field storage.
        return new Trade((byte[]) _buffer.clone());
    }
    @Override
    public long SequenceNumber()
    {
        // Scales TradeTime by 1000 and adds 40: trade time 500 gives 500040. Two trades with the
        // same time get equal values.
        return TradeTime() * 1000L + 40L;
    }
    @Override
    public void setSequenceNumber( long value)
    {
    }

    @Override
    public boolean IsNewerThan(ITransactable transactable)
    {
        // Compares LogTime first and falls back to SequenceNumber only on a tie. Between two Trade
        // packets with equal times the sequence numbers also match, so neither is newer.
        if (this.LogTime() > transactable.LogTime())
        {
            return true;
        }
        return ((this.LogTime() == transactable.LogTime()) && (this.SequenceNumber() > transactable.SequenceNumber()));
    }
    @Override
    public GregorianCalendar Expiry()
    {
        // Expiry reuses the 1980-based seconds conversion on intExpiry. SpanExpiry formats that
        // date as year, month and day in eight digits.
        return dateFromSecondsSince1980(intExpiry());
    }
    public String SpanExpiry()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(Expiry().getTime());
    }
    @Override
    public String OrderID()
    {
        // Order number 12345 gives "MCX12345".
        return (strExchange + StrExchangeOrderNumber()).trim();
    }
    @Override
    public String TradeID()
    {
        // Pieces are concatenated without a separator: trade 7 on order 12345 gives "MCX712345".
        return strExchange + (new Integer(TradeNumber()).toString()) + StrExchangeOrderNumber();
    }
    @Override
    public short TradeType()
    {
        // 2: stop loss triggered, 1: normal trade
        return (short) ((TradedQty() == 0 && TradeNumber() == 0) ? 2 : 1);
    }
    @Override
    public boolean CanUpdateOpsOrder(GenOrder Order)
    {
        return CanUpdateOrder(Order);
    }
    public boolean CanUpdateOrder(GenOrder Order)
    {
        // Only OrderEntry orders accept trade updates. SpreadEntry and any other type return
        // false.
        if (Order.Order instanceof OrderEntry)
        {
            return true;
        }
        if (Order.Order instanceof SpreadEntry)
        {
            return false;
        }
        return false;
    }
    @Override
    public boolean CanUpdateClientOrder(IOrder order)
    {
        if (order instanceof OrderEntry)
        {
            // Accepts the trade only when its cumulative fill equals the order's fill plus this
            // trade's quantity. With the order at 10 and a trade of 5, a packet total of 15
            // passes, while 10 or 20 fails, so a repeated or skipped fill isn't applied.
            return (this.VolumeFilledToday() == this.TradedQty() + order.VolumeFilledToday());
        }
        if (order instanceof SpreadEntry)
        {
            return false;
        }
        return false;
    }
    @Override
    public GenTrade TradeFromUpdatedOrder(GenOrder Order)
    {
        // Returns null for any order that isn't an OrderEntry, so callers must check the result.
        if (Order.Order instanceof OrderEntry)
        {
            return TradeFromUpdatedNonSpreadOrder(Order);
        }
        if (Order.Order instanceof SpreadEntry)
        {
            return null;
        }
        return null;
    }
    private GenTrade TradeFromUpdatedNonSpreadOrder(GenOrder Order)
    {
        GenTrade trade = new GenTrade();
        OrderEntry orderEntry = (OrderEntry) Order.Order;

        // The header comes from the order's header, except the token, which is this packet's
        // InstrumentID, and the exchange, which is the fixed value from Exchange().
        trade.Header().setTransactionCode((short) 10030);
        trade.Header().setUserID(Order.Header().UserID());
        trade.Header().setFlag1(Order.Header().Flag1());
        trade.Header().setBasketNo(Order.Header().BasketNo());
        trade.Header().setBranchCode(Order.Header().BranchCode());
        trade.Header().setToken(this.InstrumentID());
        trade.Header().setInstrumentType(Order.Header().InstrumentType());
        // The GenTrade holds this packet itself, not a copy, so the later setSymbol and
        // setIntExpiry calls on this object show through it.
        trade.Trade = this;
        trade.Header().setDayTrade(Order.Header().DayTrade());
        trade.Header().setUserOrderNumber(Order.Order.UserOrderNumber());
        trade.Header().setExchange(Exchange());
        trade.Header().setValueMultiplier(orderEntry.ValueMultiplier());
        trade.Header().setUnit(orderEntry.Unit());
        trade.Header().setLotSize(orderEntry.LotSize());

        // The order takes the trade's order price and its trigger price is zeroed.
        Order.Order.setPrice(this.OrderPrice());
        Order.Order.setTriggerPrice((float) 0);
        // 8192 is 0x2000, the same bit OnStopFromUpdatedOrder masks off. The 16384 flag is reset
        // only when the trade carries a nonzero order price.
        orderEntry.ResetOrderFlag(8192);
        if (this.OrderPrice() != 0)
        {
            orderEntry.ResetOrderFlag(16384);
        }
        // Keeps LastModified from moving backwards: an older trade time leaves it as it is.
        if (this.TradeTime() > orderEntry.LastModified())
        {
            orderEntry.setLastModified(this.TradeTime());
        }
        // Book type 3 becomes 1 once a trade is applied.
        if (orderEntry.OrderBookType() == 3)
        {
            orderEntry.setOrderBookType((short) 1);
        }

        Trade trade1 = this;
        // When the disclosed quantity equals the remaining volume, the order's disclosed fields
        // are zeroed; otherwise both are copied from this packet.
        if (trade1.DisclosedQty() == trade1.RemainingVolume())
        {
            orderEntry.setDisclosedVolume(0);
            orderEntry.setDisclosedVolumeRemaining(0);
        }
        else
        {
            orderEntry.setDisclosedVolumeRemaining(trade1.DisclosedQtyRemaining());
            orderEntry.setDisclosedVolume(trade1.DisclosedQty());
        }

        if (orderEntry.SpreadType() == MCX.McxSpreadType.None)
        {
            // With 20 remaining and 10 filled, a 5-lot trade leaves 15 and 15. The order's symbol
            // and expiry are then written into this packet, so ShortScripName and Series follow
            // the order.
            Order.Order.setTotalVolumeRemaining(Order.Order.TotalVolumeRemaining() - this.TradedQty());
            orderEntry.setVolumeFilledToday(orderEntry.VolumeFilledToday() + this.TradedQty());
            this.setSymbol(orderEntry.Symbol());
            this.setIntExpiry(orderEntry.intExpiry());

            // Status 11 is set only once nothing remains; a partial fill leaves the header status
            // untouched.
            if (Order.Order.TotalVolumeRemaining() == 0)
            {
                Order.Header().setStatus((short) 11);
            }
        }
        else
        {
            // Only a fill on the order's own side reduces its remaining volume. A fill on the
            // other side reduces the spread remainder by the traded quantity.
            if (this.BuySell() == orderEntry.BuySell())
            {
                Order.Order.setTotalVolumeRemaining(Order.Order.TotalVolumeRemaining() - this.TradedQty());
                orderEntry.setVolumeFilledToday(orderEntry.VolumeFilledToday() + this.TradedQty());
            }
            else
            {
                orderEntry.setSpreadQtyReaining(orderEntry.SpreadQtyReaining() - this.TradedQty());
            }
            // A spread order reaches status 11 only when both its remaining volume and its spread
            // remainder are zero. Remaining 0 with spread 5 leaves the status unchanged.
            if (Order.Order.TotalVolumeRemaining() == 0 && orderEntry.SpreadQtyReaining() == 0)
            {
                Order.Header().setStatus((short) 11);
            }
        }

        return trade;
    }
    @Override
    public GenTrade OnStopFromUpdatedOrder(GenOrder order)
    {
        // Rewrites the order from this packet: status 2, volumes, price and disclosed fields, and
        // the book type from TypeOfOrder. The trigger price is cleared and bit 0x2000 is removed
        // from the flags.
        order.Header().setStatus((short) 2);
        order.Order.setVolume(this.OriginalVolume());
        order.Order.setTotalVolumeRemaining(this.RemainingVolume());
        order.Order.setPrice(this.OrderPrice());
        order.Order.setTriggerPrice((float) 0);
        // The casts to OrderEntry throw ClassCastException for any other order type. Unlike the
        // fill path, LastModified is overwritten without comparing times.
        order.Order.setOrderFlags(order.Order.OrderFlags() & ~0x2000);
        ((OrderEntry) order.Order).setLastModified(this.TradeTime());
        order.Order.setOrderBookType(MCX.McxOrderType.toBookType(this.TypeOfOrder()));
        order.Order.setDisclosedVolume(this.DisclosedQty());
        ((OrderEntry) order.Order).setDisclosedVolumeRemaining(this.DisclosedQtyRemaining());

        // The GenTrade carries transaction code 10040 and the updated order's header values, with
        // this packet as its trade.
        return new GenTrade((short) 10040,
                order.Header().UserID(),
                order.Order.UserOrderNumber(),
                order.Order.Exchange(),
                order.Header().Token(),
                order.Header().InstrumentType(),
                order.Header().BranchCode(),
                order.Header().DayTrade(),
                this,
                order.Header().Flag1(),
                order.Header().BasketNo());
    }


    @Override
    public String OldAccountNumber()
    {
        // OldAccountNumber and DisplayClient both return the current AccountNumber.
        return AccountNumber();
    }
    @Override
    public void setOldAccountNumber(String value)
    {
    }
    @Override
    public boolean IsSpanable()
    {
        return true;
    }
    @Override
    public String DisplayClient()
    {
        return AccountNumber();
    }
    @Override
    public String tickerMsg()
    {
    	// With 5 traded, 15 remaining and price 100.5 this gives "<symbol> <series>  5/20 @100.5".
    	// The total is remaining plus traded.
    	return Symbol() + " " + Series() + "  " +
                    (new Integer(this.TradedQty())).toString()
                            + "/" + (this.RemainingVolume() + this.TradedQty()) +
                            " @" + (new Float(this.TradePrice())).toString();
    }
    public short UserOrderNo()
    {
    	// Parses the user reference text with Utility.toShort.
    	return Utility.toShort(UserReferenceText());
    }
    @Override
    public String DisplayString(String strStatusText)
    {
        // The stop-loss text covers the same zero condition that TradeType reports as 2. It prints
        // RemainingVolume as the lots, OrderPrice as the price and TradePrice as the trigger
        // price.
        if (this.TradeNumber() == 0 && this.TradedQty() == 0)
        {
            return String.format("STOP LOSS TRIGGERED MCX: %1$s %2$s %3$s Lots @Rs. %4$s Trigger Price %5$s  (Order # %6$s) %7$s",
                    this.BuySell() == 1 ? "BOUGHT" : "SOLD",
                    ShortScripName(),
                    Integer.toString(this.RemainingVolume()),
                    new Float(this.OrderPrice()).toString(),
                    new Float(this.TradePrice()).toString(),
                    StrExchangeOrderNumber(),
                    strStatusText);
        }
        else
        {
            // Arguments are picked by their %n$ index, so placeholders and list order must change
            // together. Argument 12 puts "SPREAD " at the front, and the "out of" total is
            // remaining plus traded.
            return String.format("%12$sTRADE MCX : %1$s %2$s %3$s %4$s Lots out of %7$s Lots @ Rs.%8$s %13$s %14$s (Order # %10$s) Trade # %11$s %15$s",
                    BuySell() == 1 ? "BOUGHT" : "SOLD",
                    ShortScripName(),
                    MCX.McxOrderType.toString(TypeOfOrder()),
                    Integer.toString(this.TradedQty()),
                    "",
                    "",
                    Integer.toString(this.RemainingVolume() + this.TradedQty()),
                    new Float(this.TradePrice()).toString(),
                    "",
                    StrExchangeOrderNumber(),
                    new Integer(this.TradeNumber()).toString(),
                    this.IsSpread() ? "SPREAD " : "",
                    "",
                    "",
                    strStatusText);
        }
    }

    @Override
    public short Exchange() {
        // A fixed code, not read from the packet. It is copied into the GenTrade header in the
        // fill path.
        return 32;
    }

    @Override
    public boolean IsEqualTo( String exchange,  String orderNumber, int tradeNo)
    {
        // Matches on exchange name, order number and trade number.
        return exchange.equals(strExchange) && this.StrExchangeOrderNumber().equals(orderNumber) && this.TradeNumber() == tradeNo;
    }
    public int ProductFamily()
    {
        return 4;
    }
    @Override
    public long LimitSegment()
    {
        return 256L;
    }
    @Override
    public String PriceFormat()
    {
        // Two decimals match the hundredths scale of the stored prices.
        return "%.2f";
    }
}
