/*
 * A serializable placed-order record: int ItemID, account, order number text, double Totalfee, int
 * State, pay type, pay and creation times, and its CustomerOrderDetail lines.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerOrder implements Serializable { 

	public int ItemID = 0;
	public String Account = "";
	/**
	 * This String field has the same name as the class; in expressions, Java resolves the name to
	 * the field rather than the type.
	 */
	public String CustomerOrder = "";
	public double Totalfee = 0;
	/**
	 * State is an int code that starts at 0; this class does not define which values it can take.
	 */
	public int State = 0;
	public String PayType = "";
	public String SuccessPayTime = "";
	public String CreateTime = "";
	public List<CustomerOrderDetail> ListDetails = new ArrayList<CustomerOrderDetail>();
	
	@Override
	public String toString() {
		return "CustomerOrder [ItemID=" + ItemID + ", Account=" + Account
				+ ", CustomerOrder=" + CustomerOrder + ", Totalfee="
				+ Totalfee + ", State=" + State + ", PayType=" + PayType
				+ ", SuccessPayTime=" + SuccessPayTime + ", CreateTime="
				+ CreateTime + ", ListDetails=" + ListDetails + "]";
	}

}
