/*
 * Stand-in for Baidu's Frontia social-share SDK (not served by any registry): only the members
 * that the app calls, written from its calls. The outside share services are not here.
 */
package com.baidu.frontia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Share client. Each {@link #share} posts its listener's onSuccess() to the main looper.
 */
public class FrontiaSocialShare {
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The outside share services are not here, so the context and their app ids and names go unused. */
	public void setContext(Context context) {
	}

	public void setClientId(String mediaType, String clientId) {
	}

	public void setClientName(String mediaType, String clientName) {
	}

	/** Posts listener.onSuccess() (if a listener is given). */
	public void share(FrontiaSocialShareContent content, String mediaType,
			final FrontiaSocialShareListener listener) {
		if (listener != null) {
			// Content and target are ignored; unlike the SDK, this never calls onFailure or
			// onCancel.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess();
				}
			});
		}
	}
}
