/*
 * Keeps the result of a getFreeCoursewareList task: paddingResult reads the payload through
 * getResponse and stores it in experienceResult, leaving the field unchanged for any other task
 * name.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.FreeExperienceResult;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class FreeExperienceViewModel extends MedicinePlusViewModel {
	
	public FreeExperienceResult experienceResult;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getFreeCoursewareList") ) {
			// The payload must be a FreeExperienceResult, or the cast throws ClassCastException.
			experienceResult = (FreeExperienceResult)response.getResponse();
		}
	}
}
