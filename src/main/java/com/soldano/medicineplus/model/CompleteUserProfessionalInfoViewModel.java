package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class CompleteUserProfessionalInfoViewModel extends MedicinePlusViewModel {

	public String itemID;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		// Only doLogin sets itemID, to the user's ItemID that the login returns.
		if ( task.method.equals("doLogin") ) {
			itemID = (String)response.getResponse();
		}
	}
	
}
