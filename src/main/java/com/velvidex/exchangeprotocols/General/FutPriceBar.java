/*
 * Views a 32-byte little-endian price bar, storing prices as integer hundredths and time as
 * seconds since 1980. Readers convert on the fly. Merge folds another IPriceBar into this one in
 * place, Clone copies the raw fields into a fresh buffer, and GetBars cuts a byte stream into
 * bars.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class FutPriceBar extends Packet implements IPriceBar
{		
	//off int Open   4 float
	//off int High   4 float
	// off int Low    4 float
	// off int Close  4 float
	// off int Volume 4 int
	// off int Time   4 seconds since 1980
	// off int Expiration 4 int
	// off int Contracts  4 int
	// size = 32
	public static final int PacketSize = 32;
	public FutPriceBar(byte[] packet) { super(packet); }
	/**
	 * Zero-filled buffer, used by Clone.
	 */
	FutPriceBar() { super (new byte[PacketSize]); }

	public int Expiration() { return intFromLittleEndian(24); }
	public int Contracts() { return intFromLittleEndian(28); }

	public float Open() 
	{
	    // Raw 12345 reads as 123.45. The setters multiply by 100 and round.
	    return intFromLittleEndian(0) * 0.01f; 
    }
	public float High() 
	{
	    return intFromLittleEndian(4) * 0.01f;
    }
	public float Low() 
	{
	    return intFromLittleEndian(8) * 0.01f;
    }
	public float Close() 
	{ 
		return intFromLittleEndian(12) * 0.01f;
    }
	public int Volume() {return intFromLittleEndian(16);}
	public int StartTime() {return intFromLittleEndian(20);}

	public GregorianCalendar StartTimeAsDateTime() {return dateFromSecondsSince1980(StartTime());}
	public int Minute() {return StartTime() / 60;}
	/**
	 * Integer division: 90061 seconds gives Day 1 and Minute 1501.
	 */
	public int Day() {return StartTime() / 86400;}

	public void Merge(IPriceBar curpos)
	{
		// Prices go back through ×100 and rounding, so 123.456 is stored as 12346.
		if (curpos.High() > High()) intToLittleEndian(Math.round(curpos.High() * 100f),4);
		if (curpos.Low() < Low()) intToLittleEndian(Math.round(curpos.Low() * 100f),8);
		// A later-starting bar supplies the close; an equal or earlier one supplies start time and
		// open, so the merged bar spans both.
		if (curpos.StartTime() > StartTime()) intToLittleEndian(Math.round(curpos.Close() * 100f),12);
		else 
		{
			intToLittleEndian(curpos.StartTime(),20);
			intToLittleEndian(Math.round(curpos.Open() * 100f),0);
		}
		// Volumes add up, clamped to the int range
		if ((long) curpos.Volume() + (long)Volume() < Integer.MAX_VALUE) intToLittleEndian(curpos.Volume() + Volume(),16);
		else intToLittleEndian(Integer.MAX_VALUE,16);				
	}

	public IPriceBar Clone()
	{
		FutPriceBar ret = new FutPriceBar();
		// Copies raw ints, so prices skip the float round trip that Merge goes through.
		ret.intToLittleEndian(intFromLittleEndian(0),0);
		ret.intToLittleEndian(intFromLittleEndian(4),4);
		ret.intToLittleEndian(intFromLittleEndian(8),8);
		ret.intToLittleEndian(intFromLittleEndian(12),12);
		ret.intToLittleEndian(Volume(),16);
		ret.intToLittleEndian(StartTime(),20);
		ret.intToLittleEndian(Expiration(),24);
		ret.intToLittleEndian(Contracts(),28);
		return ret;		
	}

	public static ArrayList<IPriceBar> GetBars(byte[] data)
	{
	    ArrayList<IPriceBar> ret = new ArrayList<IPriceBar>();
	    // The count is floor(length / 32), so 70 bytes ask for 2 bars.
	    for(byte[] bb : Split(data,0, (int) Math.floor(((float)data.length / PacketSize)),PacketSize))
	    {
	        ret.add(new FutPriceBar(bb));	        
	    }
		return ret;
	}

	public int length() { return PacketSize; }
	
}
