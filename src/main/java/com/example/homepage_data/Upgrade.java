/*
 * Public-field holder for update data: download URL, feature text, file length and an integer
 * version number.
 */
package com.example.homepage_data;

public class Upgrade {
	public String apkurl;
	public String feature;
	public int filelen;
	public int version;
}
