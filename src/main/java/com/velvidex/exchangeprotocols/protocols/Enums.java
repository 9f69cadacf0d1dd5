/*
 * Supplies the numeric codes and matching text used by exchange protocol messages, order handling
 * and display settings, grouped into static nested classes and enums under Enums. Most groups pair
 * short, int or long constants with string constants and switch-based toString and fromString
 * methods. Unknown input falls back to a default such as 0, None or an empty string, while a null
 * passed to a String switch throws NullPointerException. Some groups are sequential codes and
 * others are distinct powers of two, and LimitSegement builds group values by OR-ing single bits.
 * The only mutable shared state is in Index: a lazily filled code-to-name map and four IndexDetail
 * tables built together on first lookup, with the token table rebuilt by ChangeTokenNo.
 */
package com.velvidex.exchangeprotocols.protocols;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.scrips.IndexDetail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Enums declares no fields or methods of its own; every member is a static nested class or a
 * nested enum (nested enums are implicitly static), reached as Enums.Group.Member. ColumnContent
 * reads layout and column contents from MyGlobal.priceViewSettings, and TimeSpan.MinTime reads
 * today's time from Packet.
 */
public class Enums {
    /**
     * Short codes for admin message categories. No constant uses 4, so the values are not
     * contiguous: a range check such as 1 to 9 would also accept 4, which has no name here, and
     * there is no toString to show it.
     */
    public static class AdminMessageType{
    public static final short General=1;
    public static final short Delivery=2;
    public static final short Market=3;
    public static final short Tip=5;
    public static final short Protocol=6;
    public static final short Temporary=7;
    public static final short Document=8;
    public static final short IntradaySqOff=9;
}
    /**
     * Three lock states held as ints. toString checks Locked and Blocked by their constants and
     * sends everything else to Free, so 0, negative numbers and any unlisted code such as 7 all
     * print as Free.
     */
    public static class DematLockFlag {
        public static final int Free=0;
        public static final int Locked =1;
        public static final int Blocked =2;

        public static String toString(int lockFlag){
            switch (lockFlag) {
                case Locked: return "Locked";
                case Blocked: return "Blocked";
                default: return "Free";
            }
        }
    }

    /**
     * Lock reasons keyed by int. The numbers do not follow the listing: CapitalGains54E_C is 10
     * although declared next to 6 and 7, while TaxSavingsScheme, PreIpoShares and MaturityDate
     * take 8, 9 and 11.
     */
    public static class DematLockCode {
        public static final int None=0;
        public static final int EmployeeQuota =1;
        public static final int DirectorRelativeQuota =2;
        public static final int PreferentialQuota =3;
        public static final int PromotersQuota =4;
        public static final int UnderwritersQuota =5;
        public static final int CapitalGains54E_A =6;
        public static final int CapitalGains54E_B =7;
        public static final int CapitalGains54E_C =10;

        public static final int TaxSavingsScheme =8;
        public static final int PreIpoShares =9;
        public static final int MaturityDate =11;

        /**
         * Switches on bare numbers instead of the constants above, so each case must be kept equal
         * to its constant by hand. For example, case 10 gives CapitalGains54E_C only because that
         * constant is 10. Zero, negatives and any code above 11 return None.
         */
        public static String toString(int lockCode ) {
            switch (lockCode) {
                case 1: return "EmployeeQuota";
                case 2: return "DirectorRelativeQuota";
                case 3: return "PreferentialQuota";
                case 4: return "PromotersQuota";
                case 5: return "UnderwritersQuota";
                case 6: return "CapitalGains54E_A";
                case 7: return "CapitalGains54E_B";
                case 8: return "TaxSavingsScheme";
                case 9: return "PreIpoShares";
                case 10: return "CapitalGains54E_C";
                case 11: return "MaturityDate";
                default: return "None";
            }
        }
    }

    /**
     * Two parallel sets with no converter between them: instrument names as text, and int codes.
     * The int codes stop at FUTCOM, so the strings OPTFUT and COMDTY have no numeric counterpart
     * here.
     */
    public static class Instruments{
        public static final	String strEQUITIES	="EQUITIES";
        public static final	String strDEBENTURES="DEBENTURES";
        public static final	String strPREFERENCE="PREFERENCE";
        public static final	String strWARRANTS	="WARRANTS";
        public static final	String strOPTIDX	="OPTIDX";
        public static final	String strFUTIDX	="FUTIDX";
        public static final	String strOPTSTK	="OPTSTK";
        public static final	String strFUTSTK	="FUTSTK";
        public static final	String strUNDCUR	="UNDCUR";
        public static final	String strOPTCUR	="OPTCUR";
        public static final	String strFUTCUR	="FUTCUR";
        public static final	String strCOM	="COM";
        public static final	String strFUTCOM	="FUTCOM";
        public static final	String strOPTFUT	="OPTFUT";
        public static final	String strCOMDTY	="COMDTY";
        
        /**
         * Int codes follow the order of the strings above, from EQUITIES at 0 to FUTCOM at 12, one
         * step at a time with no gaps.
         */
        public static final	int EQUITIES	=0;
        public static final	int DEBENTURES	=1;
        public static final	int PREFERENCE	=2;
        public static final	int WARRANTS	=3;
        public static final	int OPTIDX	=4;
        public static final	int FUTIDX	=5;
        public static final	int OPTSTK	=6;
        public static final	int FUTSTK	=7;
        public static final	int UNDCUR	=8;
        public static final	int OPTCUR	=9;
        public static final	int FUTCUR	=10;
        public static final	int COM	=11;
        public static final	int FUTCOM	=12;
    }

    /**
     * Ranking categories as short codes 0 to 6 with display labels. strNone is an empty string, so
     * both directions have a neutral result: unknown labels give None, and unknown codes give the
     * empty label.
     */
    public static class RankOnType{
        public static final short None=0;
        public static final short Gainers=1;
        public static final short Losers=2;
        public static final short Volume=3;
        public static final short Value=4;
        public static final short Gainers52W=5;
        public static final short Losers52W=6;
        public static final String strNone="";
        public static final String strGainers="Top Gainers";
        public static final String strLosers="Top Losers";
        public static final String strVolume="Active by Volume";
        public static final String strValue="Active by Value";
        public static final String strGainers52W="52 W High";
        public static final String strLosers52W="52 W Low";

        /**
         * Matches the exact display label, case included. For example, Top Gainers gives 1 while
         * top gainers falls to the default and gives None. A null argument makes the String switch
         * throw NullPointerException instead of returning None.
         */
        public static short fromString(String str) {
            switch (str) {
                case strLosers: return Losers;
                case strGainers: return Gainers;
                case strValue: return Value;
                case strVolume: return Volume;
                case strGainers52W: return Gainers52W;
                case strLosers52W: return Losers52W;
                default:
                    return None;
            }
        }

        /**
         * Codes 1 to 6 map to their labels. 0 and every other short, such as 7 or -1, return
         * strNone, which is the empty string.
         */
        public static String toString(short value) {
            switch (value) {
                case Gainers: return strGainers;
                case Losers: return strLosers;
                case Volume: return strVolume;
                case Value: return strValue;
                case Gainers52W: return strGainers52W;
                case Losers52W: return strLosers52W;
                default:
                    return strNone;
            }
        }
    }

    /**
     * Byte-sized bit flags. COL is 0x02 and STPC is 0x10, so both can sit in one byte together as
     * 0x12, and None is 0x00 with neither set.
     */
    public static class AdditionalOrderFlags{
        public static final byte None=0x00;
        public static final byte COL =0x02;
        public static final byte STPC=0x10;
    }
    /**
     * Each value from 0x001 to 0x020 is a single bit, so several can be carried in one short. For
     * example, 0x001 | 0x004 | 0x010 = 0x015 holds Near2FarMonth, TradesOnLTP and
     * CalculateOnNearMonth at once.
     */
    public static class McxSpreadType{
        public static final short None=0x00;
        public static final short Near2FarMonth =0x001;
        public static final short Far2NearMonth =0x002;
        public static final short TradesOnLTP =0x004;
        public static final short TradesOnClose =0x008;
        public static final short CalculateOnNearMonth =0x010;
        public static final short CalculateOnFarMonth =0x020;
    }
    /**
     * Single-bit codes 1, 2 and 4. No None or zero value is declared, so a zero field has no name
     * in this group.
     */
    public static class McxTermsOfDPR{
        public static final short InPercentage =0x1;
        public static final short Flat =0x2;
        public static final short Statistical =0x4;
    }
    /**
     * Codes 1 to 5 with no zero entry. toString compares the exact value and returns an empty
     * string for 0 or any other unlisted number.
     */
    public static class McxInstrumentType{
        public static final int Underlying =1;
        public static final int Spot =2;
        public static final int Options =3;
        public static final int Futures =4;
        public static final int Auction=5;

        /**
         * Case order differs from the declaration order, but each case is an exact match, so the
         * order has no effect on the result.
         */
        public static String toString(int val) {
            switch (val) {
                case Futures:
                    return "Futures";
                case Options:
                    return "Options";
                case Underlying:
                    return "Underlying";
                case Spot:
                    return "Spot";
                case Auction:
                    return "Auction";
                default:
                    return "";
            }
        }
    }
    /**
     * Active is 0, so a zero-filled status field reads as Active rather than as unset. The other
     * statuses run 1 to 3.
     */
    public static class McxInstrumentStatus{
        public static final int Active=0;
        public static final int InactiveDeleted=1;
        public static final int Suspended=2;
        public static final int Delisted=3;
    }

    /**
     * Short reason codes for exposure and order checks. The numbers are sparse: 13, 17, 18, 22 to
     * 32, 44 to 59, 67 to 69, 98, 99 and 101 to 109 are not declared. Any new code must be checked
     * against the whole list, not only the last entry.
     */
    public static class ExposureName {
        public static final short None = 0;
        public static final short ExchangeUnavailable = 1;
        public static final short RestrictedScript = 2;
        public static final short MinOrderQty = 3;
        public static final short MaxOrderQty = 4;
        public static final short MinOrderVal = 5;
        public static final short MaxOrderVal = 6;
        public static final short NetQty = 7;
        public static final short NetPositionVal = 8;
        public static final short PurchaseVal = 9;
        public static final short SaleVal = 10;
        public static final short NonSqOffPurchaseVal = 11;
        public static final short NonSqOffSaleVal = 12;
        public static final short GrossExp = 14;
        public static final short Turnover = 15;
        public static final short PendingOrdersVal = 16;
        public static final short MTM = 19;
        public static final short LimitNotSet = 20;
        public static final short Margin = 21;
        public static final short ExecutedOrder = 60;
        public static final short CancelledOrder = 61;
        public static final short RejectedOrder = 62;
        public static final short FrozenOrder = 63;
        public static final short CancelDispatchedOrder = 64;
        public static final short ModDispatchedOrder = 65;
        public static final short NotFoundOrder = 66;
        public static final short OrderStateChanged = 70;
        public static final short InvalidModification = 71;
        public static final short ScripwiseQtyLimit = 72;
        public static final short OrderQtyLimit = 73;
        public static final short OrderValueLimit = 74;
        public static final short SpreadQtyLimit = 75;
        public static final short SpreadValueLimit = 76;
        public static final short LOV = 77;
        public static final short SettlementLOV = 78;
        public static final short OnlyCashNCarryOrders = 79;
        public static final short LongOrdersRestricted = 80;
        public static final short ShortOrdersRestricted = 81;
        public static final short NoHoldings = 82;
        public static final short NoPOA = 83;
        public static final short NRI_RestrictedScript = 84;
        public static final short MaxOrderLots = 85;
        public static final short InvalidProductType = 86;
        public static final short SpanFileMissing = 87;
        public static final short InvalidSpanFile = 88;
        public static final short InActive = 89;
        public static final short SquareOff_Disallowed = 90;
        public static final short CNC_NotAllowed = 91;
        public static final short NoISIN = 92;
        public static final short StaleHolding = 93;
        public static final short CNC_BuyValue = 94;
        public static final short InvalidMarginSet = 95;
        public static final short MtmSqOffInProgress = 96;
        public static final short MtmSqOff = 97;
        public static final short TryAgain = 100;
        public static final short BannedLong = 110;
        public static final short BannedShort = 111;
        public static final short CommodityOverallOI = 112;
        public static final short CommodityNearMonthOI = 113;
        public static final short NoPOA_T2T = 114;
        public static final short NoHoldings_T2T = 115;
        public static final short NoISIN_T2T = 116;
        public static final short StaleHolding_T2T = 117;
        public static final short ClientMarginsMissing = 118;
        public static final short CncBuyNotAllowed = 119;
        public static final short NormalOrdersNotAllowed = 120;
        public static final short IntradayOrdersNotAllowed = 121;
        public static final short GSM = 122;
        public static final short ProductModificationQtyMoreThanTradedQty = 123;
        public static final short TenderPeriodDisallowed = 124;
        public static final short RestrictedExpiry = 125;
        public static final short BuyQty = 126;
        public static final short SellQty = 127;
        public static final short BuyValue = 128;
        public static final short SellValue = 129;
        public static final short RestrictedStrike = 130;
        public static final short RestrictedVolume = 131;
        public static final short Phy_RestrictedScript = 132;
        public static final short InvalidPAN = 133;
        public static final short MissingAlgolID = 134;
        public static final short OrderDeletedByUser = 135;
        public static final short NoRecordForScripLimit = 136;
        public static final short TurnoverQty = 137;
        public static final short TurnoverValue = 138;
        public static final short PortfolioNotMapped = 139;
        public static final short PortfolioOrderFailure = 140;
        public static final short NonIntrinsicItmShortOption = 141;
        /**
         * The Settlement variants take 33 to 43. These numbers lie between the limit codes and the
         * order codes that start at 60, even though they are declared last, so numeric order and
         * listing order differ.
         */
        public static final short SettlementNetQty = 33;
        public static final short SettlementNetPositionVal = 34;
        public static final short SettlementPurchaseVal = 35;
        public static final short SettlementSaleValue = 36;
        public static final short SettlementNonSqOffPurchaseVal = 37;
        public static final short SettlementNonSqOffSaleVal = 38;
        public static final short SettlementGrossExposure = 39;
        public static final short SettlementTurnover = 40;
        public static final short SettlementPendingOrdersVal = 41;
        public static final short SettlementMTM = 42;
        public static final short SettlementMargin = 43;


        /**
         * Text names for each code. Each string equals its constant's identifier. toString below
         * returns its own literals rather than these fields, so editing a string here does not
         * change what toString prints.
         */
        public static final String strNone = "None";
        public static final String strExchangeUnavailable = "ExchangeUnavailable";
        public static final String strRestrictedScript = "RestrictedScript";
        public static final String strMinOrderQty = "MinOrderQty";
        public static final String strMaxOrderQty = "MaxOrderQty";
        public static final String strMinOrderVal = "MinOrderVal";
        public static final String strMaxOrderVal = "MaxOrderVal";
        public static final String strNetQty = "NetQty";
        public static final String strNetPositionVal = "NetPositionVal";
        public static final String strPurchaseVal = "PurchaseVal";
        public static final String strSaleVal = "SaleVal";
        public static final String strNonSqOffPurchaseVal = "NonSqOffPurchaseVal";
        public static final String strNonSqOffSaleVal = "NonSqOffSaleVal";
        public static final String strGrossExp = "GrossExp";
        public static final String strTurnover = "Turnover";
        public static final String strPendingOrdersVal = "PendingOrdersVal";
        public static final String strMTM = "MTM";
        public static final String strLimitNotSet = "LimitNotSet";
        public static final String strMargin = "Margin";
        public static final String strExecutedOrder = "ExecutedOrder";
        public static final String strCancelledOrder = "CancelledOrder";
        public static final String strRejectedOrder = "RejectedOrder";
        public static final String strFrozenOrder = "FrozenOrder";
        public static final String strCancelDispatchedOrder = "CancelDispatchedOrder";
        public static final String strModDispatchedOrder = "ModDispatchedOrder";
        public static final String strNotFoundOrder = "NotFoundOrder";
        public static final String strOrderStateChanged = "OrderStateChanged";
        public static final String strInvalidModification = "InvalidModification";
        public static final String strScripwiseQtyLimit = "ScripwiseQtyLimit";
        public static final String strOrderQtyLimit = "OrderQtyLimit";
        public static final String strOrderValueLimit = "OrderValueLimit";
        public static final String strSpreadQtyLimit = "SpreadQtyLimit";
        public static final String strSpreadValueLimit = "SpreadValueLimit";
        public static final String strLOV = "LOV";
        public static final String strSettlementLOV = "SettlementLOV";
        public static final String strOnlyCashNCarryOrders = "OnlyCashNCarryOrders";
        public static final String strLongOrdersRestricted = "LongOrdersRestricted";
        public static final String strShortOrdersRestricted = "ShortOrdersRestricted";
        public static final String strNoHoldings = "NoHoldings";
        public static final String strNoPOA = "NoPOA";
        public static final String strNRI_RestrictedScript = "NRI_RestrictedScript";
        public static final String strMaxOrderLots = "MaxOrderLots";
        public static final String strInvalidProductType = "InvalidProductType";
        public static final String strSpanFileMissing = "SpanFileMissing";
        public static final String strInvalidSpanFile = "InvalidSpanFile";
        public static final String strInActive = "InActive";
        public static final String strSquareOff_Disallowed = "SquareOff_Disallowed";
        public static final String strCNC_NotAllowed = "CNC_NotAllowed";
        public static final String strNoISIN = "NoISIN";
        public static final String strStaleHolding = "StaleHolding";
        public static final String strCNC_BuyValue = "CNC_BuyValue";
        public static final String strInvalidMarginSet = "InvalidMarginSet";
        public static final String strMtmSqOffInProgress = "MtmSqOffInProgress";
        public static final String strMtmSqOff = "MtmSqOff";
        public static final String strTryAgain = "TryAgain";
        public static final String strBannedLong = "BannedLong";
        public static final String strBannedShort = "BannedShort";
        public static final String strCommodityOverallOI = "CommodityOverallOI";
        public static final String strCommodityNearMonthOI = "CommodityNearMonthOI";
        public static final String strNoPOA_T2T = "NoPOA_T2T";
        public static final String strNoHoldings_T2T = "NoHoldings_T2T";
        public static final String strNoISIN_T2T = "NoISIN_T2T";
        public static final String strStaleHolding_T2T = "StaleHolding_T2T";
        public static final String strClientMarginsMissing = "ClientMarginsMissing";
        public static final String strCncBuyNotAllowed = "CncBuyNotAllowed";
        public static final String strNormalOrdersNotAllowed = "NormalOrdersNotAllowed";
        public static final String strIntradayOrdersNotAllowed = "IntradayOrdersNotAllowed";
        public static final String strGSM = "GSM";
        public static final String strProductModificationQtyMoreThanTradedQty = "ProductModificationQtyMoreThanTradedQty";
        public static final String strTenderPeriodDisallowed = "TenderPeriodDisallowed";
        public static final String strRestrictedExpiry = "RestrictedExpiry";
        public static final String strBuyQty = "BuyQty";
        public static final String strSellQty = "SellQty";
        public static final String strBuyValue = "BuyValue";
        public static final String strSellValue = "SellValue";
        public static final String strRestrictedStrike = "RestrictedStrike";
        public static final String strRestrictedVolume = "RestrictedVolume";
        public static final String strPhy_RestrictedScript = "Phy_RestrictedScript";
        public static final String strInvalidPAN = "InvalidPAN";
        public static final String strMissingAlgolID = "MissingAlgolID";
        public static final String strOrderDeletedByUser = "OrderDeletedByUser";
        public static final String strNoRecordForScripLimit = "NoRecordForScripLimit";
        public static final String strTurnoverQty = "TurnoverQty";
        public static final String strTurnoverValue = "TurnoverValue";
        public static final String strPortfolioNotMapped = "PortfolioNotMapped";
        public static final String strPortfolioOrderFailure = "PortfolioOrderFailure";
        public static final String strNonIntrinsicItmShortOption = "NonIntrinsicItmShortOption";
        public static final String strSettlementNetQty = "SettlementNetQty";
        public static final String strSettlementNetPositionVal = "SettlementNetPositionVal";
        public static final String strSettlementPurchaseVal = "SettlementPurchaseVal";
        public static final String strSettlementSaleValue = "SettlementSaleValue";
        public static final String strSettlementNonSqOffPurchaseVal = "SettlementNonSqOffPurchaseVal";
        public static final String strSettlementNonSqOffSaleVal = "SettlementNonSqOffSaleVal";
        public static final String strSettlementGrossExposure = "SettlementGrossExposure";
        public static final String strSettlementTurnover = "SettlementTurnover";
        public static final String strSettlementPendingOrdersVal = "SettlementPendingOrdersVal";
        public static final String strSettlementMTM = "SettlementMTM";
        public static final String strSettlementMargin = "SettlementMargin";

        /**
         * Exact-value switch over every declared code. None returns the word None, but an
         * undeclared value such as 13 returns an empty string, so callers can tell zero apart from
         * an unknown code.
         */
        public static String toString(short exposure){
            switch (exposure) {
            case None: return "None";
            case ExchangeUnavailable: return "ExchangeUnavailable";
            case RestrictedScript: return "RestrictedScript";
            case MinOrderQty: return "MinOrderQty";
            case MaxOrderQty: return "MaxOrderQty";
            case MinOrderVal: return "MinOrderVal";
            case MaxOrderVal: return "MaxOrderVal";
            case NetQty: return "NetQty";
            case NetPositionVal: return "NetPositionVal";
            case PurchaseVal: return "PurchaseVal";
            case SaleVal: return "SaleVal";
            case NonSqOffPurchaseVal: return "NonSqOffPurchaseVal";
            case NonSqOffSaleVal: return "NonSqOffSaleVal";
            case GrossExp: return "GrossExp";
            case Turnover: return "Turnover";
            case PendingOrdersVal: return "PendingOrdersVal";
            case MTM: return "MTM";
            case LimitNotSet: return "LimitNotSet";
            case Margin: return "Margin";
            case ExecutedOrder: return "ExecutedOrder";
            case CancelledOrder: return "CancelledOrder";
            case RejectedOrder: return "RejectedOrder";
            case FrozenOrder: return "FrozenOrder";
            case CancelDispatchedOrder: return "CancelDispatchedOrder";
            case ModDispatchedOrder: return "ModDispatchedOrder";
            case NotFoundOrder: return "NotFoundOrder";
            case OrderStateChanged: return "OrderStateChanged";
            case InvalidModification: return "InvalidModification";
            case ScripwiseQtyLimit: return "ScripwiseQtyLimit";
            case OrderQtyLimit: return "OrderQtyLimit";
            case OrderValueLimit: return "OrderValueLimit";
            case SpreadQtyLimit: return "SpreadQtyLimit";
            case SpreadValueLimit: return "SpreadValueLimit";
            case LOV: return "LOV";
            case SettlementLOV: return "SettlementLOV";
            case OnlyCashNCarryOrders: return "OnlyCashNCarryOrders";
            case LongOrdersRestricted: return "LongOrdersRestricted";
            case ShortOrdersRestricted: return "ShortOrdersRestricted";
            case NoHoldings: return "NoHoldings";
            case NoPOA: return "NoPOA";
            case NRI_RestrictedScript: return "NRI_RestrictedScript";
            case MaxOrderLots: return "MaxOrderLots";
            case InvalidProductType: return "InvalidProductType";
            case SpanFileMissing: return "SpanFileMissing";
            case InvalidSpanFile: return "InvalidSpanFile";
            case InActive: return "InActive";
            case SquareOff_Disallowed: return "SquareOff_Disallowed";
            case CNC_NotAllowed: return "CNC_NotAllowed";
            case NoISIN: return "NoISIN";
            case StaleHolding: return "StaleHolding";
            case CNC_BuyValue: return "CNC_BuyValue";
            case InvalidMarginSet: return "InvalidMarginSet";
            case MtmSqOffInProgress: return "MtmSqOffInProgress";
            case MtmSqOff: return "MtmSqOff";
            case TryAgain: return "TryAgain";
            case BannedLong: return "BannedLong";
            case BannedShort: return "BannedShort";
            case CommodityOverallOI: return "CommodityOverallOI";
            case CommodityNearMonthOI: return "CommodityNearMonthOI";
            case NoPOA_T2T: return "NoPOA_T2T";
            case NoHoldings_T2T: return "NoHoldings_T2T";
            case NoISIN_T2T: return "NoISIN_T2T";
            case StaleHolding_T2T: return "StaleHolding_T2T";
            case ClientMarginsMissing: return "ClientMarginsMissing";
            case CncBuyNotAllowed: return "CncBuyNotAllowed";
            case NormalOrdersNotAllowed: return "NormalOrdersNotAllowed";
            case IntradayOrdersNotAllowed: return "IntradayOrdersNotAllowed";
            case GSM: return "GSM";
            case ProductModificationQtyMoreThanTradedQty: return "ProductModificationQtyMoreThanTradedQty";
            case TenderPeriodDisallowed: return "TenderPeriodDisallowed";
            case RestrictedExpiry: return "RestrictedExpiry";
            case BuyQty: return "BuyQty";
            case SellQty: return "SellQty";
            case BuyValue: return "BuyValue";
            case SellValue: return "SellValue";
            case RestrictedStrike: return "RestrictedStrike";
            case RestrictedVolume: return "RestrictedVolume";
            case Phy_RestrictedScript: return "Phy_RestrictedScript";
            case InvalidPAN: return "InvalidPAN";
            case MissingAlgolID: return "MissingAlgolID";
            case OrderDeletedByUser: return "OrderDeletedByUser";
            case NoRecordForScripLimit: return "NoRecordForScripLimit";
            case TurnoverQty: return "TurnoverQty";
            case TurnoverValue: return "TurnoverValue";
            case PortfolioNotMapped: return "PortfolioNotMapped";
            case PortfolioOrderFailure: return "PortfolioOrderFailure";
            case NonIntrinsicItmShortOption: return "NonIntrinsicItmShortOption";
            case SettlementNetQty: return "SettlementNetQty";
            case SettlementNetPositionVal: return "SettlementNetPositionVal";
            case SettlementPurchaseVal: return "SettlementPurchaseVal";
            case SettlementSaleValue: return "SettlementSaleValue";
            case SettlementNonSqOffPurchaseVal: return "SettlementNonSqOffPurchaseVal";
            case SettlementNonSqOffSaleVal: return "SettlementNonSqOffSaleVal";
            case SettlementGrossExposure: return "SettlementGrossExposure";
            case SettlementTurnover: return "SettlementTurnover";
            case SettlementPendingOrdersVal: return "SettlementPendingOrdersVal";
            case SettlementMTM: return "SettlementMTM";
            case SettlementMargin: return "SettlementMargin";
            default: return "";
            }
        }
    }
    /**
     * Filter values kept as plain strings with no numeric codes or converters. AllPeriodicities is
     * a separate value next to the three single periods.
     */
    public static class NetsFilterPeriodicity {
        public static final String Daily = "Daily";
        public static final String Settlement = "Settlement";
        public static final String Opening = "Opening";
        public static final String AllPeriodicities = "AllPeriodicities";
    }

    /**
     * Scope filter values kept as strings. AllScopes is a distinct string, not a combination of
     * Internal and External.
     */
    public static class NetsFilterScope {
        public static final String Internal = "Internal";
        public static final String External = "External";
        public static final String AllScopes = "AllScopes";
    }

    /**
     * Bits 0x001 and 0x002 can both be set, giving 0x003 for a position with both flags. None
     * (0x000) means neither is set.
     */
    public static class ManualPositionFlags{
        public static final short None=0x000;
        public static final short OpsIsManual =0x001;
        public static final short OpsIsIntrinsic =0x002;
    }
    /**
     * Sequential codes 0 to 4, not bits. Because 3 equals 1 | 2, OR-ing Opening and Trade would
     * read back as PermenantManualEntry, so only one code fits in a value.
     */
    public static class CalculationType{
        public static final short None=0;
        public static final short Opening =1;
        public static final short Trade =2;
        public static final short PermenantManualEntry =3;
        public static final short TemporaryManualEntry =4;
    }
    /**
     * Sequential int codes 0 to 3 with no text or converters. None at 0 is the default for a zero
     * field.
     */
    public static class ListChangeCause {
        public static final int None = 0;
        public static final int Cleared = 1;
        public static final int ExternalNetsDownloaded = 2;
        public static final int PositionDownloaded =3;
    }

    /**
     * Two int codes with text. The only non-zero code is Basket, which is 1.
     */
    public static class PositionFlag {
        public static final int None = 0;
        public static final int Basket = 1;

        public static final String  strBasket="Basket";
        public static final String  strNone="None";

        /**
         * Uses strBasket.equals(str) instead of a switch, so null and any other text return None
         * without throwing. The comparison is case-sensitive: basket gives None.
         */
        public static int fromString(String str) {
            if (strBasket.equals(str)) return Basket;
            return None;
        }

        /**
         * Every value other than 1, including 0 and negatives, prints as None.
         */
        public static String toString(int val) {
            switch (val) {
                case Basket: return strBasket;
                default: return strNone;
            }
        }
    }

    public static class TradeVersion{
        // { 1, Delivery)
        // { 2, DayTrade)
        // { 3, Settlement)
        // { 4, ExtDelivery)
        // { 5, ExtDayTrade)
        public static final String 	strDelivery		="Delivery";
        public static final String 	strDayTrade		="DayTrade";
        public static final String 	strSettlement	="Settlement";
        public static final String 	strExtDelivery	="ExtDelivery";
        public static final String 	strExtDayTrade	="ExtDayTrade";

        /**
         * Int codes 1 to 5 in the same order as the names. Nothing is declared for 0, which
         * fromString returns for text it does not recognise.
         */
        public static final int Delivery	= 1;
        public static final int DayTrade	= 2;
        public static final int Settlement	= 3;
        public static final int ExtDelivery	= 4;
        public static final int ExtDayTrade	= 5;

        /**
         * Exact, case-sensitive match. Unknown text gives 0, and toString turns 0 into an empty
         * string, so a round trip of bad text ends empty. Null throws NullPointerException from
         * the String switch.
         */
        public static int fromString(String str) {
            switch (str){
                case strDelivery: return Delivery;
                case strDayTrade: return DayTrade;
                case strSettlement: return Settlement;
                case strExtDelivery: return ExtDelivery;
                case strExtDayTrade: return ExtDayTrade;
                default:    return 0;
            }
        }

        /**
         * Exact-value switch. 0 and any value outside 1 to 5 return an empty string.
         */
        public static String toString(int version){
            switch (version) {
                case Delivery: return strDelivery;
                case DayTrade: return strDayTrade;
                case Settlement: return strSettlement;
                case ExtDelivery: return strExtDelivery;
                case ExtDayTrade: return strExtDayTrade;
                default: return "";
            }
        }
    }

    /**
     * Values 0 to 7 in steps of one. CoveredTrailing (3) equals BracketOrder | CoveredOrder
     * numerically, and SpecialExitTrail (7) sets the same low bits as several others. A test like
     * (value & 0x01) != 0 therefore also matches 3, 5 and 7, so compare whole values.
     */
    public static class Flag3{
        public static final short None=0x00;
        public static final short BracketOrder=0x01;
        public static final short CoveredOrder=0x02;
        public static final short CoveredTrailing=0x03;
        public static final short Trailing=0x04;
        public static final short SpecialExit=0x05;
        public static final short SpecialTarget=0x06;
        public static final short SpecialExitTrail=0x07;
    }
    /**
     * Preopen takes 0 and None takes -1. A zero status therefore means Preopen, not unset.
     * toString returns an empty string for -1 and for any value outside 0 to 4.
     */
    public static class MarketStatus{
        public static final short None=-1;
        public static final short Preopen=0x00;
        public static final short Open =0x01;
        public static final short Closed =0x02;
        public static final short PreOpenEnded =0x03;
        public static final short PostClose =0x04;

        /**
         * Returns names only for the five real states. None and unknown codes give an empty
         * string.
         */
        public static String toString(short status){
            switch (status) {
                case Preopen: return "Preopen";
                case Open: return "Open";
                case Closed: return "Closed";
                case PreOpenEnded: return "PreOpenEnded";
                case PostClose: return "PostClose";
                default: return "";
            }
        }
    }
    /**
     * Bit flags 1, 2 and 4 that can be combined. All three together give 0x007, and None (0)
     * allows no queue.
     */
    public static class OrderQueueAllowed{
        public static final short None=0x000;
        public static final short PreOpen =0x001;
        public static final short Normal =0x002;
        public static final short PostCLose =0x004;
    }
    /**
     * Price types with codes 0 to 5 and matching text. toString sends unknown codes to strNone,
     * and fromString sends unknown text to None.
     */
    public static class PriceType{
        public static final short None=0x000;
        public static final short Active =0x001;
        public static final short Passive1 =0x002;
        public static final short LTP =0x003;
        public static final short Market =0x004;
        public static final short Passive0 =0x005;

        public static final String strNone="None";
        public static final String strActive="Active";
        public static final String strPassive1="Passive1";
        public static final String strLTP="LTP";
        public static final String strMarket="Market";
        public static final String strPassive0="Passive0";

        /**
         * Array position matches the code, from None at 0 to Passive0 at 5, so
         * fromString(spinnerItems()[i]) returns i for i from 0 to 5. Each call builds and returns
         * a new array.
         */
        public static String[] spinnerItems() {
            return new String[] {	strNone,
                                    strActive,
                                    strPassive1,
                                    strLTP,
                                    strMarket,
                                    strPassive0
            };
        }

        /**
         * Case-sensitive match on the str constants. The text None and any unknown text both fall
         * to the default None. Null throws NullPointerException.
         */
        public static short fromString(String str) {
            switch (str) {
                case strActive: return Active;
                case strPassive1: return Passive1;
                case strLTP: return LTP;
                case strMarket: return Market;
                case strPassive0: return Passive0;
                default : return None;
            }
        }

        /**
         * Exact-value switch. 0 and any code outside 1 to 5 return strNone.
         */
        public static String toString(short priceType) {
            switch (priceType) {
                case Active: return strActive;
                case Passive1: return strPassive1;
                case LTP: return strLTP;
                case Market: return strMarket;
                case Passive0: return strPassive0;
                default: return strNone;
            }
        }
    }

    /**
     * Four constants with no fields. ordinal() runs 0 to 3 in declared order, so reordering them
     * changes any ordinal-based use.
     */
    public enum OrderEntryArrayType {
        Sides, Books, Products, Validities;
    }

    /**
     * Two codes, 1 and 2, with no zero constant or converter.
     */
    public static class AdminTradeModificationTypes{
        public static final short tradeModification=1;
        public static final short tradeCancellation=2;
    }
    /**
     * Single-bit codes here, unlike proClient where Inst is 3 and WHS is 4. Here Inst is 0x0004
     * and WHS is 0x0008, so a value from one class must not be read with the other. This group has
     * strings but no converter methods.
     */
    public static class AdminClientTypes {
        public static final short Cli = 0x0001;
        public static final short Pro = 0x0002;
        public static final short Inst = 0x0004;
        public static final short WHS = 0x0008;
        public static final short BuyBack = 0x0010;
        public static final String strCli ="Cli";
        public static final String strPro ="Pro";
        public static final String strInst ="Inst";
        public static final String strWHS ="WHS";
        public static final String strBuyBack ="BuyBack";
    }
    /**
     * Same numbers and strings as BuySell. fromString gives 0 for unknown text and throws on null.
     * toString gives an empty string for any code other than 1 or 2.
     */
    public static class AdminTransactionTypes{
        public static final short Buy=1;
        public static final short Sell=2;

        public static final String strBuy="Buy";
        public static final String strSell="Sell";

        public static short fromString(String strTran) {
            switch (strTran) {
                case strBuy:return Buy;
                case strSell:return Sell;
                default:return 0;
            }
        }

        public static String toString(short value) {
            switch (value) {
                case Buy:return strBuy;
                case Sell:return strSell;
                default:return "";
            }
        }

    }
    /**
     * Single-bit book codes. OrderBookType uses sequential numbers for the same names: SL is
     * 0x0004 here but 0x0003 there, and PO is 0x0080 here but 0x000B there. The class used must
     * match where the value came from.
     */
    public static class AdminBookTypes {
        public static final short RL =0x0001;
        public static final short ST =0x0002;
        public static final short SL =0x0004;
        public static final short NT =0x0008;
        public static final short OL =0x0010;
        public static final short MK =0x0020;
        public static final short AU =0x0040;
        public static final short PO =0x0080;
        public static final short CA2 =0x0100;


        public static final String strRL ="RL";
        public static final String strST ="ST";
        public static final String strSL ="SL";
        public static final String strNT ="NT";
        public static final String strOL ="OL";
        public static final String strMK ="MK";
        public static final String strAU ="AU";
        public static final String strPO ="PO";
        public static final String strCA2 ="CA2";


        /**
         * Handles one bit at a time. Unknown text gives 0, and null throws NullPointerException.
         */
        public static short fromString(String strBookType) {
            switch (strBookType) {
                case    strRL : return RL;
                case    strST : return ST;
                case    strSL : return SL;
                case    strNT : return NT;
                case    strOL : return OL;
                case    strMK : return MK;
                case    strAU : return AU;
                case    strPO : return PO;
                case    strCA2: return CA2;
                default:        return 0;
            }
        }

        /**
         * Only exact single bits match. A combined mask such as RL | ST (0x0003) is not a case, so
         * it returns an empty string instead of listing both names.
         */
        public static String toString(short value) {
            switch (value) {
                case    RL :    return strRL;
                case    ST :    return strST;
                case    SL :    return strSL;
                case    NT :    return strNT;
                case    OL :    return strOL;
                case    MK :    return strMK;
                case    AU :    return strAU;
                case    PO :    return strPO;
                case    CA2 :   return strCA2;
                default:        return "";
            }
        }
    }


    /**
     * Single-bit order types from 0x0001 to 0x0800. orderFlags reuses several names on other bits,
     * such as Day at 0x0001 here and 0x1000 there, and SL at 0x0002 here and 0x2000 there.
     */
    public static class AdminOrderTypes {
        public static final short Day =0x0001;
        public static final short SL =0x0002;
        public static final short Mkt =0x0004;
        public static final short MIT =0x0008;
        public static final short GTD =0x0010;
        public static final short GTC =0x0020;
        public static final short IOC =0x0040;
        public static final short AON =0x0080;
        public static final short MF =0x0100;
        public static final short ATO =0x0200;
        public static final short EOSES=0x0400;
        public static final short EOD =0x0800;


        public static final String strDay ="Day";
        public static final String strSL ="SL";
        public static final String strMkt ="Mkt";
        public static final String strMIT ="MIT";
        public static final String strGTD ="GTD";
        public static final String strGTC ="GTC";
        public static final String strIOC ="IOC";
        public static final String strAON ="AON";
        public static final String strMF="MF";
        public static final String strATO="ATO";
        public static final String strEOSES="EOSES";
        public static final String strEOD ="EOD";



        /**
         * Case-sensitive match on the str constants. Unknown text returns 0, which is not a
         * declared type, and null throws.
         */
        public static short fromString(String strOrderType) {
            switch (strOrderType) {
                case		strDay :return Day;
                case		strSL :	return SL;
                case		strMkt :return Mkt;
                case		strMIT :return MIT;
                case		strGTD :return GTD;
                case		strGTC :return GTC;
                case		strIOC :return IOC;
                case		strAON :return AON;
                case		strMF :	return MF;
                case		strATO :return ATO;
                case		strEOSES : return EOSES;
                case		strEOD :return EOD;
                default: return 0;
            }
        }

        /**
         * Matches one exact code. A combined value such as Day | IOC (0x0041) returns an empty
         * string, and so does 0.
         */
        public static String toString(short value) {
            switch (value) {
                case Day:	return strDay;
                case SL:	return strSL;
                case Mkt:	return strMkt;
                case MIT:	return strMIT;
                case GTD:	return strGTD;
                case GTC:	return strGTC;
                case IOC:	return strIOC;
                case AON:	return strAON;
                case MF:	return strMF;
                case ATO:	return strATO;
                case EOSES: return strEOSES;
                case EOD:	return strEOD;
                default: return "";
            }
        }
    }

    /**
     * Each constant stores a number equal to its ordinal, 0 to 24, with None last. Inserting or
     * reordering constants would make value and ordinal() differ.
     */
    public enum NetDetailItem {
        NetPrice(0),
                NetQty(1),
                NetValue(2),
                MarketPrice(3),
                MTM(4),
                BuyQty(5),
                BuyAvg(6),
                BuyValue(7),
                SellQty(8),
                SellAvg(9),
                SellValue(10),
                MTMVPos(11),
                Exchange(12),
                Symbol(13),
                Series(14),
                Instrument(15),
                Strike(16),
                Option(17),
                Client(18),
                User(19),
                ISIN(20),
                LotSize(21),
                Unit(22),
                Product(23),
                None(24);

        /**
         * Assigned once by the constructor and never changed. As declared, it always equals
         * ordinal().
         */
        private int value;
        NetDetailItem(int value) {
            this.value=value;
        }
    };

    /**
     * Values 0 to 23, each equal to its ordinal. Unlike the other detail enums in this file, there
     * is no None constant.
     */
    public enum HoldingDetailItem {
        Qty(0),
                Value(1),
                FreeQty(2),
                TodaysBuy(3),
                ExternalQty(4),
                BlockedQty(5),
                Collat_Qty(6),
                NseBTST(7),
                BseBTST(8),
                Collat_Price(9),
                Haircut(10),
                Collat_Value(11),
                DP_ID(12),
                Benef(13),
                Type(14),
                LockFlag(15),
                LockCode(16),
                ISIN(17),
                NseName(18),
                BseName(19),
                NseLtp(20),
                BseLtp(21),
                NseValue(22),
                BseValue(23);
        private int value;
        HoldingDetailItem(int value) {
            this.value=value;
        }
    };

    /**
     * Values 0 to 20, each equal to its ordinal, with None last.
     */
    public enum TradeDetailItem {
        UserOrderNo(0),
                Symbol(1),
                Series(2),
                Side(3),
                Price(4),
                Qty(5),
                QtyRemaining(6),
                Client(7),
                OrderNo(8),
                Product(9),
                Exchange(10),
                Instrument(11),
                Strike(12),
                Option(13),
                UserID(14),
                Branch(15),
                TradeNo(16),
                Time (17),
                Value(18),
                OriginalQty(19),
                None(20);

        private int value;
        TradeDetailItem(int value) {
            this.value=value;
        }
    };

    /**
     * Single-bit flags from 0x0001 to 0x0200. They are not listed in bit order: AutoSpreadOrder
     * (0x0040) comes before 0x0010 and 0x0020, and Mobile (0x0100) before ModCxlByOther (0x0080).
     * Read the hex values, not the listing, when picking a new bit.
     */
    public static class OrderHeaderFlag1 {
        public static final short None = 0x0000;
        public static final short IntradaySquareOff = 0x0001;
        public static final short DisconnectedOrder = 0x0002;
        public static final short BasketOrder = 0x0004;
        public static final short LongBasket = 0x0008;
        public static final short AutoSpreadOrder = 0x0040;
        public static final short MtmAutoSquareOff = 0x0010;
        public static final short MtmAdminSquareOff = 0x0020;
        public static final short Mobile = 0x0100;
        public static final short ModCxlByOther = 0x0080;
        public static final short AdminNetSqOff = 0x0200;
    }

    /**
     * Sequential int codes 1 to 10 with no zero entry and no text.
     */
    public static class ProductFamily {
        public static final int PhyPf =1;
        public static final int DebtPf =2;
        public static final int EquityPf =3;
        public static final int FutPf =4;
        public static final int EDebtPf =5;
        public static final int OopPf =6;
        public static final int OofPf =7;
        public static final int OoePf =8;
        public static final int CmbPf =9;
        public static final int OocPf =10;
    }

    /**
     * Values 0 to 28, each equal to its ordinal, with None last.
     */
    public enum OrderDetailItem {
        UserOrderNo(0),
                Symbol(1),
                Series(2),
                BookType(3),
                Side(4),
                Price(5),
                Qty(6),
                QtyRemaining(7),
                Client(8),
                Status(9),
                OrderNo(10),
                Trigger(11),
                DiscQty(12),
                QtyTraded(13),
                Product(14),
                Exchange(15),
                Instrument(16),
                Strike(17),
                Option(18),
                GTD(19),
                EntryAt (20),
                ModifiedAt(21),
                Reason(22),
                Auction (23),
                Flags(24),
                Settlor(25),
                UserID (26),
                Branch (27),
                None(28);
        private int value;
        OrderDetailItem(int value) {
            this.value=value;
        }
    };

    /**
     * Sequential status codes 0x0 to 0xF, plus All at 0x14 (20). These are codes, not bits: 0x3 is
     * Unconfirmed, not Dispatched | Pending.
     */
    public static class OrderStatus{
        public static final short None=0x0000;
        public static final short Dispatched =0x0001;
        public static final short Pending =0x0002;
        public static final short Unconfirmed =0x0003;
        public static final short cDispatched =0x0004; //Cancel Order Dispatched
        public static final short mDispatched =0x0005; //Modify Order Dispatched
        public static final short Cancelled =0x0006;
        public static final short Rejected =0x0007;
        public static final short Frozen =0x0008;
        public static final short OnHold =0x0009;
        public static final short Failed =0x000A;
        public static final short Executed =0x000B;
        public static final short Declined=0x000C;
        public static final short modFailed=0x000D;
        public static final short Accepted =0x000E;
        /**
         * Completed (15) has no string constant. toString reports it as None, and fromString can
         * never return it.
         */
        public static final short Completed =0x000F;
        public static final short All =0x0014;

        public static final String strNone="None";
        public static final String strDispatched="Dispatched";
        public static final String strPending="Pending";
        public static final String strUnconfirmed="Unconfirmed";
        public static final String strcDispatched="cDispatched"; //Cancel Order Dispatched
        public static final String strmDispatched="mDispatched"; //Modify Order Dispatched
        public static final String strCancelled="Cancelled";
        public static final String strRejected="Rejected";
        public static final String strFrozen="Frozen";
        public static final String strOnHold="OnHold";
        public static final String strFailed="Failed";
        public static final String strExecuted="Executed";
        public static final String strDeclined="Declined";
        public static final String strmodFailed="modFailed";
        public static final String strAccepted="Accepted";
        public static final String strAll="All";

        /**
         * The explicit None case and the default both return 0, so the text None and unknown text
         * give the same result. Null throws NullPointerException.
         */
        public static short fromString(String str) {
            switch (str) {
                case		strNone :       return None;
                case		strDispatched :	return Dispatched;
                case		strPending :	return Pending;
                case		strUnconfirmed :return Unconfirmed;
                case		strcDispatched :return cDispatched;
                case		strmDispatched :return mDispatched;
                case		strCancelled :	return Cancelled;
                case		strRejected : 	return Rejected;
                case		strFrozen : 	return Frozen;
                case		strOnHold : 	return OnHold;
                case		strFailed : 	return Failed;
                case		strExecuted : 	return Executed;
                case		strDeclined :   return Declined;
                case		strmodFailed :  return modFailed;
                case		strAccepted : 	return Accepted;
                case		strAll : 		return All;
                default:                    return None;
            }
        }

        /**
         * Exact-value switch over sixteen codes. Completed, 16 to 19, and any other undeclared
         * value print as None, just like 0.
         */
        public static String toString(short status){
            switch (status) {
                case None:          return strNone ;
                case Dispatched:	return strDispatched;
                case Pending:       return strPending;
                case Unconfirmed:	return strUnconfirmed ;
                case cDispatched:   return strcDispatched ;
                case mDispatched:   return strmDispatched ;
                case Cancelled:	    return strCancelled;
                case Rejected:		return strRejected ;
                case Frozen:		return strFrozen ;
                case OnHold:		return strOnHold ;
                case Failed:		return strFailed ;
                case Executed:		return strExecuted ;
                case Declined:		return strDeclined ;
                case modFailed:		return strmodFailed ;
                case Accepted:		return strAccepted ;
                case All:			return strAll ;
                default:            return strNone ;
            }
        }
    }

    /**
     * Two short codes, 1 and 2, with no text or converters.
     */
    public static class TradeType{
        public static final short TradeConfirmation=0x0001;
        public static final short OnStopNotification=0x0002;
    }

    /**
     * 64-bit mask of market segments. Single segments are single bits from 1 up to 0x020000, and
     * group names are ORs of them: NseFO = 2 | 4 = 6, BseFO = 16 | 32 = 48, Bse = 8 | 16 | 32 =
     * 56, NseCD = 192, MCX = 768, Ncdex = 1024 | 2048 | 4096 = 7168, BseCD = 24576.
     */
    public static class LimitSegement {
        public static final long None = 0;
        public static final long NseEq = 1;
        public static final long NseFut = 2;
        public static final long NseOpt = 4;
        public static final long NseFO = NseFut | NseOpt;
        public static final long BseEq = 8;
        public static final long BseFut = 16;
        public static final long BseOpt = 32;
        public static final long BseFO = BseFut | BseOpt;
        public static final long Bse = BseEq | BseFut | BseOpt;
        public static final long NseCdFut = 64;
        public static final long NseCdOpt = 128;
        public static final long NseCD = NseCdFut | NseCdOpt;
        /**
         * MCX is written as the literal 256 | 512 before McxFut and McxOpt are declared, and Ncdex
         * and BseCD use literals the same way. Each group must stay equal to the OR of its parts
         * if those parts change.
         */
        public static final long MCX = 256 | 512;
        public static final long McxFut = 256;
        public static final long McxOpt = 512;
        public static final long Ncdex = 1024 | 2048 | 4096;
        public static final long NcdexFut = 2048;
        public static final long NcdexOpt = 4096;
        public static final long NcdexSpot = 1024;
        public static final long BseCD = 8192 | 16384;
        public static final long BseCDFut = 8192;
        public static final long BseCDOpt = 16384;
        /**
         * NseOFS, NseRV and NseIPO continue the single-bit run at 0x08000, 0x010000 and 0x020000,
         * that is 32768, 65536 and 131072.
         */
        public static final long NseOFS = 0x08000;
        public static final long NseRV = 0x010000;
        public static final long NseIPO = 0x020000;

        /**
         * Names for each single segment and each group. toString below only ever emits
         * single-segment names, never NseFO, Bse, MCX or the other group names.
         */
        public static final String strNone = "None";
        public static final String strNseEq = "NseEq";
        public static final String strNseFut = "NseFut";
        public static final String strNseOpt = "NseOpt";
        public static final String strNseFO = "NseFO";
        public static final String strBseEq = "BseEq";
        public static final String strBseFut = "BseFut";
        public static final String strBseOpt = "BseOpt";
        public static final String strBseFO = "BseFO";
        public static final String strBse = "Bse";
        public static final String strNseCD = "NseCD";
        public static final String strNseCdFut = "NseCdFut";
        public static final String strNseCdOpt = "NseCdOpt";
        public static final String strMCX = "MCX";
        public static final String strMcxFut = "McxFut";
        public static final String strMcxOpt = "McxOpt";
        public static final String strNcdex = "Ncdex";
        public static final String strNcdexFut = "NcdexFut";
        public static final String strNcdexOpt = "NcdexOpt";
        public static final String strNcdexSpot = "NcdexSpot";
        public static final String strBseCD = "BseCD";
        public static final String strBseCDFut = "BseCDFut";
        public static final String strBseCDOpt = "BseCDOpt";
        public static final String strNseOFS = "NseOFS";
        public static final String strNseRV = "NseRV";
        public static final String strNseIPO = "NseIPO";


        /**
         * Tests eighteen single bits in ascending order and appends a space plus each set bit's
         * name, so a non-empty result starts with a space. Example: 6 gives " NseFut NseOpt". 0,
         * and any value whose set bits all lie above 0x020000, give an empty string.
         */
        public static String toString(long value) {
            String result = "";

            // The hex masks here repeat the numeric constants above. If a constant changes there,
            // its mask here must change too, or toString will report a different segment.
            if ((value & 0x01) == 0x01)	result += " " + strNseEq;
            if ((value & 0x02) == 0x02)	result += " " + strNseFut;
            if ((value & 0x04) == 0x04)	result += " " + strNseOpt;
            if ((value & 0x08) == 0x08)	result += " " + strBseEq;
            if ((value & 0x10) == 0x10)	result += " " + strBseFut;
            if ((value & 0x20) == 0x20)	result += " " + strBseOpt;
            if ((value & 0x40) == 0x40)	result += " " + strNseCdFut;
            if ((value & 0x80) == 0x80)	result += " " + strNseCdOpt;
            if ((value & 0x100) == 0x100)	result += " " + strMcxFut;
            if ((value & 0x200) == 0x200)	result += " " + strMcxOpt;
            if ((value & 0x400) == 0x400)	result += " " + strNcdexSpot;
            if ((value & 0x800) == 0x800)	result += " " + strNcdexFut;
            if ((value & 0x1000) == 0x1000)	result += " " + strNcdexOpt;
            if ((value & 0x2000) == 0x2000)	result += " " + strBseCDFut;
            if ((value & 0x4000) == 0x4000)	result += " " + strBseCDOpt;
            if ((value & 0x08000) == 0x08000) result += " " + strNseOFS;
            if ((value & 0x010000) == 0x010000) result += " " + strNseRV;
            if ((value & 0x020000) == 0x020000) result += " " + strNseIPO;

            return result;
        }
    };

    /**
     * Sequential message kinds from 0 to 0x0A, not bits. 3 is CancelRequest, not a mix of 1 and 2.
     */
    public static class OrderType{
        public static final short None=			0x00;
        public static final short NewOrderRequest =0x01;
        public static final short ModificationRequest =0x02;
        public static final short CancelRequest =0x03;
        public static final short Confirmation =0x04;
        public static final short ModConfirmation =0x05;
        public static final short CancelConfirmation =0x06;
        public static final short Rejected =0x07;
        public static final short ModRejected =0x08;
        public static final short CancelRejected =0x09;
        public static final short Frozen =0x0A;
    }

    /**
     * Int bit flags. Bits 0x0001 and 0x8000 through 0x080000 carry no name, and the leg and spread
     * flags use the higher bits 0x100000 to 0x400000.
     */
    public static class orderFlags {
        public static final int None = 0x0000;
        public static final int PreOpen=0x0002;
        public static final int MIT=0x0004;
        public static final int ATO=0x0008;
        public static final int Frozen =0x0010;
        public static final int Modified =0x0020;
        public static final int Traded=0x0040;
        public static final int EOSES =0x0080;
        public static final int MF =0x0100;
        public static final int AON=	0x0200;
        public static final int IOC =0x0400;
        public static final int GTC =0x0800;
        public static final int Day =0x1000;
        /**
         * Market (0x4000) is listed before SL (0x2000), so the listing is not in bit order. Each
         * still has a single distinct bit.
         */
        public static final int Market =0x4000;
        public static final int SL =0x2000;
        public static final int TwoLeg =0x200000;
        public static final int ThreeLeg =0x400000;
        public static final int Spread =0x100000;
    }

    /**
     * Sequential codes with gaps: 1 to 7, then PO at 0x0B (11), CA2 at 0x0C (12), and AUBI, AUSO,
     * AUTBI and AUTSO at 0x14 to 0x17 (20 to 23).
     */
    public static class OrderBookType {
        public static final short RL =0x0001;
        public static final short ST =0x0002;
        public static final short SL =0x0003;
        public static final short NT =0x0004;
        public static final short OL =0x0005;
        public static final short MK =0x0006;
        public static final short AU =0x0007;
        public static final short PO =0x000B;
        public static final short CA2 =0x000C;
        public static final short AUBI =0x0014;
        public static final short AUSO =0x0015;
        public static final short AUTBI =0x0016;
        public static final short AUTSO =0x0017;

        public static final String strRL ="RL";
        public static final String strST ="ST";
        public static final String strSL ="SL";
        public static final String strNT ="NT";
        public static final String strOL ="OL";
        public static final String strMK ="MK";
        public static final String strAU ="AU";
        public static final String strPO ="PO";
        public static final String strCA2 ="CA2";
        public static final String strAUBI ="AUBI";
        public static final String strAUSO ="AUSO";
        public static final String strAUTBI ="AUTBI";
        public static final String strAUTSO ="AUTSO";


        /**
         * Exact, case-sensitive match. Unknown text gives 0, which no book type uses, and null
         * throws NullPointerException.
         */
        public static short fromString(String str) {
            switch (str) {
                case strRL : 	return RL;
                case strST : 	return ST;
                case strSL : 	return SL;
                case strNT : 	return NT;
                case strOL : 	return OL;
                case strMK : 	return MK;
                case strAU : 	return AU;
                case strPO : 	return PO;
                case strCA2: 	return CA2;
                case strAUBI : 	return AUBI;
                case strAUSO : 	return AUSO;
                case strAUTBI : return AUTBI;
                case strAUTSO : return AUTSO;
                default:        return 0;
            }
        }

        /**
         * Exact-value switch. 0, 8 to 10, 13 to 19 and anything above 23 give an empty string.
         */
        public static String toString(short bookType) {
            switch (bookType) {
                case RL : 	return strRL ;
                case ST : 	return strST ;
                case SL : 	return strSL ;
                case NT : 	return strNT ;
                case OL : 	return strOL ;
                case MK : 	return strMK ;
                case AU : 	return strAU ;
                case PO : 	return strPO ;
                case CA2 : 	return strCA2 ;
                case AUBI : return strAUBI ;
                case AUSO : return strAUSO ;
                case AUTBI : return strAUTBI ;
                case AUTSO : return strAUTSO ;
                default: return "";
            }
        }
    };

    /**
     * Buy is 1 and Sell is 2, the same pair as AdminTransactionTypes. fromString gives 0 and
     * toString an empty string when the input matches neither.
     */
    public static class BuySell	{
        public static final short Buy=1;
        public static final short Sell=2;

        public static final String strBuy ="Buy";
        public static final String strSell ="Sell";

        public static short fromString(String str) {
            switch (str) {
                case strBuy:return Buy;
                case strSell:return Sell;
                default:return 0;
            }
        }
        public static String toString(short buySell) {
            switch (buySell) {
                case Buy:return strBuy;
                case Sell:return strSell;
                default:return "";
            }
        }
    };

    /**
     * Sequential codes 1 to 4. They share names with AdminClientTypes but differ in number for
     * Inst (3 against 0x0004) and WHS (4 against 0x0008), and BuyBack has no code here.
     */
    public static class proClient {
        public static final short Cli		= 1;
        public static final short Pro		= 2;
        public static final short Inst		= 3;
        public static final short WHS		= 4;

        public  static final String strCli		= "Cli";
        public  static final String strPro		= "Pro";
        public  static final String strInst		= "Inst";
        public  static final String strWHS		= "WHS";


        /**
         * Exact match on Cli, Pro, Inst or WHS. Other text gives 0, and null throws
         * NullPointerException.
         */
        public static short fromString(String str) {
            switch (str) {
                case strCli :	return Cli;
                case strPro : 	return Pro;
                case strInst : 	return Inst;
                case strWHS : 	return WHS;
                default: 	return 0;
            }
        }
        /**
         * Any code other than 1 to 4 returns an empty string.
         */
        public static String toString(short proClient) {
            switch (proClient) {
                case Cli: 	return strCli;
                case Pro: 	return strPro;
                case Inst: 	return strInst;
                case WHS: 	return strWHS;
                default:	return "";
            }
        }
    };

    /**
     * Sequential codes 0 to 2 with no text.
     */
    public static class TextSizes {
        public static final int Small = 0;
        public static final int Medium = 1;
        public static final int Large = 2;
    }

    /**
     * Layout codes 0 to 5, with helpers that go from row and column counts to a code and from a
     * code back to counts.
     */
    public static class RowLayout {
        public static final int layout2x1 = 0;
        public static final int layout2x2 = 1;
        public static final int layout3x1 = 2;
        public static final int layout3x2 = 3;
        public static final int layout1x2 = 4;
        public static final int layout1x1 = 5;

        /**
         * Trace: (2,2) gives layout2x2. (2,1) or (2,3) skips the inner if and reaches the final
         * return, giving layout2x1. (3,2) gives layout3x2, and three rows with any other column
         * count give layout3x1. (1,2) gives layout1x2, and other one-row counts give layout1x1.
         * Any other row count, such as 0 or 4, also gives layout2x1.
         */
        public static int getLayout(int noOfRows, int noOfColumns) {
            if (noOfRows == 2) {
                if (noOfColumns == 2)
                return layout2x2;
            } else if (noOfRows == 3) {
                return noOfColumns == 2 ? layout3x2 : layout3x1;
            } else if (noOfRows == 1) {
                return noOfColumns == 2 ? layout1x2 : layout1x1;
            }
            return layout2x1;
        }

        /**
         * layout2x1 and layout2x2 give 2, layout3x1 and layout3x2 give 3, and layout1x2 and
         * layout1x1 give 1. An unknown code matches no case and leaves columns at 0.
         */
        public static int noOfColumns(int layout) {
            int columns = 0;
            switch (layout) {
                case layout2x1:
                case layout2x2:
                    columns = 2;
                    break;
                case layout3x1:
                case layout3x2:
                    columns = 3;
                    break;
                case layout1x2:
                case layout1x1:
                    columns = 1;
                    break;
            }
            return columns;
        }

        /**
         * layout2x2, layout3x2 and layout1x2 give 2, while layout2x1, layout3x1 and layout1x1 give
         * 1. An unknown code leaves rows at 0.
         */
        public static int noOfRows(int layout) {
            int rows = 0;
            switch (layout) {
                case layout2x1:
                    rows = 1;
                    break;
                case layout2x2:
                case layout3x2:
                case layout1x2:
                    rows = 2;
                    break;
                case layout3x1:
                case layout1x1:
                    rows = 1;
                    break;
            }
            return rows;
        }
    }


    /**
     * Sequential int codes 0 to 2 with no text.
     */
    public static class ColorsOnChange {
        public static final int None = 0;
        public static final int Background = 1;
        public static final int Text = 2;
    }

    /**
     * Codes 0 to 9 for what a price-view column shows. toString and fromString use the same ten
     * header labels and are inverses for valid codes. toComplimentaryString gives the label for
     * any header line other than the first.
     */
    public static class ColumnContent {
        public static final int ltp  = 0;
        public static final int bid  = 1;
        public static final int ask  = 2;
        public static final int change = 3;
        public static final int volume = 4;
        public static final int exchange = 5;
        public static final int percent = 6;
        public static final int shortchange = 7;
        public static final int longchange = 8;
        public static final int changeAndPercent = 9;

        /**
         * Unknown or empty header text falls back to ltp (0), the same result as LTP itself, so a
         * bad header cannot be told apart from an LTP column. Null throws NullPointerException.
         */
        public static int fromString(String header) {
            switch (header) {
                case "LTP": return ltp;
                case "Bid": return bid;
                case "Ask": return ask;
                case "Change": return change;
                case "Volume": return volume;
                case "Exch": return exchange;
                case "%": return percent;
                case "%C-1M": return shortchange;
                case "%C-6M": return longchange;
                case "Change(%)": return changeAndPercent;
                default: return ltp;
            }
        }

        /**
         * ltp is the only case that reads shared settings: it gives Change(%) when
         * MyGlobal.priceViewSettings reports layout1x2, and LTQ otherwise. bid and ask share Qty.
         * exchange and unknown codes give an empty string.
         */
        public static String toComplimentaryString(int val) {
            switch (val) {
                case bid:
                case ask:
                    return "Qty";
                case ltp:
                    return MyGlobal.priceViewSettings.getLayout() == RowLayout.layout1x2 ? "Change(%)" : "LTQ";
                case change:
                    return "%";
                case percent:
                    return "Change";
                case volume:
                    return "Value";
                case shortchange:
                    return "%C-3M";
                case longchange:
                    return "%C-1Y";
                case changeAndPercent:
                    return "Change(%)";
                default:
                    return "";
            }
        }

        // Header line 1 shows the column content, any other line its complementary value.
        public static String getHeaderText(int col, int headerLine) {
            // col picks a slot. 0 is the symbol column, and 1 to 3 read entries 0 to 2 of
            // MyGlobal.priceViewSettings.getContents(). Any other col returns an empty string. The
            // contents array needs at least three entries, or cols 2 and 3 throw
            // ArrayIndexOutOfBoundsException.
            String label = "";
            int val;
            switch (col) {
                case 0: label = headerLine == 1 ? "Symbol" : ""; break;
                case 1:
                    val = MyGlobal.priceViewSettings.getContents()[0];
                    // Inside this static class, the unqualified toString(val) resolves to
                    // ColumnContent.toString(int), not Object.toString().
                    label = headerLine == 1 ? toString(val) : toComplimentaryString(val);
                    break;
                case 2:
                    val = MyGlobal.priceViewSettings.getContents()[1];
                    label = headerLine == 1 ? toString(val) : toComplimentaryString(val);
                    break;
                case 3:
                    val = MyGlobal.priceViewSettings.getContents()[2];
                    label = headerLine == 1 ? toString(val) : toComplimentaryString(val);
                    break;
            }
            return label;
        }

        /**
         * Inverse of fromString for codes 0 to 9. Unknown codes give an empty string, whereas
         * fromString never gives an empty result.
         */
        public static String toString(int val) {
            switch (val) {
                case ltp: return "LTP";
                case bid: return "Bid";
                case ask: return "Ask";
                case change: return "Change";
                case volume: return "Volume";
                case exchange: return "Exch";
                case percent: return "%";
                case shortchange: return "%C-1M";
                case longchange: return "%C-6M";
                case changeAndPercent: return "Change(%)";
                default: return "";
            }
        }
    }

    /**
     * Int codes 0 to 3, declared out of numeric order. None has no string, and no converter links
     * the numbers and the names.
     */
    public static class Connection {
        public static final int Broadcast = 2;
        public static final int None = 0;
        public static final int Interactive = 1;
        public static final int ChartServer = 3;

        public static final String strInteractive = "Interactive";
        public static final String strBroadcast = "Broadcast";
        public static final String strChartServer = "ChartServer";
    }

    /**
     * Int identifiers 0 to 30, then 256 and 257, then 301 to 308. A new identifier must avoid
     * every existing number, not just follow the last one listed.
     */
    public static class GlobalParameter {
        public static final int None = 0;
        public static final int Indices = 1;
        public static final int IndexVersion = 2;
        public static final int OpsIP = 3;
        public static final int OpsPort = 4;
        public static final int HubIP = 5;
        public static final int HubPort = 6;
        public static final int NseCmScripmasterVersion = 7;
        public static final int PriceViewSetting = 8;
        public static final int OrderDefaults = 9;
        public static final int NseFOScripmasterVersion = 10;
        public static final int NseCDScripmasterVersion = 11;
        public static final int BseScripmasterVersion = 12;
        public static final int MCXScripmasterVersion = 13;
        public static final int IdlingTime = 14;
        public static final int LastUserID = 15;
        public static final int CurrentProfile = 16;
        public static final int HiLo52WVersion = 17;
        public static final int LineSpacing = 18;
        public static final int LineBorder = 19;
        public static final int NcdexScripmasterVersion = 20;
        public static final int ChartServerIP = 21;
        public static final int ChartServerPort = 22;
        public static final int ChartStudy = 23;
        public static final int GuestHubIP = 24;
        public static final int GuestHubPort = 25;
        public static final int UserID = 26;
        public static final int Password = 27;
        public static final int VerificationCode = 28;
        public static final int LoginSecuritySettings = 29;
        public static final int UserFullName = 30;
        public static final int CAVersion = 256;
        public static final int AdvisoriesVersion = 257;
        public static final int GuestID = 301;
        public static final int GuestLoginAllowed = 302;
        public static final int GuestName = 303;
        public static final int GuestMobile = 304;
        public static final int GuestEmail = 305;
        public static final int IsGuestRegistered = 306;
        public static final int GuestRegistrationExpiry = 307;
        public static final int IsUserRegistered = 308;


    }

    /**
     * Single-bit exchange codes from 0x0001 to 0x0100, each distinct, with text. The display text
     * differs from the identifiers: NseCm shows as NSE, NseFO as FNO and NseCD as CD.
     */
    public static class Exchange{
        public static final short None=	0x0000;
        public static final short NseCm =0x0001;
        public static final short NseFO =0x0002;
        public static final short Bse=	0x0004;
        public static final short BseFO=	0x0008;
        public static final short NseCD=0x0010;
        public static final short MCX =	0x0020;
        public static final short Ncdex =	0x0040;
        public static final short BseCD=	0x0080;
        public static final short NsePM=0x0100;
        public static final String strNseCm="NSE";
        public static final String strNseFO="FNO";
        public static final String strBse="BSE";
        public static final String strBseFO="BseFO";
        public static final String strNseCD="CD";
        /**
         * strNseCO has no matching code. fromString has no case for it, so that text gives None.
         */
        public static final String strNseCO="NseCO";
        public static final String strMCX="MCX";
        public static final String strNcdex="Ncdex";
        public static final String strNone="None";
        public static final String strBseCD="BseCD";

        public static final String strNsePM="NsePM";

        /**
         * The order is NSE, FNO, CD, BSE, BseFO, BseCD, MCX, Ncdex. Positions do not equal codes,
         * and None and NsePM are left out. The trailing comma is legal in a Java array
         * initializer.
         */
        public static String[] spinnerItems() {
            return new String[] { strNseCm,
                    strNseFO,
                    strNseCD,
                    strBse,
                    strBseFO,
                    strBseCD,
                    strMCX,
                    strNcdex,
            };
        }
        /**
         * Accepts both the display text and the identifier for NseFO, NseCD, Bse and NseCm. For
         * example, FNO and NseFO both give 0x0002, and NSE and NseCm both give 0x0001. Matching is
         * case-sensitive, unknown text gives None, and null throws.
         */
        public static short fromString(String str) {
            switch (str) {
                case strNseFO: case "NseFO": return NseFO;
                case strNseCD: case "NseCD": return NseCD;
                case strBse: case "Bse": return Bse;
                case strBseFO: return BseFO;
                case strNseCm: case "NseCm": return NseCm;
                case strMCX: return MCX;
                case strNcdex: return Ncdex;
                case strBseCD: return BseCD;
                case strNsePM: return NsePM;
                default: return None;
            }
        }

        /**
         * Always returns the display form, so fromString on NseCm followed by toString yields NSE,
         * not NseCm. None and unknown codes give strNone.
         */
        public static String toString(short exchange) {
            switch (exchange){
                case NseFO: return strNseFO;
                case NseCD: return strNseCD;
                case Bse: return strBse;
                case BseFO: return strBseFO;
                case NseCm: return strNseCm;
                case MCX: return strMCX;
                case Ncdex: return strNcdex;
                case BseCD: return strBseCD;
                case NsePM: return strNsePM;
                default: return strNone;
            }
        }

        /**
         * Maps a cash segment to its derivatives segment: NseCm to NseFO and Bse to BseFO. Every
         * other value, including NseFO, MCX or None, is returned unchanged.
         */
        public static short derivativeExchange(short segment) {
            switch(segment) {
                case NseCm:
                    return NseFO;

                case Bse:
                    return BseFO;
            }
            return segment;
        }
        public static final String strAllExchs = "AllExchs";
    }

    /**
     * 64-bit index identifiers, each a distinct power of two from 1 to 0x10000000000000 (bit 52),
     * so any set of indices fits in one long. The class also holds the index names, a lazily
     * filled code-to-name map and four lazily built IndexDetail tables.
     */
    public static class Index {
        public static final long None = 0;
        public static final long Nifty = 1;
        public static final long NiftyNext50 = 2;
        public static final long Nifty500 = 8;
        public static final long NiftyMidcap100 = 16;
        public static final long NiftyMidcap50 = 32;
        public static final long NiftyIT = 64;
        public static final long BankNifty = 128;
        public static final long NiftyFmcg = 256;
        public static final long NiftyPse = 512;
        public static final long NiftyMnc = 1024;
        public static final long NiftyService = 2048;
        public static final long NiftyIndustry = 4096;
        public static final long NiftyEnergy = 8192;
        public static final long NiftyPharma = 16384;
        public static final long NiftyInfra = 32768;
        public static final long NiftyPsuBank = 65536;
        public static final long Sensex = 131072;
        public static final long Bse100 = 262144;
        public static final long Bse200 = 524288;
        public static final long Bse500 = 1048576;
        public static final long BseTech = 0x200000;
        public static final long BsePsu = 0x400000;
        public static final long BseSectoral = 0x800000;
        public static final long Bankex = 0x1000000;
        public static final long BseMidcap = 0x2000000;
        public static final long BseSmallcap = 0x4000000;
        public static final long BseIPO = 0x8000000;
        public static final long Nifty200 = 0x10000000;
        public static final long NiftySmallCap = 0x20000000;
        public static final long NiftyAuto = 0x40000000;
        /**
         * The L suffix keeps this value positive. Without it, 0x80000000 is the int -2147483648,
         * which would widen to a negative long. The larger values below need the suffix anyway
         * because they exceed int range.
         */
        public static final long NiftyFinance = 0x80000000L;
        /**
         * NiftyMetal (bit 33) is declared before NiftyMedia (bit 32), so the listing is not in bit
         * order.
         */
        public static final long NiftyMetal = 0x200000000l;
        public static final long NiftyMedia = 0x100000000l;
        public static final long NiftyReality = 0x400000000l;
        public static final long NiftyCommodities = 0x800000000l;
        public static final long NiftyConsumption = 0x1000000000l;
        public static final long NiftyDividendOpportunity = 0x2000000000l;

        /**
         * Nifty100 takes 4, filling the gap between NiftyNext50 (2) and Nifty500 (8), although it
         * is declared much later.
         */
        public static final long Nifty100 = 4;
        public static final long BseCG = 0x4000000000l;
        public static final long BseCD = 0x8000000000l;
        public static final long BseAuto = 0x10000000000l;
        public static final long BseMetal = 0x20000000000l;
        public static final long BseOilGas = 0x40000000000l;
        public static final long BseRealty = 0x80000000000l;
        public static final long BsePower = 0x100000000000l;
        public static final long BseGreenX = 0x200000000000l;
        public static final long BseCarbon = 0x400000000000l;
        public static final long BseSmeIPO = 0x800000000000l;
        public static final long BseInfra = 0x1000000000000l;
        public static final long BseCpse = 0x2000000000000l;
        public static final long BseFMC = 0x4000000000000l;
        public static final long BseHC = 0x8000000000000l;
        public static final long BseIT = 0x10000000000000l;

        public static final String strNone = "None";
        public static final String strNifty = "Nifty";
        public static final String strNiftyNext50 = "NiftyNext50";
        public static final String strNifty500 = "Nifty500";
        /**
         * Same text as Exchange.strBseCD, but here it names an index. Index.fromString turns it
         * into 0x8000000000, not an exchange code.
         */
        public static final String strBseCD = "BseCD";
        public static final String strNiftyMidcap100 = "NiftyMidcap100";
        public static final String strNiftyMidcap50 = "NiftyMidcap50";
        public static final String strNiftyIT = "NiftyIT";
        public static final String strBankNifty = "BankNifty";
        public static final String strNiftyFmcg = "NiftyFmcg";
        public static final String strNiftyPse = "NiftyPse";
        public static final String strNiftyMnc = "NiftyMnc";
        public static final String strNiftyService = "NiftyService";
        public static final String strNiftyIndustry = "NiftyIndustry";
        public static final String strNiftyEnergy = "NiftyEnergy";
        public static final String strNiftyPharma = "NiftyPharma";
        public static final String strNiftyInfra = "NiftyInfra";
        public static final String strNiftyPsuBank = "NiftyPsuBank";
        public static final String strSensex = "Sensex";
        public static final String strBse100 = "Bse100";
        public static final String strBse200 = "Bse200";
        public static final String strBse500 = "Bse500";
        public static final String strBseTech = "BseTech";
        public static final String strBsePsu = "BsePsu";
        public static final String strBseSectoral = "BseSectoral";
        public static final String strBankex = "Bankex";
        public static final String strBseMidcap = "BseMidcap";
        public static final String strBseSmallcap = "BseSmallcap";
        public static final String strBseIPO = "BseIPO";
        public static final String strNifty200 = "Nifty200";
        public static final String strNiftySmallCap = "NiftySmallCap";
        public static final String strNiftyAuto = "NiftyAuto";
        public static final String strNiftyFinance = "NiftyFinance";
        public static final String strNiftyMedia = "NiftyMedia";
        public static final String strNiftyMetal = "NiftyMetal";
        public static final String strNiftyReality = "NiftyReality";
        public static final String strNiftyCommodities = "NiftyCommodities";
        public static final String strNiftyConsumption = "NiftyConsumption";
        public static final String strNiftyDividendOpportunity = "NiftyDividendOpportunity";
        public static final String strNifty100 = "Nifty100";
        public static final String strBseCG = "BseCG";
        public static final String strBseAuto = "BseAuto";
        public static final String strBseMetal = "BseMetal";
        public static final String strBseOilGas = "BseOilGas";
        public static final String strBseRealty = "BseRealty";
        public static final String strBsePower = "BsePower";
        public static final String strBseGreenX = "BseGreenX";
        public static final String strBseCarbon = "BseCarbon";
        public static final String strBseSmeIPO = "BseSmeIPO";
        public static final String strBseInfra = "BseInfra";
        public static final String strBseCpse = "BseCpse";
        public static final String strBseFMC = "BseFMC";
        public static final String strBseHC = "BseHC";
        public static final String strBseIT = "BseIT";

        /**
         * Exact, case-sensitive match on identifier-style names such as NiftyIT, not on
         * IndexDetail display names. Unknown text gives None, and null throws
         * NullPointerException.
         */
        public static long fromString(String str) {
            switch (str) {
                case strSensex: return Sensex;
                case strBse200: return Bse200;
                case strBse100: return Bse100;
                case strBse500: return Bse500;
                case strBseTech: return BseTech;
                case strBseCD: return BseCD;
                case strBseMidcap: return BseMidcap;
                case strBseSmallcap: return BseSmallcap;
                case strBsePsu: return BsePsu;
                case strBseSectoral: return BseSectoral;
                case strBankex: return Bankex;
                case strBseIPO: return BseIPO;
                case strNifty200: return Nifty200;
                case strNiftySmallCap: return NiftySmallCap;
                case strNiftyCommodities: return NiftyCommodities;
                case strNifty: return Nifty;
                case strNifty100: return Nifty100;
                case strNifty500: return Nifty500;
                case strBankNifty: return BankNifty;
                case strNiftyFmcg: return NiftyFmcg;
                case strNiftyIT: return NiftyIT;
                case strNiftyNext50: return NiftyNext50;
                case strNiftyMidcap100: return NiftyMidcap100;
                case strNiftyMidcap50: return NiftyMidcap50;
                case strNiftyPse: return NiftyPse;
                case strNiftyMnc: return NiftyMnc;
                case strNiftyService: return NiftyService;
                case strNiftyIndustry: return NiftyIndustry;
                case strNiftyEnergy: return NiftyEnergy;
                case strNiftyInfra: return NiftyInfra;
                case strNiftyPharma: return NiftyPharma;
                case strNiftyPsuBank: return NiftyPsuBank;
                case strNiftyAuto: return NiftyAuto;
                case strNiftyFinance: return NiftyFinance;
                case strNiftyMedia: return NiftyMedia;
                case strNiftyMetal: return NiftyMetal;
                case strNiftyReality: return NiftyReality;
                case strNiftyConsumption: return NiftyConsumption;
                case strNiftyDividendOpportunity: return NiftyDividendOpportunity;
                case strBseCG: return BseCG;
                case strBseAuto: return BseAuto;
                case strBseMetal: return BseMetal;
                case strBseOilGas: return BseOilGas;
                case strBseRealty: return BseRealty;
                case strBsePower: return BsePower;
                case strBseGreenX: return BseGreenX;
                case strBseCarbon: return BseCarbon;
                case strBseSmeIPO: return BseSmeIPO;
                case strBseInfra: return BseInfra;
                case strBseCpse: return BseCpse;
                case strBseFMC: return BseFMC;
                case strBseHC: return BseHC;
                case strBseIT: return BseIT;
                default: return None;
            }
        }

        /**
         * Code-to-name cache filled by initialize(). Its names equal the str constants, so
         * toString and fromString agree for every single code.
         */
        private static HashMap<Long, String> map = new HashMap<Long, String>();
        private static boolean _isInitialized = false;

        /**
         * Adds one entry for every constant except None, then sets the ready flag. Running it
         * twice only rewrites each entry with the same value.
         */
        private static void initialize() {
            map.put(Nifty, "Nifty");
            map.put(NiftyNext50, "NiftyNext50");
            map.put(Nifty100, "Nifty100");
            map.put(Nifty500, "Nifty500");
            map.put(NiftyMidcap100, "NiftyMidcap100");
            map.put(NiftyMidcap50, "NiftyMidcap50");
            map.put(NiftyIT, "NiftyIT");
            map.put(BankNifty, "BankNifty");
            map.put(NiftyFmcg, "NiftyFmcg");
            map.put(NiftyPse, "NiftyPse");
            map.put(NiftyMnc, "NiftyMnc");
            map.put(NiftyService, "NiftyService");
            map.put(NiftyIndustry, "NiftyIndustry");
            map.put(NiftyEnergy, "NiftyEnergy");
            map.put(NiftyPharma, "NiftyPharma");
            map.put(NiftyInfra, "NiftyInfra");
            map.put(NiftyPsuBank, "NiftyPsuBank");
            map.put(Sensex, "Sensex");
            map.put(Bse100, "Bse100");
            map.put(Bse200, "Bse200");
            map.put(Bse500, "Bse500");
            map.put(BseTech, "BseTech");
            map.put(BsePsu, "BsePsu");
            map.put(BseSectoral, "BseSectoral");
            map.put(Bankex, "Bankex");
            map.put(BseMidcap, "BseMidcap");
            map.put(BseSmallcap, "BseSmallcap");
            map.put(BseIPO, "BseIPO");
            map.put(Nifty200, "Nifty200");
            map.put(NiftySmallCap, "NiftySmallCap");
            map.put(NiftyAuto, "NiftyAuto");
            map.put(NiftyFinance, "NiftyFinance");
            map.put(NiftyMedia, "NiftyMedia");
            map.put(NiftyMetal, "NiftyMetal");
            map.put(NiftyReality, "NiftyReality");
            map.put(NiftyCommodities, "NiftyCommodities");
            map.put(NiftyConsumption, "NiftyConsumption");
            map.put(NiftyDividendOpportunity, "NiftyDividendOpportunity");
            map.put(BseCG, "BseCG");
            map.put(BseCD, "BseCD");
            map.put(BseAuto, "BseAuto");
            map.put(BseMetal, "BseMetal");
            map.put(BseOilGas, "BseOilGas");
            map.put(BseRealty, "BseRealty");
            map.put(BsePower, "BsePower");
            map.put(BseGreenX, "BseGreenX");
            map.put(BseCarbon, "BseCarbon");
            map.put(BseSmeIPO, "BseSmeIPO");
            map.put(BseInfra, "BseInfra");
            map.put(BseCpse, "BseCpse");
            map.put(BseFMC, "BseFMC");
            map.put(BseHC, "BseHC");
            map.put(BseIT, "BseIT");
            _isInitialized = true;
        }

        /**
         * Fills the map on first use. A value with several bits set, such as Nifty | BankNifty
         * (129), or None returns an empty string, because only single codes are keys.
         */
        public static String toString(long index) {
            if (!_isInitialized)
                initialize();
            if (map.containsKey(index))
                return map.get(index);
            return "";
        }

        // Index details keyed by index name
        private static HashMap<String, IndexDetail> _indexNameLookup = null;

        // Index details keyed by index enum
        private static  HashMap<Long, IndexDetail> _indexEnumLookup = null;

        // Index details keyed by token
        private static  HashMap<String, IndexDetail> _indexTokenLookup = null;

        // Index details keyed by futures symbol
        private static  HashMap<String, IndexDetail> _indexFuturesSymbolLookup = null;

        /**
         * Each of the four accessors checks only its own field, but CreateIndexDetails builds all
         * four maps. So the first call to any accessor builds every table, and later calls return
         * those same map objects.
         */
        public static java.util.HashMap<String, IndexDetail> IndexNameLookup() {
            if (_indexNameLookup == null)
                CreateIndexDetails();
            return _indexNameLookup;
        }

        public static java.util.HashMap<Long, IndexDetail> IndexEnumLookup() {
            if (_indexEnumLookup == null)
                CreateIndexDetails();
            return _indexEnumLookup;
        }

        public static java.util.HashMap<String, IndexDetail> IndexTokenLookup() {
            if (_indexTokenLookup == null)
                CreateIndexDetails();
            return _indexTokenLookup;
        }

        public static java.util.HashMap<String, IndexDetail> IndexFuturesSymbolLookup() {
            if (_indexFuturesSymbolLookup == null)
                CreateIndexDetails();
            return _indexFuturesSymbolLookup;
        }

        /**
         * Builds a fixed list of IndexDetail records, then indexes them four ways. The seven
         * five-argument entries use positive tokens 26000 to 26037. The rest use negatives such as
         * -21000001 for Sensex, so the two ranges cannot collide.
         */
        private static void CreateIndexDetails() {
            ArrayList<IndexDetail> details = new ArrayList<IndexDetail>();
            details.add(new IndexDetail(Exchange.NseCm, 26000, Nifty, "Nifty 50", "NIFTY"));
            details.add(new IndexDetail(Exchange.NseCm, 26008, NiftyIT, "Nifty IT", "NIFTYIT"));
            details.add(new IndexDetail(Exchange.NseCm, 26009, BankNifty, "Nifty Bank", "BANKNIFTY"));
            details.add(new IndexDetail(Exchange.NseCm, 26014, NiftyMidcap50, "Nifty Midcap 50", "NIFTYMID50"));
            details.add(new IndexDetail(Exchange.NseCm, 26019, NiftyInfra, "Nifty Infra", "NIFTYINFRA"));
            details.add(new IndexDetail(Exchange.NseCm, 26024, NiftyPse, "Nifty PSE", "NIFTYPSE"));
            details.add(new IndexDetail(Exchange.NseCm, 26037, NiftyFinance, "Nifty Fin Service", "FINNIFTY"));

            // Indices without a futures symbol use negative placeholder tokens.
            details.add(new IndexDetail(Exchange.Bse, -21000001, Sensex, "SENSEX"));
            details.add(new IndexDetail(Exchange.Bse, -21000002, Bse100, "BSE100"));
            details.add(new IndexDetail(Exchange.Bse, -21000003, Bse200, "BSE200"));
            details.add(new IndexDetail(Exchange.Bse, -21000004, Bse500, "BSE500"));
            details.add(new IndexDetail(Exchange.Bse, -21000005, BsePsu, "BSEPSU"));
            details.add(new IndexDetail(Exchange.Bse, -21000006, BseTech, "TECK"));
            details.add(new IndexDetail(Exchange.Bse, -21000007, Bankex, "BANKEX"));
            details.add(new IndexDetail(Exchange.Bse, -21000008, BseMidcap, "MIDCAP"));
            details.add(new IndexDetail(Exchange.Bse, -21000009, BseSmallcap, "SMLCAP"));
            details.add(new IndexDetail(Exchange.Bse, -21000010, BseIPO, "BSEIPO"));
            details.add(new IndexDetail(Exchange.Bse, -21000011, BseAuto, "AUTO"));
            details.add(new IndexDetail(Exchange.Bse, -21000012, BseCD, "BSE CD"));
            details.add(new IndexDetail(Exchange.Bse, -21000013, BseCG, "BSE CG"));
            details.add(new IndexDetail(Exchange.Bse, -21000014, BseHC, "BSE HC"));
            details.add(new IndexDetail(Exchange.Bse, -21000015, BseMetal, "METAL"));
            details.add(new IndexDetail(Exchange.Bse, -21000016, BseOilGas, "OILGAS"));

            // Each of these tokens is -24000000 minus a small offset; for example, -24000000-3 =
            // -24000003 for NiftyNext50. The offsets (3, 5, 6 up to 27) must stay distinct to keep
            // the tokens distinct.
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-3), NiftyNext50, "Nifty Next 50"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-5), NiftyMidcap100, "NIFTY MIDCAP 100"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-6), Nifty500, "Nifty 500"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-7), Nifty100, "Nifty 100"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-9), NiftyEnergy, "Nifty Energy"));
            details.add(new IndexDetail(Exchange.NseCm,(-24000000-11), NiftyFmcg, "Nifty FMCG"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-13), NiftyMnc, "Nifty MNC"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-14), NiftyPharma, "Nifty Pharma"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-16), NiftyPsuBank, "Nifty PSU Bank"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-17), NiftyService, "Nifty Serv Sector"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-18), Nifty200, "Nifty 200"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-19), NiftySmallCap, "NIFTY SMLCAP 100"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-20), NiftyAuto, "Nifty Auto"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-22), NiftyMedia, "Nifty Media"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-23), NiftyMetal, "Nifty Metal"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-24), NiftyReality, "Nifty Realty"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-25), NiftyConsumption, "Nifty Consumption"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-26), NiftyCommodities, "Nifty Commodities"));
            details.add(new IndexDetail(Exchange.NseCm, (-24000000-27), NiftyDividendOpportunity, "Nifty Div Opps 50"));


            // The maps are created only after the list is complete, and they replace any earlier
            // ones. Calling this again builds new IndexDetail objects with the fixed tokens,
            // dropping changes made through ChangeTokenNo.
            _indexNameLookup = new java.util.HashMap<String, IndexDetail>();
            _indexEnumLookup = new java.util.HashMap<Long, IndexDetail>();
            _indexTokenLookup = new java.util.HashMap<String, IndexDetail>();
            _indexFuturesSymbolLookup = new java.util.HashMap<String, IndexDetail>();
            // HashMap.put keeps the later record on a duplicate key. The Index values in the list
            // are all distinct, so the enum map holds every record.
            for (IndexDetail detail : details) {
                _indexNameLookup.put(detail.Name(), detail);
                _indexTokenLookup.put(detail.TokenID(), detail);
                _indexEnumLookup.put(detail.Index(), detail);
                // Only records with a non-empty futures symbol go into the futures map.
                // FuturesSymbol() must not be null, or the equals call throws
                // NullPointerException.
                if (!detail.FuturesSymbol().equals(""))
                    _indexFuturesSymbolLookup.put(detail.FuturesSymbol(), detail);
            }
        }

        /**
         * Upper-cases the argument before the name lookup, so a match needs a stored name equal to
         * that upper-case text. Otherwise it returns None. A null argument throws from
         * toUpperCase.
         */
        public static long EnumFromIndexName(String indexName) {
            indexName = indexName.toUpperCase();
            if (IndexNameLookup().containsKey(indexName)) {
                return IndexNameLookup().get(indexName).Index();
            }
            return None;
        }
        /**
         * Reverse lookup through the enum map. An unknown code or a combined mask gives an empty
         * string.
         */
        public static String IndexNameFromEnum(long indexNo) {
            if (IndexEnumLookup().containsKey(indexNo)) {
                return IndexEnumLookup().get(indexNo).Name();
            }
            return "";
        }

        /**
         * Unlike EnumFromIndexName, this keeps the argument's case, so the name must equal the
         * stored key exactly; otherwise the result is null.
         */
        public static IndexDetail DetailsFromIndexName(String indexName ) {
            if (IndexNameLookup().containsKey(indexName)) {
                return IndexNameLookup().get(indexName);
            }
            return null;
        }

        /**
         * Finds only records that carry a futures symbol. Other records and unknown symbols give
         * null.
         */
        public static IndexDetail DetailsFromFuturesSymbol(String futSymbol) {
            if (IndexFuturesSymbolLookup().containsKey(futSymbol)) {
                return IndexFuturesSymbolLookup().get(futSymbol);
            }
            return null;
        }

        /**
         * Changes the token on the shared IndexDetail object first, then replaces the token map
         * with one keyed by the current TokenID values, so the old token no longer finds the
         * record. The name and enum maps hold the same objects, so they see the new token without
         * a rebuild.
         */
        public static void ChangeTokenNo(IndexDetail ind, int token) {
            ind.ChangeToken(token);
            _indexTokenLookup = new HashMap<String, IndexDetail>();
            // IndexNameLookup() may build all four tables at this point. Because the loop reads
            // the field on each put, it fills whichever token map is current.
            for(IndexDetail detail : IndexNameLookup().values())
                _indexTokenLookup.put(detail.TokenID(), detail);
        }
    }

    /**
     * Sequential short codes 0 to 4 with no text.
     */
    public static class PriceBarInstrument {
        public static final short None = 0;
        public static final short Equity = 1;
        public static final short Futures = 2;
        public static final short Options = 3;
        public static final short Spread = 4;
    }
    /**
     * Equity is 0, so a zero value reads as Equity rather than unset.
     */
    public static class InstrumentClass{
        public static final short Equity = 0;
        public static final short Future = 1;
        public static final short CallOption = 2;
        public static final short PutOption = 3;
    }
    /**
     * Codes 0 to 4 with text. fromString maps NONE and unknown text to 0 alike, and toString
     * prints NONE for 0 and for any unknown code.
     */
    public static class OptionType{
        public static final short NONE=			0;
        public static final short CA=			1;
        public static final short CE=			2;
        public static final short PA=			3;
        public static final short PE=			4;

        public static final String strNONE="NONE";
        public static final String strCA="CA";
        public static final String strCE="CE";
        public static final String strPA="PA";
        public static final String strPE="PE";


        /**
         * Case-sensitive match. Lower-case ce gives 0, and null throws NullPointerException.
         */
        public static short fromString(String str) {
        switch (str) {
            case strNONE: return NONE;
            case strCA: return CA;
            case strCE: return CE;
            case strPA: return PA;
            case strPE: return PE;
            default: return 0;
            }
        }

        public static String toString(short optionType) {
            switch (optionType) {
                case CA: return strCA;
                case CE: return strCE;
                case PA: return strPA;
                case PE: return strPE;
                default: return strNONE;
            }
        }


    }
    /**
     * Single-bit int flags from 0x0001 to 0x2000. A value may carry several at once, for example
     * Dividend | Bonus = 0x0009.
     */
    public static class ScripFlag{
        public static final int None = 0x0000;
        public static final int  Dividend =				0x0001;
        public static final int  Interest =				0x0002;
        public static final int  Rights =				0x0004;
        public static final int  Bonus =				0x0008;
        public static final int  EGM =					0x0010;
        public static final int  AGM =					0x0020;
        public static final int  MF =					0x0040;
        public static final int  AON =					0x0080;
        public static final int  ExAllowed =			0x0100;
        public static final int  ExRejectionAllowed =	0x0200;
        public static final int  PlAllowed =			0x0400;
        public static final int  InIndex =			0x0800;
        public static final int  CorporateAdjusted =	0x1000;
        public static final int  IsCleanPriceInstrument =	0x2000;
    }

    /**
     * Sequential int codes 0 to 12 with no text.
     */
    public static class ModuleName {
        public static final int None=0;
        public static final int ClientStation=1;
        public static final int Solo=2;
        public static final int Challenge=3;
        public static final int Ops=4;
        public static final int Hub=5;
        public static final int BroadcastServer=6;
        public static final int Admin=7;
        public static final int NseCmDelegate=8;
        public static final int NseFODelegate=9;
        public static final int BseDelegate=10;
        public static final int MiniAdmin=11;
        public static final int Mobile=12;
    }

    /**
     * Long bit flags up to 0x020000000 (bit 29), each a distinct single bit, listed out of bit
     * order. For example, StrategyEdit at 0x80 is declared after 0x0200 and 0x0100.
     */
    public static class AdvancedPermissions2 {
        public static final long None = 0x00;
        public static final long Charting = 0x01;
        public static final long OptionsCharting = 0x02;
        public static final long Radar = 0x04;
        public static final long Pharos = 0x08;
        public static final long AgileSignalling = 0x10;
        public static final long IntradaySignalling = 0x20;
        public static final long EodScanning = 0x40;
        public static final long BroadcastPlayback = 0x02000;
        public static final long DisconnectedOrders = 0x01000;
        public static final long CachedOrdersWatch = 0x0400;
        public static final long ProPositions = 0x0800;
        public static final long SpecialOrders = 0x0100;
        public static final long PositionTrading = 0x04000;
        public static final long QuickOrderKeys = 0x08000;
        public static final long UserAcceptanceTesting = 0x0200;
        public static final long StrategyEdit = 0x80;
        public static final long SmartView = 0x020000;
        public static final long ScripwiseHoldings = 0x0200000;
        public static final long SmartChart = 0x040000;
        public static final long OptionsPortfolios = 0x080000;
        public static final long OptionsBaskets = 0x0100000;
        public static final long AtomPayment = 0x0400000;
        public static final long AuctionBroadcast = 0x02000000;
        public static final long MultipleIntradayBars = 0x010000;
        public static final long Advisory = 0x01000000;
        public static final long Console_AdvisoryEdit = 0x0800000;
        public static final long News = 0x020000000;
        public static final long Mobile_Charting = 0x04000000;
        public static final long Mobile_AdvanceCharting = 0x08000000;
        public static final long Mobile_Radar = 0x010000000l;

    }

    /**
     * A separate long bit set from AdvancedPermissions2, with different positions for shared
     * names: Radar is 0x010 here and 0x04 there, and StrategyEdit is 0x200 here and 0x80 there. A
     * mask must be tested against the class it was built from.
     */
    public static class AdvancedPermission {
        public static final long None = 0x0000000000000;
        public static final long Charting = 0x0000000000001;
        public static final long OfflineCharting = 0x0000000000002;
        public static final long BseTradeModification = 0x0000000000004;
        public static final long Radar = 0x0000000000010;
        public static final long Pharos = 0x0000000000020;
        public static final long Auto_NseCm = 0x0000000010000;
        public static final long Auto_NseFO = 0x0000000020000;
        public static final long Auto_NseCD = 0x0000000040000;
        public static final long Auto_Bse = 0x0000000080000;
        public static final long Auto_BseFO = 0x0000000100000;
        public static final long Auto_Mcx = 0x0000000200000;
        public static final long Auto_Ncdex = 0x0000001000000;
        public static final long Optimization = 0x0000000000800;
        public static final long Cached_Orders_Watch = 0x0000000008000;
        public static final long Special_Orders = 0x0000000000400;
        public static final long Disconnected_Orders = 0x0000002000000;
        public static final long Pro_Positions = 0x0000000400000;
        public static final long Broadcast_Playback = 0x0000004000000;
        public static final long Position_Trading = 0x0000008000000;
        public static final long Quick_Order_Keys = 0x0000010000000;
        public static final long Multiple_Intraday_Bars = 0x0000020000000;
        public static final long IntradaySignalling = 0x0000000000080;
        public static final long AgileSignalling = 0x0000000000040;
        public static final long EodScanning = 0x0000000000100;
        public static final long NseFOSpreads = 0x0000000001000;
        public static final long NseCDSpreads = 0x0000000002000;
        public static final long McxSpreads = 0x0000000004000;
        public static final long BseInstitutionalOrders = 0x0000000800000;
        public static final long NseTradeModification = 0x0000000000008;
        public static final long StrategyEdit = 0x0000000000200;
    }

    /**
     * Codes 0, 1, 2 and 4; CNC skips 3. strAllProducts has no code and is not recognised by
     * fromString.
     */
    public static class ProductType {
        public static final short None = 0;
        public static final short Normal = 1;
        public static final short Intraday = 2;
        public static final short CNC = 4;
        public static final String strNone = "None";
        public static final String strNormal = "Normal";
        public static final String strIntraday = "Intraday";
        public static final String strCNC = "CNC";
        public static final String strAllProducts = "AllProds";

        /**
         * Checks for null before the switch, unlike most fromString methods here. Null and unknown
         * text, including AllProds, give None.
         */
        public static short fromString(String productName) {
            if (productName == null )
                return None;
            switch (productName) {
                case strNormal : return Normal;
                case strIntraday : return Intraday;
                case strCNC : return CNC;
                default : return None;
            }
        }

        /**
         * Positions 0 to 2 do not equal the codes 1, 2 and 4, so a chosen item must be mapped back
         * with fromString, not by its index.
         */
        public static String[] spinnerItems() {
            return new String[]  {	strNormal,
                                    strIntraday,
                                    strCNC
            };
        }

        /**
         * 0, 3 and any other unlisted code print as strNone.
         */
        public static String toString(short productType) {
            switch (productType) {
                case Normal : return strNormal;
                case Intraday : return strIntraday;
                case CNC : return strCNC;
                default: return strNone;
            }
        }
    }

    /**
     * Long bits 0x01 and 0x02. Both can be set together as 0x03.
     */
    public static class AutoPermission {
        public static final long None = 0;
        public static final long Charts = 0x01;
        public static final long OptionSpreads = 0x02;
    }

    /**
     * Sequential short codes 0 to 2 with no text.
     */
    public static class AllowExternalNetsLookUp {
        public static final short None = 0;
        public static final short OnlyTradedClient = 1;
        public static final short AllMappedClients = 2;
    }

    /**
     * Sequential short codes 0 to 3 with no text or converters.
     */
    public static class UserAccessType {
        public static final short None = 0;
        public static final short Application = 1;
        public static final short TWS = 2;
        public static final short Retail = 3;
    }

    /**
     * Sequential short codes 0 to 6. The name Retail also appears in UserAccessType with the value
     * 3, while here it is 1.
     */
    public static class ClientType {
        public static final short None = 0;
        public static final short Retail = 1;
        public static final short WebClient = 2;
        public static final short Dealer = 3;
        public static final short Branch = 4;
        public static final short Member = 5;
        public static final short Admin = 6;
    }

    /**
     * Codes 0 to 11 with names. toString returns None both for 0 and for any unknown code, and
     * this group has no fromString.
     */
    public static class AtomErrorCode {
        public static final short None = 0;
        public static final short ParametersNotSet = 1;
        public static final short Disabled = 2;
        public static final short InvalidParameters = 3;
        public static final short MissingBank = 4;
        public static final short InvalidAmount = 5;
        public static final short InvalidTransactionCharges = 6;
        public static final short InvalidUser = 7;
        public static final short DuplicateUserPaymentNo = 8;
        public static final short Unknown = 9;
        public static final short Web = 10;
        public static final short FeedbackLinkDown = 11;

        public static final String strNone = "None";
        public static final String strParametersNotSet = "ParametersNotSet";
        public static final String strDisabled = "Disabled";
        public static final String strInvalidParameters = "InvalidParameters";
        public static final String strMissingBank = "MissingBank";
        public static final String strInvalidAmount = "InvalidAmount";
        public static final String strInvalidTransactionCharges = "InvalidTransactionCharges";
        public static final String strInvalidUser = "InvalidUser";
        public static final String strDuplicateUserPaymentNo = "DuplicateUserPaymentNo";
        public static final String strUnknown = "Unknown";
        public static final String strWeb = "Web";
        public static final String strFeedbackLinkDown = "FeedbackLinkDown";

        /**
         * An exact-value switch over codes 1 to 11. 0 and every other value fall to the default
         * strNone.
         */
        public static String toString(short errorCode) {
            switch (errorCode) {
                case ParametersNotSet: return strParametersNotSet;
                case Disabled: return strDisabled;
                case InvalidParameters: return strInvalidParameters;
                case MissingBank: return strMissingBank;
                case InvalidAmount: return strInvalidAmount;
                case InvalidTransactionCharges: return strInvalidTransactionCharges;
                case InvalidUser: return strInvalidUser;
                case DuplicateUserPaymentNo: return strDuplicateUserPaymentNo;
                case Unknown: return strUnknown;
                case Web: return strWeb;
                case FeedbackLinkDown: return strFeedbackLinkDown;
                default: return strNone;
            }
        }
    }

    /**
     * Codes 0 to 2 with text. toString prints None for 0 and for any unlisted value.
     */
    public static class AtomAdminAction {
        public static final short None = 0;
        public static final short Passed = 1;
        public static final short Failed = 2;

        public static final String strNone = "None";
        public static final String strPassed = "Passed";
        public static final String strFailed = "Failed";

        public static String toString(short action) {
            switch (action) {
                case Passed: return strPassed;
                case Failed: return strFailed;
                default: return strNone;
            }
        }
    }

    /**
     * Values 1, 2 and 4 are single bits, but toString matches exact values only, so a combined 3
     * prints as None.
     */
    public static class AtomResponseSource {
        public static final short None = 0;
        public static final short LiveConfirmation = 1;
        public static final short Tracking = 2;
        public static final short Admin = 4;

        public static final String strNone = "None";
        public static final String strLiveConfirmation = "LiveConfirmation";
        public static final String strTracking = "Tracking";
        public static final String strAdmin = "Admin";

        public static String toString(short source) {
            switch (source) {
                case LiveConfirmation: return strLiveConfirmation;
                case Tracking: return strTracking;
                case Admin: return strAdmin;
                default: return strNone;
            }
        }
    }

    /**
     * 1 and 2 are distinct bits, so both flags fit in one int as 3.
     */
    public static class GlobalFlag {
        public static final int None = 0;
        public static final int ShowUserName = 1;
        public static final int DisableDPRCheckInOrderEntry = 2;
    }

    /**
     * Sequential int codes 0 to 3 with no text.
     */
    public static class SearchInstrument {
        public static final int None = 0;
        public static final int Futures = 1;
        public static final int Calls = 2;
        public static final int Puts = 3;
    }

    /**
     * Sequential int codes 0 to 4 with no text.
     */
    public static class SubscriptionType {
        public static final int NONE = 0;
        public static final int PRICEVIEW = 1;
        public static final int SINGLE = 2;
        public static final int TRANSACTIONS = 3;
        public static final int HOLDINGS = 4;
    }

    /**
     * Spans 0 to 8 with text. IsIntraday compares numerically, so spans shorter than a month must
     * keep numbers below OneMonth (5).
     */
    public static class TimeSpan {
        public static final short None = 0;
        public static final short OneDay = 1;
        public static final short TwoDays = 2;
        public static final short ThreeDays = 3;
        public static final short FiveDays = 4;
        public static final short OneMonth = 5;
        public static final short ThreeMonths = 6;
        public static final short OneYear = 7;
        public static final short FiveYears = 8;

        public static final String strNone = "";
        public static final String strOneDay = "1-Day";
        public static final String strTwoDays = "2-Days";
        public static final String strThreeDays = "3-Days";
        public static final String strFiveDays = "5-Days";
        public static final String strOneMonth = "1-Month";
        public static final String strThreeMonths = "3-Months";
        public static final String strOneYear = "1-Year";
        public static final String strFiveYears = "5-Years";

        /**
         * Exact-value switch. 0 and unknown codes return strNone, the empty string.
         */
        public static String toString(short timeSpan) {
            switch (timeSpan) {
                case OneDay: return strOneDay;
                case TwoDays: return strTwoDays;
                case ThreeDays: return strThreeDays;
                case FiveDays: return strFiveDays;
                case OneMonth: return strOneMonth;
                case ThreeMonths: return strThreeMonths;
                case OneYear: return strOneYear;
                case FiveYears: return strFiveYears;
                default: return strNone;
            }
        }

        /**
         * Case-sensitive match on the str constants. The empty string and unknown text both fall
         * to the default None, and null throws.
         */
        public static short fromString(String span) {
            switch (span) {
                case strOneDay: return OneDay;
                case strTwoDays: return TwoDays;
                case strThreeDays: return ThreeDays;
                case strFiveDays: return FiveDays;
                case strOneMonth: return OneMonth;
                case strThreeMonths: return ThreeMonths;
                case strOneYear: return OneYear;
                case strFiveYears: return FiveYears;
                default: return None;
            }
        }

        /**
         * Returns a start time in seconds since 1980, counted back from
         * Packet.todayAsSecondsSince1980(). Each day count is at least the longest calendar span
         * of that name. OneMonth subtracts 31 * 86400 = 2,678,400. ThreeMonths subtracts 92 days =
         * 7,948,800. OneYear subtracts 366 days = 31,622,400. FiveYears subtracts 1830 days =
         * 158,112,000, well inside int range. None and unknown values subtract nothing and return
         * today's value.
         */
        public static int MinTime(short timeSpan) {
            int minTime = Packet.todayAsSecondsSince1980();
            int daysInSecs = 0;
            switch (timeSpan) {
                case OneDay:
                    daysInSecs = 24 * 60 * 60;
                    break;
                case TwoDays:
                    daysInSecs = 2 * 24 * 60 * 60;
                    break;
                case ThreeDays:
                    daysInSecs = 3 * 24 * 60 * 60;
                    break;
                case FiveDays:
                    daysInSecs = 5 * 24 * 60 * 60;
                    break;
                case OneMonth:
                    daysInSecs = 31 * 24 * 60 * 60;
                    break;
                case ThreeMonths:
                    daysInSecs = 92 * 24 * 60 * 60;
                    break;
                case OneYear:
                    daysInSecs = 366 * 24 * 60 * 60;
                    break;
                case FiveYears:
                    daysInSecs = (5 * 365 + 5) * 24 * 60 * 60;
                    break;
            }
            return (minTime - daysInSecs);
        }

        /**
         * True for None and OneDay to FiveDays (0 to 4), and false from OneMonth (5) upward. Any
         * negative value also returns true.
         */
        public static boolean IsIntraday(short timeSpan) {
            return timeSpan < OneMonth;
        }

    }

    /**
     * Bar lengths 0 to 11: seven minute-based durations numbered 1 to 7, then Daily to Yearly at 8
     * to 11.
     */
    public static class BarDuration {
        public static final short None = 0;
        public static final short OneMinute = 1;
        public static final short ThreeMinute = 2;
        public static final short FiveMinute = 3;
        public static final short TenMinute = 4;
        public static final short FifteenMinute = 5;
        public static final short ThirtyMinute = 6;
        public static final short SixtyMinute = 7;
        public static final short Daily = 8;
        public static final short Weekly = 9;
        public static final short Monthly = 10;
        public static final short Yearly = 11;

        public static final String strNone = "";
        public static final String strOneMinute = "1-Minute";
        public static final String strThreeMinute = "3-Minute";
        public static final String strFiveMinute = "5-Minute";
        public static final String strTenMinute = "10-Minute";
        public static final String strFifteenMinute = "15-Minute";
        public static final String strThirtyMinute = "30-Minute";
        public static final String strSixtyMinute = "60-Minute";
        public static final String strDaily = "Daily";
        public static final String strWeekly = "Weekly";
        public static final String strMonthly = "Monthly";
        public static final String strYearly = "Yearly";

        /**
         * Exact-value switch. 0 and codes outside 1 to 11 return strNone, the empty string.
         */
        public static String toString(short barDuration) {
            switch (barDuration) {
                case OneMinute: return strOneMinute;
                case ThreeMinute: return strThreeMinute;
                case FiveMinute: return strFiveMinute;
                case TenMinute: return strTenMinute;
                case FifteenMinute: return strFifteenMinute;
                case ThirtyMinute: return strThirtyMinute;
                case SixtyMinute: return strSixtyMinute;
                case Daily: return strDaily;
                case Weekly: return strWeekly;
                case Monthly: return strMonthly;
                case Yearly: return strYearly;
                default: return strNone;
            }
        }

        /**
         * Case-sensitive match. Unknown text, including the empty string, gives None, and null
         * throws.
         */
        public static short fromString(String duration) {
            switch (duration) {
                case strOneMinute: return OneMinute;
                case strThreeMinute: return ThreeMinute;
                case strFiveMinute: return FiveMinute;
                case strTenMinute: return TenMinute;
                case strFifteenMinute: return FifteenMinute;
                case strThirtyMinute: return ThirtyMinute;
                case strSixtyMinute: return SixtyMinute;
                case strDaily: return Daily;
                case strWeekly: return Weekly;
                case strMonthly: return Monthly;
                case strYearly: return Yearly;
                default: return None;
            }
        }

        /**
         * True for None and the minute bars (0 to 7), false for Daily and longer. This relies on
         * every minute duration being numbered below Daily.
         */
        public static boolean IsIntraday(short barDuration) {
            return barDuration < Daily;
        }

    }

    /**
     * Codes 0 to 17 with text. toString and fromString both use the str constants, so a round trip
     * through them returns the same code for every value from 1 to 17.
     */
    public static class Indicator {
        public static final short None = 0;
        public static final short Open = 1;
        public static final short High = 2;
        public static final short Low = 3;
        public static final short Close = 4;
        public static final short MedianPrice = 5;
        public static final short TypicalPrice = 6;
        public static final short WeightedClose = 7;
        public static final short SMA = 8;
        public static final short EMA = 9;
        public static final short WMA = 10;
        public static final short TriangularMA = 11;
        public static final short Envelope = 12;
        public static final short Bollinger = 13;
        public static final short ForecastBand = 14;
        public static final short SuperTrend = 15;
        public static final short PSAR = 16;
        public static final short Rainbow = 17;

        public static final String strNone = "";
        public static final String strOpen = "Open";
        public static final String strHigh = "High";
        public static final String strLow = "Low";
        public static final String strClose = "CLose";
        public static final String strMedianPrice = "MedianPrice";
        public static final String strTypicalPrice = "TypicalPrice";
        public static final String strWeightedClose = "WeightedClose";
        public static final String strSMA = "SMA";
        public static final String strEMA = "EMA";
        public static final String strWMA = "WMA";
        public static final String strTriangularMA = "TriangularMA";
        public static final String strEnvelope = "Envelope";
        public static final String strBollinger = "Bollinger";
        public static final String strForecastBand = "ForecastBand";
        public static final String strSuperTrend = "SuperTrend";
        public static final String strPSAR = "PSAR";
        public static final String strRainbow = "Rainbow";

        public static String toString(short indicator) {
            switch (indicator) {
                case Open: return strOpen;
                case High: return strHigh;
                case Low: return strLow;
                case Close: return strClose;
                case MedianPrice: return strMedianPrice;
                case TypicalPrice: return strTypicalPrice;
                case WeightedClose: return strWeightedClose;
                case SMA: return strSMA;
                case EMA: return strEMA;
                case WMA: return strWMA;
                case TriangularMA: return strTriangularMA;
                case Envelope: return strEnvelope;
                case Bollinger: return strBollinger;
                case ForecastBand: return strForecastBand;
                case SuperTrend: return strSuperTrend;
                case PSAR: return strPSAR;
                case Rainbow: return strRainbow;
                default: return strNone;
            }
        }

        /**
         * Exact, case-sensitive match against the str constants. Unknown text gives None, and null
         * throws NullPointerException.
         */
        public static short fromString(String indicator) {
            switch (indicator) {
                case strOpen: return Open;
                case strHigh: return High;
                case strLow: return Low;
                case strClose: return Close;
                case strMedianPrice: return MedianPrice;
                case strTypicalPrice: return TypicalPrice;
                case strWeightedClose: return WeightedClose;
                case strSMA: return SMA;
                case strEMA: return EMA;
                case strWMA: return WMA;
                case strTriangularMA: return TriangularMA;
                case strEnvelope: return Envelope;
                case strBollinger: return Bollinger;
                case strForecastBand: return ForecastBand;
                case strSuperTrend: return SuperTrend;
                case strPSAR: return PSAR;
                case strRainbow: return Rainbow;
                default: return None;
            }
        }

    }

    /**
     * NotSet is 0 and None is 3, so they are separate states, and a zero value reads as NotSet.
     */
    public static class LoginSecurity {
        public static final int NotSet = 0;
        public static final int Device = 1;
        public static final int Verification = 2;
        public static final int None = 3;
    }
}
