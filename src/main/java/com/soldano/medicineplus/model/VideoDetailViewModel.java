/*
 * Keeps the courseware list from a finished request: paddingResult branches on the token's method
 * name and stores only the "getCourseWare" payload in courseWareList.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.CourseWare;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.util.List;

public class VideoDetailViewModel extends MedicinePlusViewModel {
	public List<CourseWare> courseWareList;
	
	@Override
	public void paddingResult(TaskToken taskToken) {
		ServiceResponse result = getResponse();
		String methodName = taskToken.method;
		if (methodName.equals("addCollection")) {
		} else if (methodName.equals("getCourseWare")) {
			// Only the List type is checked by this cast, so a wrong element type shows up when
			// items are read.
			courseWareList = (List<CourseWare>) result.getResponse();
		}
	}
}
