/*
 * Turns text into hex-encoded AES ciphertext and back, deriving a 128-bit key from a seed string
 * instead of storing key bytes. Encryption goes seed → getRawKey → private byte encrypt → toHex,
 * and decryption runs toByte → getRawKey → private byte decrypt → new String. Decryption only
 * recovers the text when both sides use the same seed and the same platform default charset,
 * because getBytes and new String here use that charset. The hex helpers are public and can be
 * used on their own.
 */
package com.velvidex.exchangeprotocols.protocols;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {
	/**
	 * Seed shared by the one-argument encrypt and decrypt, so both directions derive the same key.
	 */
	private static final String universalSeed = "YOUR_AES_SEED";
	private final static String HEX = "0123456789ABCDEF";

	//Encrypt a String with the default seed
	public static String encrypt(String clear) throws Exception{
		return encrypt(universalSeed, clear);
	}
	//Decrypt a String with the default seed
	public static String decrypt(String encrypted) throws Exception{
		return decrypt(universalSeed, encrypted);
	}
	
	//Encrypt a string with a Seed 
	public static String encrypt(String Seed, String clear) throws Exception {
		// Parse Given Seed and get the RawKey
		byte[] rawKey = getRawKey(Seed.getBytes());
		//Encrypt the Given string
		byte[] result = encrypt(rawKey, clear.getBytes());
		//return the hexadecimal string
		return toHex(result);
	}
	//Decrypt a string with a seed
	public static String decrypt(String Seed, String encrypted) throws Exception {
		byte[] rawKey = getRawKey(Seed.getBytes());
		byte[] enc = toByte(encrypted);
		byte[] result = decrypt(rawKey, enc);
		return new String(result);
	}
	
	//Return single byte[] rawkey from the bytes of seed
	private static byte[] getRawKey(byte[] seed) throws Exception {
		//create a 128 bit regular aes key generator
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		// The generator is seeded before it produces any output, so the same seed gives the same
		// key bytes; decrypt depends on this to rebuild the key that encrypt used.
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}
	 //encrypt the given byte[] clear into encrypted bytes using the rawKey bytes  
	private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
		// Get a secret key spec with "aes" algo
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		//Instantiate AES cipher instance
		Cipher cipher = Cipher.getInstance("AES");
		//Initialize the cypher instance for encryption with secrey key specified algorithm
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		//perform an encryption and return the encrypted bytes
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}
	//Perform reverse operation for decrypting bytes with the specified algo
	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
	//returns the hexadecimal string with characters from 0 to F
	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}
	//returns a new decoded strig from hex string
	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}
	//returs the bytes from the hex string
	public static byte[] toByte(String hexString) {
		int len = hexString.length()/2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
		return result;
	}
	//returs the hex string from the bytes
	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2*buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}
	//returs the hex string from single byte
	private static void appendHex(StringBuffer sb, byte b) {
		// The mask after the shift is needed because a negative byte sign-extends: -1 (0xFF) >> 4
		// is still -1, and masking gives 15, so the output is "FF".
		sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
	}
}
