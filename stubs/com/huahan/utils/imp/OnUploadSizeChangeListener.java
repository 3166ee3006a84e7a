/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.imp;

/**
 * Progress and result of an upload, called on the main thread.
 */
public interface OnUploadSizeChangeListener {
	/** total and uploaded in bytes; percent 0..100. */
	void onUploadSizeChange(long total, long uploaded, int percent);

	/** The server's answer body. */
	void onUploadSuccess(String result);

	/** Why the upload failed. */
	void onUploadFaild(String error);
}
