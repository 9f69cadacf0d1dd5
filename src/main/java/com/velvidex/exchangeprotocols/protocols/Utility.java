/*
 * Collects helpers for price text, lenient number parsing and raw-deflate decompression. The
 * parsers never throw: null, empty or unparsable input all give zero, so a caller cannot tell a
 * real 0 from bad text.
 */
package com.velvidex.exchangeprotocols.protocols;

import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.zip.Inflater;

//All Utilities function Class
public class Utility {

	//Gives price string from the BigDecimal price and the scrip interface
	public static String getPriceString(BigDecimal price, Scrip scrip)
	{
		// A negative price shows as "0". Otherwise the price is rounded half-up to the scrip's
		// precision, or to 2 places without a scrip, so 12.345 gives "12.35". A null price is not
		// handled.
		if (price.signum() == -1)
			return "0";
		else if (scrip == null)
			return price.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		else
			return price.setScale(scrip.Precision(), BigDecimal.ROUND_HALF_UP).toString();
	}
	
	//converts null to empty string, trims others
	public static String nullStringToEmpty(String str) {
		if (str == null)
			return "";
		
		return str.trim();
	}
	
	//parse short from the string representation
	public static short toShort(String str) {
		if (str == null) return 0;
		if (str.equals("")) return 0;
		short ret=0;
		try{
			// A value outside the short range, such as "40000", fails to parse and also yields 0.
			if(!str.equals(".00"))ret=Short.parseShort(str);
		}catch (Exception ex){
		}
		return ret;
	}

	//parse long from the string representation
	public static long toLong(String str) {
		if (str == null) return 0;
		if (str.equals("")) return 0;
		long ret=0;
		try{
			ret=Long.parseLong(str);
		}catch (Exception ex){
		}
		return ret;
	}


	//parse int from the string representation
	public static int toInt(String str) {
		if (str == null) return 0;
		if (str.equals("")) return 0;
		int ret=0;
		try{
			ret=Integer.parseInt(str);
		}catch (Exception ex){
		}
		return ret;
	}
	
	//parse float from the string representation
	public static float toFloat(String str) {
		if (str == null) return 0.0f;
		if (str.equals("")) return 0.0f;
		
		float ret = 0.0f;
		try {
			ret = Float.parseFloat(str);
		}
		catch (Exception ex) {
		}
		return ret;
	}
	
	//parse double from the string representation
	public static double toDouble(String str) {
		if (str == null) return 0.0;
		if (str.equals("")) return 0.0;
		
		double ret = 0.0;
		try {
			ret = Double.parseDouble(str);
		}
		catch (Exception ex) {
		}
		return ret;
	}
	
	//inflates a raw deflated byte array to string
	public static String deflateToString(byte[] data)
	{
		return new String(deflateToBytes(data));
	}

	//inflates the raw deflated input bytes array to output array
	public static byte[] deflateToBytes(byte[] input)
	{
		try {
            if (input == null)  return new byte[0];
            // The true argument selects raw deflate data with no zlib header or checksum.
            Inflater df = new Inflater(true);
            df.setInput(input);

            ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length);
            byte[] buf = new byte[1024];
            while (!df.finished()) {
                int count = df.inflate(buf);
                // When nothing was produced and more input or a dictionary is needed, the loop
                // stops instead of spinning on truncated data, and the bytes inflated so far are
                // returned.
                if (count == 0 && (df.needsInput() || df.needsDictionary()))
                    break;
                baos.write(buf, 0, count);
            }
            baos.close();
            byte[] output = baos.toByteArray();
            df.end();
            return output;
        }
        catch(Exception ex){
        	ex.printStackTrace();
        	// Failures are printed and rethrown unchecked, so callers need no throws clause.
        	throw new RuntimeException(ex);
        }
	}
}
