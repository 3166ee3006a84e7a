/*
 * Stand-in for Baidu's Frontia social-share SDK (not served by any registry): only the members
 * that the app calls, written from its calls. The outside share services are not here.
 */
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaSocialShare;

/**
 * Entry point of the SDK.
 */
public class Frontia {
	private Frontia() {
	}

	/** A new share client. */
	public static FrontiaSocialShare getSocialShare() {
		return new FrontiaSocialShare();
	}
}
