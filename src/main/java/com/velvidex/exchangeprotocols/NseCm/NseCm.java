/*
 * Holds the fixed vocabulary of the NseCm protocol as constants: field positions inside broadcast
 * headers and records, transaction codes, book types, error codes, market types and security
 * statuses. Only BookType and errorCodes contain logic. BookType converts a book type between its
 * short code, its text name and a separate order-book-type numbering. errorCodes turns a numeric
 * error into its constant's name, falling back to the decimal number. No instance state is kept
 * anywhere, so every method is a lookup that can be called in any order from any thread.
 */
package com.velvidex.exchangeprotocols.NseCm;

/**
 * Outer holder only: it declares no fields or methods of its own, and callers reach every value
 * through a nested class name, such as NseCm.BookType.RL.
 */
public class NseCm {
    /**
     * Declared as an inner (non-static) class, but its members are static final compile-time
     * constants, which Java permits in inner classes. Callers therefore read NseCm.constants.X
     * without creating any instance, and can use these values as switch case labels.
     */
    public class constants {
        /**
         * The broadcast header and the message header constants below hold identical values:
         * length at 38 and transaction code at 10. Both name sets therefore read the same spots,
         * although each is a separate constant. Only the broadcast header defines a LogTime
         * position.
         */
        public static final int bCastHeader_LENGTH_POSITION = 38;
        public static final int bCastHeader_LogTime_POSITION = 4;
        public static final int bCastHeader_TCODE_POSITION = 10;
        /**
         * The indices, only-MBP and ticker-trade-data packets each define a record-count position
         * of 40 and a packet length of 42. These six are independent constants that happen to
         * share values, so editing one packet's pair leaves the other two unchanged.
         */
        public static final int bCastIndices_NO_OF_RECORDS_POSITION = 40;
        public static final int bCastIndices_PACKET_LENGTH = 42;
        public static final int bCastOnlyMbp_NO_OF_RECORDS_POSITION = 40;
        public static final int bCastOnlyMbp_PACKET_LENGTH = 42;
        /**
         * Record-level positions start with the token at 0. The last-update time sits at 16 in an
         * only-MBP record but at 20 in a call-auction record, so code that reads both record kinds
         * must use the matching constant for each.
         */
        public static final int bCastOnlyMbpRecord_LastUpdateTime_POSITION = 16;
        public static final int bCastOnlyMbpRecord_TOKEN_POSITION = 0;
        /**
         * Same token position as the only-MBP record, but a later last-update position (20 against
         * 16). Do not swap one record's constants for the other's.
         */
        public static final int callAuctionMbpRecord_LastUpdateTime_POSITION = 20;
        public static final int callAuctionMbpRecord_TOKEN_POSITION = 0;
        /**
         * Mirrors the bCastHeader length and tcode positions (38 and 10) under the message-header
         * name.
         */
        public static final int messageHeader_LENGTH_POSITION = 38;
        public static final int messageHeader_TCODE_POSITION = 10;
        public static final int tickerTradeData_NO_OF_RECORDS_POSITION = 40;
        public static final int tickerTradeData_PACKET_LENGTH = 42;
        /**
         * The fifteen-digit value exceeds int's maximum of 2147483647, which is why the literal
         * needs the L suffix and the field is a long.
         */
        public static final long NseCmNetNNF = 111111111111100L;   //111111111111100L = 111111111111111L - 11
    }
    /**
     * Every value fits in a signed short, whose maximum is 32767, including the 30000-series
     * codes. A new code above 32767 would not compile as a short constant without a cast, and the
     * cast would make it negative. Where a request and its reply both appear, they form IN/OUT
     * pairs whose OUT value is the IN value plus one, for example SIGN_ON_REQUEST_IN 2300 and
     * SIGN_ON_REQUEST_OUT 2301.
     */
    public static class TransactionCodes {
        /**
         * The order cancel, reject and confirmation codes run as one contiguous block from 2070 to
         * 2076.
         */
        public static final short ORDER_CANCEL_IN = 2070;
        public static final short ORDER_CANCEL_OUT = 2071;
        public static final short ORDER_CANCEL_REJECT = 2072;
        public static final short ORDER_CONFIRMATION = 2073;
        public static final short ORDER_MOD_CONFIRMATION = 2074;
        public static final short ORDER_CANCEL_CONFIRMATION = 2075;
        public static final short CANCEL_NEG_ORDER = 2076;

        /**
         * Sign-on and sign-off each follow the IN/OUT rule: 2300/2301 and 2320/2321.
         */
        public static final short SIGN_ON_REQUEST_IN = 2300;
        public static final short SIGN_ON_REQUEST_OUT = 2301;
        public static final short SIGN_OFF_REQUEST_IN = 2320;
        public static final short SIGN_OFF_REQUEST_OUT = 2321;
        public static final short TRADE_CONFIRMATION = 2222;
        public static final short ON_STOP_NOTIFICATION = 2212;
        public static final short ORDER_ERROR = 2231;
        public static final short TRADE_ERROR = 2223;


        /**
         * The system information and board-lot pairs follow the same plus-one rule (1600/1601 and
         * 2000/2001). Order modification adds a third code, 2042, for the reject after its
         * 2040/2041 pair.
         */
        public static final short SYSTEM_INFORMATION_IN = 1600;
        public static final short SYSTEM_INFORMATION_OUT = 1601;
        public static final short BOARD_LOT_IN = 2000;
        public static final short BOARD_LOT_OUT = 2001;
        public static final short ORDER_MOD_IN = 2040;
        public static final short ORDER_MOD_OUT = 2041;
        public static final short ORDER_MOD_REJECT = 2042;
        public static final short TRADE_MODIFY_CONFIRM = 2287;
        public static final short TRADE_MODIFY_REJECT = 2288;

        /**
         * Market-by-order, auction inquiry and report request each pair IN with IN plus one
         * (1010/1011, 1090/1091, 1900/1901). The report-data codes between them (1821 to 1836)
         * have no IN partner.
         */
        public static final short MARKET_BY_ORDER_IN = 1010;
        public static final short MARKET_BY_ORDER_OUT = 1011;
        public static final short AUCTION_INQUIRY_IN = 1090;
        public static final short AUCTION_INQUIRY_OUT = 1091;
        public static final short OPEN_ORDER_REPORT = 1821;
        public static final short ORDER_LOG_REPORT = 1824;
        public static final short TRADE_REPORT = 1827;
        public static final short MARKET_STATS_REPORT_DATA = 1833;
        public static final short MKT_IDX_RPT_DATA = 1836;
        public static final short REPORT_REQUEST_IN = 1900;
        public static final short REPORT_REQUEST_OUT = 1901;

        /**
         * Trade cancel (5440/5441) and trade mode (5445/5446) keep the plus-one pairing. The
         * confirm and reject codes for trade cancel sit apart at 2282 and 2286.
         */
        public static final short TRADE_CANCEL_IN = 5440;
        public static final short TRADE_CANCEL_OUT = 5441;
        public static final short TRADE_MODE_IN = 5445;
        public static final short TRADE_MODE_OUT = 5446;
        public static final short CTRL_MSG_TO_TRADER = 5295;
        public static final short TRADE_CANCEL_CONFIRM = 2282;
        public static final short TRADE_CANCEL_REJECT = 2286;

        public static final short FREEZE_TO_CONTROL = 2170;
        public static final short NEG_ORDER_TO_BL = 2008;
        public static final short NEG_ORDER_BY_CPID = 2009;

        /**
         * The local-database update codes (7300, 7304, 7307, 7308) and the download record codes
         * (7000, 7011, 7021, 7031) are not contiguous. Any dispatch on them has to list each value
         * explicitly rather than test a range.
         */
        public static final short UPDATE_LOCALDB_IN = 7300;
        public static final short UPDATE_LOCALDB_DATA = 7304;
        public static final short UPDATE_LOCALDB_TRAILER = 7308;
        public static final short DOWNLOAD_REQUEST = 7000;
        public static final short HEADER_RECORD = 7011;
        public static final short UPDATE_LOCALDB_HEADER = 7307;
        public static final short MESSAGE_RECORD = 7021;
        public static final short TRAILER_RECORD = 7031;
        /**
         * The broadcast codes from here on are spread across 6xxx, 7xxx, 9xxx and higher values in
         * no numeric order. A switch over them must name each constant.
         */
        public static final short BCAST_JRNL_VCT_MSG = 6501; //Broadcast Journal Vector Message
        public static final short BCAST_IND_INDICES = 7203;
        public static final short BCAST_SYSTEM_INFORMATION_OUT = 7206;
        public static final short BCAST_INDICES = 7207;
        public static final short BCAST_ONLY_MBP = 7208;
        public static final short BROADCAST_BROKER_REACTIVATED = 9011;
        public static final short BCAST_BUY_BACK = 7211;
        public static final short BCAST_TURNOVER_EXCEEDED = 9010;
        public static final short BCAST_CALL_AUCTION_MBP = 7214;
        public static final short BCAST_CALL_AUCTION_MARKETWATCH = 7215;
        public static final short BCAST_AUCTION_INQUIRY_OUT = 6582;
        /**
         * The codes from 30000 upward are TAPBOX_CONNECTION 30000, FAILED_ORDER 30001,
         * ORDER_QUEUE_INFO 30003, GLOBALS 30004 and PURGE_ORDER 30005. No constant here holds
         * 30002.
         */
        public static final short ORDER_QUEUE_INFO = 30003;
        public static final short BC_CIRCUIT_CHECK = 6541; //circuit breaker message
        public static final short BCAST_TICKER_AND_MKT_INDEX = 7202; //Ticker and series and Market Index message
        public static final short BC_SYMBOL_STATUS_CHANGE_ACTION = 7764; //Symbol Status change message
        /**
         * 15000 is also the value of errorCodes.EXPECTED_MESSAGE_WAS_NOT_RECEIVED_BY_TRADING_HOST.
         * The number's meaning depends on whether it was read as a transaction code or as an error
         * code.
         */
        public static final short INVITATION_MESSAGE = 15000; //Invitation message
        public static final short PARTIAL_SYSTEM_INFORMATION = 7321; //Partial session system information message
        public static final short PURGE_ORDER = 30005; //  Purge order record
        public static final short BCAST_PART_MSTR_CHG = 7306;
        public static final short BCAST_SECURITY_MSTR_CHG = 7305;
        public static final short BC_OPEN_MESSAGE = 6511; //open message
        public static final short BC_CLOSE_MESSAGE = 6521; //close message
        public static final short BC_PREOPEN_SHUTDOWN_MSG = 6531; //preopen shutdown message
        public static final short BC_NORMAL_MKT_PREOPEN_ENDED = 6571; //preopen ended messge
        public static final short BC_AUCTION_STATUS_CHANGE = 6581; //auction message active
        public static final short POST_CLOSE_SESSION_OPENED = 6583; //Post-Close Session/Block Deal Session (BT Session) Opened
        public static final short POST_CLOSE_SESSION_CLOSED = 6584; //Post-Close Session/Block Deal Session (BT Session) Closed
        public static final short BATCH_ORDER_CANCEL = 9002; // Batch Order Cancel
        public static final short BCAST_SECURITY_STATUS_CHANGE_PREOPEN = 7210;
        public static final short BCAST_SECURITY_STATUS_CHG = 7320; //Broadcast security status change
        public static final short BCAST_MBO_MBP_UPDATE = 7200;
        public static final short BCAST_MW_ROUND_ROBIN = 7201; //MarketWatch Round Robin
        public static final short GLOBALS = 30004; //Globals info
        public static final short SECURITY_OPEN_PRICE = 6013; // Security Open Price
        public static final short FAILED_ORDER = 30001; // Failed Orders
        public static final short TAPBOX_CONNECTION = 30000; //Tap Box Connection
	}

    /**
     * Book types use the short codes 1 to 7, plus 11 and 12, and no constant holds 8 to 10. Each
     * code has a matching str constant. fromString and toString convert between a code and its
     * text name, while fromOrderBookType and toOrderBookType convert between a code and the
     * order-book-type numbering.
     */
    public static class BookType {
        public static final short RL = 1;
        public static final short ST = 2;
        public static final short SL = 3;
        public static final short NT = 4;
        public static final short OL = 5;
        public static final short SO = 6;
        public static final short AU = 7;
        /**
         * PO and CA2 jump past 8 to 10. They keep 11 and 12 in the order-book-type numbering as
         * well.
         */
        public static final short PO = 11;
        public static final short CA2 = 12;
        /**
         * These strings serve as case labels in fromString, so they must remain static final
         * fields initialised with literals to stay compile-time constants. toString repeats the
         * same text as its own literals, so renaming one here must be mirrored there.
         */
        public static final String strRL = "RL";
        public static final String strST = "ST";
        public static final String strSL = "SL";
        public static final String strNT = "NT";
        public static final String strOL = "OL";
        public static final String strSO = "SO";
        public static final String strAU = "AU";
        public static final String strPO = "PO";
        public static final String strCA2 = "CA2";

        /**
         * Maps an exact, case-sensitive name to its code; "CA2" returns 12, but "ca2" or ""
         * returns 0. Because the switch is on a String, a null argument throws
         * NullPointerException rather than returning 0. Callers can test for 0 to detect an
         * unknown name, since no book type uses that value.
         */
        public static short fromString(String bookType) {
            switch (bookType) {
                case strRL:
                    return RL;
                case strST:
                    return ST;
                case strSL:
                    return SL;
                case strNT:
                    return NT;
                case strOL:
                    return OL;
                case strSO:
                    return SO;
                case strAU:
                    return AU;
                case strPO:
                    return PO;
                case strCA2:
                    return CA2;
            }
            // Reached for every unmatched name. The 0 result is not a book type, and passing it to
            // toOrderBookType yields 1, the code for RL.
            return 0;
        }

        // Order book type codes match the book types except SO, which is 21
        public static short fromOrderBookType(short orderBookType) {
            // Trace: 21 returns SO (6), and 12 returns CA2. A 1, or any unlisted value such as 6
            // or 99, falls through to RL, so the result is always a valid book type. An invalid
            // input is therefore indistinguishable from an RL input.
            switch (orderBookType) {
                case 2:    return ST;
                case 3:    return SL;
                case 4:    return NT;
                case 5:    return OL;
                case 7:    return AU;
                case 21:   return SO;
                case 11:   return PO;
                case 12:   return CA2;
            }
            // Covers both 1, the order-book code for RL, and every unknown order-book code.
            return RL;
        }

        /**
         * Returns the same text as the str constants for each known code. Any other value,
         * including the 0 that fromString returns for unknown names, gives "". Then fromString("")
         * returns 0, so 0 survives a round trip through toString and fromString.
         */
        public static String toString(short bookType) {
            switch (bookType) {
                case RL: return "RL";
                case OL: return "OL";
                case ST: return "ST";
                case SL: return "SL";
                case SO: return "SO";
                case NT: return "NT";
                case AU: return "AU";
                case PO: return "PO";
                case CA2: return "CA2";
            }
            // Empty text rather than null, so callers can concatenate or compare the result
            // without a null check.
            return "";
        }

        /**
         * Inverse of fromOrderBookType for the nine known codes, so
         * toOrderBookType(fromOrderBookType(x)) returns x for every listed x. For example, SO (6)
         * goes to 21 and 21 comes back as 6. Any other book type, such as 0, returns 1, the same
         * as RL.
         */
        public static short toOrderBookType(short bookType) {
            switch (bookType) {
                case RL:  return 1;
                case OL:  return 5;
                case ST:  return 2;
                case SL:  return 3;
                // SO is the only book type whose order-book code (21) differs from its book-type
                // code (6).
                case SO:  return 21;
                case NT:  return 4;
                case AU:  return 7;
                case PO:  return 11;
                case CA2: return 12;
            }
            // Unknown book types, including 0, become order-book code 1, the RL value.
            return 1;
        }
    }

    /**
     * Error values mostly lie between 15000 and 17080. OK (0) and SYSTEM_ERROR_CALL_ADMIN (1032)
     * are the exceptions. Two pairs of constants share a value: ERR_BROKER_NOT_ACTIVE with
     * NO_BUY_BACK_RUNNING (16285), and ERR_NNF_REQ_EXCEEDED with NNF_REQUESTS_EXCEEDED (16417). An
     * incoming code equal to either value matches both names in a comparison.
     */
    public static class errorCodes {
        public static final short ACCOUNT_MANDATORY = 16450;
        public static final short ADMIN_LOGIN_NOT_ALLOWED = 16658;
        public static final short AON_VOLUME_NOT_ENOUGH = 16310;
        public static final short BOX_DOES_NOT_EXISTS = 17006;
        public static final short BOX_IS_ALREADY_SIGNON = 17008;
        public static final short BOX_IS_DISABLED_PLEASE_CONTACT_ADMIN = 17007;
        public static final short BOX_NOT_LOGGED_IN = 17004;
        public static final short BOX_OR_TRADING_SYSTEM_VERSION_NUMBER_IS_INVALID = 16100;
        public static final short BOX_OR_USER_ADDRESS_DOES_NOT_EXISTS = 16656;
        public static final short BUY_ORDER_VALUE_LIMIT_EXCEEDED = 16530;
        public static final short CANNOT_CANCEL_NEGOTIATED_TRADES = 16395;
        public static final short CHG_ST_EXISTS = 16363;
        public static final short CXLD_TRADE_MOD_REQUEST = 16252;
        public static final short CXL_REMAIN_ACTIVE_ORDER = 16332;
        public static final short DQ_NOT_ALLOWED_IN_PREOPEN = 16439;
        public static final short DQ_ORDER_NOT_ALLOWED_IN_CLOSING = 16602;
        public static final short DQ_ORDER_NOT_ALLOWED_IN_CLOSING1 = 16604;
        public static final short ERR_ACCNT_DISABLE_TRADING = 16761;
        public static final short ERR_ADMIN_SUSP_CANCELLED = 16404;
        public static final short ERR_ATO_IN_OPEN = 16169;
        public static final short ERR_AUCTION_FINISHED = 16383;
        public static final short ERR_BAD_TRANSACTION_CODE = 16003;
        public static final short ERR_BRANCH_LIMIT_EXCEEDED = 16333;
        /**
         * Same value (16285) as NO_BUY_BACK_RUNNING. toString reports this value under the
         * NO_BUY_BACK_RUNNING name.
         */
        public static final short ERR_BROKER_NOT_ACTIVE = 16285;
        public static final short ERR_BROKER_NOT_PERMITTED_IN_MKT = 16329;
        public static final short ERR_CANT_COMPLETE_YOUR_REQUEST = 16123;
        public static final short ERR_CLOSEOUT_NOT_ALLOWED = 16568;
        public static final short ERR_CLOSEOUT_ORDER_REJECT = 16569;
        public static final short ERR_CLOSEOUT_TRDMOD_REJECT = 16571;
        public static final short ERR_COMPETITIOR_PERIOD_OVER = 16312;
        public static final short ERR_CXLED_TRADE_CXL_REQ = 16419;
        public static final short ERR_DQ_EXCEEDS_LIMIT = 16400;
        public static final short ERR_DQ_EXCEEDS_ORIGINAL_QUANTITY = 16324;
        public static final short ERR_DQ_NOT_MULT_BOARD_LOT = 16325;
        public static final short ERR_FOK_ORDER_CANCELLED = 16388;
        public static final short ERR_FRZ_REJECT_FOR_CLOSEOUT = 16567;
        public static final short ERR_GTD_EXCEEDS_LIMIT = 16326;
        public static final short ERR_INVALID_ALPHA_CHAR = 16420;
        public static final short ERR_INVALID_BOOK_TYPE = 16422;
        public static final short ERR_INVALID_BRANCH = 16054;
        public static final short ERR_INVALID_BROKER_OR_BRANCH = 16041;
        public static final short ERR_INVALID_BUYER_USER_ID = 16098;
        public static final short ERR_INVALID_BUY_SELL = 16413;
        public static final short ERR_INVALID_CP_ID = 16416;
        public static final short ERR_INVALID_INST = 16414;
        public static final short ERR_INVALID_MSG_LENGTH = 16424;
        public static final short ERR_INVALID_NEW_VOLUME = 16412;
        public static final short ERR_INVALID_ORDER = 16418;
        public static final short ERR_INVALID_ORDER_PARAM = 16415;
        public static final short ERR_INVALID_PARTICIPANT = 16425;
        public static final short ERR_INVALID_PRO_CLIENT = 16411;
        public static final short ERR_INVALID_SELLER_USER_ID = 16099;
        public static final short ERR_INVALID_SIGNON = 16006;
        public static final short ERR_INVALID_SYMBOL = 16012;
        public static final short ERR_INVALID_TRADER_ID = 16154;
        public static final short ERR_INVALID_TRIGGER_PRICE = 16423;
        public static final short ERR_INVALID_USER_DURING_ORDER_MODIFICATION = 16001;
        public static final short ERR_INVALID_USER_ID = 16148;
        public static final short ERR_LIMIT_WORSE_TRIGGER = 16315;
        public static final short ERR_MARKETS_CLOSED = 16278;
        public static final short ERR_MARKET_NOT_OPEN = 16000;
        public static final short ERR_MF_EXCEEDS_DQ = 16321;
        public static final short ERR_MF_EXCEEDS_ORIGINAL_QUANTITY = 16323;
        public static final short ERR_MF_NOT_MULT_BOARD_LOT = 16322;
        public static final short ERR_MOD_CAN_REJECT = 16115;
        /**
         * Same value (16417) as NNF_REQUESTS_EXCEEDED, which is the name toString returns for it.
         */
        public static final short ERR_NNF_REQ_EXCEEDED = 16417;
        public static final short ERR_NOT_FOUND = 16273;
        public static final short ERR_NO_AON_IN_LIMITS = 16317;
        public static final short ERR_NO_AON_IN_SECURITY = 16319;
        public static final short ERR_NO_MF_IN_LIMITS = 16318;
        public static final short ERR_NO_MF_IN_SECURITY = 16320;
        public static final short ERR_NO_TRADING_IN_SECURITY = 16387;
        public static final short ERR_ORD_COULD_RESULT_IN_SELF_TRADE = 17080;
        public static final short ERR_PARTICIPANT_AND_VOLUME_CHANGED = 16426;
        public static final short ERR_PASSWORD_HAS_EXPIRED = 16053;
        public static final short ERR_PREOPEN_ORDER_REJECT = 16601;
        public static final short ERR_PRICE_EXCEEDS_DAY_MIN_MAX = 16284;
        public static final short ERR_PRICE_FREEZE_CANCELLED = 16308;
        public static final short ERR_PRICE_NOT_MULT_TICK_SIZE = 16283;
        public static final short ERR_PROGRAM_ERROR = 16056;
        public static final short ERR_QUANTITY_EXCEEDS_ISSUED_CAPITAL = 16282;
        public static final short ERR_QUANTITY_FREEZE_CANCELLED = 16307;
        public static final short ERR_QUANTITY_NOT_MULT_BOARD_LOT = 16328;
        public static final short ERR_SECURITY_EXPELLED = 16281;
        public static final short ERR_SECURITY_IS_SUSPENDED = 16330;
        public static final short ERR_SECURITY_MATURED = 16280;
        public static final short ERR_SECURITY_NOT_ADMITTED = 16279;
        public static final short ERR_SECURITY_NOT_AVAILABLE = 16035;
        public static final short ERR_SEC_REJECT = 16598;
        public static final short ERR_SIGNON_NOT_POSSIBLE = 16007;
        public static final short ERR_SOLICITION_NOT_ALLOWED = 16379;
        public static final short ERR_SOLICITOR_PERIOD_OVER = 16311;
        public static final short ERR_SYSTEM_ERROR = 16104;
        public static final short ERR_SYS_REJECT = 16592;
        public static final short ERR_TRADER_CANT_INIT_AUCTION = 16421;
        public static final short ERR_TRADE_MOD_DIFF_VOL = 16251;
        public static final short ERR_TRADING_NOT_ALLOWED = 16348;
        public static final short ERR_TRG_PRICE_NOT_MULT_TICK_SIZE = 16316;
        public static final short ERR_TURNOVER_LIMIT_NOT_SET = 16392;
        public static final short ERR_USER_ALREADY_SIGNED_ON = 16004;
        public static final short ERR_USER_IS_DISABLED = 16134;
        public static final short ERR_USER_NOT_FOUND = 16042;
        public static final short ERR_USER_TYPE_INQUIRY = 16372;
        public static final short ERR_VOLUNTARY_CLOSEOUT_ORDR_REJECT = 17017;
        public static final short ERR_WRONG_LOGIN_ADDRESS = 16403;
        /**
         * Shares 15000 with TransactionCodes.INVITATION_MESSAGE. Only the field the number was
         * read from tells which meaning applies.
         */
        public static final short EXPECTED_MESSAGE_WAS_NOT_RECEIVED_BY_TRADING_HOST = 15000;
        public static final short FUNCTION_NOT_AVAILABLE = 16052;
        public static final short INVALID_ACCOUNT = 16431;
        public static final short INVALID_AUCTION_INQUIRY = 16430;
        public static final short INVALID_PRICE = 16247;
        public static final short INVALID_USER_LOGIN_ADDRESS = 16514;
        public static final short MARKET_ORDER_NOT_ALLOWED_IN_BT_SESSION = 16603;
        /**
         * The case label for 16417 in toString uses this name, so ERR_NNF_REQ_EXCEEDED has no
         * label of its own.
         */
        public static final short NNF_REQUESTS_EXCEEDED = 16417;
        public static final short NOT_YOUR_FILL = 16015;
        /**
         * The case label for 16285 in toString uses this name, so ERR_BROKER_NOT_ACTIVE has no
         * label of its own.
         */
        public static final short NO_BUY_BACK_RUNNING = 16285;
        public static final short OE_AUCTION_PENDING = 16303;
        public static final short OE_AUC_NOT_CAN = 16314;
        public static final short OE_AUC_PERIOD_GREATER = 16313;
        public static final short OE_BL_MKT_ORDERS_IN_CLOSING = 16473;
        public static final short OE_INIT_ORD_CANCEL = 16345;
        public static final short OE_INVALID_STOCK_STATUS = 16145;
        public static final short OE_NT_REJECTED = 16357;
        public static final short OE_ORD_CANNOT_CANCEL = 16344;
        public static final short OE_ORD_CANNOT_MODIFY = 16346;
        public static final short OE_ORD_CAN_CHANGED = 16343;
        public static final short OE_QUANTITY_GERATER_RL = 16327;
        public static final short OE_SECURITY_IN_PREOPEN = 16369;
        /**
         * The only success value; toString maps it to "OK".
         */
        public static final short OK = 0;
        public static final short ORDER_CANCELED_DUE_TO_PARTICIPANT_SUSPENSION = 16483;
        public static final short ORDER_CANCELED_DUE_TO_SECURITY_SUSPENSION = 16482;
        public static final short ORDER_NOT_FOUND = 16060;
        public static final short ORDER_VALUE_EXCEEDS_ORDER_VALUE_LIMIT = 16442;
        public static final short ORDER_VALUE_LIMIT_EXCEEDED = 16436;
        public static final short ORD_NOT_ALLOWED_IN_PREOPEN = 16197;
        public static final short PARTIAL_ORDER_REJECTED = 16535;
        public static final short QUICK_CXL_REJECTED = 16536;
        public static final short RMS_ORDER_REJECT = 16597;
        public static final short SELL_ORDER_VALUE_LIMIT_EXCEEDED = 16531;
        public static final short SERIES_NOT_ALLOWED_IN_PREOPEN = 16440;
        public static final short ST_NOT_ALLOWED_IN_PREOPEN = 16441;
        /**
         * The one value outside both 0 and the 15000 to 17080 band. toString still names it
         * explicitly.
         */
        public static final short SYSTEM_ERROR_CALL_ADMIN = 1032;

        /**
         * Returns the constant's name for every error constant except ERR_BROKER_NOT_ACTIVE and
         * ERR_NNF_REQ_EXCEEDED. A switch cannot hold two case labels with the same value, so each
         * shared value is labelled once, under NO_BUY_BACK_RUNNING and NNF_REQUESTS_EXCEEDED.
         * Example: toString((short) 16285) returns "NO_BUY_BACK_RUNNING", even when the caller
         * meant broker-not-active.
         */
        public static String toString(short errorCode) {
            // Case labels must be distinct compile-time short constants. Adding a case for a
            // constant whose value is already labelled stops the class from compiling.
            switch (errorCode) {
                case OK: return "OK";
                // Placed first, but order does not matter here. Each value has exactly one label,
                // so no two cases can ever compete.
                case NO_BUY_BACK_RUNNING: return "NO_BUY_BACK_RUNNING";
                case ERR_ACCNT_DISABLE_TRADING: return "ERR_ACCNT_DISABLE_TRADING";
                case ERR_ADMIN_SUSP_CANCELLED: return "ERR_ADMIN_SUSP_CANCELLED";
                case ERR_ATO_IN_OPEN: return "ERR_ATO_IN_OPEN";
                case ERR_AUCTION_FINISHED: return "ERR_AUCTION_FINISHED";
                case ERR_BAD_TRANSACTION_CODE: return "ERR_BAD_TRANSACTION_CODE";
                case ERR_BRANCH_LIMIT_EXCEEDED: return "ERR_BRANCH_LIMIT_EXCEEDED";
                case ERR_BROKER_NOT_PERMITTED_IN_MKT: return "ERR_BROKER_NOT_PERMITTED_IN_MKT";
                case ERR_CANT_COMPLETE_YOUR_REQUEST: return "ERR_CANT_COMPLETE_YOUR_REQUEST";
                case ERR_COMPETITIOR_PERIOD_OVER: return "ERR_COMPETITIOR_PERIOD_OVER";
                case ERR_CXLED_TRADE_CXL_REQ: return "ERR_CXLED_TRADE_CXL_REQ";
                case ERR_DQ_EXCEEDS_LIMIT: return "ERR_DQ_EXCEEDS_LIMIT";
                case ERR_DQ_EXCEEDS_ORIGINAL_QUANTITY: return "ERR_DQ_EXCEEDS_ORIGINAL_QUANTITY";
                case ERR_DQ_NOT_MULT_BOARD_LOT: return "ERR_DQ_NOT_MULT_BOARD_LOT";
                case ERR_FOK_ORDER_CANCELLED: return "ERR_FOK_ORDER_CANCELLED";
                case ERR_GTD_EXCEEDS_LIMIT: return "ERR_GTD_EXCEEDS_LIMIT";
                case ERR_INVALID_ALPHA_CHAR: return "ERR_INVALID_ALPHA_CHAR";
                case ERR_INVALID_BROKER_OR_BRANCH: return "ERR_INVALID_BROKER_OR_BRANCH";
                case ERR_INVALID_BRANCH: return "ERR_INVALID_BRANCH";
                case ERR_INVALID_BOOK_TYPE: return "ERR_INVALID_BOOK_TYPE";
                case ERR_INVALID_BUY_SELL: return "ERR_INVALID_BUY_SELL";
                case ERR_INVALID_BUYER_USER_ID: return "ERR_INVALID_BUYER_USER_ID";
                case ERR_INVALID_CP_ID: return "ERR_INVALID_CP_ID";
                case ERR_INVALID_INST: return "ERR_INVALID_INST";
                case ERR_INVALID_MSG_LENGTH: return "ERR_INVALID_MSG_LENGTH";
                case ERR_INVALID_NEW_VOLUME: return "ERR_INVALID_NEW_VOLUME";
                case ERR_INVALID_ORDER: return "ERR_INVALID_ORDER";
                case ERR_INVALID_ORDER_PARAM: return "ERR_INVALID_ORDER_PARAM";
                case ERR_INVALID_PRO_CLIENT: return "ERR_INVALID_PRO_CLIENT";
                case ERR_INVALID_SELLER_USER_ID: return "ERR_INVALID_SELLER_USER_ID";
                case ERR_INVALID_SIGNON: return "ERR_INVALID_SIGNON";
                case ERR_INVALID_SYMBOL: return "ERR_INVALID_SYMBOL";
                case ERR_INVALID_TRADER_ID: return "ERR_INVALID_TRADER_ID";
                case ERR_INVALID_USER_DURING_ORDER_MODIFICATION: return "ERR_INVALID_USER_DURING_ORDER_MODIFICATION";
                case ERR_INVALID_USER_ID: return "ERR_INVALID_USER_ID";


                case ERR_LIMIT_WORSE_TRIGGER: return "ERR_LIMIT_WORSE_TRIGGER";
                case ERR_TRG_PRICE_NOT_MULT_TICK_SIZE: return "ERR_TRG_PRICE_NOT_MULT_TICK_SIZE";
                case ERR_MARKET_NOT_OPEN: return "ERR_MARKET_NOT_OPEN";
                case ERR_MF_NOT_MULT_BOARD_LOT: return "ERR_MF_NOT_MULT_BOARD_LOT";
                case ERR_MOD_CAN_REJECT: return "ERR_MOD_CAN_REJECT";
                case ERR_NOT_FOUND: return "ERR_NOT_FOUND";
                case ERR_NO_AON_IN_LIMITS: return "ERR_NO_AON_IN_LIMITS";
                case ERR_NO_AON_IN_SECURITY: return "ERR_NO_AON_IN_SECURITY";
                case ERR_NO_MF_IN_LIMITS: return "ERR_NO_MF_IN_LIMITS";
                case ERR_NO_MF_IN_SECURITY: return "ERR_NO_MF_IN_SECURITY";
                case ERR_NO_TRADING_IN_SECURITY: return "ERR_NO_TRADING_IN_SECURITY";
                case ERR_SYS_REJECT: return "ERR_SYS_REJECT";
                case ERR_PASSWORD_HAS_EXPIRED: return "ERR_PASSWORD_HAS_EXPIRED";
                case ERR_PRICE_EXCEEDS_DAY_MIN_MAX: return "ERR_PRICE_EXCEEDS_DAY_MIN_MAX";
                case ERR_PRICE_FREEZE_CANCELLED: return "ERR_PRICE_FREEZE_CANCELLED";
                case ERR_PRICE_NOT_MULT_TICK_SIZE: return "ERR_PRICE_NOT_MULT_TICK_SIZE";
                case ERR_PROGRAM_ERROR: return "ERR_PROGRAM_ERROR";
                case ERR_QUANTITY_EXCEEDS_ISSUED_CAPITAL: return "ERR_QUANTITY_EXCEEDS_ISSUED_CAPITAL";
                case ERR_QUANTITY_FREEZE_CANCELLED: return "ERR_QUANTITY_FREEZE_CANCELLED";
                case ERR_QUANTITY_NOT_MULT_BOARD_LOT: return "ERR_QUANTITY_NOT_MULT_BOARD_LOT";
                case ERR_SOLICITOR_PERIOD_OVER: return "ERR_SOLICITOR_PERIOD_OVER";
                case ERR_MF_EXCEEDS_DQ: return "ERR_MF_EXCEEDS_DQ";
                case ERR_MF_EXCEEDS_ORIGINAL_QUANTITY: return "ERR_MF_EXCEEDS_ORIGINAL_QUANTITY";
                case ERR_MARKETS_CLOSED: return "ERR_MARKETS_CLOSED";
                case ERR_SECURITY_EXPELLED: return "ERR_SECURITY_EXPELLED";
                case ERR_SECURITY_IS_SUSPENDED: return "ERR_SECURITY_IS_SUSPENDED";
                case ERR_SECURITY_MATURED: return "ERR_SECURITY_MATURED";
                case ERR_SECURITY_NOT_ADMITTED: return "ERR_SECURITY_NOT_ADMITTED";
                case ERR_SECURITY_NOT_AVAILABLE: return "ERR_SECURITY_NOT_AVAILABLE";
                case ERR_SIGNON_NOT_POSSIBLE: return "ERR_SIGNON_NOT_POSSIBLE";
                case ERR_SOLICITION_NOT_ALLOWED: return "ERR_SOLICITION_NOT_ALLOWED";
                case ERR_TURNOVER_LIMIT_NOT_SET: return "ERR_TURNOVER_LIMIT_NOT_SET";
                case ERR_TRADE_MOD_DIFF_VOL: return "ERR_TRADE_MOD_DIFF_VOL";
                case ERR_USER_ALREADY_SIGNED_ON: return "ERR_USER_ALREADY_SIGNED_ON";
                case ERR_USER_IS_DISABLED: return "ERR_USER_IS_DISABLED";
                case ERR_USER_NOT_FOUND: return "ERR_USER_NOT_FOUND";
                case ERR_USER_TYPE_INQUIRY: return "ERR_USER_TYPE_INQUIRY";
                case ERR_WRONG_LOGIN_ADDRESS: return "ERR_WRONG_LOGIN_ADDRESS";
                case ERR_INVALID_TRIGGER_PRICE: return "ERR_INVALID_TRIGGER_PRICE";
                case NOT_YOUR_FILL: return "NOT_YOUR_FILL";
                case OE_AUCTION_PENDING: return "OE_AUCTION_PENDING";
                case OE_INVALID_STOCK_STATUS: return "OE_INVALID_STOCK_STATUS";
                case OE_NT_REJECTED: return "OE_NT_REJECTED";
                case OE_ORD_CAN_CHANGED: return "OE_ORD_CAN_CHANGED";
                case OE_ORD_CANNOT_CANCEL: return "OE_ORD_CANNOT_CANCEL";
                case OE_QUANTITY_GERATER_RL: return "OE_QUANTITY_GERATER_RL";
                case OE_SECURITY_IN_PREOPEN: return "OE_SECURITY_IN_PREOPEN";
                case OE_AUC_NOT_CAN: return "OE_AUC_NOT_CAN";
                case OE_AUC_PERIOD_GREATER: return "OE_AUC_PERIOD_GREATER";
                case OE_INIT_ORD_CANCEL: return "OE_INIT_ORD_CANCEL";
                case OE_ORD_CANNOT_MODIFY: return "OE_ORD_CANNOT_MODIFY";
                case ERR_TRADING_NOT_ALLOWED: return "ERR_TRADING_NOT_ALLOWED";
                case ORDER_NOT_FOUND: return "ORDER_NOT_FOUND";
                case FUNCTION_NOT_AVAILABLE: return "FUNCTION_NOT_AVAILABLE";
                case ERR_SYSTEM_ERROR: return "ERR_SYSTEM_ERROR";
                case INVALID_PRICE: return "INVALID_PRICE";
                case SYSTEM_ERROR_CALL_ADMIN: return "SYSTEM_ERROR_CALL_ADMIN";
                case ERR_CLOSEOUT_NOT_ALLOWED: return "ERR_CLOSEOUT_NOT_ALLOWED";
                case ERR_CLOSEOUT_ORDER_REJECT: return "ERR_CLOSEOUT_ORDER_REJECT";
                case ERR_CLOSEOUT_TRDMOD_REJECT: return "ERR_CLOSEOUT_TRDMOD_REJECT";
                case ORDER_CANCELED_DUE_TO_SECURITY_SUSPENSION: return "ORDER_CANCELED_DUE_TO_SECURITY_SUSPENSION";
                case CANNOT_CANCEL_NEGOTIATED_TRADES: return "CANNOT_CANCEL_NEGOTIATED_TRADES";
                case SERIES_NOT_ALLOWED_IN_PREOPEN: return "SERIES_NOT_ALLOWED_IN_PREOPEN";
                case ST_NOT_ALLOWED_IN_PREOPEN: return "ST_NOT_ALLOWED_IN_PREOPEN";
                case DQ_NOT_ALLOWED_IN_PREOPEN: return "DQ_NOT_ALLOWED_IN_PREOPEN";
                case ORD_NOT_ALLOWED_IN_PREOPEN: return "ORD_NOT_ALLOWED_IN_PREOPEN";
                case AON_VOLUME_NOT_ENOUGH: return "AON_VOLUME_NOT_ENOUGH";
                case BOX_DOES_NOT_EXISTS: return "BOX_DOES_NOT_EXISTS";
                case BOX_IS_ALREADY_SIGNON: return "BOX_IS_ALREADY_SIGNON";
                case BOX_IS_DISABLED_PLEASE_CONTACT_ADMIN: return "BOX_IS_DISABLED_PLEASE_CONTACT_ADMIN";
                case BOX_NOT_LOGGED_IN: return "BOX_NOT_LOGGED_IN";
                case BOX_OR_TRADING_SYSTEM_VERSION_NUMBER_IS_INVALID: return "BOX_OR_TRADING_SYSTEM_VERSION_NUMBER_IS_INVALID";
                case BUY_ORDER_VALUE_LIMIT_EXCEEDED: return "BUY_ORDER_VALUE_LIMIT_EXCEEDED";
                case CHG_ST_EXISTS: return "CHG_ST_EXISTS";
                case CXLD_TRADE_MOD_REQUEST: return "CXLD_TRADE_MOD_REQUEST";
                case DQ_ORDER_NOT_ALLOWED_IN_CLOSING: return "DQ_ORDER_NOT_ALLOWED_IN_CLOSING";
                case DQ_ORDER_NOT_ALLOWED_IN_CLOSING1: return "DQ_ORDER_NOT_ALLOWED_IN_CLOSING1";
                case ERR_FRZ_REJECT_FOR_CLOSEOUT: return "ERR_FRZ_REJECT_FOR_CLOSEOUT";
                // This single label answers for both NNF_REQUESTS_EXCEEDED and
                // ERR_NNF_REQ_EXCEEDED, since both hold 16417.
                case NNF_REQUESTS_EXCEEDED: return "NNF_REQUESTS_EXCEEDED";
                case ADMIN_LOGIN_NOT_ALLOWED: return "ADMIN_LOGIN_NOT_ALLOWED";
                case BOX_OR_USER_ADDRESS_DOES_NOT_EXISTS: return "BOX_OR_USER_ADDRESS_DOES_NOT_EXISTS";
                case ERR_ORD_COULD_RESULT_IN_SELF_TRADE: return "ERR_ORD_COULD_RESULT_IN_SELF_TRADE";
                case ERR_INVALID_PARTICIPANT: return "ERR_INVALID_PARTICIPANT";
                case ORDER_VALUE_EXCEEDS_ORDER_VALUE_LIMIT: return "ORDER_VALUE_EXCEEDS_ORDER_VALUE_LIMIT";
                case SELL_ORDER_VALUE_LIMIT_EXCEEDED: return "SELL_ORDER_VALUE_LIMIT_EXCEEDED";
                case MARKET_ORDER_NOT_ALLOWED_IN_BT_SESSION: return "MARKET_ORDER_NOT_ALLOWED_IN_BT_SESSION";
                case INVALID_ACCOUNT: return "INVALID_ACCOUNT";
                case INVALID_AUCTION_INQUIRY: return "INVALID_AUCTION_INQUIRY";
                case INVALID_USER_LOGIN_ADDRESS: return "INVALID_USER_LOGIN_ADDRESS";
                case ACCOUNT_MANDATORY: return "ACCOUNT_MANDATORY";
                case EXPECTED_MESSAGE_WAS_NOT_RECEIVED_BY_TRADING_HOST: return "EXPECTED_MESSAGE_WAS_NOT_RECEIVED_BY_TRADING_HOST";
                case CXL_REMAIN_ACTIVE_ORDER: return "CXL_REMAIN_ACTIVE_ORDER";
                case ERR_TRADER_CANT_INIT_AUCTION: return "ERR_TRADER_CANT_INIT_AUCTION";
                case ERR_PARTICIPANT_AND_VOLUME_CHANGED: return "ERR_PARTICIPANT_AND_VOLUME_CHANGED";
                case ORDER_VALUE_LIMIT_EXCEEDED: return "ORDER_VALUE_LIMIT_EXCEEDED";
                case OE_BL_MKT_ORDERS_IN_CLOSING: return "OE_BL_MKT_ORDERS_IN_CLOSING";
                case ORDER_CANCELED_DUE_TO_PARTICIPANT_SUSPENSION: return "ORDER_CANCELED_DUE_TO_PARTICIPANT_SUSPENSION";
                case PARTIAL_ORDER_REJECTED: return "PARTIAL_ORDER_REJECTED";
                case QUICK_CXL_REJECTED: return "QUICK_CXL_REJECTED";
                case RMS_ORDER_REJECT: return "RMS_ORDER_REJECT";
                case ERR_SEC_REJECT: return "ERR_SEC_REJECT";
                case ERR_PREOPEN_ORDER_REJECT: return "ERR_PREOPEN_ORDER_REJECT";
                case ERR_VOLUNTARY_CLOSEOUT_ORDR_REJECT: return "ERR_VOLUNTARY_CLOSEOUT_ORDR_REJECT";
                // Any unlisted code comes back as plain decimal text: 12 gives "12" and -5 gives
                // "-5". The method never returns null or an empty string.
                default: return Short.toString(errorCode);
            }
        }
    }

    /**
     * Market types run from 1 to 6, then 10 to 14, with nothing at 7 to 9. No conversion or naming
     * method is defined, so callers compare raw short values against these fields.
     */
    public static class MarketType  {
        public static final short NormalMarket = 1;
        public static final short OddLotMarket = 2;
        public static final short SpotMarket = 3;
        public static final short AuctionMarket = 4;
        public static final short CallAuction1 = 5;
        public static final short CallAuction2 = 6;
        /**
         * Numbering restarts at 10 after CallAuction2 (6). The auction buy-in and sell-out
         * variants follow consecutively up to 14.
         */
        public static final short Exercise = 10;
        public static final short AuctionBuyIn = 11;
        public static final short AuctionSellOut = 12;
        public static final short AuctionTradingBuyIn = 13;
        public static final short AuctionTradingSellOut = 14;
    }

    /**
     * Statuses 0 to 6 are consecutive, with None as 0. Like MarketType, the class offers only raw
     * short values and no lookup method.
     */
    public static class SecurityStatus  {
        public static final short None = 0;
        public static final short Preopen = 1;
        public static final short Open = 2;
        public static final short Suspended = 3;
        public static final short PreopenExtended = 4;
        public static final short StockOpenWithMarket = 5;
        public static final short PriceDiscovery = 6;
        /**
         * CA2PriceDiscovery (100) and BsePcaDiscovery (300) lie well outside the 0 to 6 run. Code
         * that treats statuses as a small dense range, such as an array index, would not cover
         * them.
         */
        public static final short CA2PriceDiscovery = 100;
        public static final short BsePcaDiscovery=300;
    }
}
