package com.velvidex.exchangeprotocols.processing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PacketProcessorTest {

    private final List<byte[]> received = new ArrayList<>();
    private final PacketProcessor processor = new PacketProcessor() {
        @Override
        public void processPacket(byte[] packet) {
            received.add(packet);
        }
    };

    /** [u16 BE total length][u16 BE tcode][body] */
    private static byte[] packet(int tcode, int bodyLength) {
        byte[] p = new byte[4 + bodyLength];
        p[0] = (byte) (p.length >> 8);
        p[1] = (byte) p.length;
        p[2] = (byte) (tcode >> 8);
        p[3] = (byte) tcode;
        for (int i = 4; i < p.length; i++) p[i] = (byte) (tcode + i);
        return p;
    }

    @Test
    public void packetSplitAcrossTwoReadsIsDeliveredWhole() throws Exception {
        CircularByteBuffer buffer = new CircularByteBuffer(4 * 1048576);
        byte[] p = packet(10030, 300);

        buffer.add(p, 0, 100);
        processor.unWrapAndProcess(buffer);
        assertEquals(0, received.size());
        assertEquals(100, buffer.count);

        buffer.add(p, 100, p.length - 100);
        processor.unWrapAndProcess(buffer);
        assertEquals(1, received.size());
        assertArrayEquals(p, received.get(0));
        assertEquals(0, buffer.count);
    }

    @Test
    public void twoPacketsInOneReadAndATailKeptForLater() throws Exception {
        CircularByteBuffer buffer = new CircularByteBuffer(4 * 1048576);
        byte[] a = packet(2073, 10), b = packet(13422, 74), c = packet(2, 20);
        byte[] read = new byte[a.length + b.length + 5];
        System.arraycopy(a, 0, read, 0, a.length);
        System.arraycopy(b, 0, read, a.length, b.length);
        System.arraycopy(c, 0, read, a.length + b.length, 5);

        buffer.add(read, 0, read.length);
        processor.unWrapAndProcess(buffer);
        assertEquals(2, received.size());
        assertArrayEquals(a, received.get(0));
        assertArrayEquals(b, received.get(1));

        buffer.add(c, 5, c.length - 5);
        processor.unWrapAndProcess(buffer);
        assertEquals(3, received.size());
        assertArrayEquals(c, received.get(2));
    }

    @Test
    public void zeroLengthIsRefused() {
        CircularByteBuffer buffer = new CircularByteBuffer(4 * 1048576);
        buffer.add(new byte[8], 0, 8);
        try {
            processor.unWrapAndProcess(buffer);
            fail("a zero length must not be taken as a packet");
        } catch (Exception expected) {
            assertEquals("Packet Length of zero received", expected.getMessage());
        }
    }
}
