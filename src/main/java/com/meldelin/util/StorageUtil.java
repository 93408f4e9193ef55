/*
 * Formats a byte count as B, KB, MB or GB using 1024-based units.
 */
package com.meldelin.util;

public class StorageUtil {
	/**
	 * 将文件大小格式化
	 */
	public static String formatFileSize(long fileS) {
		String fileSizeString = "";
		long mbFileS = 1024 * 1024;
		// 1024^3 is 1073741824, which still fits in an int before it is widened to long.
		long gbFileS = 1024 * 1024 * 1024;
		if (fileS >= gbFileS) {
			float unit = (float) gbFileS;
			fileSizeString = String.format("%.1f GB", fileS / unit);
		} else if (fileS >= mbFileS) {
			float unit = (float) mbFileS;
			float output = fileS / unit;
			// Above 100 units, MB and KB drop the decimal: 1536 bytes gives "1.5 KB" and 150 MiB
			// gives "150 MB". GB always keeps one decimal, and plain bytes print as a whole
			// number. String.format uses the default locale, so the decimal separator can vary by
			// device.
			fileSizeString = output > 100 ? String.format("%.0f MB", output) : String.format("%.1f MB", output);
		} else if (fileS >= 1024) {
			float unit = (float) 1024;
			float output = fileS / unit;
			fileSizeString = output > 100 ? String.format("%.0f KB", output) : String.format("%.1f KB", output);
		} else {
			fileSizeString = String.format("%d B", fileS);
		}
		return fileSizeString;
	}
}
