/*
 * Wraps one contract-master record that has already been split into string columns, and reads each
 * attribute on demand from a fixed column index. Most values are converted through Utility;
 * instrument type uses Integer.parseInt. The constructor keeps the caller's array itself, not a
 * copy, so the price-band setters rewrite column 6 in place and later reads, here or through that
 * array, see the new "low-high" text. The index or minimum lot quantity is not taken from the
 * columns; it starts at 0 until set.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.protocols.Utility;

public class NseCmScrip extends Scrip {

	private long _index = 0;
	private String[] fields;
	
	public NseCmScrip(String[] fields)	{
		this.fields = fields;
	}
	
	protected long IssuedCapital() {return (long)Utility.toDouble(fields[4]);}
	protected int RecordDate() {return Utility.toInt(fields[27]);}
	protected int ExDate() {return Utility.toInt(fields[26]);}
	public int BasePrice_FaceValue() {return Utility.toInt(fields[45]);}
	protected int ListingDate() {return Utility.toInt(fields[23]);}
	/**
	 * Column 22 is scaled down by 10000, so a stored 200000 reads as 20.0.
	 */
	protected float FreezePercent() {return Utility.toFloat(fields[22]) / 10000;}
	public String ISIN () {return fields[46].trim();}

	public String InstrumentName()	{
		// Integer.parseInt does not trim, so padding around column 3 throws NumberFormatException;
		// codes other than 0 to 3 fall through to "MISC".
		switch(Integer.parseInt(fields[3]))	{
		case 0: return "EQUITIES";
		case 1: return "PREFERENCE";
		case 2: return "DEBENTURES";
		case 3: return "WARRANTS";
		}
		return "MISC";
	}
	public int Token(){return Utility.toInt(fields[0]);}
	public String Symbol(){return fields[1].trim();}
	public String originalSeries(){return fields[2];}
	public int BoardLotQty(){return Utility.toInt(fields[15]);}
	public int _tickSize(){return Utility.toInt(fields[16]);}
	public String DPR(){return fields[6];}
	public String Name(){return fields[17];}
	public String Remarks(){return fields[42];}
	public float LowPriceRange()
	{
		// The band is split at the first hyphen, so "100-120" gives 100; text with no hyphen is
		// taken whole as the low bound.
		if (fields[6].indexOf("-") == -1)
			return Utility.toFloat(fields[6]);
		return Utility.toFloat(fields[6].substring(0, fields[6].indexOf("-")));
	}
	public void setLowPriceRange(float low){
		// Keeps the current high, so setting the low on a band with no hyphen yields "low-0.0".
		fields[6] = Float.toString(low) + "-" + Float.toString(this.HighPriceRange());
	}
	public float HighPriceRange(){
		// With no hyphen there is no upper bound and 0 is returned; "100-120" gives 120.
		if (fields[6].indexOf("-") == -1)
			return 0.0f;
		return Utility.toFloat(fields[6].substring(fields[6].indexOf("-") + 1));
	}
	public void setHighPriceRange(float high){
		// The low is read before column 6 is replaced, so setting the high on "100" gives
		// "100.0-high".
		fields[6] = Float.toString(this.LowPriceRange())  + "-" + Float.toString(high); 
	}
	public long Index_MinimumLotQty() {return _index;}
	public void setIndex_MinimumLotQty(long value) {_index = value;}

	public int _ssec(){return Utility.toInt(fields[21]);}
    public short NormalMarketStatus(){
    	// A 1 in column 14 overrides column 7 and forces status 0x64 (100).
    	if (Utility.toInt(fields[14]) == 1) {
    		return 0x64;
    	}
        return Utility.toShort(fields[7]); 
    }
        
    public boolean isNormalMarketEligible() {
    	// Only a field that is exactly "1" after trimming counts as eligible.
    	if(fields[8].trim().equals("1")){
    		return true;
    	}
    	return false;
    }
    	  
    public String Series(){return originalSeries(); }
    /**
     * The symbol is trimmed but the series is not, so "ABC " and "EQ" give "ABC EQ".
     */
    public String Label1(){ return Symbol() + " " + originalSeries();}
    public short Exchange() {return 1;}
    public String strExchange() {return "NSE";}
    
}
