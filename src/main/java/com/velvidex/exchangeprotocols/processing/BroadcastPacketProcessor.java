/*
 * Decodes exchange broadcast packets by reading a big-endian transaction code from bytes 2–3,
 * dropping the 4-byte header, and sending the remaining body to a record parser chosen by that
 * code. Market-picture and MBP records go straight to MyGlobal.broadcaster.update. Index records
 * first get a token looked up by index name and then go to both updateIndex and update. Exchange
 * text messages are appended to TransactionsDump. Market and session status messages update the
 * per-exchange globals under MyGlobal.userDetails, mostly through processMarketMessage, which does
 * nothing for an exchange whose globals object is null; codes not listed are ignored.
 */
package com.velvidex.exchangeprotocols.processing;

import com.velvidex.exchangeprotocols.Bse.MarketPictureRecord3;
import com.velvidex.exchangeprotocols.Bse.SensexDetailBroadcastRecord2;
import com.velvidex.exchangeprotocols.Bse.SessionChange;
import com.velvidex.exchangeprotocols.Bse.SessionChange3;
import com.velvidex.exchangeprotocols.General.GuestMbp;
import com.velvidex.exchangeprotocols.MCX.ChangeOfDPRNotification;
import com.velvidex.exchangeprotocols.MCX.ExchangeMessage;
import com.velvidex.exchangeprotocols.MCX.MarketPicture;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Ncdex.bCastOnlyMbpRecord;
import com.velvidex.exchangeprotocols.Ncdex.msBCastMessage;
import com.velvidex.exchangeprotocols.NseCD.msAssetData;
import com.velvidex.exchangeprotocols.NseCD.msBcastVctMsgs;
import com.velvidex.exchangeprotocols.NseCm.bCastIndicesRecord;
import com.velvidex.exchangeprotocols.NseCm.bCastMessage;
import com.velvidex.exchangeprotocols.NseCm.bCastVctMessage;
import com.velvidex.exchangeprotocols.NseCm.callAuctionMbpRecord;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;
import com.velvidex.exchangeprotocols.interactive.TransactionsDump;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.IndexDetail;
import com.velvidex.exchangeprotocols.scrips.Scrip;

public class BroadcastPacketProcessor extends PacketProcessor {
    private final int NseCm_BCASTINDEX_LOGTIME_POSITION = 4;
    private final int NseCm_BCASTINDEX_NO_OF_RECORDS_POSITION = 40;

    public BroadcastPacketProcessor() {
        super(0, 4);
    }
    @Override
    public void processPacket(byte[] payload) {
        // The payload must be at least 4 bytes long. Stripping the header here means every parser
        // below sees its record starting at offset 0 of data.
        short tranCode = BitConvertor.ShortFromBigEndian(payload, 2);
        byte[] data = new byte[payload.length - 4];
        System.arraycopy(payload, 4, data, 0, data.length);
        switch (tranCode) {

            case 13422:
                processGuestMbp(data);
                break;
            case 339:
                ExchangeMessage exchMsg = new ExchangeMessage(data);
                // The message text is logged with the exchange's own time and tagged 32;
                // processNcdexMessage and processNseCmMessage use 64 and 1 in the same slot.
                TransactionsDump.Add(new StringTransaction(exchMsg.Message(), StringTransaction.Type.ExchangeMsg, exchMsg.Time(), (short) 32));
                break;
            case 341: //Dpr broadcast data
                ChangeOfDPRNotification dpr = new ChangeOfDPRNotification(data);
                // Only scrips already known to the scrip master are updated; a DPR for an unknown
                // token is dropped without error.
                Scrip stk = MyGlobal.scripMaster.findScrip(dpr.TokenID());
                if (stk != null) {
                    stk.setTermsOfDPR((short) 1);
                    stk.setHighPriceRange(dpr.HighPrice());
                    stk.setLowPriceRange(dpr.LowPrice());
                }
                break;

            case 343:
                processNcdexMessage(data);
                break;
            case 365:
                MarketPicture mktpic = new MarketPicture(data);
                MyGlobal.broadcaster.update(mktpic);
                break;
            case 347:
                processNseCDMarketMessage(data);
                break;
            case 359:
                processNseFOMarketMessage(data);
                break;
            case 386:
                processBseDetailedIndex2(data);
                break;

            case 349:
                processIndex(data);
                break;
            case 350:
                processNseCmMessage(data);
                break;

            case 388: //BSE Session Change
                // Only the current session value is taken from this record; unlike code 389, there
                // is no market-type split.
                processBseSessionChange(new SessionChange(data).CurSession());
                break;

            case 389: //BSE Session Change
                processBseSessionChange2(data);
                break;
            case 363:
                MarketPictureRecord3 mkPic3 = new MarketPictureRecord3(data);
                MyGlobal.broadcaster.update(mkPic3);
                break;
            case 351:
                processNseCmMarketMessage(data);
                break;
            case 367:
                // Fully qualified names are needed because NseCD, NseCm and NseFO each define
                // their own bCastOnlyMbpRecord, and the imported one, from Ncdex, is the one used
                // for code 366.
                com.velvidex.exchangeprotocols.NseCD.bCastOnlyMbpRecord cdoMbp = new com.velvidex.exchangeprotocols.NseCD.bCastOnlyMbpRecord(data);
                MyGlobal.broadcaster.update(cdoMbp);
                break;
            case 370:
                com.velvidex.exchangeprotocols.NseCm.bCastOnlyMbpRecord cmoMbp = new com.velvidex.exchangeprotocols.NseCm.bCastOnlyMbpRecord(data);
                MyGlobal.broadcaster.update(cmoMbp);
                break;
            case 371:
                callAuctionMbpRecord cmAuctMbp = new callAuctionMbpRecord(data);
                MyGlobal.broadcaster.update(cmAuctMbp);
                break;
            case 372:
                com.velvidex.exchangeprotocols.NseFO.bCastOnlyMbpRecord foMbp = new com.velvidex.exchangeprotocols.NseFO.bCastOnlyMbpRecord(data);
                MyGlobal.broadcaster.update(foMbp);
                break;
            case 366:
                bCastOnlyMbpRecord mbpRec = new bCastOnlyMbpRecord(data);
                MyGlobal.broadcaster.update(mbpRec);
                break;
            case 368:
                msAssetData assetData = new msAssetData(data);
                MyGlobal.broadcaster.update(assetData);
                break;
            default:
                break;
        }
    }

    public static void processGuestMbp(byte[] data) {
        GuestMbp gmbp = new GuestMbp(data);
        MyGlobal.broadcaster.update(gmbp);
    }

    public static void processNcdexMessage(byte[] data) {
        msBCastMessage ncdMsg = new msBCastMessage(data);
        TransactionsDump.Add(new StringTransaction(ncdMsg.message(), StringTransaction.Type.ExchangeMsg, ncdMsg.MessageHeader.LogTime(), (short) 64));
    }

    /**
     * Reads a block of fixed 72-byte index records. The guard needs at least 114 bytes (the
     * 40-byte prefix, a 2-byte count and one record). The log time at offset 4 is shared by every
     * record in the block.
     */
    private void processIndex(byte[] data) {
        if (data.length >= (40 + 2 + 72)) {
            int logTime = BitConvertor.IntFromBigEndian(data, 4);
            short count = BitConvertor.ShortFromBigEndian(data, 40);
            int index = 42;
            // For example, with count 3 and 258 bytes of data, records are read at offsets 42, 114
            // and 186. If data were only 200 bytes long, the third record would have 14 bytes left
            // and the loop stops instead of reading past the end.
            for (int n = 0; n < count; n++) {
                if (data.length - index < 72) break;
                byte[] record = new byte[72];
                System.arraycopy(data, index, record, 0, record.length);
                bCastIndicesRecord idx = new bCastIndicesRecord(record, logTime);
                IndexDetail id = Enums.Index.DetailsFromIndexName(idx.indexName());
                // Indices whose name has no IndexDetail entry are skipped, since they would have
                // no token to publish under.
                if (id != null) {
                    idx.setToken(id.Token());
                    MyGlobal.broadcaster.updateIndex(idx);
                    MyGlobal.broadcaster.update(idx);
                }
                index += record.length;
            }
        }
    }
    /**
     * Same pattern as processIndex, except the count is little-endian at offset 34 and the records
     * are 40 bytes long starting at offset 36; there is no minimum-length guard before reading the
     * count.
     */
    public static void processBseDetailedIndex2(byte[] data) {
        short count = BitConvertor.ShortFromLitttleEndian(data, 34);
        int index = 36;
        for (int n = 0; n < count; n++) {
            // Records that do not fit are skipped rather than ending the loop. For example, with
            // count 2, 116 bytes are needed; with 100 bytes, only the record at 36 is read.
            if (data.length - index >= 40) {
                byte[] record = new byte[40];
                System.arraycopy(data, index, record, 0, record.length);
                index += record.length;
                SensexDetailBroadcastRecord2 det = new SensexDetailBroadcastRecord2(record);
                IndexDetail idx = Enums.Index.DetailsFromIndexName(det.indexName());
                if (idx != null) {
                    det.setToken(idx.Token());
                    MyGlobal.broadcaster.updateIndex(det);
                    MyGlobal.broadcaster.update(det);
                }
            }
        }

    }

    public static void processNseCDMarketMessage(byte[] data) {
        msBcastVctMsgs msg = new msBcastVctMsgs(data);
        short marketStatus=0;
        // Maps the header's transaction code to a status: close 0, open 1, pre-close 2, final 3.
        // Any other code leaves 0, which is indistinguishable from close.
        switch (msg.MessageHeader.TranscationCode()) {
            case 6511: // open
                marketStatus = 1;
                break;
            case 6521: // pre close
                marketStatus = 2;
                break;
            case 6531: // close
                marketStatus = 0;
                break;
            case 6571: // final
                marketStatus = 3;
                break;

        }

        short session = 0;
        // Maps the alpha characters to a session number (TD 1, EX 2, S1 3, S2 4, otherwise 0).
        // processMarketMessage only acts on sessions 1 and 3, so EX and S2 messages never change
        // the status.
        switch (msg.MessageHeader.AlphaChar()) {
            case "S1" :
                session = 3;
                break;
            case "EX":
                session = 2;
                break;
            case "TD":
                session = 1;
                break;
            case "S2":
                session = 4;
                break;
        }
        // For example, an open code with alpha TD on market type 1 sets nseCDGlobals' normal
        // market status to 1.
        processMarketMessage((short) 16, msg.marketType(), marketStatus, session);
    }

    public static void processNseFOMarketMessage(byte[] data) {
        // Fully qualified because the NseCD msBcastVctMsgs is the imported one; the status and
        // session mapping repeats processNseCDMarketMessage, but the result is sent as exchange 2.
        com.velvidex.exchangeprotocols.NseFO.msBcastVctMsgs msg = new com.velvidex.exchangeprotocols.NseFO.msBcastVctMsgs(data);
        short marketStatus=0;
        switch (msg.MessageHeader.TranscationCode()) {
            case 6511: // open
                marketStatus = 1;
                break;
            case 6521: // pre close
                marketStatus = 2;
                break;
            case 6531: // close
                marketStatus = 0;
                break;
            case 6571: // final
                marketStatus = 3;
                break;
        }
        short session = 0;
        switch (msg.MessageHeader.AlphaChar()) {
            case "S1" :
                session = 3;
                break;
            case "EX":
                session = 2;
                break;
            case "TD":
                session = 1;
                break;
            case "S2":
                session = 4;
                break;
        }
        processMarketMessage((short) 2, msg.marketType(), marketStatus, session);
    }

    public static void processNseCmMarketMessage(byte[] data) {
        bCastVctMessage msg = new bCastVctMessage(data);
        short marketStatus=0;
        switch (msg.MessageHeader.TranscationCode()) {
            case 6511: // open
                marketStatus = 1;
                break;
            case 6521: // pre close
                marketStatus = 2;
                break;
            case 6531: // close
                marketStatus = 0;
                break;
            case 6571: // final
                marketStatus = 3;
                break;
        }
        // Session is passed as 0 because the exchange-1 branch of processMarketMessage never looks
        // at session.
        processMarketMessage((short) 1, msg.marketType(), marketStatus, (short) 0);
    }

    public static void processNseCmMessage(byte[] data) {
        bCastMessage msg = new bCastMessage(data);

        // These two codes also drive the NSE CM normal market status (6583 sets 1, 6584 sets 2).
        // In either case the message text is still logged below.
        if (msg.MessageHeader.TranscationCode() == 6583 || msg.MessageHeader.TranscationCode() == 6584) {
            boolean exchStatus = (msg.MessageHeader.TranscationCode() == 6583);
            processMarketMessage((short) 1, (short) (short) 1, (short) (exchStatus ? 1 : 2), (short) 1);

        }

        TransactionsDump.Add(new StringTransaction(msg.message(), StringTransaction.Type.ExchangeMsg, msg.MessageHeader.LogTime(), (short) 1));
    }

    public static void processBseSessionChange2(byte[] data) {
        // Without BSE globals for this user, session changes are ignored.
        if (MyGlobal.userDetails.bseGlobals == null) return;
        SessionChange3 sessChange = new SessionChange3(data);
        // For this market type, the PCA session is first reset to 0 and then raised to 1 or 2 only
        // when the record marks a start. So an end event, or any other session number, leaves it
        // at 0. All other market types overwrite the main session with CurSession.
        if (sessChange.MarketType() == 0x14 ) {
            MyGlobal.userDetails.bseGlobals.setPcaSession((short) 0);
            if (sessChange.CurSession() == 1) {
                if (sessChange.IsStart()) MyGlobal.userDetails.bseGlobals.setPcaSession((short) 1);
            } else if (sessChange.CurSession() == 2) {
                if (sessChange.IsStart()) MyGlobal.userDetails.bseGlobals.setPcaSession((short) 2);
            }
        } else {
        MyGlobal.userDetails.bseGlobals.setSession(sessChange.CurSession());

        }

    }
    public static void processBseSessionChange(short sessionStatus) {
        if (MyGlobal.userDetails.bseGlobals == null) return;
        MyGlobal.userDetails.bseGlobals.setSession(sessionStatus);
    }

    /**
     * Applies a decoded status to the globals of one exchange, chosen by the codes marked below;
     * unknown exchange codes and market types change nothing.
     */
    private static void processMarketMessage(short exchange, short marketType, short marketStatus, short session) {
        switch (exchange) {
            case 1: //NSE CM
                if (MyGlobal.userDetails.nseCmGlobals == null) return;
                switch (marketType) {
                    case 1: //Normal
                        MyGlobal.userDetails.nseCmGlobals.setNormalMarketStatus(marketStatus);
                        // Closing the normal market also closes spot and call auction 2. For
                        // example, status 0 on type 1 sets all three to 0.
                        if (marketStatus == 0) { //Close
                            MyGlobal.userDetails.nseCmGlobals.setSpotMarketStatus(marketStatus);
                            MyGlobal.userDetails.nseCmGlobals.setCallAuction2MarketStatus(marketStatus);
                        }
                        break;
                    case 3: //Spot
                        MyGlobal.userDetails.nseCmGlobals.setSpotMarketStatus(marketStatus);
                        break;
                    case 5: //Call Auction 1
                        MyGlobal.userDetails.nseCmGlobals.setCallAuction1MarketStatus(marketStatus);
                        break;
                    case 6: //Call Auction 2
                        MyGlobal.userDetails.nseCmGlobals.setCallAuction2MarketStatus(marketStatus);
                        // When call auction 2 reaches status 2 or 3, spot is forced to 1 (open).
                        if ((marketStatus == 2) || (marketStatus == 3)) {
                            MyGlobal.userDetails.nseCmGlobals.setSpotMarketStatus((short) 1);
                        }
                        break;
                }
                break;
            case 2: //NSE FO
                if (MyGlobal.userDetails.nseFOGlobals == null) return;
                // The FO, CD and NCDEX branches share one rule: only the normal market (type 1) in
                // session 1 or 3 updates the status.
                if (((session == 1) || (session == 3)) && (marketType == 1)) {
                    MyGlobal.userDetails.nseFOGlobals.setNormalMarketStatus(marketStatus);
                }
                break;
            case 16: //NSE CD
                if (MyGlobal.userDetails.nseCDGlobals == null) return;
                if (((session == 1) || (session == 3)) && (marketType == 1)) {
                    MyGlobal.userDetails.nseCDGlobals.setNormalMarketStatus(marketStatus);
                }
                break;
            case 64: //NCDEX
                if (MyGlobal.userDetails.ncdexGlobals == null) return;
                if (((session == 1) || (session == 3)) && (marketType == 1)) {
                    MyGlobal.userDetails.ncdexGlobals.setNormalMarketStatus(marketStatus);
                }
                break;
        }
    }


}
