/*
 * A serializable page of Collection items with a Paging block and a ProductType code; the list and
 * the paging both start non-null.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionResult implements Serializable {
	public Paging Paging = new Paging();
	
	/**
	 * Here ProductType is an int that starts at 0, unlike the String ProductType in the order-line
	 * classes.
	 */
	public int ProductType = 0;

	public List<Collection> ListCollection = new ArrayList<Collection>();
	
	@Override
	public String toString() {
		return "CollectionResult [Paging=" + Paging + ", ProductType="
				+ ProductType + ", ListCollection=" + ListCollection + "]";
	}
}
