/*
 * Profile of one user as received from the service, covering identity, personal details, region
 * codes, contact data, professional background and certificate and ID numbers. Text fields other
 * than ItemID start as null, so screens must check each for null before use. Number fields use
 * fixed start values: Sex 0, and ZipCode and WorkLong -1, which marks them as not set. A zip code
 * with a leading zero cannot keep that zero in an int. toString prints every field, including ID
 * card and mobile, so its output carries personal data.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

/**
 * 用户信息。文本字段默认为 null（界面以 != null 判断），ItemID 默认为 ""（未登录）。
 */
public class User implements Serializable {

	// 用户编号
	public String ItemID = "";
	// 账号
	public String AccountName;
	// 姓名
	public String UserName;
	// 性别（1 男）
	public int Sex = 0;
	// 籍贯
	public String PlaceOrigin;
	// 民族
	public String Nation;
	// 出生日期 /Date(ms+0800)/
	public String Birthday;
	// 省、市、区（地区编码）
	public String Province;
	public String City;
	public String County;
	// 手机
	public String Mobile;
	// 邮箱
	public String Email;
	// 地址
	public String Address;
	// 邮编（-1 未设置）
	public int ZipCode = -1;
	// 医院
	public String Hospital;
	// 专业
	public String Professional;
	// 职称
	public String JobTitle;
	// 最高学历
	public String HighestDegree;
	// 行政职务
	public String AdministrativePost;
	// 毕业学校
	public String GraduationSchool;
	// 证件类型
	public String CardType;
	// 证件号码
	public String IdCard;
	// 医师资格证
	public String PhysicianQualification;
	// 执业医师证
	public String PracticingDoctors;
	// 工作年限（-1 未设置）
	public int WorkLong = -1;

	@Override
	public String toString() {
		return "User [ItemID=" + ItemID + ", AccountName=" + AccountName
				+ ", UserName=" + UserName + ", Sex=" + Sex + ", PlaceOrigin="
				+ PlaceOrigin + ", Nation=" + Nation + ", Birthday=" + Birthday
				+ ", Province=" + Province + ", City=" + City + ", County="
				+ County + ", Mobile=" + Mobile + ", Email=" + Email
				+ ", Address=" + Address + ", ZipCode=" + ZipCode
				+ ", Hospital=" + Hospital + ", Professional=" + Professional
				+ ", JobTitle=" + JobTitle + ", HighestDegree=" + HighestDegree
				+ ", AdministrativePost=" + AdministrativePost
				+ ", GraduationSchool=" + GraduationSchool + ", CardType="
				+ CardType + ", IdCard=" + IdCard + ", PhysicianQualification="
				+ PhysicianQualification + ", PracticingDoctors="
				+ PracticingDoctors + ", WorkLong=" + WorkLong + "]";
	}

}
