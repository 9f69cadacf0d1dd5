/*
 * Declares what a price bar exposes: open, high, low, close, volume and its day, minute and start
 * time. It also offers Merge, which takes another bar, and Clone.
 */
package com.velvidex.exchangeprotocols.General;

import java.util.GregorianCalendar;

/**
 *
 * @brief Interface to a price bar
 */
public interface IPriceBar
{

    public float Close();

    public int Day();

    public float High();

    public float Low();

    void Merge(IPriceBar bar);

    public int Minute();

    public float Open();

    public int StartTime();

    public int Volume();

    public GregorianCalendar StartTimeAsDateTime();

    IPriceBar Clone();



}
