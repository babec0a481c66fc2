/*
 * A serializable line of a placed order: its order number and two accounts, learn date, product
 * name, price, count, item id and type, a read flag, creation time and app picture path.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class CustomerOrderDetail implements Serializable {

	public int ItemID = 0;
	public String CustomerOrder = "";
	public String Account1 = "";
	public String Account = "";
	public String LearnDate = "";
	public String ProductName = "";
	/**
	 * ProductPrice is a double, as in AddOrderDetail, so sums can carry floating-point rounding.
	 */
	public double ProductPrice = 0;
	public int ProductNumber = 0;
	public String ProductItemID = "";
	public String ProductType = "";
	
	public boolean IsRead = false;
	public String CreateTime = "";
	public String APPPicUrl ="";
	
	@Override
	public String toString() {
		// APPPicUrl is left out of the printed text, so logs do not show the picture path.
		return "CustomerOrderDetail [ItemID=" + ItemID + ", CustomerOrder="
				+ CustomerOrder + ", Account1=" + Account1 + ", Account="
				+ Account + ", LearnDate=" + LearnDate + ", ProductName="
				+ ProductName + ", ProductPrice=" + ProductPrice
				+ ", ProductNumber=" + ProductNumber + ", ProductItemID="
				+ ProductItemID + ", ProductType=" + ProductType + ", IsRead="
				+ IsRead + ", CreateTime=" + CreateTime + "]";
	}
}
