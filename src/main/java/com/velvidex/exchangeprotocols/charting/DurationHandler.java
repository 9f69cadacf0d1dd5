/*
 * Regroups raw price bars into bars of a chosen duration over a chosen time span and returns them
 * oldest first.
 */
package com.velvidex.exchangeprotocols.charting;

import com.velvidex.exchangeprotocols.General.IPriceBar;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class DurationHandler {

    static public ArrayList<IPriceBar> NormalizedBars(ArrayList<IPriceBar> basicBars, short barDuration, short timeSpan) {
        boolean isIntraday = Enums.BarDuration.IsIntraday(barDuration);
        // A duration and span that differ on being intraday, or null input, give an empty list
        // rather than an error.
        if (Enums.TimeSpan.IsIntraday(timeSpan) != isIntraday) return new ArrayList<IPriceBar>();
        if (basicBars == null) return new ArrayList<IPriceBar>();

        // get the min seconds. all the bars with starttime less than this value
        // will be discarded
        int secondsMinTime = Enums.TimeSpan.MinTime(timeSpan);

        ArrayList<IPriceBar> barList = new ArrayList<IPriceBar>();
        for(IPriceBar bar : basicBars) {
            if (bar.StartTime() >= secondsMinTime) barList.add(bar);
        }
        // Sorting happens before grouping so that the first bar stored for each interval is its
        // earliest, and later bars merge into it in time order.
        Collections.sort(barList, new Comparator<IPriceBar>() {
            @Override
            public int compare(IPriceBar  bar1, IPriceBar bar2) {
                return bar1.StartTime() < bar2.StartTime() ? -1: bar1.StartTime() == bar2.StartTime() ? 0 : 1;
            }
        });


        // bars falling into the same interval are merged into the first one
        HashMap<Integer, IPriceBar> barDictionary = new HashMap<Integer, IPriceBar>();
        for (IPriceBar bar: barList) {
            int barInterval = Packet.BarIntervalFromSecond(bar.StartTime(), barDuration);
            if (barDictionary.containsKey(barInterval)) {
                IPriceBar ipb = barDictionary.get(barInterval);
                // Merge is called on the stored bar itself, which is an element of basicBars and
                // not a copy.
                ipb.Merge(bar);
            }
            else {
                barDictionary.put(barInterval, bar);
            }
        }
        // HashMap values come out in no set order, so the merged bars are sorted again by start
        // time.
        barList = new ArrayList<IPriceBar>();
        for (IPriceBar bar: barDictionary.values())
            barList.add(bar);

        Collections.sort(barList, new Comparator<IPriceBar>() {
            @Override
            public int compare(IPriceBar bar1, IPriceBar bar2) {
                return bar1.StartTime() < bar2.StartTime() ? -1 : bar1.StartTime() == bar2.StartTime() ? 0 : 1;
            }
        });

        return barList;
    }
}
