/*
 * Forwards text to AESHelper.encrypt and returns its result, passing on any exception that call
 * throws.
 */
package com.fenrotix.utils;

import com.velvidex.exchangeprotocols.protocols.AESHelper;

public class CryptoHelper {

    public static String encrypt(String clear) throws Exception {
        return AESHelper.encrypt(clear);
    }
}
