/*
 * Holds a 166-byte record of a product change on an order, giving its quantity, price, old and new
 * product, status and failure details. It turns that record into bulletin text, an identifier,
 * before-and-after buy and sell figures, and a yes-or-no filter decision. A big-endian four-byte
 * header comes first, and body fields sit at fixed little-endian offsets past headerSize. Prices
 * and strikes are integers whose scale depends on the exchange code through Divisor, so the
 * exchange must be set before setPrice for a written price to read back correctly. Every derived
 * value is recomputed from the buffer on each call.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.components.NetsViewFilter;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

public class NetProductModification extends GeneralPacket
{

    /**
     * The single-array constructor demands exactly this size, the offset constructor copies this
     * many bytes, and length() reports it.
     */
    public final static int PacketSize = 166;
    private int headerSize = 4;

    public short MessageLength()
    {

        // Header fields are big-endian at absolute offsets 0 and 2, while every body field is
        // little-endian and shifted by headerSize.
        return shortFromBigEndian(0);

    }

    public void setMessageLength(short aValue)
    {

        shortToBigEndian(aValue, 0);

    }

    public short TCode()
    {

        return shortFromBigEndian(2);

    }

    public void setTCode(short aValue)
    {

        shortToBigEndian(aValue, 2);

    }

    public String UserID()
    {
        // Strings are fixed-width slots: user, client, branch and symbol each take 11 bytes, laid
        // back to back from offset 0.
        return getString(headerSize + 0, 11);
    }

    public void setUserID(String aValue)
    {
        putString(headerSize + 0, aValue, 11);
    }

    public String ClientID()
    {
        return getString(headerSize + 11, 11);
    }

    public void setClientID(String aValue)
    {
        putString(headerSize + 11, aValue, 11);
    }

    public String BranchID()
    {
        return getString(headerSize + 22, 11);
    }

    public void setBranchID(String aValue)
    {
        putString(headerSize + 22, aValue, 11);
    }

    public String Symbol()
    {
        return getString(headerSize + 33, 11);
    }

    public void setSymbol(String aValue)
    {
        putString(headerSize + 33, aValue, 11);
    }

    public String InstrumentType()
    {
        return getString(headerSize + 44, 12);
    }

    public void setInstrumentType(String aValue)
    {
        putString(headerSize + 44, aValue, 12);
    }

    public String Series()
    {
        return getString(headerSize + 56, 2);
    }

    public void setSeries(String aValue)
    {
        putString(headerSize + 56, aValue, 2);
    }

    public String OptionType()
    {
        return getString(headerSize + 58, 2);
    }

    public void setOptionType(String aValue)
    {
        putString(headerSize + 58, aValue, 2);
    }

    public String Unit()
    {
        return getString(headerSize + 60, 10);
    }

    public void setUnit(String aValue)
    {
        putString(headerSize + 60, aValue, 10);
    }

    public short Exchange()
    {
        // The exchange code also selects the price divisor, so changing it rescales Price, K and
        // what setPrice stores.
        return shortFromLittleEndian(headerSize + 70);
    }

    public void setExchange(short aValue)
    {
        shortToLittleEndian(aValue, headerSize + 70);
    }

    public int Token()
    {

        return intFromLittleEndian(headerSize + 72);

    }

    public void setToken(int aValue)
    {

        intToLittleEndian(aValue, headerSize + 72);

    }

    public String TokenID()
    {
        // Exchange name followed directly by the token digits, with no separator.
        return Enums.Exchange.toString(Exchange()) + Integer.toString(Token());
    }

    public int Expiry()
    {

        return intFromLittleEndian(headerSize + 76);

    }

    public void setExpiry(int aValue)
    {

        intToLittleEndian(aValue, headerSize + 76);

    }

    public int Strike()
    {

        return intFromLittleEndian(headerSize + 80);

    }

    public void setStrike(int aValue)
    {

        intToLittleEndian(aValue, headerSize + 80);

    }

    public int LogTime()
    {
        return intFromLittleEndian(headerSize + 84);
    }

    public void setLogTime(int aValue)
    {
        intToLittleEndian(aValue, headerSize + 84);

    }

    public short OldProduct()
    {

        return shortFromLittleEndian(headerSize + 88);

    }

    public void setOldProduct(short aValue)
    {
        shortToLittleEndian(aValue, headerSize + 88);
    }

    public short NewProduct()
    {

        return shortFromLittleEndian(headerSize + 90);

    }

    public void setNewProduct(short aValue)
    {
        shortToLittleEndian(aValue, headerSize + 90);
    }

    public short BuySell()
    {

        return shortFromLittleEndian(headerSize + 92);

    }

    public void setBuySell(short aValue)
    {
        shortToLittleEndian(aValue, headerSize + 92);
    }

    public int Qty()
    {

        return intFromLittleEndian(headerSize + 94);

    }

    public void setQty(int aValue)
    {
        intToLittleEndian(aValue, headerSize + 94);
    }

    public float Price()
    {

        // Raw 12345 reads as 123.45 on an exchange whose divisor is 100.
        return intFromLittleEndian(headerSize + 98) / Divisor();

    }

    public void setPrice(float aValue)
    {
        // The cast truncates instead of rounding: 10.257 times 100 is 1025.7, which is stored as
        // 1025 and read back as 10.25.
        intToLittleEndian((int) (aValue * Divisor()), headerSize + 98);
    }

    public float ValueMultiplier()
    {

        // Always scaled by 100 whatever the exchange, so raw 150 reads as 1.5; the setter
        // truncates the same way setPrice does.
        return intFromLittleEndian(headerSize + 102) / 100f;

    }

    public void setValueMultiplier(float aValue)
    {

        intToLittleEndian((int) (aValue * 100f), headerSize + 102);

    }

    public long NNF()
    {

        return longFromLitttleEndian(headerSize + 106);

    }

    public void setNNF(long aValue)
    {
        longToLittleEndian(aValue, headerSize + 106);
    }

    public short UserOrderNo()
    {

        return shortFromLittleEndian(headerSize + 114);

    }

    public void setUserOrderNo(short aValue)
    {
        shortToLittleEndian(aValue, headerSize + 114);
    }

    public short ProClient()
    {

        return shortFromLittleEndian(headerSize + 116);

    }

    public void setProClient(short aValue)
    {
        shortToLittleEndian(aValue, headerSize + 116);
    }

    public int MsgTag()
    {

        return intFromLittleEndian(headerSize + 118);

    }

    public void setMsgTag(int aValue)
    {

        intToLittleEndian(aValue, headerSize + 118);

    }

    public int LotSize()
    {

        return intFromLittleEndian(headerSize + 122);

    }

    public void setLotSize(int aValue)
    {

        intToLittleEndian(aValue, headerSize + 122);

    }

    public short Status()
    {

        return shortFromLittleEndian(headerSize + 126);

    }

    public void setStatus(short aValue)
    {

        shortToLittleEndian(aValue, headerSize + 126);

    }

    public short DayTrade()
    {

        return shortFromLittleEndian(headerSize + 128);

    }

    public void setDayTrade(short aValue)
    {

        shortToLittleEndian(aValue, headerSize + 128);

    }

    public String FailedID()
    {
        return getString(headerSize + 130, 10);
    }

    public void setFailedID(String aValue)
    {
        putString(headerSize + 130, aValue, 10);
    }

    public long LimitSegment()
    {
        return longFromLitttleEndian(headerSize + 140);

    }

    public void setLimitSegment(long aValue)
    {

        longToLittleEndian(aValue, headerSize + 140);

    }

    public int SetLimit()
    {

        return intFromLittleEndian(headerSize + 148);

    }

    public void setSetLimit(int aValue)
    {

        intToLittleEndian(aValue, headerSize + 148);

    }

    public int CurrentExposure()
    {

        return intFromLittleEndian(headerSize + 152);

    }

    public void setCurrentExposure(int aValue)
    {

        intToLittleEndian(aValue, headerSize + 152);

    }

    public int FailedExposure()
    {

        return intFromLittleEndian(headerSize + 156);

    }

    public void setFailedExposure(int aValue)
    {

        intToLittleEndian(aValue, headerSize + 156);

    }

    public short FailedParameter()
    {

        return shortFromLittleEndian(headerSize + 160);

    }

    public void setFailedParameter(short aValue)
    {

        shortToLittleEndian(aValue, headerSize + 160);

    }

    //END PROPERTIES

    // exchanges 16 and 128 carry prices with 7 decimal places
    public float Divisor()
    {
        // Every other exchange uses two decimals and divides by 100.
        short mex = Exchange();

        if (mex == 16 || mex == 128)
        {
            return 10000000f;
        }
        else
        {
            return 100f;
        }
    }

    //function and property implementations
    public float K()
    {
        // Strikes of zero or below give 0; otherwise a strike of 250000 on a divisor-100 exchange
        // gives 2500.0.
        if (Strike() <= 0)
        {
            return 0f;
        }
        else
        {
            return (Strike() / Divisor());
        }
    }

    private String ScripName()
    {
        // Starts with the exchange name and symbol, then adds the series when no expiry is set or
        // a series derived from the expiry. Strike and option type are added only for a positive
        // strike, and K goes through float toString, so 2500 prints as 2500.0.
        String str = Enums.Exchange.toString(Exchange()) + " " + Symbol();
        if (Expiry() == 0)
        {
            str += " " + Series();
        }
        else
        {
            str += " " + Packet.seriesFromExpiry(Expiry());
        }
        if (Strike() > 0)
        {
            str += " " + K() + " " + OptionType();
        }
        return str;
    }

    public String BulletinString()
    {
        // Joins the scrip, quantity, old and new product names and the status name; FailedReason
        // is empty unless the status is 10, which leaves a trailing space.
        String bulletin = "PRODUCT MODIFICATION: " + ScripName()
                + " Qty = " + Qty() + " from "
                + Enums.ProductType.toString(OldProduct())
                + " to " + Enums.ProductType.toString(NewProduct())
                + " " + Enums.OrderStatus.toString(Status()) + " "
                + FailedReason();
        return bulletin;
    }

    private String FailedReason()
    {
        // Failure detail applies to status 10 only.
        if (Status() != 10)
        {
            return "";
        }

        // The six failure fields are copied into a FailedParameters object, and its toString
        // renders the reason text; FailedParameter goes in as the exposure name.
        FailedParameters fp = new FailedParameters();
        fp.setCurrentExposure(CurrentExposure());
        fp.setExposureName(FailedParameter());
        fp.setFailedExposure(FailedExposure());
        fp.setFailedID(FailedID());
        fp.setLimitSegment(LimitSegment());
        fp.setSetLimit(SetLimit());

        return fp.toString();
    }

    public final String ID()
    {
        // The exchange name and the NNF after scaleDownBy3 come first, then the user order number
        // and the client ID, joined with dashes; trim removes whitespace only at the two ends of
        // the whole string.
        java.lang.String str = Enums.Exchange.toString(Exchange()) + scaleDownBy3(NNF());
        str += "-" + UserOrderNo();
        str += "-" + ClientID();
        str = str.trim();

        return str;
    }

    public final int OldBuyQty()
    {
        // BuySell 1 puts the quantity on the new buy side and leaves old buy at 0; any other code,
        // including 2, puts it on the old buy side.
        if (BuySell() == 1)
        {
            return 0;
        }
        else
        {
            return Qty();
        }
    }

    public final int NewBuyQty()
    {
        if (BuySell() == 1)
        {
            return Qty();
        }
        else
        {
            return 0;
        }
    }

    public final float OldBuyValue()
    {
        if (BuySell() == 1)
        {
            return 0f;
        }
        else
        {
            // Quantity times price times multiplier, so 10 at 123.45 with a multiplier of 1.5
            // gives 1851.75.
            return Qty() * Price() * ValueMultiplier();
        }
    }

    public final float NewBuyValue()
    {
        if (BuySell() == 1)
        {
            return Qty() * Price() * ValueMultiplier();
        }
        else
        {
            return 0f;
        }
    }

    public final int OldSellQty()
    {

        // The sell side tests for code 2 instead, with 2 giving new sell and anything else old
        // sell. With BuySell 1 and Qty 50, NewBuyQty and OldSellQty are both 50, while OldBuyQty
        // and NewSellQty are both 0.
        if (BuySell() == 2)
        {
            return 0;
        }
        else
        {
            return Qty();
        }
    }

    public final int NewSellQty()
    {
        if (BuySell() == 2)
        {
            return Qty();
        }
        else
        {
            return 0;
        }
    }

    public final float OldSellValue()
    {
        if (BuySell() == 2)
        {
            return 0f;
        }
        else
        {
            return Qty() * Price() * ValueMultiplier();
        }
    }

    public final float NewSellValue()
    {
        if (BuySell() == 2)
        {
            return Qty() * Price() * ValueMultiplier();
        }
        else
        {
            return 0f;
        }
    }

    public final boolean IsFilterable(NetsViewFilter filter, short oldProduct)
    {
        // Like the later tests, this one rejects when the old product differs from the filter's
        // product.
        if (!filter.Product.equals("AllProds"))
        {
            if (!Enums.ProductType.toString(oldProduct).equals(filter.Product))
            {
                return false;
            }
        }
        // Only the stored symbol is uppercased, not the filter text, so a filter symbol containing
        // lowercase letters never matches.
        if (!filter.Symbol.equals(""))
        {
            if (!Symbol().toUpperCase().startsWith(filter.Symbol))
            {
                return false;
            }
        }
        if (!filter.Exchange_2.equals("AllExchs"))
        {
            if (!Enums.Exchange.toString(Exchange()).equals(filter.Exchange_2))
            {
                return false;
            }
        }
        // Scope passes only for AllScopes or Internal; any other scope rejects the record.
        if (!filter.Scope.equals("AllScopes"))
        {
            if (!filter.Scope.equals("Internal"))
            {
                return false;
            }
        }

        // Periodicity passes for AllPeriodicities, Daily or Settlement; any other value, including
        // an empty one, rejects the record.
        return filter.Periodicity.equals("AllPeriodicities")
                || filter.Periodicity.equals("Daily")
                || filter.Periodicity.equals("Settlement");
    }

    public NetProductModification(byte[] buffer)
    {
        super(buffer);
        // super(buffer) runs before the check, and only an array of exactly 166 bytes is accepted.
        if (buffer.length != PacketSize)
        {
            throw new RuntimeException("Invalid length for NetProductModification");
        }
    }

    public NetProductModification(byte[] buffer, int start)
    {
        super(new byte[PacketSize]);
        // Copies 166 bytes from start into a fresh array, so later changes to the source do not
        // reach this record; the source must hold at least start + 166 bytes, or arraycopy throws.
        System.arraycopy(buffer, start, _buffer, 0, _buffer.length);
    }

    public NetProductModification()
    {
        super(new byte[PacketSize]);
    }

    @Override
    public int length()
    {

        return PacketSize;

    }
}
