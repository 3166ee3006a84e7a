/*
 * Stand-in for Baidu's Frontia social-share SDK (not served by any registry): only the members
 * that the app calls, written from its calls. The outside share services are not here.
 */
package com.baidu.frontia.api;

import java.util.Locale;

/**
 * Holds the names of the share targets.
 */
public class FrontiaAuthorization {
	private FrontiaAuthorization() {
	}

	/** Share targets; toString gives the lower-case name, which the share calls take. */
	public enum MediaType {
		SINAWEIBO, QZONE, QQWEIBO, QQFRIEND, WEIXIN, WEIXIN_FRIEND, WEIXIN_TIMELINE, SMS;

		@Override
		public String toString() {
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
