/*
 * A serializable order submission with an account, a total fee kept as text, and line items; every
 * field starts non-null.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddOrder implements Serializable {
	public String Account = ""; 
	public String Totalfee = "";
	public List<AddOrderDetail> listDetails = new ArrayList<AddOrderDetail>();

	@Override
	public String toString() {
		// Prints listDetails through the list's own toString, which calls toString on each
		// AddOrderDetail.
		return "AddOrder [Account=" + Account + ", Totalfee=" + Totalfee
				+ ", listDetails=" + listDetails + "]";
	}
	
}
