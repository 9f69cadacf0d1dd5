/*
 * Builds and reads a trade-finder request packet: a 40-byte header followed by an optional text
 * payload, held in the byte array owned by Packet. The accessors read fixed offsets, with the
 * length and TCode big-endian and every later numeric field little-endian. The full constructor
 * sizes the array and writes each field in that same layout. FilterEnum holds bit flags that
 * callers OR into the filter field, and turns such a value back into words.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class TradeFinder extends Packet{
    /**
     * Each constant is a separate bit, so values combine with OR and are tested with AND.
     */
    public static class FilterEnum
    {
        public static final int None=0;
        public static final int Futures=1;
        public static final int Options=2;
        public static final int CurrentExpiry=4;
        public static final int NearExpiry=8;
        public static final int FarExpiry=16;
        public static final int Calls=32;
        public static final int Puts=64;
        public static final int Index=128;
        public static final int Stock=256;
        public static final int Monthly=512;
        public static final int Weekly=1024;


        /**
         * Builds the words in a fixed order and prints Monthly, Weekly, Call and Put only when the
         * Options bit is set; for example 1062 (Options 2 + CurrentExpiry 4 + Calls 32 + Weekly
         * 1024) gives "Weekly CurrentExpiry Call Options", and 0 gives an empty string.
         */
        public static String toString(int filter)
        {
            String s="";
            boolean isOptions=(filter&Options)==Options;

            if (isOptions)
            {
                if ((filter&Monthly)==Monthly) s+="Monthly ";
                if ((filter&Weekly)==Weekly) s+="Weekly ";
            }
            if ((filter&CurrentExpiry)==CurrentExpiry) s+="CurrentExpiry ";
            if ((filter&NearExpiry)==NearExpiry) s+="NearExpiry ";
            if ((filter&FarExpiry)==FarExpiry) s+="FarExpiry ";
            if ((filter&Index)==Index) s+="Index ";
            if ((filter&Stock)==Stock) s+="Stock ";
            if (isOptions)
            {
                if ((filter&Calls)==Calls) s+="Call ";
                if ((filter&Puts)==Puts) s+="Put ";
            }
            if ((filter&Futures)==Futures) s+="Futures ";
            if (isOptions) s+="Options ";
            return s.trim();
        }
    }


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

    public TradeFinder(byte[] buffer)
    {
        super(buffer);
    }
    public TradeFinder()
    {
        this(new byte[PacketSize]);
    }

    /**
     * Layout written: length at 0, TCode at 2, exchange at 4, flags at 6, last-modified at 10, a
     * 10-character user ID at 14, filter at 24, index at 28 (8 bytes), number at 36, then the
     * payload from 40; a 10-character payload gives a 50-byte buffer with length 50.
     */
    public TradeFinder(short exchange, Reminder.FlagEnum flags, int lastModified, String userID, int filter, long index, int number, String payload)
    {
        this(new byte[PacketSize+payload.length()]);
        shortToBigEndian((short)(PacketSize+payload.length()), headerOffset+0);
        // The TCode is a fixed value for this packet type.
        shortToBigEndian((short)13419, headerOffset+2);

        shortToLittleEndian(exchange, headerOffset+4);
        intToLittleEndian(flags.value, headerOffset+6);
        intToLittleEndian(lastModified, headerOffset+10);

        putString(headerOffset+14, userID, 10);

        intToLittleEndian(filter, headerOffset+24);
        longToLittleEndian(index, headerOffset+28);
        intToLittleEndian(number, headerOffset+36);

        putString(headerOffset+40, payload, payload.length());
    }

    /**
     * Everything past the header is payload, so a buffer of exactly 40 bytes yields an empty
     * string; that is the size the no-argument constructor makes.
     */
    public String getPayload()
    {
        if (_buffer.length>PacketSize) return getString(PacketSize, _buffer.length-PacketSize);
        else return "";
    }

    public int length() {return PacketSize;}

}
