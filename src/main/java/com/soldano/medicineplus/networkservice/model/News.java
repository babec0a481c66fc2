/*
 * One news list entry: id, title, headline name, creation time and small and large image paths.
 * CreateTime is kept as text and must be parsed by the caller; ItemID starts at 0 and the strings
 * at "".
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class News implements Serializable {

	// 新闻编号
	public int ItemID = 0;
	// 标题
	public String Title = "";
	// 推荐名称（头条）
	public String NewName = "";
	// 发布时间 /Date(ms+0800)/
	public String CreateTime = "";
	// 小图
	public String APPSmallImgPath = "";
	// 大图（头条）
	public String APPBigImgPath = "";

	@Override
	public String toString() {
		return "News [ItemID=" + ItemID + ", Title=" + Title + ", NewName="
				+ NewName + ", CreateTime=" + CreateTime + ", APPSmallImgPath="
				+ APPSmallImgPath + ", APPBigImgPath=" + APPBigImgPath + "]";
	}

}
