/*
 * Startup task that downloads order types. It sends code 50, then collects a header (51), numbered
 * data packets (52) and a trailer (53). It joins the data payloads into one byte array and passes
 * the resulting text to MyGlobal.userDetails.PostOrderTypes. The inner Processor records the
 * header fields and stores data packets by tag. Once _finished is set, initialize calls
 * FillRecievingBuffer and then ProcessReceivedBytes. Any exception, including a count or length
 * mismatch, makes it return false with the exception message as the reason.
 */
package com.velvidex.exchangeprotocols.startup;

import com.velvidex.exchangeprotocols.General.GeneralDownloadHeader;
import com.velvidex.exchangeprotocols.General.MessageHeader;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.processing.CircularByteBuffer;
import com.velvidex.exchangeprotocols.processing.PacketProcessor;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.TreeMap;

public class UserOrderTypesHandler implements IStartupTask {
    private String _reason="OK";
    private boolean _isOK =false;
    private OutputStream _out;

    protected int _records;
    protected int _dataLength;
    private int _compressedLength;
    protected int _version;
    private String _compressionType;

    protected final short _headerTCode =0x0033; // 51
    protected  final  short _dataTcode = 0x0034; // 52
    protected  final short _trailerTcode =0x0035; // 53

    private GeneralDownloadHeader _headerPacket;
    private NumberedMessageHeader _trailerPacket;

    /**
     * Keyed by tag minus one, so tags 1..n become keys 0..n-1, which FillRecievingBuffer reads in
     * order. A repeated tag overwrites the earlier packet.
     */
    private TreeMap<Integer, byte[]> _packets = new TreeMap<>();
    private boolean _finished=false;
    protected byte[] _receivingBuffer;

    public String reason() {
        return _reason;
    }

    public boolean initialize(InputStream input, OutputStream out) {

        try {
            _out= out;

            MyGlobal.postStartuoMessage("Downloading Order Types ...");
            MessageHeader packet = new MessageHeader((short) 50);

            _out.write(packet.getBytes());

            // A 640 KiB ring buffer holds the bytes that the processor has not yet consumed.
            CircularByteBuffer store = new CircularByteBuffer(640*1024);

            byte[] buffer = new byte[8*1024];

            int limit; // number of bytes read in one call

            while ((limit = input.read(buffer)) != -1) {

                try {

                    store.add(buffer, 0, limit);
                    _processor.unWrapAndProcess(store);
                    // Set either by the trailer or by a header with zero compressed length;
                    // reassembly and posting then happen on this thread.
                    if(_finished) {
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

    private void ProcessReceivedBytes() {
        try {
            if (_receivingBuffer == null) return;
            String info;

            // The compression type comes from the header. Data is passed to
            // Utility.deflateToString only for "Deflate"; any other value is read as UTF-8 text.
            if (_compressionType.equals("Deflate")) {
                info = Utility.deflateToString(_receivingBuffer);
            } else {
                info = new String(_receivingBuffer, "UTF-8");
            }

            MyGlobal.userDetails.PostOrderTypes(info);

        } catch (Exception ex) {

            // Rethrown unchecked so that initialize's inner catch records the message and returns
            // false.
            throw new RuntimeException(ex.getMessage());

        }
    }

    private class Processor extends PacketProcessor {

        public void processPacket(byte[] packet) {

            short tcode = BitConvertor.ShortFromBigEndian(packet, 2);

            switch (tcode) {
                case _headerTCode:
                    // read the download header
                    _headerPacket = new GeneralDownloadHeader(packet);
                    ProcessHeaderPacket();
                    // A zero compressed length finishes without waiting for a trailer.
                    // _receivingBuffer then stays null, so ProcessReceivedBytes returns early and
                    // nothing is posted.
                    if(_headerPacket.CompressedLength()==0) {
                        _finished = true;
                    }
                    break;
                case _dataTcode:
                    // add all packets to the trees map
                    NumberedMessageHeader napkt = new NumberedMessageHeader(packet);
                    // Tags start at 1, so subtracting one gives zero-based keys.
                    _packets.put(napkt.Tag()-1, packet);
                    break;
                case _trailerTcode:
                    // trailer marks the end of the download
                    _trailerPacket = new NumberedMessageHeader(packet);
                    _finished =true;
                    break;
                default:
                    MyGlobal.unProcessedPackets.add(packet);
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

    private void FillRecievingBuffer() {
        // copy all packets to receiving buffer
        if (_trailerPacket != null) {
            // The trailer's tag carries the expected number of data packets; for example, a
            // trailer tag of 3 requires exactly three stored packets.
            if (_packets.size() != _trailerPacket.Tag()) {
                throw new RuntimeException("Mismatch in packets count");
            }

            if (_headerPacket.CompressedLength() > 0) {
                long total = 0;
                for (byte[] data : _packets.values()) {
                    // Each data packet starts with 8 header bytes before its payload, so shorter
                    // packets are rejected.
                    if (data.length < 8) {
                        throw new RuntimeException("Invalid data packet");
                    }
                    // For example, packets of 1008, 1008 and 508 bytes give payloads of 1000 +
                    // 1000 + 500 = 2500, which must equal the header's CompressedLength.
                    total += data.length - 8;
                }
                if (_headerPacket.CompressedLength() != total) {
                    throw new RuntimeException("Mismatch in data length");
                }
                // Sized from the header; the check above makes this size equal to the summed
                // payloads.
                _receivingBuffer = new byte[_headerPacket.CompressedLength()];
            }
        }
        int i = 0;
        // Copies each payload, skipping its 8-byte header, in key order 0..size-1, appending at
        // running offset i. get(p) relies on the keys running contiguously from 0.
        for (int p = 0; p < _packets.size(); p++) {
            System.arraycopy(_packets.get(p), 8, _receivingBuffer, i, _packets.get(p).length - 8);
            i += _packets.get(p).length - 8;
        }


    }

    private Processor _processor = new Processor();

}
