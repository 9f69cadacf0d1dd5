/*
 * Holds one 40-byte price bar. It has open, high, low, close and average prices as ints in
 * hundredths, start and end times in seconds since 1980, and volume as the difference between two
 * cumulative counters. GetBars cuts a raw buffer into consecutive bars. Merge folds another bar
 * into this one by rewriting the buffer in place, and Clone copies the bytes into a new bar.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ChartTick extends Packet implements IPriceBar {
    public ChartTick(byte[] msg) {
        super(msg);
    }

    ChartTick() {
        super(new byte [PacketSize]);
    }

    @Override
    public float Open() {
        // A raw value of 12345 reads as 123.45.
        return intFromLittleEndian(0) * 0.01f;
    }

    @Override
    public float High() {
        return intFromLittleEndian(4) * 0.01f;
    }

    @Override
    public float Low() {
        return intFromLittleEndian(8) * 0.01f;
    }

    @Override
    public float Close() {
        return intFromLittleEndian(12) * 0.01f;
    }

    @Override
    public int StartTime() {
        return intFromLittleEndian(16);
    }

    @Override
    public GregorianCalendar StartTimeAsDateTime() {
        return dateFromSecondsSince1980(StartTime());
    }

    public int EndTime() {
        return intFromLittleEndian(20);
    }

    public int _startVolume() {
        return intFromLittleEndian(24);
    }

    public int _endVolume() {
        return intFromLittleEndian(28);
    }

    @Override
    public int Volume() {
        // For example, a start counter of 1000 and an end counter of 1500 give a volume of 500.
        return (_endVolume() - _startVolume());
    }

    public float StartAveragePrice() {
        return intFromLittleEndian(32) * 0.01f;
    }

    public float EndAveragePrice() {
        return intFromLittleEndian(36) * 0.01f;
    }

    @Override
    public int Minute() {
        // Integer division of the 1980-based start seconds gives a minute index and, in Day, a day
        // index on the same epoch.
        return StartTime() / 60;
    }

    @Override
    public int Day() {
        return StartTime()/ (24 *60 * 60);
    }

    @Override
    public void Merge(IPriceBar bar) {
        // Prices are written back in hundredths, rounded to the nearest.
        if (bar.High() > High())
            intToLittleEndian(Math.round(bar.High() * 100), 4);
        if (bar.Low() < Low())
            intToLittleEndian(Math.round(bar.Low() * 100), 8);
        // If the other bar starts no later than this one, its start time and open are taken.
        // Otherwise its close becomes this bar's close.
        if (bar.StartTime() <= StartTime()) {
            intToLittleEndian(bar.StartTime(), 16);
            intToLittleEndian(Math.round(bar.Open() * 100), 0);
        }
        else
            intToLittleEndian(Math.round(bar.Close() * 100), 12);
        // The end counter is set so that Volume() returns the combined volume. With start 1000,
        // own volume 500 and other volume 200, the end counter becomes 1700 and Volume reads 700.
        // The sum is done in long so that overflow can be detected and clamped to
        // Integer.MAX_VALUE.
        if ((bar.Volume() + (long) Volume() + _startVolume()) < Integer.MAX_VALUE)
            intToLittleEndian(bar.Volume() + Volume() + _startVolume(), 28);
        else
            intToLittleEndian(Integer.MAX_VALUE, 28);
    }

    @Override
    public IPriceBar Clone() {
        ChartTick tick;
        tick = new ChartTick();
        System.arraycopy(_buffer, 0, tick._buffer, 0, _buffer.length);
        return tick;
    }

    public static ArrayList<IPriceBar> GetBars(byte[] msg) {
        ArrayList<IPriceBar> list = new ArrayList<>();
        // The bar count is the floor of length / 40, so trailing bytes are dropped. A 100-byte
        // buffer yields 2 bars and leaves 20 bytes unused.
        ArrayList<byte[]> packets = Split(msg, 0,
                (int) Math.floor(msg.length / (float) PacketSize), PacketSize);
        for (byte[] packet : packets)
            list.add(new ChartTick(packet));
        return list;
    }

    @Override
    public int length() {
        return PacketSize;
    }

    public final static int PacketSize = 40;

}
