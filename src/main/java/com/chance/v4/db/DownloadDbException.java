package com.chance.v4.db;

/** The downloads' store could not be read or written. */
public class DownloadDbException extends Exception {
	public DownloadDbException(String message, Throwable cause) {
		super(message, cause);
	}
}
