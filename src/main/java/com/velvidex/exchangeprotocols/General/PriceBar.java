/*
 * Reads and writes a 24-byte little-endian price bar: open, high, low and close as integer
 * hundredths, then volume and start time in seconds at offsets 16 and 20. GetBars cuts a byte
 * array into bars, and Merge folds another bar into this one by rewriting the buffer in place.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class PriceBar extends Packet implements IPriceBar {
    public static final int PacketSize = 24;

    public PriceBar(byte[] buffer) {
        super(buffer);
    }

    PriceBar() {
        super(new byte[PacketSize]);
    }

    /**
     * Prices are stored in hundredths, so a raw 12345 reads as 123.45.
     */
    public float Open() {
        return 0.01F * intFromLittleEndian(0);
    }

    public float High() {
        return 0.01F * intFromLittleEndian(4);
    }

    public float Low() {
        return 0.01F * intFromLittleEndian(8);
    }

    public float Close() {
        return 0.01F * intFromLittleEndian(12);
    }

    public int Volume() {
        return intFromLittleEndian(16);
    }

    public int StartTime() {
        return intFromLittleEndian(20);
    }

    public GregorianCalendar StartTimeAsDateTime() { return dateFromSecondsSince1980(StartTime()); }

    /**
     * Minute and day indexes come from integer division of the start-time seconds.
     */
    public int Minute() {
        return StartTime() / 60;
    }

    public int Day() {
        return StartTime() / 86400;
    }

    /**
     * Widens high and low. It takes open and start time from the other bar when that bar starts no
     * later, otherwise it takes the other bar's close. Volumes add and are capped at
     * Integer.MAX_VALUE, e.g. 2,000,000,000 plus 200,000,000 stores 2147483647.
     */
    public void Merge(IPriceBar barToAdd) {
        if (barToAdd.High() > this.High())
            intToLittleEndian(Math.round(barToAdd.High() * 100f), 4);
        if (barToAdd.Low() < this.Low())
            intToLittleEndian(Math.round(barToAdd.Low() * 100f), 8);
        if (barToAdd.StartTime() <= this.StartTime()) {
            intToLittleEndian(barToAdd.StartTime(), 20);
            intToLittleEndian(Math.round(barToAdd.Open() * 100f), 0);
        }
        else
            intToLittleEndian(Math.round(barToAdd.Close() * 100f), 12);

        if ((((long)barToAdd.Volume() + Volume()) < 2147483647))
            intToLittleEndian(barToAdd.Volume() + Volume(), 16);
        else
            intToLittleEndian(2147483647, 16);
        }

    /**
     * Copies the six fields into a fresh buffer so later Merge calls on either bar leave the other
     * untouched.
     */
    @Override
    public IPriceBar Clone() {
        PriceBar clonedCopy = new PriceBar();
        clonedCopy.intToLittleEndian(intFromLittleEndian(0), 0);
        clonedCopy.intToLittleEndian(intFromLittleEndian(4), 4);
        clonedCopy.intToLittleEndian(intFromLittleEndian(8), 8);
        clonedCopy.intToLittleEndian(intFromLittleEndian(12), 12);
        clonedCopy.intToLittleEndian(Volume(), 16);
        clonedCopy.intToLittleEndian(StartTime(), 20);
        return clonedCopy;
    }

    public int length() {
        return PacketSize;
    }

    /**
     * Bar count is the buffer length divided by 24, rounded down, e.g. 50 bytes give 2 bars and
     * the last 2 bytes are ignored.
     */
    public static ArrayList<IPriceBar> GetBars(byte[] data) {
        ArrayList<IPriceBar> bars = new ArrayList<IPriceBar>();
        for (byte[] barArray : Split(data, 0, (int)Math.floor(data.length / (float)PacketSize), PacketSize)) bars.add(new PriceBar(barArray));
        return bars;
    }
}
