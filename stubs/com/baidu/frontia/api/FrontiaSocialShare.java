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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
	private final Map<String, String> clientIds = new HashMap<String, String>();
	private final Map<String, String> clientNames = new HashMap<String, String>();
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** @param mediaType a {@link FrontiaAuthorization.MediaType} toString */
	public void setClientId(String mediaType, String clientId) {
		clientIds.put(mediaType, clientId);
	}

	public String getClientId(String mediaType) {
		return clientIds.get(mediaType);
	}

	public void setClientName(String mediaType, String clientName) {
		clientNames.put(mediaType, clientName);
	}

	public String getClientName(String mediaType) {
		return clientNames.get(mediaType);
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

	/** Forgets the recorded shares (for tests). */
	public static void clearSharedContents() {
		synchronized (SHARED) {
			SHARED.clear();
		}
	}
}
