package com.chance.v4.debug;

import com.chance.v4.util.Logger;

/** Errors the code recovers from, logged. */
public final class ErrorLog {
	private ErrorLog() {
	}

	public static void error(String message, Throwable error) {
		Logger.error("ErrorLog", message + ": " + error);
	}
}
