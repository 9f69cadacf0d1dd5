/*
 * Fetches the reference rates during startup. It writes a request header with code 10603, then
 * feeds the input stream into a circular buffer that the inner Processor unwraps packet by packet.
 * The reply carrying the same code goes to RbiReferenceRates.Propogate and sets both flags, which
 * ends the read loop. Other packets are queued on MyGlobal.unProcessedPackets. initialize returns
 * _isOK, and reason() holds the exception message when a step throws.
 */
package com.velvidex.exchangeprotocols.startup;

import com.velvidex.exchangeprotocols.General.MessageHeader;
import com.velvidex.exchangeprotocols.General.RbiReferenceRates;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.processing.CircularByteBuffer;
import com.velvidex.exchangeprotocols.processing.PacketProcessor;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;

import java.io.InputStream;
import java.io.OutputStream;

public class RbiRefrenceRateHandler implements IStartupTask {
    private OutputStream _out;
    private String _reason= "OK";
    /**
     * Starts false, so if the stream ends before the reply arrives, initialize returns false while
     * reason() still reports "OK".
     */
    private boolean _isOK= false;
    private boolean _finished= false;

    public  String reason()
    {
        return _reason;
    }
    public boolean initialize(InputStream in, OutputStream out)
    {
        try
        {
            _out= out;
            MyGlobal.postStartuoMessage("Requesting user details..");
            MessageHeader msgHeader= new MessageHeader((short) 10603);
            _out.write(msgHeader.getBytes());
            CircularByteBuffer buffer= new CircularByteBuffer(65536);

            byte[] bytes= new byte[8192];
            // Reads in chunks of up to 8192 bytes. The loop ends at end of stream (-1), once the
            // reply has been handled, or on the first exception.
            while(true) {
                int n = in.read(bytes);
                if (n == -1) break;
                try {
                    buffer.add(bytes, 0, n);
                    _processor.unWrapAndProcess(buffer);
                    if (_finished)
                        break;
                }
                catch(Exception exx)
                {
                    _isOK= false;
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


    private class Processor extends PacketProcessor
    {
        public void processPacket(byte[] bytes)
        {

            short tcode= BitConvertor.ShortFromBigEndian(bytes,2);
            if(tcode==10603)
            {
                RbiReferenceRates.Propogate(bytes);
                // Setting _finished here stops the read loop in initialize after the current chunk
                // has been processed.
                _finished= true;
                _isOK= true;
            }
            else
            {
                MyGlobal.unProcessedPackets.add(bytes);
            }
        }
    }

    /**
     * Because Processor is an inner class, it writes the handler's own _finished and _isOK fields.
     */
    private Processor _processor= new RbiRefrenceRateHandler.Processor();
}
