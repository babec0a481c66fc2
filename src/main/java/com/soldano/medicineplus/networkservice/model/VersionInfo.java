/*
 * Update information from the server: version code, update flag and download address, all kept as
 * strings and starting as "". Comparing VersionCode with an installed version number needs parsing
 * it first; the getters return the fields directly.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

	// 版本号（数字）
	public String VersionCode = "";
	// 更新标志
	public String LoadFlag = "";
	// 下载地址
	public String Url = "";

	public String getVersionCode() {
		return VersionCode;
	}

	public String getLoadFlag() {
		return LoadFlag;
	}

	public String getUrl() {
		return Url;
	}

	@Override
	public String toString() {
		return "VersionInfo [VersionCode=" + VersionCode + ", LoadFlag="
				+ LoadFlag + ", Url=" + Url + "]";
	}

}
