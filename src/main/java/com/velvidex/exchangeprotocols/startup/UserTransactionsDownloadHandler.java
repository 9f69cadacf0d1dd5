/*
 * Downloads the user's orders, trades, failed orders and product modifications at startup and
 * loads them into the interactive stores. initialize sends a request packet and feeds the incoming
 * bytes into a circular buffer, which the inner Processor splits into packets: a header (0x51),
 * numbered data packets (0x52) and a trailer (0x53). Once a header with zero compressed length or
 * a trailer arrives, the data packets are joined in tag order into one buffer. That buffer is then
 * parsed as length-prefixed records, filtered per user and exchange, and written into the order,
 * trade, net and dump stores.
 */
package com.velvidex.exchangeprotocols.startup;

import com.velvidex.exchangeprotocols.General.FailedOrder;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.GeneralDownloadHeader;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader;
import com.velvidex.exchangeprotocols.MCX.SpreadEntry;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.interactive.NetStore;
import com.velvidex.exchangeprotocols.interactive.OrderStore;
import com.velvidex.exchangeprotocols.interactive.TradeStore;
import com.velvidex.exchangeprotocols.interactive.TransactionsDump;
import com.velvidex.exchangeprotocols.processing.CircularByteBuffer;
import com.velvidex.exchangeprotocols.processing.PacketProcessor;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class UserTransactionsDownloadHandler implements IStartupTask {

    /**
     * Copied from the download header by ProcessHeaderPacket, together with the other
     * header-derived fields below.
     */
    protected int _dataLength;
    protected int _version;
    protected byte[] _receivingBuffer;

    private int _compressedLength;
    private String _compressionType;
    protected int _records;
    private GeneralDownloadHeader _headerPacket;
    private NumberedMessageHeader _trailerPacket;

    private String _reason = "OK";

    @Override
    public String reason() {
        return this._reason;
    }

    private boolean _isOK = false;

    private boolean _finished = false;
    private OutputStream _out;
    /**
     * Unwraps complete packets from the circular buffer and writes header, data and trailer state
     * into this handler's fields through the inner class.
     */
    private Processor _processor = new Processor();

    /**
     * These match the codes that Processor.processPacket switches on literally.
     */
    protected final short _headerTCode = (short) 0x51;
    protected final short _dataTcode = (short) 0x52;
    protected final short _trailerTcode = (short) 0x53;
    /**
     * Raw data packets keyed by zero-based index (packet tag minus one), so FillRecievingBuffer
     * can walk them in order from 0 and report any gap.
     */
    private TreeMap<Integer, byte[]> _packets = new TreeMap<Integer, byte[]>();

    @Override
    public boolean initialize(InputStream in, OutputStream out) {
        try {

            _out = out;

            MyGlobal.postStartuoMessage("Downloading Orders & Trades ...");

            // Request packet with code 0x4f and tag 0, written before any reading so the server
            // starts sending.
            NumberedMessageHeader h = new NumberedMessageHeader((short) 0x4f, 0);
            _out.write(h.getBytes());

            // Read chunks of up to 8 KB accumulate here until the processor can take whole packets
            // out of them.
            CircularByteBuffer cbb = new CircularByteBuffer(640 * 1024);

            byte[] buf = new byte[8 * 1024];

            while (true) {

                int bytesRead = in.read(buf);

                if (bytesRead == -1) {
                    break;
                }

                try {
                    cbb.add(buf, 0, bytesRead);
                    _processor.unWrapAndProcess(cbb);

                    // _finished is set inside unWrapAndProcess, so the check must follow it; bytes
                    // after the finishing packet are not read.
                    if (_finished) {
                        _isOK = true;
                        FillRecievingBuffer();
                        ProcessReceivedBytes();
                        break;
                    }
                } catch (Exception ex) {
                    _isOK = false;
                    _reason = ex.getMessage();
                    break;
                }
            }

        } catch (Exception ex) {
            _isOK = false;
            _reason = ex.getMessage();
        }

        return _isOK;
    }

    /**
     * Parses the joined buffer as a sequence of records and then applies them to the stores; any
     * failure is rethrown as a RuntimeException carrying only the message, which initialize
     * records as the reason.
     */
    private void ProcessReceivedBytes() {

        try {
            byte[] b = _receivingBuffer;

            // Stays null when the header reported zero compressed length and no data packets came,
            // so nothing is applied.
            if (b != null) {

                ArrayList<GenOrder> allOrders = new ArrayList<GenOrder>();
                ArrayList<GenTrade> allTrades = new ArrayList<GenTrade>();
                ArrayList<FailedOrder> allFailedOrders = new ArrayList<FailedOrder>();

                ArrayList<GenOrder> liveOrders = new ArrayList<GenOrder>();
                ArrayList<GenOrder> inOrders = new ArrayList<GenOrder>();
                ArrayList<GenOrder> completedOrders = new ArrayList<GenOrder>();
                ArrayList<GenOrder> originalModOrders = new ArrayList<GenOrder>();

                // Keyed by order or spread moniker so that trades parsed later can be attached to
                // their order; a later order with the same moniker replaces the earlier one.
                HashMap<String, GenOrder> allNetOrders = new HashMap<String, GenOrder>();
                HashMap<String, GenOrder> allSpreadOrders = new HashMap<String, GenOrder>();
                ArrayList<NetProductModification> allProductModiications = new ArrayList<NetProductModification>();

                GenOrder o;
                GenTrade t;
                FailedOrder f;

                NetProductModification npm;
                // Marker packets 10021..10024 select the list that the following orders go to
                short orderTCode = 10020;

                int ix = 0;
                int len = 0;
                int tCode = 0;

                // Each record starts with a big-endian length and then its transaction code, each
                // two bytes, and the loop moves on by that length. For example, records of 120 and
                // 80 bytes at offsets 0 and 120 leave the index at 200. Parsing stops when fewer
                // than 8 bytes remain, or when a length is zero or larger than what is left.
                while (b.length - ix >= 8) {

                    len = BitConvertor.ShortFromBigEndian(b, ix + 0);
                    tCode = BitConvertor.ShortFromBigEndian(b, ix + 2);

                    if ((b.length - ix) < len || len <= 0) {
                        break;
                    }

                    switch (tCode) {

                        case 10020:
                        case 10025:
                        case 10026:
                        case 10027:
                        case 10028:

                            o = GenOrder.FromBytes(b, ix);

                            if (o != null) {

                                // Records the user details do not allow are skipped at this point
                                // and reach no store.
                                if (MyGlobal.userDetails.CanProcessSoloTransaction(o.Header().UserID(), o.Exchange(), o.Order.UserOrderNumber())) {

                                    if (o.IsSpread()) {
                                        allSpreadOrders.put(o.SpreadMoniker(), o);
                                    } else {
                                        allNetOrders.put(o.OrderMoniker(), o);
                                    }

                                    // Spread entries are kept only in the moniker map for trade
                                    // matching and are not placed in any order list.
                                    if ((o.Order instanceof SpreadEntry)) {
                                        break;
                                    }

                                    // With no marker seen yet, orderTCode stays 10020 and orders
                                    // go to allOrders. After a 10022 marker, every following order
                                    // goes to inOrders until another marker arrives.
                                    switch (orderTCode) {

                                        case 10021:
                                            liveOrders.add(o);
                                            break;
                                        case 10022:
                                            inOrders.add(o);
                                            break;
                                        case 10023:
                                            completedOrders.add(o);
                                            break;
                                        case 10024:
                                            originalModOrders.add(o);
                                            break;
                                        default:
                                            allOrders.add(o);
                                            break;
                                    }
                                }

                            }
                            break;

                        case 10021:
                        case 10022:
                        case 10023:
                        case 10024:
                            // A marker record carries no order; it only changes the list that
                            // later orders are sent to.
                            orderTCode = (short) tCode;
                            break;

                        case 10030:
                            t = GenTrade.FromBytes(b, ix);

                            if (t != null) {
                                // Trades are checked with user order number 0, since the check
                                // here uses only user and exchange.
                                if (MyGlobal.userDetails.CanProcessSoloTransaction(t.Header().UserID(), t.Exchange(), 0)) {
                                    allTrades.add(t);
                                }
                            }
                            break;

                        case 10040:
                            t = GenTrade.FromBytes(b, ix);

                            if (t != null) {
                                if (MyGlobal.userDetails.CanProcessSoloTransaction(t.Header().UserID(), t.Exchange(), 0)) {
                                    allTrades.add(t);
                                }
                            }
                            break;

                        case 10050:
                            f = FailedOrder.FromBytes(b, ix);

                            if (f != null) {
                                if (MyGlobal.userDetails.CanProcessSoloTransaction(f.GenOrder.Header().UserID(), f.Exchange(), f.GenOrder.Order.UserOrderNumber())) {
                                    allFailedOrders.add(f);
                                }
                            }
                            break;

                        case 10076:

                            npm = new NetProductModification(b, ix);

                            if (MyGlobal.userDetails.CanProcessSoloTransaction(npm.UserID(), npm.Exchange(), npm.UserOrderNo())) {
                                allProductModiications.add(npm);
                            }

                            break;

                    }

                    ix += len;
                }

                // The flag is held true while the downloaded records are applied and is cleared
                // before the download alert is raised.
                MyGlobal.interactiveManager.IsDownload = true;
                for (GenTrade gt : allTrades) {

                    // Only trade type 1 counts toward trades, net positions and the owning order;
                    // every other type goes to OnStops under its trade ID. A trade is matched to a
                    // net order first and to a spread order only if that fails.
                    if (gt.Trade.TradeType() == 1) {
                        TradeStore.Trades.put(gt.Trade.TradeID(), gt);
                        NetStore.UpdateTradeImp(gt);
                        if (allNetOrders.containsKey(gt.OrderMoniker())) {
                            allNetOrders.get(gt.OrderMoniker()).AddTrade(gt);
                        } else if (allSpreadOrders.containsKey(gt.SpreadMoniker())) {
                            allSpreadOrders.get(gt.SpreadMoniker()).AddTrade(gt);
                        }

                    } else {
                        MyGlobal.interactiveManager.OnStops.put(gt.Trade.TradeID(), gt);
                    }
                }

                for (GenOrder g : liveOrders) {
                    OrderStore.LiveOrders.put(g.Order.LiveOrder_ID(), g);
                }

                for (GenOrder g : inOrders) {
                    OrderStore.InOrders.put(g.Order.ClientINOrder_ID(), g);
                }

                for (GenOrder g : completedOrders) {
                    OrderStore.CompletedOrders.put(g.Order.LiveOrder_ID(), g);
                }

                for (GenOrder g : originalModOrders) {
                    OrderStore.OriginalModOrders.put(g.Order.LiveOrder_ID(), g);
                }

                // The failed list is replaced as a whole, and each failed order is also put among
                // completed orders with its failure parameters as text.
                OrderStore.FailedOrders = allFailedOrders;

                for (FailedOrder g : allFailedOrders) {
                    g.GenOrder.FailedString = g.FailedParameters.toString();
                    OrderStore.CompletedOrders.put(g.GenOrder.Order.LiveOrder_ID(), g.GenOrder);
                }

                TransactionsDump.AddRange(allOrders);

                // Called after AddRange, so the dump is initialized with the downloaded orders
                // already in it.
                TransactionsDump.Initialize();

                NetStore.UpdateProductModifications(allProductModiications);

                MyGlobal.interactiveManager.RefreshUserOrderNos();

                MyGlobal.interactiveManager.IsDownload = false;

                MyGlobal.interactiveManager.AlertTransactionsDownloaded();

                MyGlobal.interactiveManager.RefreshBasketOrderNos();

            }//b!=null
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Joins the payloads of the data packets, dropping each packet's 8-byte header, into
     * _receivingBuffer in index order.
     */
    private void FillRecievingBuffer() {

        if (_trailerPacket != null) {

            // The trailer's tag must equal the number of distinct data packets received.
            if (_packets.size() != _trailerPacket.Tag()) {
                throw new RuntimeException("Mismatch in packets count");
            }

            // The buffer is sized as the smaller of the declared compressed length and the total
            // payload received. For example, three 1008-byte packets give 3000 payload bytes; with
            // a declared length of 2500 the buffer is 2500, and the third copy fails because 1000
            // bytes do not fit in the 500 left.
            if (_headerPacket.CompressedLength() > 0) {
                long received = 0;
                for (int i = 0; i < _packets.size(); i++) {
                    received += dataPacket(i).length - 8;
                }
                _receivingBuffer = new byte[(int) Math.min((long) _headerPacket.CompressedLength(), received)];
            }
        }

        int ix = 0;
        for (int i = 0; i < _packets.size(); i++) {

            byte[] packet = dataPacket(i);
            int count = packet.length - 8;
            // A null buffer here means data packets arrived without a usable trailer and header
            // size, and that is reported as a length mismatch.
            if (_receivingBuffer == null || count > _receivingBuffer.length - ix) {
                throw new RuntimeException("Mismatch in data length");
            }
            System.arraycopy(packet, 8, _receivingBuffer, ix, count);
            ix += count;
        }
    }

    /**
     * Throws, naming the packet by its one-based number, when an index in the range has no packet
     * or the packet is too short to hold its header.
     */
    private byte[] dataPacket(int index) {
        byte[] packet = _packets.get(index);
        if (packet == null || packet.length < 8) {
            throw new RuntimeException("Missing data packet " + (index + 1));
        }
        return packet;
    }

    private class Processor extends PacketProcessor {

        @Override
        public void processPacket(byte[] b) {

            NumberedMessageHeader ba;

            // The transaction code sits at byte offset 2 of each packet, after the two-byte
            // length.
            switch (BitConvertor.ShortFromBigEndian(b, 2)) {

                case 0x51: //_headerTcode:

                    _headerPacket = new GeneralDownloadHeader(b);
                    ProcessHeaderPacket();

                    // A zero compressed length means no data follows, so the header alone finishes
                    // the download.
                    if (_headerPacket.CompressedLength() == 0) {
                        _finished = true;
                    }
                    break;

                case 0x52: //_dataTcode:

                    ba = new NumberedMessageHeader(b);
                    // Data packet tags start at 1; a repeated tag overwrites the earlier packet
                    // and does not raise the count.
                    _packets.put(ba.Tag() - 1, b);
                    break;

                case 0x53: //_trailerTcode:
                    _trailerPacket = new NumberedMessageHeader(b);
                    _finished = true;
                    break;

                default:
                    // Packets of any other code are handed on to the global unprocessed list
                    // rather than dropped.
                    MyGlobal.unProcessedPackets.add(b);
                    break;
            }

        }

        private void ProcessHeaderPacket() {

            _dataLength = _headerPacket.DataLength();
            _version = _headerPacket.Version();
            _compressedLength = _headerPacket.CompressedLength();
            _records = _headerPacket.Records();
            _compressionType = _headerPacket.CompressionType();

        }
        }
}
