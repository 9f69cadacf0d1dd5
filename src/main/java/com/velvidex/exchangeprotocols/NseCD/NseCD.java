/*
 * Defines fixed numeric protocol values for NseCD messages in three nested holder classes: one
 * long network value, short transaction codes that name message kinds, and short error codes. The
 * error-code holder also turns a code into display text. Every field is static final and the
 * single method is static, so nothing holds state and no call order is needed; callers reach
 * members by qualified name, such as NseCD.TransactionCodes.BOARD_LOT_IN or
 * NseCD.errorCodes.toString(code). Java inlines these constant values into the classes that read
 * them, so changing a value means recompiling those callers too.
 */
package com.velvidex.exchangeprotocols.NseCD;

/**
 * The outer class only groups the nested holders; it declares no fields or methods of its own, so
 * an NseCD instance carries nothing and is never needed to read a value.
 */
public class NseCD {
    /**
     * This holder is an inner class rather than a static nested one. Because its field is a
     * compile-time constant, it is still read as NseCD.constants.NseCDNetNNF without creating any
     * NseCD or constants object.
     */
    public class constants
    {
        /**
         * The literal is far beyond the int range of 2,147,483,647, so the L suffix is required;
         * without it the source does not compile. It is a long, so code that copies it into an int
         * or a narrower field must handle that range explicitly.
         */
        public static final long NseCDNetNNF = 111111111111100L;
    }

    /**
     * Each transaction code is a short so that a value read from a 16-bit message field compares
     * directly with ==; a field holding 2000 matches BOARD_LOT_IN. A new code must stay at or
     * below 32767, because assigning an int literal such as 40000 to a short is a compile error.
     * Two codes used as case labels in the same switch must also differ in value, or that switch
     * will not compile.
     */
    public static class TransactionCodes
    {
        /**
         * Request and response pairs sit one apart, 2000 and 2001 here. The modify and cancel
         * groups below use three consecutive values, in, out and reject: 2040 to 2042 and 2070 to
         * 2072.
         */
        public static final short BOARD_LOT_IN = 2000;
        public static final short BOARD_LOT_OUT = 2001;
        public static final short ORDER_MOD_IN = 2040;
        public static final short ORDER_MOD_OUT = 2041;
        public static final short ORDER_MOD_REJECT = 2042;
        public static final short ORDER_CANCEL_IN = 2070;
        public static final short ORDER_CANCEL_OUT = 2071;
        public static final short ORDER_CANCEL_REJECT = 2072;
        /**
         * The confirmations for a new order, a modification and a cancellation run consecutively
         * from 2073 to 2075, right after the cancel group, rather than next to their own request
         * codes.
         */
        public static final short ORDER_CONFIRMATION = 2073;
        public static final short ORDER_MOD_CONFIRMATION = 2074;
        public static final short ORDER_CANCEL_CONFIRMATION = 2075;
        public static final short CANCEL_NEG_ORDER = 2076;
        /**
         * Trade codes are not declared in numeric order: TRADE_MOD_IN (5445) comes before
         * TRADE_CANCEL_IN (5440) and TRADE_CANCEL_OUT (5441). Their confirm and reject codes live
         * in the separate 2282 to 2288 range. Any lookup or dispatch must therefore go by value,
         * not by position in this list.
         */
        public static final short TRADE_MOD_IN = 5445;
        public static final short TRADE_CANCEL_IN = 5440;
        public static final short TRADE_CANCEL_OUT = 5441;
        public static final short  TRADE_CANCEL_REJECT= 2286   ;
        public static final short TRADE_MODIFY_CONFIRM=2287;
        public static final short TRADE_MODIFY_REJECT=2288;
        public static final short    TRADE_CANCEL_CONFIRM  =  2282;
        public static final short    CTRL_MSG_TO_TRADER= 5295    ; //Send/  receive message between the Control and Trader.
        /**
         * The two spread report codes, 1992 and 1993, are adjacent values. They are kept apart
         * from the 18xx report codes declared elsewhere in this class.
         */
        public static final short  SPREAD_ORDER_LOG_REPORT=1992 ; //Order Log Report of the System.

        public static final short    SPREAD_TRADE_REPORT  =  1993 ; //Trades Report of the System.
        public static final short    TRADE_REPORT      = 1827; // Trade Report from Exchange to Branch application System
        /**
         * At 15000, this value sits far from every other range in the class but is still well
         * inside the short limit of 32767.
         */
        public static final short    INVITATION_MESSAGE      = 15000;
        /**
         * ORDER_ERROR (2231) sits just above the trade confirmation and error pair, 2222 and 2223,
         * in the 22xx range. The ORDER_ prefix does not put it beside the 20xx order codes.
         */
        public static final short ORDER_ERROR = 2231;
        public static final short TRADE_CONFIRMATION = 2222;
        public static final short TRADE_ERROR = 2223;
        /**
         * Sign-on uses the in/out pair 2300 and 2301. For sign-off, only the out code 2321 is
         * declared in this class.
         */
        public static final short SIGN_ON_REQUEST_IN = 2300;
        public static final short SIGN_ON_REQUEST_OUT = 2301;
        /**
         * The EX_PL codes occupy 4000 to 4010 with gaps: entry 4000 to 4002, modify in 4005 and
         * modify confirmation 4007, cancel 4008 to 4010. No constant here holds 4003, 4004 or
         * 4006.
         */
        public static final short EX_PL_ENTRY_IN = 4000;
        public static final short EX_PL_ENTRY_OUT = 4001;
        public static final short EX_PL_CONFIRMATION = 4002;
        public static final short EX_PL_MOD_IN = 4005;
        public static final short EX_PL_CXL_IN = 4008;
        /**
         * This value, 4513, lies outside the give-up block of 4500 to 4505 declared below,
         * although the names are related.
         */
        public static final short GIVEUP_APPROVE_ALL = 4513;
        public static final short EX_PL_MOD_CONFIRMATION = 4007;
        /**
         * The kill switch is declared among the 4xxx codes, but its value of 2062 falls in the
         * 20xx order range.
         */
        public static final short KILL_SWITCH = 2062;


        public static final short EX_PL_CXL_OUT = 4009;
        public static final short EX_PL_CXL_CONFIRMATION = 4010;
        /**
         * The give-up approve codes (4500 to 4502) and reject codes (4503 to 4505) each follow the
         * same in, out, confirm order. Code that handles both can offset from 4500 or 4503.
         */
        public static final short GIVEUP_APPROVED_IN = 4500;
        public static final short GIVEUP_APPROVED_OUT = 4501;
        public static final short GIVEUP_APP_CONFIRM = 4502;
        public static final short GIVEUP_REJECTED_IN = 4503;
        public static final short GIVEUP_REJECTED_OUT = 4504;
        public static final short GIVEUP_REJ_CONFIRM = 4505;
        /**
         * The multiple trade modify request is 5463 and its reject is 5465. No 5464 is declared in
         * this class.
         */
        public static final short MULTIPLE_TRADE_MOD_IN = 5463		;
        public static final short MULTIPLE_TRADE_MOD_REJECT = 5465;
        /**
         * This value and the other 3000x codes, FAILED_ORDER 30001, ORDER_QUEUE_INFO 30003 and
         * GLOBALS 30004, are the largest in the class. They leave less than 2800 values of
         * headroom before the short limit, and no constant here uses 30002.
         */
        public static final short TAPBOX_CONNECTION = 30000;


        /**
         * The BC_ control messages step by ten, 6511, 6521, 6531, 6541, then 6571; no constant
         * here holds 6551 or 6561.
         */
        public static final short BC_OPEN_MESSAGE = 6511;
        public static final short BC_CLOSE_MESSAGE = 6521;
        public static final short BC_PREOPEN_SHUTDOWN_MSG = 6531;

        public static final short BC_CIRCUIT_CHECK = 6541							;
        public static final short BC_NORMAL_MKT_PREOPEN_ENDED = 6571     ;
        public static final short MKT_MVMT_CM_OI_IN = 7130       ;
        /**
         * The download request is 7000, and the three record codes that follow share the same
         * pattern: 7011, 7021 and 7031.
         */
        public static final short DOWNLOAD_REQUEST = 7000;
        public static final short HEADER_RECORD = 7011;
        public static final short MESSAGE_RECORD = 7021;
        public static final short TRAILER_RECORD = 7031;
        /**
         * The 73xx codes are scattered through this class. 7300 and 7304 are here, while 7305,
         * 7306, 7307, 7308, 7309, 7320, 7321 and 7324 to 7326 are declared in other places. A new
         * 73xx value must be checked against all of them so that it does not reuse one.
         */
        public static final short UPDATE_LOCALDB_IN = 7300;
        public static final short UPDATE_LOCALDB_DATA = 7304;
        public static final short PARTIAL_SYSTEM_INFORMATION = 7321;
        public static final short BCAST_INDEX_MSTR_CHG  = 7325           ;
        public static final short BCAST_INDUSTRY_INDEX_UPDATE   = 7203  ;
        public static final short BCAST_INSTR_MSTR_CHG      = 7324      ;
        public static final short UPDATE_LOCALDB_TRAILER    =   7308    ;
        public static final short BCAST_INDEX_MAP_PRICE = 7326           ;
        public static final short RPRT_MARKET_STATS_OUT_RPT = 1833       ;
        public static final short  BCAST_ASSET_INT_RATE_CHG     = 6503   ;
        /**
         * The 72xx BCAST_ codes 7200 to 7214 are likewise split across several spots: 7203 is
         * above, and 7206, 7208, 7210, 7211, 7213 and 7214 are declared separately. Search by
         * value before adding one.
         */
        public static final short  BCAST_MBO_MBP_UPDATE         = 7200   ;
        public static final short  BCAST_MW_ROUND_ROBIN         = 7201   ;
        public static final short  BCAST_TICKER_AND_MKT_INDEX   = 7202   ;
        public static final short  BCAST_ONLY_MBP              = 7208    ;
        public static final short  BCAST_SPD_MBP_DELTA          = 7211   ;
        public static final short  BCAST_SYSTEM_INFORMATION_OUT = 7206       ;
        public static final short UPDATE_LOCALDB_HEADER         = 7307   ;
        public static final short  BCAST_SECURITY_STATUS_CHG_PREOPEN    = 7210;
        public static final short  BCAST_SECURITY_STATUS_CHG    = 7320;
        public static final short BCAST_PART_MSTR_CHG       = 7306       ;
        public static final short  BCAST_SECURITY_MSTR_CHG  = 7305;
        public static final short  FREEZE_TO_CONTROL = 2170;
        public static final short PRICE_CONFIRMATION = 2012;
        public static final short SECURITY_OPEN_PRICE = 6013;
        public static final short BCAST_TURNOVER_EXCEEDED = 9010;
        /**
         * The system information in/out pair uses 1600 and 1601. PARTIAL_SYSTEM_INFORMATION (7321)
         * and BCAST_SYSTEM_INFORMATION_OUT (7206) are distinct values in other ranges.
         */
        public static final short SYSTEM_INFORMATION_IN = 1600;
        public static final short SYSTEM_INFORMATION_OUT = 1601;
        /**
         * The board-lot pairs for SP_, TWOL_ and THRL_ fill 2100 to 2105 in that order: 2100/2101,
         * 2102/2103 and 2104/2105. Some members of these pairs are declared further down. SP_
         * cancel uses 2106/2107 and SP_ modify uses 2118/2119.
         */
        public static final short SP_BOARD_LOT_IN = 2100;
        public static final short SP_ORDER_MOD_IN    = 2118;
        public static final short SP_ORDER_MOD_OUT    = 2119;
        public static final short SP_ORDER_CANCEL_IN = 2106;
        public static final short SP_ORDER_CANCEL_OUT = 2107;

        /**
         * The open order report (1821) and order log report (1824) share the 18xx range with
         * TRADE_REPORT (1827) and RPRT_MARKET_STATS_OUT_RPT (1833), which are declared elsewhere
         * here.
         */
        public static final short OPEN_ORDER_REPORT  = 1821           ;
        public static final short ORDER_LOG_REPORT                  = 1824           ;
        public static final short SIGN_OFF_REQUEST_OUT= 2321;
        /**
         * Together with BATCH_SPREAD_CXL_OUT (9004), BCAST_TURNOVER_EXCEEDED (9010) and
         * BROADCAST_BROKER_REACTIVATED (9011), this forms the 90xx group in this class.
         */
        public static final short BATCH_ORDER_CANCEL = 9002;
        /**
         * The two negotiated order codes are 2008 and 2009. Their cancel counterpart,
         * CANCEL_NEG_ORDER, is 2076, at the end of the regular order cancel group.
         */
        public static final short NEG_ORDER_TO_BL = 2008;
        public static final short NEG_ORDER_BY_CPID = 2009;
        /**
         * The 21xx responses repeat the SP_, TWOL_, THRL_ order in runs of three: confirmations
         * 2124 to 2126, cancel confirmations 2130 to 2132, and errors 2154 to 2156. Only SP_ also
         * has modify and cancel reject or confirm codes: 2127, 2133 and 2136.
         */
        public static final short THRL_ORDER_CONFIRMATION = 2126;
        public static final short TWOL_ORDER_CXL_CONFIRMATION = 2131;
        public static final short TWOL_ORDER_ERROR = 2155;
        public static final short THRL_ORDER_CXL_CONFIRMATION = 2132;
        public static final short THRL_ORDER_ERROR = 2156;
        public static final short SP_ORDER_ERROR = 2154;
        public static final short SP_ORDER_MOD_CON_OUT = 2136;
        public static final short THRL_BOARD_LOT_OUT = 2105;
        public static final short SP_ORDER_CXL_REJ_OUT  = 2127;
        public static final short SP_ORDER_MOD_REJ_OUT=2133;
        public static final short  TWOL_ORDER_CONFIRMATION  =  2125;
        public static final short BROADCAST_BROKER_REACTIVATED  =9011;
        public static final short ORDER_QUEUE_INFO = 30003;
        public static final short BATCH_SPREAD_CXL_OUT  = 9004;
        public static final short SP_BOARD_LOT_OUT = 2101;
        public static final short THRL_BOARD_LOT_IN = 2104;
        /**
         * The currency assets code is 7213 and the interest assets code is 7214, adjacent at the
         * top of the 72xx broadcast group.
         */
        public static final short BCAST_CURRENCY_ASSETS = 7213;
        public static final short FAILED_ORDER  = 30001;
        public static final short TWOL_BOARD_LOT_IN = 2102;
        public static final short TWOL_BOARD_LOT_OUT = 2103;
        public static final short BCAST_SPD_MSTR_CHG = 7309;
        public static final short SP_ORDER_CONFIRMATION = 2124;
        public static final short SP_ORDER_CXL_CONFIRMATION = 2130;
        public static final short  BCAST_INTEREST_ASSETS = 7214;
        public static final short ON_STOP_NOTIFICATION = 2212           ;
        /**
         * The two journal codes, 6501 and 6502, sit directly below BCAST_ASSET_INT_RATE_CHG
         * (6503), which is declared earlier in this class.
         */
        public static final short SPD_BCAST_JRNL_VCT_MSG = 6502;
        public static final short BCAST_JRNL_VCT_MSG = 6501;

        /**
         * At 30004, GLOBALS is the highest transaction code declared here.
         */
        public static final short GLOBALS = 30004;
        
    }

    /**
     * Most error codes fall between 16000 and 17071. A few lie outside that range: OK at 0,
     * INVALID_INSTRUMENT_TYPE at 293, ORDER_NUMBER_INVALID at 509,
     * ORD_CXL_INITIATOR_AUC_NOT_ALLOWED at 8049 and AUCTION_NUMBER_INVALID at 8485. All fit in a
     * short. The same values also serve as case labels in toString below, so each one that appears
     * there must be distinct.
     */
    public static class errorCodes
    {
        /**
         * The declarations follow no numeric order. Before adding a code, search for its value: a
         * duplicate that is also added as a case in toString stops the class from compiling.
         */
        public static final short  ALREADY_REJECTED=16560;
        public static final short  BROKER_NOT_PERMITTED_IN_FUT=16554;
        public static final short  BROKER_NOT_PERMITTED_IN_OPT=16555;
        public static final short  GTC_GTD_ORD_NOT_ALLOWED_PCLOSE=16229;
        public static final short  CM_STOCK_SUSPENDED=16552;
        public static final short  BROKER_NOT_FOUND=16041;
        public static final short  USER_NOT_FOUND=16042;
        public static final short  DUPLICATE_RECORD=16043;
        public static final short  ORDER_MODIFIED=16044;
        public static final short  STOCK_NOT_FOUND=16019;
        public static final short  RECORD_NOT_FOUND=16273;
        public static final short  INVALID_SIGNON=16006;
        public static final short  ERR_TRADING_NOT_ALLOWED=16348;
        public static final short  OE_SECURITY_IN_PREOPEN=16369;
        public static final short  OE_INQ_NOT_ALLOWED=16372;
        public static final short  INVALID_INSTRUCTIONS=16415;
        public static final short  INVALID_ACCOUNT_NO=16585;
        public static final short  OE_NT_REJECTED=16357		;
        public static final short  INVALID_NNF_FIELD=16666;
        public static final short  OE_INIT_ORD_CANCEL=16345;
        public static final short  INVALID_PARTICIPANT=16541;
        public static final short  SYSTEM_WRONG_STATE=16300;
        public static final short  OE_LIMIT_TRIGGER=16315;
        public static final short  NOT_MODIFIABLE=16514;
        public static final short  GTD_GT_MATURITY=16440;
        public static final short  OE_PRICE_NOT_MULT=16283;
        public static final short  SIGNON_NOT_POSSIBLE=16007;
        public static final short  MARKET_CLOSED=16000;
        public static final short  DUPLICATE_REPORT_REQUEST=16011;
        public static final short  USER_ALREADY_SIGNED_ON=16004;
        public static final short  ORD_NOT_ALLOWED_IN_PREOPEN=16447;
        public static final short  ST_ORD_NOT_ALLOWED_POPEN=16442;
        public static final short  USER_TYPE_TRD_MOD_DISABLED=17046;
        public static final short  TM_TRADE_MOD_NOT_ALLOWED=17047;
        public static final short  USER_TRD_MOD_DISABLED=17048;
        public static final short  OE_CONT_MOD_NOT_ALLOWED=16230;
        public static final short  OE_DISC_NOT_MULT=16325;
        public static final short  OE_DIFF_TRD_MOD_VOL=16251;
        public static final short  TRD_CONT_MOD_NOT_ALLOWED=16231;
        public static final short  AUCTION_NUMBER_INVALID=8485;
        public static final short  ORDER_NUMBER_INVALID=509;
        public static final short  NOT_YOUR_ORDER=16014;
        public static final short  INVALID_BUY_SELL_TYPE=16405;
        public static final short  STOCK_SUSPENDED=16049	;
        public static final short  INVALID_MSG_LENGTH=16573;
        public static final short  TRADE_QTY_NOT_MOD_AFTER_GIVEUP=16594;
        public static final short  BM_CANNOT_CANCEL_BM_ORDERS=16629;
        public static final short  INVALID_COVER_UNCOVER_TYPE=16578;
        public static final short  INVALID_OPEN_CLOSE_TYPE=16574;
        public static final short  USER_NOT_CORP_MGR=16523;
        public static final short  OE_ORD_CAN_CHANGED=16343;
        public static final short  EXPDATE_NOT_IN_ASCENDING_ORD=16626;
        public static final short  BR_ORD_LIMIT_FUT_BUY_EXCEEDED=16636;
        public static final short  BR_ORD_LIMIT_FUT_SELL_EXCEEDED=16637;
        public static final short  BR_ORD_LIMIT_OPT_BUY_EXCEEDED=16638;
        public static final short  BR_ORD_LIMIT_OPT_SELL_EXCEEDED=16639;
        public static final short  OE_ORD_CANNOT_CANCEL=16344;
        public static final short  INVALID_FILL_PRICE=16581;
        public static final short  INVALID_PRO_CLIENT=16414;
        public static final short  PARTIAL_QUICK_ORDER_CXL_REJ=16708;
        public static final short  DQ_ORD_NOT_ALLOWED_POPEN=16441;
        public static final short	ORD_LIM_EXCEEDS_ORD_VAL_LIM=16443;
        public static final short OE_SECURITY_NOT_ADMITTED=16279;
        public static final short OE_QTY_FREEZE_CAN=16307;
        public static final short OE_NO_AON_ATTRIB=16317;
        public static final short OE_ADMIN_SUSP_CAN=16404;
        public static final short INVALID_FILL_NUMBER=16016;
        public static final short INVALID_CONTRACT_COMB=16627;
        public static final short TRD_PRICE_OUT_OF_STOCK=17070;
        public static final short ERR_INVALID_SELLER_USER_ID=16099;
        public static final short QTY_SHOULD_BE_SAME=16610;
        public static final short OE_SYSTEM_ERROR=16104;
        public static final short  SPREAD_ALLOWED_ONLY_IN_OPEN=16608;
        public static final short INVALID_VERSION=16100;
        public static final short DUP_REQUEST=16198;
        public static final short  ERR_INVALID_USER_ID=16148;
        public static final short  OE_DISC_GREATER_ORIGINAL=16324;
        public static final short  ORD_MOD_QTY_FRZ_NOT_ALLOWED=16611;
        public static final short  DUP_TRD_CXL_REQUEST=16086;
        public static final short OE_TRIGGER_PRICE_NOT_MULT=16316;
        public static final short  DISC_QTY_LESS_THAN_MIN_LOT=16557;
        public static final short  DEALER_VALUE_LIMIT_EXCEEDS=16602;
        public static final short  OE_SOL_PERIOD_OVER=16311;
        public static final short  OE_BAD_TRANS_CODE=16003;
        public static final short  OE_NO_MF_ATTRIB1=16320;
        public static final short CUM_UR_ORD_VAL_LIMIT_EXCEEDED=16597;
        public static final short ORD_QTY_EXCEEDS_QTY_VAL_LIM=17045;
        public static final short NOT_CLG_MEM=16521;
        public static final short OE_MARKETS_CLOSED=16278;
        public static final short NOT_VALID_FO_CONTRACT=16529;
        public static final short  OE_IS_NOT_ACTIVE=16285;
        public static final short OE_NO_AON_IN_ATTRIB1=16319;
        public static final short BM_CANNOT_CANCEL_CM_ORDERS=16628;
        public static final short  OUTSTANDING_ORDER_PRESENT=17038;
        /**
         * Zero is the only success value, and every other error code here is nonzero. A plain
         * comparison with OK therefore separates success from any failure, and toString gives "OK"
         * for it.
         */
        public static final short OK          =          0       ;
        public static final short INVALID_USER=16001            ;
        public static final short INVALID_SIGNOFF=16005         ;
        public static final short NOT_YOUR_FILL=16015           ;  //Not your fill
        public static final short SECURITY_NOT_AVAILABLE=16035     ; // Security is unavailable for tradingat this time. Please try later
        public static final short  OE_BROKER_NOT_PERMITTED=16329         ;
        public static final short CHANGE_PASSWORD=16053 ;
        public static final short ERR_INVALID_BRANCH            =         16054   ; //Invalid Branch for trading member
        public static final short OE_PROGRAM_ERROR     =           16056  ; // Program error
        public static final short INCONSISTENT_BROKER_BRANCH    =   16566 ;  //EntityID does not belong to Broker or Branch
        public static final short NT_ORDERS_NOT_ALLOWED       =     16561;
        public static final short NT_TRADE_NOT_ALLOWED          =   16562;
        public static final short OE_BRANCH_LIMIT_EXCEEDED=16333;
        public static final short CLOSEOUT_FRZ_REJECT   =           16687; //This error code will be returned if the close out order entered is going into freeze.
        public static final short MBA_INSUFF_RECORD      =          17037    ; //insufficient record for MBA inquiry
        public static final short CLOSEOUT_ORDER_REJECT    =        16686   ;//This error code will be returned if Close out order rejected by the system
        public static final short PARTIAL_ORDER_REJECT    =         16706;//Cancelled by the System
        public static final short CLOSEOUT_NOT_ALLOWED       =       16688 ; //This error code will be returned if the close out order is not allowed in the system
        public static final short ILLEGAL_CM_ID =   16579 ; //Giveup requested for wrong CM ID
        public static final short MBA_INQ_NOT_ALLOWED    =        17036 ; //MBA inquiry is not allowed for this contract
        public static final short INVALID_ORDER       =        16419   ;  // This error code will be returned for invalid data in the order packet.
        public static final short  INVALID_ORDER_PARAMETERS  =     16416  ;//Invalid combination of mf/aon/disclosed volume.
        public static final short  BRANCH_ORD_VAL_LIMIT_EXCEEDED  =         16598 ;
        public static final short  ERR_INVALID_SYMBOL  =              16012 ;//Invalid Symbol.
        public static final short TM_CM_DOES_NOT_EXIST              =16518; //Clearing member, Trading Member link not found.
        public static final short  MIT_NOT_ALLOWED  =     16446  ; //Market If Touched orders not allowed.
        public static final short  SL_MIT_NT_NOT_ALLOWED_PCLOSE  = 16228 ;// SL,MIT or Negotiated Trade orders are not allowed in PCLOSE
        public static final short  SL_NOT_ALLOWED  =     16445 ; //Stop Loss orders are not allowed.

        public static final short ONLY_CP_ALLOWED           =    16227   ; //Only Market Orders Allowed in Postclose
        public static final short  ERR_INVALID_TRADER_ID     =   16154;
        public static final short  ALLOW_NO_PARTICIPANT_ORDER= 16586;
        public static final short  ACCOUNT_DEBARRED=16807;
        public static final short  ADDRESS_NOT_FOUND=16656;
        public static final short  CANT_APPR_BHAV_COPY_GENERATED=16645;
        public static final short  CANT_MANIPULATE_EXPL_OF_TM=16621;
        public static final short  CHG_ST_EXISTS=16363;
        public static final short  CLEARING_MEMBER_CANT_EXPL=16620;
        public static final short  CLOSEOUT_TRDMOD_REJECT=16690;
        public static final short  CM_CANNOT_CANCEL_CM_ORDERS=16630;
        public static final short  CM_OF_TM_SUSPENDED=16625;
        public static final short  COLLATERAL_LMT_CHK=16646;
        public static final short  CORP_MGR_VU_MOD=16533;
        public static final short  DELETE_ALL_ORDERS=16589;
        public static final short  EITHER_LEG_FAILED=16605;
        public static final short  ERR_INVALID_BUYER_USER_ID=16098;
        public static final short  GTCGTD_NOT_ALLOWED=16667;
        public static final short  ILLEGAL_PARTICIPANT=16580;
        public static final short  INVALID_CLI_AC=16632;
        public static final short  INVALID_EX_PL_CHAR=16501;
        public static final short  INVALID_INSTRUMENT_TYPE=293;
        public static final short  MF_QTY_LESS_THAN_MIN_LOT=16558;
        public static final short  NNF_INQ_REQ_EXCEEDED=16576;
        public static final short  NOT_ALLOWED=16500;
        public static final short  OE_ATO_IN_OPEN=16169;
        public static final short  OE_AUCTION_PENDING=16303;
        public static final short  OE_AUC_PERIOD_GREATER=16313;
        public static final short  OE_COMP_PERIOD_OVER=16312;
        public static final short  OE_GTD_GREATER=16326;
        public static final short  OE_ISSUED_CAP_EXCEEDS=16282;
        public static final short  OE_IS_SUSPENDED=16330;
        public static final short  OE_MAX_DQ_ALLOWED=16400;
        public static final short  OE_MF_GREATER_DISC=16321;
        public static final short  OE_MF_GREATER_ORIGINAL=16323;
        public static final short  OE_MF_NOT_MULT=16322;
        public static final short  OE_NO_MF_ATTRIB=16318;
        public static final short  OE_ORD_CANNOT_MODIFY=16346;
        public static final short  OE_PRICE_EXCEEDS_DAY_MIN_MAX=16284;
        public static final short  OE_PRICE_FREEZE_CAN=16308;
        public static final short  OE_QUANTITY_GERATER_RL=16327;
        public static final short  OE_QUANTITY_NOT_MULT_RL=16328;
        public static final short  OE_SECURITY_EXPELLED=16281;
        public static final short  OE_SECURITY_INELIGIBLE=16387;
        public static final short  OE_SECURITY_MATURED=16280;
        public static final short  ORDER_CANCELLED_FOR_SELF_TRADE=17071;
        public static final short  ORD_CXL_INITIATOR_AUC_NOT_ALLOWED=8049;
        public static final short  PARTICIPANT_AND_VOLUME_CHANGED=16577;
        public static final short  PARTICIPANT_NOT_FOUND=16604;
        public static final short  PCM_CANT_EX_PL_FOR_HIMSELF=16619;
        public static final short  PM_CM_INVALID=16532;
        public static final short  POST_CLOSE_ENDED=16571;
        public static final short  POST_CLOSE_START=16570;
        public static final short  POST_CLOSE_TRADES=16572;
        public static final short  PRICE_DIFF_OUT_OF_RANGE=16697;
        public static final short  PRO_CLI_MOD_NOT_ALLOWED=17039;
        public static final short  PRO_NO_PARTICIPANT=16583;
        public static final short  QTY_GREATER_THAN_FREEZE_QTY=16606;
        public static final short  QTY_LESS_THAN_MIN_LOT=16556;
        public static final short  REJECTION_NOT_ALLOWED=16513;
        public static final short  SPREAD_ALLOWED_IF_STOCK_OPEN=16609;
        public static final short  SPREAD_IN_DIFFERENT_UNDERLYING=16631;
        public static final short  SPREAD_NOT_ALLOWED=16607;
        public static final short  STK_IN_POPEN=16662;
        public static final short  STR_PRO_PARTIVIPANT_INVALID=16233;
        public static final short  TMID_CANT_EXERCISE_FOR_PTCPNT=16596;
        public static final short  TM_ORDER_CANT_BE_CANCELLED=16616;
        public static final short  TM_ORDER_CANT_BE_MODIFIED=16615;
        public static final short  TM_TRADE_CANT_BE_MANIPULATED=16617;
        public static final short  TRADE_APPROVED_BY_CM=16550;
        public static final short  TRADE_REC_MODIFIED=16612;
        public static final short  TURNOVER_LIMIT_NOT_PROVIDED=16392;
        public static final short  UR_ORD_LIMIT_FUT_BUY_EXCEEDED=16640;
        public static final short  UR_ORD_LIMIT_FUT_SELL_EXCEEDED=16641;
        public static final short  UR_ORD_LIMIT_OPT_BUY_EXCEEDED=16642;
        public static final short  UR_ORD_LIMIT_OPT_SELL_EXCEEDED=16643;

    // Text for an error code; unknown codes give an empty string
    public static String toString(short e)
        {
            // Java requires each case label here to be a constant with a distinct value. The order
            // of the cases does not change any result; only the grouped labels near the end share
            // a single return.
            switch(e)
            {
		case MARKET_CLOSED:
			return "The trading system is not available for trading. ";
		case INVALID_USER:
			return "Header user ID is not equal to user ID in the order packet. ";
		case DUPLICATE_REPORT_REQUEST:
			return "This report has already been requested. ";
		case ERR_INVALID_SYMBOL:
			return "Invalid contract descriptor ";
		case CHANGE_PASSWORD:
			return "Your password has expired, must be changed. ";
		case ERR_INVALID_BRANCH:
			return "Invalid branch for trading member. ";
		case OE_QTY_FREEZE_CAN:
			return "The order has been canceled due to quantity freeze. ";
		case OE_PRICE_FREEZE_CAN:
			return "The order has been canceled due to price freeze. ";
		// "OK" is the one text without a trailing space. The other messages end in a space, so a
		// caller that joins or compares texts exactly has to allow for that difference.
		case OK:
			return "OK";
		case INVALID_INSTRUMENT_TYPE:
			return "Invalid instrument type. ";
		case ORDER_NUMBER_INVALID:
			return "Order does not exit. ";
		case ORD_CXL_INITIATOR_AUC_NOT_ALLOWED:
			return "Initiator is not allowed to cancel auction order. ";
		case AUCTION_NUMBER_INVALID:
			return "Auction number does not exit ";
		case STOCK_NOT_FOUND:
			return "Stock not found. ";
		case SECURITY_NOT_AVAILABLE:
			return "Security is unavailable for tradingat this time. Please try later. ";
		case STOCK_SUSPENDED:
			return "Stock is suspended. ";
		case OE_PROGRAM_ERROR:
			return "Program error. ";
		case DUP_TRD_CXL_REQUEST:
			return "Duplicate trade cancel request. ";
		case OE_SYSTEM_ERROR:
			return "System could not complete your transaction - Admin notified. ";
		case ERR_INVALID_USER_ID:
			return "Invalid Dealer ID entered. ";
		case ERR_INVALID_TRADER_ID:
			return "Invalid Trader ID entered. ";
		case OE_ATO_IN_OPEN:
			return "Order priced ATO cannot be entered when a security is open. ";
		case DUP_REQUEST:
			return "Duplicate modification or cancellation request for the same trade has been encountered. ";
		case STR_PRO_PARTIVIPANT_INVALID:
			return "Proprietary requests cannot be made for participant. ";
		case OE_DIFF_TRD_MOD_VOL:
			return "Trade modification with different quantities is received. ";
		case RECORD_NOT_FOUND:
			return "Record does not exit. ";
		case OE_MARKETS_CLOSED:
			return "The markets have not been opened for trading. ";
		case OE_SECURITY_NOT_ADMITTED:
			return "The contract has not yet been admitted for trading. ";
		case OE_SECURITY_MATURED:
			return "The Contract has matured. ";
		case OE_SECURITY_EXPELLED:
			return "The security has been expelled. ";
		case OE_ISSUED_CAP_EXCEEDS:
			return "The order quantity is greater than the issued capital. ";
		case OE_PRICE_NOT_MULT:
			return "The order price is not multiple of the tick size. ";
		case OE_PRICE_EXCEEDS_DAY_MIN_MAX:
			// This text contains a non-ASCII apostrophe, as do several later messages, and others
			// contain a non-ASCII dash. The build must read this source in the encoding it was
			// saved in, or those characters compile into different text.
			return "The order price is out of the day‘s price range. ";
		case OE_IS_NOT_ACTIVE:
			return "The broker is not active. ";
		case SYSTEM_WRONG_STATE:
			return "System is in a wrong state to make the requested change. ";
		case OE_AUCTION_PENDING:
			return "The auction is pending. ";
		case OE_SOL_PERIOD_OVER:
			return "The Solicitor period for the Auction is over. ";
		case OE_COMP_PERIOD_OVER:
			return "The Competitor period for the Auction is over. ";
		case OE_AUC_PERIOD_GREATER:
			return "The Auction period will cross market close time. ";
		case OE_LIMIT_TRIGGER:
			return "The limit price is worse than the trigger price. ";
		case OE_TRIGGER_PRICE_NOT_MULT:
			return "The trigger price is not a multiple of tick size. ";
		case OE_NO_AON_ATTRIB:
			return "AON attribute not allowed. ";
		case OE_NO_MF_ATTRIB:
			return "MF attribute not allowed. ";
		case OE_NO_AON_IN_ATTRIB1:
			return "AON attribute not allowed at Security level. ";
		case OE_NO_MF_ATTRIB1:
			return "MF attribute not allowed at security level. ";
		case OE_MF_GREATER_DISC:
			return "MF quantity is greater than disclosed quantity ";
		case OE_MF_NOT_MULT:
			return "MF quantity is not a multiple of regular lot. ";
		case OE_MF_GREATER_ORIGINAL:
			return "MF quantity is greater than Original quantity. ";
		case OE_DISC_GREATER_ORIGINAL:
			return "Disclosed quantity is greater than Original quantity. ";
		case OE_DISC_NOT_MULT:
			return "Disclosed quantity is not a multiple of regular lot. ";
		case OE_GTD_GREATER:
			return "GTD is greater than that specified at the trading system. ";
		case OE_QUANTITY_GERATER_RL:
			return "Odd lot quantity cannot be greater than or equal to regular lot size. ";
		case OE_QUANTITY_NOT_MULT_RL:
			return "Quantity is not a multiple of regular lot. ";
		case OE_BROKER_NOT_PERMITTED:
			return "Trading Member not permitted in the market. ";
		case OE_IS_SUSPENDED:
			return "Security is suspended. ";
		case OE_BRANCH_LIMIT_EXCEEDED:
			return "Branch Order Value Limit has been exceeded. ";
		case OE_ORD_CAN_CHANGED:
			return "The order to be cancelled has changed. ";
		case OE_ORD_CANNOT_CANCEL:
			return "The order cannot be cancelled. ";
		case OE_INIT_ORD_CANCEL:
			return "Initiator order cannot be cancelled. ";
		case OE_ORD_CANNOT_MODIFY:
			return "Order cannot be modified. ";
		case ERR_TRADING_NOT_ALLOWED:
			return "Trading is not allowed in this market. ";
		case OE_NT_REJECTED:
			return "Control has rejected the Negotiated Trade. ";
		case CHG_ST_EXISTS:
			return "Status is in the required state. ";
		case OE_SECURITY_IN_PREOPEN:
			return "Contract is in preopen. ";
		case OE_INQ_NOT_ALLOWED:
			return "Order entry not allowed for user as it is of inquiry type. ";
		case OE_SECURITY_INELIGIBLE:
			return "Contract not allowed to trader in. ";
		case TURNOVER_LIMIT_NOT_PROVIDED:
			return "Turnover limit not provided. Please contact Exchange. ";
		case OE_MAX_DQ_ALLOWED:
			return "DQ is less than minimum quantity allowed. ";
		case OE_ADMIN_SUSP_CAN:
			return "Order has been cancelled due to freeze admin suspension. ";
		case INVALID_BUY_SELL_TYPE:
			return "BUY – SELL type entered is invalid. ";
		case INVALID_PRO_CLIENT:
			return "Pro Cli field is invalid (something other than Pro – 2 or Cli – 1) ";
		case INVALID_INSTRUCTIONS:
			return "Invalid combination of book type and instructions (order_type). ";
		case INVALID_ORDER_PARAMETERS:
			return "Invalid combination of mf/aon/disclosed volume. ";
		case INVALID_ORDER:
			return "This error code will be returned for invalid data in the order packet. ";
		case GTD_GT_MATURITY:
			return "GTD is greater than Maturity date. ";
		case DQ_ORD_NOT_ALLOWED_POPEN:
			return "DQ orders are not allowed in preopen. ";
		case ST_ORD_NOT_ALLOWED_POPEN:
			return "ST orders are not allowed in preopen. ";
		case ORD_LIM_EXCEEDS_ORD_VAL_LIM:
			return "Order value exceeds the order limit value. ";
		case SL_NOT_ALLOWED:
			return "Stop Loss orders are not allowed. ";
		case MIT_NOT_ALLOWED:
			return "Market If Touched orders are not allowed. ";
		case ORD_NOT_ALLOWED_IN_PREOPEN:
			return "Order entry not allowed in Pre-open. ";
		case NOT_ALLOWED:
			return "Ex/Pl not allowed. ";
		case INVALID_EX_PL_CHAR:
			return "Invalid ExPl flag value. ";
		case REJECTION_NOT_ALLOWED:
			return "Ex/Pl rejection not allowed. ";
		case NOT_MODIFIABLE:
			return "Not modifiable. ";
		case TM_CM_DOES_NOT_EXIST:
			return "Clearing member, Trading Member link not found. ";
		case NOT_CLG_MEM:
			return "Not a clearing member. ";
		case USER_NOT_CORP_MGR:
			return "EntityID in not a corporate manager. ";
		case NOT_VALID_FO_CONTRACT:
			return "Not a valid derivative contract. ";
		case PM_CM_INVALID:
			return "Clearing member Participant link not found. ";
		case CORP_MGR_VU_MOD:
			return "Enter either TM or Participant. ";
		case INVALID_PARTICIPANT:
			return "Participant is invalid. ";
		case TRADE_APPROVED_BY_CM:
			return "Trade cannot be modified /cancelled. It has already been approved by CM. ";
		case CM_STOCK_SUSPENDED:
			return "Stock has been suspended. ";
		case BROKER_NOT_PERMITTED_IN_FUT:
			return "Trading Member not permitted in Futures. ";
		case BROKER_NOT_PERMITTED_IN_OPT:
			return "‗Trading Member not permitted in Options.‘ ";
		case QTY_LESS_THAN_MIN_LOT:
			return "Quantity less than the minimum lot size. ";
		case DISC_QTY_LESS_THAN_MIN_LOT:
			return "Disclose quantity less than the minimum lot size. ";
		case MF_QTY_LESS_THAN_MIN_LOT:
			return "Minimum fill is less than the minimum lot size. ";
		case ALREADY_REJECTED:
			return "The give up trade has already been rejected. ";
		case NT_ORDERS_NOT_ALLOWED:
			return "Negotiated Orders not allowed. ";
		case NT_TRADE_NOT_ALLOWED:
			return "Negotiated Trade not allowed. ";
		case INCONSISTENT_BROKER_BRANCH:
			return "EntityID does not belong to Broker or Branch. ";
		case POST_CLOSE_START:
			return "The market is in post-close. ";
		case POST_CLOSE_ENDED:
			return "The Closing Session has ended. ";
		case POST_CLOSE_TRADES:
			return "Closing Session trades have been generated. ";
		case INVALID_MSG_LENGTH:
			return "Message length is invalid. ";
		case INVALID_OPEN_CLOSE_TYPE:
			return "Open - Close type entered is invalid. ";
		case NNF_INQ_REQ_EXCEEDED:
			return "No. of nnf inquiry requests exceeded. ";
		case PARTICIPANT_AND_VOLUME_CHANGED:
			return "Both participant and volume changed. ";
		case INVALID_COVER_UNCOVER_TYPE:
			return "Cover - Uncover type entered is invalid. ";
		case ILLEGAL_CM_ID:
			return "Giveup requested for wrong CM ID. ";
		case ILLEGAL_PARTICIPANT:
			return "Order does not belong to the given participant. ";
		case INVALID_FILL_PRICE:
			return "Invalid trade price. ";
		case PRO_NO_PARTICIPANT:
			return "For Pro order participant entry not allowed. ";
		case INVALID_ACCOUNT_NO:
			return "Not a valid account number. ";
		case ALLOW_NO_PARTICIPANT_ORDER:
			return "Participant Order Entry Not Allowed. ";
		case DELETE_ALL_ORDERS:
			return "All continuous session orders are being deleted now. ";
		case TRADE_QTY_NOT_MOD_AFTER_GIVEUP:
			return "After giveup approve/reject, trade quantity cannot be modified. ";
		case TMID_CANT_EXERCISE_FOR_PTCPNT:
			return "Trading member cannot put Ex/Pl request for Participant. ";
		case CUM_UR_ORD_VAL_LIMIT_EXCEEDED:
			return "Branch limit should be greater than sum of user limits. ";
		case BRANCH_ORD_VAL_LIMIT_EXCEEDED:
			return "Branch limit should be greater than used limit. ";
		case DEALER_VALUE_LIMIT_EXCEEDS:
			return "Dealer value limit exceeds the set limit. ";
		case PARTICIPANT_NOT_FOUND:
			return "Participant not found. ";
		case EITHER_LEG_FAILED:
			return "One leg of spread/2L failed. ";
		case QTY_GREATER_THAN_FREEZE_QTY:
			return "Quantity greater than Freeze quantity. ";
		case SPREAD_NOT_ALLOWED:
			return "Spread not allowed. ";
		case SPREAD_ALLOWED_ONLY_IN_OPEN:
			return "Spread allowed only when market is open. ";
		case SPREAD_ALLOWED_IF_STOCK_OPEN:
			return "Spread allowed only when stock is open. ";
		case QTY_SHOULD_BE_SAME:
			return "Both legs should have same quantity. ";
		case ORD_MOD_QTY_FRZ_NOT_ALLOWED:
			return "Modified order qty freeze not allowed. ";
		case TRADE_REC_MODIFIED:
			return "The trade record has been modified. ";
		// Texts are not unique to one code: this case and OE_ORD_CANNOT_MODIFY both return "Order
		// cannot be modified. ". Turning a message back into a code is therefore ambiguous, and
		// callers that need the code must keep the number itself.
		case TM_ORDER_CANT_BE_MODIFIED:
			return "Order cannot be modified. ";
		case TM_ORDER_CANT_BE_CANCELLED:
			return "Order can not be cancelled. ";
		case TM_TRADE_CANT_BE_MANIPULATED:
			return "Trade can not be manipulated. ";
		case PCM_CANT_EX_PL_FOR_HIMSELF:
			return "PCM can not ex_pl for himself. ";
		case CLEARING_MEMBER_CANT_EXPL:
			return "Ex/Pl by clearing member for TM not allowed. ";
		case CANT_MANIPULATE_EXPL_OF_TM:
			return "Clearing member cannot change the Ex/Pl requests placed by Trading Member. ";
		case CM_OF_TM_SUSPENDED:
			return "Clearing member is suspended. ";
		case EXPDATE_NOT_IN_ASCENDING_ORD:
			return "Expiry date not in ascending order. ";
		case INVALID_CONTRACT_COMB:
			return "Invalid contract combination. ";
		case BM_CANNOT_CANCEL_CM_ORDERS:
			return "Branch manager cannot cancel corporate manager‘s order. ";
		case BM_CANNOT_CANCEL_BM_ORDERS:
			return "Branch manager cannot cancel other branch manager‘s order. ";
		case CM_CANNOT_CANCEL_CM_ORDERS:
			return "Corporate manager cannot cancel other corporate manager‘s order. ";
		case SPREAD_IN_DIFFERENT_UNDERLYING:
			return "Spread not allowed for different underlying. ";
		case INVALID_CLI_AC:
			return "Cli A/c number cannot be modified as trading member ID. ";
		case BR_ORD_LIMIT_FUT_BUY_EXCEEDED:
			return "Futures buy branch Order Value Limit has been exceeded. ";
		case BR_ORD_LIMIT_FUT_SELL_EXCEEDED:
			return "Futures sell branch Order Value Limit has been exceeded. ";
		case BR_ORD_LIMIT_OPT_BUY_EXCEEDED:
			return "Options buy branch Order Value Limit has been exceeded. ";
		case BR_ORD_LIMIT_OPT_SELL_EXCEEDED:
			return "Options sell branch Order Value Limit has been exceeded. ";
		case UR_ORD_LIMIT_FUT_BUY_EXCEEDED:
			return "Futures buy used limit execeeded the user limit. ";
		case UR_ORD_LIMIT_FUT_SELL_EXCEEDED:
			return "Futures sell used limit execeeded the user limit. ";
		case UR_ORD_LIMIT_OPT_BUY_EXCEEDED:
			return "Options buy used limit execeeded the user limit. ";
		case UR_ORD_LIMIT_OPT_SELL_EXCEEDED:
			return "Options sell used limit execeeded the user limit. ";
		case CANT_APPR_BHAV_COPY_GENERATED:
			return "Cannot approve. Bhav Copy generated. ";
		case COLLATERAL_LMT_CHK:
			return "Cannot modify. ";
		case ADDRESS_NOT_FOUND:
			return "No address in the database. ";
		case STK_IN_POPEN:
			return "Contract is opening. Please wait for the contract to open. ";
		case INVALID_NNF_FIELD:
			return "Invalid NNF field. ";
		case GTCGTD_NOT_ALLOWED:
			return "GTC GTD Orders not allowed. ";
		case CLOSEOUT_ORDER_REJECT:
			return "This error code will be returned if Close out order rejected by the system. ";
		case CLOSEOUT_FRZ_REJECT:
			return "This error code will be returned if the close out order entered is going into freeze. (Since Freeze is not allowed for close out orders) ";
		case CLOSEOUT_NOT_ALLOWED:
			return "This error code will be returned if the close out order is not allowed in the system. ";
		case CLOSEOUT_TRDMOD_REJECT:
			return "This error code will be returned when a Trade MOD request is placed by a broker in Close-out. ";
		case PRICE_DIFF_OUT_OF_RANGE:
			return "Spread order price difference is out of range. ";
		case PARTIAL_ORDER_REJECT:
			return "Cancelled by the System ";
		case PARTIAL_QUICK_ORDER_CXL_REJ:
			return "System Error. Orders not completely cancelled by the system. Please request Quick CXL again ";
		case ACCOUNT_DEBARRED:
			return "The account is debarred from trading. ";
		case MBA_INQ_NOT_ALLOWED:
			return "MBA inquiry is not allowed for this contract ";
		case MBA_INSUFF_RECORD:
			return "insufficient record for MBA inquiry ";
		case OUTSTANDING_ORDER_PRESENT:
			return "Order is outstanding. ";
		case PRO_CLI_MOD_NOT_ALLOWED:
			return "Pro Cli Modification not allowed for the Order. ";
		case ORD_QTY_EXCEEDS_QTY_VAL_LIM:
			return "Order Quantity Exceeds Quantity Value Limit for EntityID. ";
		case USER_TYPE_TRD_MOD_DISABLED:
			return "Trade Modification Not Allowed for EntityID Type. ";
		case TM_TRADE_MOD_NOT_ALLOWED:
			return "Trade Modification not Allowed for Broker. ";
		case USER_TRD_MOD_DISABLED:
			return "Trade Modification Not Allowed for EntityID. ";
		case TRD_PRICE_OUT_OF_STOCK:
			return "The Price is out of the current execution range ";
		case ORDER_CANCELLED_FOR_SELF_TRADE:
			return "The order could have resulted in self trade ";
		case OE_BAD_TRANS_CODE:
			return "System error was encountered. Please call the Exchange. ";
		case USER_ALREADY_SIGNED_ON:
			return "The user is already signed on. ";
		case INVALID_SIGNOFF:
			return "System error while trying to sign-off. Please call the Exchange. ";
		case INVALID_SIGNON:
			return "Invalid sign-on. Please try again. ";
		case SIGNON_NOT_POSSIBLE:
			return "Signing onto the trading system is restricted. Please try later on. ";
		case NOT_YOUR_ORDER:
			return "This order is not yours. ";
		case NOT_YOUR_FILL:
			return "This trade is not yours. ";
		case INVALID_FILL_NUMBER:
			return "Invalid trade number. ";
		case BROKER_NOT_FOUND:
			return "Trading member does not exit in the system. ";
		case USER_NOT_FOUND:
			return "Dealer does not exist in the system. ";
		case DUPLICATE_RECORD:
			return "This record already exits on the NEAT system. ";
		case ORDER_MODIFIED:
			return "Order has been modified. Please try again. ";
		// These two labels are stacked, so both codes fall through to the one return below and
		// yield the same text.
		case ERR_INVALID_BUYER_USER_ID:
		case ERR_INVALID_SELLER_USER_ID:
			return "Invalid trader ID for buyer. ";
		case INVALID_VERSION:
			return "Your system version has not been updated. ";
		case ONLY_CP_ALLOWED:
			return "Only market orders are allowed in postclose. ";
		case SL_MIT_NT_NOT_ALLOWED_PCLOSE:
			return "SL, MIT or NT orders are not allowed during Post Close. ";
		case GTC_GTD_ORD_NOT_ALLOWED_PCLOSE:
			return "GTC GTD or GTDays orders are Not Allowed during Post Close. ";
		case OE_CONT_MOD_NOT_ALLOWED:
			return "Continuous session orders cannot be modified. ";
		case TRD_CONT_MOD_NOT_ALLOWED:
			return "Continuous session trades cannot be changed. ";
		// A value with no matching case lands here. The break leaves the switch, and control
		// reaches the final return instead of any message.
		default:
			break;
	    }
            // Unknown codes give an empty string, while OK gives "OK". A caller can therefore test
            // isEmpty() to tell a code with no text from success or from any code that has one.
            return "";
        }
    }


}
