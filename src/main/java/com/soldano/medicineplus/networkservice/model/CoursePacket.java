/*
 * A serializable course packet record: descriptive strings, a price in Amount, its CourseDetail
 * entries and three separate count fields. Nothing here ties the counts to the size of
 * ListDetails.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoursePacket implements Serializable {

	public String KJBName = "";
	public String KJBCode = "";
	public String APPPicUrl = "";
	public String Introduction = "";
	public String Memo = "";
	public String KJBType = "";
	/**
	 * Amount is a double that starts at 0, so an unset price reads as zero.
	 */
	public double Amount = 0;
	public String CreateTime = "";
	public List<CourseDetail> ListDetails = new ArrayList<CourseDetail>();
	// 课程数目
	public int BookSize = 0;
	// 试卷数目
	public int TestSize = 0;
	// 课件数目
	public int VideoSize = 0;

	@Override
	public String toString() {
		// Prints ListDetails in full through each CourseDetail's toString, so packets with many
		// entries give long log lines.
		return "CoursePacket [KJBName=" + KJBName + ", KJBCode=" + KJBCode
				+ ", APPPicUrl=" + APPPicUrl + ", Introduction=" + Introduction
				+ ", Memo=" + Memo + ", KJBType=" + KJBType + ", Amount="
				+ Amount + ", CreateTime=" + CreateTime + ", ListDetails="
				+ ListDetails + ", BookSize=" + BookSize + ", TestSize="
				+ TestSize + ", VideoSize=" + VideoSize + "]";
	}

}
