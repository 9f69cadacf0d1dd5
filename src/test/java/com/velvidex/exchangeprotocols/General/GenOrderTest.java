package com.velvidex.exchangeprotocols.General;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvidex.exchangeprotocols.NseCm.OrderEntryRequest;

import org.junit.Test;

public class GenOrderTest {

    @Test
    public void nseCashOrderSurvivesGetBytesAndFromBytes() {
        OrderHeader header = new OrderHeader();
        header.setExchange((short) 1);
        header.setUserID("USER1");
        header.setToken(2885);
        header.setTransactionCode((short) 2000);
        OrderEntryRequest entry = new OrderEntryRequest();
        entry.setSymbol("RELIANCE");
        entry.setSeries("EQ");
        entry.setBuySell((short) 1);
        entry.setVolume(25);
        entry.setPrice(2450.5f);
        entry.setUserOrderNumber((short) 17);
        GenOrder order = new GenOrder(header, entry);

        byte[] bytes = order.GetBytes();
        assertEquals(146 + 214, bytes.length);
        assertEquals(bytes.length, order.Header().MessageLength());

        GenOrder back = GenOrder.FromBytes(bytes);
        assertEquals(1, back.Exchange());
        assertEquals("USER1", back.Header().UserID().trim());
        assertEquals(2885, back.Header().Token());
        assertTrue(back.Order instanceof OrderEntryRequest);
        OrderEntryRequest read = (OrderEntryRequest) back.Order;
        assertEquals("RELIANCE", read.Symbol().trim());
        assertEquals(1, read.BuySell());
        assertEquals(25, read.Volume());
        assertEquals(2450.5f, read.Price(), 0.001f);
        assertEquals(17, read.UserOrderNumber());
    }

    @Test
    public void unknownExchangeDoesNotDecode() {
        OrderHeader header = new OrderHeader();
        header.setExchange((short) 8);
        byte[] bytes = new byte[146 + 400];
        System.arraycopy(header.getBytes(), 0, bytes, 0, 146);
        assertNull(GenOrder.FromBytes(bytes));
    }
}
