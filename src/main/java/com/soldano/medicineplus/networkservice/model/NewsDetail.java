/*
 * Full content of one news article: id, title, creation time, source, HTML body and large image
 * path. toString includes the whole HTML body, so logging it can produce very long output.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class NewsDetail implements Serializable {

	// 新闻编号
	public int ItemID = 0;
	// 标题
	public String Title = "";
	// 发布时间 /Date(ms+0800)/
	public String CreateTime = "";
	// 来源
	public String Source = "";
	// 内容（HTML）
	public String NewsContent = "";
	// 大图
	public String APPBigImgPath = "";

	@Override
	public String toString() {
		return "NewsDetail [ItemID=" + ItemID + ", Title=" + Title
				+ ", CreateTime=" + CreateTime + ", Source=" + Source
				+ ", NewsContent=" + NewsContent + ", APPBigImgPath="
				+ APPBigImgPath + "]";
	}

}
