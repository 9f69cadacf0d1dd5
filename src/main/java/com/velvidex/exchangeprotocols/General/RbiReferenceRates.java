/*
 * Keeps a process-wide map of reference rates keyed by currency pair and by quote currency.
 * Propogate replaces the map wholesale from each new message, and getGetRate reads it.
 */
package com.velvidex.exchangeprotocols.General;

import java.util.HashMap;

public class RbiReferenceRates {

    private static HashMap<String, Float> _rates = new HashMap<String, Float>();

    /**
     * Skips a 4-byte prefix, then reads lines of pair,rate, skipping lines without exactly two
     * fields. Pairs ending in JPY are scaled by 0.01, e.g. 150 becomes 1.5. The last three letters
     * also become a currency key, and the first pair seen wins. A rate that fails to parse throws
     * before the swap, keeping the old rates.
     */
    public static void Propogate(byte[] protocolMessage) {
        if (protocolMessage.length <= 4) return;
        byte[] textBytes = new byte[protocolMessage.length - 4];
        System.arraycopy(protocolMessage, 4, textBytes, 0, textBytes.length);
        String text = new String(textBytes);
        String[] rateList = text.split("\\r?\\n");
        HashMap<String, Float> pairRates = new HashMap<String, Float>();
        String[] lineParts;
        for (String line : rateList) {
            if ((lineParts = line.split(",")).length != 2) continue;
            String pair = lineParts[0].trim();
            Float rate = Float.valueOf(lineParts[1].trim());
            if (pair.endsWith("JPY")) rate *= 0.01f;
            pairRates.put(pair, rate);
            if (pair.length() > 3) {
                String currency = pair.substring(pair.length() - 3, pair.length());
                if (!pairRates.containsKey(currency)) pairRates.put(currency, rate);
            }
        }
        // The new map is built fully before being assigned, so readers see either the old set or
        // the new one.
        _rates = pairRates;
        return;
    }

    /**
     * Tries the first argument as a key, then the second, then the second's USD, JPY or GBP
     * suffix. Failing those, it returns fixed values for a first argument of USD or JPY, else 1.
     * Any runtime exception also returns 1.
     */
    public static float getGetRate(String currencyPair, String pair) {
        try {
            if (_rates.containsKey(currencyPair)) return _rates.get(currencyPair);
            if (_rates.containsKey(pair)) return _rates.get(pair);
            if (pair.endsWith("USD") && _rates.containsKey("USD")) return _rates.get("USD");
            if (pair.endsWith("JPY") && _rates.containsKey("JPY")) return _rates.get("JPY");
            if (pair.endsWith("GBP") && _rates.containsKey("GBP")) return _rates.get("GBP");
            switch (currencyPair) {
                case "USD":
                    return 70;
                case "JPY":
                    return 0.655f;
            }
        }
        catch (RuntimeException e) {
            return 1;
        }
        return 1;
    }
}
