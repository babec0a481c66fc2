/*
 * Holds one courseware item from a service reply: item id, courseware code and name, introduction,
 * picture path and course path. Every field starts as an empty string, so a field never assigned
 * reads as "" rather than null.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class FreeExperience implements Serializable {

	public String ItemID = "";
	// 课件编号
	public String KJCode = "";
	// 课件名称
	public String KJName = "";
	// 简介
	public String Introduction = "";
	// 图片路径
	public String PicUrl = "";
	// 课件地址
	public String AppCoursePath = "";

	@Override
	public String toString() {
		return "FreeExperience [ItemID=" + ItemID + ", KJCode=" + KJCode
				+ ", KJName=" + KJName + ", Introduction=" + Introduction
				+ ", PicUrl=" + PicUrl + ", AppCoursePath=" + AppCoursePath
				+ "]";
	}

}
