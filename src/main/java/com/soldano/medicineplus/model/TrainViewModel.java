/*
 * Keeps the course packet result of a finished request: paddingResult stores the response only for
 * "getCoursePacket", and any other method name leaves the field as it was.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.CoursePacketResult;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class TrainViewModel extends MedicinePlusViewModel {
	
	public CoursePacketResult coursePacketResult;
	
	@Override
	public void paddingResult(TaskToken taskToken) {
		ServiceResponse result = getResponse();
		if (taskToken.method.equals("getCoursePacket")) {
			// The response object must be a CoursePacketResult, or this cast throws
			// ClassCastException.
			coursePacketResult = (CoursePacketResult)result.getResponse();
		}
	}

}
