// Stand-in for the QQ open SDK, which can't be had here: its callback type.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
