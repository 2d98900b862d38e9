/*
 * Names the five states a recorder can report.
 */
package com.welrozo.walkietalk.android.country;

public enum RecorderState {
	INITIALIZING, READY, RECORDING, ERROR, STOPPED
}
