/*
 * A serializable record with string ItemID, Account, KJBName, CustomerOrder and CreateTime, and a
 * double Amount that starts at 0.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class Consumer implements Serializable {
	
	public String ItemID = "";
	
	public String Account = "";
	
	public String KJBName = "";

	public double Amount = 0;
	
	public String CustomerOrder = "";
	
	/**
	 * CreateTime stays a String, so this class does no date parsing or ordering.
	 */
	public String CreateTime = "";

	@Override
	public String toString() {
		return "Consumer [ItemID=" + ItemID + ", Account=" + Account
				+ ", KJBName=" + KJBName + ", Amount=" + Amount
				+ ", CustomerOrder=" + CustomerOrder + ", CreateTime="
				+ CreateTime + "]";
	}
	
}
