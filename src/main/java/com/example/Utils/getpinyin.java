/*
 * Maps each character of a string to an index letter. CJK ideographs are compared against bound
 * characters with a Chinese-locale Collator.
 */
package com.example.Utils;

import java.text.Collator;
import java.util.Locale;

// 汉字拼音首字母: GB2312一级汉字各声母的第一个字作下界
public class getpinyin {
	private static final String BOUNDS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	/**
	 * Parallel to BOUNDS, with one letter per bound; I, U and V have no bound.
	 */
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	// 每个字的首字母, 英文字母照用, 其他字符为"#"
	public static String getPYIndexStr(String str, boolean bUpCase) {
		if (str == null || str.length() == 0) {
			return "#";
		}
		Collator collator = Collator.getInstance(Locale.CHINA);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			char letter = '#';
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				letter = Character.toUpperCase(c);
			} else if (c >= '\u4e00' && c <= '\u9fa5') {
				String s = String.valueOf(c);
				// Scans the bounds from the last one down and takes the first bound the character
				// sorts at or after. A character that sorts before every bound stays '#'.
				for (int j = BOUNDS.length() - 1; j >= 0; j--) {
					if (collator.compare(s, String.valueOf(BOUNDS.charAt(j))) >= 0) {
						letter = LETTERS.charAt(j);
						break;
					}
				}
			}
			sb.append(bUpCase ? letter : Character.toLowerCase(letter));
		}
		return sb.toString();
	}
}
