/*
 * A serializable page of addresses: Paging plus ListAddress, both set non-null when the object is
 * built.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressResult implements Serializable {
	public Paging Paging = new Paging();
	public List<Address> ListAddress = new ArrayList<Address>();
}
