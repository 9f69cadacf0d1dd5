/*
 * Holds one chart indicator as a type code plus float parameters. It is written as the type
 * followed by underscore-separated values, so type 3 with 14.0 becomes "3_14.0".
 */
package com.velvidex.exchangeprotocols.charting;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.ArrayList;

public class IndicatorSpecs {
    private short _type = 0;
    public short IndicatorType() {
        return _type;
    }
    public String Name() {
        return Enums.Indicator.toString(_type);
    }

    public IndicatorSpecs( short type) {
        _type = type;
    }

    public ArrayList<Float> Parameters = new ArrayList<Float>();

    /**
     * Float.toString never emits '_' or ',', so the text survives ChartStudy's comma splitting and
     * the underscore splitting here.
     */
    public String toString() {
        String str = Short.toString(_type);

        for (float param:Parameters) {
            str += "_" + Float.toString(param);
        }
        return str;
    }

    static public IndicatorSpecs fromString(String str) {
        if (str.equals("")) return null;
        String[] strs = str.split("_");
        // A string made only of underscores splits to an empty array, because split drops trailing
        // empty strings.
        if (strs.length ==0) return null;
        short type = Utility.toShort(strs[0]);
        // A zero type code rejects the entry, so ChartStudy leaves it out of its list.
        if (type ==0) return null;
        IndicatorSpecs specs = new IndicatorSpecs(type);

        if (strs.length > 1) {
            for (int i=1; i < strs.length;i++) {
                Float f = Utility.toFloat(strs[i]);
                    specs.Parameters.add(f);
            }
        }

        return  specs;
    }
}
