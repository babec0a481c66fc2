/*
 * A serializable order line: product name, price, count, item id and type, plus the two strings
 * Account1 and Account. No field starts null.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class AddOrderDetail implements Serializable {
	public String Account1 = ""; 
	public String Account = "";
	public String ProductName = "";
	/**
	 * The price is a double, so sums can carry binary rounding; for example, 0.1 + 0.2 prints
	 * 0.30000000000000004.
	 */
	public double ProductPrice = 0;
	public int ProductNumber = 0;
	public String ProductItemID = "";
	public String ProductType = "";
	
	@Override
	public String toString() {
		return "AddOrderDetail [Account1=" + Account1 + ", Account=" + Account
				+ ", ProductName=" + ProductName + ", ProductPrice="
				+ ProductPrice + ", ProductNumber=" + ProductNumber
				+ ", ProductItemID=" + ProductItemID + ", ProductType="
				+ ProductType + "]";
	}
	
}
