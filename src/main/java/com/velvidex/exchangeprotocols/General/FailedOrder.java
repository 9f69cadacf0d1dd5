/*
 * Pairs an exchange order with a 34-byte block of failure details and converts the pair to and
 * from one contiguous byte message. The order is held in GenOrder as a header plus an
 * exchange-specific order entry. GetBytes stamps the total length into the header and appends the
 * failure block after the order bytes. FromBytes reads the 146-byte header, picks the order-entry
 * type and length from the header's exchange code, then reads the failure block directly after it.
 * Transaction accessors forward to the wrapped order entry, and toString turns the header status
 * and failure details into a readable message.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.MCX.OrderEntry;
import com.velvidex.exchangeprotocols.NseCD.MsOeRequest;
import com.velvidex.exchangeprotocols.NseCm.OrderEntryRequest;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.ISequenceable;
import com.velvidex.exchangeprotocols.protocols.ITransactable;

import java.util.GregorianCalendar;

public class FailedOrder implements ITransactable, ISequenceable
{
    /**
     * Both fields must be set before any accessor, GetBytes or toString is used, because they are
     * dereferenced without checks.
     */
    public GenOrder GenOrder;
    public FailedParameters FailedParameters;

    /**
     * Exchanges 1, 2, 16, 32 and 4 are written. Any other exchange returns null.
     */
    public byte[] GetBytes()
    {
        // message length = header (146) + order entry + failed parameters (34)
        switch (GenOrder.Exchange())
        {
            case 1: // NseCm
                // Total length is 146 + 214 + 34 = 394, matching the order size FromBytes reads
                // for this exchange. It is set before GenOrder.GetBytes so the serialized header
                // carries it.
                GenOrder.Header().setMessageLength((short) 394);
                byte[] ba = GenOrder.GetBytes();
                byte[] ba1 = FailedParameters.getBytes();
                // The failure block goes directly after the order bytes, at the header-plus-order
                // offset that FromBytes reads it from.
                byte[] ba2 = new byte[ba.length + ba1.length];
                System.arraycopy(ba, 0, ba2, 0, ba.length);
                System.arraycopy(ba1, 0, ba2, ba.length, ba1.length);
                return ba2;
            case 2: // NseFO
                // Total length is 146 + 240 + 34 = 420; NseCD below uses the same 240-byte order
                // size.
                GenOrder.Header().setMessageLength((short) 420);
                byte[] ba3 = GenOrder.GetBytes();
                byte[] ba4 = FailedParameters.getBytes();
                byte[] ba5 = new byte[ba3.length + ba4.length];
                System.arraycopy(ba3, 0, ba5, 0, ba3.length);
                System.arraycopy(ba4, 0, ba5, ba3.length, ba4.length);
                return ba5;
            case 16: // NseCD
                GenOrder.Header().setMessageLength((short) 420);
                byte[] ba9 = GenOrder.GetBytes();
                byte[] b10 = FailedParameters.getBytes();
                byte[] b11 = new byte[ba9.length + b10.length];
                System.arraycopy(ba9, 0, b11, 0, ba9.length);
                System.arraycopy(b10, 0, b11, ba9.length, b10.length);
                return b11;
            case 32: // MCX
                // 146 + 410 + 34 = 590.
                GenOrder.Header().setMessageLength((short) 590);
                byte[] b12 = GenOrder.GetBytes();
                byte[] b13 = FailedParameters.getBytes();
                byte[] b14 = new byte[b12.length + b13.length];
                System.arraycopy(b12, 0, b14, 0, b12.length);
                System.arraycopy(b13, 0, b14, b12.length, b13.length);
                return b14;
            case 4: // Bse
                // 146 + 283 + 34 = 463.
                GenOrder.Header().setMessageLength((short) 463);
                byte[] b15 = GenOrder.GetBytes();
                byte[] b16 = FailedParameters.getBytes();
                byte[] b17 = new byte[b15.length + b16.length];
                System.arraycopy(b15, 0, b17, 0, b15.length);
                System.arraycopy(b16, 0, b17, b15.length, b16.length);
                return b17;
            default:
                // No bytes are produced for other exchanges, so callers must handle null.
                return null;
        }
    }

    /**
     * Parses a message that starts at index 0.
     */
    public static FailedOrder FromBytes(byte[] b)
    {
        return FromBytes(b, 0);
    }

    /**
     * The buffer must hold Start plus the full message length for the exchange, e.g. Start + 394
     * for NseCm, or System.arraycopy throws IndexOutOfBoundsException. Span headers and unlisted
     * exchanges return null.
     */
    public static FailedOrder FromBytes(byte[] b, int Start)
    {
        FailedParameters FailedParameters;

        GenOrder g = new GenOrder();
        byte[] bt = new byte[146];
        // The header always fills the first 146 bytes, and its exchange code decides how the rest
        // is read.
        System.arraycopy(b, Start, bt, 0, 146);
        g._header = new OrderHeader(bt);
        if (g._header.IsSpanHeader()) return null;
        switch (g._header.Exchange())
        {
            case 1: // NseCm
                byte[] b1 = new byte[214];
                System.arraycopy(b, Start + 146, b1, 0, 214);
                g.Order = new OrderEntryRequest(b1);
                byte[] ba = new byte[34];
                // Failure block offset 360 = 146 header bytes + 214 order bytes.
                System.arraycopy(b, Start + 360, ba, 0, 34);
                FailedParameters = new FailedParameters(ba);
                break;
            case 2: // NseFO
                byte[] b3 = new byte[240];
                System.arraycopy(b, Start + 146, b3, 0, 240);
                g.Order = new com.velvidex.exchangeprotocols.NseFO.MsOeRequest(b3);
                byte[] ba3 = new byte[34];
                // 146 + 240 = 386, the same offset NseCD uses.
                System.arraycopy(b, Start + 386, ba3, 0, 34);
                FailedParameters = new FailedParameters(ba3);
                break;
            case 32: // MCX
                byte[] b5 = new byte[410];
                System.arraycopy(b, Start + 146, b5, 0, 410);
                g.Order = new OrderEntry(b5);
                byte[] ba5 = new byte[34];
                // 146 + 410 = 556.
                System.arraycopy(b, Start + 556, ba5, 0, 34);
                FailedParameters = new FailedParameters(ba5);
                break;
            case 4: // Bse
                byte[] b7 = new byte[283];
                System.arraycopy(b, Start + 146, b7, 0, 283);
                g.Order = new com.velvidex.exchangeprotocols.Bse.OrderEntry(b7);
                byte[] ba7 = new byte[34];
                // 146 + 283 = 429.
                System.arraycopy(b, Start + 429, ba7, 0, 34);
                FailedParameters = new FailedParameters(ba7);
                break;
            case 16: // NseCD
                byte[] b9 = new byte[240];
                System.arraycopy(b, Start + 146, b9, 0, 240);
                g.Order = new MsOeRequest(b9);
                byte[] ba9 = new byte[34];
                System.arraycopy(b, Start + 386, ba9, 0, 34);
                FailedParameters = new FailedParameters(ba9);
                break;
            default:
                return null;
        }
        FailedOrder fo = new FailedOrder();
        fo.GenOrder = g;
        fo.FailedParameters = FailedParameters;
        return fo;

    }

    @Override
    public String AccountNumber()
    {
        // This and the following ITransactable accessors forward to GenOrder.Order, so they read
        // and write the wrapped order entry directly.
        return GenOrder.Order.AccountNumber();
    }

    @Override
    public void setAccountNumber(String aValue)
    {
        GenOrder.Order.setAccountNumber(aValue);
    }

    @Override
    public short BuySell()
    {
        return GenOrder.Order.BuySell();
    }

    @Override
    public void setBuySell(short aValue)
    {
        GenOrder.Order.setBuySell(aValue);
    }

    @Override
    public int intExpiry()
    {
        return GenOrder.Order.intExpiry();
    }

    @Override
    public short Exchange()
    {
        return GenOrder.Order.Exchange();
    }

    @Override
    public long ExchangeOrderNumber()
    {
        return GenOrder.Order.ExchangeOrderNumber();
    }

    @Override
    public void setExchangeOrderNumber(long aValue)
    {
        GenOrder.Order.setExchangeOrderNumber(aValue);
    }

    @Override
    public String StrExchangeOrderNumber()
    {
        return GenOrder.Order.StrExchangeOrderNumber();
    }

    @Override
    public void setStrExchangeOrderNumber(String aValue)
    {
        GenOrder.Order.setStrExchangeOrderNumber(aValue);
    }

    @Override
    public String OptionType()
    {
        return GenOrder.Order.OptionType();
    }

    @Override
    public short ProClient()
    {
        return GenOrder.Order.ProClient();
    }

    @Override
    public void setProClient(short aValue)
    {
        GenOrder.Order.setProClient(aValue);
    }

    @Override
    public String Series()
    {
        return GenOrder.Order.Series();
    }

    @Override
    public void setSeries(String aValue)
    {
        GenOrder.Order.setSeries(aValue);
    }

    @Override
    public float StrikePrice()
    {
        return GenOrder.Order.StrikePrice();
    }

    @Override
    public String Symbol()
    {
        return GenOrder.Order.Symbol();
    }

    @Override
    public void setSymbol(String aValue)
    {
        GenOrder.Order.setSymbol(aValue);
    }

    @Override
    public GregorianCalendar Time()
    {
        return GenOrder.Order.Time();
    }

    @Override
    public GregorianCalendar Expiry()
    {
        return GenOrder.Order.Expiry();
    }

    @Override
    public long SequenceNumber()
    {
        return GenOrder.Order.SequenceNumber();
    }

    @Override
    public void setSequenceNumber(long aValue)
    {
        GenOrder.Order.setSequenceNumber(aValue);
    }

    @Override
    public ITransactable Clone()
    {
        // Copies by serializing and parsing back, so the parse fills fresh byte arrays rather than
        // this object's; it works for the five exchanges GetBytes writes.
        return FromBytes(this.GetBytes());
    }

    @Override
    public int LogTime()
    {
        return GenOrder.Order.LogTime();
    }

    @Override
    public boolean IsNewerThan(ITransactable other)
    {
        // Log time decides first and sequence number breaks ties; equal time and sequence report
        // false. Example: both at log time 500, with sequence 12 against 9, gives true.
        if (this.LogTime() > other.LogTime()) return true;
        if (this.LogTime() == other.LogTime()) return this.SequenceNumber() > other.SequenceNumber();
        return false;
    }

    private String OrderDetails()
    {
        // BuySell 1 prints BUY and any other value SELL; a price of 0 prints as Mkt.
        return (BuySell() == 1 ? "BUY " : "SELL ") + Symbol() + " " + Series() + " " + GenOrder.Order.TotalVolumeRemaining() + " @ " + (GenOrder.Order.Price() == 0 ? "Mkt" : Float.toString(GenOrder.Order.Price()));
    }

    @Override
    public String toString()
    {
        String ret = "";
        String s = "ORDER " + Enums.Exchange.toString(GenOrder.Order.Exchange()) + " : #" + GenOrder.Order.StrExchangeOrderNumber() + "  ";
        // Statuses 9, 10 and 13 give an RMS line with the failure details, 12 a decline worded by
        // ExposureName, and 14 an acceptance line. Any other status returns an empty string.
        if (GenOrder.Header().Status() == 10 || GenOrder.Header().Status() == 9 || GenOrder.Header().Status() == 13)
        {
            ret = s + Enums.OrderStatus.toString(GenOrder.Header().Status()) + " by RMS : ";
            ret += FailedParameters.toString() + " ";
            ret += " (" + OrderDetails() + ")";
        }
        else if (GenOrder.Header().Status() == 12)
        {
            // Codes 1, 70 and 71 have fixed explanations; any other code is named through
            // Enums.ExposureName.
            if (FailedParameters.ExposureName() == 1)
                ret = "ORDER DECLINED " + Enums.Exchange.toString(GenOrder.Order.Exchange()) + " #" + GenOrder.Order.StrExchangeOrderNumber() + OrderDetails() + " as Exchange is not connected.";
            else if (FailedParameters.ExposureName() == 71)
                ret = "ORDER DECLINED " + Enums.Exchange.toString(GenOrder.Order.Exchange()) + " #" + GenOrder.Order.StrExchangeOrderNumber() + " as this modification is invalid.";
            else if (FailedParameters.ExposureName() == 70)
                ret = "ORDER DECLINED " + Enums.Exchange.toString(GenOrder.Order.Exchange()) + " #" + GenOrder.Order.StrExchangeOrderNumber() + " as state of order has changed.";
            else
                ret = "ORDER DECLINED " + Enums.Exchange.toString(GenOrder.Order.Exchange()) + " #" + GenOrder.Order.StrExchangeOrderNumber() + " as status changed to " + Enums.ExposureName.toString(FailedParameters.ExposureName());
        }
        else if (GenOrder.Header().Status() == 14)
            ret = "ORDER ACCEPTED BY RMS : " + Enums.Exchange.toString(GenOrder.Order.Exchange()) + " EntityID Order #" + (int) GenOrder.Order.UserOrderNumber() + " " + GenOrder.Order.Symbol() + " " + GenOrder.Order.Series() + " " + GenOrder.Order.Volume() + " @ " + Float.toString(GenOrder.Order.Price()) + " for " + GenOrder.Order.AccountNumber();
        return ret;
    }

    @Override
    public String DisplayClient()
    {
        // MCX orders with pro/client code 2 show no client
        if (Exchange() == 32 && ProClient() == 2)
            return "";
        else return AccountNumber();
    }

    @Override
    public boolean IsEqualTo(String Symbol, String Series, int intExpiry)
    {
        // Matching is left entirely to the wrapped order entry.
        return GenOrder.Order.IsEqualTo(Symbol, Series, intExpiry);
    }
}
