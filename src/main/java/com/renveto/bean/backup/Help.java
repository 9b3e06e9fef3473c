package com.renveto.bean.backup;

import java.io.Serializable;

/**
 * One help entry of a HelpEx section: its title and the page it opens.
 */
public class Help implements Serializable {
	/**
	 * Serializable so entries can be put into an Intent or Bundle extra.
	 */
	public String title;
	public String linkurl;

	public String getTitle() {
		return title;
	}

	public String getLinkurl() {
		return linkurl;
	}
}
