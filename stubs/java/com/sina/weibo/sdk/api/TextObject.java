// Stand-in for the Weibo SDK, which can't be had here: the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
