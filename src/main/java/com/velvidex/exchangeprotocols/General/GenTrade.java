/*
 * Wraps an exchange-specific ITrade with a TradeHeader of routing fields, so trades from all
 * supported exchanges can be ordered, parsed and labelled alike. A trade comes from one of three
 * places: a GenOrder, which supplies header fields and patches some trade fields; explicit header
 * values; or FromBytes, which reads a 142-byte header and then a body sized by exchange. Most
 * accessors read through Trade, so it must be set first.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.MCX.OrderEntry;
import com.velvidex.exchangeprotocols.Ncdex.MsSpdOeRequest;
import com.velvidex.exchangeprotocols.NseFO.MsTradeConfirm;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.ISequenceable;
import com.velvidex.exchangeprotocols.protocols.ITrade;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.Comparator;
import java.util.UUID;

public class GenTrade implements ISequenceable{
	public TradeHeader _header = new TradeHeader(); 
	public ITrade Trade;
	private GenOrder _order = null;
	public boolean IsExpanded = false;
	
	/**
	 * Sorts ascending by LogTime and breaks ties by SequenceNumber. For example, two trades logged
	 * at 100 with sequence numbers 5 and 3 compare as 1, so the second sorts first; equal time and
	 * sequence give 0.
	 */
	@SuppressWarnings("unchecked")
	public static Comparator LogTime_SeqNo_Comparator = new Comparator<GenTrade>(){
		
		@Override
		public int compare(GenTrade first, GenTrade second) {
			if (first.LogTime() == second.LogTime()){
				if (first.SequenceNumber() == second.SequenceNumber())
					return 0;
				else if (first.SequenceNumber() > second.SequenceNumber())
					return 1;
			}else if (first.LogTime() > second.LogTime())
				return 1;
			
			return -1;
		}
		
	};

	public GenTrade(){}
	
	/**
	 * o, o.Order and t are all dereferenced, so none of them may be null.
	 */
	@SuppressWarnings("deprecation")
	public GenTrade(short transCode,GenOrder o, ITrade t){
		this.Header().setTransactionCode(transCode);
		this.Header().setUserID(o.Header().UserID());
		this.Header().setBranchCode(o.Header().BranchCode());
		this.Header().setFlag1(o.Header().Flag1());
		this.Header().setBasketNo(o.Header().BasketNo());	
		// Token and instrument come from the trade when it is the imported MsTradeConfirm,
		// otherwise from the order. A spread request's instrument name replaces the order's when
		// the order's exchange is 64.
		if (t instanceof MsTradeConfirm){
			this.Header().setToken(((MsTradeConfirm)t).Token());
			this.Header().setInstrumentType(((MsTradeConfirm)t).InstrumentName());
		}else{
			this.Header().setToken(o.Header().Token());
			this.Header().setInstrumentType(o.Header().InstrumentType());
			if (o.Exchange() == 64 && o.Order instanceof MsSpdOeRequest) {
				this.Header().setInstrumentType(((MsSpdOeRequest)o.Order).InstrumentName());
			}
		}
		this.Trade = t;
		this.Header().setDayTrade(o.Header().DayTrade());
		this.Header().setUserOrderNumber(o.Order.UserOrderNumber());
		this.Header().setExchange(t.Exchange());
		this.Header().setUnit(o.Unit());
		this.Header().setValueMultiplier(o.ValueMultiplier());
		this.Header().setLotSize(o.LotSize());
		// For both Trade types below, when the order is an OrderEntry its user text is copied onto
		// the passed-in trade. For non-spread trades the symbol and expiry are copied too.
		if (t instanceof com.velvidex.exchangeprotocols.MCX.Trade){
			if(o.Order instanceof OrderEntry){
				com.velvidex.exchangeprotocols.MCX.Trade tr = (com.velvidex.exchangeprotocols.MCX.Trade)t;
				OrderEntry oe = (OrderEntry)o.Order;
				tr.setUserReferenceText(oe.UserText());
				if(! tr.IsSpread())
				{
					tr.setSymbol(oe.Symbol());
					tr.setIntExpiry(oe.intExpiry());
				}
			}
		}
		
		if (t instanceof com.velvidex.exchangeprotocols.McxCommon.Trade){
			if(o.Order instanceof OrderEntry){
				com.velvidex.exchangeprotocols.McxCommon.Trade tr = (com.velvidex.exchangeprotocols.McxCommon.Trade)t;
				OrderEntry oe = (OrderEntry)o.Order;
				tr.setUserReferenceText(oe.UserText());
				if(! tr.IsSpread())
				{
					tr.setSymbol(oe.Symbol());
					tr.setIntExpiry(oe.intExpiry());
				}
			}
		}
	}
	
	public GenTrade(short transCode, String userId, short userOrderNum, short exchId, int token, String instName, String branchCode, short buyOrSell, ITrade t, short flag1, short basketNo)
	{
		this.Header().setTransactionCode(transCode);
		this.Header().setUserID(userId);
		this.Header().setUserOrderNumber(userOrderNum);
		this.Header().setExchange(exchId);
		this.Header().setToken(token);
		this.Header().setInstrumentType(instName);
		this.Header().setBranchCode(branchCode);
		this.Header().setDayTrade(buyOrSell);
		this.Header().setFlag1(flag1);
		this.Header().setBasketNo(basketNo);
		this.Trade = t;
	}

	public void setOrder(GenOrder o) {
		_order = o;
	}
	
	public int LogTime() {
		return this.Trade.LogTime();
	}

	public long SequenceNumber() {
		return this.Trade.SequenceNumber();
	}

	public short Exchange() {
		return this.Trade.Exchange();
	}
	
	public TradeHeader Header(){
		return _header;
	}
	
	public static GenTrade FromBytes(byte buff[])
	{
		return FromBytes(buff,0);
	}
	
	/**
	 * Reads a 142-byte TradeHeader at pos, then a body whose length depends on the exchange code,
	 * so a record spans 142 + len bytes (351 for exchange 2). buff must hold that many bytes past
	 * pos or System.arraycopy throws IndexOutOfBoundsException; unlisted exchange codes return
	 * null.
	 */
	public static GenTrade FromBytes(byte buff[], int pos)
	{
		GenTrade t = new GenTrade();
		
		int len = 0;
		byte[] bb = new byte[142];
		System.arraycopy(buff, pos, bb, 0, 142);
		
		t._header = new TradeHeader(bb);
		
		// trade body length depends on the exchange
		switch (t._header.Exchange()) {
        	case 1:
        		len = 152; break;
        	case 2:
        		len = 209; break;
        	case 4:
        		len = 170; break;
        	case 16:
        		len = 209; break;
        	case 32:
        		len = 176; break;
        	case 64:
        		len = 247; break;
        	default:
        		return null;
        }

        if (len == 0)
            return null;

        bb = new byte[len];
        System.arraycopy(buff, 142 + pos, bb, 0, len);
		
		// Must list the same codes as the length switch, pairing each body size with the class
		// that parses it.
		switch(t._header.Exchange()){
			case 1:
				t.Trade = new com.velvidex.exchangeprotocols.NseCm.TradeConfirm(bb); break;
			case 2:
				t.Trade = new com.velvidex.exchangeprotocols.NseFO.MsTradeConfirm(bb); break;
			case 4:
				t.Trade = new com.velvidex.exchangeprotocols.Bse.Trade(bb); break;
			case 16:
				t.Trade = new com.velvidex.exchangeprotocols.NseCD.MsTradeConfirm(bb); break;
			case 32:
				t.Trade = new com.velvidex.exchangeprotocols.McxCommon.Trade(bb); break;
			case 64:
				t.Trade = new com.velvidex.exchangeprotocols.Ncdex.MsTradeConfirm(bb); break;
			default:
				return null;
		}
		
		return t;
	}
	
	//output special methods
	public float TradeValue()
	{
		// Multiplies header ValueMultiplier by traded quantity and price and returns a float:
		// multiplier 1, quantity 50 and price 200.5 give 10025.0.
		return ((_header.ValueMultiplier() * Trade.TradedQty()) * Trade.TradePrice());
	}

    public short Flag1() {
        return Header().Flag1();
    }
    
    public String Rule(){
    	// Bit 4 is tested first, so 0x44 yields Basket; when neither bit is set the result is an
    	// empty string.
    	if ((Flag1() & 4) == 4)
            return "Basket";
        else if ((Flag1() & 0x40) == 0x40)
            return "AutoSpread";
        else return "";
    }
    
    public short ProductType()
    {
    	return Header().DayTrade();
    }
    
    public void setProductType(short value)
    {
    	Header().setDayTrade(value);
    }

    public String OrderMoniker()
    {
            if (Trade == null)
            	return "";
            if (Header() == null)
            	return "";                
            // Exchange name, exchange order number and token ID joined by hyphens; empty when no
            // trade is attached.
            return String.format("%1$s-%2$s-%3$s", Enums.Exchange.toString(Exchange()), Trade.StrExchangeOrderNumber(), Header().TokenID());
    }

    public String SpreadMoniker()
    {
            if (Trade == null)
            	return "";
            // Like OrderMoniker but without the token, so trades sharing exchange and exchange
            // order number get the same string.
            return String.format("%1$s-%2$s", Enums.Exchange.toString(Exchange()), Trade.StrExchangeOrderNumber());
    }

    public String BasketID()
    {
            try {
				// Any RuntimeException, such as a NullPointerException when Trade is null, yields
				// a fresh random UUID, so the ID then differs on every call.
				return String.format("%1$s-%2$s-%3$s", Header().UserID(), Trade.AccountNumber(), Header().BasketNo());
			} catch (java.lang.RuntimeException Ex) {
				return UUID.randomUUID().toString();
			}
    }
	
	public String toString(){
		return Trade.DisplayString("");
	}
	
	public String Label1()
	{
	  if (Trade == null)
	      return "";
	  return Trade.Symbol() + " " + Trade.Series();
	}

	public String Label2()
	{
	  if (Trade == null)
	      return "";
	  // No strike label for exchanges 1 and 4 or for a zero strike. Otherwise the label is the
	  // strike formatted by Packet.strikePriceFormat, followed by the option type.
	  if (Trade.Exchange() == 1 || Trade.Exchange() == 4)
	      return "";
	  if (Trade.StrikePrice() == 0)
	      return "";
	  return  Packet.strikePriceFormat.format(Trade.StrikePrice()) + " " + Trade.OptionType();
	}

	public String Label0()
	{
	  // trim drops the stray space when either label is empty.
	  return (Label1() + " " + Label2()).trim();
	}
}
