/*
 * Lays out a 14-byte message header: a big-endian short message length at 0, a big-endian short
 * transaction code at 2 and a 10-byte user id at 4. GetBufferedBytes builds such a header and
 * prepends it to a payload to form a complete message.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;

public class UserMessageHeader extends Packet{
    public static final int PacketSize = 2+2+10;
    public UserMessageHeader(byte[] buffer){
        super(buffer);
    }

    UserMessageHeader() {
        this(new byte[PacketSize]);
    }

    public UserMessageHeader(String userid, short tcode) {
        this(new byte[PacketSize]);
        setUserID(userid);
        setTCode(tcode);
        // With no payload the length is the header's own 14 bytes.
        setMessageLength((short)_buffer.length);
    }


    /**
     * Reads through BitConvertor directly, still big-endian, matching setMessageLength.
     */
    public short MessageLength() { return BitConvertor.ShortFromBigEndian(_buffer, 0);}
    public void setMessageLength(short val) { BitConvertor.ShortToBigEndian(val, _buffer, 0);}
    public short TCode() { return shortFromBigEndian(2);}
    public void setTCode(short val) { shortToBigEndian(val, 2);}
    public String UserID() { return  getString(4, 10);}
    public void setUserID(String val) { putString(4, val, 10);}

    /**
     * The length counts header plus payload, e.g. a 100-byte payload gives 114 and a 114-byte
     * packet. The short cast wraps once the total passes 32767.
     */
    public static byte[] GetBufferedBytes(short tcode, String userId, byte[] buffer) {
        UserMessageHeader header = new UserMessageHeader();
        header.setMessageLength((short)(buffer.length+PacketSize));
        header.setTCode(tcode);
        header.setUserID(userId);
        byte[] packet = new byte[PacketSize + buffer.length];
        System.arraycopy(header._buffer, 0, packet, 0, PacketSize);
        System.arraycopy(buffer,0,packet, PacketSize, buffer.length);
        return packet;
    }

    @Override
    public int length() {
        return PacketSize;
    }
}
