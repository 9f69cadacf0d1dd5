/*
 * Holds the fixed numbers of an exchange message protocol and one lookup that turns error codes
 * into text. The constants class holds a single long value. The errorCodes class holds reply error
 * codes and a static method that maps a code to a display message. TransactionCodes lists the
 * message type numbers. Nothing here keeps state or does I/O: other code compares fields it has
 * already read against these constants, and it can pass a non-zero error code to
 * errorCodes.toString for readable text. Every code in the two larger classes is a short, so
 * callers holding an int must narrow it before looking it up.
 */
package com.velvidex.exchangeprotocols.NseFO;

/**
 * Serves only as a namespace. It declares no fields or methods of its own, and the compiler
 * supplies a public no-argument constructor, so an instance carries nothing. Members are reached
 * through the outer name, for example NseFO.errorCodes.toString(code) or
 * NseFO.TransactionCodes.BOARD_LOT_IN. The constants class is declared without static, yet its
 * field can still be read as NseFO.constants.NseFONetNNF without any instance, because that field
 * is a compile-time constant.
 */
public class NseFO {
    /* NSE F&O Exchange Constants  */
    public class constants {
        /**
         * The L suffix is required. The literal has fifteen digits and is far above
         * Integer.MAX_VALUE (2147483647), so without the suffix the source would not compile.
         * Because the field is static final and set from a literal, javac copies the value into
         * each class that reads it. After a change, those readers must be recompiled or they keep
         * the old number. The value is used as written and is not computed from anything else in
         * this file.
         */
        public final static long NseFONetNNF = 111111111111100L;
    }
    /* NSE FO Error Codes */
    public static class errorCodes {
        /**
         * Every field in errorCodes is a short, so the largest code that fits is 32767. A new code
         * above that would need a cast and would be stored as a negative number: 32768 becomes
         * -32768, which the switch below would not match. Zero also gets non-empty text from
         * toString, so a non-empty message does not by itself mean failure. To tell success from
         * failure, compare the code with OK.
         */
        public final static short OK                                = 0;
        /**
         * Most codes in this class fall between 16000 and 17999, but the declarations are not
         * sorted by value. Neighbouring numbers can sit far apart in the file: 16001 is here,
         * while 16003 is under the OE_ block and 16005 and 16006 are much further down.
         */
        public final static short MARKET_CLOSED                     = 16000; // The trading system is not available for trading.
        public final static short ERR_INVALID_USER                  = 16001; // Header user ID is not equal to user ID in the order packet.
        public final static short ERR_USER_ALREADY_SIGNED_ON        = 16004;
        public final static short ERR_SIGNON_NOT_POSSIBLE           = 16007;
        public final static short ERR_SYSTEM_WRONG_STATE            = 16300;
        public final static short ERR_DUP_REQUEST                   = 16198;
        public final static short ERR_DUP_TRD_CXL_REQUEST           = 16086;
        public final static short ERR_INVALID_CONTRACT_COMB         = 16627;
        public final static short ERR_NOT_MODIFIABLE                = 16514;
        public final static short ERR_ORD_LIM_EXCEEDS_ORD_VAL_LIM   = 16443;
        /**
         * One of five codes in the 17000s, along with 17039, 17048, 17070 and 17071 further down.
         * For all five, toString returns the constant's own name instead of a prose sentence, so a
         * caller that shows the text to users will show that upper-case name.
         */
        public final static short QUANTITY_LIM_EXCEEDS_QTY_VAL_LIM  = 17045;
        public final static short ERR_INVALID_MSG_LENGTH            = 16573;
        public final static short USER_NOT_ALLOWED_FOR_REGULAR      = 16806;
        public final static short ERR_NOT_YOUR_FILL                 = 16015;
        public final static short ERR_DEALER_VALUE_LIMIT_EXCEEDS    = 16602;
        public final static short ERR_STOCK_NOT_FOUND               = 16019;
        public final static short ERR_ORD_MOD_QTY_FRZ_NOT_ALLOWED   = 16611;
        public final static short ERR_TRADE_REC_MODIFIED            = 16612;
        public final static short ERR_CORP_MGR_VU_MOD               = 16533;
        public final static short ERR_INVALID_OPEN_CLOSE_TYPE       = 16574;
        public final static short ERR_INVALID_COVER_UNCOVER_TYPE    = 16578;
        public final static short ERR_QTY_SHOULD_BE_SAME            = 16610;
        public final static short ERR_PCM_CANT_EX_PL_FOR_HIMSELF    = 16619;
        public final static short ERR_SPREAD_ALLOWED_ONLY_IN_OPEN   = 16608;
        public final static short ERR_EITHER_LEG_FAILED             = 16605;  //1st leg or 2nd leg of 2L order fails
        public final static short ERR_TM_ORDER_CANT_BE_CANCELLED    = 16616;
        public final static short ERR_TRADE_APPROVED_BY_CM          = 16550;
        public final static short ERR_INVALID_FILL_PRICE            = 16581;
        public final static short ERR_INVALID_TRADER_ID             = 16154;
        public final static short ERR_SPREAD_IN_DIFFERENT_UNDERLYING= 16631;
        public final static short ERR_COLLATERAL_LMT_CHK            = 16646;
        public final static short ERR_QTY_LESS_THAN_MIN_LOT         = 16556;
        /**
         * Together with its neighbours 16556 and 16558, this covers the same minimum-lot check
         * applied to three quantities of an order. The three are total quantity, disclosed
         * quantity and minimum fill, and toString names them in that order.
         */
        public final static short ERR_DISC_QTY_LESS_THAN_MIN_LOT    = 16557;
        public final static short ERR_MF_QTY_LESS_THAN_MIN_LOT      = 16558;
        public final static short ERR_GTD_GT_MATURITY               = 16440;
        public final static short ERR_DQ_ORD_NOT_ALLOWED_POPEN      = 16441;
        public final static short ERR_INCONSISTENT_BROKER_BRANCH    = 16566;
        public final static short ERR_TM_CM_DOES_NOT_EXIST          = 16518;
        public final static short ERR_PM_CM_INVALID                 = 16532;
        public final static short ERR_USER_NOT_CORP_MGR             = 16523;
        public final static short ERR_INVALID_SELLER_USER_ID        = 16099;
        public final static short ERR_INVALID_BUYER_USER_ID         = 16098;
        public final static short ERR_INVALID_INSTRUCTIONS          = 16415;

        /**
         * The 19000 codes are declared in two places: this one, and INVALID_LB_QUERY,
         * ERROR_MULTIPLE_REQ and ERROR_TRY_LATER further down (19025, 19029, 19031). For all four,
         * toString returns just the constant's name.
         */
        public final static short INVALID_SESSION_KEY               = 19026;

        /**
         * This code (509), the next one (8049), and AUCTION_NUMBER_INVALID (8485) and
         * INVALID_INSTRUMENT_TYPE (293) further down all lie outside the 16000 band. The lookup
         * matches on exact value only, so these small numbers are handled like any other case.
         */
        public final static short ORDER_NUMBER_INVALID              = 509;
        public final static short ORD_CXL_INITIATOR_AUC_NOT_ALLOWED = 8049;

        /**
         * OE_BAD_TRANS_CODE (16003) and OE_SYSTEM_ERROR (16104) both map to text that asks the
         * user to contact the exchange or says an admin was notified. Only the numeric code
         * distinguishes them programmatically.
         */
        public final static short OE_BAD_TRANS_CODE                 = 16003;
        public final static short OE_PROGRAM_ERROR                  = 16056;
        public final static short OE_SYSTEM_ERROR                   = 16104;
        public final static short OE_SECURITY_NOT_ADMITTED          = 16279;
        public final static short OE_IS_NOT_ACTIVE                  = 16285;
        public final static short OE_MARKETS_CLOSED                 = 16278;
        public final static short OE_QUANTITY_GERATER_RL            = 16327;
        public final static short OE_IS_SUSPENDED                   = 16330;
        public final static short OE_SECURITY_INELIGIBLE            = 16387;
        public final static short OE_INQ_NOT_ALLOWED                = 16372;
        public final static short OE_MAX_DQ_ALLOWED                 = 16400;
        public final static short RECORD_NOT_FOUND                  = 16273;
        public final static short OE_QTY_FREEZE_CAN                 = 16307;
        public final static short OE_PRICE_NOT_MULT                 = 16283;
        public final static short OE_PRICE_EXCEEDS_DAY_MIN_MAX      = 16284;
        public final static short OE_PRICE_FREEZE_CAN               = 16308;
        public final static short OE_QUANTITY_NOT_MULT_RL           = 16328;
        public final static short OE_LIMIT_TRIGGER                  = 16315;
        public final static short OE_TRIGGER_PRICE_NOT_MULT         = 16316;
        /**
         * Values 16227, 16228 and 16229 are consecutive but declared in three separate places:
         * ERR_ONLY_CP_ALLOWED, this field, and ERR_GTC_GTD_ORD_NOT_ALLOWED_PCLOSE. toString gives
         * each of the three a post-close message.
         */
        public final static short ERR_SL_MIT_NT_NOT_ALLOWED_PCLOSE  = 16228;
        public final static short ERR_ST_ORD_NOT_ALLOWED_POPEN      = 16442;
        /**
         * OE_NO_AON_ATTRIB and OE_NO_MF_ATTRIB (16317, 16318) differ from the variants ending in 1
         * (16319, 16320) only in that toString adds "at Security level" to the latter's text. A
         * caller reporting them should keep the four values apart.
         */
        public final static short OE_NO_AON_ATTRIB                  = 16317;
        public final static short OE_NO_MF_ATTRIB                   = 16318;
        public final static short OE_NO_AON_IN_ATTRIB1              = 16319;
        public final static short OE_NO_MF_ATTRIB1                  = 16320;
        /**
         * The MF and disclosed-quantity checks run from 16321 to 16326 but are declared out of
         * numeric order: 16322 comes before 16321. The order of declaration has no effect on
         * lookup.
         */
        public final static short OE_MF_NOT_MULT                    = 16322;
        public final static short OE_MF_GREATER_DISC                = 16321;
        public final static short OE_MF_GREATER_ORIGINAL            = 16323;
        public final static short OE_DISC_GREATER_ORIGINAL          = 16324;
        public final static short OE_DISC_NOT_MULT                  = 16325;
        public final static short OE_GTD_GREATER                    = 16326;
        public final static short ERR_NOT_ALLOWED                   = 16500;
        public final static short OE_AUCTION_PENDING                = 16303;
        public final static short ERR_TRADING_NOT_ALLOWED           = 16348;
        public final static short OE_SOL_PERIOD_OVER                = 16311;
        public final static short OE_COMP_PERIOD_OVER               = 16312;
        public final static short ERR_NT_TRADE_NOT_ALLOWED          = 16562;
        public final static short ERR_NT_ORDERS_NOT_ALLOWED         = 16561;
        public final static short OE_INIT_ORD_CANCEL                = 16345;
        public final static short ERR_REJECTION_NOT_ALLOWED         = 16513;
        public final static short ERR_NOT_CLG_MEM                   = 16521;
        public final static short ERR_PRO_NO_PARTICIPANT            = 16583;
        /**
         * The branch (BR) and user (UR) order-value limits use two blocks of four consecutive
         * values, each in the order futures buy, futures sell, options buy, options sell. For
         * example, 16641 is the user-level futures sell limit: the UR block starts at 16640
         * (futures buy), so 16641 is the second slot.
         */
        public final static short ERR_BR_ORD_LIMIT_FUT_BUY_EXCEEDED = 16636;
        public final static short ERR_BR_ORD_LIMIT_FUT_SELL_EXCEEDED= 16637;
        public final static short ERR_BR_ORD_LIMIT_OPT_BUY_EXCEEDED = 16638;
        public final static short ERR_BR_ORD_LIMIT_OPT_SELL_EXCEEDED= 16639;
        public final static short ERR_UR_ORD_LIMIT_FUT_BUY_EXCEEDED = 16640;
        public final static short ERR_UR_ORD_LIMIT_FUT_SELL_EXCEEDED= 16641;
        public final static short ERR_UR_ORD_LIMIT_OPT_BUY_EXCEEDED = 16642;
        public final static short ERR_UR_ORD_LIMIT_OPT_SELL_EXCEEDED= 16643;
        /**
         * These two partial-cancel codes and ERROR_INVALID_SPREAD_COMBINATION (16711) share the
         * 16700s band. toString gives 16706 the short text "Cancelled by the System", while 16708
         * asks the user to repeat a quick cancel.
         */
        public final static short PARTIAL_QUICK_ORDER_CXL_REJ       = 16708;
        public final static short PARTIAL_ORDER_REJECT              = 16706;
        /**
         * This code is one of four consecutive values from 16793 to 16796, covering rejections and
         * cancellations for VC and SSD. toString gives 16793 and 16794 texts that differ only by a
         * trailing period, so callers that need to tell them apart must compare codes rather than
         * messages.
         */
        public final static short ERROR_ORDER_CANCELLED_FOR_SSD     = 16796;
        public final static short OE_DIFF_TRD_MOD_VOL               = 16251;
        public final static short OE_AUC_PERIOD_GREATER             = 16313;
        public final static short OE_ORD_CANNOT_CANCEL              = 16344;
        public final static short OE_ORD_CAN_CHANGED                = 16343;
        public final static short OE_ORD_CANNOT_MODIFY              = 16346;
        public final static short OE_ISSUED_CAP_EXCEEDS             = 16282;
        public final static short OE_SECURITY_MATURED               = 16280;
        public final static short OE_SECURITY_EXPELLED              = 16281;
        public final static short OE_BRANCH_LIMIT_EXCEEDED          = 16333;
        public final static short OE_SECURITY_IN_PREOPEN            = 16369;
        public final static short ERR_TM_TRADE_CANT_BE_MANIPULATED  = 16617;
        public final static short ERR_INVALID_CLI_AC                = 16632;
        public final static short ERR_CLEARING_MEMBER_CANT_EXPL     = 16620;
        public final static short ERR_EXPDATE_NOT_IN_ASCENDING_ORD  = 16626;
        public final static short ERR_BM_CANNOT_CANCEL_CM_ORDERS    = 16628;
        public final static short ERR_CM_CANNOT_CANCEL_CM_ORDERS    = 16630;
        public final static short ERR_BM_CANNOT_CANCEL_BM_ORDERS    = 16629;
        public final static short ERR_CANT_APPR_BHAV_COPY_GENERATED = 16645;

        /**
         * The field's trailing comment carries on across the next source line, which is comment
         * text only. toString for this code returns that same wording as one sentence, including
         * the number 16419 inside the text. A caller scanning messages for numbers would therefore
         * find a second number that is not this field's value.
         */
        public final static short ERR_INVALID_NNF_FIELD             = 16666; //"Invalid NNF field. INVALID_ORDER 16419
        // This error code will be returned for invalid data in the order packet."
        public final static short ERR_GTCGTD_NOT_ALLOWED            = 16667;
        public final static short ERR_GTC_GTD_ORD_NOT_ALLOWED_PCLOSE= 16229;
        public final static short MIT_NOT_ALLOWED                   = 16446;
        public final static short SL_NOT_ALLOWED                    = 16445;
        public final static short ERR_INVALID_EX_PL_CHAR            = 16501;
        public final static short ERR_ILLEGAL_PARTICIPANT           = 16580;

        public final static short INVALID_LB_QUERY                  = 19025;
        public final static short ERROR_MULTIPLE_REQ                = 19029;
        public final static short ERR_INVALID_SIGNOFF               = 16005;
        public final static short OE_ATO_IN_OPEN                    = 16169;
        public final static short ERROR_TRY_LATER                   = 19031;
        public final static short ERROR_INVALID_SPREAD_COMBINATION  = 16711;
        public final static short TRD_PRICE_OUT_OF_CURRENT_EXECUTION_RANGE= 17070;
        public final static short USER_NOT_FOUND                    = 16042;

        public final static short OE_ADMIN_SUSP_CAN                 = 16404;
        public final static short BROKER_NOT_FOUND                  = 16041;

        /**
         * From here to USER_TRD_MOD_DISABLED the fields are declared in name order, compared
         * character by character, which is why ERROR_ names come before ERR_ names. A new field in
         * this block keeps that order only if it is inserted by name; its value places no
         * constraint on where it goes.
         */
        public final static short ACCOUNT_DEBARRED                  = 16807;
        public final static short AUCTION_NUMBER_INVALID            = 8485;
        public final static short BULK_ORDER_EXCESS_QUANTITY        = 16804;
        public final static short BULK_ORDER_PRICE_OUT_OF_RANGE     = 16803;
        public final static short CHG_ST_EXISTS                     = 16363;
        public final static short CLOSEOUT_FRZ_REJECT               = 16687;
        public final static short CLOSEOUT_NOT_ALLOWED              = 16688;
        public final static short CLOSEOUT_ORDER_REJECT             = 16686;
        public final static short CLOSEOUT_TRDMOD_REJECT            = 16690;
        public final static short DUPLICATE_RECORD                  = 16043;
        public final static short ERROR_BRANCH_CS_LIMIT_EXCEEDED    = 16821;
        public final static short ERROR_CASH_NOT_ACTIVE             = 16818;
        public final static short ERROR_CASH_NOT_FOUND              = 16819;
        public final static short ERROR_CM_MKT_CLOSED               = 16825;
        public final static short ERROR_COMB_SPREAD_IN_DIFFERENT_UNDERLYING = 16816;
        public final static short ERROR_COMB_SPREAD_NOT_ALLOWED     = 16815;
        public final static short ERROR_INELIGIBLE_SPD_COMBINATION  = 16712;
        public final static short ERROR_INVALID_COMB_SPREAD_COMBINATION = 16817;
        public final static short ERROR_ORDER_CANCELLED_FOR_VC      = 16795;
        public final static short ERROR_PRICE_DIFF_OUT_OF_RANGE     = 16713;
        public final static short ERROR_SSD_ORDER_REJECTED          = 16794;
        public final static short ERROR_USER_CS_LIMIT_EXCEEDED      = 16820;
        public final static short ERROR_VC_ORDER_REJECTED           = 16793;
        public final static short ERR_ADDRESS_NOT_FOUND             = 16656;
        public final static short ERR_ALLOW_NO_PARTICIPANT_ORDER    = 16586;
        public final static short ERR_ALREADY_REJECTED              = 16560;
        public final static short ERR_BRANCH_ORD_VAL_LIMIT_EXCEEDED = 16598;
        public final static short ERR_BROKER_NOT_PERMITTED_IN_FUT   = 16554;
        public final static short ERR_BROKER_NOT_PERMITTED_IN_OPT   = 16555;
        public final static short ERR_CANT_MANIPULATE_EXPL_OF_TM    = 16621;
        public final static short ERR_CHANGE_PASSWORD               = 16053;
        public final static short ERR_CM_OF_TM_SUSPENDED            = 16625;
        public final static short ERR_CM_STOCK_SUSPENDED            = 16552;
        public final static short ERR_CUM_UR_ORD_VAL_LIMIT_EXCEEDED = 16597;
        public final static short ERR_DELETE_ALL_ORDERS             = 16589;
        public final static short ERR_DUPLICATE_REPORT_REQUEST      = 16011;
        public final static short ERR_ILLEGAL_CM_ID                 = 16579;
        public final static short ERR_INVALID_ACCOUNT_NO            = 16585;
        public final static short ERR_INVALID_BRANCH                = 16054;
        public final static short ERR_INVALID_BUY_SELL_TYPE         = 16405;
        public final static short ERR_INVALID_FILL_NUMBER           = 16016;
        public final static short ERR_INVALID_ORDER_PARAMETERS      = 16416;
        public final static short ERR_INVALID_PARTICIPANT           = 16541;
        public final static short ERR_INVALID_SIGNON                = 16006;
        public final static short ERR_INVALID_SYMBOL                = 16012;
        public final static short ERR_INVALID_USER_ID               = 16148;
        public final static short ERR_INVALID_VERSION               = 16100;
        public final static short ERR_NNF_INQ_REQ_EXCEEDED          = 16576;
        public final static short ERR_NOT_YOUR_ORDER                = 16014;
        public final static short ERR_ONLY_CP_ALLOWED               = 16227;
        public final static short ERR_ORDER_MODIFIED                = 16044;
        public final static short ERR_ORD_NOT_ALLOWED_IN_PREOPEN    = 16447;
        public final static short ERR_PARTICIPANT_AND_VOLUME_CHANGED= 16577;
        public final static short ERR_PARTICIPANT_NOT_FOUND         = 16604;
        public final static short ERR_POST_CLOSE_ENDED              = 16571;
        public final static short ERR_POST_CLOSE_START              = 16570;
        public final static short ERR_POST_CLOSE_TRADES             = 16572;
        public final static short ERR_QTY_GREATER_THAN_FREEZE_QTY   = 16606;
        public final static short ERR_SPREAD_ALLOWED_IF_STOCK_OPEN  = 16609;
        public final static short ERR_SPREAD_NOT_ALLOWED            = 16607;
        public final static short ERR_STK_IN_POPEN                  = 16662;
        public final static short ERR_TMID_CANT_EXERCISE_FOR_PTCPNT = 16596;
        public final static short ERR_TM_ORDER_CANT_BE_MODIFIED     = 16615;
        /**
         * At 293, this is the smallest non-zero code in the class. toString still matches it
         * exactly, so it needs no special handling in the switch.
         */
        public final static short INVALID_INSTRUMENT_TYPE           = 293;
        public final static short OE_BROKER_NOT_PERMITTED           = 16329;
        public final static short OE_CONT_MOD_NOT_ALLOWED           = 16230;
        public final static short OE_NT_REJECTED                    = 16357;
        /**
         * The self-trade cancellation code sits in the 17000s with the other codes that toString
         * answers with their bare names.
         */
        public final static short ORDER_CANCELLED_FOR_SELF_TRADE    = 17071;
        public final static short SECURITY_NOT_AVAILABLE            = 16035;
        public final static short STOCK_SUSPENDED                   = 16049;
        public final static short STR_PRO_PARTIVIPANT_INVALID       = 16233;
        public final static short TRADE_QTY_NOT_MOD_AFTER_GIVEUP    = 16594;
        public final static short TRD_CONT_MOD_NOT_ALLOWED          = 16231;
        public final static short TRD_MOD_REJ_CLI_CP_MOD_NOT_ALLOWED= 17039;
        public final static short TURNOVER_LIMIT_NOT_PROVIDED       = 16392;
        public final static short USER_INELIGIBLE_FOR_BULK_ORDERS   = 16805;
        public final static short USER_TRD_MOD_DISABLED             = 17048;

        /* Returns the message text for an error code; "OK" for 0 and an empty string for unknown codes. */
        public static String toString(short s) {
            // Each case label must be a compile-time constant that fits in a short, and the
            // compiler rejects two labels with the same value. Adding a case whose number equals
            // an existing one therefore fails to build instead of silently shadowing it. The
            // parameter is a short, so a call such as toString(16000) with an int literal does not
            // compile; the caller must write toString((short) 16000). A code read from the wire
            // into an int needs the same cast. The method is static and takes an argument, so it
            // is an overload and does not replace Object.toString().
            switch (s) {
                case OK:                                 return "OK";
                case INVALID_INSTRUMENT_TYPE:            return "Invalid instrument type.";
                case ORDER_NUMBER_INVALID:               return "Order does not exit.";
                case ORD_CXL_INITIATOR_AUC_NOT_ALLOWED:  return "Initiator is not allowed to cancel auction order.";
                case AUCTION_NUMBER_INVALID:             return "Auction number does not exit";
                case MARKET_CLOSED:                      return "The trading system is not available for trading.";
                case ERR_INVALID_USER:                   return "Header user ID is not equal to user ID in the order packet.";
                case OE_BAD_TRANS_CODE:                  return "System error was encountered. Please call the Exchange.";
                case ERR_USER_ALREADY_SIGNED_ON:         return "The user is already signed on.";
                case ERR_INVALID_SIGNOFF:                return "System error while trying to sign-off. Please call the Exchange.";
                case ERR_INVALID_SIGNON:                 return "Invalid sign-on. Please try again.";
                case ERR_SIGNON_NOT_POSSIBLE:            return "Signing onto the trading system is restricted. Please try later on.";
                case ERR_DUPLICATE_REPORT_REQUEST:       return "This report has already been requested.";
                case ERR_INVALID_SYMBOL:                 return "Invalid contract descriptor";
                case ERR_NOT_YOUR_ORDER:                 return "This order is not yours.";
                case ERR_NOT_YOUR_FILL:                  return "This trade is not yours.";
                case ERR_INVALID_FILL_NUMBER:            return "Invalid trade number.";
                case ERR_STOCK_NOT_FOUND:                return "Stock not found.";
                case SECURITY_NOT_AVAILABLE:             return "Security is unavailable for trading at this time. Please try later.";
                case BROKER_NOT_FOUND:                   return "Trading member does not exit in the system.";
                case USER_NOT_FOUND:                     return "Dealer does not exist in the system.";
                case DUPLICATE_RECORD:                   return "This record already exits on the NEAT system.";
                case ERR_ORDER_MODIFIED:                 return "Order has been modified. Please try again.";
                case STOCK_SUSPENDED:                    return "Stock is suspended.";
                case ERR_CHANGE_PASSWORD:                return "Your password has expired must be changed.";
                case ERR_INVALID_BRANCH:                 return "Invalid branch for trading member.";
                case OE_PROGRAM_ERROR:                   return "Program error.";
                case ERR_DUP_TRD_CXL_REQUEST:            return "Duplicate trade cancel request.";
                case ERR_INVALID_BUYER_USER_ID:
                case ERR_INVALID_SELLER_USER_ID:         return "Invalid trader ID for buyer.";
                case ERR_INVALID_VERSION:                return "Your system version has not been updated.";
                case OE_SYSTEM_ERROR:                    return "System could not complete your transaction -Admin notified.";
                case ERR_INVALID_USER_ID:                return "Invalid Dealer ID entered.";
                case ERR_INVALID_TRADER_ID:              return "Invalid Trader ID entered.";
                case OE_ATO_IN_OPEN:                     return "Order priced ATO cannot be entered when a security is open.";
                case ERR_DUP_REQUEST:                    return "Duplicate modification or cancellation request for the same trade has been encountered.";
                case ERR_ONLY_CP_ALLOWED:                return "Only market orders are allowed in postclose.";
                case ERR_SL_MIT_NT_NOT_ALLOWED_PCLOSE:   return "SL, MIT or NT orders are not allowed during Post Close.";
                case ERR_GTC_GTD_ORD_NOT_ALLOWED_PCLOSE: return "GTC GTD or GTDays orders are Not Allowed during Post Close.";
                case OE_CONT_MOD_NOT_ALLOWED:            return "Continuous session orders cannot be modified.";
                case TRD_CONT_MOD_NOT_ALLOWED:           return "Continuous session trades cannot be changed.";
                case STR_PRO_PARTIVIPANT_INVALID:        return "Proprietary requests cannot be made for participant.";
                case OE_DIFF_TRD_MOD_VOL:                return "Trade modification with different quantities is received.";
                case RECORD_NOT_FOUND:                   return "Record does not exit.";
                case OE_MARKETS_CLOSED:                  return "The markets have not been opened for trading.";
                case OE_SECURITY_NOT_ADMITTED:           return "The contract has not yet been admitted for trading.";
                case OE_SECURITY_MATURED:                return "The Contract has matured.";
                case OE_SECURITY_EXPELLED:               return "The security has been expelled.";
                case OE_ISSUED_CAP_EXCEEDS:              return "The order quantity is greater than the issued capital.";
                case OE_PRICE_NOT_MULT:                  return "The order price is not multiple of the tick size.";
                case OE_PRICE_EXCEEDS_DAY_MIN_MAX:       return "The order price is out of the days price range.";
                case OE_IS_NOT_ACTIVE:                   return "The broker is not active.";
                case ERR_SYSTEM_WRONG_STATE:             return "System is in a wrong state to make the requested change.";
                case OE_AUCTION_PENDING:                 return "The auction is pending.";
                case OE_QTY_FREEZE_CAN:                  return "The order has been canceled due to quantity freeze.";
                case OE_PRICE_FREEZE_CAN:                return "The order has been canceled due to price freeze.";
                case OE_SOL_PERIOD_OVER:                 return "The Solicitor period for the Auction is over.";
                case OE_COMP_PERIOD_OVER:                return "The Competitor period for the Auction is over.";
                case OE_AUC_PERIOD_GREATER:              return "The Auction period will cross market close time.";
                case OE_LIMIT_TRIGGER:                   return "The limit price is worse than the trigger price.";
                case OE_TRIGGER_PRICE_NOT_MULT:          return "The trigger price is not a multiple of tick size.";
                case OE_NO_AON_ATTRIB:                   return "AON attribute not allowed.";
                case OE_NO_MF_ATTRIB:                    return "MF attribute not allowed.";
                case OE_NO_AON_IN_ATTRIB1:               return "AON attribute not allowed at Security level.";
                case OE_NO_MF_ATTRIB1:                   return "MF attribute not allowed at security level.";
                case OE_MF_GREATER_DISC:                 return "MF quantity is greater than disclosed quantity";
                case OE_MF_NOT_MULT:                     return "MF quantity is not a multiple of regular lot.";
                case OE_MF_GREATER_ORIGINAL:             return "MF quantity is greater than Original quantity.";
                case OE_DISC_GREATER_ORIGINAL:           return "Disclosed quantity is greater than Original quantity.";
                case OE_DISC_NOT_MULT:                   return "Disclosed quantity is not a multiple of regular lot.";
                case OE_GTD_GREATER:                     return "GTD is greater than that specified at the trading system.";
                case OE_QUANTITY_GERATER_RL:             return "Odd lot quantity cannot be greater than or equal to regular lot size.";
                case OE_QUANTITY_NOT_MULT_RL:            return "Quantity is not a multiple of regular lot.";
                case OE_BROKER_NOT_PERMITTED:            return "Trading Member not permitted in the market.";
                case OE_IS_SUSPENDED:                    return "Security is suspended.";
                case OE_BRANCH_LIMIT_EXCEEDED:           return "Branch Order Value Limit has been exceeded.";
                case OE_ORD_CAN_CHANGED:                 return "The order to be cancelled has changed.";
                case OE_ORD_CANNOT_CANCEL:               return "The order cannot be cancelled.";
                case OE_INIT_ORD_CANCEL:                 return "Initiator order cannot be cancelled.";
                case OE_ORD_CANNOT_MODIFY:               return "Order cannot be modified.";
                case ERR_TRADING_NOT_ALLOWED:            return "Trading is not allowed in this market.";
                case OE_NT_REJECTED:                     return "Control has rejected the Negotiated Trade.";
                case CHG_ST_EXISTS:                      return "Status is in the required state.";
                case OE_SECURITY_IN_PREOPEN:             return "Contract is in preopen.";
                case OE_INQ_NOT_ALLOWED:                 return "Order entry not allowed for user as it is of inquiry type.";
                case OE_SECURITY_INELIGIBLE:             return "Contract not allowed to trader in.";
                case TURNOVER_LIMIT_NOT_PROVIDED:        return "Turnover limit not provided. Please contact Exchange.";
                case OE_MAX_DQ_ALLOWED:                  return "DQ is less than minimum quantity allowed.";
                case OE_ADMIN_SUSP_CAN:                  return "Order has been cancelled due to freeze admin suspension.";
                case ERR_INVALID_BUY_SELL_TYPE:          return "BUY \u2013 SELL type entered is invalid.";
                case ERR_INVALID_INSTRUCTIONS:           return "Invalid combination of book type and instructions (order_type).";
                case ERR_INVALID_ORDER_PARAMETERS:       return "Invalid combination of mf/aon/disclosed volume.";
                case ERR_GTD_GT_MATURITY:                return "GTD is greater than Maturity date.";
                case ERR_DQ_ORD_NOT_ALLOWED_POPEN:       return "DQ orders are not allowed in preopen.";
                case ERR_ST_ORD_NOT_ALLOWED_POPEN:       return "ST orders are not allowed in preopen.";
                case ERR_ORD_LIM_EXCEEDS_ORD_VAL_LIM:    return "Order value exceeds the order limit value.";
                case SL_NOT_ALLOWED:                     return "Stop Loss orders are not allowed.";
                case MIT_NOT_ALLOWED:                    return "Market If Touched orders are not allowed.";
                case ERR_ORD_NOT_ALLOWED_IN_PREOPEN:     return "Order entry not allowed in Pre-open.";
                case ERR_NOT_ALLOWED:                    return "Ex/Pl not allowed.";
                case ERR_INVALID_EX_PL_CHAR:             return "Invalid ExPl flag value.";
                case ERR_REJECTION_NOT_ALLOWED:          return "Ex/Pl rejection not allowed.";
                case ERR_NOT_MODIFIABLE:                 return "Not modifiable.";
                case ERR_TM_CM_DOES_NOT_EXIST:           return "Clearing member Trading Member link not found.";
                case ERR_NOT_CLG_MEM:                    return "Not a clearing member.";
                case ERR_USER_NOT_CORP_MGR:              return "EntityID in not a corporate manager.";
                case ERR_PM_CM_INVALID:                  return "Clearing member Participant link not found.";
                case ERR_CORP_MGR_VU_MOD:                return "Enter either TM or Participant.";
                case ERR_INVALID_PARTICIPANT:            return "Participant is invalid.";
                case ERR_TRADE_APPROVED_BY_CM:           return "Trade cannot be modified /cancelled. It has already been approved by CM.";
                case ERR_CM_STOCK_SUSPENDED:             return "Stock has been suspended.";
                case ERR_BROKER_NOT_PERMITTED_IN_FUT:    return "Trading Member not permitted in Futures.";
                case ERR_BROKER_NOT_PERMITTED_IN_OPT:    return "Trading Member not permitted in Options.";
                case ERR_QTY_LESS_THAN_MIN_LOT:          return "Quantity less than the minimum lot size.";
                case ERR_DISC_QTY_LESS_THAN_MIN_LOT:     return "Disclose quantity less than the minimum lot size.";
                case ERR_MF_QTY_LESS_THAN_MIN_LOT:       return "Minimum fill is less than the minimum lot size.";
                case ERR_ALREADY_REJECTED:               return "The give up trade has already been rejected.";
                case ERR_NT_ORDERS_NOT_ALLOWED:          return "Negotiated Orders not allowed.";
                case ERR_NT_TRADE_NOT_ALLOWED:           return "Negotiated Trade not allowed.";
                case ERR_INCONSISTENT_BROKER_BRANCH:     return "EntityID does not belong to Broker or Branch.";
                case ERR_POST_CLOSE_START:               return "The market is in post-close.";
                case ERR_POST_CLOSE_ENDED:               return "The Closing Session has ended.";
                case ERR_POST_CLOSE_TRADES:              return "Closing Session trades have been generated.";
                case ERR_INVALID_MSG_LENGTH:             return "Message length is invalid.";
                case ERR_INVALID_OPEN_CLOSE_TYPE:        return "Open -Close type entered is invalid.";
                case ERR_NNF_INQ_REQ_EXCEEDED:           return "No. of nnf inquiry requests exceeded.";
                case ERR_PARTICIPANT_AND_VOLUME_CHANGED: return "Both participant and volume changed.";
                case ERR_INVALID_COVER_UNCOVER_TYPE:     return "Cover -Uncover type entered is invalid.";
                case ERR_ILLEGAL_CM_ID:                  return "Giveup requested for wrong CM ID.";
                case ERR_ILLEGAL_PARTICIPANT:            return "Order does not belong to the given participant.";
                case ERR_INVALID_FILL_PRICE:             return "Invalid trade price.";
                case ERR_PRO_NO_PARTICIPANT:             return "For Pro order participant entry not allowed.";
                case ERR_INVALID_ACCOUNT_NO:             return "Not a valid account number.";
                case ERR_ALLOW_NO_PARTICIPANT_ORDER:     return "Participant Order Entry Not";
                case ERR_DELETE_ALL_ORDERS:              return "All continuous session orders are being deleted now.";
                case TRADE_QTY_NOT_MOD_AFTER_GIVEUP:     return "After giveup approve/reject trade quantity cannot be modified.";
                case ERR_TMID_CANT_EXERCISE_FOR_PTCPNT:  return "Trading member cannot put Ex/Pl request for Participant.";
                case ERR_CUM_UR_ORD_VAL_LIMIT_EXCEEDED:  return "Branch limit should be greater than sum of user limits.";
                case ERR_BRANCH_ORD_VAL_LIMIT_EXCEEDED:  return "Branch limit should be greater than used limit.";
                case ERR_DEALER_VALUE_LIMIT_EXCEEDS:     return "Dealer value limit exceeds the set limit.";
                case ERR_PARTICIPANT_NOT_FOUND:          return "Participant not found.";
                case ERR_EITHER_LEG_FAILED:              return "One leg of spread/2L failed.";
                case ERR_QTY_GREATER_THAN_FREEZE_QTY:    return "Quantity greater than Freeze quantity.";
                case ERR_SPREAD_NOT_ALLOWED:             return "Spread not allowed.";
                case ERR_SPREAD_ALLOWED_ONLY_IN_OPEN:    return "Spread allowed only when market is open.";
                case ERR_SPREAD_ALLOWED_IF_STOCK_OPEN:   return "Spread allowed only when stock is open.";
                case ERR_QTY_SHOULD_BE_SAME:             return "Both legs should have same quantity.";
                case ERR_ORD_MOD_QTY_FRZ_NOT_ALLOWED:    return "Modified order qty freeze not allowed.";
                case ERR_TRADE_REC_MODIFIED:             return "The trade record has been modified.";
                case ERR_TM_ORDER_CANT_BE_MODIFIED:      return "Order cannot be modified.";
                case ERR_TM_ORDER_CANT_BE_CANCELLED:     return "Order can not be cancelled.";
                case ERR_TM_TRADE_CANT_BE_MANIPULATED:   return "Trade can not be manipulated.";
                case ERR_PCM_CANT_EX_PL_FOR_HIMSELF:     return "PCM can not ex_pl for himself.";
                case ERR_CLEARING_MEMBER_CANT_EXPL:      return "Ex/Pl by clearing member for TM not allowed.";
                case ERR_CANT_MANIPULATE_EXPL_OF_TM:     return "Clearing member cannot change the Ex/Pl requests placed by Trading Member.";
                case ERR_CM_OF_TM_SUSPENDED:             return "Clearing member is suspended.";
                case ERR_EXPDATE_NOT_IN_ASCENDING_ORD:   return "Expiry date not in ascending order.";
                case ERR_INVALID_CONTRACT_COMB:          return "Invalid contract combination.";
                case ERR_BM_CANNOT_CANCEL_CM_ORDERS:     return "Branch manager cannot cancel corporate managers order.";
                case ERR_BM_CANNOT_CANCEL_BM_ORDERS:     return "Branch manager cannot cancel other branch managers order.";
                case ERR_CM_CANNOT_CANCEL_CM_ORDERS:     return "Corporate manager cannot cancel other corporate managers order.";
                case ERR_SPREAD_IN_DIFFERENT_UNDERLYING: return "Spread not allowed for different underlying.";
                case ERR_INVALID_CLI_AC:                 return "Cli A/c number cannot be modified as trading member ID.";
                case ERR_BR_ORD_LIMIT_FUT_BUY_EXCEEDED:  return "Futures buy branch Order Value Limit has been exceeded.";
                case ERR_BR_ORD_LIMIT_FUT_SELL_EXCEEDED: return "Futures sell branch Order Value Limit has been exceeded.";
                case ERR_BR_ORD_LIMIT_OPT_BUY_EXCEEDED:  return "Options buy branch Order Value Limit has been exceeded.";
                case ERR_BR_ORD_LIMIT_OPT_SELL_EXCEEDED: return "Options sell branch Order Value Limit has been exceeded.";
                case ERR_UR_ORD_LIMIT_FUT_BUY_EXCEEDED:  return "Futures buy used limit execeeded the user limit.";
                case ERR_UR_ORD_LIMIT_FUT_SELL_EXCEEDED: return "Futures sell used limit execeeded the user limit.";
                case ERR_UR_ORD_LIMIT_OPT_BUY_EXCEEDED:  return "Options buy used limit execeeded the user limit.";
                case ERR_UR_ORD_LIMIT_OPT_SELL_EXCEEDED: return "Options sell used limit execeeded the user limit.";
                case ERR_CANT_APPR_BHAV_COPY_GENERATED:  return "Cannot approve. Bhav Copy generated.";
                case ERR_COLLATERAL_LMT_CHK:             return "Cannot modify.";
                case ERR_ADDRESS_NOT_FOUND:              return "No address in the database.";
                case ERR_STK_IN_POPEN:                   return "Contract is opening. Please wait for the contract to open.";
                // The returned sentence repeats the field's own comment, including the extra
                // number 16419. The text is fixed and built from nothing at run time.
                case ERR_INVALID_NNF_FIELD:              return "Invalid NNF field. INVALID_ORDER 16419 This error code will be returned for invalid data in the order packet.";
                case ERR_GTCGTD_NOT_ALLOWED:             return "GTC GTD Orders not allowed.";
                // Each of the four close-out messages describes when the code is returned, rather
                // than stating the error to the user. Callers showing them directly will show that
                // descriptive wording.
                case CLOSEOUT_ORDER_REJECT:              return "This error code will be returned if Close out order rejected by the system.";
                case CLOSEOUT_FRZ_REJECT:                return "This error code will be returned if the close out order entered is going into freeze. (Since Freeze is not allowed for close out orders)";
                case CLOSEOUT_NOT_ALLOWED:               return "This error code will be returned if the close out order is not allowed in the system.";
                case CLOSEOUT_TRDMOD_REJECT:             return "This error code will be returned when a Trade MOD request is placed by a broker in Close-out.";
                case PARTIAL_ORDER_REJECT:               return "Cancelled by the System";
                case PARTIAL_QUICK_ORDER_CXL_REJ:        return "System Error. Orders not completely cancelled by the system. Please request Quick CXL again";
                // From here to the end of the switch, many cases return the constant's own name in
                // upper case. Examples are the spread, bulk-order, debarred-account and 19000-band
                // codes. Renaming one of those fields does not change its text, because the
                // strings are literals.
                case ERROR_INVALID_SPREAD_COMBINATION:   return "ERROR_INVALID_SPREAD_COMBINATION";
                case ERROR_INELIGIBLE_SPD_COMBINATION:   return "ERROR_INELIGIBLE_SPD_COMBINATION";
                case ERROR_PRICE_DIFF_OUT_OF_RANGE:      return "ERROR_PRICE_DIFF_OUT_OF_RANGE";
                // This code and the next map to nearly the same text and differ only by the final
                // period.
                case ERROR_VC_ORDER_REJECTED:            return "ORDER ENTERED HAS INVALID DATA.";
                case ERROR_SSD_ORDER_REJECTED:           return "ORDER ENTERED HAS INVALID DATA";
                case ERROR_ORDER_CANCELLED_FOR_VC:       return "ORDER CANCELLED DUE TO VOLUNTARY CLOSE OUT.";
                case ERROR_ORDER_CANCELLED_FOR_SSD:      return "Order cancelled due to OIviolation.";
                case BULK_ORDER_PRICE_OUT_OF_RANGE:      return "BULK_ORDER_PRICE_OUT_OF_RANGE";
                case BULK_ORDER_EXCESS_QUANTITY:         return "BULK_ORDER_EXCESS_QUANTITY";
                case USER_INELIGIBLE_FOR_BULK_ORDERS:    return "USER_INELIGIBLE_FOR_BULK_ORDERS";
                case USER_NOT_ALLOWED_FOR_REGULAR:       return "USER_NOT_ALLOWED_FOR_REGULAR";
                case ACCOUNT_DEBARRED:                   return "ACCOUNT_DEBARRED";
                case ERROR_COMB_SPREAD_NOT_ALLOWED:      return "Combination Spread Order is not allowed in the system";
                case ERROR_COMB_SPREAD_IN_DIFFERENT_UNDERLYING: return "Combination spread in different underlying not allowed.";
                case ERROR_INVALID_COMB_SPREAD_COMBINATION: return "Invalid Spread combination";
                // The cash-market texts (16818, 16819) mention a reason code with examples in
                // parentheses. The string is returned as is, with no reason inserted.
                case ERROR_CASH_NOT_ACTIVE:              return "Reason code(eg Participant /broker/ Stock etc) not active in cash market.";
                case ERROR_CASH_NOT_FOUND:               return "Reason code(eg Participant /broker/ Stock etc) not found in cash market.";
                case ERROR_USER_CS_LIMIT_EXCEEDED:       return "EntityID limit for Combination spread exceeded.";
                case ERROR_BRANCH_CS_LIMIT_EXCEEDED:     return "Branch limit for Combination spread exceeded.";
                case ERROR_CM_MKT_CLOSED:                return "Cash market closed.";
                case TRD_MOD_REJ_CLI_CP_MOD_NOT_ALLOWED: return "TRD_MOD_REJ_CLI_CP_MOD_NOT_ALLOWED";
                case QUANTITY_LIM_EXCEEDS_QTY_VAL_LIM:   return "QUANTITY_LIM_EXCEEDS_QTY_VAL_LIM";
                case USER_TRD_MOD_DISABLED:              return "USER_TRD_MOD_DISABLED";
                case TRD_PRICE_OUT_OF_CURRENT_EXECUTION_RANGE: return "TRD_PRICE_OUT_OF_CURRENT_EXECUTION_RANGE";
                case ORDER_CANCELLED_FOR_SELF_TRADE:     return "ORDER_CANCELLED_FOR_SELF_TRADE";
                case INVALID_LB_QUERY:                   return "INVALID_LB_QUERY";
                case INVALID_SESSION_KEY:                return "INVALID_SESSION_KEY";
                case ERROR_MULTIPLE_REQ:                 return "ERROR_MULTIPLE_REQ";
                case ERROR_TRY_LATER:                    return "ERROR_TRY_LATER";
                // Unknown codes, including any negative short, return an empty string instead of
                // null. The result can be concatenated without a null check, but callers must test
                // isEmpty() to detect a code that has no case here. A new field added above
                // without a matching case falls through to this line.
                default:                                 return "";
            }
        }
    }
    /* NSE FO Transaction Codes  */
    public static class TransactionCodes {
        /**
         * As in errorCodes, every value here is a short; unlike errorCodes, this class has no
         * lookup method, so logging one of these shows only the number. The 30000 band is declared
         * in scattered places: TAPBOX_CONNECTION 30000, FAILED_ORDER 30001, ORDER_QUEUE_INFO 30003
         * and GLOBALS 30004.
         */
        public final static short FAILED_ORDER                      = 30001;
        /**
         * The board-lot codes come in IN/OUT pairs one apart: BOARD_LOT 2000/2001, SP 2100/2101,
         * TWOL 2102/2103 and THRL 2104/2105. In each pair the OUT value is the IN value plus one.
         */
        public final static short THRL_BOARD_LOT_IN                 = 2104;
        public final static short PARTIAL_SYSTEM_INFORMATION        = 7321;
        /**
         * SIGN_ON_REQUEST_IN and SIGN_ON_REQUEST_OUT are 2300 and 2301, while SIGN_OFF_REQUEST_OUT
         * is 2321. No SIGN_OFF_REQUEST_IN is declared in this class.
         */
        public final static short SIGN_ON_REQUEST_IN                = 2300;
        /**
         * The SP, TWOL and THRL order errors use three consecutive values, 2154, 2155 and 2156.
         * Their confirmations follow the same SP, TWOL, THRL order at 2124 to 2126, and their
         * cancel confirmations at 2130 to 2132.
         */
        public final static short THRL_ORDER_ERROR                  = 2156;
        public final static short EXCH_PORTF_IN                     = 1775;
        public final static short THRL_ORDER_CONFIRMATION           = 2126;
        public final static short BCAST_TURNOVER_EXCEEDED           = 9010;
        /**
         * DOWNLOAD_REQUEST (7000) sits below HEADER_RECORD (7011), MESSAGE_RECORD (7021) and
         * TRAILER_RECORD (7031), whose values step by ten.
         */
        public final static short DOWNLOAD_REQUEST                  = 7000;
        public final static short OPEN_ORDER_REPORT                 = 1821;
        public final static short THRL_ORDER_CXL_CONFIRMATION       = 2132;

        /**
         * The BC_ codes step by ten: 6501 journal, 6511 open, 6521 close, 6531 pre-open shutdown
         * and 6541 circuit check. The exception is 6571, which leaves 6551 and 6561 unused in this
         * class.
         */
        public final static short BC_PREOPEN_SHUTDOWN_MSG           = 6531;
        /**
         * ORDER_CONFIRMATION (2073) and ORDER_MOD_CONFIRMATION (2074) sit between the cancel group
         * at 2070 to 2072 and ORDER_CANCEL_CONFIRMATION at 2075. Order modification uses 2040 for
         * IN, 2041 for OUT and 2042 for REJECT.
         */
        public final static short ORDER_CONFIRMATION                = 2073;
        public final static short BC_NORMAL_MKT_PREOPEN_ENDED       = 6571;
        public final static short TWOL_ORDER_CXL_CONFIRMATION       = 2131;
        public final static short TWOL_ORDER_CONFIRMATION           = 2125;
        /**
         * INVITATION_MESSAGE (15000) is the only value in its thousand band in this class. A
         * search by range such as 2000 to 9999 would miss it.
         */
        public final static short INVITATION_MESSAGE                = 15000;
        /**
         * Spread modification uses 2118 for IN and 2119 for OUT. Its confirmation out (2136) and
         * rejection out (2133) lie above the 2124 to 2132 confirmation block, and
         * SP_ORDER_CXL_REJ_OUT is 2127.
         */
        public final static short SP_ORDER_MOD_IN                   = 2118;
        public final static short SP_ORDER_MOD_OUT                  = 2119;
        public final static short TRADE_REPORT                      = 1827;
        /**
         * Cancel IN, OUT and REJECT are consecutive at 2070, 2071 and 2072, mirroring the modify
         * triple at 2040 to 2042.
         */
        public final static short ORDER_CANCEL_IN                   = 2070;
        public final static short SECURITY_OPEN_PRICE               = 6013;
        public final static short ORDER_CANCEL_OUT                  = 2071;
        public final static short SP_ORDER_CXL_CONFIRMATION         = 2130;
        public final static short BATCH_ORDER_CANCEL                = 9002;
        public final static short ORDER_MOD_CONFIRMATION            = 2074;
        public final static short BC_CIRCUIT_CHECK                  = 6541;
        public final static short KILL_SWITCH                       = 2062;
        /**
         * TRADE_MOD_IN (5445) shares the 5440s with TRADE_CANCEL_IN (5440) and TRADE_CANCEL_OUT
         * (5441). Their confirmations and rejections are in the 2280s: cancel confirm 2282, cancel
         * reject 2286, modify confirm 2287 and modify reject 2288.
         */
        public final static short TRADE_MOD_IN                      = 5445;
        public final static short ORDER_CANCEL_REJECT               = 2072;
        public final static short EX_PL_MOD_CONFIRMATION            = 4007;
        public final static short SP_ORDER_CXL_REJ_OUT              = 2127;
        public final static short CANCEL_NEG_ORDER                  = 2076;
        public final static short SIGN_ON_REQUEST_OUT               = 2301;
        public final static short SP_BOARD_LOT_IN                   = 2100;
        public final static short BROADCAST_BROKER_REACTIVATED      = 9011;
        public final static short EXCH_PORTF_OUT                    = 1776;
        public final static short EX_PL_CXL_CONFIRMATION            = 4010;
        public final static short MKT_MVMT_CM_OI_IN                 = 7130;
        public final static short RPRT_MARKET_STATS_OUT_RPT         = 1833;

        public final static short SIGN_OFF_REQUEST_OUT              = 2321;
        public final static short BC_OPEN_MESSAGE                   = 6511;
        /**
         * The give-up codes run from 4500 to 4505 in the order approved in, approved out, approve
         * confirm, rejected in, rejected out and reject confirm. GIVEUP_APPROVE_ALL stands apart
         * at 4513.
         */
        public final static short GIVEUP_APPROVED_IN                = 4500;
        public final static short GIVEUP_APP_CONFIRM                = 4502;
        public final static short GIVEUP_REJ_CONFIRM                = 4505;
        /**
         * The EX_PL codes fill 4000 to 4010 in triples. Entry is 4000 to 4002 (in, out,
         * confirmation), modify is 4005 to 4007, and cancel is 4008 to 4010 (in, out,
         * confirmation).
         */
        public final static short EX_PL_ENTRY_OUT                   = 4001;
        public final static short GIVEUP_APPROVED_OUT               = 4501;
        public final static short EX_PL_ENTRY_IN                    = 4000;
        /**
         * The pre-open security status change (7210) and the plain status change
         * BCAST_SECURITY_STATUS_CHG (7320) are different values. Code that handles both must test
         * for each.
         */
        public final static short BCAST_SECURITY_STATUS_CHG_PREOPEN = 7210;
        /**
         * The local database update codes are UPDATE_LOCALDB_IN 7300, DATA 7304, HEADER 7307 and
         * TRAILER 7308. IN is declared at the end of the class, away from the other three.
         */
        public final static short UPDATE_LOCALDB_HEADER             = 7307;
        public final static short UPDATE_LOCALDB_TRAILER            = 7308;
        public final static short ORDER_MOD_IN                      = 2040;
        public final static short GIVEUP_APPROVE_ALL                = 4513;
        public final static short SP_BOARD_LOT_OUT                  = 2101;
        public final static short SPREAD_ORDER_LOG_REPORT           = 1992;
        public final static short EX_PL_CXL_IN                      = 4008;
        /**
         * The broadcast codes from 7200 to 7211 are scattered across this class: MBO/MBP update
         * 7200, round robin 7201, ticker and index 7202, industry index 7203, system information
         * 7206, MBP only 7208, pre-open status 7210 and spread MBP delta 7211.
         */
        public final static short BCAST_ONLY_MBP                    = 7208;
        public final static short SP_ORDER_MOD_CON_OUT              = 2136;
        public final static short GIVEUP_REJECTED_IN                = 4503;
        public final static short BCAST_JRNL_VCT_MSG                = 6501;
        public final static short EX_PL_MOD_IN                      = 4005;

        public final static short SP_ORDER_MOD_REJ_OUT              = 2133;
        public final static short ORDER_MOD_OUT                     = 2041;
        public final static short SYSTEM_INFORMATION_IN             = 1600;
        public final static short EX_PL_CXL_OUT                     = 4009;
        public final static short UPDATE_LOCALDB_DATA               = 7304;
        public final static short EX_PL_CONFIRMATION                = 4002;
        public final static short ORDER_LOG_REPORT                  = 1824;
        public final static short BCAST_MW_ROUND_ROBIN              = 7201;
        public final static short ORDER_CANCEL_CONFIRMATION         = 2075;
        public final static short GIVEUP_REJECTED_OUT               = 4504;
        public final static short SYSTEM_INFORMATION_OUT            = 1601;

        public final static short THRL_BOARD_LOT_OUT                = 2105;
        public final static short GLOBALS                           = 30004;
        public final static short TAPBOX_CONNECTION                 = 30000;
        public final static short ORDER_ERROR                       = 2231;
        public final static short TRADE_ERROR                       = 2223;
        public final static short BCAST_SYSTEM_INFORMATION_OUT      = 7206;
        public final static short ORDER_MOD_REJECT                  = 2042;

        public final static short CTRL_MSG_TO_TRADER                = 5295;

        /**
         * Written in hexadecimal, 0x7d0 equals 2000, one below BOARD_LOT_OUT (2001). It therefore
         * fits the same IN/OUT pattern as the other board-lot codes.
         */
        public final static short BOARD_LOT_IN                      = 0x7d0;
        public final static short BOARD_LOT_OUT                     = 2001;
        /**
         * TRADE_CONFIRMATION (2222) and TRADE_ERROR (2223) are adjacent values.
         * ON_STOP_NOTIFICATION (2212) is just below them.
         */
        public final static short TRADE_CONFIRMATION                = 2222;
        public final static short TRADE_CANCEL_OUT                  = 5441;
        public final static short TRADE_CANCEL_IN                   = 5440;
        public final static short TRADE_CANCEL_CONFIRM              = 2282;
        public final static short TWOL_ORDER_ERROR                  = 2155;
        public final static short BCAST_INDUSTRY_INDEX_UPDATE       = 7203;
        public final static short ON_STOP_NOTIFICATION              = 2212;
        public final static short SP_ORDER_CANCEL_OUT               = 2107;
        public final static short BC_CLOSE_MESSAGE                  = 6521;
        public final static short TRADE_CANCEL_REJECT               = 2286;

        public final static short BCAST_SECURITY_STATUS_CHG	        = 7320;
        public final static short BCAST_SECURITY_MSTR_CHG	        = 7305;
        public final static short TRADE_MODIFY_CONFIRM              = 2287;
        public final static short TRADE_MODIFY_REJECT		        = 2288;

        /**
         * The master-change broadcasts run from 7305 to 7306 and from 7324 to 7326: security
         * master 7305, participant master 7306, instrument master 7324, index master 7325 and
         * index map price 7326.
         */
        public final static short BCAST_INDEX_MAP_PRICE      = 7326;
        public final static short BCAST_INDEX_MSTR_CHG       = 7325;
        public final static short BATCH_SPREAD_CXL_OUT       = 9004;

        public final static short HEADER_RECORD    = 7011;
        /**
         * FREEZE_TO_CONTROL (2170) lies between the 2150s error codes and the 2200s trade codes,
         * and no other code here is near it.
         */
        public final static short FREEZE_TO_CONTROL    = 2170;
        public final static short ORDER_QUEUE_INFO  = 30003;

        public final static short BCAST_INSTR_MSTR_CHG              = 7324;
        public final static short BCAST_MBO_MBP_UPDATE              = 7200;
        public final static short BCAST_PART_MSTR_CHG               = 7306;
        public final static short BCAST_SPD_MBP_DELTA               = 7211;
        public final static short BCAST_TICKER_AND_MKT_INDEX        = 7202;
        public final static short MESSAGE_RECORD                    = 7021;
        /**
         * The negotiated-order codes are NEG_ORDER_TO_BL 2008 and NEG_ORDER_BY_CPID 2009, just
         * above BOARD_LOT_OUT. CANCEL_NEG_ORDER sits at 2076, next to the order cancel group.
         */
        public final static short NEG_ORDER_BY_CPID                 = 2009;
        public final static short NEG_ORDER_TO_BL                   = 2008;
        public final static short SPREAD_TRADE_REPORT               = 1993;
        public final static short SP_ORDER_CANCEL_IN                = 2106;
        public final static short SP_ORDER_CONFIRMATION             = 2124;
        public final static short SP_ORDER_ERROR                    = 2154;
        public final static short TRAILER_RECORD                    = 7031;
        public final static short TWOL_BOARD_LOT_IN                 = 2102;
        public final static short TWOL_BOARD_LOT_OUT                = 2103;
        public final static short UPDATE_LOCALDB_IN                 = 7300;
    }
}
