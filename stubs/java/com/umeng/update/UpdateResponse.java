// Stand-in for the Umeng SDK, which can't be had here: an update check's answer.
package com.umeng.update;

public class UpdateResponse {
}
