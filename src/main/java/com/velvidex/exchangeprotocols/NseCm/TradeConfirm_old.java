/*
 * Reads and writes one 152-byte trade confirmation packet in place: each accessor maps a field to
 * a fixed big-endian offset in the buffer inherited from Packet, and a MessageHeader view reads
 * the same bytes. The header's transaction code decides how the packet is identified and shown,
 * with 2212 displayed as a triggered stop loss and 2222 as a trade. TradeFromUpdatedOrder and
 * OnStopFromUpdatedOrder copy packet values into a GenOrder whose payload must be an
 * OrderEntryRequest, and wrap this packet in a GenTrade. CanUpdateOrder only matches before
 * TradeFromUpdatedOrder runs, because that method advances the filled volume the check compares.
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
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TradeConfirm_old extends Packet implements ITrade
{
    /**
     * Byte count of the packet: the no-argument constructor allocates this many bytes and length
     * reports it.
     */
    public static final int PacketSize=152;
    private static final int ExchangeOrderNumberOffset = 40;
    /**
     * Prefix for OrderID and TradeID, and the only exchange name IsEqualTo accepts.
     */
    public static final String strExchange="NSE";
    public TradeConfirm_old(byte[] buffer)
    {
        super(buffer);
        // The header is built over the same array, so header setters and packet setters change one
        // shared buffer.
        MessageHeader = new MessageHeader(buffer);
    }
    TradeConfirm_old()
    {
        // Starts from a zero-filled buffer of PacketSize bytes, so every numeric field and flag
        // reads as 0 until it is set.
        this(new byte[PacketSize]);
    }
    public MessageHeader MessageHeader;
    public String BrokerID(){return getString(48, 5);}
    public void setBrokerID(String value){
        putString(48, value,5); 
    }
    @Override
    public String AccountNumber()
    {
        return getString(58, 10);
    }
    @Override
    public void setAccountNumber(String value)
    {
        putString(58, value,10);
    }
    
    public String ActivityType(){return getString(112, 2);}
    public void setActivityType(String value){
        putString(112, value,2);
    }
    public String OpBrokerID(){return getString(126, 5);}
    public void setOpBrokerID(String value){
        putString(126, value,5);
    }

    @Override
    public String Symbol(){return getString(131, 10);}
    @Override
    public void setSymbol(String value){
        putString(131, value,10);
    }

    @Override
    public String Series(){return getString(141, 2);}
    @Override
    public void setSeries(String value){
        putString(141, value,2);
    }
    // The order number is stored as the bits of a double
    @Override
    public long ExchangeOrderNumber()
    {
        // Reads 8 big-endian bytes at offset 40 as a double and truncates it to long. Whole
        // numbers up to 2^53 round-trip exactly through setExchangeOrderNumber, and larger ones
        // may come back altered.
        return (long)(Double.longBitsToDouble(longFromBigEndian(ExchangeOrderNumberOffset)));
    }
    @Override
    public void setExchangeOrderNumber(long value)
    {
        longToBigEndian(Double.doubleToLongBits((double)value),ExchangeOrderNumberOffset);
    }
    @Override
    public String StrExchangeOrderNumber(){return Long.toString(ExchangeOrderNumber());}
    @Override
    public void setStrExchangeOrderNumber(String value){
        setExchangeOrderNumber(Utility.toLong(value));
    }
    
    /**
     * Uses the same double encoding as the exchange order number, at offset 118.
     */
    public long OpOrderNumber(){return (long)(Double.longBitsToDouble(longFromBigEndian(118)));}
    public void setOpOrderNumber(long value){longToBigEndian(Double.doubleToLongBits((double)value),118);}
    
    public int TraderNumber(){return intFromBigEndian(54);}
    public void setTraderNumber(int value){intToBigEndian(value,54);}

    @Override
    public short BuySell(){return shortFromBigEndian(68);}
    @Override
    public void setBuySell(short value){shortToBigEndian(value,68);}

    @Override
    public int OriginalVolume(){return intFromBigEndian(70);}
    @Override
    public void setOriginalVolume(int value){intToBigEndian(value,70);}
    
    public int DisclosedVolume(){return intFromBigEndian(74);}
    public void setDisclosedVolume(int value){intToBigEndian(value,74);}
    
    @Override
    public int RemainingVolume(){return intFromBigEndian(78);}
    @Override
    public void setRemainingVolume(int value){intToBigEndian(value,78);}
    
    public int DisclosedVolumeRemaining(){return intFromBigEndian(82);}
    public void setDisclosedVolumeRemaining(int value){intToBigEndian(value,82);}
    
    /**
     * Returns 0 when the ATO flag (index 15) is set, otherwise offset 104 in hundredths, so 10150
     * gives 101.5. TradePrice reads the same offset without the ATO check, so setPrice and
     * setTradePrice write one field.
     */
    public float Price(){
        return ATO()? 0 : (float)intFromBigEndian(104)/(float)100;
    }
    /**
     * Multiplies by 100 and truncates toward zero, so digits past the second decimal are dropped:
     * 101.567 stores 10156.
     */
    public void setPrice(float value){intToBigEndian((int)(value*100),104);}

    public int GTD(){return intFromBigEndian(92);}
    public void setGTD(int value){intToBigEndian(value,92);}
    @Override
    public int TradeNumber(){return intFromBigEndian(96);}
    @Override
    public void setTradeNumber(int value){intToBigEndian(value,96);}
    @Override
    public String StrTradeNumber(){return Integer.toString(TradeNumber());}
    @Override
    public void setStrTradeNumber(String value){
        setTradeNumber(Utility.toInt(value));
    }
    
    @Override
    public int TradedQty(){return intFromBigEndian(100);}
    @Override
    public void setTradedQty(int value){intToBigEndian(value,100);}
    
    @Override
    public float TradePrice(){return (float)intFromBigEndian(104)/(float)100;}
    @Override
    public void setTradePrice(float value){intToBigEndian((int)(value*100),104);}
    @Override
    public int VolumeFilledToday(){return intFromBigEndian(108);}
    @Override
    public void setVolumeFilledToday(int value){intToBigEndian(value,108);}
    
    /**
     * Trade time and activity time are one field at offset 114, so setting either changes both.
     */
    @Override
    public int TradeTime(){return ActivityTime();}
    @Override
    public void setTradeTime(int value){setActivityTime(value);}
    public int ActivityTime(){return intFromBigEndian(114);}
    public void setActivityTime(int value){intToBigEndian(value,114);}
    @Override
    public GregorianCalendar Time(){return ActivityAsDateTime();}
    /**
     * Treats the stored int as seconds counted from 1980 and converts it through the inherited
     * dateFromSecondsSince1980.
     */
    public GregorianCalendar ActivityAsDateTime(){return dateFromSecondsSince1980(ActivityTime());}
    public short BookType(){return shortFromBigEndian(144);}
    public void setBookType(short value){shortToBigEndian(value,144);}
    public int NewVolume(){return intFromBigEndian(146);}
    public void setNewVolume(int value){intToBigEndian(value,146);}
    @Override
    public short ProClient(){return shortFromBigEndian(150);}
    @Override
    public void setProClient(short value){shortToBigEndian(value,150);}
    /**
     * Order status flags. Each boolean setter below reads this short, changes one flag index and
     * writes it back, so the other flags are kept.
     */
    public short StFlags(){return shortFromBigEndian(90);}
    public void setStFlags(short value){shortToBigEndian(value,90);}
    public boolean Frozen(){return IsFlagSet(StFlags(), 4);}    
    public void setFrozen(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),4));
        else setStFlags(ClearFlag(StFlags(),4));
    }
    public boolean PreOpen(){return IsFlagSet(StFlags(), 3);}
    public void setPreOpen(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),3));
        else setStFlags(ClearFlag(StFlags(),3));
    }
    public boolean Modified(){return IsFlagSet(StFlags(), 5);}
    public void setModified(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),5));
        else setStFlags(ClearFlag(StFlags(),5));
    }
    public boolean Traded(){return IsFlagSet(StFlags(), 6);}
    public void setTraded(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),6));
        else setStFlags(ClearFlag(StFlags(),6));
    }
    public boolean MatchedInd(){return IsFlagSet(StFlags(), 7);}
    public void setMatchedInd(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),7));
        else setStFlags(ClearFlag(StFlags(),7));
    }
    public boolean MF(){return IsFlagSet(StFlags(), 8);}
    public void setMF(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),8));
        else setStFlags(ClearFlag(StFlags(),8));
    }
    public boolean AON(){return IsFlagSet(StFlags(), 9);}
    public void setAON(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),9));
        else setStFlags(ClearFlag(StFlags(),9));
    }
    public boolean IOC(){return IsFlagSet(StFlags(), 10);}
    public void setIOC(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),10));
        else setStFlags(ClearFlag(StFlags(),10));
    }
    public boolean GTC(){return IsFlagSet(StFlags(), 11);}
    public void setGTC(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),11));
        else setStFlags(ClearFlag(StFlags(),11));
    }
    public boolean Day(){return IsFlagSet(StFlags(), 12);}
    public void setDay(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),12));
        else setStFlags(ClearFlag(StFlags(),12));
    }
    public boolean SL(){return IsFlagSet(StFlags(), 13);}
    public void setSL(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),13));
        else setStFlags(ClearFlag(StFlags(),13));
    }
    public boolean Market(){return IsFlagSet(StFlags(), 14);}
    public void setMarket(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),14));
        else setStFlags(ClearFlag(StFlags(),14));
    }
    
    public boolean ATO(){return IsFlagSet(StFlags(), 15);}
    public void setATO(boolean value){
        if (value) setStFlags(SetFlag(StFlags(),15));
        else setStFlags(ClearFlag(StFlags(),15));
    }
    @Override
    public String OrderID()
    {
        return strExchange+ExchangeOrderNumber();
    }
    // Maps the exchange status flags onto the generic order flag bits
    public short OrderFlags()
    {
        // Builds the result from the flag accessors rather than copying StFlags, so any index not
        // tested here comes out as 0.
        short flags=0;
        
        if(Frozen()) flags|=(1<<4);
        if(Modified()) flags|=(1<<5);
        if(Traded()) flags|=(1<<6);
        if(MatchedInd()) flags|=(1<<7);
        if(MF()) flags|=(1<<8);
        if(AON()) flags|=(1<<9);
        if(IOC()) flags|=(1<<10);
        if(GTC()) flags|=(1<<11);
        if(Day()) flags|=(1<<12);
        if(SL()) flags|=(1<<13);
        if(Market()) flags|=(1<<14);
        // Indices 4 to 14 keep their bit positions, but ATO moves from index 15 to 1<<3 and
        // PreOpen from index 3 to 1<<1. Day plus ATO gives 4096|8 = 4104.
        if(ATO()) flags|=(1<<3);
        if(PreOpen()) flags|=(1<<1); 
        
        return flags;
    }    

    @Override
    public long SequenceNumber(){
        // The sequence number lives in the header's TimeStamp1, and setSequenceNumber writes it
        // there too.
        return MessageHeader.TimeStamp1();
    }
    @Override
    public void setSequenceNumber(long value){
        MessageHeader.setTimeStamp1(value);
    }
    public short OrderBookType()
    {
        return NseCm.BookType.toOrderBookType(BookType());
    }

    @Override
    public String TradeID() {
        // For code 2212 the id joins exchange, order number and sequence number, so order 123 and
        // sequence 45 give NSE12345. Any other code joins trade number and then order number.
        if(MessageHeader.TranscationCode() == 2212)
            return strExchange+ExchangeOrderNumber()+SequenceNumber();
        else
            return strExchange+TradeNumber()+ExchangeOrderNumber();
    }

    @Override
    public ITransactable Clone() {
        // Copies the byte array and wraps the copy in a new TradeConfirm, so changes to the result
        // do not reach this packet's buffer.
        return new TradeConfirm((byte[])_buffer.clone());
    }
    @Override
    public short TradeType()
    {
        // Returns 1 for code 2222 and 2 for every other code, including 2212.
        return (MessageHeader.TranscationCode()==2222? (short)1 : (short)2);
    }

    @Override
    public String ShortScripName() {
        return Symbol() +" "+ Series();
    }

    @Override
    public int LogTime() {
        return MessageHeader.LogTime();
        
    }
    @Override
    public boolean IsNewerThan(ITransactable thatOrder)
    {
        // Compares log time first and uses sequence number only to break a tie. With equal log
        // times, sequence 8 against 7 makes this newer; if both are equal the result is false.
        return LogTime() > thatOrder.LogTime() ||
               LogTime() == thatOrder.LogTime() && SequenceNumber() > thatOrder.SequenceNumber();
    }

    @Override
    public boolean CanUpdateOpsOrder(GenOrder order) {
        return CanUpdateOrder(order);
    }
    
    public boolean CanUpdateOrder(GenOrder order)
    {
        // Accepts the trade only when the packet's cumulative filled volume equals the order's
        // filled volume plus this fill. An order at 100, a trade of 50 and a packet reporting 150
        // give true. After TradeFromUpdatedOrder raises the order to 150, the same packet needs
        // 200 and is refused. A payload that is not an OrderEntryRequest throws
        // ClassCastException.
        return (VolumeFilledToday() == TradedQty() + ((OrderEntryRequest)order.Order).VolumeFilledToday());
    }
    @Override
    public boolean CanUpdateClientOrder(IOrder order)
    {
        // Runs the same check, but the IOrder itself must be an OrderEntryRequest.
        return (VolumeFilledToday() == TradedQty() + ((OrderEntryRequest)order).VolumeFilledToday());
    }
    @Override
    public GenTrade TradeFromUpdatedOrder(GenOrder order)
    {
        
        // Header fields are copied from the order before the order is changed below. The trade
        // holds a reference to this packet, not a copy.
        GenTrade trade = new GenTrade();
        trade.Header().setTransactionCode((short)10030);
        trade.Header().setUserID( order.Header().UserID());
        trade.Header().setFlag1(order.Header().Flag1());
        trade.Header().setBasketNo(order.Header().BasketNo());
        trade.Header().setBranchCode(order.Header().BranchCode());
        trade.Header().setToken(order.Header().Token());
        trade.Header().setInstrumentType(order.Header().InstrumentType());
        trade.Trade = this;
        trade.Header().setDayTrade(order.Header().DayTrade());
        trade.Header().setUserOrderNumber(order.Order.UserOrderNumber());
        trade.Header().setExchange(this.Exchange());
        
        OrderEntryRequest cmRequest = (OrderEntryRequest)order.Order;
        
        // The price comes from Price(), so an ATO confirm writes 0 into the order.
        order.Order.setPrice(Price());
        order.Order.setTriggerPrice(0);
        order.Order.setOrderFlags(OrderFlags());
        cmRequest.setLastModified(TradeTime());
        order.Order.setOrderBookType (OrderBookType());
        
        order.Order.setVolume (OriginalVolume());
        // Remaining volume drops by the traded quantity, so 500 remaining and 200 traded leaves
        // 300. Status becomes 11 only when this reaches exactly 0.
        order.Order.setTotalVolumeRemaining(order.Order.TotalVolumeRemaining() - TradedQty());
        // Raising the filled total here is what makes a repeat of the same confirm fail
        // CanUpdateOrder.
        cmRequest.setVolumeFilledToday(cmRequest.VolumeFilledToday() + TradedQty());
        if(order.Order.TotalVolumeRemaining() == 0)
        {
            order.Header().setStatus((short)11);
        }
        return trade;
    }
    @Override
    public GenTrade OnStopFromUpdatedOrder(GenOrder order)
    {
        OrderEntryRequest cmRequest = (OrderEntryRequest)order.Order;
        // Status 2 is set in every case. Volumes are copied from the packet only when the order's
        // book type is 3, and that type is read before setOrderBookType below overwrites it.
        order.Header().setStatus((short)2);
        if(order.Order.OrderBookType() == 3)
        {
            order.Order.setVolume(OriginalVolume());
            order.Order.setTotalVolumeRemaining(RemainingVolume());
        }
        order.Order.setPrice(Price());
        order.Order.setTriggerPrice(0);
        // Clears 1<<13, the bit OrderFlags uses for SL, and keeps the order's other flags.
        order.Order.setOrderFlags(order.Order.OrderFlags() & (~(1<<13)));
        cmRequest.setLastModified(TradeTime());
        order.Order.setOrderBookType(OrderBookType());
        order.Order.setDisclosedVolume( DisclosedVolume());
        cmRequest.setDisclosedVolRemaining(DisclosedVolumeRemaining());
        // Unlike TradeFromUpdatedOrder, this builds the GenTrade through its constructor with code
        // 10040 and takes the exchange from the order, not from this packet.
        return new GenTrade(
                (short)10040,
                order.Header().UserID(),order.Order.UserOrderNumber(),
                order.Order.Exchange (),order.Header().Token(),
                order.Header().InstrumentType(),order.Header().BranchCode(),
                order.Header().DayTrade(),this,order.Header().Flag1(),
                order.Header().BasketNo());
    }

    @Override
    public short Exchange() {
        return 1;
    }

    @Override
    public String DisplayString(String hostname)
    {
        // The trade line shows traded over total, where total is remaining plus traded: 50 traded
        // with 150 remaining prints 50/200. Value is price times quantity. Both messages append
        // hostname with no separator, and codes other than 2212 and 2222 return an empty string.
        String strBuySell = BuySell() == 1 ? " BOUGHT " : " SOLD ";
         String trade = "TRADE NseCm " + strBuySell + Symbol()+ " "+  Series()+ " "+ TradedQty() + "/" + (RemainingVolume() + TradedQty()) + " @ " + TradePrice() + " = " + (TradePrice() * TradedQty()) + " (Order #"+ ExchangeOrderNumber()+") Trade #"+ TradeNumber() + hostname;

        if(MessageHeader.TranscationCode() == 2212)
            return "STOP LOSS TRIGGERED: NseCm " + Symbol()+ " "+ Series() + " "+ (BuySell() == 1 ? " BUY " : " SELL ") + OriginalVolume()+ " @ Rs. "+ Price() +" "+ (Day() ? "DAY" : "")+ (GTC() ? "GTC " : "") + " Order #"+ ExchangeOrderNumber() +  hostname;
        else if(MessageHeader.TranscationCode() == 2222)
            return trade;
            
        else return "";
    }
    @Override
    public String tickerMsg()
    {
        // Uses the same traded/total quantity format as DisplayString, without the side, order or
        // trade numbers.
        return Symbol()+" "+Series()+" "+TradedQty() + "/" + (RemainingVolume() + TradedQty())+" @"+TradePrice();
    }

    @Override
    public boolean IsSpanable() { return false; }

    @Override
    public long LimitSegment() { return 1L; }

    @Override
    public GregorianCalendar Expiry() {
        // Always returns the same fixed date, so SpanExpiry always returns the same yyyyMMdd
        // string.
        return new GregorianCalendar(1980, Calendar.JANUARY, 1);
    }
    public String SpanExpiry(){
        return new SimpleDateFormat("yyyyMMdd").format(Expiry().getTime());
    }

    @Override
    public int intExpiry() { return 0; }

    @Override
    public String OldAccountNumber() { return ""; }

    @Override
    public void setOldAccountNumber(String value) { }

    @Override
    public String DisplayClient() {
        return AccountNumber(); 
    }

    @Override
    public String OptionType() { return ""; }

    @Override
    public String PriceFormat() {
        return "%.2f";
    }
    @Override
    public boolean IsEqualTo(String exchange, String orderID, int token)
    {
        // The token argument is ignored. orderID must equal the decimal text of the exchange order
        // number, so "123" matches and "0123" does not.
        return exchange.equals(strExchange) && orderID.equals(StrExchangeOrderNumber());
    }

    @Override
    public int length() { return PacketSize; } 
    public int ProductFamily() { return 1; }
    
    @Override
    public float StrikePrice() { return 0; }
    
}
