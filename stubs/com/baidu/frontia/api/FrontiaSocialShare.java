/*
 * Stand-in for Baidu's Frontia social-share SDK (not served by any registry): only the members
 * that the app calls, written from its calls. The outside share services are not here.
 */
package com.baidu.frontia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Share client. Each {@link #share} is recorded in a static list that a test reads with
 * {@link #getSharedContents()}, and its listener's onSuccess() is posted to the main looper.
 */
public class FrontiaSocialShare {
	/** One recorded share. */
	public static class Shared {
		public final FrontiaSocialShareContent content;
		public final String mediaType;

		Shared(FrontiaSocialShareContent content, String mediaType) {
			this.content = content;
			this.mediaType = mediaType;
		}
	}

	private static final List<Shared> SHARED = new ArrayList<Shared>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The outside share services are not here, so the context and their app ids and names go unused. */
	public void setContext(Context context) {
	}

	public void setClientId(String mediaType, String clientId) {
	}

	public void setClientName(String mediaType, String clientName) {
	}

	/** Records the share, then posts listener.onSuccess() (if a listener is given). */
	public void share(FrontiaSocialShareContent content, String mediaType,
			final FrontiaSocialShareListener listener) {
		synchronized (SHARED) {
			SHARED.add(new Shared(content, mediaType));
		}
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess();
				}
			});
		}
	}

	/** The shares made so far, oldest first. */
	public static List<Shared> getSharedContents() {
		synchronized (SHARED) {
			return Collections.unmodifiableList(new ArrayList<Shared>(SHARED));
		}
	}
}
