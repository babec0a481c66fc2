/*
 * A serializable page of CustomerOrder entries in ListOrder, with a Paging block; both fields
 * start non-null.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerOrderResult implements Serializable {
	public Paging Paging = new Paging();
	
	public List<CustomerOrder> ListOrder = new ArrayList<CustomerOrder>();

	@Override
	public String toString() {
		// Prints each order in full, including its detail lines.
		return "CustomerOrderResult [Paging=" + Paging + ", ListOrder="
				+ ListOrder + "]";
	}
	
}
