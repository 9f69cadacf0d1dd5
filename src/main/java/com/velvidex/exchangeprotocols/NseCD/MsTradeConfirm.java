/*
 * Decodes and encodes a 209-byte trade confirmation as fields at fixed byte offsets, with the
 * first 40 bytes read through a MessageHeader built on the same array. The header's transaction
 * code selects the behaviour: 2212 is handled as a stop-loss trigger and 2222 as a trade, which
 * changes the display text, TradeID and TradeType. Through ITrade, callers first check a GenOrder
 * with CanUpdateOrder and then apply the fill with TradeFromUpdatedOrder. The stop-loss path uses
 * OnStopFromUpdatedOrder instead. All three paths act only when the order is an MsOeRequest.
 */
package com.velvidex.exchangeprotocols.NseCD;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ITrade;
import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class MsTradeConfirm extends Packet implements ITrade {

    public static final int PacketSize = 209;

    private final static int HeaderSize = 40;
    /**
     * Prefix joined directly to the token, order and trade numbers to form TokenID, OrderID and
     * TradeID, e.g. token 1234 gives "CD1234".
     */
    public static final String strExchange = "CD";

    public MsTradeConfirm(byte[] buffer) {
        super(buffer);
        // The header reads bytes 0–39 of this array, which is why the body fields below all start
        // at offset 40 or later.
        MessageHeader = new MessageHeader(buffer);
    }

    @SuppressWarnings("unused")
    MsTradeConfirm() {
        this(new byte[MsTradeConfirm.PacketSize]);
    }

    public MessageHeader MessageHeader;

    /**
     * Parses the two characters at offset 166 as a number. OrderBookType maps the result through
     * NseCm.BookType.
     */
    public short BookType() {
        return Utility.toShort(getString(166, 2));
    }

    public String BrokerID() {
        return getString(48, 5);
    }

    public void setBrokerID(String value) {
        putString(48, value, 5);
    }

    @Override
    public String AccountNumber() {
        return getString(58, 10);
    }

    @Override
    public void setAccountNumber(String value) {
        putString(58, value, 10);
    }

    public String ActivityType() {
        return getString(112, 2);
    }

    public void setActivityType(String value) {
        putString(112, value, 2);
    }

    public String OpBrokerID() {
        return getString(126, 5);
    }

    public void setOpBrokerID(String value) {
        putString(126, value, 5);
    }

    public String InstrumentName() {
        return getString(136, 6);
    }

    public void setInstrumentName(String value) {
        putString(136, value, 6);
    }

    @Override
    public String Symbol() {
        return getString(142, 10);
    }

    @Override
    public void setSymbol(String value) {
        putString(142, value, 10);
    }

    @Override
    public String OptionType() {
        return getString(160, 2);
    }

    public void setOptionType(String value) {
        putString(160, value, 2);
    }

    /**
     * The 8 bytes at offset 40 hold the bit pattern of a double. The getter reinterprets them and
     * truncates to long, and the setter goes through double, so values above 2^53 are rounded to
     * the nearest representable double.
     */
    @Override
    public long ExchangeOrderNumber() {
        return (long) Double.longBitsToDouble(longFromBigEndian(40));
    }

    @Override
    public void setExchangeOrderNumber(long value) {
        longToBigEndian(Double.doubleToLongBits((double) value), 40);
    }

    @Override
    public String StrExchangeOrderNumber() {
        return Long.toString(ExchangeOrderNumber());
    }

    @Override
    public void setStrExchangeOrderNumber(String value) {
        setExchangeOrderNumber(Utility.toLong(value));
    }

    /**
     * Stored with the same double-bits encoding as ExchangeOrderNumber, at offset 118.
     */
    public long OpOrderNumber() {
        return (long) Double.longBitsToDouble(longFromBigEndian(118));
    }

    public void setOpOrderNumber(long value) {
        longToBigEndian(Double.doubleToLongBits((double) value), 118);
    }

    public int TraderNumber() {
        return intFromBigEndian(54);
    }

    public void setTraderNumber(int value) {
        intToBigEndian(value, 54);
    }

    @Override
    public short BuySell() {
        return shortFromBigEndian(68);
    }

    @Override
    public void setBuySell(short value) {
        shortToBigEndian(value, 68);
    }

    @Override
    public int OriginalVolume() {
        return intFromBigEndian(70);
    }

    @Override
    public void setOriginalVolume(int value) {
        intToBigEndian(value, 70);
    }

    public int DisclosedVolume() {
        return intFromBigEndian(74);
    }

    public void setDisclosedVolume(int value) {
        intToBigEndian(value, 74);
    }

    @Override
    public int RemainingVolume() {
        return intFromBigEndian(78);
    }

    @Override
    public void setRemainingVolume(int value) {
        intToBigEndian(value, 78);
    }

    public int DisclosedVolumeRemaining() {
        return intFromBigEndian(82);
    }

    public void setDisclosedVolumeRemaining(int value) {
        intToBigEndian(value, 82);
    }

    public float Price() {

        /* The price is stored as an int scaled by 10^7 (price multiplied by 10000,
        * followed by three more decimal zeroes). Dividing by 10^7 gives the price in Rs./paise.
         */
        return (float) intFromBigEndian(86) / 10000000;
    }

    /**
     * Rounds to four decimals, then scales by a further 1000 to match the 10^7 read scale, e.g.
     * 74.1234 → 741234 → 741234000. Because the result is an int, only prices up to about
     * 214.7483647 fit.
     */
    public void setPrice(float value) {
        intToBigEndian(Math.round(value * 10000) * 1000, 86);
    }

    public int GTD() {
        return intFromBigEndian(92);
    }

    public void setGTD(int value) {
        intToBigEndian(value, 92);
    }

    @Override
    public int TradeNumber() {
        return intFromBigEndian(96);
    }

    @Override
    public void setTradeNumber(int value) {
        intToBigEndian(value, 96);
    }

    @Override
    public String StrTradeNumber() {
        return Integer.toString(TradeNumber());
    }

    @Override
    public void setStrTradeNumber(String value) {
        setTradeNumber(Utility.toInt(value));
    }

    @Override
    public int TradedQty() {
        return intFromBigEndian(100);
    }

    @Override
    public void setTradedQty(int value) {
        intToBigEndian(value, 100);
    }

    @Override
    public float TradePrice() {
        // Uses the same 10^7 scale as Price, read from offset 104.
        return (float) intFromBigEndian(104)/10000000;
    }

    @Override
    public void setTradePrice(float value) {
        intToBigEndian(Math.round(value * 10000) * 1000, 104);
    }

    @Override
    public int VolumeFilledToday() {
        return intFromBigEndian(108);
    }

    @Override
    public void setVolumeFilledToday(int value) {
        intToBigEndian(value, 108);
    }

    /**
     * TradeTime and ActivityTime share offset 114, so setting either one changes both.
     */
    @Override
    public int TradeTime() {
        return ActivityTime();
    }

    @Override
    public void setTradeTime(int value) {
        setActivityTime(value);
    }

    public int ActivityTime() {
        return intFromBigEndian(114);
    }

    public void setActivityTime(int value) {
        intToBigEndian(value, 114);
    }

    @Override
    public GregorianCalendar Time() {
        return ActivityAsDateTime();
    }

    public GregorianCalendar ActivityAsDateTime() {
        return MsTradeConfirm.dateFromSecondsSince1980(ActivityTime());
    }

    public int Token() {
        return intFromBigEndian(132);
    }

    public void setToken(int value) {
        intToBigEndian(value, 132);
    }
    
    public String TokenID(){
        return MsTradeConfirm.strExchange + Token();
    }

    /**
     * Raw int at offset 152. Series derives the series text from it, and Expiry, SpanExpiry and
     * intExpiry all read it.
     */
    public int ExpiryDate() {
        return intFromBigEndian(152);
    }

    public void setExpiryDate(int value) {
        intToBigEndian(value, 152);
    }

    @Override
    public float StrikePrice() {
        int intStrikePrice = intFromBigEndian(156);

        // -1 is stored for a zero strike price (futures)
        if (intStrikePrice == -1) {
            return 0;
        }
        return (float) intStrikePrice/10000000 ;
    }

    /**
     * Writes a zero strike as -1, so the getter maps it back to 0 and LimitSegment and
     * ShortScripName still treat the contract as a future.
     */
    public void setStrikePrice(float value) {
        if (value == 0) {
            intToBigEndian(-1, 156);
        } else {
            intToBigEndian(Math.round(value * 10000) * 1000, 156);
        }
    }

    public int NewVolume() {
        return intFromBigEndian(168);
    }

    public void setNewVolume(int value) {
        intToBigEndian(value, 168);
    }

    /**
     * Returns 1 when the broker ID text equals the account number text and 2 otherwise. Both are
     * compared exactly as getString returns them.
     */
    @Override
    public short ProClient() {
        if (BrokerID().equals(AccountNumber())) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Short at offset 90. Each boolean accessor below tests one bit index of it through IsFlagSet.
     */
    public short StFlags() {
        return shortFromBigEndian(90);
    }

    public void setStFlags(short value) {
        shortToBigEndian(value, 90);
    }

    public boolean Frozen() {
        return IsFlagSet(this.StFlags(), 3);
    }

    /**
     * Every flag setter reads StFlags, changes one bit and writes it back, so the other bits are
     * kept.
     */
    public void setFrozen(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 3));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 3));
        }
    }

    public boolean Modified() {
        return IsFlagSet(this.StFlags(), 4);
    }

    public void setModified(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 4));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 4));
        }
    }

    public boolean Traded() {
        return IsFlagSet(this.StFlags(), 5);
    }

    public void setTraded(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 5));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 5));
        }
    }

    public boolean MatchedInd() {
        return IsFlagSet(this.StFlags(), 6);
    }

    public void setMatchedInd(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 6));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 6));
        }
    }

    public boolean MF() {
        return IsFlagSet(this.StFlags(), 7);
    }

    public void setMF(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 7));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 7));
        }
    }

    public boolean AON() {
        return IsFlagSet(this.StFlags(), 8);
    }

    public void setAON(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 8));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 8));
        }
    }

    public boolean IOC() {
        return IsFlagSet(this.StFlags(), 9);
    }

    public void setIOC(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 9));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 9));
        }
    }

    public boolean GTC() {
        return IsFlagSet(this.StFlags(), 10);
    }

    public void setGTC(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 10));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 10));
        }
    }

    public boolean Day() {
        return IsFlagSet(this.StFlags(), 11);
    }

    public void setDay(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 11));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 11));
        }
    }

    public boolean MIT() {
        return IsFlagSet(this.StFlags(), 12);
    }

    public void setMIT(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 12));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 12));
        }
    }

    public boolean SL() {
        return IsFlagSet(this.StFlags(), 13);
    }

    public void setSL(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 13));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 13));
        }
    }

    public boolean Market() {
        return IsFlagSet(this.StFlags(), 14);
    }

    public void setMarket(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 14));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 14));
        }
    }

    public boolean ATO() {
        return IsFlagSet(this.StFlags(), 15);
    }

    public void setATO(boolean value) {
        if (value) {
            setStFlags(SetFlag(this.StFlags(), 15));
        } else {
            setStFlags(ClearFlag(this.StFlags(), 15));
        }
    }

    /**
     * Clears indices 0 through 3 one at a time. Index 3 is the one Frozen uses, so Frozen is
     * cleared too.
     */
    public void ClearReservedFlags() {
        for (int i = 0; i <= 3; i++) {
            setStFlags(ClearFlag(this.StFlags(), i));
        }
    }

    /**
     * Builds the trade text every time but returns it only for transaction code 2222. Code 2212
     * returns the stop-loss text, and any other code returns "". The quantity part shows
     * traded/total, e.g. 10 traded with 40 remaining gives "10/50". brokname is appended with no
     * separator.
     */
    @Override
    public String DisplayString(String brokname)
    {
            String trade_text ="", s_msg = "";
            String buysell;
            trade_text = "TRADE NseCD ";
            // Only 1 means bought; any other value is shown as sold.
            if(this.BuySell()==1) {
                buysell = " BOUGHT ";
            }
            else {
                buysell = " SOLD ";
            }
            
            trade_text += buysell + this.ShortScripName() + " " + this.TradedQty() + "/"
                    + (this.RemainingVolume() + this.TradedQty()) + " @ " + this.TradePrice() + " = " + (this.TradePrice()* this.TradedQty())
                    + " (Order #" + this.ExchangeOrderNumber()+ ") Trade #" + this.TradeNumber() + brokname;

            if(this.MessageHeader.TranscationCode() == 2212) // stop loss triggered
            {
                s_msg = "STOP LOSS TRIGGERED: NseCD " + this.Symbol() + " " + this.Series() + " " + (this.BuySell()==1 ? " BUY " : " SELL ")
                    + this.OriginalVolume() + " @ Rs. " + this.Price() + " " + (this.Day() ? "DAY" : "") + (this.GTC() ? "GTC " : "") +
                    " Order #" + this.ExchangeOrderNumber() + brokname;
            }
            else if (this.MessageHeader.TranscationCode() == 2222) // trade
            {
                s_msg = trade_text;
            }
            return s_msg; 
    }

    @Override
    public String Series() {
        return Packet.seriesFromExpiry(ExpiryDate());
    }

    @Override
    public String OrderID() {
        return strExchange + this.ExchangeOrderNumber();
    }

    /**
     * Rebuilds the flags into a different bit layout from StFlags, one mask per flag. For example,
     * Day and SL set give 0x1000|0x2000 = 12288. OnStopFromUpdatedOrder relies on 0x2000 being SL
     * in this layout.
     */
    public short OrderFlags() {
        short flags = 0;

        if (Frozen()) {
            flags |= 16; //0x0010
        }
        if (Modified()) {
            flags |= 32; //0x0020
        }
        if (Traded()) {
            flags |= 64; //0x0040
        }
        if (MatchedInd()) {
            flags |= 128; //0x0080
        }
        if (MF()) {
            flags |= 256; //0x0100
        }
        if (AON()) {
            flags |= 512; //0x0200
        }
        if (IOC()) {
            flags |= 1024; //0x0400
        }
        if (GTC()) {
            flags |= 2048; //0x0800
        }
        if (Day()) {
            flags |= 4096; //0x1000
        }
        if (SL()) {
            flags |= 8192; //0x2000
        }
        if (Market()) {
            flags |= 16384; //0x4000
        }
        if (ATO()) {
            flags |= 8; //0x0008
        }

        if (MIT()) {
            flags |= 4; //0x0004
        }

        return flags;
    }

    /**
     * The sequence number is kept in the header's TimeStamp1, and IsNewerThan uses it to break
     * ties.
     */
    @Override
    public long SequenceNumber() {
        return MessageHeader.TimeStamp1();
    }

    @Override
    public void setSequenceNumber(long value) {
        MessageHeader.setTimeStamp1(value);
    }

    public short OrderBookType() {
        return NseCm.BookType.toOrderBookType(BookType());
    } 

    /**
     * Joins the parts with no separator. A stop-loss trigger has no trade number, so it uses the
     * order number plus sequence number. A trade uses trade number then order number, e.g. trade 7
     * on order 1000 gives "CD71000".
     */
    @Override
    public String TradeID() {
        if (this.MessageHeader.TranscationCode() == 2212)// Stop loss Triggered
        {
            return strExchange + ExchangeOrderNumber() + SequenceNumber();
        } else {
            return strExchange + TradeNumber() + ExchangeOrderNumber();

        }
    }

    /**
     * A zero strike price, which includes one stored as -1, gives 64; any other strike gives 128.
     */
    @Override
    public long LimitSegment() {
        return (this.StrikePrice() == 0) ? 64 : 128;
    }

    /**
     * 1 only for transaction code 2222, otherwise 2. tickerMsg produces text only when this is 1.
     */
    @Override
    public short TradeType() {
        if (this.MessageHeader.TranscationCode() == 2222) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Builds the copy over a clone of the backing array, so changes to the copy do not write into
     * this packet.
     */
    @Override
    public ITransactable Clone() {
        return new MsTradeConfirm(this._buffer.clone());
    }

    /**
     * An instrument name containing "FUT" is shown as symbol and series only. Otherwise the
     * formatted strike and option type are added.
     */
    @Override
    public String ShortScripName()
    {
        if (this.InstrumentName().contains("FUT"))
            return this.Symbol() + " " + this.Series();
        else
            return this.Symbol() + " " + this.Series() + " " + Packet.strikePriceFormat.format((this.StrikePrice())) + " " + this.OptionType();
    }

    @Override
    public int LogTime() {
        return MessageHeader.LogTime();
    }

    /**
     * Compares LogTime first and uses SequenceNumber only on a tie. When both are equal the result
     * is false, so a repeated confirm never counts as newer.
     */
    @Override
    public boolean IsNewerThan(ITransactable order) {
        if (LogTime() > order.LogTime()) {
            return true;
        } else if (LogTime() == order.LogTime() && SequenceNumber() > order.SequenceNumber()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean CanUpdateOpsOrder(GenOrder gord) {
        return CanUpdateOrder(gord);
    }

    /**
     * Returns false for any order type other than MsOeRequest.
     */
    public boolean CanUpdateOrder(GenOrder gord) {
        boolean flag = false;
        if (gord.Order instanceof MsOeRequest)
          flag = CanUpdateNormalOrder(gord);
        return flag;
    }
    private boolean CanUpdateNormalOrder(GenOrder gord) {
        // Accepts the fill only if this confirm's cumulative filled volume equals the order's
        // filled volume plus this trade, e.g. 30 already filled + 20 traded = 50. A confirm that
        // was already applied, with the order at 50, gives 70 ≠ 50 and is refused.
        return (this.VolumeFilledToday() == (this.TradedQty() + ((MsOeRequest) gord.Order).VolumeFilledToday()));
    }

    private boolean CanUpdateMultiLegOrder(GenOrder gord) {
        boolean canUpdate = false;
        return canUpdate;
    }

    private boolean CanUpdateSpreadOrder(GenOrder gord) {
        boolean canUpdate = false;
        return canUpdate;
    }

    private GenTrade TradeFromUpdatedLeg(GenOrder gord, ArrayList<GenOrder> legs, GenOrder leg) {
        GenTrade trade = null;

        return trade;
    }

    /**
     * Returns null unless the order is an MsOeRequest.
     */
    @Override
    public GenTrade TradeFromUpdatedOrder(GenOrder gord) {
           GenTrade trade = null;
        if (gord.Order instanceof MsOeRequest)
          trade = TradeFromUpdatedNormalOrder(gord);
        return trade;
    }

    /**
     * Changes gord.Order in place and returns a new GenTrade with code 10030, whose header is
     * copied from the order. The fill is added on top of the order's current volumes, so calling
     * this twice for one confirm counts it twice. Callers should check CanUpdateOrder first,
     * because that check compares against the volumes from before this update. The casts throw
     * ClassCastException if the order is not an MsOeRequest.
     */
    public GenTrade TradeFromUpdatedNormalOrder(GenOrder gord) {

        GenTrade trade = new GenTrade();
        trade.Header().setTransactionCode((short) 10030);

        trade.Header().setUserID(gord.Header().UserID());
        trade.Header().setFlag1(gord.Header().Flag1());
        trade.Header().setBasketNo(gord.Header().BasketNo());
        trade.Header().setBranchCode(gord.Header().BranchCode());
        trade.Header().setToken((int) Token());

        trade.Header().setInstrumentType(InstrumentName());
        trade.Trade = this;
        trade.Header().setDayTrade(gord.Header().DayTrade());

        trade.Header().setUserOrderNumber(gord.Order.UserOrderNumber());

        trade.Header().setExchange(Exchange());
        trade.Header().setValueMultiplier(gord.Order.ValueMultiplier());

        gord.Order.setPrice(Price());
        gord.Order.setTriggerPrice(0);

        // Replaces the order's flags entirely with the set rebuilt from this confirm's StFlags.
        gord.Order.setOrderFlags(OrderFlags());
        // The last-modified time and the execution timestamp only ever move forward, so an older
        // confirm cannot roll them back.
        if (this.TradeTime() > ((MsOeRequest) gord.Order).LastModified()) {
            ((MsOeRequest) gord.Order).setLastModified(this.TradeTime());
        }
        if (this.MessageHeader.TimeStamp2() > ((MsOeRequest) gord.Order).ExecTimeStamp()) {
            ((MsOeRequest) gord.Order).setExecTimeStamp(this.MessageHeader.TimeStamp2());
        }
        gord.Order.setOrderBookType(this.OrderBookType());

        gord.Order.setVolume(this.OriginalVolume());
        // The remaining volume is reduced from the order's own value, not taken from this packet's
        // RemainingVolume, e.g. 50 − 20 = 30.
        gord.Order.setTotalVolumeRemaining(gord.Order.TotalVolumeRemaining() - this.TradedQty());
        ((MsOeRequest) gord.Order).setVolumeFilledToday(gord.Order.VolumeFilledToday() + this.TradedQty());

        // Status becomes 11 only when the remaining volume reaches exactly zero.
        if (gord.Order.TotalVolumeRemaining() == 0) {
            gord.Header().setStatus((short) 11);
        }

        return trade;
    }

    /**
     * Unlike the trade path, this copies the absolute volumes, price and disclosed quantities from
     * the confirm instead of applying a delta. It then clears 0x2000, the SL position in the
     * OrderFlags layout, and returns a GenTrade with code 10040. It casts to MsOeRequest without
     * checking the type.
     */
    @Override
    public GenTrade OnStopFromUpdatedOrder(GenOrder gord) {

        gord.Header().setStatus((short) 2);

        gord.Order.setVolume(this.OriginalVolume());
        gord.Order.setTotalVolumeRemaining(this.RemainingVolume());
        gord.Order.setPrice(this.Price());
        gord.Order.setTriggerPrice(0);
        // clear the stop loss flag
        gord.Order.setOrderFlags(gord.Order.OrderFlags() & ~0x2000);
        ((MsOeRequest) gord.Order).setLastModified(this.TradeTime());
        gord.Order.setOrderBookType(this.OrderBookType());
        gord.Order.setDisclosedVolume(this.DisclosedVolume());
        ((MsOeRequest) gord.Order).setDisclosedVolRemaining(this.DisclosedVolumeRemaining());

              short messageCode = 10040;

        GenTrade trade = new GenTrade(messageCode, gord.Header().UserID(), gord.Order.UserOrderNumber(),gord.Order.Exchange(), gord.Header().Token(),
                                      gord.Header().InstrumentType(), gord.Header().BranchCode(), gord.Header().DayTrade(), this,gord.Header().Flag1(),gord.Header().BasketNo());

        return trade;

    }

    /**
     * Applies the same cumulative-volume check as CanUpdateOrder, but takes a bare IOrder; any
     * other order type gives false.
     */
    @Override
    public boolean CanUpdateClientOrder(IOrder order) {
        boolean flag = false;
        if (order instanceof MsOeRequest)
          flag = CanUpdateClientNormalOrder(order);
        return flag;
    }

    public boolean CanUpdateClientNormalOrder(IOrder order) {
        return (this.VolumeFilledToday() == (this.TradedQty() + ((MsOeRequest) order).VolumeFilledToday()));
    }


//spread
    public boolean CanUpdateClientMLOrder(IOrder order) {
        boolean flag = false;

        return flag;
    }

    public boolean CanUpdateClientSpreadOrder(IOrder order) {
        boolean flag = false;
        return flag;
    }

    public GenTrade TradeFromUpdatedMLOrder(GenOrder gord) {
        GenTrade trade = null;

        return trade;
    }

    public GenTrade TradeFromUpdatedSpreadOrder(GenOrder gord) {
         GenTrade trade = null;

        return trade;
    }

    /**
     * Fixed code 16, which TradeFromUpdatedNormalOrder writes into the trade header.
     */
    @Override
    public short Exchange()
   {
     return 16;
   }
   
    @Override
    public String tickerMsg()
    {
        // The quantity follows ShortScripName with no space, e.g. "...10/50 @74.1234".
        if (this.TradeType() == 1) {
            String tick = this.ShortScripName() + new Integer(this.TradedQty()).toString() + "/" + Integer.toString(this.RemainingVolume() + this.TradedQty()) +
                    " @" + Float.toString(this.TradePrice());
            return tick;
        } else {
            return "";
        }
    }

    /**
     * Converts ExpiryDate with the same date helper that ActivityAsDateTime uses.
     */
    @Override
    public GregorianCalendar Expiry()
    {
        GregorianCalendar expiry;
        expiry = (GregorianCalendar)dateFromSecondsSince1980(this.ExpiryDate());
        return expiry;
    }

    @Override
    public int intExpiry()
    {
        return this.ExpiryDate();
    }

    @Override
    public boolean IsEqualTo(String exchange, String exchangeOrderNumber, int tradeNumber)
    {
        // All three values must match. The order number is compared as decimal text, so "01000"
        // does not match order 1000.
        return exchange.equals(MsTradeConfirm.strExchange) && this.StrExchangeOrderNumber().equals(exchangeOrderNumber) && this.TradeNumber() == tradeNumber;
    }

    @Override
    public String PriceFormat()
    {
        // Four decimals, matching the precision the price setters keep.
        return "%.4f";
    }
    
    @Override
    public boolean IsSpanable()
    {
        return true;
    }
    
    /**
     * Formats the expiry as yyyyMMdd in the JVM's default time zone.
     */
    public String SpanExpiry()
	{
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		return fmt.format(this.Expiry().getTime());
	}
    
    /**
     * 4 for instrument names containing "FUT", otherwise 6.
     */
    public int ProductFamily()
    {
        return InstrumentName().contains("FUT") ? 4 : 6;
    }
    
    @Override
    public String OldAccountNumber()
    {
        return "";
    }

    @Override
    public void setOldAccountNumber(String OldAccountNumber) {
    }

    @Override
    public String DisplayClient()
    {
        return this.AccountNumber();
    }

    /**
     * Series is always derived from ExpiryDate and ProClient from the broker and account IDs, so
     * these two setters store nothing.
     */
    @Override
    public void setSeries(String series) {
        
    }

    @Override
    public void setProClient(short ProClient) {
        
    }


	/**
	 * Always 209, whatever the length of the buffer passed in.
	 */
	@Override
	public int length() {
		return MsTradeConfirm.PacketSize;
	}

}
