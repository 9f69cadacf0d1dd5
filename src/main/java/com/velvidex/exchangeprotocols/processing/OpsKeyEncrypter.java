/*
 * Encrypts a byte array with an RSA public key that is rebuilt from a binary blob. encrypt first
 * parses the blob into an RSAPublicKey with getPubKey, then passes that key to getCipherData for
 * PKCS#1 v1.5 encryption. Neither step throws: each catches its own failures and returns null, so
 * a bad blob or an encryption error reaches the caller as a null result.
 */
package com.velvidex.exchangeprotocols.processing;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class OpsKeyEncrypter
{
    public static byte[] encrypt(byte[] temp, byte[] pwBytes)
    {
        RSAPublicKey pbKey = getPubKey(temp);

        return getCipherData(pwBytes,
                pbKey);
    }


    // Key blob: bit length at offset 16, 8-byte exponent at 24, modulus from 32.
    private static RSAPublicKey getPubKey(byte[] temp)
    {
        // The first 32 bytes are header, so a shorter blob cannot hold the exponent and is
        // rejected.
        if (temp == null || temp.length < 32)
            return null;
        int keyLength = BitConvertor.IntFromBigEndian(temp, 16);
        // keyLength is in bits, so the modulus takes keyLength / 8 bytes after offset 32; a
        // 2048-bit key needs 256 bytes and a blob of at least 288.
        if (keyLength <= 0 || keyLength / 8 > temp.length - 32)
            return null;
        byte[] expBytes = new byte[8];
        byte[] keyBytes = new byte[keyLength / 8];
        System.arraycopy(temp, 24, expBytes, 0, 8);
        System.arraycopy(temp, 32, keyBytes, 0, keyBytes.length);

        // Signum 1 reads the bytes as unsigned, so a leading byte with its high bit set still
        // gives a positive exponent and modulus.
        BigInteger exp = new BigInteger(1, expBytes);
        BigInteger key = new BigInteger(1, keyBytes);

        RSAPublicKeySpec pbkspec = new RSAPublicKeySpec(key, exp);
        try
        {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) kf.generatePublic(pbkspec);
        }
        catch (Exception ex)
        {
            return null;
        }
    }


    private static byte[] getCipherData(byte[] pwBytes, RSAPublicKey k) {
        try
        {
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, k);
            // PKCS#1 padding takes 11 bytes, so a 256-byte modulus accepts at most 245 input
            // bytes; larger input is caught below and yields null.
            return cipher.doFinal(pwBytes);
        } catch (Exception err)
        {
            return null;
        }
    }
}
