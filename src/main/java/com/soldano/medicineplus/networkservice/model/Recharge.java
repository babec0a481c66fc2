/*
 * One top-up record: item id, account, card number, amount and creation time. Amount starts at 0
 * and the time stays in its text form for the caller to parse.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class Recharge implements Serializable {

	public String ItemID = "";

	public String Account = "";
	// 卡号
	public String CarID = "";
	// 金额
	public double Amount = 0;
	// 充值时间 /Date(ms+0800)/
	public String CreateTime = "";

	@Override
	public String toString() {
		return "Recharge [ItemID=" + ItemID + ", Account=" + Account
				+ ", CarID=" + CarID + ", Amount=" + Amount + ", CreateTime="
				+ CreateTime + "]";
	}

}
