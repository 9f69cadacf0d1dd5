/*
 * Extends the download header to a 98-byte request that carries user, client and branch IDs, an
 * admin flag, a from/to time range, settlement market type, an external-nets flag, a token number
 * and an ISIN. The range is stored as two little-endian ints of seconds since 1980 at bytes 48 and
 * 52, and the calendar accessors convert through Packet in both directions. The field constructor
 * fills only the header; callers set payload fields afterwards.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.GregorianCalendar;

public class DownloadBannerExtended extends DownloadBanner {
	public static final int PacketSize = 98;
	
	public String User() {
		return getString(16, 10);
	}
	public void setUser(String value) {
		putString(16, value, 10);
	}
	
	public String ClientID() {
		return getString(26, 10);
	}
	public void setClientID(String value) {
		putString(26, value,10);
	}
	
	
	/**
	 * Only the value 1 reads as true; any other stored short, such as 2, reads as false.
	 */
	public boolean IsAdmin() {
		return 1 == shortFromLittleEndian(36);
	}
	public void setIsAdmin(boolean value) {
		if(value){
			shortToLittleEndian((short)1, 36);	
		}
		else{
			shortToLittleEndian((short)0, 36);	
		}
	}
	
	public String BranchID() {
		return getString(38, 10);
	}
	public void setBranchID(String value) {
		putString(38, value,10);
	}
	
	public int From() {
		return intFromLittleEndian(48);
	}
	public void setFrom(int value) {
		intToLittleEndian(value, 48);
	}
	public int To() {
		return intFromLittleEndian(52);
	}
	public void setTo(int value) {
		intToLittleEndian(value, 52);
	}
	
	public GregorianCalendar FromDateAsDate(){
		return Packet.dateFromSecondsSince1980(From());
	}
	public void setFromDateAsDate(GregorianCalendar date){
		setFrom(Packet.secondsSince1980(date));
	}
	public GregorianCalendar getToDateAsDate(){
		return Packet.dateFromSecondsSince1980(To());
	}
	public void setToDateAsDate(GregorianCalendar date){
		setTo(Packet.secondsSince1980(date));
	}
	
	public short SettlementMarketType() {
		return shortFromLittleEndian(56);
	}
	public void setSettlementMarketType(short value) {
		shortToLittleEndian(value, 56);
	}
	
	public short AllowExternalNetsLookup() {
		return shortFromLittleEndian(58);
	}
	public void setAllowExternalNetsLookup(short value) {
		shortToLittleEndian(value, 58);
	}

	/**
	 * The token number occupies bytes 61-64, and the ISIN at 86-97 ends exactly at the 98-byte
	 * packet size.
	 */
	public int TokenNo() {
		return intFromLittleEndian(61);
	}
	public void setTokenNo(int value) {
		intToLittleEndian(value, 61);
	}
	
	public String Isin() {
		return getString(86, 12);
	}
	public void setIsin(String value) {
		putString(86, value,12);
	}
	
	public DownloadBannerExtended(short transactionCode, short downLoadRequestType, short exchange, int tag) {
		this(new byte[PacketSize]);
		setTransactionCode(transactionCode);
		setDownloadRequestType(downLoadRequestType);
		setExchange(exchange);
		setTag(tag);
		setMessageLength((short)length());
	}
	
	public DownloadBannerExtended(byte[] buffer) {
		super(buffer);
		if (buffer.length < PacketSize)
			throw new RuntimeException("Invalid length for DownloadBannerExtended");
	}
	/**
	 * This overloads rather than overrides the base IsEqual, so a call through a DownloadBanner
	 * reference selects the base method; both compare the same two fields.
	 */
	public boolean IsEqual(DownloadBannerExtended other) {
		if (!(other.DownloadRequestType() == this.DownloadRequestType())) {
			return false;
		}
		return other.Exchange() == this.Exchange();
	}
	
	@Override
	public int length() {
		return PacketSize;
	}
}
