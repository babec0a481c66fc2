/*
 * A serializable courseware record: string identifiers, name and code, size and duration, the app
 * media path, read count, descriptive text, picture path, JiangJieRen and order number.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class CourseWare implements Serializable {

	public String ItemID = "";
	public String GUID = "";
	public String KJName = "";
	public String KJCode = "";
	/**
	 * KJSize is a double and KJDuration is an int; this class fixes no unit for either.
	 */
	public double KJSize = 0;
	/**
	 * Java field names are case-sensitive, so kJType and a KJType key are different names to any
	 * mapping by name.
	 */
	public String kJType = "";
	public int KJDuration = 0;
	public String AppCoursePath = "";
	/**
	 * ReadNumber is text, so it must be parsed before any arithmetic.
	 */
	public String ReadNumber = "";
	public String Introduction = "";
	public String Memo = "";
	public String PicUrl = "";
	public String JiangJieRen = "";
	public String OrderNumber = "";

	@Override
	public String toString() {
		return "CourseWare [ItemID=" + ItemID + ", GUID=" + GUID + ", KJName="
				+ KJName + ", KJCode=" + KJCode + ", KJSize=" + KJSize
				+ ", kJType=" + kJType + ", KJDuration=" + KJDuration
				+ ", AppCoursePath=" + AppCoursePath + ", ReadNumber="
				+ ReadNumber + ", Introduction=" + Introduction + ", Memo="
				+ Memo + ", PicUrl=" + PicUrl + ", JiangJieRen=" + JiangJieRen
				+ ", OrderNumber=" + OrderNumber + "]";
	}
	
}
