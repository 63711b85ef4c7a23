package com.example.Utils;

public class CnToSpell {

	// 每个字的拼音首字母, 与 getpinyin 相同
	public static String getFullSpell(String str) {
		return getpinyin.getPYIndexStr(str, true);
	}
}
