// Stand-in for the WeChat SDK, which can't be had here: a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements IMediaObject {
	public String webpageUrl;
}
