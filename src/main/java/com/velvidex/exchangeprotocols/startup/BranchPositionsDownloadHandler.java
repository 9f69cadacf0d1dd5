/*
 * Downloads the branch position list over an open connection and passes it to the interactive
 * manager. initialize writes a request header with code 94, then feeds incoming bytes into a
 * circular buffer. The buffer's packet processor sorts packets by transaction code: a header
 * records the download metadata, numbered data packets are stored by sequence, and a trailer (or a
 * header with zero compressed length) ends the download. The data payloads are then joined in
 * sequence order, split into lines and parsed into buy and sell positions.
 */
package com.velvidex.exchangeprotocols.startup;

import com.velvidex.exchangeprotocols.General.GeneralDownloadHeader;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader;
import com.velvidex.exchangeprotocols.General.Position;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.processing.CircularByteBuffer;
import com.velvidex.exchangeprotocols.processing.PacketProcessor;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.TreeMap;

public class BranchPositionsDownloadHandler implements IStartupTask {

	private String _reason = "OK";
	
	private boolean _isOK = false;
	
	private boolean _finished = false;
	
	private Processor _processor = new Processor();
	
    private OutputStream _out;

    protected byte[] _receivingBuffer;
	
	protected int _dataLength;
	protected int _version;
	protected int _records;
	
	protected short _exchange;
	
	private int _compressedLength;
	private String _compressionType;

    protected final short _headerTCode = 91;
    protected final short _dataTcode = 92;
    protected final short _trailerTcode = 93;

    private GeneralDownloadHeader _headerPacket;
    private NumberedMessageHeader _trailerPacket;

    /**
     * Holds data packets keyed by their zero-based sequence (tag minus one). A repeated tag
     * replaces the earlier packet, so the count checked against the trailer counts distinct tags.
     */
    private TreeMap<Integer, byte[]> _packets;
	
	public BranchPositionsDownloadHandler()
	{
		_packets = new TreeMap<Integer, byte[]>();
	}
	
	@Override
	public String reason() {
		return _reason;
	}
	
	@Override	
	public boolean initialize(InputStream IPS, OutputStream OPS) {
		
		try
        {
			
            _out = OPS;
			
			MyGlobal.postStartuoMessage("Downloading Positions ...");

            NumberedMessageHeader nmh = new NumberedMessageHeader((short)94, 0);

            OPS.write(nmh.getBytes());

            CircularByteBuffer cbb = new CircularByteBuffer(8192 * 10 * 8);
            byte[] R = new byte[8192];
			
			while (true) {
			
				// Reading stops on end of stream, on the finished flag set by the processor, or on
				// any exception from buffering or processing; only the finished case sets _isOK.
				int l = IPS.read(R);
								
				if (l == -1) { break; }

                try {

                    cbb.add(R, 0, l);

                    _processor.unWrapAndProcess(cbb);

                    if (_finished) {
                        _isOK = true;
                        break;
                    }

                }
                catch (Exception ex) {
                    _isOK = false;
                    _reason = ex.getMessage();
                    break;
                }
			}

            // Payloads are assembled and parsed only after a successful finish; anything thrown
            // here is caught below and becomes a false result carrying its message.
            if (_isOK) {
                FillRecievingBuffer();
                ProcessReceivedBytes();

            }
        }
		
		catch (Exception ex)
        {
			_isOK = false;
			_reason = ex.getMessage();
        }
		
		return _isOK;
	}

	
	private void ProcessReceivedBytes()
	{
		try
		{	
			if (_receivingBuffer != null)
			{
				ArrayList<Position> buyPositions = new ArrayList<Position>();
				ArrayList<Position> sellPositions = new ArrayList<Position>();
				// Decodes the joined payload with the platform default charset and splits it on LF
				// or CRLF; lines that Position.FromString turns into null are skipped.
				String[] positionsStringArray = (new String(_receivingBuffer)).split("\\r?\\n");
				Position pos;
	    		for (String positionString : positionsStringArray)
	    		{
	    			pos = Position.FromString(positionString);

	    			if(pos != null)
	    			{
	    				// A flag of 0 marks a buy and any odd flag marks a sell, so a nonzero even
	    				// flag such as 2 lands in neither list.
	    				if (pos.Flag() == 0)
						{
							buyPositions.add(pos);
						}
	    				else if((pos.Flag()& 1) == 1)
	    				{
	    					sellPositions.add(pos);
	    				}
	    			}
	    		}

                MyGlobal.userDetails.OpsIntrinsicExchanges = _exchange;

                // The header version is stored only when it is below Short.MAX_VALUE; for example,
                // 40000 stores 0 instead of a wrapped negative short.
                if (_version < Short.MAX_VALUE) {
                    MyGlobal.userDetails.OpsManualExchanges = (short)_version;
                }
                else {
                    MyGlobal.userDetails.OpsManualExchanges = 0;
                }

                MyGlobal.interactiveManager.BranchPositionsDownloaded(buyPositions, sellPositions);

			}
			
			
		}
		catch (Exception e)
		{
			
			throw new RuntimeException(e.getMessage());
			
		}
	}	
	
	private void FillRecievingBuffer() {
		
		if (_trailerPacket != null) {
			
			// The trailer's tag is the expected packet count; for example, a tag of 5 requires
			// exactly 5 distinct data packets.
			if (_packets.size() != _trailerPacket.Tag()) {
				throw new RuntimeException("Mismatch in packets count");
			}
			
			// The destination is sized by the header's compressed length, so the payloads of all
			// packets together must fit in that many bytes.
			if (_headerPacket.CompressedLength() > 0) {
				
				_receivingBuffer = new byte[_headerPacket.CompressedLength()];
			}
			
		}
		
		int c = 0;
		
		// Each data packet carries an 8-byte header before its payload
		for (int i = 0; i < _packets.size(); i++) {
			
			// Packets are read by keys 0 to size minus 1, which means tags 1 through N. Payloads
			// are appended back to back, and c holds the next write offset.
			System.arraycopy(_packets.get(i), 8, _receivingBuffer, c, _packets.get(i).length - 8);
			
			c += _packets.get(i).length - 8;
		}
	}
	
	private class Processor extends PacketProcessor {
        @Override
        public void processPacket(byte[] r) {

            // The transaction code is the big-endian short at byte offset 2 of each packet.
            short tcode = BitConvertor.ShortFromBigEndian(r, 2);

            switch (tcode)
            {
                case _headerTCode:
                {
                    _headerPacket = new GeneralDownloadHeader(r);

                    ProcessHeaderPacket();

                    // A header that announces zero compressed length ends the download
                    // immediately, with no data expected.
                    if(_headerPacket.CompressedLength() == 0)
                    {
                        _finished = true;
                    }

                }
                break;

                case _dataTcode:
                {
                    NumberedMessageHeader nmh = new NumberedMessageHeader(r);

                    _packets.put(nmh.Tag() - 1, r);
                }
                break;

                case _trailerTcode:
                {
                    _trailerPacket = new NumberedMessageHeader(r);

                    _finished = true;

                }
                break;

                default:
                {
                    // Packets with any other code are queued on MyGlobal.unProcessedPackets
                    // instead of being dropped.
                    MyGlobal.unProcessedPackets.add(r);
                }
                break;
            }
        }

        private void ProcessHeaderPacket() {

            _dataLength = _headerPacket.DataLength();
            _version = _headerPacket.Version();
            _compressedLength = _headerPacket.CompressedLength();
            _records = _headerPacket.Records();
            _compressionType = _headerPacket.CompressionType();
            _exchange = _headerPacket.Exchange();

        }

    }

	
}
