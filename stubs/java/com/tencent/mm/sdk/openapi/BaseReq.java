// Stand-in for the WeChat SDK, which can't be had here: the base of its requests.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
