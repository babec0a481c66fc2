/*
 * paddingResult matches a doRegister result but stores nothing for it; a doLogin result stores its
 * payload as itemID.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class RegisterViewModel extends MedicinePlusViewModel {

	public String itemID;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("doRegister") ) {
		} else if ( task.method.equals("doLogin") ) {
			// The payload must be a String, or the cast throws ClassCastException.
			itemID = (String)response.getResponse();
		}
	}
	
}
