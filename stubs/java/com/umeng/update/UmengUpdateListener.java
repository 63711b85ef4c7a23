// Stand-in for the Umeng SDK, which can't be had here: an update check's callback.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
