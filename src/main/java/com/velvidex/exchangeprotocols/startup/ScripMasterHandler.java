/*
 * Downloads the scrip master for one exchange at startup, unless the user details say no download
 * is needed. initialize writes a ScripMasterRequest (code 6) and feeds the stream to the inner
 * Processor. A header packet (7) supplies version, lengths and compression type, data packets (8)
 * are stored by tag, and a trailer (9) or a header with zero compressed length ends the wait.
 * FillRecievingBuffer then joins the data payloads in tag order, and ProcessReceivedBytes decodes
 * them and merges the result into MyGlobal.scripMaster.
 */
package com.velvidex.exchangeprotocols.startup;

import com.velvidex.exchangeprotocols.General.GeneralDownloadHeader;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader;
import com.velvidex.exchangeprotocols.General.ScripMasterRequest;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.processing.CircularByteBuffer;
import com.velvidex.exchangeprotocols.processing.PacketProcessor;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.TreeMap;

public class ScripMasterHandler implements IStartupTask {
    private OutputStream _out;
    private String _reason= "OK";
    private boolean _isOK= false;
    private boolean _finished= false;

    public  String reason()
    {
        return _reason;
    }
    public boolean initialize(InputStream in, OutputStream out)
    {
        // Reports success without sending anything when no download is needed.
        if(!MyGlobal.userDetails.shouldDownloadScrips(_exchange))
            return true;
        try
        {
            _out= out;
            MyGlobal.postStartuoMessage("Downloading " + Enums.Exchange.toString(_exchange) + " symbols..");
            ScripMasterRequest req= new ScripMasterRequest();
            req.MessageHeader.setTCode((short) 6);
            req.setMarketSegment(_exchange);
            // Exchanges 2 and 0 ask with predicate 0x18. Any other exchange sends the predicate
            // field as it stands, which is 0 on a fresh handler.
            if(_exchange== 2) { predicate= 0x18; }
            if(_exchange== 0) { predicate= 0x18; }
            req.setPredicate(predicate);
            req.setUser(MyGlobal.userDetails.UserID);
            _out.write(req.getBytes());
            CircularByteBuffer buffer= new CircularByteBuffer(2*1048576);

            byte[] bytes= new byte[64*1024];
            while(true)
            {
                int n= in.read(bytes);
                if(n==-1) break;
                try
                {
                    buffer.add(bytes, 0, n);
                    _processor.unWrapAndProcess(buffer);
                    if(_finished)
                    {
                        // _isOK is set before the buffer is assembled. A throw from
                        // FillRecievingBuffer or ProcessReceivedBytes lands in the catch below,
                        // which turns it back to false and keeps the message as the reason.
                        _isOK= true;
                        FillRecievingBuffer();
                        ProcessReceivedBytes();
                        break;
                    }
                }
                catch(Exception exx)
                {
                    _isOK=false;
                    _reason= exx.getMessage();
                    break;
                }
            }
        }
        catch(Exception exx)
        {
            _isOK= false;
            _reason= exx.getMessage();
        }
        return _isOK;
    }

    private void ProcessReceivedBytes()
    {
        byte[] infoBytes=null;
        String scripString=null;
        // Predicate 0x18 selects the byte-array form of the inflated data; otherwise it becomes a
        // string. Non-Deflate data is read as UTF-8, with infoBytes left null.
        boolean bret= (predicate== 0x18);
        try {
            if(this._compressionType.equals("Deflate"))
            {
                if(bret)
                {
                    infoBytes= Utility.deflateToBytes(_receivingBuffer);
                }
                else
                {
                    scripString= Utility.deflateToString(_receivingBuffer);
                }
            }
            else scripString= new String(_receivingBuffer, "UTF-8");

            MyGlobal.scripMaster.mergeScripMaster(scripString, _exchange, _isSpread, _version, false,infoBytes);
        }
        catch(Exception exx)
        {
            // Rethrown with only the message, which initialize then stores as the reason.
            throw new RuntimeException(exx.getMessage());
        }
    }

    /**
     * The exchange code and spread flag are passed on to mergeScripMaster. The exchange is
     * overwritten by the one in the header packet when that arrives.
     */
    public ScripMasterHandler(short exchange,boolean isSpread)
    {
        _exchange= exchange;
        _isSpread= isSpread;
    }

    private short _exchange;
    private boolean _isSpread;
    private void FillRecievingBuffer()
    {
        // Each packet starts with an 8-byte prefix that is not payload. For packets of 1008, 1008
        // and 508 bytes, totalLength is 1000+1000+500=2500.
        long totalLength=0;
        // Indexes 0..size-1 are read from a map keyed by tag minus one, so tags must run 1..N
        // without gaps. Tags 1, 2 and 4 give size 3, get(2) returns null, and this throws.
        for(int i=0; i<_packets.size();i++)
        {
            byte[] packet= _packets.get(i);
            if(packet==null || packet.length<8)
                throw new RuntimeException("Missing or malformed packet");
            totalLength+= packet.length-8;
        }
        // With a trailer, its tag must equal the number of data packets. A positive compressed
        // length from the header must also equal the summed payload, and it sizes the buffer
        // exactly.
        if(_trailerPacket!=null)
        {
            if(_packets.size() != _trailerPacket.Tag())
                throw new RuntimeException("Mismatch in packets count");
            if(_headerPacket.CompressedLength()>0)
            {
                if(_headerPacket.CompressedLength()!=totalLength)
                    throw new RuntimeException("Mismatch in data length");
                _receivingBuffer= new byte[_headerPacket.CompressedLength()];
            }
        }
        // Without that allocation the buffer is whatever it already held, which is null on a first
        // run, so any payload then fails this check.
        if(totalLength>0 && (_receivingBuffer==null || _receivingBuffer.length<totalLength))
            throw new RuntimeException("Mismatch in data length");
        // No payload at all yields an empty array rather than null for ProcessReceivedBytes.
        if(_receivingBuffer==null)
            _receivingBuffer= new byte[0];
        int totalCurrent=0;
        for(int i=0; i<_packets.size();i++)
        {
            System.arraycopy(_packets.get(i),8,_receivingBuffer, totalCurrent,_packets.get(i).length-8);
            totalCurrent+= _packets.get(i).length-8;
        }
    }
    private class Processor extends PacketProcessor
    {
        private void ProcessHeaderPacket()
        {
            // Copies the header fields, including the exchange, over the handler's own fields. The
            // compression type set here decides how ProcessReceivedBytes decodes.
            _dataLength= _headerPacket.DataLength();
            _version= _headerPacket.Version();
            _compressedLength= _headerPacket.CompressedLength();
            _exchange= _headerPacket.Exchange();
            _records= _headerPacket.Records();
            _compressionType= _headerPacket.CompressionType();
        }
        public void processPacket(byte[] bytes)
        {

            short tcode= BitConvertor.ShortFromBigEndian(bytes,2);
            switch(tcode)
            {
                case _headerTCode:
                {
                    _headerPacket= new GeneralDownloadHeader(bytes);
                    ProcessHeaderPacket();
                    // A zero compressed length means no data packets follow, so the download ends
                    // at the header.
                    if(_headerPacket.CompressedLength()==0)
                        _finished= true;
                    break;
                }
                case _dataTcode:
                {
                    NumberedMessageHeader packet= new NumberedMessageHeader(bytes);
                    // Stored under tag minus one, so tag 1 becomes index 0, the first payload
                    // FillRecievingBuffer copies. A repeated tag replaces the earlier packet.
                    _packets.put(packet.Tag()-1,bytes);
                    break;
                }
                case _trailerTcode:
                {
                    _trailerPacket=new NumberedMessageHeader(bytes);
                    _finished=true;
                    break;
                }
                default:
                {
                    MyGlobal.unProcessedPackets.add(bytes);
                    break;
                }
            }
        }
    }
    private short predicate=0;
    private String _compressionType;

    private Processor _processor= new Processor();
    protected final short _headerTCode= 7;
    protected final short _dataTcode= 8;
    protected final short _trailerTcode= 9;
    private TreeMap<Integer,byte[]> _packets= new TreeMap<Integer, byte[]>();
    private GeneralDownloadHeader _headerPacket;
    private NumberedMessageHeader _trailerPacket;
    protected int _dataLength;
    protected byte[] _receivingBuffer;
    protected int _version;
    private int _compressedLength;
    protected int _records;
}
