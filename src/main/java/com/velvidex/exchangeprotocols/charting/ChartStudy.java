/*
 * Describes a chart layout: a bar duration, a time span, and three lists of indicator specs for
 * the overlay and two panels. It is stored as four CRLF-separated lines. The two setters keep bar
 * duration and time span on the same side of intraday, and fromString rebuilds a study through
 * those setters.
 */
package com.velvidex.exchangeprotocols.charting;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.ArrayList;

public class ChartStudy {
    public short _barDuration = 1;
    public short BarDuration() {
        return _barDuration;
    }
    /**
     * If the new duration and the current span disagree on being intraday, the span is reset to 1
     * for an intraday duration or to 7 otherwise.
     */
    public void setBarDuration(short value) {
        _barDuration = value;
        if (Enums.BarDuration.IsIntraday(value)) {
            if (Enums.TimeSpan.IsIntraday(TimeSpan()) == false)
                _timeSpan = 1;
        }
        else {
            if (Enums.TimeSpan.IsIntraday(TimeSpan()))
                _timeSpan = 7;
        }
    }

    public short _timeSpan = 1;
    public short TimeSpan() {
        return _timeSpan;
    }
    /**
     * Mirrors setBarDuration: a mismatched bar duration becomes 1 for an intraday span or 8
     * otherwise.
     */
    public void setTimeSpan(short value) {
        _timeSpan = value;
        if (Enums.TimeSpan.IsIntraday(value)){
            // we need to change the barduration
            if (Enums.BarDuration.IsIntraday(BarDuration()) ==false)
                _barDuration = 1;
        }
        else {
            // we need to change the barDuration
            if (Enums.BarDuration.IsIntraday(BarDuration()))
                _barDuration = 8;
        }
    }

    public boolean IsIntraday() {
        return Enums.BarDuration.IsIntraday(BarDuration());
    }

    public ArrayList<IndicatorSpecs> Overlays = new ArrayList<IndicatorSpecs>();
    public ArrayList<IndicatorSpecs> Panel1 = new ArrayList<IndicatorSpecs>();
    public ArrayList<IndicatorSpecs> Panel2 = new ArrayList<IndicatorSpecs>();

    /**
     * The first line is "duration,span", followed by one comma-joined line per list in
     * IndicatorSpecs form. An empty list leaves an empty line.
     */
    public String toString() {
        String overlays = getString(Overlays);
        String panel1 = getString(Panel1);
        String panel2 = getString(Panel2);

        return Short.toString(BarDuration()) + "," +
                Short.toString(TimeSpan()) + "\r\n" +
                overlays +"\r\n" +
                panel1 +"\r\n" +
                panel2;
    }

    private String getString(ArrayList<IndicatorSpecs> specs) {
        String res = "";
        for (IndicatorSpecs spec: specs) {
            if (res.equals("")) res = spec.toString();
            else res += "," + spec.toString();
        }
        return res;
    }

    /**
     * An empty line splits to a single empty string, which IndicatorSpecs.fromString rejects, so
     * the result is an empty list.
     */
    static private ArrayList<IndicatorSpecs> specsFromString(String str) {
        ArrayList<IndicatorSpecs> res = new ArrayList<IndicatorSpecs>();
        String[] strs = str.split(",");

        for (String s: strs) {
            IndicatorSpecs spec = IndicatorSpecs.fromString(s);
            if (spec !=null) res.add(spec);
        }

        return res;
    }

    static public ChartStudy fromString(String str) {
        if (str.equals(""))
            return null;
        // The -1 limit keeps trailing empty strings, so a study whose last panels are empty still
        // has four lines.
        String[] lines = str.split("\\r?\\n", -1);
        if (lines.length < 4)   return null;

        // first line
        String[] durations = lines[0].split(",");
        if (durations.length < 2) return null;

        ChartStudy study = new ChartStudy();
        study.setBarDuration(Utility.toShort(durations[0]));
        if (study.BarDuration() == 0) return null;

        // This runs after the bar duration is set, so when the two disagree on intraday the span
        // wins and the bar duration is replaced. A zero from Utility.toShort rejects the whole
        // string.
        study.setTimeSpan( Utility.toShort(durations[1]));
        if (study.TimeSpan() ==0) return null;

        study.Overlays = specsFromString(lines[1]);
        study.Panel1 = specsFromString(lines[2]);
        study.Panel2 = specsFromString(lines[3]);


        return study;
    }
}
