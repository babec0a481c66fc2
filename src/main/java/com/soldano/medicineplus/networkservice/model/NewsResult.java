/*
 * One page of news of a given type, holding Paging, the headline entry in NewFadeOutInfo and the
 * entries in ListNews. Each object field starts as a new instance, so none is null until replaced.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsResult implements Serializable {

	public Paging Paging = new Paging();
	// 新闻类型
	public String NewsType = "";
	// 头条
	public News NewFadeOutInfo = new News();

	public List<News> ListNews = new ArrayList<News>();

	@Override
	public String toString() {
		return "NewsResult [Paging=" + Paging + ", NewsType=" + NewsType
				+ ", NewFadeOutInfo=" + NewFadeOutInfo + ", ListNews="
				+ ListNews + "]";
	}

}
