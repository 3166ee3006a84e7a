/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.model;

/**
 * The newest version the server offers.
 */
public class VersionModel {
	private String address;
	private String editionName;
	private String editionNum;
	private String updateContent;
	private String updateTime;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	public String getEditionNum() {
		return editionNum;
	}

	public void setEditionNum(String editionNum) {
		this.editionNum = editionNum;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
