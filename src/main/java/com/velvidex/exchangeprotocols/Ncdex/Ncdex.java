/*
 * Holds numeric codes for an exchange message protocol in nested holder classes, along with one
 * long constant. Apart from a single static method, nothing here keeps state or runs logic.
 * TransactionCodes groups the codes by area: sign on and off, a 30000-range set, order and trade
 * entry with their confirmations and rejects, broadcast and local database records, spread and
 * exchange portfolio orders, reports, giveups and control messages. Every member is a compile-time
 * constant, so reading one needs no instance of any class here.
 */
package com.velvidex.exchangeprotocols.Ncdex;

public class Ncdex {

    public static class errorCodes
    {
        public static String toString(short errorCodeItem)
        {
            return "";
        }
    }
    
    /**
     * Every value lies between 1600 and 30011, inside the signed short range that ends at 32767. A
     * new code above 32767 would need a cast and would wrap to a negative number. All values are
     * pairwise distinct, so any of them can share one switch as case labels.
     */
    public static class TransactionCodes
    {
        /**
         * For every code that has both an IN and an OUT form in this class, the OUT value is the
         * IN value plus one, as with 2300 and 2301 here. The same holds for order modify, order
         * cancel, trade cancel, trade modify, system information, board lot, spread board lot,
         * exchange portfolio, spread order and giveup codes.
         */
        public static final short SIGN_ON_REQUEST_IN = 2300;    // Sign On
        public static final short SIGN_ON_REQUEST_OUT = 2301;
        public static final short SIGN_OFF_REQUEST_OUT = 2321;  // Sign Off

        /**
         * Apart from these 30000-range codes, every code in the class stays below 10000, so a
         * value of 30000 or more falls in this set. FAILED_ORDER (30001), declared under order
         * entry, falls in this range too.
         */
        public static final short TAPBOX_CONNECTION = 30000;
        public static final short ORDER_QUEUE_INFO = 30003;
        public static final short GLOBALS = 30004;
        public static final short SECURITY_STATUS_FAST = 30005;

        public static final short FIX_MESSAGE = 30006;
        public static final short FIX_MESSAGE_DROPCOPY = 30007;
        public static final short FIX_MESSAGE_POSTTRADE = 30008;
        public static final short FIX_REBUILT_TRANSACTIONS = 30009;
        /**
         * Declared ahead of FIX_DPR_CHANGED although 30011 is larger than 30010. Only the values
         * matter, so declaration order carries no meaning.
         */
        public static final short PURGE_ORDER = 30011;
        public static final short FIX_DPR_CHANGED = 30010;

        // Order Entry
        public static final short ORDER_MOD_IN = 2040;        // Order Modify
        public static final short ORDER_MOD_OUT = 2041;
        public static final short ORDER_MOD_REJECT = 2042;    // Order Modify Reject
        public static final short ORDER_CANCEL_IN = 2070;    // Order Cancellation
        public static final short ORDER_CANCEL_OUT = 2071;
        public static final short ORDER_CANCEL_REJECT = 2072;// Order Cancellation Reject
        /**
         * These three run 2073, 2074 and 2075 for order, modify and cancel, right after the cancel
         * block 2070 to 2072.
         */
        public static final short ORDER_CONFIRMATION = 2073;
        public static final short ORDER_MOD_CONFIRMATION = 2074;
        public static final short ORDER_CANCEL_CONFIRMATION = 2075;
        public static final short CANCEL_NEG_ORDER = 2076;
        public static final short FAILED_ORDER = 30001;


        public static final short NEG_ORDER_BY_CPID = 2009;
        public static final short NEG_ORDER_TO_BL = 2008;
        public static final short PRICE_CONFIRMATION = 2012;

        // Trade Confirmation Messages
        public static final short TRADE_CONFIRMATION = 2222;
        /**
         * The numbering does not follow declaration order: cancel confirm is 2282, cancel reject
         * 2286, modify confirm 2287 and modify reject 2288.
         */
        public static final short TRADE_MODIFY_CONFIRM = 2287;
        public static final short TRADE_CANCEL_CONFIRM = 2282;
        public static final short TRADE_MODIFY_REJECT = 2288;
        public static final short TRADE_CANCEL_REJECT = 2286;

        public static final short TRADE_ERROR = 2223;
        public static final short ORDER_ERROR = 2231;

        public static final short TRADE_CANCEL_IN = 5440;
        public static final short TRADE_CANCEL_OUT = 5441;
        public static final short TRADE_MOD_IN = 5445;
        public static final short TRADE_MOD_OUT = 5446;
        public static final short ON_STOP_NOTIFICATION = 2212;

        // Broadcast Messages
        public static final short DOWNLOAD_REQUEST = 7000;

        /**
         * Header, message and trailer record codes step by ten: 7011, 7021, 7031.
         */
        public static final short HEADER_RECORD = 7011;
        public static final short MESSAGE_RECORD = 7021;
        public static final short TRAILER_RECORD = 7031;

        public static final short SYSTEM_INFORMATION_IN = 1600;
        public static final short SYSTEM_INFORMATION_OUT = 1601;
        public static final short PARTIAL_SYSTEM_INFORMATION = 7321;

        /**
         * Broadcast codes mostly fall between 7200 and 7326, but 9010 and 9011 below are outside
         * that span. Several neighbours are declared out of numeric order, for example 7207 before
         * 7206 and 7211 before 7210.
         */
        public static final short BCAST_MBO_MBP_UPDATE = 7200;
        public static final short BCAST_MW_ROUND_ROBIN = 7201;
        public static final short BCAST_TICKER_AND_MKT_INDEX = 7202;  // Ticker
        public static final short BCAST_INDUSTRY_INDEX_UPDATE = 7203;
        public static final short BCAST_INDICES = 7207;
        public static final short BCAST_SYSTEM_INFORMATION_OUT = 7206;
        public static final short BCAST_ONLY_MBP = 7208;
        public static final short BCAST_SPD_MBP_DELTA = 7211;
        public static final short BCAST_SECURITY_STATUS_CHG_PREOPEN = 7210;
        public static final short BCAST_SECURITY_STATUS_CHG = 7320;
        public static final short BCAST_TURNOVER_EXCEEDED = 9010;
        public static final short BCAST_INSTR_MSTR_CHG = 7324;
        public static final short BCAST_INDEX_MSTR_CHG = 7325;
        public static final short BCAST_INDEX_MAP_PRICE = 7326;
        public static final short BROADCAST_BROKER_REACTIVATED = 9011;
        public static final short BCAST_SECURITY_MSTR_CHG = 7305;
        public static final short BCAST_PART_MSTR_CHG = 7306;
        // Local database update
        public static final short UPDATE_LOCALDB_IN = 7300;
        /**
         * The data code 7304 is lower than both the header code 7307 and the trailer code 7308, so
         * numeric order does not match record order.
         */
        public static final short UPDATE_LOCALDB_DATA = 7304;
        public static final short UPDATE_LOCALDB_HEADER = 7307; // Header
        public static final short UPDATE_LOCALDB_TRAILER = 7308;
        public static final short MKT_MVMT_CM_OI_IN = 7130;

        public static final short BCAST_JRNL_VCT_MSG = 6501;

        public static final short BC_OPEN_MESSAGE = 6511;
        public static final short BC_CLOSE_MESSAGE = 6521;
        public static final short BC_POSTCLOSE_MSG = 6522;
        public static final short SECURITY_OPEN_PRICE = 6013;

        public static final short BC_PREOPEN_SHUTDOWN_MSG = 6531;
        public static final short BC_NORMAL_MKT_PREOPEN_ENDED = 6571;
        public static final short BC_CIRCUIT_CHECK = 6541;

        public static final short BOARD_LOT_IN = 2000;
        public static final short BOARD_LOT_OUT = 2001;
        public static final short SP_BOARD_LOT_IN = 2100;
        public static final short SP_BOARD_LOT_OUT = 2101;

        public static final short EX_PL_ENTRY_IN = 4000;
        public static final short EX_PL_ENTRY_OUT = 4001;
        public static final short EX_PL_CONFIRMATION = 4002;
        public static final short EX_PL_MOD_IN = 4005;
        public static final short EX_PL_MOD_CONFIRMATION = 4007;
        public static final short EX_PL_CXL_IN = 4008;
        public static final short EX_PL_CXL_OUT = 4009;
        public static final short EX_PL_CXL_CONFIRMATION = 4010;

        // Spread Board Lot
        public static final short SP_ORDER_MOD_IN = 2118;
        /**
         * Spread order inputs are 2106 for cancel and 2118 for modify, and each OUT code below is
         * one higher (2107, 2119).
         */
        public static final short SP_ORDER_CANCEL_IN = 2106;
        public static final short SP_ORDER_CONFIRMATION = 2124;

        public static final short SP_ORDER_MOD_OUT = 2119;
        public static final short SP_ORDER_CANCEL_OUT = 2107;
        public static final short SP_ORDER_MOD_CON_OUT = 2136;

        /**
         * The cancel confirmation (2130) sits above the cancel reject (2127), and the modify
         * reject (2133) sits below the modify confirmation (2136).
         */
        public static final short SP_ORDER_CXL_CONFIRMATION = 2130;
        public static final short SP_ORDER_CXL_REJ_OUT = 2127;
        public static final short SP_ORDER_MOD_REJ_OUT = 2133;

        public static final short OPEN_ORDER_REPORT = 1821;


        // ======================  Order Log Messages for Reporting ==============
        public static final short ORDER_LOG_REPORT = 1824;
        public static final short TRADE_REPORT = 1827;
        public static final short RPRT_MARKET_STATS_OUT_RPT = 1833;

        // Spread Order reports
        public static final short SPREAD_ORDER_LOG_REPORT = 1992;
        public static final short SPREAD_TRADE_REPORT = 1993;

        // Exchange portfolio
        public static final short EXCH_PORTF_IN = 1775;
        public static final short EXCH_PORTF_OUT = 1776;

        public static final short FREEZE_TO_CONTROL = 2170;

            // Giveups
        public static final short GIVEUP_APPROVED_IN = 4500;
        /**
         * Approve codes run IN, OUT, confirm as 4500 to 4502, and reject codes repeat that pattern
         * as 4503 to 4505. Approve-all (4513) stands apart.
         */
        public static final short GIVEUP_APPROVED_OUT = 4501;
        public static final short GIVEUP_APP_CONFIRM = 4502;
        public static final short GIVEUP_REJECTED_IN = 4503;
        public static final short GIVEUP_REJECTED_OUT = 4504;
        public static final short GIVEUP_REJ_CONFIRM = 4505;
        public static final short GIVEUP_APPROVE_ALL = 4513;

            // Control Messages
        public static final short CTRL_MSG_TO_TRADER = 5295;
        /**
         * The three trader control codes are not contiguous: 5295, 8999 and 9000.
         */
        public static final short CTRL_MSG_TO_TRADER2 = 8999;
        public static final short CTRL_MSG_TO_TRADER3 = 9000;

        public static final short BATCH_ORDER_CANCEL = 9002;
    }

    /**
     * Although this inner class is not static, its field is a compile-time constant, so it is read
     * as Ncdex.constants.NcdexNetNNF with no enclosing instance.
     */
    public class constants
    {
        public static final long NcdexNetNNF = 111111111111100L;

    }
}
