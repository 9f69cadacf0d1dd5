/*
 * Builds and reads the 135-byte price-bar download request. The payload identifies one instrument
 * (symbol, series, expiration, a value named K, option type, two tokens, instrument type) and a
 * bar window, using from and to times, bar duration and a minute up to which the chart is already
 * synced. Every numeric field is little-endian at a fixed offset from 16 to 134. Both constructors
 * force the message length to 135, and the tag constructor also fixes request type PriceBars and
 * transaction code 1.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;

public class DownloadPriceBars extends DownloadBanner{
	public static final int PacketSize = 135;
	public final short PACKET_LENGTH=135;
	/**
	 * Exchange and instrument fields start at zero, so callers set them before sending.
	 */
	public DownloadPriceBars(int tag) {
		this(new byte[PacketSize]);
		setMessageLength	((short) PACKET_LENGTH);
		setDownloadRequestType(DownloadRequestType.PriceBars);
		setTransactionCode((short) 1);
		setTag(tag);
	}
	
	private byte _reserved1 = 0;
	
	/**
	 * The key is the exchange name followed by Token1, for example the name of exchange 1 plus
	 * "22" when Token1 is 22; Token2 is not part of it.
	 */
	public String TokenID(){
		return Enums.Exchange.toString(this.Exchange()) + this.Token1();
	}
	public String User() {
		return getString(16, 10);
	}
	public void setUser(String value) {
		putString(16, value, 10);
	}
	
	public short IsAdmin() {
		return (short) shortFromLittleEndian(26);
	}
	public void setIsAdmin(short value) {
		shortToLittleEndian(value, 26);
	}
	public String Symbol() {
		return getString(28, 50);
	}
	public void setSymbol(String value) {
		putString(28, value, 50);
	}
	
	public String Series() {
		return getString(78, 8);
	}
	public void setSeries(String value) {
		putString(78, value, 8);
	}

	public int Expiration() {
		return intFromLittleEndian(86);
	}
	public void setExpiration(int value) {
		intToLittleEndian(value, 86);
	}
	
	public int K() {
		return intFromLittleEndian(90);
	}
	public void setK(int value) {
		intToLittleEndian(value, 90);
	}
	public short OptionType(){
		return (short) shortFromLittleEndian(94);
	}
	public void setOptionType(short value) {
		shortToLittleEndian(value, 94);
	}
	public int Token1(){
		return intFromLittleEndian(96);
	}
	public void setToken1(int v){
		intToLittleEndian(v, 96);
	}
	public int Token2(){
		return intFromLittleEndian(100);
	}
	public void setToken2(int v){
		intToLittleEndian(v, 100);
	}
	public int FromTime(){
		return intFromLittleEndian(104);
	}
	public void setFromTime(int v){
		intToLittleEndian(v,104);
	}
	public int ToTime(){
		return intFromLittleEndian(108);
	}
	public void setToTime(int v){
		intToLittleEndian(v,108);
	}
	
	public short Perpetuity(){
		return (short) shortFromLittleEndian(112);
	}
	public void setPerpetuity(short v){
		shortToLittleEndian(v, 112);
	}
	public short InstrumentType(){
		return (short) shortFromLittleEndian(114);
	}
	public void setInstrumentType(short v){
		shortToLittleEndian(v, 114);
	}
	public int InnerNumber(){
		return intFromLittleEndian(116);
	}
	public void setInnerNumber(int v){
		intToLittleEndian(v, 116);
	}
	public short Flag(){
		return (short) shortFromLittleEndian(120);
	}
	public void setFlag(short v){
		shortToLittleEndian(v, 120);
	}
	/**
	 * The bar duration occupies bytes 123-126, the next int 127-130 and the synced-till minute
	 * 131-134, the last bytes of the packet.
	 */
	public int BarDuration(){
		return intFromLittleEndian(123);
	}
	public void setBarDuration(int v){
		intToLittleEndian(v, 123);
	}
	public int Reserved3(){
		return intFromLittleEndian(127);
	}
	public void setReserved3(int v){
		intToLittleEndian(v, 127);
	}
	public int ChartSynchedTillMinute(){
		return intFromLittleEndian(131);
	}
	public void setChartSynchedTillMinute(int v){
		intToLittleEndian(v, 131);
	}
	
	public DownloadPriceBars(byte[] buffer) {
		super(buffer);
		// The 16-byte minimum has already been checked in the base constructor; this raises it to
		// 135.
		if (buffer.length < PACKET_LENGTH)
			throw new RuntimeException("Invalid length for DownloadBanner");
		// A received buffer also has its message length field overwritten with 135 here.
		this.setMessageLength	(PACKET_LENGTH);
	}
	
	@Override
	public boolean IsEqual(DownloadBanner other) {
		if (!(other.DownloadRequestType() == this.DownloadRequestType())) {
			return false;
		}
		return other.Exchange() == this.Exchange();
	}
	
	/**
	 * The output is identical to the base toString: no symbol or token appears, only the exchange
	 * name and the numeric request type.
	 */
	@Override
	public String toString() {
		String ret = "";
		
		if (Exchange() !=0)
		{
			ret += " " + Enums.Exchange.toString(Exchange());
		}
		if (DownloadRequestType() != 0)
			ret += " " + this.DownloadRequestType();
		else
			return ret.trim();
		return ret.trim();
	}
	
	@Override
	public int length() {
		return PacketSize;
	}
}
