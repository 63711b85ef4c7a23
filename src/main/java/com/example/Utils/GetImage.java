/*
 * Turns a comma-separated list of stored picture names into full image URLs by prefixing each with
 * the shared image address.
 */
package com.example.Utils;

import com.fengchao.util.Time;

import java.util.ArrayList;
import java.util.List;

public class GetImage {

	/**
	 * Returns only the first name's URL; an empty input still splits into one empty element, so
	 * the result is the bare prefix.
	 */
	public static String getimage(String pictures, String create_tm){
		String[] picture = pictures.split(",");
		Time.getStrTime(create_tm);
		return API_Utils.URL.personal_icon + picture[0];
	}
	
	// 新闻图片处理
	public static List<String> getImage(String pictures, String create_tm){
		List<String> url_list = new ArrayList<String>();
		// For "a.jpg,b.jpg" this yields the prefix joined to a.jpg and then to b.jpg, in input
		// order.
		String[] picture = pictures.split(",");
		Time.getStrTime(create_tm);
		for (int i = 0; i < picture.length; i++) {
			url_list.add(API_Utils.URL.personal_icon + picture[i]);
		}
		return url_list;
	}
}
