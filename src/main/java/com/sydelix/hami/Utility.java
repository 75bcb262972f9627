/*
 * Static helpers that each take a string, read it as UTF-8 and return a text encoding of it: a
 * SHA-1 digest in hex, Base64 on a single line, or URL form encoding.
 */
package com.sydelix.hami;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utility {
	private static final String TAG = "Utility";

	/** 小寫十六進位的 SHA-1 **/
	public static String buildSHA1(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros (0x0a gives 0a) and prints a negative byte as its
				// unsigned value (-1 gives ff), so the 20-byte digest always becomes 40
				// characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1, so this is not expected; wrapping it
			// unchecked spares callers a throws clause.
			throw new IllegalStateException(e);
		}
	}

	public static String buildBase64(String str) {
		// NO_WRAP leaves out the line breaks that Android's Base64 otherwise inserts every 76
		// characters.
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String encryptEncode(String str) {
		try {
			// Form encoding: a space becomes + and other unsafe characters become %XX escapes of
			// their UTF-8 bytes.
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
