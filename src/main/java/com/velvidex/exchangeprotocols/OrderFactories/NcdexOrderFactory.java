/*
 * Validates NCDEX order requests and builds them as MsOeRequest messages inside a generic order
 * header, then sends them. Overridden base-class checks cover market status, pro/client rules,
 * book type, disclosed quantity, NNF, GTD days, freeze quantity and the presence of NCDEX globals.
 * Each check writes its reason to info.ErrorInfo and returns false. CreateNewOrder stores the
 * built order in inf.NewOrder, and SendNewOrder then sends its bytes through MyGlobal.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Ncdex.MsOeRequest;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.startup.MyDialogMessage;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class NcdexOrderFactory extends ExchangeOrderFactory {

	@Override
	protected boolean IsMarketStatusOK(IOrderInfo info) {
		// Only status 1 passes outright. When amends are allowed, a closed market asks the user
		// whether to continue. If the user declines, ShowMsg is cleared so the cancellation is not
		// shown again. If the user agrees, the check passes. Without amends, a closed market is
		// refused. Modifications reuse this check.
		if( MyGlobal.userDetails.ncdexGlobals.normalMarketStatus() == 1 ) return true;	//open
		if(info.ErrorInfo.AllowAmends){
			MyDialogMessage dm = new MyDialogMessage("Market is not OPEN. Do you want to continue?", "ORDER ENTRY FAILED");
			if(!dm.resullt){
				info.ErrorInfo.Msg = "Order cancelled";
				info.ErrorInfo.ShowMsg = false;
				return false;
			}
		}else{
			info.ErrorInfo.Msg = "Market not OPEN";
			return false;
		}
		return true;
	}

	@Override
	protected boolean IsModMarketStatusOK(IOrderInfo info) {
		return this.IsMarketStatusOK(info);
	}

	@Override
	protected boolean IsProClientOK(IOrderInfo info) {
		// The base rules run first. A Pro account is then refused, and so is a client ID equal to
		// the NCDEX broker ID. A null Client skips the broker comparison.
		if(super.IsProClientOK(info) == false) return false;
		if("Pro".equals(info.ProClient)){
			info.ErrorInfo.Msg = "PRO Account not allowed in mobile.";
			return false;
		}
		if(info.Client != null && info.Client.equals(MyGlobal.userDetails.ncdexGlobals.brokerID())){
			info.ErrorInfo.Msg = "ClientID cannot be the brokerID";
			return false;
		}
		return true;
	}

	@Override
	protected boolean IsPreOpenOK(IOrderInfo info) {
		// Both the PO and CA2 books are refused, with a message naming the scrip's exchange.
		if(("PO".equals(info.Book)) || "CA2".equals(info.Book)){
			info.ErrorInfo.Msg = Enums.Exchange.toString(info.Scrip.Exchange()) + " does not have Price Discovery Session.";
			return false;
		}
		return true;
	}

	@Override
	protected boolean IsDiscQtyOK(IOrderInfo info) {
		// An empty DisQty is accepted before any parsing, because Integer.valueOf would throw
		// NumberFormatException on it.
		if(info.DisQty.equals("")) return true;
		
		if(Integer.valueOf(info.DisQty).intValue() == 0) return true;
		
		// The 10% minimum is fixed here, unlike MCX, which reads it from globals. For example,
		// DisQty 50 and Qty 1000 give 5.0%, which is rejected. This test runs before the checks
		// for IOC, for DisQty above Qty and for lot multiples.
		if ( (float)Integer.valueOf(info.DisQty)*100/(float)Integer.valueOf(info.Qty) < 10.0){
			info.ErrorInfo.Msg="Disc Qty should be atleast 10% of the total qty.";
			return false;
		}

		if ("IOC".equals(info.Validity)){
			info.ErrorInfo.Msg="IOC Order cannot have Disc Qty";
			return false;
		}
		
		if(Integer.valueOf(info.DisQty) > Integer.valueOf(info.Qty)){
			info.ErrorInfo.Msg="Disc Qty cannot be more than the Order Qty";
			return false;
		}
		
		if(Integer.valueOf(info.DisQty) % info.Scrip.BoardLotQty() != 0){
			info.ErrorInfo.Msg="Disc Qty not in multiples of market lot of " + info.Scrip.BoardLotQty() ;
			return false;
		}
		
		return true;
	}

	@Override
	protected boolean IsNNFOK(IOrderInfo info) {
		if(MyGlobal.userDetails.User.NcdexNNF() == 0){
			info.ErrorInfo.Msg = "Invalid NNF, contact HelpDesk.";
			return false;
		}
		return true;
	}

	@Override
	protected boolean IsGtdOK(IOrderInfo info) {
		if(! "GTD".equals(info.Validity)) return true;
		
		// GTD days must lie between 1 and 7 inclusive. For example, 8 is refused before the date
		// is compared with maturity.
		if(Integer.valueOf(info.Days) <= 0){ 
			info.ErrorInfo.Msg="GTD Date should be greater than today.";
			return false;
		}
		
		if(Integer.valueOf(info.Days) > 7){ 
			info.ErrorInfo.Msg="GTD Days greater than Maximum allowed days of 7.";
			return false;
		}
		
		// Cloning keeps the caller's date unchanged. Adding 23:59:59 compares the end of the GTD
		// day with the scrip maturity in seconds since 1980.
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

	@Override
	protected boolean IsFreezeOK(IOrderInfo info) {
		// The quantity must be strictly below the freeze quantity. For example, with FreezeQty
		// 5000, an order of 5000 is refused and 4999 passes.
		if (Integer.valueOf(info.Qty) >= info.Scrip.FreezeQty() ){
			info.ErrorInfo.Msg="Qty should be less than the freeze qty allowed: " + info.Scrip.FreezeQty();
			return false;
		}
		return true;
	}

	/**
	 * Builds the NCDEX request, then the generic header, and sets inf.NewOrder only if a market
	 * order can be given a reference price. Qty, Price, Trigger and Days must parse as numbers. An
	 * empty DisQty is sent as 0.
	 */
	@Override
	public boolean CreateNewOrder(IOrderInfo inf) {
		MsOeRequest ord = new MsOeRequest();
		ord.MessageHeader.setTranscationCode((short) 2000);
		ord.MessageHeader.setMessageLength((short) 328);
		ord.MessageHeader.setAlphaChar(inf.Scrip.Symbol());
		ord.MessageHeader.setErrorCode((short)0);
		ord.setReasonCode((short)0);
		ord.setModCxlBy("");

		//Contract Descriptor
		ord.setTokenNo(inf.Scrip.Token());
		ord.setInstrumentName(inf.Scrip.InstrumentName());
		ord.setSymbol(inf.Scrip.Symbol());
		ord.setValueMultiplier(inf.Scrip.ValueMultiplier());
		ord.setFixToken(inf.Scrip.FixSymbol());
		ord.setExpiryDate(inf.Scrip.ExpiryDate());
		// The strike is divided in float arithmetic, so 250050 becomes 2500.5. A value of -1 marks
		// no strike and is sent as 0.
		ord.setStrikePrice(inf.Scrip.intStrikePrice() == -1 ? 0 : (float) inf.Scrip.intStrikePrice()/100.0f);
		ord.setOptionType(inf.Scrip.originalOptionName());

		//block trade party
		ord.setCounterPartyBrokerId(inf.CPBroker);

		//ncdex request specific
		ord.setBookType(NseCm.BookType.fromOrderBookType(Enums.OrderBookType.fromString(inf.Book)));
		// The book type is mapped from inf.Book through the generic OrderBookType before
		// conversion to the NseCm book type. A mapped value of 3 sets the SL flag below.
		ord.setBuySell(inf.BuySell);
		ord.setDisclosedVolume(inf.DisQty.equals("") ? 0 : Integer.valueOf(inf.DisQty));
		// This reads back DisclosedVolume, so it must come after setDisclosedVolume.
		ord.setDisclosedVolRemaining(ord.DisclosedVolume());				//will be same during entry
		ord.setTotalVolumeRemaining(Integer.valueOf(inf.Qty));
		ord.setVolume(Integer.valueOf(inf.Qty));
		ord.setPrice(Float.valueOf(inf.Price));
		ord.setTriggerPrice(Float.valueOf(inf.Trigger));
		ord.setGoodTillDate(Integer.valueOf(inf.Days));
		ord.setSettlor(inf.Settlor);
		ord.setProClient(Enums.proClient.fromString(inf.ProClient));
		ord.setStrExchangeOrderNumber("");
		ord.setCOL(false);
		if(ord.BookType() == 3) ord.setSL(true);
		if("IOC".equals(inf.Validity)) ord.setIOC(true);
		if("GTC".equals(inf.Validity)) ord.setGTC(true);
		if("Day".equals(inf.Validity)) ord.setDay(true);
		ord.setEntryDateTimeAsDateTime(new GregorianCalendar());
		ord.setAccountNumber(inf.Client);
		// An empty settlor falls back to the broker ID. This must follow setSettlor(inf.Settlor),
		// or the request value would overwrite the default.
		if(ord.Settlor().equals("")) ord.setSettlor(MyGlobal.userDetails.ncdexGlobals.brokerID());
		ord.setBranchID(MyGlobal.userDetails.ncdexGlobals.branchID());
		ord.setTraderID((short) MyGlobal.userDetails.ncdexGlobals.traderID());
		ord.setBrokerID(MyGlobal.userDetails.ncdexGlobals.brokerID());
		ord.setSettlementPeriod((short) 0);		//default zero
		ord.setNNF(MyGlobal.userDetails.User.NcdexNNF());
		ord.setCloseoutFlag("");
		ord.setMinFillAon(0);
		ord.setOpenClose("O");
		ord.setGiveupFlag("P");
		ord.setStrategy(inf.Strategy);
		ord.setFixDirection(0);

		 //========== Generic Order Header
		 GenOrder genOrd = new GenOrder();
		 // The header uses exchange code 64, while the connection test below uses the scrip's own
		 // exchange.
		 genOrd.Header().setTransactionCode((short) 10020);	//new order
		 genOrd.Header().setExchange((short) 64);
				 
		 genOrd.setProductType(Enums.ProductType.fromString(inf.DelSquareOff));	//only for this order
		 genOrd.Header().setFlag1(inf.Flag1);
		 genOrd.Header().SetMobileFlag();
		 if(! MyGlobal.userDetails.IsConnected(inf.Scrip.Exchange())){
			 // This is applied after setFlag1(inf.Flag1), so the bit 2 added for a disconnected
			 // exchange survives.
			 genOrd.Header().setFlag1((short) (genOrd.Header().Flag1() | 2));	//server not connected
		 }
		 genOrd.Header().setBasketNo(inf.BasketNo);
		 genOrd.Header().setFlag3(inf.Flag3);

		 // The BigDecimal string constructor throws NumberFormatException if ExitTrigger or
		 // ExitPrice is not numeric.
		 genOrd.Header().setExitTrigger(new BigDecimal(inf.ExitTrigger));
		 genOrd.Header().setExitPrice(new BigDecimal(inf.ExitPrice));
		 genOrd.Header().setRelatedUserOrderNo(inf.RelatedUserOrderNo);
		 genOrd.Header().setFlag4(inf.Flag4);
		 
		 genOrd.Header().setBranchCode(MyGlobal.userDetails.User.BranchCode());
		 genOrd.Header().setUserID(MyGlobal.userDetails.UserID);
		 
		 genOrd.Header().setInstrumentType(inf.Scrip.InstrumentName());
		 genOrd.Header().setToken(inf.Scrip.Token());

		 Instrument ins = MyGlobal.getInstrument(inf.Scrip.TokenID());
		 if(ins != null){
			 // When there is no last traded price, the close price is used; with no cached
			 // instrument, the header price is left unset.
			 float ltp = ins.Tick().ltp();
			 if(ltp == 0) ltp = ins.Tick().close();
			 genOrd.Header().setLastTradedPrice(ltp);
		 }

		 genOrd.Header().setStatus((short) 1);	//new order
		 
		 genOrd.Order = ord;
		
		 
		 
		 //========NCDEX Specific
		 if(genOrd.Order.Price() == 0.0){
			 // Unlike MCX, the reference price is applied to every market order, with no
			 // spread-type condition. A zero reference price refuses the order.
			 genOrd.Header().setLastTradedPrice(MyGlobal.interactiveManager.ReferencePrice(inf.Scrip.TokenID(), ord.BuySell()));
			 if(genOrd.Order.Price() == 0.0 && genOrd.Header().LastTradedPrice() == 0.0){
				 inf.ErrorInfo.Msg = "Cannot place this market order as reference price cannot be determined.";
				 return false;
			 }
		 }
		 

		 inf.NewOrder= genOrd;   	

		return true;
	}

	@Override
	public boolean SendNewOrder(IOrderInfo info) {
		// This sends whatever inf.NewOrder holds, so CreateNewOrder must have succeeded first. It
		// returns true no matter what the send does.
		MyGlobal.sendTransactionToOps(info.NewOrder.GetBytes());
		return true;
	}

	@Override
	protected boolean IsGlobalsPresent(IOrderInfo info) {
		// A null ncdexGlobals refuses the order before any check that reads broker, branch or
		// market status from it.
		if(MyGlobal.userDetails.ncdexGlobals == null){
			info.ErrorInfo.Msg = "Global info missing.";
			return false;
		}
		return true;
	}

	

}
