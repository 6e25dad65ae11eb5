/*
 * Hex MD5 helpers: md5 hashes a string's bytes and md5Hex formats any byte digest as lowercase
 * hex.
 */
package com.qihoo.lottery.ui;

import java.security.MessageDigest;

public class Md5Utils {
	
	public static String md5(String str) {
		// The string is encoded with the platform default charset.
		return md5Hex(str.getBytes());
	}
	
	public static String md5Hex(byte[] buffer) {
	    StringBuffer hexString = new StringBuffer();
	    MessageDigest hash;
		try {
			hash = MessageDigest.getInstance("MD5");			
			hash.update(buffer);
		    byte[] bytes = hash.digest();
		    for (int i = 0; i < bytes.length; i++) {
		    	// Masking with 0xFF maps a signed byte to 0-255, so -1 becomes "ff" and 10 becomes
		    	// "a", padded to "0a". This gives 32 hex characters.
		    	String hex = Integer.toHexString(0xFF & bytes[i]);
		        if (hex.length() < 2) {
		          hex = "0" + hex;
		        }
		        hexString.append(hex);
		    }
		} catch(Exception e) {
			e.printStackTrace();
		}
	    // If digest creation throws, the text built so far is returned, which is empty when MD5 is
	    // unavailable.
	    return hexString.toString();
	}

}
