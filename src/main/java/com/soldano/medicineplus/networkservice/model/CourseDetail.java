/*
 * A serializable entry that links a KJB item id to a KJ item id and carries the KJ name, type and
 * picture path.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class CourseDetail implements Serializable {

	/**
	 * ItemID is an int while KJBItemID and KJItemID are strings, so comparing them needs a
	 * conversion.
	 */
	public int ItemID = 0;
	public String KJBItemID = "";
	public String KJItemID = "";
	public String KJName = "";
	public String KJType = "";
	public String PicUrl = "";

	@Override
	public String toString() {
		return "CourseDetail [ItemID=" + ItemID + ", KJBItemID=" + KJBItemID
				+ ", KJItemID=" + KJItemID + ", KJName=" + KJName + ", KJType="
				+ KJType + ", PicUrl=" + PicUrl + "]";
	}
	
}
