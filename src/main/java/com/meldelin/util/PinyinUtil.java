/*
 * Converts text to toneless pinyin in the chosen case, drops whitespace and passes ASCII
 * characters through unchanged.
 */
package com.meldelin.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
	public static String toPinyin(String chinese, boolean upperCase) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		if (upperCase) {
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		} else {
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		}
		char[] input = chinese.toCharArray();
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < input.length; i++) {
			if (Character.isWhitespace(input[i])) {
				continue;
			} else if (input[i] >= -128 && input[i] < 127) {
				// char is unsigned, so the lower bound always holds and this branch takes codes 0
				// to 126; "a 1" therefore becomes "a1".
				sb.append(input[i]);
			} else {
				try {
					// Only the first reading of each character is appended. If the format is
					// rejected, the character is skipped after the stack trace.
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
					sb.append(temp[0]);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
