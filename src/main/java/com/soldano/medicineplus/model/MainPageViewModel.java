/*
 * Collects results of several independent tasks into separate fields: paddingResult fetches the
 * response once through getResponse, and the task name picks which field receives the cast
 * payload. Each field changes only when its own task's result arrives, so results may come in any
 * order and fields whose task has not reported stay null.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.Banner;
import com.soldano.medicineplus.networkservice.model.CoursePacketResult;
import com.soldano.medicineplus.networkservice.model.NewsResult;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.util.List;

public class MainPageViewModel extends MedicinePlusViewModel {
	
	public CoursePacketResult coursePacketResult;
	public NewsResult newsResult;
	public List<Banner> bannerList;
	/**
	 * Filled by getBuyCoursePacket and kept apart from coursePacketResult, although both hold the
	 * CoursePacketResult type.
	 */
	public CoursePacketResult buyCoursePacketResult;
	public String itemID;
	/**
	 * Holds the getAccountVirtual payload as text, not as a number.
	 */
	public String balanceStr;
	public User user;

	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("searchUserInfo") ) {
			user = (User)response.getResponse();
		} else if ( task.method.equals("getCoursePacket") ) {
			coursePacketResult = (CoursePacketResult)response.getResponse();
		} else if ( task.method.equals("getNews") ) {
			newsResult = (NewsResult)response.getResponse();
		} else if ( task.method.equals("getPictures") ) {
			// The generic cast is unchecked, so Banner element types are checked only when items
			// are read.
			bannerList = (List<Banner>)response.getResponse();
		} else if ( task.method.equals("getBuyCoursePacket") ) {
			buyCoursePacketResult = (CoursePacketResult)response.getResponse();
		} else if ( task.method.equals("doLogin") ) {
			itemID = (String)response.getResponse();
		} else if ( task.method.equals("getAccountVirtual") ) {
			balanceStr = (String)response.getResponse();
		}
	}
}
