/*
 * For a searchUserInfo task, paddingResult takes the payload from getResponse and keeps it in
 * user; results of any other task leave user as it was.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.User;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class CompleteUserBasicInfoViewModel extends MedicinePlusViewModel {

	public User user;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("searchUserInfo") ) {
			// The cast needs a User payload; any other type throws ClassCastException.
			user = (User)response.getResponse();
		}
	}
	
}
