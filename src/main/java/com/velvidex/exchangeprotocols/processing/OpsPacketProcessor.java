/*
 * Routes each framed packet from the order server to the handler that matches its transaction
 * code. The code is a big-endian short read at offset 2. Most handlers build a message object from
 * the packet and then update shared state held by MyGlobal: user session globals, the scrip
 * master, advisories, and the order, trade and position stores. Order, trade and position packets
 * are first checked with userDetails.ExchangeAllowed and are dropped if the check fails. Codes
 * with no matching case are ignored.
 */
package com.velvidex.exchangeprotocols.processing;

import com.velvidex.exchangeprotocols.General.AdminMessage;
import com.velvidex.exchangeprotocols.General.AdvisoryCall;
import com.velvidex.exchangeprotocols.General.BseGlobals;
import com.velvidex.exchangeprotocols.General.CompanyDetails_u;
import com.velvidex.exchangeprotocols.General.DprChange;
import com.velvidex.exchangeprotocols.General.FailedOrder;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.MCXGlobals;
import com.velvidex.exchangeprotocols.General.ManualPosition;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.General.NcdexGlobals;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.General.NseCDGlobals;
import com.velvidex.exchangeprotocols.General.NseCmGlobals;
import com.velvidex.exchangeprotocols.General.NseFOGlobals;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader2;
import com.velvidex.exchangeprotocols.General.Position;
import com.velvidex.exchangeprotocols.General.PositionInfo;
import com.velvidex.exchangeprotocols.General.RbiReferenceRates;
import com.velvidex.exchangeprotocols.General.SqlManualPosition;
import com.velvidex.exchangeprotocols.General.TradeProductModification;
import com.velvidex.exchangeprotocols.McxCommon.ChangeOfDPRNotification;
import com.velvidex.exchangeprotocols.McxCommon.GroupLevelHaltInfo;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Gateways;
import com.velvidex.exchangeprotocols.interactive.NetStore;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;
import com.velvidex.exchangeprotocols.interactive.TradeStore;
import com.velvidex.exchangeprotocols.interactive.TransactionsDump;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.scrips.Scrip;
import com.velvidex.exchangeprotocols.startup.TcpConnection;

public class OpsPacketProcessor extends PacketProcessor
{
    @Override
    public void processPacket(byte[] packet)
    {
        // The code follows the 2-byte length field of the general header; it decides which case
        // handles the packet.
        short mt = BitConvertor.ShortFromBigEndian(packet, GENERAL_MESSAGE_TRANSACTIONCODE_POSITION);

        switch (mt)
        {
            // The header, data and trailer packets all go to the same download manager, which
            // keeps the state that spans them.
            case 2:
                MyGlobal.downloadManager.ProcessHeader(packet);
                break;
            case 3:
                MyGlobal.downloadManager.ProcessData(packet);
                break;
            case 4:
                MyGlobal.downloadManager.ProcessTrailer(packet);
                break;
            case 10076:
                NetProductModification netProductModification = new NetProductModification(packet);

                // A product change is stored and shown only when the user details accept it for
                // this user, exchange and order number; otherwise it is dropped without notice.
                if (MyGlobal.userDetails.CanProcessSoloTransaction(netProductModification.UserID(),
                        netProductModification.Exchange(), netProductModification.UserOrderNo()))
                {
                    NetStore.UpdateProductModification(netProductModification);
                    MyGlobal.showToast(netProductModification.BulletinString(),
                            MessageSource.PRODUCT_MODIFICATION, netProductModification);
                }
                break;
            case 10075:
                processTradeProductModification(packet);
                break;
            case 197:
                Gateways.YesBanksDownloaded(packet);
                break;
            case 2016:
                Gateways.OnFailureReceived(packet);
                break;
            case 2017:
                Gateways.OnFirstResponseReceived(packet);
                break;
            case 2018:
                Gateways.OnSecondResponseReceived(packet);
                break;
            case 321:
                // The DPR message is parsed from the body after the 4-byte header, not from the
                // whole packet.
                final ChangeOfDPRNotification dpr = new ChangeOfDPRNotification(behead(packet));
                final Scrip scrip = MyGlobal.scripMaster.findScrip(dpr.TokenID());
                // A DPR change for a token that is not in the scrip master is ignored.
                if (scrip != null)
                {
                    scrip.setTermsOfDPR((short) 2);

                    scrip.setHighPriceRange(dpr.HighPrice());
                    scrip.setLowPriceRange(dpr.LowPrice());
                }
                break;
            case 1006:
                MyGlobal.toppersDispenser.responseReceived(packet);
                break;
            case 302:
                BroadcastPacketProcessor.processNseCmMessage(behead(packet));
                break;
            case 303:
                BroadcastPacketProcessor.processNseCmMarketMessage(behead(packet));
                break;
            case 410:
                BroadcastPacketProcessor.processNseFOMarketMessage(behead(packet));
                break;
            case 415:
                BroadcastPacketProcessor.processNseCDMarketMessage(behead(packet));
                break;
            case 453:
                BroadcastPacketProcessor.processBseSessionChange((short) new NumberedMessageHeader(packet).Tag());
                break;
            case 471:
                final DprChange dprChange = new DprChange(packet);
                MyGlobal.scripMaster.dprChangeReceived(dprChange);
                break;
            case 3000:
                AdminMessage adminMessage = new AdminMessage(packet);
                // Admin messages of type 8 are still shown on the bulletin board but are not
                // written to the transactions dump.
                if (adminMessage.Type() != 8)
                {
                    TransactionsDump.Add(new StringTransaction(adminMessage.Message(),
                            StringTransaction.Type.AdminMsg, adminMessage.Time(), adminMessage.Exchange()));
                }

                MyGlobal.bulletinBoard.DisplayAdminMessage(adminMessage);
                break;
            case 74:
                MyGlobal.userDetails.companyDetails_u = new CompanyDetails_u(packet);
                break;
            case 5022:
                propogateManualPosition(packet);
                break;
            case 10020:
                processOrder(packet);
                break;
            case 10030:
                processTrade(packet);
                break;
            case 10040:
                processOnStop(packet);
                break;
            case 10050:
                processFailedOrder(packet);
                break;
            case 10100:
                AddManualPosition(packet);
                break;
            // Each exchange's globals are rebuilt from the packet body only if an instance already
            // exists; if the field is null, the connect packet leaves it null and connected state
            // is not recorded.
            case 10501:
                if (MyGlobal.userDetails.nseCmGlobals != null)
                {
                    MyGlobal.userDetails.nseCmGlobals = new NseCmGlobals(behead(packet));
                    MyGlobal.userDetails.nseCmGlobals.setIsExchangeConnected(true);
                }
                break;
            // The disconnect cases only clear the connected flag on the existing globals and keep
            // all other fields.
            case 10502:
                if (MyGlobal.userDetails.nseCmGlobals != null)
                    MyGlobal.userDetails.nseCmGlobals.setIsExchangeConnected(false);
                break;
            case 10503:
                if (MyGlobal.userDetails.nseFOGlobals != null)
                {
                    MyGlobal.userDetails.nseFOGlobals = new NseFOGlobals(behead(packet));
                    MyGlobal.userDetails.nseFOGlobals.setIsExchangeConnected(true);
                }
                break;
            case 10504:
                if (MyGlobal.userDetails.nseFOGlobals != null)
                    MyGlobal.userDetails.nseFOGlobals.setIsExchangeConnected(false);
                break;
            case 10499:
                if (MyGlobal.userDetails.nseCDGlobals != null)
                {
                    MyGlobal.userDetails.nseCDGlobals = new NseCDGlobals(behead(packet));
                    MyGlobal.userDetails.nseCDGlobals.setIsExchangeConnected(true);
                }
                break;
            case 10500:
                if (MyGlobal.userDetails.nseCDGlobals != null)
                    MyGlobal.userDetails.nseCDGlobals.setIsExchangeConnected(false);
                break;
            case 10505:
                if (MyGlobal.userDetails.bseGlobals != null)
                {
                    // This header carries two tags: Tag2 is stored as the BSE session and Tag
                    // names the user to connect.
                    NumberedMessageHeader2 header = new NumberedMessageHeader2(packet);
                    MyGlobal.userDetails.bseGlobals.setSession((short) header.Tag2());
                    MyGlobal.userDetails.bseGlobals.ConnectUser(header.Tag());
                }
                break;
            case 10506:
                if (MyGlobal.userDetails.bseGlobals != null)
                    MyGlobal.userDetails.bseGlobals.setConnectionStatus((short) 0);
                break;
            case 10507:
                if (MyGlobal.userDetails.bseGlobals != null)
                {
                    NumberedMessageHeader header = new NumberedMessageHeader(packet);
                    MyGlobal.userDetails.bseGlobals.DisconnectUser(header.Tag());
                }
                break;
            case 10509:
                // Unlike the NSE cases, MCX records connection state as a short status: 1 after a
                // connect and 0 after a disconnect.
                if (MyGlobal.userDetails.mcxGLobals != null)
                {
                    MyGlobal.userDetails.mcxGLobals = new MCXGlobals(behead(packet));
                    MyGlobal.userDetails.mcxGLobals.setConnectionStatus((short) 1);
                }
                break;
            case 10510:
                if (MyGlobal.userDetails.mcxGLobals != null)
                    MyGlobal.userDetails.mcxGLobals.setConnectionStatus((short) 0);
                break;
            case 10513:
                if (MyGlobal.userDetails.ncdexGlobals != null)
                {
                    MyGlobal.userDetails.ncdexGlobals = new NcdexGlobals(behead(packet));
                    MyGlobal.userDetails.ncdexGlobals.setIsExchangeConnected(true);
                }
                break;
            case 10514:
                if (MyGlobal.userDetails.ncdexGlobals != null)
                    MyGlobal.userDetails.ncdexGlobals.setIsExchangeConnected(false);
                break;
            case 319:
                final GroupLevelHaltInfo groupLevelHaltInfo = new GroupLevelHaltInfo(behead(packet));
                // The group halt is stored with the fixed value 32 as its first argument, together
                // with the group ID and status from the message.
                MyGlobal.userDetails.AddGroupLevelInfo((short) 32, groupLevelHaltInfo.GroupID(), groupLevelHaltInfo.Status());

                break;
            case 10009:
                // The manual logoff flag is set before the forced disconnect, so code that runs
                // during the disconnect already sees it as set.
                MyGlobal.isManualLogOff = true;
                MyGlobal.disconnectOps(false, TcpConnection.DisconnectSource.FORCED);
                break;
            case 10552:
                if (MyGlobal.userDetails.bseGlobals != null)
                {
                    // BSE globals are parsed from the full packet, header included, where the
                    // other exchange globals use the beheaded body.
                    final BseGlobals global = new BseGlobals(packet);
                    MyGlobal.userDetails.bseGlobals = global;
                }
                break;
            case 10553:
                // This refresh replaces the MCX globals without setting a connection status,
                // unlike code 10509, so the new object keeps whatever status its constructor gives
                // it.
                if (MyGlobal.userDetails.mcxGLobals != null)
                {
                    MyGlobal.userDetails.mcxGLobals = new MCXGlobals(behead(packet));
                    break;
                }
                break;
            case 10603:
                RbiReferenceRates.Propogate(packet);
                break;
            case 13410:
            case 13411:
            case 13412:
                final AdvisoryCall call = new AdvisoryCall(packet);
                // lastAdvisoryModified only moves forward; it keeps the highest LastModified seen
                // across all advisory packets.
                if (call.LastModified() > MyGlobal.lastAdvisoryModified)
                    MyGlobal.lastAdvisoryModified = call.LastModified();
                if (MyGlobal.advisories.containsKey(call.ID()))
                {
                    // An incoming advisory replaces the stored one when its LastModified is equal
                    // or newer. With a stored value of 100, a packet at 100 or 120 replaces it and
                    // one at 90 is dropped.
                    if (call.LastModified() >= MyGlobal.advisories.get(call.ID()).LastModified())
                    {
                        MyGlobal.advisories.remove(call.ID());
                        MyGlobal.advisories.put(call.ID(), call);
                    }
                }
                else
                {
                    MyGlobal.advisories.put(call.ID(), call);
                }
                // falls through to the display-names handler
            case 196:
                // Reached directly by code 196 and also by fall-through from the advisory codes,
                // so advisory packets are passed here after the map is updated.
                Gateways.OnDisplayNamesReceived(packet);
                break;
        }
    }

    /**
     * Returns a copy of the packet without its 4-byte general header; a 100-byte packet gives a
     * 96-byte body. The input array is left unchanged.
     */
    private byte[] behead(byte[] packet)
    {
        byte[] ret = new byte[packet.length - GENERAL_MESSAGE_HEADER_LENGTH];
        System.arraycopy(packet, GENERAL_MESSAGE_HEADER_LENGTH, ret, 0, ret.length);
        return ret;
    }

    private void processTradeProductModification(byte[] packet)
    {
        TradeProductModification tradeProductModification = new TradeProductModification(packet);
        // Trade product changes pass 0 as the order number to ExchangeAllowed, so only the
        // exchange is checked.
        if (!MyGlobal.userDetails.ExchangeAllowed(tradeProductModification.Exchange(), 0))
            return;
        // The net store is updated only when the trade store returns the trade it changed; null
        // means no trade was changed.
        GenTrade genTrade = TradeStore.ChangeTradeProduct(tradeProductModification);
        if (genTrade != null)
            NetStore.UpdateTradeProductModification(genTrade, tradeProductModification);
    }

    private void propogateManualPosition(byte[] packet)
    {
        SqlManualPosition manualPosition = new SqlManualPosition(packet);

        // A manual position for an exchange the user may not use is dropped before any conversion.
        if (!MyGlobal.userDetails.ExchangeAllowed(manualPosition.Exchange(), 0))
            return;

        Position position = manualPosition.ToPostion();
        Instrument ins = MyGlobal.getInstrument(position.TokenID());

        // A position whose token has no known instrument is dropped, because the net store update
        // needs the instrument.
        if (ins != null)
            NetStore.UpdatePosition(position, ins, position.UserID(), false);
    }

    private void processFailedOrder(byte[] packet)
    {
        // FromBytes returns null when the packet cannot be parsed; such packets are skipped
        // quietly.
        FailedOrder order = FailedOrder.FromBytes(packet);
        if (order == null)
            return;
        // Failed and normal orders pass their user order number to ExchangeAllowed, while trades
        // pass 0.
        if (!MyGlobal.userDetails.ExchangeAllowed(order.Exchange(), order.GenOrder.Order.UserOrderNumber()))
            return;
        MyGlobal.interactiveManager.ProcessFailedOrder(order);
    }

    private void processOrder(byte[] packet)
    {
        GenOrder order = GenOrder.FromBytes(packet);
        if (order == null)
            return;
        if (!MyGlobal.userDetails.ExchangeAllowed(order.Exchange(), order.Order.UserOrderNumber()))
            return;
        MyGlobal.interactiveManager.ProcessOutOrder(order);
    }

    private void processTrade(byte[] packet)
    {
        GenTrade trade = GenTrade.FromBytes(packet);
        if (trade == null)
            return;
        if (!MyGlobal.userDetails.ExchangeAllowed(trade.Exchange(), 0))
            return;
        MyGlobal.interactiveManager.ProcessTradeConfirm(trade);
    }

    /**
     * This parses the packet exactly as processTrade does but sends it to the on-stop notification
     * path instead of trade confirmation.
     */
    private void processOnStop(byte[] packet)
    {
        GenTrade trade = GenTrade.FromBytes(packet);
        if (trade == null)
            return;
        if (!MyGlobal.userDetails.ExchangeAllowed(trade.Exchange(), 0))
            return;
        MyGlobal.interactiveManager.ProcessOnStopNotification(trade);
    }

    private void AddManualPosition(byte[] packet)
    {
        // ManualPosition is built from the bytes after the 4-byte header, as behead would produce,
        // while most other handlers here parse the full packet.
        byte[] converted = new byte[packet.length - 4];
        System.arraycopy(packet, 4, converted, 0, converted.length);
        ManualPosition pos = new ManualPosition(converted);

        if (!MyGlobal.userDetails.ExchangeAllowed(pos.Exchange(), 0))
            return;
        // The position is kept when OpsFlags is 1, or when it is 2 and every bit of its exchange
        // is set in the local-position mask. With exchange 4 and mask 6, 6 & 4 = 4, so it is kept;
        // with mask 2 the result is 0 and it is dropped. Any other flag value is dropped.
        if (pos.OpsFlags() != 1 && (pos.OpsFlags() != 2 ||
                (MyGlobal.LocalPositionExchanges() & pos.Exchange()) != pos.Exchange()))
            return;
        Position position = pos.ToPosition();
        Instrument ins = MyGlobal.getInstrument(position.TokenID());
        if (ins == null)
            return;

        // The position info is filled from the instrument's scrip (symbol, series, option, K,
        // expiry and multiplier) before the net store receives it.
        position.setInfo(new PositionInfo(pos.ClientID(), pos.BuySell(), pos.ProClient(),
                pos.Exchange(), ins.scrip.Symbol(), ins.scrip.Series(),
                ins.scrip.OptionName(), ins.scrip.K(), ins.scrip.ExpiryDateAsDate(),
                position, ins.scrip.ValueMultiplier()));
        NetStore.UpdatePosition(position, ins, pos.UserID(), false);
    }
}
