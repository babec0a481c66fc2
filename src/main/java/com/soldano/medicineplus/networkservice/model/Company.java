/*
 * A serializable company contact record: name, contact person, identifier, phone numbers, fax,
 * email, address, postcode, industry and remark. All are strings that start empty.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class Company implements Serializable {

	// 企业名称
	public String companyName = "";
	// 姓名
	public String contact = "";
	// 企业编号（法人代码）
	public String companyId = "";
	// 手机
	public String mobile = "";
	// 电话
	public String telephone = "";
	// 传真
	public String fax = "";
	// 邮件
	public String email = "";
	// 地址
	public String address = "";
	// 邮编
	public String postcode = "";
	// 行业
	public String industry = "";
	// 备注
	public String remark = "";
	
	@Override
	public String toString() {
		// industry and remark are printed with no field label, only after bare commas, so in logs
		// they show up only as the last two comma-separated values.
		return "Company [companyName=" + companyName + ", contact=" + contact
				+ ", companyId=" + companyId + ", mobile=" + mobile
				+ ", telephone=" + telephone + ", fax=" + fax + ", email="
				+ email + ", address=" + address + ", postcode=" + postcode
				+ "," + industry + "," + remark + "]";
	}
	
}
