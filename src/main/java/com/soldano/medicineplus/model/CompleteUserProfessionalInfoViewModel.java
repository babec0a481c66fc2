package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.lang.reflect.Member;

public class CompleteUserProfessionalInfoViewModel extends MedicinePlusViewModel {

	public Member member;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		// Only doLogin sets member. A payload that does not implement Member throws
		// ClassCastException on the cast.
		if ( task.method.equals("doLogin") ) {
			member = (Member)response.getResponse();
		}
	}
	
}
