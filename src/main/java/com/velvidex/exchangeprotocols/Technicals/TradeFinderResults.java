/*
 * Decodes a trade-finder reply that has the same 40-byte header as the request, followed by 8-byte
 * records. Each record is a little-endian token and a little-endian price. The constructor parses
 * all records at once into Results, resolving each token to an Instrument through MyGlobal and
 * dropping any token it cannot resolve.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class TradeFinderResults extends Packet {
    public static final int PacketSize=40;

    private short headerOffset=0;


    public short MessageLength(){return (short)shortFromBigEndian(headerOffset+0);}
    public short TCode(){return (short)shortFromBigEndian(headerOffset+2);}
    public short Exchange(){return (short)shortFromLittleEndian(headerOffset+4);}
    public int Flags(){return (int)intFromLittleEndian(headerOffset+6);}
    public int LastModified(){return (int)intFromLittleEndian(headerOffset+10);}
    public String UserID(){return getString(headerOffset+14, 10);}

    public int Filter(){return (int)intFromLittleEndian(24);}
    public long Index(){return longFromLitttleEndian(28);}
    public int No(){return (int)intFromLittleEndian(36);}

    public TradeFinderResults(byte[] buffer)
    {
        super(buffer);
        CreateResults();
    }

    /**
     * Although declared after the constructor, this initializer runs as soon as super(buffer)
     * returns, so CreateResults finds a list to fill.
     */
    public ArrayList<Result> Results=new ArrayList<Result>();
    private void CreateResults()
    {
        Results.clear();
        // Trailing bytes that do not fill a record are dropped: a 60-byte buffer gives (60-40)/8 =
        // 2 records, and a buffer of 40 bytes or fewer gives none.
        int count=(int)(Math.floor((_buffer.length-40)/8));
        String prefix=Enums.Exchange.toString(Exchange());
        LastModified();
        for (int look=0; look<count; look++)
        {
            int offset=40+look*8;
            // Keys are the exchange name followed by the decimal token, the same form that
            // ReminderTrigger.TokenID builds.
            String key=prefix+Integer.toString(intFromLittleEndian(offset));
            int price=intFromLittleEndian(offset+4);
            Instrument i=MyGlobal.getInstrument(key);
            if (i!=null) Results.add(new Result(i, price));
        }
    }

    public class Result{
        public Instrument instrument;
        public String strPrice;

        Result(Instrument instrument, int price)
        {
            this.instrument=instrument;
            // Prices arrive in units of 0.0001, so 1234500 becomes 123.45 before formatting.
            this.strPrice=PriceToString(instrument, ((float) price)* 0.0001f);
        }
    }

    public int length() {return PacketSize;}

}
