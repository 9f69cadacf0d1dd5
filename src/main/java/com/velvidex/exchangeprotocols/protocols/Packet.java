/*
 * Wraps a fixed-layout binary message held in a byte array and gives subclasses offset-based
 * helpers that read and write it in place: big- or little-endian numbers through BitConvertor,
 * space- or NUL-padded text, and six-byte date stamps. Each instance must receive at least
 * length() bytes, checked once in the constructor, and every instance helper here then works on
 * that same array. A long table of protected size constants records the byte length of each named
 * layout, grouped by prefix. Static helpers map exchange names to single-bit short codes and back,
 * set and test bits in short flag words, count time as seconds since the start of 1980 in the
 * default time zone for the shared formatters, and cut buffers into equal-size records.
 */
package com.velvidex.exchangeprotocols.protocols;

import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Abstract because only a subclass knows its layout size through length(); every instance helper
 * below indexes the one _buffer array, so the offsets a subclass passes must fall inside that
 * array's bounds or the copy or conversion throws.
 */
public abstract class Packet
{
    /**
     * Milliseconds from the start of 1970 to the start of 1980: 3,652 days (ten years, two of them
     * leap) × 86,400,000 ms = 315,532,800,000, which is 1000 times SECONDS_1970_DECADE.
     */
    private static final long MILLISECONDS_1970_DECADE = 315532800000L;
    /**
     * The same span in seconds, 3,652 × 86,400 = 315,532,800; the 1980 helpers below measure from
     * local midnight in the default time zone, so subtracting this from a 1970-based count matches
     * them exactly only when that zone is UTC.
     */
    public static final int SECONDS_1970_DECADE        = 315532800;

    /**
     * Declared final and true, so subclasses can test it but nothing can switch it at run time.
     */
    protected static final boolean IsBseEti = true;

    /**
     * Byte lengths of fixed message layouts, one constant per layout name and grouped by prefix;
     * the value a subclass returns from length() is what the constructor checks every incoming
     * buffer against.
     */
    protected static final int BankDetails_Size = 158;
    /**
     * The BseCD block and the BseFO block after it carry the same names with the same values entry
     * for entry, so each of these sizes is defined twice and changing one block does not change
     * the other.
     */
    protected static final int BseCD_AddUpdateBlockDealOrderRequest_Size = 72;
    protected static final int BseCD_AddUpdateDeleteLimitMarketOrderReply_Size = 144;
    protected static final int BseCD_AddUpdateDeleteLimitMarketOrderRequest_Size = 136;
    protected static final int BseCD_AddUpdateDeleteTxnReply_Size = 74;
    protected static final int BseCD_BrokerSuspensionUMS_Size = 104;
    protected static final int BseCD_CancelledOrdersUMS_Size = 16;
    protected static final int BseCD_CancelleddOrdersUMSRecord_Size = 64;
    protected static final int BseCD_CapitalInformationNotification_Size = 24;
    protected static final int BseCD_CapitalInformationRecord_Size = 141;
    protected static final int BseCD_ClosePriceBroadcastRecord_Size = 12;
    protected static final int BseCD_ClosePriceBroadcast_Size = 36;
    protected static final int BseCD_ConvertMktToLimitUMS_Size = 32;
    protected static final int BseCD_DeleteInstrumentRequest_Size = 28;
    protected static final int BseCD_EndOfDownloadUMS_Size = 20;
    protected static final int BseCD_EndOfMassCancellationInformation_Size = 20;
    protected static final int BseCD_IncrementalTradeQuery_Size = 36;
    protected static final int BseCD_IncrementalTradeResponse_Size = 36;
    protected static final int BseCD_KeepingAlive_Size = 12;
    protected static final int BseCD_KillMinimumFillOrder_Size = 36;
    protected static final int BseCD_LogOffReply_Size = 64;
    protected static final int BseCD_LogOnLogOffRequest_Size = 28;
    protected static final int BseCD_LogOnReply_Size = 488;
    protected static final int BseCD_MarketDataReply_Size = 284;
    protected static final int BseCD_MarketDataRequest_Size = 24;
    protected static final int BseCD_MarketPicture3_Size = 36;
    protected static final int BseCD_MarketPictureRecord3_Size = 264;
    protected static final int BseCD_MassCancellationInfoReply_Size = 60;
    protected static final int BseCD_MassCancellationInfoRequest_Size = 24;
    protected static final int BseCD_MassCancellationInformation_Size = 64;
    protected static final int BseCD_MemberReactivationUMS_Size = 96;
    protected static final int BseCD_NewsHeadline_Size = 88;
    protected static final int BseCD_OpenInterestRateBroadcastRecord_Size = 36;
    protected static final int BseCD_OpenInterestRateBroadcast_Size = 33;
    protected static final int BseCD_OrderEntry_Size = 251;
    protected static final int BseCD_OrderInfo_Size = 28;
    protected static final int BseCD_OrderRateUMS_Size = 28;
    protected static final int BseCD_PersonalOrdersRecord_Size = 74;
    protected static final int BseCD_PersonalOrdersUMS_Size = 16;
    protected static final int BseCD_PersonalReturnOrdersUMSRecord_Size = 74;
    protected static final int BseCD_PersonalReturnOrdersUMS_Size = 16;
    protected static final int BseCD_PersonalStopLossUMSRecord_Size = 70;
    protected static final int BseCD_PersonalStopLossUMS_Size = 16;
    protected static final int BseCD_PositionLimitNotification_Size = 16;
    protected static final int BseCD_PositionLimitRecord_Size = 160;
    protected static final int BseCD_QueryInformationReply_Size = 18;
    protected static final int BseCD_QueryPersonalInformation_Size = 20;
    protected static final int BseCD_RBIReferenceRateRecord_Size = 24;
    protected static final int BseCD_RBIReferenceRate_Size = 36;
    protected static final int BseCD_RejectMessage_Size = 104;
    protected static final int BseCD_ReturnedOrdersUMSRecord_Size = 34;
    protected static final int BseCD_ReturnedOrdersUMS_Size = 14;
    protected static final int BseCD_RiskReducingModeNotification_Size = 16;
    protected static final int BseCD_RiskReducingModeRecord_Size = 160;
    protected static final int BseCD_SensexDetailBroadcast2_Size = 36;
    protected static final int BseCD_SensexDetailBroadcastRecord2_Size = 40;
    protected static final int BseCD_SessionChange3_Size = 48;
    protected static final int BseCD_SessionChange_Size = 14;
    protected static final int BseCD_StopLossOrderUMS_Size = 76;
    protected static final int BseCD_TimeBroadcast_Size = 40;
    protected static final int BseCD_TradeConfirmationUMS_Size = 16;
    protected static final int BseCD_Trade_Size = 170;
    protected static final int BseCD_UpdatePasswordReply_Size = 58;
    protected static final int BseCD_UpdatePasswordRequest_Size = 38;
    protected static final int BseCD_UserRegistrationReply_Size = 104;
    protected static final int BseCD_UserRegistrationRequest_Size = 24;
    protected static final int BseCD_VARPercentagesBroadcastRecord_Size = 24;
    protected static final int BseCD_VARPercentagesBroadcast_Size = 36;
    protected static final int BseFO_AddUpdateBlockDealOrderRequest_Size = 72;
    protected static final int BseFO_AddUpdateDeleteLimitMarketOrderReply_Size = 144;
    protected static final int BseFO_AddUpdateDeleteLimitMarketOrderRequest_Size = 136;
    protected static final int BseFO_AddUpdateDeleteTxnReply_Size = 74;
    protected static final int BseFO_BrokerSuspensionUMS_Size = 104;
    protected static final int BseFO_CancelledOrdersUMS_Size = 16;
    protected static final int BseFO_CancelleddOrdersUMSRecord_Size = 64;
    protected static final int BseFO_CapitalInformationNotification_Size = 24;
    protected static final int BseFO_CapitalInformationRecord_Size = 141;
    protected static final int BseFO_ClosePriceBroadcastRecord_Size = 12;
    protected static final int BseFO_ClosePriceBroadcast_Size = 36;
    protected static final int BseFO_ConvertMktToLimitUMS_Size = 32;
    protected static final int BseFO_DeleteInstrumentRequest_Size = 28;
    protected static final int BseFO_EndOfDownloadUMS_Size = 20;
    protected static final int BseFO_EndOfMassCancellationInformation_Size = 20;
    protected static final int BseFO_IncrementalTradeQuery_Size = 36;
    protected static final int BseFO_IncrementalTradeResponse_Size = 36;
    protected static final int BseFO_KeepingAlive_Size = 12;
    protected static final int BseFO_KillMinimumFillOrder_Size = 36;
    protected static final int BseFO_LogOffReply_Size = 64;
    protected static final int BseFO_LogOnLogOffRequest_Size = 28;
    protected static final int BseFO_LogOnReply_Size = 488;
    protected static final int BseFO_MarketDataReply_Size = 284;
    protected static final int BseFO_MarketDataRequest_Size = 24;
    protected static final int BseFO_MarketPicture3_Size = 36;
    protected static final int BseFO_MarketPictureRecord3_Size = 264;
    protected static final int BseFO_MassCancellationInfoReply_Size = 60;
    protected static final int BseFO_MassCancellationInfoRequest_Size = 24;
    protected static final int BseFO_MassCancellationInformation_Size = 64;
    protected static final int BseFO_MemberReactivationUMS_Size = 96;
    protected static final int BseFO_NewsHeadline_Size = 88;
    protected static final int BseFO_OpenInterestRateBroadcastRecord_Size = 36;
    protected static final int BseFO_OpenInterestRateBroadcast_Size = 33;
    protected static final int BseFO_OrderEntry_Size = 251;
    protected static final int BseFO_OrderInfo_Size = 28;
    protected static final int BseFO_OrderRateUMS_Size = 28;
    protected static final int BseFO_PersonalOrdersRecord_Size = 74;
    protected static final int BseFO_PersonalOrdersUMS_Size = 16;
    protected static final int BseFO_PersonalReturnOrdersUMSRecord_Size = 74;
    protected static final int BseFO_PersonalReturnOrdersUMS_Size = 16;
    protected static final int BseFO_PersonalStopLossUMSRecord_Size = 70;
    protected static final int BseFO_PersonalStopLossUMS_Size = 16;
    protected static final int BseFO_PositionLimitNotification_Size = 16;
    protected static final int BseFO_PositionLimitRecord_Size = 160;
    protected static final int BseFO_QueryInformationReply_Size = 18;
    protected static final int BseFO_QueryPersonalInformation_Size = 20;
    protected static final int BseFO_RBIReferenceRateRecord_Size = 24;
    protected static final int BseFO_RBIReferenceRate_Size = 36;
    protected static final int BseFO_RejectMessage_Size = 104;
    protected static final int BseFO_ReturnedOrdersUMSRecord_Size = 34;
    protected static final int BseFO_ReturnedOrdersUMS_Size = 14;
    protected static final int BseFO_RiskReducingModeNotification_Size = 16;
    protected static final int BseFO_RiskReducingModeRecord_Size = 160;
    protected static final int BseFO_SensexDetailBroadcast2_Size = 36;
    protected static final int BseFO_SensexDetailBroadcastRecord2_Size = 40;
    protected static final int BseFO_SessionChange3_Size = 48;
    protected static final int BseFO_SessionChange_Size = 14;
    protected static final int BseFO_StopLossOrderUMS_Size = 76;
    protected static final int BseFO_TimeBroadcast_Size = 40;
    protected static final int BseFO_TradeConfirmationUMS_Size = 16;
    protected static final int BseFO_Trade_Size = 170;
    protected static final int BseFO_UpdatePasswordReply_Size = 58;
    protected static final int BseFO_UpdatePasswordRequest_Size = 38;
    protected static final int BseFO_UserRegistrationReply_Size = 104;
    protected static final int BseFO_UserRegistrationRequest_Size = 24;
    protected static final int BseFO_VARPercentagesBroadcastRecord_Size = 24;
    protected static final int BseFO_VARPercentagesBroadcast_Size = 36;
    /**
     * The Bse block repeats most BseCD names but adds entries of its own, such as the Debt,
     * Globals, HeartBeat and Throttle layouts, and it does not match everywhere; see
     * Bse_OrderEntry_Size.
     */
    protected static final int Bse_AddUpdateBlockDealOrderRequest_Size = 72;
    protected static final int Bse_AddUpdateDeleteLimitMarketOrderReply_Size = 144;
    protected static final int Bse_AddUpdateDeleteLimitMarketOrderRequest_Size = 136;
    protected static final int Bse_AddUpdateDeleteTxnReply_Size = 74;
    protected static final int Bse_BrokerSuspensionUMS_Size = 104;
    protected static final int Bse_BsePacket_Size = 12;
    protected static final int Bse_CancelledOrdersUMS_Size = 16;
    protected static final int Bse_CancelleddOrdersUMSRecord_Size = 64;
    protected static final int Bse_CapitalInformationNotification_Size = 24;
    protected static final int Bse_CapitalInformationRecord_Size = 141;
    protected static final int Bse_ClosePriceBroadcastRecord_Size = 12;
    protected static final int Bse_ClosePriceBroadcast_Size = 36;
    protected static final int Bse_ConvertMktToLimitUMS_Size = 32;
    protected static final int Bse_DebtEnquiryRequest_Size = 36;
    protected static final int Bse_DebtInfoResponse_Size = 52;
    protected static final int Bse_DebtMarketPictureRecord_Size = 396;
    protected static final int Bse_DebtMarketPicture_Size = 36;
    protected static final int Bse_DebtOrderReply_Size = 152;
    protected static final int Bse_DebtOrderRequest_Size = 136;
    protected static final int Bse_DebtPendingOrderEnquiryResponse_Size = 18;
    protected static final int Bse_DebtPendingOrderEnquiry_Size = 20;
    protected static final int Bse_DebtPersonalOrdersRecord_Size = 82;
    protected static final int Bse_DebtPersonalOrdersUMS_Size = 16;
    protected static final int Bse_DebtStopLossOrderNotification_Size = 76;
    protected static final int Bse_DebtTrade_Size = 168;
    protected static final int Bse_DebtTradesInfo_Size = 16;
    protected static final int Bse_DeleteInstrumentRequest_Size = 28;
    protected static final int Bse_EndOfDownloadUMS_Size = 20;
    protected static final int Bse_EndOfMassCancellationInformation_Size = 20;
    protected static final int Bse_Globals_Size = 272;
    protected static final int Bse_HeartBeatNotification_Size = 20;
    protected static final int Bse_IncrementalTradeQuery_Size = 36;
    protected static final int Bse_IncrementalTradeResponse_Size = 36;
    protected static final int Bse_KeepingAlive_Size = 12;
    protected static final int Bse_KillMinimumFillOrder_Size = 36;
    protected static final int Bse_LogOffReply_Size = 64;
    protected static final int Bse_LogOnLogOffRequest_Size = 28;
    protected static final int Bse_LogOnReply_Size = 488;
    protected static final int Bse_MarketDataReply_Size = 284;
    protected static final int Bse_MarketDataRequest_Size = 24;
    protected static final int Bse_MarketPicture3_Size = 36;
    protected static final int Bse_MarketPictureRecord3_Size = 264;
    protected static final int Bse_MassCancellationInfoReply_Size = 60;
    protected static final int Bse_MassCancellationInfoRequest_Size = 24;
    protected static final int Bse_MassCancellationInformation_Size = 64;
    protected static final int Bse_MemberReactivationUMS_Size = 96;
    protected static final int Bse_NewsHeadline_Size = 88;
    protected static final int Bse_OpenInterestRateBroadcastRecord_Size = 36;
    protected static final int Bse_OpenInterestRateBroadcast_Size = 33;
    /**
     * 283 bytes here against 251 for BseCD_OrderEntry_Size and BseFO_OrderEntry_Size, so the
     * prefix chosen decides how long a buffer must be to pass the constructor check.
     */
    protected static final int Bse_OrderEntry_Size = 283;
    protected static final int Bse_OrderInfo_Size = 28;
    protected static final int Bse_OrderRateUMS_Size = 28;
    protected static final int Bse_PersonalOrdersRecord_Size = 74;
    protected static final int Bse_PersonalOrdersUMS_Size = 16;
    protected static final int Bse_PersonalReturnOrdersUMSRecord_Size = 74;
    protected static final int Bse_PersonalReturnOrdersUMS_Size = 16;
    protected static final int Bse_PersonalStopLossUMSRecord_Size = 70;
    protected static final int Bse_PersonalStopLossUMS_Size = 16;
    protected static final int Bse_PositionLimitNotification_Size = 16;
    protected static final int Bse_PositionLimitRecord_Size = 160;
    protected static final int Bse_QueryInformationReply_Size = 18;
    protected static final int Bse_QueryPersonalInformation_Size = 20;
    protected static final int Bse_RBIReferenceRateRecord_Size = 24;
    protected static final int Bse_RBIReferenceRate_Size = 36;
    protected static final int Bse_RejectMessage_Size = 104;
    protected static final int Bse_ReturnedOrdersUMSRecord_Size = 34;
    protected static final int Bse_ReturnedOrdersUMS_Size = 14;
    protected static final int Bse_RiskReducingModeNotification_Size = 16;
    protected static final int Bse_RiskReducingModeRecord_Size = 160;
    /**
     * Public rather than protected, so code outside the Packet hierarchy can read it; the same
     * holds for the other public size constants in this table.
     */
    public static final int Bse_SensexDetailBroadcast2_Size = 36;
    protected static final int Bse_SensexDetailBroadcastRecord2_Size = 40;
    protected static final int Bse_SessionChange3_Size = 48;
    protected static final int Bse_SessionChange_Size = 14;
    protected static final int Bse_StopLossOrderUMS_Size = 76;
    protected static final int Bse_TapGlobals_Size = 284;
    protected static final int Bse_ThrottleNotification_Size = 28;
    protected static final int Bse_TimeBroadcast_Size = 40;
    protected static final int Bse_TradeConfirmationUMS_Size = 16;
    protected static final int Bse_Trade_Size = 170;
    protected static final int Bse_UpdatePasswordReply_Size = 58;
    protected static final int Bse_UpdatePasswordRequest_Size = 38;
    protected static final int Bse_UserRegistrationReply_Size = 104;
    protected static final int Bse_UserRegistrationRequest_Size = 24;
    protected static final int Bse_VARPercentagesBroadcastRecord_Size = 24;
    protected static final int Bse_VARPercentagesBroadcast_Size = 36;
    protected static final int CalculatedIndicatorValues_Size = 12;
    protected static final int ContentRequest_Size = 18;
    protected static final int General_AdminMessage_Size = 320;
    public static final int General_AdvisoryCall_Size = 883;
    protected static final int General_AtomFirstResponse_Size = 1054;
    protected static final int General_AtomRequest_Size = 278;
    protected static final int General_AtomSecondResponse_Size = 356;
    protected static final int General_AuthenticationOUT_Size = 42;
    protected static final int General_Blip_Size = 202;
    protected static final int General_ChangeOnHold_Size = 18;
    protected static final int General_ChartTick_Size = 40;
    protected static final int General_ChatMessage_Size = 284;
    protected static final int General_ClientHoldingHeader_Size = 38;
    protected static final int General_ClientHoldingRecord4_Size = 73;
    protected static final int General_ClientProfile_Size = 502;
    protected static final int General_ClosedPrices_Size = 14;
    /**
     * Two sizes exist for the company-details layout, 10,500 bytes and 2,308 bytes for the _u
     * variant; the one chosen must match the buffer actually received, because the constructor
     * rejects any buffer shorter than length().
     */
    protected static final int General_CompanyDetails_Size = 10500;
    protected static final int General_CompanyDetails_Size_u = 2308;
    protected static final int General_ContractSpecs_Size = 92;
    public static final int General_CorporateActionCompact_Size = 272;
    protected static final int General_CorporateAction_Size = 362;
    protected static final int General_DeliveryAllocation_Size = 65;
    protected static final int General_DownloadBannerEntity_Size = 66;
    protected static final int General_DownloadBannerExtended_Size = 98;
    protected static final int General_DownloadBanner_Size = 16;
    protected static final int General_DownloadDayChart_Size = 70;
    protected static final int General_DownloadPriceBars_Size = 135;
    public static final int General_DprChange_Size = 26;
    public static final int General_EntityExposure_Size = 174;
    protected static final int General_EquityHistoricalChartRequest_Size = 52;
    protected static final int General_ErrorMessage_Size = 298;
    protected static final int General_ExchangeAndSymbolMessageHeader_Size = 114;
    protected static final int General_ExerciseHeader_Size = 30;
    protected static final int General_ExposureAlert_Size = 32;
    protected static final int General_ExposureLimit_Size = 24;
    protected static final int General_ExposureWarning_Size = 76;
    protected static final int General_ExternalNetsRequest_Size = 36;
    public static final int General_FailedParameters_Size = 34;
    protected static final int General_FutPriceBar_Size = 32;
    protected static final int General_GenMessage_Size = 547;
    protected static final int General_GeneralDownloadHeader2_Size = 68;
    protected static final int General_GeneralDownloadHeader_Size = 62;
    protected static final int General_GeneralPacket_Size = 4;
    protected static final int General_HiLo52W_Size = 14;
    protected static final int General_IntradaySquareOff_Size = 333;
    protected static final int General_LastPrices_Size = 18;
    protected static final int General_LastTradedPrice_Size = 10;
    protected static final int General_LimitTemplateMessageHeader_Size = 54;
    protected static final int General_ManualPosition_Size = 83;
    protected static final int General_MarketMovement_Size = 39;
    public static final int General_MessageHeader_Size = 4;
    protected static final int General_MsxGlobals_Size = 812;
    protected static final int General_NameChange_Size = 292;
    protected static final int General_NcdexSpreadSpecs_Size = 38;
    protected static final int General_NcdexWarehouseLoc_Size = 36;
    protected static final int General_NetProductModification_Size = 166;
    protected static final int General_NseCMBCastJrnlVctMsg_Size = 18;
    protected static final int General_NseCmBCastStatusChangeMsg_Size = 22;
    public static final int General_NumberedMessageHeader2_Size = 12;
    public static final int General_NumberedMessageHeader_Size = 8;
    protected static final int General_OptionPriceBar_Size = 38;
    protected static final int General_OrderHeader_Size = 146;
    protected static final int General_ParticipantMap_Size = 69;
    protected static final int General_PriceBar_Size = 24;
    protected static final int General_RemnantDownloadRequest_Size = 28;
    protected static final int General_ResetPassword_Size = 22;
    protected static final int General_ScripWiseLimit_Size = 24;
    protected static final int General_ScriptMasterRequest_Size = 22;
    protected static final int General_SettlementInfoRequest_Size = 16;
    protected static final int General_SettlementInfo_Size = 31;
    protected static final int General_SingleOrderLimit_Size = 40;
    protected static final int General_SpreadSpecs_Size = 133;
    protected static final int General_SqlManualPosition_Size = 92;
    protected static final int General_StandardExposureLimit_Size = 18;
    protected static final int General_SystemDateOut_Size = 8;
    protected static final int General_TokenInfo_Size = 18;
    protected static final int General_ToppersFilter_Size = 62;
    protected static final int General_ToppersInfo_Size = 20;
    protected static final int General_ToppersRequest_Size = 40;
    protected static final int General_TradeHeader_Size = 142;
    protected static final int General_TradeModification_Size = 100;
    protected static final int General_TradeProductModification_Size = 339;
    protected static final int General_UserAndConnectionMessageHeader_Size = 24;
    protected static final int General_UserConnectionInfo_Size = 33;
    protected static final int General_UserGlobalsInfo_Size = 525;
    protected static final int General_UserMessageHeader_Size = 14;
    protected static final int General_UserSystemInfo_Size = 856;
    protected static final int General_VarMargin_Size = 23;
    protected static final int General_Versioning_Size = 394;
    protected static final int General_WorldPriceRecord_Size = 87;
    protected static final int General_WorldPrices_Size = 4;
    public static final int GuestExpiry_Size = 88;
    public static final int GuestLoginRequest_Size = 284;
    public static final int GuestLoginResponse_Size = 256;
    protected static final int GuestMbp_Size = 74;
    protected static final int Licensing_Identity_Size = 410;
    protected static final int Licensing_Licence_Size = 412;
    /**
     * MCX1112 entries share several names with the McxCommon block below but not always the same
     * values, for example MessageHeader at 12 here against 16 there, and Trade at 207 here against
     * 176 there.
     */
    protected static final int MCX1112_ApplicationHostLookupRequest_Size = 31;
    protected static final int MCX1112_ApplicationHostLookupResponse_Size = 346;
    protected static final int MCX1112_BroadcastCurrencyConversion_Size = 56;
    protected static final int MCX1112_BroadcastDPRNotification_Size = 30;
    protected static final int MCX1112_BroadcastMessageHeader_Size = 16;
    protected static final int MCX1112_BroadcastServerInfo_Size = 2116;
    protected static final int MCX1112_COCRequest_Size = 130;
    protected static final int MCX1112_COCResponse_Size = 251;
    protected static final int MCX1112_CancelOrderConfirmation_Size = 28;
    protected static final int MCX1112_CancelOrderRejection_Size = 24;
    protected static final int MCX1112_ChangeOfDPRNotification_Size = 26;
    protected static final int MCX1112_CurrencyConversionRateInfo_Size = 52;
    protected static final int MCX1112_DIAcceptance_Size = 132;
    protected static final int MCX1112_DICancelConfirmation_Size = 130;
    protected static final int MCX1112_DICancelRejection_Size = 130;
    protected static final int MCX1112_DICancelRequest_Size = 126;
    protected static final int MCX1112_DIEntryConfirmation_Size = 130;
    protected static final int MCX1112_DIEntryRejection_Size = 130;
    protected static final int MCX1112_DIEntryRequest_Size = 110;
    protected static final int MCX1112_DIModificationConfirmation_Size = 130;
    protected static final int MCX1112_DIModificationRejection_Size = 130;
    protected static final int MCX1112_DIModificationRequest_Size = 126;
    protected static final int MCX1112_EndMultiLegTradeNotification_Size = 26;
    protected static final int MCX1112_EndOfMarginChangeNotification_Size = 16;
    protected static final int MCX1112_EndOfTriggeredAlertHistory_Size = 16;
    protected static final int MCX1112_ErrorCodesDownload_Size = 147;
    protected static final int MCX1112_ErrorResponse_Size = 112;
    protected static final int MCX1112_ExchangeMessage_Size = 64;
    protected static final int MCX1112_ExchangeMultiLegOrderCancellation_Size = 129;
    protected static final int MCX1112_ExchangeOrderCancellation_Size = 28;
    protected static final int MCX1112_Globals_Size = 862;
    protected static final int MCX1112_GroupLevelHaltInfo_Size = 20;
    protected static final int MCX1112_IndividualLegRequestDetails_Size = 15;
    protected static final int MCX1112_IndividualLegResponseDetails_Size = 27;
    protected static final int MCX1112_InstitutionalTradeAcceptance_Size = 79;
    protected static final int MCX1112_InstitutionalTradeRejection_Size = 79;
    protected static final int MCX1112_InvalidMessage_Size = 112;
    protected static final int MCX1112_InvitationRequest_Size = 18;
    protected static final int MCX1112_InvitationResponse_Size = 18;
    protected static final int MCX1112_IsvGlobals_Size = 874;
    protected static final int MCX1112_LimitsDownloadResponse_Size = 60;
    protected static final int MCX1112_LogonRequest_Size = 175;
    protected static final int MCX1112_LogonResponse_Size = 777;
    protected static final int MCX1112_MarginChangeNotification_Size = 155;
    protected static final int MCX1112_MarketCloseNotification_Size = 16;
    protected static final int MCX1112_MarketCloseStatistics_Size = 141;
    protected static final int MCX1112_MarketOpenNotification_Size = 16;
    protected static final int MCX1112_MarketOrderPriceConfirmation_Size = 28;
    protected static final int MCX1112_MarketPicture_Size = 243;
    protected static final int MCX1112_McxBroadcastPacket_Size = 16;
    protected static final int MCX1112_McxPacket_Size = 12;
    protected static final int MCX1112_MessageDownloadRequest_Size = 44;
    protected static final int MCX1112_MessageHeader_Size = 12;
    protected static final int MCX1112_MultiLegOrderDownload_Size = 131;
    protected static final int MCX1112_MultiLegOrderEntryConfirmation_Size = 129;
    protected static final int MCX1112_MultiLegOrderEntryError_Size = 129;
    protected static final int MCX1112_MultiLegOrderEntryRequest_Size = 123;
    protected static final int MCX1112_MultiLegTradeDownload_Size = 229;
    protected static final int MCX1112_OIAlertMessage_Size = 295;
    protected static final int MCX1112_OIViolationMessage_Size = 315;
    protected static final int MCX1112_OrderCancellationRequest_Size = 34;
    protected static final int MCX1112_OrderEntryConfirmation_Size = 167;
    protected static final int MCX1112_OrderEntryRejection_Size = 167;
    protected static final int MCX1112_OrderEntryRequest_Size = 147;
    protected static final int MCX1112_OrderEntry_Size = 410;
    protected static final int MCX1112_OrderModificationConfirmation_Size = 108;
    protected static final int MCX1112_OrderModificationRejection_Size = 108;
    protected static final int MCX1112_OrderModificationRequest_Size = 118;
    protected static final int MCX1112_OrdersDownload_Size = 177;
    protected static final int MCX1112_PreOpenBettermentStart_Size = 18;
    protected static final int MCX1112_PreOpenMarketEnd_Size = 18;
    protected static final int MCX1112_ProductProfileMappingInfo_Size = 31;
    protected static final int MCX1112_RequestWithTime_Size = 16;
    protected static final int MCX1112_ResubmitForApprovalConfirmation_Size = 38;
    protected static final int MCX1112_ResubmitForApprovalRejection_Size = 38;
    protected static final int MCX1112_ResubmitForApprovalRequest_Size = 32;
    protected static final int MCX1112_SpreadEntry_Size = 644;
    protected static final int MCX1112_SpreadTradeDownload_Size = 426;
    protected static final int MCX1112_StartOfMultiLegTradeNotification_Size = 22;
    protected static final int MCX1112_StopLossOrderTriggered_Size = 83;
    protected static final int MCX1112_SystemInformationDownload_Size = 44;
    protected static final int MCX1112_TradeCancellation_Size = 102;
    protected static final int MCX1112_TradeDownload_Size = 219;
    protected static final int MCX1112_TradeModificationAcceptance_Size = 149;
    protected static final int MCX1112_TradeModificationConfirmation_Size = 147;
    protected static final int MCX1112_TradeModificationRejection_Size = 147;
    protected static final int MCX1112_TradeModificationRequest_Size = 143;
    protected static final int MCX1112_Trade_Size = 207;
    protected static final int MCX1112_TriggeredAlertsHistory_Size = 143;
    /**
     * McxCommon keeps OrderEntry at 410 and SpreadEntry at 644, the same as MCX1112, while
     * ChangeOfDPRNotification and GroupLevelHaltInfo are each 4 bytes larger than their MCX1112
     * namesakes.
     */
    protected static final int McxCommon_ChangeOfDPRNotification_Size = 30;
    protected static final int McxCommon_GroupLevelHaltInfo_Size = 24;
    protected static final int McxCommon_MessageHeader_Size = 16;
    protected static final int McxCommon_OrderEntry_Size = 410;
    protected static final int McxCommon_SpreadEntry_Size = 644;
    protected static final int McxCommon_Trade_Size = 176;
    /**
     * The Ncdex block mirrors many NseFO and NseCD names with smaller values, for example
     * BCastHeader at 38 against 40 and ErrorResponse at 178 against 182, so a size must be taken
     * from the block whose prefix matches the record.
     */
    protected static final int Ncdex_BCastHeader_Size = 38;
    protected static final int Ncdex_ConnectionStatus_Size = 50;
    protected static final int Ncdex_ErrorResponse_Size = 178;
    protected static final int Ncdex_ExPlRequest_Size = 157;
    protected static final int Ncdex_Globals_Size = 231;
    protected static final int Ncdex_MS_RP_HDR_Size = 105;
    protected static final int Ncdex_MS_RP_MARKET_STATS_Size = 42;
    protected static final int Ncdex_MS_RP_TRAILER_Size = 44;
    protected static final int Ncdex_MessageHeader_Size = 38;
    protected static final int Ncdex_MsDownloadAssetRecord_Size = 24;
    protected static final int Ncdex_MsDownloadAsset_Size = 40;
    protected static final int Ncdex_MsInstrumentUpdateInfo_Size = 76;
    protected static final int Ncdex_MsMessageDownload_Size = 46;
    protected static final int Ncdex_MsOeRequest_Size = 328;
    protected static final int Ncdex_MsSecurityStatusUpdateInfoRecord_Size = 10;
    protected static final int Ncdex_MsSecurityStatusUpdateInfo_Size = 40;
    protected static final int Ncdex_MsSecurityUpdateInfo_Size = 332;
    protected static final int Ncdex_MsSignOn_Size = 192;
    protected static final int Ncdex_MsSpdOeRequest_Size = 410;
    protected static final int Ncdex_MsSystemInfoData_Size = 104;
    protected static final int Ncdex_MsSystemInfoReq_Size = 42;
    protected static final int Ncdex_MsTradeConfirm_Size = 247;
    protected static final int Ncdex_MsUpdateLocalDatabase_Size = 80;
    protected static final int Ncdex_NCDEXBroadCastPacket_Size = 38;
    protected static final int Ncdex_NCDEXPacket_Size = 38;
    protected static final int Ncdex_OpenInterest_Size = 12;
    protected static final int Ncdex_OrderQueueInfo_Size = 66;
    protected static final int Ncdex_ParticipantUpdateInfo_Size = 81;
    protected static final int Ncdex_SecurityStatus_Size = 100;
    protected static final int Ncdex_SignOffOut_Size = 187;
    protected static final int Ncdex_TapGlobals_Size = 269;
    protected static final int Ncdex_UpdateLDBHeader_Size = 40;
    protected static final int Ncdex_bCastIndicesRecord_Size = 66;
    protected static final int Ncdex_bCastIndices_Size = 40;
    protected static final int Ncdex_bCastOnlyMbpRecord_Size = 230;
    protected static final int Ncdex_bCastOnlyMbp_Size = 40;
    protected static final int Ncdex_broadcastLimitExceeded_Size = 75;
    protected static final int Ncdex_cmAssetOI_Size = 38;
    protected static final int Ncdex_marketStatisticsData_Size = 74;
    protected static final int Ncdex_msBCastInqResp2_Size = 40;
    protected static final int Ncdex_msBCastMessage_Size = 315;
    protected static final int Ncdex_msBcastVctMsgs_Size = 315;
    protected static final int Ncdex_msSpdMktInfo_Size = 164;
    protected static final int Ncdex_msTickerTradeData_Size = 40;
    protected static final int Ncdex_stMarketWatchBCast_Size = 84;
    protected static final int Ncdex_stTickerIndexInfo_Size = 28;
    /**
     * NseCD and NseFO share most names and values, including the 40-byte BCastHeader and the
     * 240-byte MsOeRequest; each block also holds names the other lacks, such as
     * BcastInterestAssets here and the ExchPortfolio entries in NseFO.
     */
    protected static final int NseCD_BCastHeader_Size = 40;
    protected static final int NseCD_BcastInterestAssets_Size = 256;
    protected static final int NseCD_ConnectionStatus_Size = 52;
    protected static final int NseCD_ErrorResponse_Size = 182;
    protected static final int NseCD_ExPlRequest_Size = 161;
    protected static final int NseCD_Globals_Size = 231;
    protected static final int NseCD_InvitationMessage_Size = 42;
    protected static final int NseCD_MS_RP_HDR_Size = 107;
    protected static final int NseCD_MS_RP_MARKET_STATS_Size = 44;
    protected static final int NseCD_MS_RP_TRAILER_Size = 46;
    protected static final int NseCD_MessageHeader_Size = 40;
    protected static final int NseCD_MsDownloadAssetRecord_Size = 26;
    protected static final int NseCD_MsDownloadAsset_Size = 42;
    protected static final int NseCD_MsInstrumentUpdateInfo_Size = 78;
    protected static final int NseCD_MsMessageDownload_Size = 48;
    protected static final int NseCD_MsOeRequest_Size = 240;
    protected static final int NseCD_MsSecurityStatusUpdateInfoRecord_Size = 12;
    protected static final int NseCD_MsSecurityStatusUpdateInfo_Size = 42;
    protected static final int NseCD_MsSecurityUpdateInfo_Size = 298;
    protected static final int NseCD_MsSignOn_Size = 214;
    protected static final int NseCD_MsSpdOeRequest_Size = 404;
    protected static final int NseCD_MsSystemInfoData_Size = 106;
    protected static final int NseCD_MsSystemInfoReq_Size = 44;
    protected static final int NseCD_MsTradeConfirm_Size = 209;
    protected static final int NseCD_MsUpdateLocalDatabase_Size = 82;
    protected static final int NseCD_NseCDBroadCastPacket_Size = 40;
    protected static final int NseCD_NseCDPacket_Size = 40;
    protected static final int NseCD_OpenInterest_Size = 12;
    protected static final int NseCD_OrderQueueInfo_Size = 68;
    protected static final int NseCD_ParticipantUpdateInfo_Size = 83;
    protected static final int NseCD_SignOffOut_Size = 189;
    protected static final int NseCD_TapGlobals_Size = 271;
    protected static final int NseCD_UpdateLDBHeader_Size = 42;
    protected static final int NseCD_bCastOnlyMbpRecord_Size = 226;
    protected static final int NseCD_bCastOnlyMbp_Size = 42;
    protected static final int NseCD_broadcastLimitExceeded_Size = 77;
    protected static final int NseCD_cmAssetOI_Size = 40;
    protected static final int NseCD_marketStatisticsData_Size = 74;
    protected static final int NseCD_msAssetData_Size = 76;
    protected static final int NseCD_msBCastInqResp2_Size = 42;
    protected static final int NseCD_msBCastMessage_Size = 319;
    protected static final int NseCD_msBcastVctMsgs_Size = 319;
    protected static final int NseCD_msSpdMktInfo_Size = 204;
    protected static final int NseCD_msTickerTradeData_Size = 42;
    protected static final int NseCD_stMarketWatchBCast_Size = 86;
    protected static final int NseCD_stTickerIndexInfo_Size = 26;
    /**
     * NseCM and NsePM share many values but not all: SecurityUpdateInformation is 256 here and 216
     * in NsePM, SignOnIN 212 against 186, and OrderEntryRequest 214 against 224.
     */
    protected static final int NseCM_AuctionInqData_Size = 74;
    protected static final int NseCM_AuctionInqInfoRecord_Size = 34;
    protected static final int NseCM_AuctionInqRequest_Size = 55;
    protected static final int NseCM_AuctionInqResponse_Size = 42;
    protected static final int NseCM_AuctionStatusChange_Size = 301;
    protected static final int NseCM_BCastHeader_Size = 40;
    protected static final int NseCM_ConnectionStatus_Size = 58;
    protected static final int NseCM_ErrorResponse_Size = 180;
    protected static final int NseCM_Globals_Size = 208;
    protected static final int NseCM_InvitationMessage_Size = 42;
    protected static final int NseCM_MKT_INDEX_Size = 60;
    protected static final int NseCM_MS_RP_HDR_Size = 105;
    protected static final int NseCM_MS_RP_MARKET_INDEX_Size = 44;
    protected static final int NseCM_MessageDownload_Size = 48;
    protected static final int NseCM_MessageHeader_Size = 40;
    protected static final int NseCM_NseCMBroadCastPacket_Size = 40;
    protected static final int NseCM_NseCMPacket_Size = 40;
    protected static final int NseCM_OrderEntryRequest_Size = 214;
    protected static final int NseCM_OrderQueueInfo_Size = 68;
    protected static final int NseCM_ParticipantUpdateInfo_Size = 83;
    protected static final int NseCM_SecurityStatusUpdateInfoRecord_Size = 14;
    protected static final int NseCM_SecurityStatusUpdateInformation_Size = 42;
    protected static final int NseCM_SecurityUpdateInformation_Size = 256;
    protected static final int NseCM_SignOnIN_Size = 212;
    protected static final int NseCM_SignOnOUT_Size = 212;
    protected static final int NseCM_SystemInformationData_Size = 94;
    protected static final int NseCM_TapGlobals_Size = 248;
    protected static final int NseCM_TradeConfirm_Size = 152;
    protected static final int NseCM_UpdateLdbHeader_Size = 42;
    protected static final int NseCM_UpdateLocalDatabase_Size = 62;
    protected static final int NseCM_bCastIndIndexRecord_Size = 26;
    protected static final int NseCM_bCastIndIndices_Size = 42;
    public static final int NseCM_bCastIndicesRecord_Size = 72;
    public static final int NseCM_bCastIndices_Size = 42;
    protected static final int NseCM_bCastMessage_Size = 297;
    protected static final int NseCM_bCastOnlyMbpRecord_Size = 212;
    protected static final int NseCM_bCastOnlyMbp_Size = 42;
    protected static final int NseCM_bCastVctMessage_Size = 297;
    protected static final int NseCM_broadcastLimitExceeded_Size = 77;
    protected static final int NseCM_buyBackRecord_Size = 62;
    protected static final int NseCM_buyBack_Size = 42;
    protected static final int NseCM_callAuctionMbpRecord_Size = 198;
    protected static final int NseCM_marketStatisticsData_Size = 58;
    protected static final int NseCM_mboMbp_Size = 432;
    protected static final int NseCM_reportMarketStatistics_Size = 44;
    protected static final int NseCM_reportTrailer_Size = 45;
    protected static final int NseCM_tickerTradeDataRecord_Size = 16;
    protected static final int NseCM_tickerTradeData_Size = 42;
    protected static final int NseFO_BCastHeader_Size = 40;
    protected static final int NseFO_ConnectionStatus_Size = 52;
    protected static final int NseFO_ErrorResponse_Size = 182;
    protected static final int NseFO_ExPlRequest_Size = 161;
    protected static final int NseFO_ExchPortfolioRequest_Size = 44;
    protected static final int NseFO_ExchPortfolioRespRecord_Size = 19;
    protected static final int NseFO_ExchPortfolioResp_Size = 44;
    protected static final int NseFO_Globals_Size = 231;
    protected static final int NseFO_InvitationMessage_Size = 42;
    protected static final int NseFO_MS_RP_HDR_Size = 107;
    protected static final int NseFO_MS_RP_MARKET_STATS_Size = 44;
    protected static final int NseFO_MS_RP_TRAILER_Size = 46;
    protected static final int NseFO_MessageHeader_Size = 40;
    protected static final int NseFO_MsDownloadIndexMapRecord_Size = 41;
    protected static final int NseFO_MsDownloadIndexMap_Size = 42;
    protected static final int NseFO_MsDownloadIndexRecord_Size = 23;
    protected static final int NseFO_MsDownloadIndex_Size = 42;
    protected static final int NseFO_MsInstrumentUpdateInfo_Size = 78;
    protected static final int NseFO_MsMessageDownload_Size = 48;
    protected static final int NseFO_MsOeRequest_Size = 240;
    protected static final int NseFO_MsSecurityStatusUpdateInfoRecord_Size = 12;
    protected static final int NseFO_MsSecurityStatusUpdateInfo_Size = 42;
    protected static final int NseFO_MsSecurityUpdateInfo_Size = 298;
    protected static final int NseFO_MsSignOn_Size = 214;
    protected static final int NseFO_MsSpdOeRequest_Size = 404;
    protected static final int NseFO_MsSystemInfoData_Size = 106;
    protected static final int NseFO_MsSystemInfoReq_Size = 44;
    protected static final int NseFO_MsTradeConfirm_Size = 209;
    protected static final int NseFO_MsUpdateLocalDatabase_Size = 82;
    protected static final int NseFO_NseFOBroadCastPacket_Size = 40;
    protected static final int NseFO_NseFOPacket_Size = 40;
    protected static final int NseFO_OpenInterest_Size = 12;
    protected static final int NseFO_OrderQueueInfo_Size = 68;
    protected static final int NseFO_ParticipantUpdateInfo_Size = 83;
    protected static final int NseFO_SignOffOut_Size = 189;
    protected static final int NseFO_TapGlobals_Size = 271;
    protected static final int NseFO_UpdateLDBHeader_Size = 42;
    protected static final int NseFO_bCastOnlyMbpRecord_Size = 226;
    protected static final int NseFO_bCastOnlyMbp_Size = 42;
    protected static final int NseFO_broadcastLimitExceeded_Size = 77;
    protected static final int NseFO_cmAssetOI_Size = 40;
    protected static final int NseFO_marketStatisticsData_Size = 74;
    protected static final int NseFO_msBCastInqResp2_Size = 42;
    protected static final int NseFO_msBCastMessage_Size = 319;
    protected static final int NseFO_msBcastVctMsgs_Size = 319;
    protected static final int NseFO_msSpdMktInfo_Size = 204;
    protected static final int NseFO_msTickerTradeData_Size = 42;
    protected static final int NseFO_stMarketWatchBCast_Size = 86;
    protected static final int NseFO_stTickerIndexInfo_Size = 26;
    protected static final int NsePM_BCastHeader_Size = 40;
    protected static final int NsePM_CategorySlabInfo_Size = 97;
    protected static final int NsePM_CategoryUpdateInfo_Size = 81;
    protected static final int NsePM_ConnectionStatus_Size = 58;
    protected static final int NsePM_ErrorResponse_Size = 180;
    protected static final int NsePM_Globals_Size = 208;
    protected static final int NsePM_InvitationMessage_Size = 42;
    protected static final int NsePM_MS_RP_HDR_Size = 105;
    protected static final int NsePM_MessageDownload_Size = 48;
    protected static final int NsePM_MessageHeader_Size = 40;
    protected static final int NsePM_NsePMBroadCastPacket_Size = 40;
    protected static final int NsePM_NsePMPacket_Size = 40;
    protected static final int NsePM_OrderEntryRequest_Size = 224;
    protected static final int NsePM_OrderQueueInfo_Size = 68;
    protected static final int NsePM_ParticipantUpdateInfo_Size = 83;
    protected static final int NsePM_SecurityStatusUpdateInfoRecord_Size = 14;
    protected static final int NsePM_SecurityStatusUpdateInformation_Size = 42;
    protected static final int NsePM_SecurityUpdateInformation_Size = 216;
    protected static final int NsePM_SignOnIN_Size = 186;
    protected static final int NsePM_SignOnOUT_Size = 186;
    protected static final int NsePM_SystemInformationData_Size = 86;
    protected static final int NsePM_TapGlobals_Size = 248;
    protected static final int NsePM_UpdateLdbHeader_Size = 42;
    protected static final int NsePM_UpdateLocalDatabase_Size = 62;
    protected static final int NsePM_bCastMessage_Size = 297;
    protected static final int NsePM_bCastOnlyMbpRecord_Size = 212;
    protected static final int NsePM_bCastOnlyMbp_Size = 42;
    protected static final int NsePM_bCastVctMessage_Size = 297;
    protected static final int NsePM_broadcastLimitExceeded_Size = 77;
    protected static final int NsePM_buyBackRecord_Size = 62;
    protected static final int NsePM_buyBack_Size = 42;
    protected static final int NsePM_callAuctionMbpRecord_Size = 198;
    protected static final int NsePM_reportTrailer_Size = 45;
    protected static final int OptionChainItem_Size = 32;
    protected static final int OptionChain_Size = 24;
    protected static final int Reminder_Size = 96;
    protected static final int ScripMasterVersions_Size = 196;
    protected static final int ScripText_Size = 10;
    protected static final int SignalsMessageHeader_Size = 14;
    protected static final int TechFixedValues_Size = 388;
    protected static final int TechIndicatorValues_Size = 14;
    protected static final int TechSignalValues_Size = 14;
    protected static final int TradeFinderResults_Size = 40;
    protected static final int TradeFinder_Size = 40;
    /**
     * Scrip and record layouts under the exchangeProtocols prefix; of these only
     * exchangeProtocols_NseFOScrip3_Size is public.
     */
    protected static final int exchangeProtocols_BseCDContractScrip2_Size = 380;
    protected static final int exchangeProtocols_BseContractScrip2_Size = 380;
    protected static final int exchangeProtocols_ChartTickWithID_Size = 64;
    protected static final int exchangeProtocols_HistoricalTrade_Size = 44;
    protected static final int exchangeProtocols_HolidayRecord_Size = 106;
    protected static final int exchangeProtocols_IndexRecord_Size = 14;
    protected static final int exchangeProtocols_McxScrip2_Size = 802;
    protected static final int exchangeProtocols_NcdexScrip2_Size = 473;
    protected static final int exchangeProtocols_NcdexSpread2_Size = 573;
    protected static final int exchangeProtocols_NseCDScrip2_Size = 372;
    protected static final int exchangeProtocols_NseCDSpread2_Size = 488;
    public static final int exchangeProtocols_NseFOScrip3_Size = 48;
    protected static final int exchangeProtocols_NseFOSpread2_Size = 480;
    protected static final int exchangeProtocols_Scrip2_Size = 364;
    protected static final int exchangeProtocols_ScripBrief_Size = 56;
    protected static final int exchangeProtocols_SettlementCcidRecord_Size = 13;
    protected static final int exchangeProtocols_SettlementMarketTypeRecord_Size = 40;
    protected static final int exchangeProtocols_SettlementMasterRecord_Size = 55;
    protected static final int exchangeProtocols_Volatility_Size = 45;

    /**
     * Shared formatters built once in the static block below; seriesFromExpiry,
     * str_ddMMMyyHHmmaFromDate, msgTime and spanExpiry format through four of them, so changing a
     * pattern here changes the text those helpers return.
     */
    public static DecimalFormat strikePriceFormat ;
    public static DecimalFormat percentFormat;
    public static SimpleDateFormat ddMMMyyyFormat;
    public static SimpleDateFormat yyyyMMddFormat;
    public static SimpleDateFormat hhmmssFormat;
    public static SimpleDateFormat HHmmss_ddMMMyyAFormat;
    public static SimpleDateFormat ddMMMyyHHmmAFormat;
    public static SimpleDateFormat dd_MMM_yyyyFormat;
    static
    {
        // At most two fractional digits and no trailing zeros, rounding half-even by
        // DecimalFormat's default: 1250.567 gives "1250.57", 1250.5 gives "1250.5" and 1250.0
        // gives "1250".
        strikePriceFormat = new DecimalFormat("#.##");
        // Exactly one fractional digit and no forced integer digit, so 12.34 gives "12.3" and 0.5
        // gives ".5".
        percentFormat = new DecimalFormat("#.0");
        // Day, short month name and two-digit year with no separators, month names taken from the
        // default locale.
        ddMMMyyyFormat = new SimpleDateFormat("ddMMMyy");
        // Eight digits, year then month then day, so the text sorts in date order.
        yyyyMMddFormat = new SimpleDateFormat("yyyyMMdd");
        // Time of day only, on a 24-hour clock.
        hhmmssFormat = new SimpleDateFormat("HH:mm:ss");
        // 24-hour time, a space, then the same compact date as ddMMMyyyFormat; it prints no AM/PM
        // marker.
        HHmmss_ddMMMyyAFormat = new SimpleDateFormat("HH:mm:ss ddMMMyy");
        // A single y prints the full year rather than two digits, and hh together with a gives a
        // 12-hour clock followed by an AM/PM marker.
        ddMMMyyHHmmAFormat = new SimpleDateFormat("ddMMMy hh:mm a");
        // Day, short month name and four-digit year, separated by spaces.
        dd_MMM_yyyyFormat = new SimpleDateFormat("dd MMM yyyy");
    }

    /**
     * The message bytes; the constructor stores the caller's array itself, so every put helper
     * writes into the array the caller still holds, while getBytes hands out a copy.
     */
    protected byte[] _buffer;

    /**
     * Must return the fixed byte size of the subclass's layout; the Packet constructor calls it
     * before any subclass field initializer has run, so the value cannot depend on the subclass's
     * instance fields.
     */
    public abstract int length(); //MessageLength

    /**
     * A buffer longer than length() is accepted and kept whole, extra bytes included; a null
     * buffer fails with NullPointerException at buffer.length before the size check.
     */
    public Packet(byte[] buffer) {
        // Rejects short buffers up front, so later reads at fixed offsets below length() stay
        // inside the array; a layout of 40 bytes given a 39-byte array throws here.
        if (buffer.length < length())
            throw new RuntimeException("Wrong Packet Size");
        _buffer = buffer;
    }

    /**
     * Returns a fresh copy of every byte, including any beyond length(), so changes the caller
     * makes to the result leave this packet's buffer alone.
     */
    public byte[] getBytes() {
        return _buffer.clone();
    }

    /**
     * Each reader passes _buffer and the byte offset d to BitConvertor; the two variants of a
     * width differ only in byte order, so the offset and order must match the layout the subclass
     * decodes.
     */
    protected short shortFromBigEndian(int d) {
        return BitConvertor.ShortFromBigEndian(_buffer, d);
    }

    protected short shortFromLittleEndian(int d) {
        return BitConvertor.ShortFromLitttleEndian(_buffer, d);
    }

    protected int intFromBigEndian(int d) {
        return BitConvertor.IntFromBigEndian(_buffer, d);
    }

    protected int intFromLittleEndian(int d) {
        return BitConvertor.IntFromLitttleEndian(_buffer, d);
    }

    protected long longFromBigEndian(int d) {
        return BitConvertor.LongFromBigEndian(_buffer, d);
    }

    protected long longFromLitttleEndian(int d) {
        return BitConvertor.LongFromLitttleEndian(_buffer, d);
    }

    /**
     * Floats are read only in little-endian order here, and this class has no float writer to pair
     * with it.
     */
    protected float floatFromLittleEndian(int d) {
        return BitConvertor.FloatFromLitttleEndian(_buffer, d);
    }

    /**
     * Writers mirror the readers: each stores val at offset d of _buffer through BitConvertor,
     * changing the caller's array in place (see _buffer).
     */
    protected void shortToBigEndian(short val, int d) {
        BitConvertor.ShortToBigEndian(val, _buffer, d);
    }

    protected void shortToLittleEndian(short val, int d) {
        BitConvertor.ShortToLittleEndian(val, _buffer, d);
    }

    protected void intToBigEndian(int val, int d) {
        BitConvertor.IntToBigEndian(val, _buffer, d);
    }

    protected void intToLittleEndian(int val, int d) {
        BitConvertor.IntToLittleEndian(val, _buffer, d);
    }

    protected void longToBigEndian(long val, int d) {
        BitConvertor.LongToBigEndian(val, _buffer, d);
    }

    protected void longToLittleEndian(long val, int d) {
        BitConvertor.LongToLittleEndian(val, _buffer, d);
    }

    /**
     * Decodes len bytes at pos with the platform default charset, then trim() strips leading and
     * trailing characters at or below a space, which includes NUL padding: bytes "AB\0\0" give
     * "AB".
     */
    protected String getString(int pos, int len) {
        return new String(_buffer, pos, len).trim();
    }

    /**
     * Cuts at the first NUL left after trimming, so bytes "AB\0CD  " trim to "AB\0CD", the NUL is
     * found at index 2 and the result is "AB"; a field with no inner NUL comes back just trimmed.
     */
    protected String getNulledString(int pos, int len) {
        String retStr = new String(_buffer, pos, len).trim();
        int index = retStr.indexOf('\0'); //One of the null character
        if (index != -1)
            return retStr.substring(0, index).trim();
        else
            return retStr.trim();
    }

    /**
     * Writes exactly len bytes for ASCII text: longer strings are cut to their first len bytes and
     * shorter ones are padded with spaces, so putString(10, "ABC", 6) fills positions 10 to 15
     * with A, B, C and three spaces.
     */
    protected void putString(int pos, String str, int len) {
        // A null string leaves the field's existing bytes untouched rather than blanking them.
        if (str == null)
            return;

        if (str.length() > len) {
            System.arraycopy(str.getBytes(), 0, _buffer, pos, len);
        } else {
            byte[] sB = str.getBytes();
            System.arraycopy(sB, 0, _buffer, pos, sB.length);
            // Padding starts right after the copied bytes and stops at pos + len; when the string
            // is exactly len long the loop does not run.
            for (int i = pos + sB.length; i < pos + len; i++)
                _buffer[i] = (byte)' ';
        }

    }

    /**
     * Builds a string instead of writing to the buffer: "NSE" with len 5 gives "NSE" plus two
     * spaces, and "ABCDEF" with len 4 gives "ABCD"; a null str throws NullPointerException at
     * str.length().
     */
    public static String paddedString(String str, int len) {
        String retStr = "";
        // Strings at least len long are cut with substring, so they come back exactly len
        // characters with no padding.
        if (str.length() >= len) {
            retStr = str.substring(0, len);
        } else {
            // Shorter strings go through a zero-filled byte array in which every slot after the
            // copied bytes is overwritten with a space, and the array is then turned back into a
            // String with the default charset.
            byte[] sB = str.getBytes();
            byte[] ret = new byte[len];
            System.arraycopy(sB, 0, ret, 0, sB.length);
            for (int i = sB.length; i < len; i++)
                ret[i] = (byte)' ';

            retStr = new String(ret);
        }

        return retStr;
    }

    /**
         * Assumes the length of the array
         */
    protected void putMcxNulledString(int pos, String str, int len) {
        // Produces exactly len characters: the trimmed text, cut to len − 1 if longer, padded with
        // spaces to len − 1, then one NUL, so "AB" with len 6 becomes "AB", three spaces and a
        // NUL. A null str throws at trim(), and len must be at least 1 because len − 1 is used as
        // a substring end.
        String retStr = str.trim();
        int i = retStr.length();
        if(i > (len - 1))
            retStr = retStr.substring(0, (len - 1));
        i = retStr.length();
        // Pads while the length is at most len − 2, which stops at exactly len − 1 characters and
        // leaves one slot for the closing NUL.
        while (i <= (len - 2)) {
            retStr += " ";
            i += 1;
        }
        // The NUL is always the last of the len characters, even when the text filled all len − 1
        // places before it.
        retStr += '\0';

        // The bytes go straight into the buffer at pos, so pos + len must not exceed the buffer's
        // length or arraycopy throws.
        byte[] arr = retStr.getBytes();
        System.arraycopy(arr, 0, _buffer, pos, arr.length);
    }

    /**
         * Assumes the length of the array
         */
    protected void putBseNulledString(int pos, String str, int len) {
        // Same truncation to len − 1 characters as putMcxNulledString, but every remaining
        // position is a NUL rather than a space: "AB" with len 6 becomes "AB" and four NULs, and
        // text of len − 1 characters gets a single NUL. A null str and a len below 1 throw just as
        // they do there.
        String retStr = str.trim();
        int i = retStr.length();
        if(i > (len - 1))
            retStr = retStr.substring(0, (len - 1));
        i = retStr.length();
        // Runs while the length is at most len − 1, so it ends at exactly len characters with at
        // least one NUL.
        while (i <= (len - 1)) {
            retStr += '\0';
            i += 1;
        }

        byte[] arr = retStr.getBytes();
        System.arraycopy(arr, 0, _buffer, pos, arr.length);
    }

    /**
     * Reads six consecutive bytes as year offset from 1900, month 1 to 12, day, hour, minute and
     * second, and builds a calendar in the default time zone; the month is lowered by one because
     * Calendar months run 0 to 11. Java bytes are signed, so each field reads back as stored only
     * for values 0 to 127.
     */
    protected GregorianCalendar getBseDateTime(int pos) {
        return new GregorianCalendar(_buffer[pos] + 1900, (int)(_buffer[pos + 1] - 1), _buffer[pos + 2],
                                     _buffer[pos + 3], _buffer[pos + 4], _buffer[pos + 5]);
    }

    /**
     * Inverse of getBseDateTime at the same pos: the month is raised by one on the way out, and
     * each field is cast to a byte, which keeps only its low eight bits.
     */
    protected void putBseDateTime(GregorianCalendar gCal, int pos) {
        // The year is stored as an offset from 1900, matching the + 1900 on the read side.
        _buffer[pos] = (byte)(gCal.get(Calendar.YEAR) - 1900);
        _buffer[pos + 1] = (byte)((int)(gCal.get(Calendar.MONTH) + 1));
        _buffer[pos + 2] = (byte)gCal.get(Calendar.DAY_OF_MONTH);
        _buffer[pos + 3] = (byte)gCal.get(Calendar.HOUR_OF_DAY);
        _buffer[pos + 4] = (byte)gCal.get(Calendar.MINUTE);
        _buffer[pos + 5] = (byte)gCal.get(Calendar.SECOND);
    }

    /**
     * Maps an option code to a small number: "CA" gives 1, "CE" 2, "PA" 3 and "PE" 4; null, empty,
     * blank and any other text give 0.
     */
    public static short parseOption(String option)
    {
        try {
            if (option == null || option.length() == 0 )
                return 0;

            if (option.trim().equals(""))
                return 0;

            // Trims and upper-cases first, so " ce " matches "CE" and returns 2.
            option = option.trim().toUpperCase();
            switch(option) {
            case "CA":
                return 1;
            case "CE":
                return 2;
            case "PA":
                return 3;
            case "PE":
                return 4;
            default:
                return 0;
            }
        } catch(RuntimeException e) {}
        // Reached only when a RuntimeException was thrown inside the block above, which is
        // swallowed so the caller still gets 0.
        return 0;
    }

    /**
     * Exact, case-sensitive match on the name; each known name maps to one bit from 1 to 256, so
     * "BseFO" gives 8 while "BSEFO" or "bsefo" give 0. A null exCode throws NullPointerException,
     * since a switch on a null String does.
     */
    public static short parseExchange(String exCode) {
        switch (exCode) {
        case "NSE":
            return 1;
        case "BSE":
            return 4;
        case "FNO":
            return 2;
        case "BseFO":
            return 8;
        case "CD":
            return 16;
        case "BseCD":
            return 128;
        case "MCX":
            return 32;
        case "Ncdex":
            return 64;
        case "NsePM":
            return 256;
        default:
            return 0;
        }
    }

    /**
     * Ten entries: 0 first, then the nine single-bit codes that parseExchange returns, in
     * ascending order; the leading 0 is the same value parseExchange gives for an unknown name.
     */
    public static short[] allExchanges() {
        return new short[] {
                       0,
                       1,
                       2,
                       4,
                       8,
                       16,
                       32,
                       64,
                       128,
                       256
                   };
    }

    /**
     * Clears bit index of a 16-bit flag word and returns the new value; the caller's variable is
     * unchanged because the short is passed by value. Valid indices are 0 to 15; index 16, for
     * example, becomes a mask of 0 after the short cast and leaves the flags as they were.
     */
    public static short ClearFlag(short _Flags, int index) {
        // Bit 15 is the sign bit of a short, so it is cleared with an explicit 0x7fff mask that
        // keeps the lower fifteen bits.
        if (index == 15) {
            return (short)(_Flags & (short)(0x7fff));
        } else {
            // Math.pow returns a double that is exact for these powers of two;
            // ClearFlag((short)0x000F, 3) builds mask 8, inverts it and returns 0x0007.
            return (short)(_Flags & ~(short)(Math.pow(2, index)));
        }
    }

    /**
     * Sets bit index and returns the result; for index 2 on 0x0001 the mask is 4 and the result is
     * 0x0005.
     */
    public static short SetFlag(short _Flags, int index) {
        if (index == 15) {
            // 0xFFFF8000 cast to short keeps only its low sixteen bits, 0x8000, so the OR sets bit
            // 15 alone: SetFlag((short)1, 15) gives (short)0x8001.
            return (short)(_Flags | (short)(0xFFFF8000));
        } else {
            return (short)(_Flags | (short)(Math.pow(2, index)));
        }
    }

    /**
     * Tests one bit, using the same index numbering as SetFlag and ClearFlag, with 0 as the lowest
     * bit.
     */
    public static boolean IsFlagSet(short _Flags, int index) {
        if (index == 15) {
            // The short is sign-extended to int before the AND, so a set bit 15 also sets every
            // higher bit; masking with ~0x7fff, which is 0xFFFF8000, is therefore non-zero exactly
            // when bit 15 is set.
            return (_Flags & ~0x7fff) != 0;
        } else {
            // IsFlagSet((short)0x0005, 2) ANDs with 4 and returns true, while index 1 ANDs with 2
            // and returns false.
            return (_Flags & (short)(Math.pow(2, index))) != 0;
        }
    }

    /**
     * Divides by 1000 and drops the fraction toward zero: 12,345 gives 12.345 and then 12, and
     * −12,345 gives −12. Division by 1000 always has a finite decimal result, so divide without a
     * MathContext does not throw here.
     */
    public static BigDecimal scaleDownBy3(long value) {
        BigDecimal numer = new BigDecimal(value);
        BigDecimal denom = new BigDecimal(1000);

        return numer.divide(denom).setScale(0, BigDecimal.ROUND_DOWN);
    }

    /**
     * Returns an empty string for a null instrument; otherwise the exchange code is taken from the
     * instrument's scrip, so the number of decimals follows that code through GetPriceFormat.
     */
    public static String PriceToString(Instrument pSeg, float fPrice) {
        if (pSeg == null)
            return "";

        return String.format(GetPriceFormat(pSeg.scrip.Exchange()), fPrice);
    }

    /**
     * Formats straight from an exchange code: 1234.5f gives "1234.50" for code 1 and "1234.5000"
     * for code 16, with the decimal separator taken from the default locale by String.format.
     */
    public static String PriceToString(short sExchange, float fPrice) {
        return String.format(GetPriceFormat(sExchange), fPrice);
    }

    /**
     * Integer division by 1,000,000,000 drops the sub-second part, so 1,500,000,000 ns counts as 1
     * s before the 19,800 seconds are added.
     */
    public static GregorianCalendar DateFromUTCNanosecs_ETI(long lNano) {
        //TimeZone - must Add 5 Hour 30 Minute i.e 19800 seconds
        int SecondsInUTC = (int)(lNano / (1000 * 1000 * 1000)) + 19800;

        // The start point is midnight at the start of 1970 in the default time zone, so the
        // result's calendar fields read as the UTC time plus 5 h 30 m whatever that zone is, while
        // its absolute instant moves with the zone.
        GregorianCalendar gCalTime = new GregorianCalendar(1970, 0, 1);

        // add moves the time by an elapsed count of seconds and carries into minutes, hours and
        // days, so a large count lands on the right day.
        gCalTime.add(Calendar.SECOND, SecondsInUTC);
        return gCalTime;
    }

    /**
     * Midnight at the start of 1980 in the default time zone plus time seconds; secondsSince1980
     * is its inverse, and 86,400 gives the start of the following day when no daylight-saving
     * change lies between.
     */
    public static GregorianCalendar dateFromSecondsSince1980(int time) {
        GregorianCalendar gCalTime = new GregorianCalendar(1980, 0, 1);
        gCalTime.add(Calendar.SECOND, time);
        return gCalTime;
    }

    /**
     * Elapsed milliseconds from the same local 1980 midnight, divided by 1000 with truncation
     * toward zero, so a moment 1.9 s after it gives 1 and one 1.9 s before gives −1.
     */
    public static int secondsSince1980(GregorianCalendar gCalTime) {
        GregorianCalendar gCal1980 = new GregorianCalendar(1980, 0, 1);
        long ldur = gCalTime.getTimeInMillis() - gCal1980.getTimeInMillis();
        int idur = (int)(ldur / 1000);
        return idur;
    }

    /**
     * Whole days from gCal2 to gCal1, truncated toward zero and positive when gCal1 is later: 36
     * hours apart gives 1, −36 hours gives −1, and a 23-hour gap gives 0.
     */
    public static int daysDifference(GregorianCalendar gCal1, GregorianCalendar gCal2) {
        long ldur = gCal1.getTimeInMillis() - gCal2.getTimeInMillis();
        return (int)(ldur / (1000 * 60 * 60 * 24));
    }

    /**
     * Builds a new calendar at local midnight of the same year, month and day, dropping hours,
     * minutes, seconds and milliseconds; gCalCurrent itself is not changed.
     */
    public static GregorianCalendar datePortionOnly(GregorianCalendar gCalCurrent) {
        return new GregorianCalendar(gCalCurrent.get(Calendar.YEAR), gCalCurrent.get(Calendar.MONTH), gCalCurrent.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Milliseconds elapsed since local midnight today, so at 09:30:00.250 the result is
     * 34,200,250.
     */
    public static long millisecPortionOfToday() {
        GregorianCalendar gCalCurrent = new GregorianCalendar();
        GregorianCalendar gCal = datePortionOnly(gCalCurrent);
        return gCalCurrent.getTimeInMillis() - gCal.getTimeInMillis();
    }

    /**
     * Seconds from the 1980 start to the current moment, counted through secondsSince1980.
     */
    public static int nowAsSecondsSince1980() {
        return secondsSince1980(new GregorianCalendar());
    }

    /**
     * The same count taken at today's local midnight, so it is a multiple of 86,400 when no
     * daylight-saving shift lies between the 1980 start and today.
     */
    public static int todayAsSecondsSince1980() {
        return secondsSince1980(datePortionOnly(new GregorianCalendar()));
    }

    /**
     * Turns a seconds-since-1980 count into compact day, short month and two-digit year text; the
     * time of day is dropped.
     */
    public static String seriesFromExpiry(int expiry) {
        return ddMMMyyyFormat.format(dateFromSecondsSince1980(expiry).getTime());
    }

    /**
     * Converts the count through dateFromSecondsSince1980, so the printed date and time depend on
     * the default time zone as well as the locale.
     */
    public static String str_ddMMMyyHHmmaFromDate(int idSecSince80) {
        return ddMMMyyHHmmAFormat.format(dateFromSecondsSince1980(idSecSince80).getTime());
    }

    /**
     * Keeps only the time of day in 24-hour form; the date part of the count is dropped, so 3,600
     * gives "01:00:00".
     */
    public static String msgTime(int time) {
        return hhmmssFormat.format(dateFromSecondsSince1980(time).getTime());
    }

    /**
     * Same count printed as eight digits, year, month and day; the time of day is dropped.
     */
    public static String spanExpiry(int iTime) {
        return yyyyMMddFormat.format(dateFromSecondsSince1980(iTime).getTime());
    }

    /**
     * Copies iCount chunks of iEntitySize bytes starting at iStartPos into new arrays, so the
     * results share nothing with buffer; for a 96-byte buffer, Split(buf, 36, 5, 12) returns
     * chunks from offsets 36, 48, 60, 72 and 84.
     */
    public static ArrayList<byte[]> Split(byte[] buffer, int iStartPos, int iCount, int iEntitySize) {
        int iPos = iStartPos;
        byte[] arr;
        ArrayList<byte[]> ret = new ArrayList<byte[]>();
        try {
            // The bound is fixed up front as iStartPos + iCount × iEntitySize, so an iCount of 0
            // or an iEntitySize of 0 skips the loop and returns an empty list.
            while (iPos < iStartPos + (iCount * iEntitySize)) {
                arr = new byte[iEntitySize];
                System.arraycopy(buffer, iPos, arr, 0, iEntitySize);
                ret.add(arr);
                iPos += iEntitySize;
            }
        } catch (Exception e) {}
        // When a chunk would run past the end of buffer, the copy throws, the catch swallows it
        // and the chunks copied so far are returned: asking for 6 chunks in the example above
        // returns 5.
        return ret;
    }

    /**
     * Derives the count from what fits after iStartPos, truncating: a 100-byte buffer with start
     * 36 and size 12 gives 64 / 12 = 5 records and ignores the last 4 bytes. A start past the end
     * gives 0 or a negative quotient, and negatives are clamped to 0 for an empty list; a size of
     * 0 throws ArithmeticException here, outside the guarded loop.
     */
    public static ArrayList<byte[]> Split(byte[] buffer, int iStartPos, int iEntitySize) {
        int i = (buffer.length - iStartPos) / iEntitySize;
        return Split(buffer, iStartPos, (i < 0) ? 0 : i, iEntitySize);
    }

    /**
     * Integer division by 100,000 with truncation toward zero, so 123,456,789 becomes 1,234.
     */
    public static long NcdexFixMillisecsSince1980(long llMilliSecondsOfNcdex) {
        return llMilliSecondsOfNcdex / 100000;
    }

    /**
     * cType 0 returns the seconds count itself as the bar key; any other cType is first converted
     * to whole minutes with floor, so −30 s becomes minute −1 rather than 0, before
     * BarIntervalFromMinute takes over.
     */
    public static int BarIntervalFromSecond(int iSecSince80, short cType) {
        if (cType == 0)
            return iSecSince80;

        return BarIntervalFromMinute((int)(Math.floor(iSecSince80 / 60.0)), cType);
    }

    /**
     * Returns a key that every time in the same bar shares. When Enums.BarDuration.IsIntraday
     * accepts cType, the minutes are divided by cType and floored: with cType 5, minute 1,003
     * gives floor(200.6) = 200.
     */
    public static int BarIntervalFromMinute(int iMinSince80, short cType) {
        if (Enums.BarDuration.IsIntraday(cType)) {
            return (int)Math.floor(iMinSince80 / (double)cType);
        }

        GregorianCalendar gCal;
        switch (cType) {
        // cType 9 keys by calendar week: WEEK_OF_YEAR plus 53 per year since 1980, and since week
        // numbers never exceed 53, the keys of different years do not overlap.
        case 9:
            gCal = dateFromSecondsSince1980(iMinSince80 * 60);
            return gCal.get(Calendar.WEEK_OF_YEAR) + (gCal.get(Calendar.YEAR) - 1980) * 53;

        // cType 10 keys by calendar month: MONTH (0 to 11) plus 12 per year since 1980, so month
        // index 2 one year after 1980 gives 2 + 12 = 14 and consecutive months get consecutive
        // keys.
        case 10:
            gCal = dateFromSecondsSince1980(iMinSince80 * 60);
            return gCal.get(Calendar.MONTH) + (gCal.get(Calendar.YEAR) - 1980) * 12;
        case 11:
            // cType 11 divides by 525,600 minutes, a 365-day year counted from the 1980 start, so
            // its boundaries are not those of calendar years.
            return (int)Math.floor(iMinSince80 / (365 * 24 * 60.0));
        }

        // Every other cType falls through to whole days of 1,440 minutes, so minute 2,880 gives
        // day 2.
        return (int)Math.floor(iMinSince80 / (24 * 60.0));
    }

    /**
     * Builds a 64-bit number from sequenceNumber × 1000 plus a per-segment offset, so sequence 42
     * on segment 7 gives 42,080.
     */
    public static long GetMCXSequenceNo(int sequenceNumber, short segment) {
        // The cast to long happens before the multiply, so a large int sequenceNumber does not
        // overflow: 3,000,000 × 1000 = 3,000,000,000 fits.
        long base1 = (long)(sequenceNumber) * 1000, offset = 0;
        switch (segment) {
        case 1:
        case 2:
        case 3:
            offset = 0;
            break;
        case 4:
            offset = 10;
            break;
        case 5:
            offset = 20;
            break;
        case 6:
            offset = 90;
            break;
        case 7:
            offset = 80;
            break;
        case 8:
            offset = 70;
            break;
        case 9:
            offset = 60;
            break;
        case 10:
            offset = 50;
            break;
        default:
            offset = 100;
            break;
        }

        // Every offset is at most 100, below 1000, so different sequenceNumbers never give the
        // same result; segments 1, 2 and 3 all use offset 0 and cannot be told apart in the
        // output.
        return base1 + offset;
    }

    /**
     * Codes 16 and 128, which parseExchange assigns to "CD" and "BseCD", get four decimals; every
     * other code, unknown ones included, gets two.
     */
    public static String GetPriceFormat(short sExchange) {
        if (sExchange == 16 || sExchange == 128)
            return "%.4f";
        else
            return "%.2f";

    }
    /**
     * Matches GetPriceFormat code for code: 10,000 where four decimals are printed and 100 where
     * two are, that is ten to the power of the decimals shown, so an integer 123,456 divided by
     * 10,000 is 12.3456.
     */
    public static float GetPriceMultiplier(short sExchange) {
        if (sExchange == 16 || sExchange == 128)
            return 10000;
        else
            return 100;

    }

    /**
     * Maps an exchange code to a bit mask: 1 to bit 0, 2 to bits 1–2 (6), 4 to bits 3–5 (56), 8 to
     * bits 4–5 (48), 16 to bits 6–7 (192), 32 to bits 8–9 (768), 64 to bits 11–12 (6,144) and 128
     * to bits 13–14 (24,576). Code 4's mask contains all of code 8's bits, so the two overlap
     * under AND; 256 and unknown codes give 0.
     */
    public static long LimitSegmentFromExchange(short exchange) {
        switch(exchange) {
        case 1:
            return 1L;
        case 2:
            return 6L;
        case 4:
            return 56L;
        case 8:
            return 48L;
        case 16:
            return 192L;
        case 32:
            return 768L;
        case 64:
            return 6144L;
        case 128:
            return 24576L;
        default:
            return 0;
        }
    }

    /**
     * Maps NSE (1) to FNO (2) and BSE (4) to BseFO (8), using parseExchange's codes. Every other
     * code is returned unchanged.
     */
    public static short derivativeExchange(short sExchange) {
        // Only the local copy of the parameter is reassigned, so the caller's own variable keeps
        // its value.
        if (sExchange == 1)
            sExchange = 2;
        else if (sExchange == 4)
            sExchange = 8;

        return sExchange;
    }

    /**
     * Inverse of parseExchange for the nine codes, so parseExchange(exchangeToString(x)) returns x
     * for each of them; 0 and any unknown code give "None", which parseExchange maps back to 0.
     */
    public static String exchangeToString(short exchange){
        switch(exchange){
        case 2:
            return "FNO";
        case 1:
            return "NSE";
        case 16:
            return "CD";
        case 4:
            return "BSE";
        case 8:
            return "BseFO";
        case 128:
            return "BseCD";
        case 32:
            return "MCX";
        case 64:
            return "Ncdex";
        case 256:
            return "NsePM";
        default:
            return "None";
        }
    }
}
