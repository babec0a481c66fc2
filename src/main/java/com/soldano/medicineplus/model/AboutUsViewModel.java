/*
 * Takes the payload of a doLogin task from the inherited getResponse inside paddingResult and
 * keeps it as itemID; other task names leave itemID unchanged.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class AboutUsViewModel extends MedicinePlusViewModel {

	public String itemID;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("doLogin") ) {
			// The payload must be a String, or the cast throws ClassCastException.
			itemID = (String)response.getResponse();
		}
	}
	
}
