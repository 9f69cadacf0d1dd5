/*
 * Holds incoming bytes in one array, appending at writeAt and removing from readAt. Rather than
 * wrapping around, it copies the unread bytes back to the front when fewer than 1024 bytes remain
 * past writeAt.
 */
package com.velvidex.exchangeprotocols.processing;

import java.util.Arrays;

public class CircularByteBuffer {

    public byte[] buffer;
    public  int capacity;
    public int readAt = 0;
    public int writeAt = 0;
    public int count = 0;
    private int chunk = 1024;
    public CircularByteBuffer(int cap) {
        // Capacity is never below 10240 bytes.
        if (cap < 1024 * 10) cap = 1024 * 10;
        capacity = cap;
        buffer = new byte[capacity];
    }
	
    private void deFragment() {
        byte[] newbuf = new byte[capacity];
        int i = 0;
        for(int n = readAt; n < writeAt; n++) {
            newbuf[i] = buffer[n];
            i++;
        }
        buffer = newbuf;
        readAt = 0;
        writeAt = count;
    }
    public void add(byte[] buf, int from, int size) {
        System.arraycopy(buf, from, buffer, writeAt, size);
        advanceWriteAt(size);
    }
	
    public void advanceWriteAt(int size) {
        writeAt += size;
        count += size;
        // For example, with capacity 10240, writeAt 9500 and count 2000, 740 bytes remain at the
        // end, which is less than 1024. Since 8240 bytes are free in total (more than 3072), the
        // bytes are compacted, leaving readAt 0 and writeAt 2000. With count 8000, only 2240 bytes
        // are free and the call throws.
        if ((capacity - writeAt) < chunk) {
            if ((capacity - count) > (chunk  * 3)) {
                deFragment();
            } else {
                throw new RuntimeException("Circular Buffer overflow");
            }
		
        }
    }
    /**
     * Returns null when empty. Asking for at least count bytes drains everything and resets both
     * positions to 0.
     */
    public byte[] deque(int len) {
        if (count == 0) return null;
        byte[] item = null;
        if (len >= count) {
            item = Arrays.copyOfRange(buffer, readAt, readAt + count);
            readAt = writeAt = count = 0;
        } else {
            item = Arrays.copyOfRange(buffer, readAt, readAt + len);
            readAt += len;
            count -= len;
        }
        return item;
    }
}
