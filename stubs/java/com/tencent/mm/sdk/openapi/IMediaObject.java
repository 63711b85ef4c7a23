// Stand-in for the WeChat SDK, which can't be had here: the type of a message's media.
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
