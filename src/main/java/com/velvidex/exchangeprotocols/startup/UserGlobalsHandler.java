/*
 * Startup task that sends request code 30 carrying the module name, then reads the reply and
 * stores each exchange's global settings into MyGlobal.userDetails until packet code 84 arrives.
 * initialize owns the read loop and feeds a 64 KiB ring buffer to the inner Processor, which
 * decodes each packet by its code and sets the shared _finished and _isOK flags. The result is
 * true only when code 84 was seen. An end of stream before it, or any exception, returns false,
 * with the exception message as the reason.
 */
package com.velvidex.exchangeprotocols.startup;

import com.velvidex.exchangeprotocols.General.BseGlobals;
import com.velvidex.exchangeprotocols.General.MCXGlobals;
import com.velvidex.exchangeprotocols.General.NcdexGlobals;
import com.velvidex.exchangeprotocols.General.NseCDGlobals;
import com.velvidex.exchangeprotocols.General.NseCmGlobals;
import com.velvidex.exchangeprotocols.General.NseFOGlobals;
import com.velvidex.exchangeprotocols.General.NumberedMessageHeader;
import com.velvidex.exchangeprotocols.General.UserGlobalsInfo;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.processing.CircularByteBuffer;
import com.velvidex.exchangeprotocols.processing.PacketProcessor;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;

import java.io.InputStream;
import java.io.OutputStream;

public class UserGlobalsHandler implements IStartupTask {
    /**
     * Stays "OK" unless an exception occurs. TcpConnection shows no logon toast for "OK", so a
     * stream that ends before code 84 fails without a message.
     */
    private String _reason="OK";
    private boolean _isOK =false;
    private OutputStream _out;
    private boolean _finished =false;

    public String reason() {
        return _reason;
    }

    public boolean initialize(InputStream input, OutputStream out) {

        try {
            _out= out;

            MyGlobal.postStartuoMessage("Requesting user details..");
            NumberedMessageHeader packet = new NumberedMessageHeader((short) 30,
                    MyGlobal.userDetails.ModuleName);

            _out.write(packet.getBytes());

            CircularByteBuffer store = new CircularByteBuffer(64*1024);

            byte[] buffer = new byte[8*1024];

            int limit; // number of bytes read in one call

            // The loop ends on code 84, on end of stream, or on the first processing error.
            while ((limit = input.read(buffer)) != -1) {

                try {

                    store.add(buffer, 0, limit);
                    _processor.unWrapAndProcess(store);
                    if(_finished) break;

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

    private class Processor extends PacketProcessor {

        public void processPacket(byte[] packet) {

            // The packet code is a big-endian short at byte offset 2.
            short tcode = BitConvertor.ShortFromBigEndian(packet, 2);

            switch (tcode) {
                case 31: // User Global Info Header

                    UserGlobalsInfo globals = new UserGlobalsInfo(packet);
                    MyGlobal.userDetails.updateUserDetailsFromPacket(globals);

                    break;

                case 10550: // user nse CM global packet

                    MyGlobal.userDetails.nseCmGlobals = new NseCmGlobals(packet);
                    break;

                case 10551: // user nse FO global packet

                    MyGlobal.userDetails.nseFOGlobals = new NseFOGlobals(packet);
                    break;

                case 10554: // user nse CD packet

                    MyGlobal.userDetails.nseCDGlobals = new NseCDGlobals(packet);
                    break;

                case 10557: // user NCDEX packet

                    MyGlobal.userDetails.ncdexGlobals = new NcdexGlobals(packet);
                    break;


                case 10552: // user bse global packet

                    MyGlobal.userDetails.bseGlobals = new BseGlobals(packet);
                    break;
                case 10553: // user MCX  packet

                    MyGlobal.userDetails.mcxGLobals = new MCXGlobals(packet);
                    break;

                // Code 84 is the only path that sets _isOK, so it is what makes initialize return
                // true.
                case 84: // eod trailer
                    _finished =true;
                    _isOK = true;
                    break;

                default:
                    // Unrecognised codes are saved to MyGlobal.unProcessedPackets rather than
                    // dropped.
                    MyGlobal.unProcessedPackets.add(packet);
            }

        }
    }

    /**
     * Each handler has its own Processor, which writes the outer instance's flags.
     */
    private Processor _processor = new Processor();

}
