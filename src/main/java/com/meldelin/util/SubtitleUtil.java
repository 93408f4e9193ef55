/*
 * Parses an SRT subtitle file into a list of SRT entries, each holding begin and end times in
 * milliseconds and up to two text lines. parseSrt first calls detectCharset to choose the reader
 * encoding from the file's leading bytes. It then reads the file line by line and converts each
 * timing line with parseTimeToMillis.
 */
package com.meldelin.util;

import com.meldelin.model.SRT;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class SubtitleUtil {

	/**
	 * Hours are any two digits, and minutes and seconds run 00 to 59. The fixed layout keeps the
	 * begin time at characters 0 to 11 and the end time at 17 to 28.
	 */
	private static final String TIME_PATTERN = "[0-9][0-9]:[0-5][0-9]:[0-5][0-9],[0-9][0-9][0-9] --> [0-9][0-9]:[0-5][0-9]:[0-5][0-9],[0-9][0-9][0-9]";

	private static final String INDEX_PATTERN = "[0-9]+";

	// 解析外挂字幕文本文件成样式化字幕文件srt
	public static ArrayList<SRT> parseSrt(String path) {
		String code = detectCharset(path);
		BufferedReader br = null;
		int srtBeginTime = 0;
		int srtEndTime = 0;
		String srt1 = "";
		String srt2 = "";
		String index1 = "";
		String index2 = "";
		ArrayList<SRT> srt_list = new ArrayList<SRT>();

		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)), code));
			SRT srt = null;
			String line;

			while ((line = br.readLine()) != null) {
				// Drops a byte-order mark left at the start of the first line by the decoder.
				if (line.startsWith("\uFEFF"))
					line = line.substring(1);
				if (line.equals(""))
					continue;
				else if (Pattern.matches(INDEX_PATTERN, line)) {
					// A digits-only line is taken as the cue number. Comparing index1 with index2
					// separates a cue's first text line from its later ones.
					index1 = line;
					continue;
				} else if (Pattern.matches(TIME_PATTERN, line)) {
					String beginTime = line.substring(0, 12);
					String endTime = line.substring(17, 29);
					srtBeginTime = parseTimeToMillis(beginTime);
					srtEndTime = parseTimeToMillis(endTime);
					// Each entry is added only when the next timing line starts a new one, so the
					// last entry is added after the loop.
					if (srt != null) {
						srt_list.add(srt);
					}
					srt = new SRT();
					srt.setBeginTime(srtBeginTime);
					srt.setEndTime(srtEndTime);
				} else {
					// the first text line after an index is the first subtitle line, the next one the second
					if (!index2.equals(index1)) {
						byte[] b = line.getBytes();
						srt1 = new String(b, "utf-8");
						// Brace tags are removed one at a time, so "{\an8}Hi" becomes "Hi". A line
						// that is just "■" is not stored.
						while (srt1.contains("{") && srt1.contains("}") && (srt1.indexOf("{") < srt1.indexOf("}"))) {
							srt1 = srt1.replace(srt1.substring(srt1.indexOf("{"), srt1.indexOf("}") + 1), "");
						}
						if (srt != null && !srt1.equalsIgnoreCase("■"))
							srt.setSrt1(srt1);
					} else {
						// Every text line after the first in a cue ends up here, so with three
						// lines the third replaces the second.
						byte[] b = line.getBytes();
						srt2 = new String(b, "utf-8");
						while (srt2.contains("{") && srt2.contains("}") && (srt2.indexOf("{") < srt2.indexOf("}"))) {
							srt2 = srt2.replace(srt2.substring(srt2.indexOf("{"), srt2.indexOf("}") + 1), "");
						}
						if (srt != null && !srt2.equalsIgnoreCase("■")) {
							srt.setSrt2(srt2);
						}
					}
					// Marks this cue number as seen so the next text line goes to srt2.
					index2 = index1;
					continue;
				}
			}
			if (srt != null) {
				srt_list.add(srt);
			}

			br.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading or parsing returns null instead of a partial list.
			srt_list = null;
		}
		return srt_list;
	}

	private static int parseTimeToMillis(String timeString) {
		int milliSeconds = 0;
		int hour = Integer.parseInt(timeString.substring(0, 2));
		int minute = Integer.parseInt(timeString.substring(3, 5));
		int second = Integer.parseInt(timeString.substring(6, 8));
		int millis = Integer.parseInt(timeString.substring(9, 12));
		// For example, "00:01:02,345" gives (0*3600 + 1*60 + 2)*1000 + 345 = 62345.
		milliSeconds = (hour * 60 * 60 + minute * 60 + second) * 1000 + millis;
		return milliSeconds;
	}

	/**
	 * Reads the first two bytes: EF BB gives UTF-8, FF FE gives "Unicode", FE FF gives UTF-16BE,
	 * and anything else gives GBK. The code stays at the UTF-8 default only when opening or
	 * reading throws. An empty file reads -1 twice, which gives -257, so it gets GBK.
	 */
	public static String detectCharset(String fileName) {
		String code = "UTF-8";
		BufferedInputStream bin;
		try {
			bin = new BufferedInputStream(new FileInputStream(fileName));
			int b = (bin.read() << 8) + bin.read();
			switch (b) {
			case 0xefbb:
				code = "UTF-8";
				break;
			case 0xfffe:
				code = "Unicode";
				break;
			case 0xfeff:
				code = "UTF-16BE";
				break;
			default:
				code = "GBK";
			}
			bin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return code;
	}
}
