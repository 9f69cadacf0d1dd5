/*
 * Holds three lookup tables, FixedLabel, Interpretation and Direction, each pairing short codes
 * with string names and converting both ways with fromString and toString. FixedLabel codes are
 * slot indices into the int array that TechFixedValues reads, so changing a number changes which
 * bytes a label reads. Lookups fail soft: an unknown name maps to 0 and an unknown code maps to an
 * empty string. fromString switches on its String argument, so a null name throws
 * NullPointerException.
 */
package com.velvidex.exchangeprotocols.Technicals;

/**
 * Serves only as a namespace; its nested classes hold static members and are used without any
 * instance of Technicals.
 */
public class Technicals {


    /**
     * Slot n is read from byte 4 + 4n of a TechFixedValues packet, e.g. Days20Close (23) from byte
     * 4 + 92 = 96.
     */
    public static class FixedLabel {

        /**
         * The YesterDay figures take slots 0 to 5 and, unlike the Days windows that follow, have
         * no MaxLakhs slot.
         */
        public static final short YesterDayOpen = 0;
        public static final short YesterDayHigh = 1;
        public static final short YesterDayLow = 2;
        public static final short YesterDayClose = 3;
        public static final short YesterDayLakhs = 4;
        public static final short YesterDayMA = 5;
        /**
         * Each window from here to Days200 takes seven consecutive slots in the order Open, High,
         * Low, Close, Lakhs, MaxLakhs, MA, so Days5 spans 6 to 12 and Days200 spans 41 to 47.
         */
        public static final short Days5Open = 6;
        public static final short Days5High = 7;
        public static final short Days5Low = 8;
        public static final short Days5Close = 9;
        public static final short Days5Lakhs = 10;
        public static final short Days5MaxLakhs = 11;
        public static final short Days5MA = 12;
        /**
         * Days10 starts seven past Days5Open; inserting a slot in any window shifts every later
         * code, and TechFixedValues would then read the wrong bytes for each of them.
         */
        public static final short Days10Open = 13;
        public static final short Days10High = 14;
        public static final short Days10Low = 15;
        public static final short Days10Close = 16;
        public static final short Days10Lakhs = 17;
        public static final short Days10MaxLakhs = 18;
        public static final short Days10MA = 19;
        public static final short Days20Open = 20;
        public static final short Days20High = 21;
        public static final short Days20Low = 22;
        public static final short Days20Close = 23;
        public static final short Days20Lakhs = 24;
        public static final short Days20MaxLakhs = 25;
        public static final short Days20MA = 26;
        /**
         * The k-th window, counting Days5 as 0, starts at 6 + 7k, e.g. Days50 at k = 3 starts at
         * 27 and Days100 at k = 4 starts at 34.
         */
        public static final short Days50Open = 27;
        public static final short Days50High = 28;
        public static final short Days50Low = 29;
        public static final short Days50Close = 30;
        public static final short Days50Lakhs = 31;
        public static final short Days50MaxLakhs = 32;
        public static final short Days50MA = 33;
        public static final short Days100Open = 34;
        public static final short Days100High = 35;
        public static final short Days100Low = 36;
        public static final short Days100Close = 37;
        public static final short Days100Lakhs = 38;
        public static final short Days100MaxLakhs = 39;
        public static final short Days100MA = 40;
        public static final short Days200Open = 41;
        public static final short Days200High = 42;
        public static final short Days200Low = 43;
        public static final short Days200Close = 44;
        public static final short Days200Lakhs = 45;
        public static final short Days200MaxLakhs = 46;
        public static final short Days200MA = 47;
        /**
         * The WTD, MTD, M3TD, M6TD and YTD figures come in Close and Lakhs pairs at 48 to 57, with
         * the Close slot of each pair at the even number.
         */
        public static final short WTDClose = 48;
        public static final short WTDLakhs = 49;
        public static final short MTDClose = 50;
        public static final short MTDLakhs = 51;
        public static final short M3TDClose = 52;
        public static final short M3TDLakhs = 53;
        public static final short M6TDClose = 54;
        /**
         * M6TDlakhs and YTDLkahs keep this exact spelling in both the constant and its string, and
         * fromString accepts only that spelling.
         */
        public static final short M6TDlakhs = 55;
        public static final short YTDClose = 56;
        public static final short YTDLkahs = 57;
        /**
         * TechFixedValues reads its Date, Exchange and Token from slots 58, 59 and 62, so these
         * slots hold the packet's identity rather than a price.
         */
        public static final short LastBarDate = 58;
        public static final short Exchange = 59;
        /**
         * High52W and Low52W fill slots 60 and 61, between Exchange and Token.
         */
        public static final short High52W = 60;
        public static final short Low52W = 61;
        public static final short Token = 62;
        /**
         * This is the array size, not a slot: slots 63 to 95 have no names here, while
         * TechFixedValues.IntegerAt turns away only indices above 96.
         */
        public static final short ArrayCount = 96;

        /**
         * Each string equals its constant's name, so a label can be stored by name and turned back
         * into a slot with fromString.
         */
        public static final String strYesterDayOpen = "YesterDayOpen";
        public static final String strYesterDayHigh = "YesterDayHigh";
        public static final String strYesterDayLow = "YesterDayLow";
        public static final String strYesterDayClose = "YesterDayClose";
        public static final String strYesterDayLakhs = "YesterDayLakhs";
        public static final String strYesterDayMA = "YesterDayMA";
        public static final String strDays5Open = "Days5Open";
        public static final String strDays5High = "Days5High";
        public static final String strDays5Low = "Days5Low";
        public static final String strDays5Close = "Days5Close";
        public static final String strDays5Lakhs = "Days5Lakhs";
        public static final String strDays5MaxLakhs = "Days5MaxLakhs";
        public static final String strDays5MA = "Days5MA";
        public static final String strDays10Open = "Days10Open";
        public static final String strDays10High = "Days10High";
        public static final String strDays10Low = "Days10Low";
        public static final String strDays10Close = "Days10Close";
        public static final String strDays10Lakhs = "Days10Lakhs";
        public static final String strDays10MaxLakhs = "Days10MaxLakhs";
        public static final String strDays10MA = "Days10MA";
        public static final String strDays20Open = "Days20Open";
        public static final String strDays20High = "Days20High";
        public static final String strDays20Low = "Days20Low";
        public static final String strDays20Close = "Days20Close";
        public static final String strDays20Lakhs = "Days20Lakhs";
        public static final String strDays20MaxLakhs = "Days20MaxLakhs";
        public static final String strDays20MA = "Days20MA";
        public static final String strDays50Open = "Days50Open";
        public static final String strDays50High = "Days50High";
        public static final String strDays50Low = "Days50Low";
        public static final String strDays50Close = "Days50Close";
        public static final String strDays50Lakhs = "Days50Lakhs";
        public static final String strDays50MaxLakhs = "Days50MaxLakhs";
        public static final String strDays50MA = "Days50MA";
        public static final String strDays100Open = "Days100Open";
        public static final String strDays100High = "Days100High";
        public static final String strDays100Low = "Days100Low";
        public static final String strDays100Close = "Days100Close";
        public static final String strDays100Lakhs = "Days100Lakhs";
        public static final String strDays100MaxLakhs = "Days100MaxLakhs";
        public static final String strDays100MA = "Days100MA";
        public static final String strDays200Open = "Days200Open";
        public static final String strDays200High = "Days200High";
        public static final String strDays200Low = "Days200Low";
        public static final String strDays200Close = "Days200Close";
        public static final String strDays200Lakhs = "Days200Lakhs";
        public static final String strDays200MaxLakhs = "Days200MaxLakhs";
        public static final String strDays200MA = "Days200MA";
        public static final String strWTDClose = "WTDClose";
        public static final String strWTDLakhs = "WTDLakhs";
        public static final String strMTDClose = "MTDClose";
        public static final String strMTDLakhs = "MTDLakhs";
        public static final String strM3TDClose = "M3TDClose";
        public static final String strM3TDLakhs = "M3TDLakhs";
        public static final String strM6TDClose = "M6TDClose";
        public static final String strM6TDlakhs = "M6TDlakhs";
        public static final String strYTDClose = "YTDClose";
        public static final String strYTDLkahs = "YTDLkahs";
        public static final String strLastBarDate = "LastBarDate";
        public static final String strExchange = "Exchange";
        public static final String strHigh52W = "High52W";
        public static final String strLow52W = "Low52W";
        public static final String strToken = "Token";
        /**
         * ArrayCount itself has a name, so fromString("ArrayCount") returns 96, one past the last
         * slot index, 95.
         */
        public static final String strArrayCount = "ArrayCount";

        /**
         * Matching is exact and case-sensitive, since a String switch compares with equals, e.g.
         * "days5open" finds nothing and gives 0.
         */
        public static short fromString(String str) {
            switch (str) {
                // Cases follow slot order; a new constant also needs a case here and in toString,
                // or it maps to 0 and "" respectively.
                case strYesterDayOpen:
                    return YesterDayOpen;
                case strYesterDayHigh:
                    return YesterDayHigh;
                case strYesterDayLow:
                    return YesterDayLow;
                case strYesterDayClose:
                    return YesterDayClose;
                case strYesterDayLakhs:
                    return YesterDayLakhs;
                case strYesterDayMA:
                    return YesterDayMA;
                case strDays5Open:
                    return Days5Open;
                case strDays5High:
                    return Days5High;
                case strDays5Low:
                    return Days5Low;
                case strDays5Close:
                    return Days5Close;
                case strDays5Lakhs:
                    return Days5Lakhs;
                case strDays5MaxLakhs:
                    return Days5MaxLakhs;
                case strDays5MA:
                    return Days5MA;
                case strDays10Open:
                    return Days10Open;
                case strDays10High:
                    return Days10High;
                case strDays10Low:
                    return Days10Low;
                case strDays10Close:
                    return Days10Close;
                case strDays10Lakhs:
                    return Days10Lakhs;
                case strDays10MaxLakhs:
                    return Days10MaxLakhs;
                case strDays10MA:
                    return Days10MA;
                case strDays20Open:
                    return Days20Open;
                case strDays20High:
                    return Days20High;
                case strDays20Low:
                    return Days20Low;
                case strDays20Close:
                    return Days20Close;
                case strDays20Lakhs:
                    return Days20Lakhs;
                case strDays20MaxLakhs:
                    return Days20MaxLakhs;
                case strDays20MA:
                    return Days20MA;
                case strDays50Open:
                    return Days50Open;
                case strDays50High:
                    return Days50High;
                case strDays50Low:
                    return Days50Low;
                case strDays50Close:
                    return Days50Close;
                case strDays50Lakhs:
                    return Days50Lakhs;
                case strDays50MaxLakhs:
                    return Days50MaxLakhs;
                case strDays50MA:
                    return Days50MA;
                case strDays100Open:
                    return Days100Open;
                case strDays100High:
                    return Days100High;
                case strDays100Low:
                    return Days100Low;
                case strDays100Close:
                    return Days100Close;
                case strDays100Lakhs:
                    return Days100Lakhs;
                case strDays100MaxLakhs:
                    return Days100MaxLakhs;
                case strDays100MA:
                    return Days100MA;
                case strDays200Open:
                    return Days200Open;
                case strDays200High:
                    return Days200High;
                case strDays200Low:
                    return Days200Low;
                case strDays200Close:
                    return Days200Close;
                case strDays200Lakhs:
                    return Days200Lakhs;
                case strDays200MaxLakhs:
                    return Days200MaxLakhs;
                case strDays200MA:
                    return Days200MA;
                case strWTDClose:
                    return WTDClose;
                case strWTDLakhs:
                    return WTDLakhs;
                case strMTDClose:
                    return MTDClose;
                case strMTDLakhs:
                    return MTDLakhs;
                case strM3TDClose:
                    return M3TDClose;
                case strM3TDLakhs:
                    return M3TDLakhs;
                case strM6TDClose:
                    return M6TDClose;
                case strM6TDlakhs:
                    return M6TDlakhs;
                case strYTDClose:
                    return YTDClose;
                case strYTDLkahs:
                    return YTDLkahs;
                // These names give the slots that TechFixedValues uses for Date, Exchange and
                // Token, so IntegerAt(fromString("Token")) yields the packet's token.
                case strLastBarDate:
                    return LastBarDate;
                case strExchange:
                    return Exchange;
                case strHigh52W:
                    return High52W;
                case strLow52W:
                    return Low52W;
                case strToken:
                    return Token;
                case strArrayCount:
                    return ArrayCount;

            }

            // An unknown name reaches this return of 0, the same code as YesterDayOpen, so a
            // misspelt name silently reads the previous day's open.
            return 0;
        }


        /**
         * Reverses fromString: toString(23) gives "Days20Close" and fromString("Days20Close")
         * gives 23 again; this round trip holds for every named code from 0 to 62 and for 96.
         */
        public static String toString(short val) {
            switch (val) {
                case YesterDayOpen:
                    return strYesterDayOpen;
                case YesterDayHigh:
                    return strYesterDayHigh;
                case YesterDayLow:
                    return strYesterDayLow;
                case YesterDayClose:
                    return strYesterDayClose;
                case YesterDayLakhs:
                    return strYesterDayLakhs;
                case YesterDayMA:
                    return strYesterDayMA;
                // The window codes map back in slot order, e.g. 12 gives "Days5MA" and 13 starts
                // the next window with "Days10Open".
                case Days5Open:
                    return strDays5Open;
                case Days5High:
                    return strDays5High;
                case Days5Low:
                    return strDays5Low;
                case Days5Close:
                    return strDays5Close;
                case Days5Lakhs:
                    return strDays5Lakhs;
                case Days5MaxLakhs:
                    return strDays5MaxLakhs;
                case Days5MA:
                    return strDays5MA;
                case Days10Open:
                    return strDays10Open;
                case Days10High:
                    return strDays10High;
                case Days10Low:
                    return strDays10Low;
                case Days10Close:
                    return strDays10Close;
                case Days10Lakhs:
                    return strDays10Lakhs;
                case Days10MaxLakhs:
                    return strDays10MaxLakhs;
                case Days10MA:
                    return strDays10MA;
                case Days20Open:
                    return strDays20Open;
                case Days20High:
                    return strDays20High;
                case Days20Low:
                    return strDays20Low;
                case Days20Close:
                    return strDays20Close;
                case Days20Lakhs:
                    return strDays20Lakhs;
                case Days20MaxLakhs:
                    return strDays20MaxLakhs;
                case Days20MA:
                    return strDays20MA;
                case Days50Open:
                    return strDays50Open;
                case Days50High:
                    return strDays50High;
                case Days50Low:
                    return strDays50Low;
                case Days50Close:
                    return strDays50Close;
                case Days50Lakhs:
                    return strDays50Lakhs;
                case Days50MaxLakhs:
                    return strDays50MaxLakhs;
                case Days50MA:
                    return strDays50MA;
                case Days100Open:
                    return strDays100Open;
                case Days100High:
                    return strDays100High;
                case Days100Low:
                    return strDays100Low;
                case Days100Close:
                    return strDays100Close;
                case Days100Lakhs:
                    return strDays100Lakhs;
                case Days100MaxLakhs:
                    return strDays100MaxLakhs;
                case Days100MA:
                    return strDays100MA;
                case Days200Open:
                    return strDays200Open;
                case Days200High:
                    return strDays200High;
                case Days200Low:
                    return strDays200Low;
                case Days200Close:
                    return strDays200Close;
                case Days200Lakhs:
                    return strDays200Lakhs;
                case Days200MaxLakhs:
                    return strDays200MaxLakhs;
                case Days200MA:
                    return strDays200MA;
                case WTDClose:
                    return strWTDClose;
                case WTDLakhs:
                    return strWTDLakhs;
                case MTDClose:
                    return strMTDClose;
                case MTDLakhs:
                    return strMTDLakhs;
                case M3TDClose:
                    return strM3TDClose;
                case M3TDLakhs:
                    return strM3TDLakhs;
                case M6TDClose:
                    return strM6TDClose;
                case M6TDlakhs:
                    return strM6TDlakhs;
                case YTDClose:
                    return strYTDClose;
                case YTDLkahs:
                    return strYTDLkahs;
                case LastBarDate:
                    return strLastBarDate;
                case Exchange:
                    return strExchange;
                case High52W:
                    return strHigh52W;
                case Low52W:
                    return strLow52W;
                case Token:
                    return strToken;
                // 96 has a name although it is a size rather than a slot, so toString(96) is not
                // empty while toString(95) is.
                case ArrayCount:
                    return strArrayCount;
                // Codes 63 to 95, negatives and anything above 96 return "", so an empty name
                // marks a code with no label.
                default:
                    return "";
            }
        }
    }

    /**
     * Ten codes from 0 to 9; the numbering differs from Direction, e.g. Bullish is 2 here but 1
     * there, so a code must be converted with the class it came from.
     */
    public static class Interpretation {
        public static final short None = 0;
        public static final short Neutral = 1;
        public static final short Bullish = 2;
        public static final short Bearish = 3;
        public static final short Oversold = 4;
        public static final short Overbought = 5;
        public static final short UnderPerformer = 6;
        public static final short OutPerformer = 7;
        public static final short UpTrend = 8;
        public static final short DownTrend = 9;

        /**
         * Each string matches its constant's name, so names and codes round-trip through
         * fromString and toString for every code from 0 to 9.
         */
        public static final String strNone = "None";
        public static final String strNeutral = "Neutral";
        public static final String strBullish = "Bullish";
        public static final String strBearish = "Bearish";
        public static final String strOversold = "Oversold";
        public static final String strOverbought = "Overbought";
        public static final String strUnderPerformer = "UnderPerformer";
        public static final String strOutPerformer = "OutPerformer";
        public static final String strUpTrend = "UpTrend";
        public static final String strDownTrend = "DownTrend";

        /**
         * An unmatched name returns 0, which reads back as None, so a misspelt name becomes None
         * without any error.
         */
        public static short fromString(String val) {
            switch (val) {
                case strNone:
                    return None;
                case strNeutral:
                    return Neutral;
                case strBullish:
                    return Bullish;
                case strBearish:
                    return Bearish;
                case strOversold:
                    return Oversold;
                case strOverbought:
                    return Overbought;
                case strUnderPerformer:
                    return UnderPerformer;
                case strOutPerformer:
                    return OutPerformer;
                case strUpTrend:
                    return UpTrend;
                case strDownTrend:
                    return DownTrend;

            }

            return 0;
        }

        /**
         * Codes outside 0 to 9 give "", not "None", so toString(fromString(x)) is "None" for an
         * unknown x while toString(42) is "".
         */
        public static String toString(short val) {
            switch (val) {
                case None:
                    return strNone;
                case Neutral:
                    return strNeutral;
                case Bullish:
                    return strBullish;
                case Bearish:
                    return strBearish;
                case Oversold:
                    return strOversold;
                case Overbought:
                    return strOverbought;
                case UnderPerformer:
                    return strUnderPerformer;
                case OutPerformer:
                    return strOutPerformer;
                case UpTrend:
                    return strUpTrend;
                case DownTrend:
                    return strDownTrend;

                default:
                    return "";
            }
        }
    }

    /**
     * Three codes in which Neutral is 0, unlike Interpretation, where 0 is None and Neutral is 1.
     */
    public static class Direction {
        public static final short Neutral = 0;
        public static final short Bullish = 1;
        public static final short Bearish = 2;

        /**
         * These are the same texts as Interpretation's, so one name gives a different code
         * depending on the class used: "Bearish" is 2 here and 3 there.
         */
        public static final String strNeutral = "Neutral";
        public static final String strBullish = "Bullish";
        public static final String strBearish = "Bearish";


        /**
         * Unknown names map to 0, which is Neutral, so a bad name silently reads as Neutral.
         */
        public static short fromString(String val) {
            switch (val) {
                case strNeutral:
                    return Neutral;
                case strBullish:
                    return Bullish;
                case strBearish:
                    return Bearish;

            }

            return 0;
        }

        /**
         * Codes other than 0, 1 and 2 give "", e.g. passing Interpretation.Bearish (3) here gives
         * an empty string.
         */
        public static String toString(short val) {
            switch (val) {
                case Neutral:
                    return strNeutral;
                case Bullish:
                    return strBullish;
                case Bearish:
                    return strBearish;

                default:
                    return "";
            }
        }
    }

}
