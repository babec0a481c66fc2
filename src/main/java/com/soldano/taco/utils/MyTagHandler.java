/*
 * Accepts tags that Html does not know without acting on them, so their inner text shows as plain
 * text; the constructor arguments are ignored.
 */
package com.soldano.taco.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * 新闻正文中 Html 不认识的标签的处理
 */
public class MyTagHandler implements Html.TagHandler {

	public MyTagHandler(Context context, String newsId) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// 正文只用到 Html 自带支持的标签，其余未知标签忽略，只显示其中的文字
	}
}
