/*
 * Stand-in for Baidu's Frontia social-share SDK (not served by any registry): only the members
 * that the app calls, written from its calls. The outside share services are not here.
 */
package com.baidu.frontia.api;

/**
 * Outcome of one share, called on the main thread.
 */
public interface FrontiaSocialShareListener {
	void onSuccess();

	void onFailure(int errorCode, String errorMessage);

	void onCancel();
}
