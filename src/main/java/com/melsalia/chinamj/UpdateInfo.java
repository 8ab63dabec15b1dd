/*
 * Holds update-check data: version, url and description are read and written only through
 * accessors, while the public newapp fields and shownewapp, 0 by default, are set directly.
 */
package com.melsalia.chinamj;

public class UpdateInfo {
	private int version;
	private String url;
	private String description;
	public String newapp_url;
	public String newapp_description;
	public int shownewapp = 0;
	
	public String getDescription() {
		return description;
	}
	
	public String getUrl() {
		return url;
	}
	
	public int getVersion() {
		return version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
