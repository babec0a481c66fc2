/*
 * One page of free courseware items: Paging describes the page and ListFreeKJ holds the items.
 * Both start as fresh objects, so neither is null before being assigned.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FreeExperienceResult implements Serializable {

	public Paging Paging = new Paging();

	public List<FreeExperience> ListFreeKJ = new ArrayList<FreeExperience>();

	@Override
	public String toString() {
		return "FreeExperienceResult [Paging=" + Paging + ", ListFreeKJ="
				+ ListFreeKJ + "]";
	}

}
