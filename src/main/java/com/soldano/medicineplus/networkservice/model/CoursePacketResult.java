/*
 * A serializable page of CoursePacket entries in ListKJB, with a Paging block. Its toString labels
 * it "CourseResult", and log searches must match that label.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoursePacketResult implements Serializable {
	public Paging Paging = new Paging();
	
	public List<CoursePacket> ListKJB = new ArrayList<CoursePacket>();

	@Override
	public String toString() {
		return "CourseResult [Paging=" + Paging + ", ListKJB=" + ListKJB + "]";
	}
	
}
