/*
 * Reads a 26-byte record of a change to an instrument's allowed price band. It holds a log time in
 * seconds since 1980 at bytes 4-7, an exchange at 8-9, one or two tokens and raw high and low
 * limits. The limits are scaled to prices by dividing by the exchange's price multiplier. IsValid
 * and IsAfterMarketHours help the caller decide whether a record should be acted on.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.Date;

public class DprChange extends GeneralPacket {

	public static final int PacketSize=26;
	private final int logTimeOffset = 4;
	private float divisor=100.0f;
	
	public final short PACKET_LENGTH=26;
	

	public int LogTime(){
		return intFromLittleEndian(logTimeOffset);
	}
	
	public short Exchange(){
		return shortFromLittleEndian(8);
	}
	
	
	public int Token1(){
		return intFromLittleEndian(10);
	}
	
	public int Token2(){
		return intFromLittleEndian(14);
	}
	/**
	 * With exchange name N, Token1 5 and Token2 0 the key is "N5"; with Token2 9 it becomes
	 * "N5-N9".
	 */
	public String TokenID(){
		if(Token2()==0){
			return Enums.Exchange.toString(this.Exchange()) + this.Token1();
		}else{
			return Enums.Exchange.toString(this.Exchange()) + this.Token1() + "-" + Enums.Exchange.toString(this.Exchange()) + this.Token2();
		}
	}
	
	public float HighPriceRange(){
		return intFromLittleEndian(18)/Packet.GetPriceMultiplier(Exchange());
	}
	public float LowPriceRange(){
		return intFromLittleEndian(22)/Packet.GetPriceMultiplier(Exchange());
	}
	
	/**
	 * A spread record with a second token counts as valid even when both limits are zero.
	 */
	public boolean IsValid(){
		if(Token2()!=0)
			return true;
		if(this.HighPriceRange()>0f)
			return true;
		if(this.LowPriceRange()>0f)
			return true;
		return false;
	}
	public boolean IsAfterMarketHours(){
		// Exchanges 1 and 2 are the only ones checked; any other exchange returns false. The hour
		// comes from Date in the default time zone, so 15:31 and 16:00 return true while 15:30
		// returns false.
		if(Exchange()==1 || Exchange()==2){
			Date logDate = Packet.dateFromSecondsSince1980(LogTime()).getTime();
			if(logDate.getHours()>15 || (logDate.getHours()>14 && logDate.getMinutes()>30))
				return true;
		}
		return false;
	}

	public DprChange(byte[] buffer) {
		super(buffer);
		if (buffer.length < PACKET_LENGTH)
			throw new RuntimeException("Invalid length for DprChange");
	}

	@Override
	public int length() {
		return PacketSize;
	}
}
