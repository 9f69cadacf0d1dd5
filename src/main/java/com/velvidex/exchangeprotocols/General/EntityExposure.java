/*
 * Reads a fixed 174-byte entity exposure record from its byte buffer. Accessors decode string
 * identifiers, little-endian integer exposures, limits, deposits and percentages from fixed
 * offsets on every call. A 32-bit multiplier word at offset 34, captured once in the byte-array
 * constructor, holds one bit per monetary field, and GetValue multiplies a raw integer by 1000
 * when that field's bit is set. Derived methods combine the decoded values into percentages used,
 * remaining headroom, the CNC sell benefit and a one-line deposit summary.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.GregorianCalendar;

public class EntityExposure extends Packet
{
    /**
     * Fixed record length in bytes; length() reports it and the package-private constructor
     * allocates a zeroed buffer of this size.
     */
    public static final int PacketSize = 174;

    public EntityExposure(byte[] b)
    {
        super(b);
        // The multiplier bits are read only here, so an object built through the no-argument
        // constructor keeps 0 and never scales values.
        _multiplyField = intFromLittleEndian(34);
    }

    EntityExposure()
    {
        super(new byte[PacketSize]);
    }

    /**
     * The identifier is a 10-character string at offset 0, followed by the 12-character symbol at
     * offset 10.
     */
    final public String EntityID()
    {
        return getString(0, 10);
    }

    final public String Symbol()
    {
        return getString(10, 12);
    }

    /**
     * Eight-byte value at offset 22, right after the symbol; the 4-byte token follows at 30 and
     * the multiplier word at 34.
     */
    final public long LimitSegment()
    {
        return this.longFromLitttleEndian(22);
    }

    final public String strLimitSegment()
    {
        return Enums.LimitSegement.toString(LimitSegment());
    }

    final public int Token()
    {
        return intFromLittleEndian(30);
    }

    /**
     * Bit masks for the multiplier word, one per scaled field; a field read with a mask whose bit
     * is set in _multiplyField is scaled by 1000.
     */
    private class Multiply1000
    {
        static final int None = 0x0;
        static final int GrossExp = 0x00000001;
        static final int BuyExp = 0x00000002;
        static final int SellExp = 0x00000004;
        static final int TurnoverExp = 0x00000008;
        static final int LovExp = 0x00000010;
        static final int MarginExp = 0x00000020;
        static final int MtmExp = 0x00000040;
        static final int VarExp = 0x00000080;
        static final int SpanExp = 0x00000100;
        static final int ElmExp = 0x00000200;
        static final int PremiumExp = 0x00000400;
        static final int GrossLim = 0x00000800;
        static final int BuyLim = 0x00001000;
        static final int SellLim = 0x00002000;
        static final int TurnoverLim = 0x00004000;
        static final int LovLim = 0x00008000;
        static final int MarginLim = 0x00010000;
        static final int MtmLim = 0x00020000;
        static final int Deposit = 0x00040000;
        static final int DepositUsed = 0x00080000;
        static final int CncBuy = 0x00100000;
        static final int CncSell = 0x00200000;
        static final int Collateral = 0x00400000;
    }

    private int _multiplyField = 0;

    /**
     * Every bit of flag must be set, which for the single-bit masks used here is a plain bit test.
     * Example: raw 2500 gives 2500000.0 with the bit set and 2500.0 with it clear.
     */
    private float GetValue(int value, int flag)
    {
        return ((_multiplyField & flag) == flag) ? value * 1000.0F : value;
    }

    private final int reserved = 0;

    public final String GrossPercent()
    {
        // Percentage of the limit used, rounded to a whole number by %.0f; a zero limit yields an
        // empty string instead of dividing. Example: exposure 2500 and limit 10000 give
        // 2500*100/10000 = 25, shown as "25%".
        return GrossLimit() == 0 ? "" : String.format("%.0f", GrossExposure() * 100 / GrossLimit()) + "%";
    }

    public final float GrossAvailable()
    {
        // Remaining headroom under the limit, negative when exposure exceeds it; a zero limit
        // reports 0 rather than the negated exposure.
        return GrossLimit() == 0 ? 0 : GrossLimit() - GrossExposure();
    }

    /**
     * Buy, sell, turnover, MTM, LOV and margin repeat the gross percent and headroom pattern, each
     * with its matching exposure and limit.
     */
    public final String BuyExposurePercent()
    {
        return BuyLimit() == 0 ? "" : String.format("%.0f", BuyExposure() * 100 / BuyLimit()) + "%";
    }

    public final float BuyExposureAvailable()
    {
        return BuyLimit() == 0 ? 0 : BuyLimit() - BuyExposure();
    }

    public final String SellExposurePercent()
    {
        return SellLimit() == 0 ? "" : String.format("%.0f", SellExposure() * 100 / SellLimit()) + "%";
    }

    public final float SellExposureAvailable()
    {
        return SellLimit() == 0 ? 0 : SellLimit() - SellExposure();
    }

    public final String TurnoverPercent()
    {
        return TurnoverLimit() == 0 ? "" : String.format("%.0f", TurnoverExposure() * 100 / TurnoverLimit()) + "%";
    }

    public final float TurnoverAvailable()
    {
        return TurnoverLimit() == 0 ? 0 : TurnoverLimit() - TurnoverExposure();
    }

    public final String MtmPercent()
    {
        return MtmLimit() == 0 ? "" : String.format("%.0f", MtmExposure() * 100 / MtmLimit()) + "%";
    }

    public final float MtmAvailable()
    {
        return MtmLimit() == 0 ? 0 : MtmLimit() - MtmExposure();
    }

    public final String LOVPercent()
    {
        return LovLimit() == 0 ? "" : String.format("%.0f", LovExposure() * 100 / LovLimit()) + "%";
    }

    public final float LOVAvailable()
    {
        return LovLimit() == 0 ? 0 : LovLimit() - LovExposure();
    }

    public final String MarginPercent()
    {
        return MarginLimit() == 0 ? "" : String.format("%.0f", MarginExposure() * 100 / MarginLimit()) + "%";
    }

    public final float MarginAvailable()
    {
        return MarginLimit() == 0 ? 0 : MarginLimit() - MarginExposure();
    }

    public final GregorianCalendar Time()
    {
        // Stored as a 32-bit count of seconds since 1980 and converted by the Packet helper.
        return Packet.dateFromSecondsSince1980(intFromLittleEndian(38));
    }

    /**
     * Exposure fields are consecutive 4-byte integers from offset 42 to 82, each scaled by its own
     * multiplier bit.
     */
    public final float GrossExposure()
    {
        return GetValue(intFromLittleEndian(42), Multiply1000.GrossExp);
    }

    public final float BuyExposure()
    {
        return GetValue(intFromLittleEndian(46), Multiply1000.BuyExp);
    }

    public final float SellExposure()
    {
        return GetValue(intFromLittleEndian(50), Multiply1000.SellExp);
    }

    public final float TurnoverExposure()
    {
        return GetValue(intFromLittleEndian(54), Multiply1000.TurnoverExp);
    }

    public final float LovExposure()
    {
        return GetValue(intFromLittleEndian(58), Multiply1000.LovExp);
    }

    public final float MarginExposure()
    {
        return GetValue(intFromLittleEndian(62), Multiply1000.MarginExp);
    }

    public final float MtmExposure()
    {
        return GetValue(intFromLittleEndian(66), Multiply1000.MtmExp);
    }

    public final float VarExposure()
    {
        return GetValue(intFromLittleEndian(70), Multiply1000.VarExp);
    }

    public final float SpanExposure()
    {
        return GetValue(intFromLittleEndian(74), Multiply1000.SpanExp);
    }

    public final float ElmExposure()
    {
        return GetValue(intFromLittleEndian(78), Multiply1000.ElmExp);
    }

    public final float PremiumExposure()
    {
        return GetValue(intFromLittleEndian(82), Multiply1000.PremiumExp);
    }

    /**
     * Limits follow as 4-byte integers from offset 86 to 110, with bits separate from the exposure
     * bits.
     */
    public final float GrossLimit()
    {
        return GetValue(intFromLittleEndian(86), Multiply1000.GrossLim);
    }

    public final float BuyLimit()
    {
        return GetValue(intFromLittleEndian(90), Multiply1000.BuyLim);
    }

    public final float SellLimit()
    {
        return GetValue(intFromLittleEndian(94), Multiply1000.SellLim);
    }

    public final float TurnoverLimit()
    {
        return GetValue(intFromLittleEndian(98), Multiply1000.TurnoverLim);
    }

    public final float LovLimit()
    {
        return GetValue(intFromLittleEndian(102), Multiply1000.LovLim);
    }

    public final float MarginLimit()
    {
        return GetValue(intFromLittleEndian(106), Multiply1000.MarginLim);
    }

    public final float MtmLimit()
    {
        return GetValue(intFromLittleEndian(110), Multiply1000.MtmLim);
    }

    public final float MtmSqOffPercent()
    {
        // Stored in hundredths and never scaled by the multiplier word; raw 7550 becomes 75.5.
        return (float) (intFromLittleEndian(114) / 100.0);
    }

    public final float CncBuyFactor()
    {
        return (float) (intFromLittleEndian(118) / 100.0);
    }

    public final float CncSellBenefitPercent()
    {
        return (float) (intFromLittleEndian(122) / 100.0);
    }

    public final float Deposit()
    {
        return GetValue(intFromLittleEndian(126), Multiply1000.Deposit);
    }

    public final float DepositUtilized()
    {
        return GetValue(intFromLittleEndian(130), Multiply1000.DepositUsed);
    }

    public final float CncBuyValue()
    {
        return GetValue(intFromLittleEndian(138), Multiply1000.CncBuy);
    }

    public final float CncNetSellValue()
    {
        return GetValue(intFromLittleEndian(142), Multiply1000.CncSell);
    }

    public final float CollateralValue()
    {
        return GetValue(intFromLittleEndian(146), Multiply1000.Collateral);
    }

    public final long Rules()
    {
        return longFromLitttleEndian(166);
    }

    public final float CncSellBenefit()
    {
        // The percent field is a whole-number percentage, hence the 0.01 factor. Example: net sell
        // 200000 at 12.5 percent gives 200000 * 12.5 * 0.01 = 25000.
        return CncNetSellValue() * CncSellBenefitPercent() * (float) 0.01;
    }

    public final float TotalDepositValue()
    {
        return Deposit() + CncSellBenefit();
    }

    /**
     * The summary has three parts: deposit beyond collateral, collateral, and the CNC sell
     * benefit. Each part is shown only when it is non-zero.
     */
    public final String DepositText()
    {
        float ts = 0;
        int n = 0;
        // Collateral is subtracted so the deposit part shows only the amount beyond collateral.
        // Example: deposit 150000 with collateral 50000 gives a deposit part of 100000.
        float dep = Deposit() - CollateralValue();
        if (dep != 0)
            n++;
        float col = CollateralValue();
        if (col != 0)
            n++;
        float cncSell = CncSellBenefit();
        if (cncSell != 0)
            n++;
        // the total is shown only when more than one part is present
        if (n > 1 && TotalDepositValue() != 0)
            ts = TotalDepositValue();


        String strDep = dep == 0 ? "" : "Deposit " + String.format("%.0f", dep) + "   ";
        String strCol = (col == 0 ? "" : "Collateral " + String.format("%.0f", col)) + "   ";
        String strCncSell = (cncSell == 0 ? "" : "CNC Sell " + String.format("%.0f", cncSell)) + "   ";
        // The total is the full deposit plus the CNC sell benefit. With deposit 150000, collateral
        // 50000 and no benefit, two parts are present and the text ends with 150000.
        String strTs = ts == 0 ? "" : String.format("%.0f", ts);
        return strDep + strCol + strCncSell + strTs;
    }

    @Override
    public int length()
    {
        // Fixed size, regardless of the buffer length passed to the byte-array constructor.
        return PacketSize;
    }
}
