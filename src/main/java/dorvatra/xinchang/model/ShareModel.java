/*
 * Collects everything one share action needs in a mutable bean whose setters do no checks, so any
 * field never set reads back as null. The image may be given as an address or as an in-memory
 * Bitmap, and nothing here stops both being set, so the code that consumes it decides which one
 * wins.
 */
package dorvatra.xinchang.model;

import android.graphics.Bitmap;

/**
 * 分享实体
 */
public class ShareModel {
	/* 分享的标题 */
	private String title;
	/* 分享的内容 */
	private String content;
	/* 分享的图片地址，没有时为null */
	private String imageUrl;
	/* 分享的图片，没有图片地址时使用 */
	private Bitmap imageBitmap;
	/* 分享的链接 */
	private String linkUrl;
	/* 分享内容的ID */
	private String keyID;
	/* 分享内容的类型 */
	private String typeID;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getKeyID() {
		return keyID;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
}
