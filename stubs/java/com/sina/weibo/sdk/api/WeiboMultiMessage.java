// Stand-in for the Weibo SDK, which can't be had here: a share's message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}
