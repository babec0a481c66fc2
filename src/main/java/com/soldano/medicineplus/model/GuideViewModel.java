/*
 * paddingResult reads getResponse and tests for a doLogin task, but the matching branch stores
 * nothing, so this model keeps no result fields.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class GuideViewModel extends MedicinePlusViewModel {

	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("doLogin") ) {
		}
	}
}
