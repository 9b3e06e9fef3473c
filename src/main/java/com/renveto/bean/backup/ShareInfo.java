/*
 * Holds a title, about text, link and picture for a share, plus an optional list of gallery image
 * strings.
 */
package com.renveto.bean.backup;

import java.util.ArrayList;

public class ShareInfo {
	public String title;
	public String about;
	public String shareurl;
	public String sharepic;

	/**
	 * Stays null until setShareGallery is called. Neither constructor sets it, and toString leaves
	 * it out.
	 */
	private ArrayList<String> ShareGallery;

	/**
	 * Leaves every field null; callers fill the public fields afterwards.
	 */
	public ShareInfo() {

	}

	public ShareInfo(String title, String about, String shareurl, String sharepic) {
		this.title = title;
		this.about = about;
		this.shareurl = shareurl;
		this.sharepic = sharepic;
	}

	public ArrayList<String> getShareGallery() {
		return ShareGallery;
	}

	public void setShareGallery(ArrayList<String> shareGallery) {
		ShareGallery = shareGallery;
	}

	@Override
	public String toString() {
		// The output is labelled Share, not ShareInfo.
		return "Share [title=" + title + ", about=" + about + ", shareurl="
				+ shareurl + ", sharepic=" + sharepic + "]";
	}

}
