/*
 * Holds one 883-byte advisory call: a 4-byte header followed by a little-endian body of sixteen
 * ints, seven shorts and six fixed-width strings. A call is either wrapped around received bytes
 * or built from strings, and getBytes concatenates a map of calls for sending. Price fields are
 * stored as hundredths and read back as floats. The display helpers turn them into target and
 * realized percentages, using the last traded price of the instrument found through MyGlobal.
 * Status codes drive the closing and deletion rules, and the static Filter settings, shared by
 * every instance, decide which calls pass isFilterable.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.HashMap;

public class AdvisoryCall extends GeneralPacket
{
    private final int bodyOffset = 4;
    public final short PACKET_LENGTH = PacketSize;
    public final static int PacketSize = 883;
    /**
     * Prices are stored as whole hundredths, so a stored 12345 reads back as 123.45.
     */
    private float divisor = 100;

    public AdvisoryCall(byte[] bytes)
    {
        super(bytes);
        // Shorter buffers are rejected; longer ones pass and only the first 883 bytes are used.
        if (bytes.length < PacketSize)
            throw (new RuntimeException("Invalid length for AdminMessage"));
    }

    public AdvisoryCall()
    {
        this(new byte[PacketSize]);
        // The header is stamped with code 13410 and the full length before any body field is
        // written.
        this.MessageHeader.setTCode((short) 13410);
        this.MessageHeader.setMessageLength((short) PacketSize);
    }

    /**
     * Output order follows the HashMap's iteration order, not key order, and an empty map gives a
     * zero-length array; each call contributes exactly its first 883 bytes.
     */
    public static byte[] getBytes(HashMap<Integer, AdvisoryCall> calls)
    {
        final byte[] b = new byte[calls.size() * AdvisoryCall.PacketSize];
        int i = 0;
        for (AdvisoryCall call1 : calls.values())
        {
            final AdvisoryCall call = call1;
            System.arraycopy(call.getBytes(), 0, b, i, AdvisoryCall.PacketSize);
            i += AdvisoryCall.PacketSize;
        }
        return b;
    }

    public AdvisoryCall(String id, String token, String expiry, String date, String enddate, String lastmodified,
                        String exitedat, String strike, String entryprice, String entuptoprice,
                        String target1, String target2, String target3, String stoploss, String exitedatprice,
                        String flag2, String exchange, String optiontype, String side, String periodicity,
                        String product, String status, String flag1, String symbol, String instrument,
                        String series, String remark, String readmore, String callby)
    {
        // this() runs first so the header is set before the body. Prices must arrive already in
        // hundredths, so a strike of "12345" reads back from Strike() as 123.45. Null strings are
        // written as empty text.
        this();
        intToLittleEndian(Utility.toInt(id), bodyOffset+0);
        intToLittleEndian(Utility.toInt(token), bodyOffset+4);
        intToLittleEndian(Utility.toInt(expiry), bodyOffset+8);
        intToLittleEndian(Utility.toInt(date), bodyOffset+12);
        intToLittleEndian(Utility.toInt(enddate), bodyOffset+16);
        intToLittleEndian(Utility.toInt(lastmodified), bodyOffset+20);
        intToLittleEndian(Utility.toInt(exitedat), bodyOffset+24);
        intToLittleEndian(Utility.toInt(strike), bodyOffset+28);
        intToLittleEndian(Utility.toInt(entryprice), bodyOffset+32);
        intToLittleEndian(Utility.toInt(entuptoprice), bodyOffset+36);
        intToLittleEndian(Utility.toInt(target1), bodyOffset+40);
        intToLittleEndian(Utility.toInt(target2), bodyOffset+44);
        intToLittleEndian(Utility.toInt(target3), bodyOffset+48);
        intToLittleEndian(Utility.toInt(stoploss), bodyOffset+52);
        intToLittleEndian(Utility.toInt(exitedatprice), bodyOffset+56);
        intToLittleEndian(Utility.toInt(flag2), bodyOffset+60);
        // The shorts start at body offset 64, after the sixteen 4-byte ints.
        shortToLittleEndian(Utility.toShort(exchange), bodyOffset+64);
        shortToLittleEndian(Utility.toShort(optiontype), bodyOffset+66);
        shortToLittleEndian(Utility.toShort(side), bodyOffset+68);
        shortToLittleEndian(Utility.toShort(periodicity), bodyOffset+70);
        shortToLittleEndian(Utility.toShort(product), bodyOffset+72);
        shortToLittleEndian(Utility.toShort(status), bodyOffset+74);
        shortToLittleEndian(Utility.toShort(flag1), bodyOffset+76);
        // The six string widths (11+10+2+256+512+10 = 801) end at body offset 879, so with the
        // 4-byte header the packet is exactly 883 bytes.
        putString(bodyOffset+78, Utility.nullStringToEmpty(symbol), 11);
        putString(bodyOffset+89, Utility.nullStringToEmpty(instrument), 10);
        putString(bodyOffset+99, Utility.nullStringToEmpty(series), 2);
        putString(bodyOffset+101, Utility.nullStringToEmpty(remark), 256);
        putString(bodyOffset+357, Utility.nullStringToEmpty(readmore), 512);
        putString(bodyOffset+869, Utility.nullStringToEmpty(callby), 10);
    }

    public int ID()
    {
        return intFromLittleEndian(bodyOffset+0);
    }

    public int Token()
    {
        return intFromLittleEndian(bodyOffset+4);
    }

    public String TokenID()
    {
        // This is the key used by getInstrument: the exchange's text form followed directly by the
        // token number.
        return Enums.Exchange.toString(Exchange()) + Token();
    }

    public int Expiry()
    {
        return intFromLittleEndian(bodyOffset+8);
    }

    public int Date()
    {
        return intFromLittleEndian(bodyOffset+12);
    }

    public int EndDate()
    {
        return intFromLittleEndian(bodyOffset+16);
    }

    public int LastModified()
    {
        return intFromLittleEndian(bodyOffset+20);
    }

    public int ExitedAt()
    {
        return intFromLittleEndian(bodyOffset+24);
    }

    public float Strike()
    {
        return intFromLittleEndian(bodyOffset+28)/divisor;
    }

    public float EntryPrice()
    {
        return intFromLittleEndian(bodyOffset+32)/divisor;
    }

    public float EntryPriceUpto()
    {
        return intFromLittleEndian(bodyOffset+36)/divisor;
    }

    public float Target1()
    {
        return intFromLittleEndian(bodyOffset+40)/divisor;
    }

    public float Target2()
    {
        return intFromLittleEndian(bodyOffset+44)/divisor;
    }

    public float Target3()
    {
        return intFromLittleEndian(bodyOffset+48)/divisor;
    }

    public float StopLoss()
    {
        return intFromLittleEndian(bodyOffset+52)/divisor;
    }

    public float ExitedAtPrice()
    {
        return intFromLittleEndian(bodyOffset+56)/divisor;
    }

    public int Flag2()
    {
        return intFromLittleEndian(bodyOffset+60);
    }

    //Enums.Exchange
    public short Exchange()
    {
        return shortFromLittleEndian(bodyOffset+64);
    }

    public short OptionType()
    {
        return shortFromLittleEndian(bodyOffset+66);
    }

    //Enums.BuySell
    public short Side()
    {
        return shortFromLittleEndian(bodyOffset+68);
    }

    public short Periodicity()
    {
        return shortFromLittleEndian(bodyOffset+70);
    }

    public short Product()
    {
        return shortFromLittleEndian(bodyOffset+72);
    }

    public short Status()
    {
        return shortFromLittleEndian(bodyOffset+74);
    }

    public short Flag1()
    {
        return shortFromLittleEndian(bodyOffset+76);
    }

    public String Symbol()
    {
        return getString(bodyOffset+78, 11);
    }

    public String Instrument()
    {
        return getString(bodyOffset+89, 10);
    }

    public String Series()
    {
        return getString(bodyOffset+99, 2);
    }

    public String Remarks()
    {
        return getString(bodyOffset+101, 256);
    }

    public String ReadMore()
    {
        return getString(bodyOffset+357, 512);
    }

    public String CallBy()
    {
        return getString(bodyOffset+869, 10);
    }

    public String strStatus()
    {
        return StatusEnum.toString(Status());
    }

    public String strTarget1()
    {
        // Appends the target's distance from the entry price as a percentage, measured upward for
        // side 1 and downward otherwise. For example, entry 200 and target 210 on side 1 give
        // (210-200)*100/200 = 5. The percentage is skipped when the entry price is not positive,
        // which avoids dividing by zero.
        String str = Packet.PriceToString(Exchange(), Target1());
        if (Side() == 1)
        {
            if (EntryPrice() > 0)
                str += " (" + Packet.PriceToString((short) 1, (Target1() - EntryPrice()) * 100 / EntryPrice()) + "%)";
        }
        else
        {
            if (EntryPrice() > 0)
                str += " (" + Packet.PriceToString((short) 1, (EntryPrice() - Target1()) * 100 / EntryPrice()) + "%)";
        }
        return str;
    }

    public String strTarget2()
    {
        // Empty when no second target is set (zero or negative).
        return (Target2() > 0) ? Packet.PriceToString(Exchange(), Target2()) : "";
    }

    public String strRealizedPL()
    {
        // Returns empty text when the instrument is unknown or its last traded price is zero.
        Instrument scrip = getInstrument();
        if (scrip == null) return "";
        float ltp = scrip.Tick().ltp();
        String str = "";
        if (ltp == 0) return "";

        // Uses the same percentage rule as strTarget1, with the last traded price in place of the
        // target. Entry 200 and ltp 190 on a side other than 1 give (200-190)*100/200 = 5 before
        // formatting.
        if (Side() == 1)
        {
            if (EntryPrice() > 0)
                str += "Realized " + Packet.PriceToString((short) 1, (ltp - EntryPrice()) * 100 / EntryPrice()) + "%";
        }
        else
        {
            if (EntryPrice() > 0)
                str += "Realized " + Packet.PriceToString((short) 1, (EntryPrice() - ltp) * 100 / EntryPrice()) + "%";
        }
        return str;
    }

    /**
     * Final statuses count as closed. A target-achieved status stays open only while a further
     * target is set: TargetAchieved with Target2 0 is closed, but with Target2 150 it is not. Open
     * and unknown codes fall through to false.
     */
    private Boolean isClosed()
    {
        switch (Status())
        {
            case StatusEnum.Expired:
            case StatusEnum.StopExited:
            case StatusEnum.Target3Achieved:
            case StatusEnum.Withdrawn:
            case StatusEnum.None:
                return true;
            case StatusEnum.Target2Achieved:
                return Target3() > 0 ? false : true;
            case StatusEnum.TargetAchieved:
                return Target2() > 0 ? false : true;
        }
        return false;
    }

    public Boolean isDeletable()
    {
        // Ages are differences of seconds since 1980, and 864000 seconds is ten days of 86400 s.
        int today = Packet.todayAsSecondsSince1980();
        // A call whose end date is more than ten days past is deletable whatever its status.
        if (today - EndDate() > 864000) return true;
        if (!isClosed()) return false;

        // Otherwise, only a closed call left unmodified for more than ten days may be deleted.
        return (today - LastModified() <= 864000) ? false : true;
    }

    public Boolean isFilterable()
    {
        // Each criterion is skipped when its Filter value is "All"; category is matched against
        // the periodicity text and side against Enums.BuySell's text.
        if (!(Filter.Category.equals("All") || strPeriodicity().equals(Filter.Category))) return false;
        if (!(Filter.Side.equals("All") || Enums.BuySell.toString(Side()).equals(Filter.Side))) return false;

        if (!Filter.Status.equals("All"))
        {
            // A status filter of "Open" keeps only open calls; any other value besides "All" keeps
            // only calls that are not open.
            if (Filter.Status.equals("Open"))
            {
                if (Status() != StatusEnum.Open) return false;
            }
            else
            {
                if (Status() == StatusEnum.Open) return false;
            }
        }

        return true;
    }

    /**
     * These are static fields, so one setting applies to every AdvisoryCall at once, and changing
     * them changes every later isFilterable result.
     */
    public static class Filter
    {
        public static String Category = "All";
        public static String Side = "All";
        public static String Status = "All";
    }

    public static class StatusEnum
    {
        public static final short None = 0;
        public static final short Open = 1;
        public static final short Withdrawn = 2;
        public static final short TargetAchieved = 3;
        public static final short StopExited = 4;
        public static final short Target2Achieved = 5;
        public static final short Target3Achieved = 6;
        public static final short Expired = 7;

        public static String toString(short status)
        {
            switch (status)
            {
                case Open:
                    return "Open";
                case Withdrawn:
                    return "Withdrawn";
                case TargetAchieved:
                    return "Target Achieved";
                case StopExited:
                    return "Exited at Stop";
                case Target2Achieved:
                    return "Target2 Achieved";
                case Target3Achieved:
                    return "Target3 Achieved";
                // The default branch maps Expired to its name, and None (0) or any unknown code to
                // "None".
                default:
                    return Expired == status ? "Expired" : "None";
            }
        }
    }

    /**
     * Codes 1 to 6 have names; anything else, including 0, reads as "None".
     */
    public String strPeriodicity()
    {
        switch (Periodicity())
        {
            case 1:
                return "Intraday";
            case 2:
                return "BTST";
            case 3:
                return "STBT";
            case 4:
                return "Short Term";
            case 5:
                return "Mid Term";
            case 6:
                return "Long Term";
            default:
                return "None";
        }
    }

    public Instrument getInstrument()
    {
        // Looks up the instrument by TokenID; strRealizedPL checks the result for null.
        return MyGlobal.getInstrument(TokenID());
    }

    @Override
    public int length() {
        return PacketSize;
    }
}
