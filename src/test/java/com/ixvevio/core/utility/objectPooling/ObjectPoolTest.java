/*
 * Checks ObjectPool's reuse cycle: get hands out a pooled item or builds a new one with the
 * Factory, and put clears the item through ICleanable before keeping it for a later get.
 */
package com.ixvevio.core.utility.objectPooling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.framework.ICleanable;

import org.junit.Test;

public class ObjectPoolTest {

    private static final class Item implements ICleanable {
        String text;

        @Override
        public void clear() {
            text = null;
        }
    }

    @Test
    public void returnedItemsAreClearedAndHandedOutAgain() {
        // A one-element array lets the anonymous factory count its calls, since a local captured
        // by an inner class must be effectively final.
        final int[] created = new int[1];
        final ObjectPool<Item> pool = new ObjectPool<>(new Factory<Item>() {
            @Override
            public Item create() {
                created[0]++;
                return new Item();
            }
        });

        final Item item = pool.get();
        item.text = "label";
        pool.put(item);

        assertNull(item.text);
        assertSame(item, pool.get());
        // The reused item has been taken, so the pool is empty again and this get builds a second
        // item, giving two creations.
        assertNotSame(item, pool.get());
        assertEquals(2, created[0]);
    }
}
