/*
 * Turns a byte stream held in a CircularByteBuffer into whole packets and passes each one, in
 * arrival order, to the processPacket method of a subclass. Each packet starts with a big-endian
 * short length that counts the whole packet. By default that length is at offset 0 and at least 4
 * bytes must be buffered before a length is read. unWrapAndProcess splits off the packets first
 * and processes them afterwards.
 */
package com.velvidex.exchangeprotocols.processing;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;

import java.util.ArrayList;

public abstract class PacketProcessor
{
    protected static final int GENERAL_MESSAGE_LENGTH_POSITION = 0;
    protected static final int GENERAL_MESSAGE_TRANSACTIONCODE_POSITION = 2;
    protected static final int GENERAL_MESSAGE_HEADER_LENGTH = 4;
    private int _minimumPacketLength;
    private int _packetLengthPosition;

    public PacketProcessor(int packetLengthPosition, int minimumPacketLength)
    {
        _packetLengthPosition = packetLengthPosition;
        _minimumPacketLength = minimumPacketLength;
    }

    public PacketProcessor()
    {
        this(GENERAL_MESSAGE_LENGTH_POSITION, GENERAL_MESSAGE_HEADER_LENGTH);
    }

    public abstract void processPacket(byte[] packet);

    public ArrayList<byte[]> unWrappedPackets(CircularByteBuffer buffer) throws Exception
    {
        ArrayList<byte[]> ret = new ArrayList<>();
        getPackets(buffer, ret);
        return ret;
    }

    private void getPackets(CircularByteBuffer buffer, ArrayList<byte[]> packetList) throws Exception
    {
        boolean weFoundAPacket = true;
        // Stops when fewer than the minimum bytes are buffered or when the next packet is
        // incomplete. With 10 bytes buffered and a length of 6, six bytes are dequeued; if the
        // next length is 8, the 4 remaining bytes wait for more data.
        while (weFoundAPacket && buffer.count >= _minimumPacketLength)
        {
            short packetLength = BitConvertor.ShortFromBigEndian(buffer.buffer,
                    buffer.readAt + _packetLengthPosition);

            // A length of zero or less would never consume bytes and the loop would not end, so
            // the stream is treated as corrupt and an exception is thrown.
            if (packetLength <= 0)
                throw new Exception("Packet Length of zero received");

            if (buffer.count >= packetLength)
            {
                packetList.add(buffer.deque(packetLength));
            }
            else
            {
                weFoundAPacket = false;
            }
        }
    }

    public void processReceivedBytes(ArrayList<byte[]> packets)
    {
        for (int i = 0; i < packets.size(); i++)
        {
            processPacket(packets.get(i));
        }
    }

    public void unWrapAndProcess(CircularByteBuffer buffer) throws Exception
    {
        ArrayList<byte[]> packets = unWrappedPackets(buffer);
        processReceivedBytes(packets);
    }
}
