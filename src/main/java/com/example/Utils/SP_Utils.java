/*
 * Wraps SharedPreferences. Single values live in the "config" file, while readInfo and saveInfo
 * use one file per key that maps ids to booleans. Every save uses commit, which writes
 * synchronously before returning.
 */
package com.example.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SP_Utils {
	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String readUUID(Context context) {
		// Returns an empty string when no UUID has been saved.
		return sp(context).getString("UUID", "");
	}

	public static void saveUUID(Context context, String UUID) {
		sp(context).edit().putString("UUID", UUID).commit();
	}

	// 每个key一个文件, uuid -> 是否关注
	public static Map<String, Boolean> readInfo(Context context, String key) {
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		Map<String, ?> all = context.getSharedPreferences(key, Context.MODE_PRIVATE).getAll();
		for (Map.Entry<String, ?> entry : all.entrySet()) {
			// Entries of other types are skipped rather than cast.
			if (entry.getValue() instanceof Boolean) {
				map.put(entry.getKey(), (Boolean) entry.getValue());
			}
		}
		return map;
	}

	// 逐个合并, 不清空原有内容
	public static void saveInfo(Context context, String key, Map<String, Boolean> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Boolean> entry : map.entrySet()) {
			editor.putBoolean(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	// 字号: 选中的RadioButton的id
	public static int readzihao(Context context) {
		// Falls back to radio1 until a selection is saved.
		return sp(context).getInt("zihao", com.example.honeycomb.R.id.radio1);
	}

	public static void savezihao(Context context, int checkedId) {
		sp(context).edit().putInt("zihao", checkedId).commit();
	}

	public static String readHot_pop(Context context) {
		// Both popup filters default to "All" when unset.
		return sp(context).getString("Hot_pop", "All");
	}

	public static void saveHot_pop(Context context, String pop) {
		sp(context).edit().putString("Hot_pop", pop).commit();
	}

	public static String readHot_pop2(Context context) {
		return sp(context).getString("Hot_pop2", "All");
	}

	public static void saveHot_pop2(Context context, String pop) {
		sp(context).edit().putString("Hot_pop2", pop).commit();
	}

	public static boolean readGuide(Context context) {
		// False until saveGuide stores true.
		return sp(context).getBoolean("Guide", false);
	}

	public static void saveGuide(Context context, boolean guide) {
		sp(context).edit().putBoolean("Guide", guide).commit();
	}
}
