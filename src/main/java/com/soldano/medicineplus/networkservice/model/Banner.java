/*
 * A serializable record of one picture with its image path, link and title. Its toString labels it
 * "Picture", not Banner.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class Banner implements Serializable {
	
	// 图片路径
	public String PicUrl = "";
	// 图片链接
	public String LinkUrl = "";
	// 图片标题
	public String PicTitle = "";
	
	@Override
	public String toString() {
		return "Picture [PicUrl=" + PicUrl + ", LinkUrl=" + LinkUrl
				+ ", PicTitle=" + PicTitle + "]";
	}
	
}
