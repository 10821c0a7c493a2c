/*
 * Stand-in for the Downjoy SDK's error, which is not part of this project: it carries a code.
 */
package com.downjoy;

public class DownjoyError {
	private final int mErrorCode;

	public DownjoyError(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getMErrorCode() {
		return mErrorCode;
	}
}
