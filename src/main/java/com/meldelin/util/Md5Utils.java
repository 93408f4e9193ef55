/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string if MD5 is unavailable.
 */
package com.meldelin.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	public static String md5(String str) {
		try {
			// 拿到一个MD5转换器
			MessageDigest messageDigest = MessageDigest.getInstance("md5");
			// getBytes uses the platform default charset, so the same text hashes the same only
			// where that charset matches. A null str throws here, since only
			// NoSuchAlgorithmException is caught.
			byte[] digest = messageDigest.digest(str.getBytes());
			StringBuilder sb = new StringBuilder();
			// 把没一个byte 做一个与运算 0xff;
			for (byte b : digest) {
				// 转换成十六进制 不够两位补0
				int i = b & 0xff;
				String hexString = Integer.toHexString(i);
				// Masking gives 0 to 255, and toHexString drops leading zeros, so byte 0x0a
				// becomes "a" and is padded to "0a" to keep two digits per byte.
				if (hexString.length() == 1) {
					sb.append("0");
				}
				sb.append(hexString);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
