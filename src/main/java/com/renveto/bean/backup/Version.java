/*
 * Serializable holder for a version-check response: message, forced-version value, version and
 * URL, all public strings, with a toString dump.
 */
package com.renveto.bean.backup;

import java.io.Serializable;

/**
 * 版本检测
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 5375655939515866783L;
	public String Message;
	public String VersionForce;
	public String Version;
	public String Url;
	
	@Override
	public String toString() {
		return "Version [Message=" + Message + ", VersionForce="
				+ VersionForce + ", Version=" + Version + ", Url=" + Url + "]";
	}
	
}
