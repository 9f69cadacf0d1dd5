/*
 * Represents one 73-byte holding record for a single ISIN, with quantity, lock, collateral and
 * per-exchange codes. Callers assign NseInstrument and BseInstrument, which are used for names and
 * live prices. The sold and free quantities are worked out each time they are called. Each call
 * scans the global TradeStore trades, the NetStore product modifications and the OrderStore live
 * orders, filtering on product code 4 and the record's NSE or BSE token ID. FreeQty chains through
 * TodaysSoldQty into those three scans.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.interactive.NetStore;
import com.velvidex.exchangeprotocols.interactive.OrderStore;
import com.velvidex.exchangeprotocols.interactive.TradeStore;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class ClientHoldingRecord4 extends Packet {
    /**
     * These stay null until set from outside. Name, Value and the price methods check for null and
     * fall back to the other exchange, or to the ISIN or zero.
     */
    public Instrument NseInstrument = null;
    public Instrument BseInstrument = null;
    public int ExternalQty;
    public boolean IsExpanded = false;

    public ClientHoldingRecord4(byte[] msg) {
        super(msg);
    }

    ClientHoldingRecord4() {
        super(new byte [PacketSize]);
    }

    public int AccountType() {
        return intFromLittleEndian(0);
    }

    public void setAccountType(int accountType) {
        intToLittleEndian(accountType, 0);
    }

    public String ISIN() {
        return getString(4, 12);
    }

    public void setISIN(String isin) {
        putString(4, isin, 12);
    }

    public float Qty() {
        // The quantity is an 8-byte value in thousandths, so a raw 12500 reads as 12.5.
        return longFromLitttleEndian(16) / 1000f;
    }

    // "F" -> 0, "L" -> 1, anything else -> 2
    public int LockFlag() {
        // Only the single byte at 24 is read, and upper-casing makes the match case-insensitive.
        String flag = getString(24, 1).toUpperCase();
        switch(flag) {
            case "L": return 1;
            case "F": return 0;
            default: return 2;
        }
    }

    public int LockCode() {
        // In the layout, LockCode is at 25, BseCode at 29 and NseCode at 33, so the BSE code comes
        // before the NSE code.
        return intFromLittleEndian(25);
    }

    public int NseCode() {
        return intFromLittleEndian(33);
    }

    public void setNseCode(int scripCode) {
        intToLittleEndian(scripCode, 33);
    }

    public int BseCode() {
        return intFromLittleEndian(29);
    }

    public void setBseCode(int scripCode) {
        intToLittleEndian(scripCode, 29);
    }

    public String NseTokenID() {
        // Returns an empty string when the code is 0. Otherwise it prefixes the code, so 2885
        // becomes "NSE2885". This is the form compared against trade, order and modification token
        // IDs.
        if (NseCode() == 0)
            return "";
        return "NSE" + new Integer(NseCode()).toString();
    }

    public String BseTokenID() {
        if (BseCode() == 0)
            return "";
        return "BSE" + new Integer(BseCode()).toString();
    }

    public int CollateralQty() {
        return intFromLittleEndian(37);
    }

    public float CollateralPrice() {
        return floatFromLittleEndian(41);
    }

    public float Haircut() {
        // The haircut is stored in hundredths of a percent, so a raw 2500 reads as 25.0.
        return intFromLittleEndian(45) * 0.01f;
    }

    public int NseBtst() {
        return intFromLittleEndian(49);
    }

    public void setNseBtst(int nseBtst) {
        intToLittleEndian(nseBtst, 49);
    }

    public int BseBtst() {
        return intFromLittleEndian(53);
    }

    public void setBseBtst(int bseBtst) {
        intToLittleEndian(bseBtst, 53);
    }

    public float BuyPrice() {
        return floatFromLittleEndian(57);
    }

    public String Name() {
        if (NseInstrument != null)
            return NseInstrument.scrip.Name();
        if (BseInstrument != null)
            return BseInstrument.scrip.Name();
        return ISIN();
    }

    public long Value() {
        // The NSE price is preferred whenever it is non-zero, without the IsValidTick check that
        // BestPrice uses. The product is truncated to a long.
        if (NseInstrument != null && NseInstrument.Tick().ltp() != 0)
            return (long) (Qty() * NseInstrument.Tick().ltp());
        if (BseInstrument != null && BseInstrument.Tick().ltp() != 0)
            return (long) (Qty() * BseInstrument.Tick().ltp());
        return 0;
    }

    // product 4 is delivery, buy/sell 1 is buy and 2 is sell, status 11 is a confirmed modification
    public int TradesBuyQty() {
        // Adds up delivery buy trades for either token. It also adds confirmed modifications that
        // move quantity into delivery on a buy or out of delivery on a sell. For example, a
        // confirmed sell-side conversion of 10 out of product 4 adds 10 here.
        int qty = 0;
        for (GenTrade trade : TradeStore.Trades.values()) {
            if (!(trade.Header().TokenID().equals(NseTokenID()) ||
                    trade.Header().TokenID().equals(BseTokenID())))
                continue;
            if (trade.Header().DayTrade() != 4)
                continue;
            if (trade.Trade.BuySell() != 1)
                continue;
            qty += trade.Trade.TradedQty();
        }
        for (NetProductModification mod : NetStore.Modifications.values()) {
            if (mod.Status() != 11)
                continue;
            if (! (mod.TokenID().equals(NseTokenID())||
                    mod.TokenID().equals(BseTokenID())))
                continue;
            if (mod.BuySell() == 1 &&
                    mod.NewProduct() == 4)
                qty += mod.Qty();

            if (mod.BuySell() == 2 &&
                    mod.OldProduct() == 4)
                qty += mod.Qty();
        }
        return qty;
    }

    public int TradesSellQty() {
        // This mirrors TradesBuyQty with the sides swapped. It counts delivery sell trades, sell
        // conversions into delivery, and buy conversions out of delivery.
        int qty = 0;
        for (GenTrade trade : TradeStore.Trades.values()) {
            if (!(trade.Header().TokenID().equals(NseTokenID()) ||
                    trade.Header().TokenID().equals(BseTokenID())))
                continue;
            if (trade.Header().DayTrade() != 4)
                continue;
            if (trade.Trade.BuySell() != 2)
                continue;
            qty += trade.Trade.TradedQty();
        }
        for (NetProductModification mod : NetStore.Modifications.values()) {
            if (mod.Status() != 11)
                continue;
            if (! (mod.TokenID().equals(NseTokenID())||
                    mod.TokenID().equals(BseTokenID())))
                continue;
            if (mod.BuySell() == 2 &&
                    mod.NewProduct() == 4)
                qty += mod.Qty();

            if (mod.BuySell() == 1 &&
                    mod.OldProduct() == 4)
                qty += mod.Qty();
        }
        return qty;
    }

    public int OrdersSellQty() {
        int qty = 0;
        // Counts only the unfilled part of live delivery sell orders, so shares already committed
        // to pending sells reduce FreeQty.
        for (GenOrder order : OrderStore.LiveOrders.values()) {
            if (!(order.TokenID().equals(NseTokenID()) ||
                    order.TokenID().equals(BseTokenID())))
                continue;
            if (order.Order.BuySell() != 2)
                continue;
            if (order.ProductType() != 4)
                continue;
            qty += order.PendingOrderQty();
        }
        return qty;
    }

    public float CollateralValue() {
        // The formula is qty × 0.01 × price × (100 − haircut), which equals qty × price × (1 −
        // haircut/100). With qty 1000, price 50 and haircut 20, the result is 40000.
        return (CollateralQty() * 0.01f * CollateralPrice()) * (100f - Haircut());
    }

    public int TodaysSoldQty() {
        // Net sells are sells minus buys, plus pending sell orders, with a floor of 0. For
        // example, 30 sold, 10 bought and 5 pending give 25, while a net buy gives 0.
        return Math.max(0 , (TradesSellQty() - TradesBuyQty() + OrdersSellQty()));
    }

    public int FreeQty() {
        // The fractional quantity is truncated after the subtraction. A Qty of 100.5 with 25 sold
        // gives 75.
        return Math.max(0, (int) (Qty() - TodaysSoldQty()));
    }

    public float HoldingValue() {
        return Qty() * BestPrice();
    }

    public float BestPrice() {
        // NaN marks a missing or invalid price. If both prices are present the higher one wins,
        // one present is returned as is, and none gives 0.
        float BsePrice = Float.NaN;
        if (BseInstrument != null && BseInstrument.IsValidTick())
            BsePrice = BseInstrument.Tick().ltp();

        float NsePrice = Float.NaN;
        if (NseInstrument != null && NseInstrument.IsValidTick())
            NsePrice = NseInstrument.Tick().ltp();

        if (Float.isNaN(BsePrice)) {
            if (Float.isNaN(NsePrice))
                return 0;
            return NsePrice;
        }
        if (Float.isNaN(NsePrice))
            return BsePrice;

        return Math.max(NsePrice, BsePrice);
    }

    public String NseName() {
        if (NseInstrument == null)
            return "";
        return NseInstrument.scrip.Symbol() + " " + NseInstrument.scrip.Series();
    }

    public String BseName() {
        if (BseInstrument == null)
            return "";
        return BseInstrument.scrip.Symbol() + " " + BseInstrument.scrip.Series();
    }

    public float NseLtp() {
        // Returns 0 both when no instrument is set and when its tick is not valid. Callers cannot
        // tell these two cases from a true zero price.
        if (NseInstrument == null)
            return 0f;
        if (NseInstrument.IsValidTick())
            return NseInstrument.Tick().ltp();
        return 0f;
    }

    public float BseLtp() {
        if (BseInstrument == null)
            return 0f;
        if (BseInstrument.IsValidTick())
            return BseInstrument.Tick().ltp();
        return 0f;
    }

    public float NseValue() {
        return Qty() * NseLtp();
    }

    public float BseValue() {
        return Qty() * BseLtp();
    }

    @Override
    public int length() {
        return PacketSize;
    }

    public static final int PacketSize = 73;
}
