/*
 * Turns a validated order request into an MCX order wrapped in a generic order header, and rejects
 * requests that break MCX trading rules. RatifyNewOrder and RatifyModOrder run the base class
 * checks first and then the MCX-specific checks. Each check writes its reason to inf.ErrorInfo.Msg
 * and returns false. CreateNewOrder copies scrip, order and user fields into an OrderEntry and a
 * GenOrder, and stores the result in inf.NewOrder. Several checks read shared state from MyGlobal:
 * the MCX globals, the user, the connection flags and the instrument cache.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.MCX.MCX;
import com.velvidex.exchangeprotocols.MCX.OrderEntry;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class McxOrderFactory extends ExchangeOrderFactory {

	/**
	 * The checks short-circuit, so only the first failing check sets ErrorInfo.Msg and no later
	 * check can overwrite it. A new order must also pass ParticipantAndInstOK, which a
	 * modification skips.
	 */
	@Override
	public boolean RatifyNewOrder(IOrderInfo inf) {
		if(!super.RatifyNewOrder(inf)) return false;
		if(!GroupLevelHaltOK(inf)) return false;
		if(!PriceOK(inf)) return false;		
		if(!QtyLessThanMaxOK(inf)) return false; 
		if(!ValueLessThanMaxOK(inf)) return false;
		if(!ParticipantAndInstOK(inf)) return false; 
		return true;
	}

	/**
	 * Modifications run RL2SLOK in place of ParticipantAndInstOK, so a regular order cannot be
	 * turned into a stop-loss order. The other MCX checks are the same as for a new order.
	 */
	@Override
	public boolean RatifyModOrder(IOrderInfo inf) {
		if(!super.RatifyModOrder(inf)) return false;
		if(!GroupLevelHaltOK(inf)) return false;		
		if(!PriceOK(inf)) return false;
		if(!QtyLessThanMaxOK(inf)) return false;
		if(!ValueLessThanMaxOK(inf)) return false;
		if(!RL2SLOK(inf)) return false;
		return true;
	}
	
	@Override
	protected boolean IsDiscQtyOK(IOrderInfo inf){
		// Zero means nothing is disclosed, so none of the other rules apply. An empty DisQty is
		// not guarded here, and Integer.valueOf throws NumberFormatException on it.
		if (Integer.valueOf(inf.DisQty).intValue() == 0){
			return true;
		}
		
		if (Integer.valueOf(inf.DisQty).intValue() > Integer.valueOf(inf.Qty).intValue()) {
			inf.ErrorInfo.Msg="Disclosed Qty cannot be more than order qty.";
			return false;
		}

		if(Integer.valueOf(inf.DisQty).intValue()< 0){
			inf.ErrorInfo.Msg="Disclosed qty cannot be less then zero.";
			return false;
		}

		
		// BoardLotQty is used as a divisor, so a board lot of zero would throw
		// ArithmeticException.
		if(Integer.valueOf(inf.DisQty).intValue() % inf.Scrip.BoardLotQty() != 0){
			inf.ErrorInfo.Msg="Disclosed Qty not in multiples of market lot of " + inf.Scrip.BoardLotQty() ;
			return false;
		}

		// The percentage is computed in float. For example, DisQty 100 and Qty 1000 give 10.0,
		// which is rejected when DisclosedQtyPercentAllowed is 25. Qty cannot be zero at this
		// point, because the DisQty > Qty check above has already rejected any positive DisQty in
		// that case.
		if ( (float)Integer.valueOf(inf.DisQty).intValue()*100/(float)Integer.valueOf(inf.Qty).intValue() < MyGlobal.userDetails.mcxGLobals.Info().DisclosedQtyPercentAllowed()){
			inf.ErrorInfo.Msg="Disclosed Qty should be atleast " + (int)MyGlobal.userDetails.mcxGLobals.Info().DisclosedQtyPercentAllowed() + " % of Order Qty";
			return false;
		}
		
		return true;		
	}

	@Override
	protected boolean IsTriggerDPROK(IOrderInfo inf) {
		if(! "SL".equals( inf.Book) ) return true;		//not applicable
		if (Float.valueOf(inf.Trigger).floatValue() == 0.0) return true; // nothing to check

		
		// The instrument may not be cached, in which case a null tick is passed and
		// GetPriceRangeError decides how to handle it. The final true argument marks the value as
		// a trigger, unlike IsDPROK, which passes false for the limit price.
		Instrument inst = MyGlobal.getInstrument(inf.Scrip.TokenID());

		String errMsg = inf.Scrip.GetPriceRangeError(inst == null ? null : inst.Tick(), Float.valueOf(inf.Trigger), true);
		if(!errMsg.trim().equals("")){
			inf.ErrorInfo.Msg = errMsg;
			return false;
		}
		
		return true;
	}

	@Override
	protected boolean IsDPROK(IOrderInfo inf) {
		// When bit 2 of the global flag is set, the whole price-range check is skipped.
		if(( MyGlobal.globalFlag & 2) == 2 ) return true;	//do not check price
		if (Float.valueOf(inf.Price).floatValue() == 0.0) return true;	// market order

		Instrument inst = MyGlobal.getInstrument(inf.Scrip.TokenID());

		String errMsg = inf.Scrip.GetPriceRangeError(inst == null ? null : inst.Tick(), Float.valueOf(inf.Price), false);
		if(!errMsg.trim().equals("")){
			inf.ErrorInfo.Msg = errMsg;
			return false;
		}
		
		return true;
	}	
	
	//==========================================
	//====== Mcx Specific Functions
	//==========================================	
	private boolean PriceOK(IOrderInfo inf) {
		// A price of zero is a market order, so it passes. The negative-price test applies only to
		// scrips with no spread type, so spread scrips may carry a negative price. Under market
		// status 4, any nonzero price is rejected, because zero has already returned above.
		if(Float.valueOf(inf.Price).floatValue() == 0.0) return true;
		if(inf.Scrip.SpreadType() == MCX.McxSpreadType.None)
			if(Float.valueOf(inf.Price) < 0){
				inf.ErrorInfo.Msg = "Price cannot be less then zero.";
				return false;
			}
		if(MyGlobal.userDetails.mcxGLobals.Info().MarketStatus() == 4)
			if(Float.valueOf(inf.Price).floatValue() != 0){
				inf.ErrorInfo.Msg = "Only market orders are allowed in Post-close session.";
				return false;	
			}
		return true;
	}
	
	private boolean GroupLevelHaltOK(IOrderInfo inf) {
		
		// Only scrips on exchange code 32 are checked; scrips on any other exchange pass. The
		// group ID is cast to int so the message shows it as a number.
		if(inf.Scrip.Exchange() != 32) return true;	//not applicable

		if(MyGlobal.userDetails.IsGroupOpen(inf.Scrip.Exchange(), inf.Scrip.GroupID()) == true) return true;

		inf.ErrorInfo.Msg = "Trading in Group " + (int) inf.Scrip.GroupID() +" has ended.";
		return false;
	}

	@Override
	protected boolean IsGtdOK(IOrderInfo info) {
		if(! "GTD".equals(info.Validity)) return true;
		
		// Days must be at least 1, so a GTD date of today or earlier is rejected before the date
		// itself is compared.
		if(Integer.valueOf(info.Days) <= 0){ 
			info.ErrorInfo.Msg="GTD Date should be greater than today.";
			return false;
		}

		// The date is cloned so that the caller's GTDAsDate is not shifted. Adding 23:59:59 moves
		// a midnight date to the last second of that day, so the whole GTD day is compared with
		// the scrip maturity in seconds since 1980.
		GregorianCalendar gc = (GregorianCalendar) info.GTDAsDate.clone();
		gc.add(GregorianCalendar.HOUR_OF_DAY, 23);
		gc.add(GregorianCalendar.MINUTE, 59);
		gc.add(GregorianCalendar.SECOND, 59);
		
		
		if (Packet.secondsSince1980(gc) > info.Scrip.MaturityDate()){
			info.ErrorInfo.Msg="GTD Date cannot be greater than maturity date of the scrip.";
			return false;
		}
		
		return true;		
	}

	protected boolean QtyLessThanMaxOK(IOrderInfo info) {
		if (info.Scrip.IsQtyLessThanMax(Integer.valueOf(info.Qty)) == false){
			info.ErrorInfo.Msg = "Qty cannot be greater than maximum single transaction qty of " + info.Scrip.MaxTransactionQty();
			return false;
		}
		
		return true;
	}

	protected boolean ValueLessThanMaxOK(IOrderInfo info) {
		// Market orders have no price from which to compute a value, so only limit orders are
		// checked against the maximum transaction value.
		if(Float.valueOf(info.Price).floatValue() == 0.0) return true;	//market price
		if(info.Scrip.IsOrderValueLessThanMax(Integer.valueOf(info.Qty), Float.valueOf(info.Price)) == false){
			info.ErrorInfo.Msg = "Order Value cannot be greater than maximum single transaction value of " + info.Scrip.MaxTransactionValue();
			return false;
		}
		
		return true;
	}

	protected boolean ParticipantAndInstOK(IOrderInfo inf) {
		// Settlor is compared without trimming. CreateNewOrder, by contrast, trims Settlor before
		// choosing the ProClient code.
		if (!inf.Settlor.equals("")){
			if((! "Inst".equals(inf.ProClient) ) ) {
				inf.ErrorInfo.Msg = "Orders with Participant ID are allowed only for Institutional Clients";
				inf.ErrorInfo.Header = "Wrong ProClient Value";
				return false;
			}
		}
		return true;		
	}
	
	protected boolean RL2SLOK(IOrderInfo inf) {
		// This reads the order being modified, so inf.ModOrder and its Order must be set for
		// modifications.
		if(inf.ModOrder.Order.OrderBookType() == 1){	//original order is a regular (RL) order
			if("SL".equals(inf.Book)){
				inf.ErrorInfo.Msg = "Modification from Regular Order to Stop-Loss Order not allowed.";
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean IsMarketStatusOK(IOrderInfo info) {
		// Only market status 1 accepts orders. IsModMarketStatusOK delegates here, so
		// modifications follow the same rule.
		if( MyGlobal.userDetails.mcxGLobals.Info().MarketStatus() != 1 ){
			info.ErrorInfo.Msg = "Market is not open for trading.";
			return false;			
		}		
		return true;
	}

	@Override
	protected boolean IsModMarketStatusOK(IOrderInfo info) {
		return this.IsMarketStatusOK(info);
	}

	@Override
	protected boolean IsNNFOK(IOrderInfo info) {
		// An NNF of zero on the user is treated as missing, and the order is refused.
		if(MyGlobal.userDetails.User.MCXNNF() == 0){
			info.ErrorInfo.Msg = "Invalid NNF, contact HelpDesk.";
			return false;
		}
		return true;
	}

	@Override
	protected boolean IsGlobalsPresent(IOrderInfo info) {
		if(MyGlobal.userDetails.mcxGLobals == null){
			info.ErrorInfo.Msg = "Global info missing.";
			return false;
		}
		return true;
	}

	//=================================
	//Create Order
	//=================================
	@Override
	public boolean CreateNewOrder(IOrderInfo inf) {
		Scrip scrip = inf.Scrip;
		OrderEntry ord = new OrderEntry();
		
		ord.setToken(scrip.Token());
		ord.setSymbol(scrip.Symbol());
		ord.setSeries(scrip.Series());
		ord.setSpreadType(scrip.SpreadType());
		ord.setInstrumentName(inf.Scrip.InstrumentName());
		ord.setExpiry(scrip.ExpiryDate());
		// intStrikePrice is divided by 100 in integer arithmetic, so 250000 becomes 2500 and any
		// remainder is dropped. A value of -1 marks no strike and is sent as 0.
		ord.setStikePrice(scrip.intStrikePrice() == -1 ? 0 : scrip.intStrikePrice()/100);
		ord.setOption(Enums.OptionType.fromString(scrip.OptionName()));
		
		ord.setOrderType((short) 1);	//New order
		ord.setOrderBookType(Enums.OrderBookType.fromString(inf.Book));
		ord.setBuySell(inf.BuySell);
		
		ord.setNNF(MyGlobal.userDetails.User.MCXNNF());
		if(!inf.Settlor.trim().equals("")){
			// A non-blank settlor selects ProClient code 3; otherwise the code is 1. The code is
			// derived here, and inf.ProClient is not read.
			ord.setProClient((short)3);
		}else{
			ord.setProClient((short)1);
		}
		ord.setClientID(inf.Client);
		ord.setSettlor(inf.Settlor);
		
		// An empty CPBroker is sent as 0. Any other value must parse as an integer, or
		// Integer.valueOf throws.
		if(inf.CPBroker.equals("")){
			ord.setCPBroker(0);
		}else{
			ord.setCPBroker(Integer.valueOf(inf.CPBroker));
		}
		
		ord.setLogonID(0);
		ord.setTradingMemberID(0);
		ord.setClearingMemberID(0);
		
		ord.setPrice(Float.valueOf(inf.Price));
		ord.setValueMultiplier(scrip.ValueMultiplier());
		ord.setTriggerPrice(Float.valueOf(inf.Trigger));
		ord.setVolume(Integer.valueOf(inf.Qty));
		ord.setTotalVolumeRemaining(Integer.valueOf(inf.Qty));
		
		ord.setVolumeFilledToday(0);
		
		ord.setDisclosedVolume(Integer.valueOf(inf.DisQty));
		ord.setDisclosedVolumeRemaining(Integer.valueOf(inf.DisQty));
		
		// A single timestamp is taken so that entry, last-modified and log times are identical on
		// a new order.
		int currSecondsSince =Packet.secondsSince1980(new GregorianCalendar());
		ord.setEntryTime(currSecondsSince);
		ord.setLastModified(currSecondsSince);
		ord.setLogTime(currSecondsSince);
		
		ord.setRemarks("");
		ord.setReason("");
		ord.setReasonCode((short)0);
		ord.setLotSize(scrip.LotSize());
		ord.setUnit(scrip.TradingUnit());

		
		if("IOC".equals(inf.Validity)) ord.SetOrderFlag(1024);	//immediate or cancel
		if("GTC".equals(inf.Validity)) ord.SetOrderFlag(2048);	//good till cancelled
		if("Day".equals(inf.Validity)) ord.SetOrderFlag(4096);	//good for day
		// Only GTD carries a date; every other validity sends Days as 0.
		if("GTD".equals(inf.Validity)) ord.setGTDAsDate(inf.GTDAsDate);
		else ord.setDays(0);
		
		if (ord.OrderBookType() == 3){	//SL Order
			ord.SetOrderFlag(8192);
		}
		// A zero price marks a market order and sets its flag; a limit order instead gets a market
		// protection of zero.
		if(ord.Price() == 0.0){ 				//market price
			ord.SetOrderFlag(16384);
		}else{
			ord.setMarketProtection((short) 0); //0's as no value has been defined
		}
		
		ord.setStrategy(inf.Strategy);
		
		 //========== Generic Order Header
		 GenOrder genOrd = new GenOrder();
		 // The header uses exchange code 32, the same code that GroupLevelHaltOK tests.
		 genOrd.Header().setTransactionCode((short) 10020);	//new order
		 genOrd.Header().setExchange((short) 32);
				 
		 genOrd.setProductType(Enums.ProductType.fromString(inf.DelSquareOff));	//this order
		 genOrd.Header().setFlag1(inf.Flag1);
		 genOrd.Header().SetMobileFlag();
		 // This runs after setFlag1(inf.Flag1), so the bit 2 added here for a disconnected
		 // exchange is not overwritten.
		 if(! MyGlobal.userDetails.IsConnected(inf.Scrip.Exchange())){
			 genOrd.Header().setFlag1((short) (genOrd.Header().Flag1() | 2));	//server not connected
		 }
		 genOrd.Header().setBasketNo(inf.BasketNo);
		 genOrd.Header().setFlag3(inf.Flag3);

		 // The BigDecimal string constructor throws NumberFormatException if ExitTrigger or
		 // ExitPrice is empty or not numeric.
		 genOrd.Header().setExitTrigger(new BigDecimal(inf.ExitTrigger));
		 genOrd.Header().setExitPrice(new BigDecimal(inf.ExitPrice));
		 genOrd.Header().setRelatedUserOrderNo(inf.RelatedUserOrderNo);
		 genOrd.Header().setFlag4(inf.Flag4);
		 
		 String branchCode = MyGlobal.userDetails.User.BranchCode();
		 genOrd.Header().setBranchCode(branchCode);
		 genOrd.Header().setUserID(MyGlobal.userDetails.UserID);
		 
		 genOrd.Header().setInstrumentType(inf.Scrip.InstrumentName());
		 genOrd.Header().setToken(inf.Scrip.Token());

		 Instrument ins = MyGlobal.getInstrument(inf.Scrip.TokenID());
		 if(ins != null){
			 // When there is no last traded price, the close price is used; if no instrument is
			 // cached, no price is set.
			 float ltp = ins.Tick().ltp();
			 if(ltp == 0) ltp = ins.Tick().close();
			 genOrd.Header().setLastTradedPrice(ltp);
		 }

		 genOrd.Header().setStatus((short) 1);	//new order
		 
		 genOrd.Order = ord;
		
		 // For a market order on a non-spread scrip, the header price is replaced by the reference
		 // price for the order's side. If that price is also zero, the order is refused and
		 // inf.NewOrder stays unset.
		 if(genOrd.Order.Price() == 0.0 && scrip.SpreadType() == MCX.McxSpreadType.None){
			 genOrd.Header().setLastTradedPrice(MyGlobal.interactiveManager.ReferencePrice(inf.Scrip.TokenID(), ord.BuySell()));
			 if(genOrd.Order.Price() == 0.0 && genOrd.Header().LastTradedPrice() == 0.0){
				 inf.ErrorInfo.Msg = "Cannot place this market order as reference price cannot be determined.";
				 return false;
			 }
		 }

		 inf.NewOrder= genOrd;   	
		return true;
	}



	
	
	
}
