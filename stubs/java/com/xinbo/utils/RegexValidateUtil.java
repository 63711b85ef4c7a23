// Replacement for the app's missing validation helper.
package com.xinbo.utils;

public class RegexValidateUtil {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean checkMobileNumber(String mobileNumber) {
		return mobileNumber != null && mobileNumber.matches("1\\d{10}");
	}
}
