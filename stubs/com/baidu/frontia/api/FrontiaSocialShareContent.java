/*
 * Stand-in for Baidu's Frontia social-share SDK (not served by any registry): only the members
 * that the app calls, written from its calls. The outside share services are not here.
 */
package com.baidu.frontia.api;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What one share sends.
 */
public class FrontiaSocialShareContent {
	private String content;
	private String linkUrl;
	private String title;
	private Bitmap imageData;
	private Uri imageUri;

	public void setContent(String content) {
		this.content = content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}
}
