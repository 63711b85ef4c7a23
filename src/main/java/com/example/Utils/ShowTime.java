/*
 * Disables a button and counts down sixty seconds on its label, ticking once a second. When the
 * countdown finishes it re-enables the button and restores the prompt text.
 */
package com.example.Utils;

import android.os.CountDownTimer;
import android.widget.Button;

// 获取验证码按钮倒计时
public class ShowTime {

	public void start(int type, final Button button) {
		button.setEnabled(false);
		button.setText("60秒");
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up, so 58,990 ms left shows 59.
				button.setText((millisUntilFinished + 999) / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText("获取验证码");
			}
		}.start();
	}
}
