// Stand-in for the Weibo SDK, which can't be had here: its error type.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
