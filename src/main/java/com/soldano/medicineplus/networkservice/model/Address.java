/*
 * A serializable shipping-address record with receiver, mobile, postcode, remark and a
 * province/city/county split; strings start empty and numbers start at 0.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class Address implements Serializable {

	public int ItemID = 0;
	public String ReceivingAddress = "";
	public String Consignee = "";
	public String Mobile = "";
	public String Zip = "";
	/**
	 * IsDefault is an int flag, not a boolean, and it starts at 0.
	 */
	public int IsDefault = 0;
	public String Remark = "";
	// 省，市，县
	public String Province = "";
	public String City = "";
	public String County = "";
	
	@Override
	public String toString() {
		// Prints every field in declaration order, including the three region parts.
		return "Address [ItemID=" + ItemID + ", ReceivingAddress="
				+ ReceivingAddress + ", Consignee=" + Consignee + ", Mobile="
				+ Mobile + ", Zip=" + Zip + ", IsDefult=" + IsDefault
				+ ", Remark=" + Remark + ", Province=" + Province + ", City="
				+ City + ", County=" + County + "]";
	}
	
}
