package com.velvidex.exchangeprotocols.processing;

import static org.junit.Assert.assertEquals;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IIndexUpdateable;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.tick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastPacketProcessorTest {

    /** An NSE index block (349) of one or two 72-byte records reaches the index subscribers, one tick a known index. */
    @Test
    public void indexBlocksOfOneOrMoreRecordsReachTheIndexSubscribers() {
        List<tick> ticks = new ArrayList<>();
        IIndexUpdateable header = ticks::add;
        MyGlobal.broadcaster.subscribeIndex(header);
        try {
            new BroadcastPacketProcessor().processPacket(indexBlock("Nifty 50"));
            assertEquals(1, ticks.size());
            assertEquals("Nifty 50", ticks.get(0).indexName());
            assertEquals("NSE26000", ticks.get(0).tokenID());
            assertEquals(24412.5f, ticks.get(0).ltp(), 0.001f);

            new BroadcastPacketProcessor().processPacket(indexBlock("Nifty Bank", "No Such Index"));
            assertEquals(2, ticks.size());
            assertEquals("NSE26009", ticks.get(1).tokenID());
        } finally {
            MyGlobal.broadcaster.unsubscribeIndex(header);
        }
    }

    private static byte[] indexBlock(String... names) {
        byte[] p = new byte[4 + 42 + 72 * names.length];
        BitConvertor.ShortToBigEndian((short) p.length, p, 0);
        BitConvertor.ShortToBigEndian((short) 349, p, 2);
        BitConvertor.ShortToBigEndian((short) names.length, p, 4 + 40);
        for (int i = 0; i < names.length; i++) {
            int r = 4 + 42 + 72 * i;
            byte[] name = names[i].getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(name, 0, p, r, name.length);
            BitConvertor.IntToBigEndian(2441250, p, r + 22);
        }
        return p;
    }
}
