/*
 * Holds the course ware list returned by a getCourseWare task: paddingResult pulls the payload
 * through getResponse and assigns it to courseWareList, ignoring other task names.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.CourseWare;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.util.List;

public class CourseViewModel extends MedicinePlusViewModel {

	public List<CourseWare> courseWareList;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getCourseWare") ) {
			// The generic cast is unchecked, so element types are checked only when items are read
			// as CourseWare.
			courseWareList = (List<CourseWare>)response.getResponse();
		}
	}
}
