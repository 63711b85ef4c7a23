package com.example.Utils;

import java.io.UnsupportedEncodingException;

public class CnToSpell {

	// 调用处传入 new String(nickname.getBytes(), "GBK"), 先还原成原来的字符串
	public static String getFullSpell(String str) {
		String s = str;
		try {
			s = new String(str.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
		}
		return getpinyin.getPYIndexStr(s, true);
	}
}
